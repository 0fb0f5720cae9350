// Stand-in for RangeSeekBar (com.jaygoo.widget, not served): one thumb of the range bar, with its
// indicator text.
package com.jaygoo.widget;

public class SeekBar {
    private final RangeSeekBar rangeSeekBar;
    private final boolean isLeft;
    float value;
    private String indicatorText;

    SeekBar(RangeSeekBar rangeSeekBar, boolean isLeft) {
        this.rangeSeekBar = rangeSeekBar;
        this.isLeft = isLeft;
    }

    public void setIndicatorText(String text) {
        this.indicatorText = text;
        rangeSeekBar.invalidate();
    }

    public String getIndicatorText() {
        return indicatorText;
    }

    public float getProgress() {
        return value;
    }

    public boolean isLeft() {
        return isLeft;
    }
}
