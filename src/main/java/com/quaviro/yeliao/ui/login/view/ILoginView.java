/*
 * Screen callbacks for code, success, error and loading-dismiss outcomes.
 */
package com.quaviro.yeliao.ui.login.view;

public interface ILoginView {

    void showCode();

    void showSuccess();

    void showError(String msg);

    void dismissLoading();
}
