/*
 * Receives one page of FeetResponse results, an error text, or a cache signal.
 */
package com.quaviro.yeliao.ui.user.view;

import com.quaviro.yeliao.bean.response.FeetResponse;

public interface IFeetView {
    void loadListData(int page, FeetResponse response);

    void showError(String error);

    void showCache();
}
