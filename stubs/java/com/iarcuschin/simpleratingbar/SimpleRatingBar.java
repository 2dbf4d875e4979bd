// Stand-in for SimpleRatingBar: five stars that hold and show a rating; a touch sets whole stars and
// tells the listener, as does setRating.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {
    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    /**
     * The count is fixed at five here, whereas the library's star count can be set.
     */
    private static final int STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;
    private int borderColor = 0xFF757575, fillColor = 0xFFFFB300;
    private int pressedBorderColor = 0xFF757575, pressedFillColor = 0xFFFFB300;
    private OnRatingBarChangeListener listener;

    /**
     * The attributes go only to View; the library reads its own star count, size and colour
     * attributes from them.
     */
    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        setRating(rating, false);
    }

    private void setRating(float rating, boolean fromUser) {
        this.rating = Math.max(0, Math.min(STARS, rating));
        invalidate();
        if (listener != null) {
            listener.onRatingChanged(this, this.rating, fromUser);
        }
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setFillColor(int color) {
        fillColor = color;
        invalidate();
    }

    public void setPressedBorderColor(int color) {
        pressedBorderColor = color;
        invalidate();
    }

    public void setPressedFillColor(int color) {
        pressedFillColor = color;
        invalidate();
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // The rating is set only on release and rounded up to whole stars: width 500 and x
                // 230 give 2.3, so 3; the library follows its step size.
                setRating((float) Math.ceil(event.getX() * STARS / getWidth()), true);
                performClick();
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() / (float) STARS, getHeight());
        for (int i = 0; i < STARS; i++) {
            star.reset();
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI * p / 5 - Math.PI / 2;
                float r = size * (p % 2 == 0 ? 0.45f : 0.2f);
                float x = size * (i + 0.5f) + (float) (r * Math.cos(angle));
                float y = getHeight() / 2f + (float) (r * Math.sin(angle));
                if (p == 0) star.moveTo(x, y); else star.lineTo(x, y);
            }
            star.close();
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(size * i, 0, size * (i + fill), getHeight());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(isPressed() ? pressedFillColor : fillColor);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(isPressed() ? pressedBorderColor : borderColor);
            canvas.drawPath(star, paint);
        }
    }
}
