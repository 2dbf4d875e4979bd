/*
 * Draws a round check box from two fields. checked sets the ring colour at once, while progress,
 * set by setChecked either directly or through a 300 ms animator, grows the green fill and fades
 * in the tick. onDraw reads both fields on every frame, so during an animation the ring already
 * shows the new state while the fill is still catching up.
 */
package com.tordelio.eatmubarak.utilities;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round check box: a grey ring when unchecked, a filled circle with a white tick when checked.
 * It does not toggle itself; the row around it handles the click and calls setChecked.
 */
public class SmoothCheckBox extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private boolean checked;
    // 0 shows the unchecked ring, 1 the full checked circle.
    private float progress;

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked, boolean animate) {
        this.checked = checked;
        float target = checked ? 1f : 0f;
        if (animate) {
            // The animation starts from the current progress, so unchecking at 0.6 runs from 0.6
            // down to 0 rather than restarting at 1.
            ValueAnimator animator = ValueAnimator.ofFloat(progress, target);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            // Without animation, the view jumps to the final state and redraws once.
            progress = target;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 24dp square unless the layout gives a size.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shorter side is used, so the box stays round and centred in bounds that are not
        // square.
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // At 24dp and density 2, a size of 48px gives a stroke of 4 and a radius of 20, so the
        // ring's outer edge reaches 22, inside the half-size of 24.
        float stroke = size / 12f;
        float radius = size / 2f - stroke;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(checked ? Color.rgb(0x2E, 0x7D, 0x32) : Color.rgb(0xBD, 0xBD, 0xBD));
        canvas.drawCircle(cx, cy, radius, paint);

        // At progress 0, both the fill and the tick are skipped.
        if (progress > 0f) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
            canvas.drawCircle(cx, cy, radius * progress, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(Color.WHITE);
            // The alpha is set after setColor because setColor also sets the alpha, which is 255
            // for white; this order is what lets the tick fade with progress.
            paint.setAlpha((int) (255 * progress));
            // The tick path is rebuilt on every draw, because its points depend on the current
            // size.
            tick.reset();
            tick.moveTo(cx - radius * 0.45f, cy);
            tick.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            tick.lineTo(cx + radius * 0.45f, cy - radius * 0.3f);
            canvas.drawPath(tick, paint);
            // Restores full opacity, so the paint is not left translucent after the tick.
            paint.setAlpha(255);
        }
    }
}
