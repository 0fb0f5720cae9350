package com.quaviro.yeliao.ui.user.view.photo;

import com.quaviro.yeliao.ui.user.bean.PicBean;

import java.util.List;

/**
 * 照片列表页面的接口
 */

public interface IphotoView {

    /**
     * 显示加载对话框
     */
    void showLoadDialog();

    /**
     * 隐藏加载对话框
     */
    void dismissLoadDialog();

    /**
     * 加载照片列表
     *
     * @param picBeans
     */
    void loginSuccess(List<PicBean> picBeans);

    /**
     * 加载照片列表错误
     *
     * @param errMsg
     */
    void loginError(String errMsg);


}
