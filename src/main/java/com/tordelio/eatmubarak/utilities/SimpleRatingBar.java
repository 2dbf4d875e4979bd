package com.tordelio.eatmubarak.utilities;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rating bar of the review rows; the library's SimpleRatingBar does all the work.
 */
public class SimpleRatingBar extends com.iarcuschin.simpleratingbar.SimpleRatingBar {

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
