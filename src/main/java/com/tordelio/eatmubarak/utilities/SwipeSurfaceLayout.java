/*
 * A SurfaceView that hands every touch event to an injected GestureDetector and returns that
 * detector's result as whether the event was consumed.
 */
package com.tordelio.eatmubarak.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;

public class SwipeSurfaceLayout extends SurfaceView {
    public GestureDetector mGestureDetector;

    public SwipeSurfaceLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SwipeSurfaceLayout(Context context) {
        super(context);
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        // setGestureDetector must be called before the first touch reaches this view, because the
        // field is used here without a check.
        return this.mGestureDetector.onTouchEvent(motionEvent);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.mGestureDetector = gestureDetector;
    }
}
