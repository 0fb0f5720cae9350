/*
 * Single callback that hands a loaded UserResponse to its listener.
 */
package com.quaviro.yeliao.ui.user.view.info;

import com.quaviro.yeliao.bean.response.UserResponse;

public interface IUserInfoViewCallback {
    void loadUserInfo(UserResponse userInfo);
}
