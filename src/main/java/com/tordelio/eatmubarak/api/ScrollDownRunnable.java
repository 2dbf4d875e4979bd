/*
 * Scrolls the listener's ScrollView to its bottom when run; ScrollOnTouchListener posts one of
 * these after every touch.
 */
package com.tordelio.eatmubarak.api;

import android.view.View;

public class ScrollDownRunnable implements Runnable {

    public final ScrollOnTouchListener touchListener;

    public ScrollDownRunnable(ScrollOnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        touchListener.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
