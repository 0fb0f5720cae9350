/*
 * Input-panel button that opens the shop through the app's own URL scheme and then finishes the
 * current activity.
 */
package com.netease.nim.demo.session.action;

import com.quaviro.yeliao.R;
import com.quaviro.yeliao.utils.StringUtils;
import com.netease.nim.uikit.business.session.actions.BaseAction;

public class ShopAction extends BaseAction {

    public ShopAction() {
        super( R.drawable.message_plus_shop_selector, R.string.input_panel_shop);
    }

    @Override
    public void onClick() {
        StringUtils.openUrl(getActivity(),"bingo://ui_shoping");
        getActivity().finish();
    }
}
