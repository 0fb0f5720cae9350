/*
 * Callbacks a verification screen implements for loading, code, error and success states.
 */
package com.quaviro.yeliao.ui.user.view.info;

public interface AuthView {

    void showLoading();

    void dismissLoading();

    void showCode();

    void showError(String error);

    void showSuccess();
}
