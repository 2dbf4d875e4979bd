// Stand-in for LoopingViewPager: a ViewPager that loops over a LoopingPagerAdapter, turns to the next page
// every five seconds until paused, and reports the list position to an indicator listener.
package com.asksira.loopingviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class LoopingViewPager extends ViewPager {
    public interface IndicatorPageChangeListener {
        void onIndicatorProgress(int selectingPosition, float progress);

        void onIndicatorPageChange(int newIndicatorPosition);
    }

    private static final int INTERVAL = 5000;
    private IndicatorPageChangeListener indicatorPageChangeListener;
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            postDelayed(this, INTERVAL);
        }
    };

    /**
     * The attributes go to ViewPager only: auto-scroll always runs every five seconds once
     * attached, while the library's view takes its looping, auto-scroll and interval settings from
     * these attributes.
     */
    public LoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicatorPageChangeListener != null && getIndicatorCount() > 0) {
                    indicatorPageChangeListener.onIndicatorProgress(indicatorPosition(position + 1), positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (indicatorPageChangeListener != null && getIndicatorCount() > 0) {
                    indicatorPageChangeListener.onIndicatorPageChange(indicatorPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE && isLooping()) {
                    if (getCurrentItem() == 0) {
                        setCurrentItem(getAdapter().getCount() - 2, false);
                    } else if (getCurrentItem() == getAdapter().getCount() - 1) {
                        setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    private boolean isLooping() {
        return getAdapter() != null && getAdapter().getCount() > getIndicatorCount();
    }

    private int indicatorPosition(int position) {
        int count = getIndicatorCount();
        return ((isLooping() ? position - 1 : position) % count + count) % count;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (isLooping()) {
            setCurrentItem(1, false);
        }
    }

    public int getIndicatorCount() {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof LoopingPagerAdapter) {
            return ((LoopingPagerAdapter<?>) adapter).getListCount();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    public void setIndicatorPageChangeListener(IndicatorPageChangeListener listener) {
        indicatorPageChangeListener = listener;
    }

    public void pauseAutoScroll() {
        removeCallbacks(autoScroll);
    }

    public void resumeAutoScroll() {
        removeCallbacks(autoScroll);
        postDelayed(autoScroll, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resumeAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        pauseAutoScroll();
        super.onDetachedFromWindow();
    }
}
