package com.tordelio.eatmubarak.utilities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/*
    Fade and scale transformation for pager pages
 */
public class AnimatePager implements ViewPager.PageTransformer {
    /**
     * The page entering from the right grows from 85% to full size while it fades in.
     */
    public static final float MIN_SCALE = 0.85f;
    public static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        // position is the page's offset from the centre in page widths: 0 is centred and -1 or 1
        // is one page off.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0f);

        } else if (position <= 0) { // [-1,0]
            // Reset every property, because the pager reuses views that may still hold values from
            // an earlier scale or fade.
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);

        } else if (position <= 1) { // (0,1]
            view.setAlpha(1 - position);
            // This cancels the pager's own sliding, so the next page stays in place and fades and
            // scales behind the current one. At 0.5, alpha is 0.5 and scale is 0.925.
            view.setTranslationX(pageWidth * -position);

            // Scale the page down (between MIN_SCALE and 1)
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0f);
        }
    }
}
