package com.quaviro.yeliao.ui.home.view;

import com.quaviro.yeliao.bean.response.HelloResponse;
import com.quaviro.yeliao.bean.response.NoticeBean;

import java.util.List;

/**
 * 主界面由 MainPresenter 驱动的回调
 */
public interface MainView {

    /** 云信登录失败，回到登录页 */
    void loginError();

    /** 公告 / 升级通知 */
    void showNotice(NoticeBean notice);

    /** 一键打招呼推荐列表 */
    void showHello(HelloResponse response);

    /** 今天已打招呼次数（服务器返回的整数文本） */
    void getHelloCount(String response);

    /** 招呼语列表 */
    void loadChatList(List<String> chatList);

    void sendHelloSuccess();
}
