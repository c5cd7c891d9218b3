/*
 * Plays a GIF from a raw resource with the Movie class and measures itself to the movie's size.
 * onDraw takes the frame time as the time since the start, modulo the duration, and asks for the
 * next frame while running. setPaused freezes the current frame. On resume it shifts the start so
 * that playback continues where it stopped.
 */
package com.lanrenia.welfareh5sdk.ui.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放 raw 资源中的 GIF，可暂停
 */
public class GifView extends View {
    private static final int DEFAULT_DURATION = 1000;

    private Movie mMovie;
    private long mMovieStart;
    private int mCurrentAnimationTime;
    private boolean mPaused;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int movieResId) {
        mMovie = Movie.decodeStream(getResources().openRawResource(movieResId));
        requestLayout();
        invalidate();
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void setPaused(boolean paused) {
        mPaused = paused;
        if (!paused) {
            // If paused 300 ms into the loop, resuming at uptime T sets the start to T-300, so the
            // next frame is again at 300 ms.
            mMovieStart = SystemClock.uptimeMillis() - mCurrentAnimationTime;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec), resolveSize(mMovie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            return;
        }
        if (!mPaused) {
            long now = SystemClock.uptimeMillis();
            // Zero means not started; the first drawn frame sets the start, so playback begins at
            // time 0.
            if (mMovieStart == 0) {
                mMovieStart = now;
            }
            // A movie reporting a duration of 0 would divide by zero in the modulo, so 1000 ms is
            // used instead.
            int duration = mMovie.duration() > 0 ? mMovie.duration() : DEFAULT_DURATION;
            mCurrentAnimationTime = (int) ((now - mMovieStart) % duration);
        }
        mMovie.setTime(mCurrentAnimationTime);
        mMovie.draw(canvas, 0, 0);
        if (!mPaused) {
            postInvalidateOnAnimation();
        }
    }
}
