/*
 * Image view that clips its drawing to a rounded rectangle whose corner radius, in pixels, comes
 * from setCornerRadius. onDraw rebuilds the clip path from the current size on each pass, and a
 * radius of zero or less draws the image without clipping.
 */
package com.quaviro.yeliao.wdiget.RoudImagView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片：按 setCornerRadius 的半径（像素）裁出圆角，半径不小于边长一半时即为圆形。
 */
public class RoundedImageView extends AppCompatImageView {

    private float cornerRadius = 0f;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCornerRadius(float radius) {
        // Redraws only when the radius actually changes.
        if (cornerRadius != radius) {
            cornerRadius = radius;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        // Caps the radius at half the shorter side. For example, a 100×60 view with radius 50 uses
        // 30, so the short ends become full semicircles.
        float r = Math.min(cornerRadius, Math.min(getWidth(), getHeight()) / 2f);
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rect, r, r, Path.Direction.CW);
        // The save/restore pair limits the clip to this view's own image drawing.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
