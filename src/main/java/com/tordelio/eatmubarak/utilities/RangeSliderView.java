/*
 * Draws an order's progress track: a grey line across every step, a coloured segment up to the
 * current step, then one dot and one label for each step, spaced evenly over the width. The
 * current index, rejection and pick-up setters each call invalidate, but setRangeCount does not,
 * so callers follow it with updateView. label picks each step's text from pickUp, rangeCount and
 * rejection.
 */
package com.tordelio.eatmubarak.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Order-status steps: a row of dots joined by a line, with a label under each. Dots up to the
 * current index are filled. Four steps (sent, confirmed, on the way, delivered) by default, three
 * when the restaurant delivers itself; pick-up orders end with "Ready" and "Picked up", and a
 * rejected order shows a red "Rejected" at its index.
 */
public class RangeSliderView extends View {

    private static final int DONE = Color.rgb(0x2E, 0x7D, 0x32);
    private static final int TODO = Color.rgb(0xBD, 0xBD, 0xBD);
    private static final int REJECTED = Color.rgb(0xC6, 0x28, 0x28);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * Must be at least 1, since onDraw divides the width by it to space the dots.
     */
    private int rangeCount = 4;
    /**
     * May exceed the last index: onDraw clamps the line's end, but then every dot is filled and
     * none is drawn enlarged.
     */
    private int currentIndex = 0;
    private boolean rejection;
    private boolean pickUp;

    public RangeSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
    }

    /**
     * No redraw happens here; updateView must follow for the new count to show.
     */
    public void setRangeCount(int rangeCount) {
        this.rangeCount = rangeCount;
    }

    public int getRangeCount() {
        return rangeCount;
    }

    public void setInitialIndex(int index) {
        this.currentIndex = index;
        invalidate();
    }

    public void setRejection(boolean rejection) {
        this.rejection = rejection;
        invalidate();
    }

    public void setPickUp(boolean pickUp) {
        this.pickUp = pickUp;
        invalidate();
    }

    /**
     * Redraws after the range count changed.
     */
    public void updateView() {
        requestLayout();
        invalidate();
    }

    private String label(int index) {
        // A rejection replaces only the label at the current index, and the other steps keep their
        // usual labels.
        if (rejection && index == currentIndex) {
            return "Rejected";
        }
        String[] labels;
        // Pick-up wins over the count: with rangeCount 3 the pick-up labels are used and "Picked
        // up" is never drawn, and an index past the array, such as a fifth step, gets an empty
        // label.
        if (pickUp) {
            labels = new String[]{"Sent", "Confirmed", "Ready", "Picked up"};
        } else if (rangeCount == 3) {
            labels = new String[]{"Sent", "Confirmed", "Delivered"};
        } else {
            labels = new String[]{"Sent", "Confirmed", "On the way", "Delivered"};
        }
        return index < labels.length ? labels[index] : "";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed at 56dp, which holds the dot row at 16dp with the labels below it;
        // the width is whatever the spec offers.
        int height = (int) (56 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 8 * density;
        float cy = 16 * density;
        // Width 400 with 4 steps gives a step of 100, dots at 50, 150, 250 and 350, and
        // currentIndex 1 puts the coloured line's end at 150.
        float step = getWidth() / (float) rangeCount;
        float first = step / 2f;
        float last = first + step * (rangeCount - 1);
        float reached = first + step * Math.min(currentIndex, rangeCount - 1);
        int doneColor = rejection ? REJECTED : DONE;

        paint.setStrokeWidth(3 * density);
        paint.setColor(TODO);
        // The grey line is drawn first and the coloured part over it; in the reverse order the
        // grey would hide the progress.
        canvas.drawLine(first, cy, last, cy, paint);
        paint.setColor(doneColor);
        canvas.drawLine(first, cy, reached, cy, paint);

        for (int i = 0; i < rangeCount; i++) {
            float cx = first + step * i;
            paint.setColor(i <= currentIndex ? doneColor : TODO);
            // The current dot is drawn at 1.3 times the normal radius.
            canvas.drawCircle(cx, cy, i == currentIndex ? radius * 1.3f : radius, paint);
            paint.setColor(i == currentIndex ? doneColor : Color.DKGRAY);
            // The baseline sits two radii plus one text size below the dot's centre, which at
            // density 1 is 16 + 16 + 12 = 44px, inside the 56px height.
            canvas.drawText(label(i), cx, cy + radius * 2 + paint.getTextSize(), paint);
        }
    }
}
