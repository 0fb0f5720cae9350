/*
 * Image view with an on/off flag that is mirrored into the view's selected state, so a
 * state_selected drawable shows the matching image.
 */
package com.quaviro.yeliao.wdiget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 开关图片：开/关状态映射到 selected 状态，图片用 state_selected 的 selector 显示两种样子。
 */
public class SwitchImageView extends AppCompatImageView {

    private boolean switchStatue = false;

    public SwitchImageView(Context context) {
        super(context);
    }

    public SwitchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwitchStatue(boolean statue) {
        // Both are written together: getSwitchStatue reads the field, while the drawn image
        // follows the selected state.
        switchStatue = statue;
        setSelected(statue);
    }

    public boolean getSwitchStatue() {
        return switchStatue;
    }

    /**
     * 切换开关
     */
    public void changeSwitchStatue() {
        setSwitchStatue(!switchStatue);
    }
}
