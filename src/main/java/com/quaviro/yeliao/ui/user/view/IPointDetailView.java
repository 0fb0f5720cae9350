/*
 * Receives one page of PointDetailResponse results or an error text.
 */
package com.quaviro.yeliao.ui.user.view;

import com.quaviro.yeliao.bean.response.PointDetailResponse;

public interface IPointDetailView {
    void loadListData(int page, PointDetailResponse response);

    void showError(String error);

}
