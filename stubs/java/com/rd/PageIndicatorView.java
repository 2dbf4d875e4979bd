// Stand-in for PageIndicatorView: a row of dots, one per page, the selected one dark.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = 4 * getResources().getDisplayMetrics().density;
    private int count;
    private int selection;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    /** progress runs from 0 (the page before selectingPosition) to 1 (selectingPosition itself). */
    public void setProgress(int selectingPosition, float progress) {
        // The dark dot jumps at half progress (count 4, position 0, progress 0.3 gives dot 3)
        // instead of animating between dots as the library does.
        selection = progress >= 0.5f ? selectingPosition : (selectingPosition - 1 + count) % Math.max(count, 1);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (Math.max(count * 4 - 2, 0) * radius) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start = (getWidth() - (count * 4 - 2) * radius) / 2 + radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? 0xFF424242 : 0xFFBDBDBD);
            canvas.drawCircle(start + i * 4 * radius, getHeight() / 2f, radius, paint);
        }
    }
}
