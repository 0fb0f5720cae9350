/*
 * Callbacks a presenter uses to report loaded blacklist pages, failures, cached results and
 * deletion outcomes to the screen.
 */
package com.quaviro.yeliao.ui.user.view;

import com.quaviro.yeliao.bean.response.BlacklistResponse;

public interface BlacklistView {

    void loadBlackData(int page, BlacklistResponse response);
    void netError(String message);
    void showCache();

    void deleteSuccess(BlacklistResponse.BlackBean blackBean);

    void deleteError(String message);
}
