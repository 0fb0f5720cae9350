/*
 * Draws a circular progress indicator: a light grey full ring, a coloured arc for the current
 * progress, and the percentage text centred inside. setProgress clamps the value to 0..100 under
 * the object lock and schedules a redraw with postInvalidate. onDraw then paints from the stored
 * field.
 */
package com.quaviro.yeliao.wdiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环 + 彩色进度弧，中间显示百分比。进度 0~100。
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;
    private int progress = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float ringWidth;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Ring stroke width is 4 dp converted to pixels.
        ringWidth = 4 * context.getResources().getDisplayMetrics().density;
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，超出 0~100 时取边界；可在非主线程调用
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) progress = 0;
        if (progress > MAX) progress = MAX;
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Pulls the radius in by half the stroke so the ring stays inside the view. For example, a
        // 100 px square at density 2 gives 50 - 4 = 46.
        float radius = Math.min(cx, cy) - ringWidth / 2f;
        // A view too small to hold the ring draws nothing.
        if (radius <= 0) return;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setColor(Color.parseColor("#FF6F61"));
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // A start angle of -90 degrees is twelve o'clock, and the sweep is clockwise. For example,
        // 50 sweeps 180 degrees.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(Color.parseColor("#FF6F61"));
        paint.setTextSize(radius / 2.5f);
        String text = progress + "%";
        float textWidth = paint.measureText(text);
        // Moving the baseline down by a third of the text size roughly centres the digits
        // vertically on cy.
        canvas.drawText(text, cx - textWidth / 2f, cy + paint.getTextSize() / 3f, paint);
    }
}
