// Stand-in for CountdownView (cn.iwgang:countdownview, not served): a text view that really counts
// down from start(ms) to zero, showing [D天 ]HH:MM:SS (MM:SS under an hour), and calls the end
// listener at zero.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

public class CountdownView extends AppCompatTextView {
    private static final long INTERVAL = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountdownEndListener endListener;
    private OnCountdownIntervalListener intervalListener;
    private long intervalListenerStep;
    private long lastIntervalNotify;
    private long endAt;          // elapsedRealtime at which the count reaches zero
    private long remainTime;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            long left = endAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                updateShow(0);
                if (endListener != null) endListener.onEnd(CountdownView.this);
                return;
            }
            updateShow(left);
            if (intervalListener != null && lastIntervalNotify - left >= intervalListenerStep) {
                lastIntervalNotify = left;
                intervalListener.onInterval(CountdownView.this, left);
            }
            long next = left % INTERVAL;
            handler.postDelayed(this, next == 0 ? INTERVAL : next);
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The library's CountdownView is a custom View that draws its own text and reads its own XML
     * attributes to choose which time units show and how they look. Here the attributes only reach
     * a text view, and updateShow fixes the format.
     */
    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        updateShow(0);
    }

    /** Starts counting down from millisecond; a value <= 0 just shows zero. */
    public void start(long millisecond) {
        stop();
        if (millisecond <= 0) {
            updateShow(0);
            return;
        }
        running = true;
        endAt = SystemClock.elapsedRealtime() + millisecond;
        lastIntervalNotify = millisecond;
        updateShow(millisecond);
        long next = millisecond % INTERVAL;
        handler.postDelayed(tick, next == 0 ? INTERVAL : next);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void pause() {
        if (!running) return;
        remainTime = Math.max(0, endAt - SystemClock.elapsedRealtime());
        stop();
    }

    public void restart() {
        if (!running && remainTime > 0) start(remainTime);
    }

    /** Shows the given remaining time without starting the count. */
    public void updateShow(long ms) {
        remainTime = ms;
        long totalSec = (ms + 999) / 1000;
        long day = totalSec / 86400;
        long hour = (totalSec % 86400) / 3600;
        long minute = (totalSec % 3600) / 60;
        long second = totalSec % 60;
        String text;
        if (day > 0) {
            text = String.format(Locale.US, "%d天 %02d:%02d:%02d", day, hour, minute, second);
        } else if (hour > 0) {
            text = String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        } else {
            text = String.format(Locale.US, "%02d:%02d", minute, second);
        }
        setText(text);
    }

    public void allShowZero() {
        stop();
        updateShow(0);
    }

    public long getRemainTime() {
        return running ? Math.max(0, endAt - SystemClock.elapsedRealtime()) : remainTime;
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.endListener = listener;
    }

    public void setOnCountdownIntervalListener(long interval, OnCountdownIntervalListener listener) {
        this.intervalListenerStep = interval;
        this.intervalListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) handler.post(tick);
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public interface OnCountdownIntervalListener {
        void onInterval(CountdownView cv, long remainTime);
    }
}
