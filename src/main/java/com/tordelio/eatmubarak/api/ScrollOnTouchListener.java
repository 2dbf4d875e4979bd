/*
 * Listener that schedules a ScrollDownRunnable 250 ms after each touch, so the ScrollView is
 * scrolled to its bottom.
 */
package com.tordelio.eatmubarak.api;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ScrollOnTouchListener implements View.OnTouchListener {

    public final ScrollView scrollView;

    public ScrollOnTouchListener(WalletTopUpFragment fragment, ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        new Handler().postDelayed(new ScrollDownRunnable(this), 250);
        // Returning false leaves the touch unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
