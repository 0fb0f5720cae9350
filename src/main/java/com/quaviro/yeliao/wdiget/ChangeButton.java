/*
 * A clickable frame that hosts the change_button layout and can spin its icon once on demand.
 */
package com.quaviro.yeliao.wdiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.quaviro.yeliao.R;

public class ChangeButton extends FrameLayout {
    private ImageView iv;

    public ChangeButton(Context context) {
        this(context,null);
    }

    /**
     * Rotates iv_icon from 0 to 360 degrees about its own center over 1000 ms, speeding up, and
     * keeps the last frame. Each call starts again from 0.
     */
    public void startAnimation(){
        Animation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(1000);
        animation.setInterpolator(new AccelerateInterpolator());
        iv.startAnimation(animation);
    }

    public ChangeButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChangeButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without a parent, so the root's layout_* attributes are dropped and addView
        // gives it this FrameLayout's default params.
        View view=LayoutInflater.from(context).inflate(R.layout.change_button,null);
        addView(view);
        setClickable(true);
        iv = view.findViewById(R.id.iv_icon);
    }
}
