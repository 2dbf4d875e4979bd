/*
 * Draws one dashed line through the middle of the view, horizontal or vertical, with color, dash
 * sizes, stroke width and direction read from XML attributes. The constructor turns those
 * attributes into a single stroked Paint, and onDraw only chooses the line's direction.
 */
package com.tordelio.eatmubarak.utilities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tordelio.eatmubarak.R;

public class DividerView extends View {

    //region Instantiate variables
    public static int ORIENTATION_HORIZONTAL = 0;
    public static int ORIENTATION_VERTICAL   = 1;
    //endregion

    //region Member variables
    public Paint mPaint;
    public int orientation;
    //endregion

    //region View Implementations

    public DividerView(Context context) {
        // Delegates with null attributes, so every setting takes its default.
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int fillColor, gap, fill;
        int radius;

        final TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.DividerView,
                0, 0
        );

        try {
            // Indices follow R.styleable.DividerView: 0 color, 1 radius, 2 gap, 3 fill, 4
            // orientation. The dimension defaults are in pixels.
            radius   = array.getDimensionPixelSize(1, 5);
            gap      = array.getDimensionPixelSize(2, 5);
            fill     = array.getDimensionPixelSize(3, 3);
            fillColor= array.getColor(0, Color.BLACK);
            orientation = array.getInt(4, ORIENTATION_HORIZONTAL);
        } finally {
            array.recycle();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(fillColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(fill);
        // DashPathEffect treats the first interval as a drawn dash and the second as a space, so
        // gap sets the dash length and radius sets the space between dashes. With the defaults,
        // each 5 px dash is followed by a 5 px space, drawn 3 px thick.
        mPaint.setPathEffect(new DashPathEffect(new float[] { gap, radius }, 0));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Only 0 draws horizontally; any other orientation value draws a vertical line.
        if (orientation == ORIENTATION_HORIZONTAL) {
            // The line runs at half the height, for example y = 10 in a 20 px tall view, from the
            // left edge to the right edge.
            float y = 0.5f * getHeight();
            canvas.drawLine(0, y, getWidth(), y, mPaint);
        } else {
            float x = 0.5f * getWidth();
            canvas.drawLine(x, 0, x, getHeight(), mPaint);
        }
    }

    //endregion

}
