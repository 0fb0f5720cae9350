/*
 * Receives an NERTCTokenBean when a token request succeeds.
 */
package com.quaviro.yeliao.ui.user.view.info;

import com.quaviro.yeliao.bean.response.NERTCTokenBean;

public interface NERTCTokenView {
    void onSuccess(NERTCTokenBean tokenBean);
}
