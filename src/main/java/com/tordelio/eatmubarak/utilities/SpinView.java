/*
 * Shows a spinner image that turns in 30-degree steps. A Runnable advances mRotateDegrees,
 * invalidates the view, and reposts itself every mFrameTime milliseconds while mNeedToUpdateView
 * is true, and onDraw rotates the canvas by that angle. Attaching to a window sets the flag and
 * starts the loop, and detaching clears it so the next run stops rescheduling. show() and hide()
 * restart or cancel queued runs and toggle visibility.
 */
package com.tordelio.eatmubarak.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.tordelio.eatmubarak.R;

public class SpinView extends AppCompatImageView {
    public int mFrameTime;
    public boolean mNeedToUpdateView;
    public float mRotateDegrees;
    public Runnable mUpdateViewRunnable;

    public SpinView(Context context) {
        super(context);
        init();
    }

    public SpinView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        setImageResource(R.drawable.kprogresshud_spinner);
        this.mUpdateViewRunnable = new Runnable() {
            public void run() {
                SpinView.this.mRotateDegrees = SpinView.this.mRotateDegrees + 30.0f;

                // Wraps the angle back into the range 0 to 330; for example 330 + 30 gives 360,
                // which becomes 0.
                SpinView.this.mRotateDegrees = SpinView.this.mRotateDegrees < 360.0f ? SpinView.this.mRotateDegrees : SpinView.this.mRotateDegrees - 360.0f;
                SpinView.this.invalidate();
                if (SpinView.this.mNeedToUpdateView) {
                    SpinView.this.postDelayed(this, SpinView.this.mFrameTime);
                }
            }
        };
        // Integer division gives 166 ms per frame. show() calls init() again but keeps any
        // speed set earlier.
        this.mFrameTime = 1000 / 6;
    }

    public void hide() {
        if (this.mUpdateViewRunnable != null) {
            removeCallbacks(this.mUpdateViewRunnable);
        }
        setVisibility(View.GONE);
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.mNeedToUpdateView = true;
        post(this.mUpdateViewRunnable);
    }

    public void onDetachedFromWindow() {
        this.mNeedToUpdateView = false;
        super.onDetachedFromWindow();
    }

    public void onDraw(Canvas canvas) {
        // The rotation has to come before super.onDraw so the image is drawn onto the already
        // turned canvas, pivoting on the view's center.
        canvas.rotate(this.mRotateDegrees, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
    }

    public void setAnimationSpeed(float speed) {
        // A higher speed gives shorter frames: speed 1 gives 125 ms, and speed 2 gives 62 ms after
        // the cast truncates 62.5.
        this.mFrameTime = (int) (125.0f / speed);
    }

    public void show() {
        int frameTime = this.mFrameTime;
        // Cancels any queued run first; otherwise two loops could repost side by side and the
        // spinner would advance twice per frame.
        removeCallbacks(this.mUpdateViewRunnable);
        init();
        this.mFrameTime = frameTime;
        post(this.mUpdateViewRunnable);
        setVisibility(View.VISIBLE);
    }
}
