/*
 * Methods a user-info screen offers to whatever loads its data: loading dialog, errors,
 * UserResponse delivery, version check.
 */
package com.quaviro.yeliao.ui.user.view.info;

import com.quaviro.yeliao.bean.response.UserResponse;

public interface IUserInfoView {
    void showLoadDialog();

    void dismissLoadDialog();

    void showNetError();

    void loadUserInfo(UserResponse userInfo);

    void checkNewVersions();

    void showError(String message);
}
