/*
 * Decodes a raw resource with Movie and, when it yields a sized animation with a positive
 * duration, measures to the movie's size and draws its current frame on every draw; otherwise it
 * hands the resource to the ImageView as a plain image. mMovieStart holds the time of the first
 * drawn frame and is reset on every new resource, so playback restarts from frame zero.
 */
package com.quaviro.yeliao.wdiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.InputStream;

/**
 * 播放 GIF 资源的 View：setMovieResource 传入 GIF 资源，循环播放并缩放到控件大小居中。
 * 资源不是 GIF（无法按动画解码）时按普通图片显示。
 */
public class GifView extends AppCompatImageView {

    private Movie mMovie;
    private long mMovieStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMovieResource(int movieResId) {
        Movie movie = null;
        try {
            InputStream is = getResources().openRawResource(movieResId);
            movie = Movie.decodeStream(is);
            is.close();
        } catch (Throwable e) {
            // 解码失败（或宿主不支持 Movie）时按普通图片显示
            movie = null;
        }
        // A zero duration or size would break the modulo and the scale in onDraw, so such movies
        // take the image path.
        if (movie != null && movie.width() > 0 && movie.height() > 0 && movie.duration() > 0) {
            mMovie = movie;
            mMovieStart = 0;
            // Clears any earlier image so super has nothing of its own to show; requestLayout lets
            // onMeasure pick up the movie size.
            setImageDrawable(null);
            requestLayout();
        } else {
            mMovie = null;
            setImageResource(movieResId);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int w = resolveSize(mMovie.width() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(mMovie.height() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        // 0 marks playback as not started; the first draw after setMovieResource sets it.
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        // Elapsed time wraps on the duration to loop: duration 1000 ms and 2350 ms elapsed give
        // frame time 350.
        mMovie.setTime((int) ((now - mMovieStart) % mMovie.duration()));
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Fits the whole frame inside the padding: content 200 x 100 and a 50 x 50 movie give
        // scale min(4, 2) = 2, a 100 x 100 frame shifted 50 px right to center it.
        float scale = Math.min(w / (float) mMovie.width(), h / (float) mMovie.height());
        canvas.save();
        canvas.translate(getPaddingLeft() + (w - mMovie.width() * scale) / 2f,
                getPaddingTop() + (h - mMovie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        // Asks for the next frame only while visible, so a hidden view stops the loop until
        // something invalidates it again.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
