/*
 * Hands each change of the horizontal scroll position, old and new offsets together, to one
 * registered listener once the parent view has processed it.
 */
package com.tordelio.eatmubarak.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that forwards every scroll change to an optional listener, which is null
 * by default.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(CustomHorizontalScrollView scrollView,
                             int x, int y, int oldx, int oldy);
    }

    /**
     * The field and setScrollViewListener write the same slot, so only one listener is held at a
     * time.
     */
    public ScrollViewListener scrollViewListener = null;

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The parent runs first, so the view's own scroll handling is finished before the listener
        // hears of the change.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            // l and t, the new offsets, arrive as x and y; oldl and oldt arrive as oldx and oldy.
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
}
