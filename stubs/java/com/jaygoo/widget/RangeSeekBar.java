// Stand-in for RangeSeekBar 3.x (com.jaygoo.widget.RangeSeekBar, not served): a plain working
// two-thumb range bar over [min, max] that reports changes to its listener.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private float minValue = 0;
    private float maxValue = 100;
    private final SeekBar leftSB = new SeekBar(this, true);
    private final SeekBar rightSB = new SeekBar(this, false);
    private OnRangeChangedListener listener;
    private SeekBar touching;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Library attributes in attrs are not read here, so every bar starts with range 0 to 100 and
     * both thumbs at its ends; the library's view reads its own styled attributes, such as the
     * range.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftSB.value = minValue;
        rightSB.value = maxValue;
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setRange(float min, float max) {
        // A range whose max is not above its min is silently ignored here, while the library's
        // setRange throws IllegalArgumentException.
        if (max <= min) return;
        minValue = min;
        maxValue = max;
        setProgress(leftSB.value, rightSB.value);
    }

    public void setProgress(float value) {
        setProgress(value, maxValue);
    }

    /** Moves both thumbs (clamped to the range) and reports the change (not from the user). */
    public void setProgress(float leftValue, float rightValue) {
        leftSB.value = clamp(Math.min(leftValue, rightValue));
        rightSB.value = clamp(Math.max(leftValue, rightValue));
        invalidate();
        if (listener != null) listener.onRangeChanged(this, leftSB.value, rightSB.value, false);
    }

    public SeekBar getLeftSeekBar() {
        return leftSB;
    }

    public SeekBar getRightSeekBar() {
        return rightSB;
    }

    public float getMinProgress() {
        return minValue;
    }

    public float getMaxProgress() {
        return maxValue;
    }

    private float clamp(float v) {
        return Math.max(minValue, Math.min(maxValue, v));
    }

    private float thumbRadius() {
        return 10 * getResources().getDisplayMetrics().density;
    }

    private float xOf(float value) {
        float r = thumbRadius();
        float w = getWidth() - 2 * r;
        return r + w * (value - minValue) / (maxValue - minValue);
    }

    private float valueOf(float x) {
        float r = thumbRadius();
        float w = Math.max(1, getWidth() - 2 * r);
        return clamp(minValue + (x - r) / w * (maxValue - minValue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (thumbRadius() * 2 + paint.getTextSize() * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() - thumbRadius() - getPaddingBottom();
        float lx = xOf(leftSB.value), rx = xOf(rightSB.value);
        paint.setStrokeWidth(thumbRadius() / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(minValue), cy, xOf(maxValue), cy, paint);
        paint.setColor(0xFFFF4081);
        canvas.drawLine(lx, cy, rx, cy, paint);
        for (SeekBar sb : new SeekBar[]{leftSB, rightSB}) {
            float x = xOf(sb.value);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x, cy, thumbRadius(), paint);
            if (sb.getIndicatorText() != null) {
                paint.setColor(Color.DKGRAY);
                float tw = paint.measureText(sb.getIndicatorText());
                canvas.drawText(sb.getIndicatorText(), x - tw / 2, cy - thumbRadius() * 1.5f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = Math.abs(x - xOf(leftSB.value)) <= Math.abs(x - xOf(rightSB.value)) ? leftSB : rightSB;
                if (listener != null) listener.onStartTrackingTouch(this, touching.isLeft());
                getParent().requestDisallowInterceptTouchEvent(true);
                moveTouching(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTouching(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touching != null) {
                    moveTouching(x);
                    if (listener != null) listener.onStopTrackingTouch(this, touching.isLeft());
                }
                touching = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTouching(float x) {
        if (touching == null) return;
        float v = valueOf(x);
        if (touching == leftSB) leftSB.value = Math.min(v, rightSB.value);
        else rightSB.value = Math.max(v, leftSB.value);
        invalidate();
        if (listener != null) listener.onRangeChanged(this, leftSB.value, rightSB.value, true);
    }
}
