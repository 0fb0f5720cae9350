/*
 * Draws a ring of arcs: each positive ViewData angle, in degrees, becomes one arc that starts
 * where the previous one ended, beginning at 12 o'clock and colored by its list index from a
 * four-color cycle. setData copies the given list and redraws.
 */
package com.quaviro.yeliao.wdiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 环形占比图：从 12 点方向起，按顺序画每段 ViewData 的角度；没有数据（或角度全为 0）时画灰色整环。
 */
public class MyView extends View {

    private static final int[] COLORS = {Color.parseColor("#FFC23D"), Color.parseColor("#FF6F61"),
            Color.parseColor("#5AC8FA"), Color.parseColor("#4CD964")};

    private final List<ViewData> mData = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mRingWidth;

    public MyView(Context context) {
        this(context, null);
    }

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ring thickness is 14 dp converted to pixels.
        mRingWidth = 14 * context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setData(ArrayList<ViewData> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting half the stroke keeps the stroke inside the view: 200 x 100 px with a 28 px
        // ring gives radius 50 - 14 = 36.
        float radius = Math.min(cx, cy) - mRingWidth / 2f;
        if (radius <= 0) return;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setStrokeWidth(mRingWidth);

        float total = 0;
        for (ViewData d : mData) {
            total += d.angle;
        }
        if (total <= 0) {
            mPaint.setColor(Color.parseColor("#E5E5E5"));
            canvas.drawCircle(cx, cy, radius, mPaint);
            return;
        }
        // drawArc measures angles clockwise from 3 o'clock, so -90 degrees is the top.
        float start = -90f;
        for (int i = 0; i < mData.size(); i++) {
            ViewData d = mData.get(i);
            // Skipped entries keep their index, so the colors of later entries don't shift.
            if (d.angle <= 0) continue;
            mPaint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(mOval, start, d.angle, false, mPaint);
            start += d.angle;
        }
    }
}
