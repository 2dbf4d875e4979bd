/*
 * Draws an image view over a filled circle of a given colour with a drop shadow. From Lollipop on,
 * the shadow comes from an elevation of 4 times the display density. Before that, ShadowOvalShape
 * draws the circle with a software-layer shadow and a radial gradient, and the view is padded and
 * measured larger by the shadow radius on each side to leave room for it. Animation start and end
 * callbacks are forwarded to an optional AnimationListener.
 */
package com.tordelio.eatmubarak.api;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

public class ShadowCircleImageView extends ImageView {

    private static final int KEY_SHADOW_COLOR = 0x1E000000;
    private static final int FILL_SHADOW_COLOR = 0x3D000000;

    public Animation.AnimationListener animationListener;

    public int shadowRadius;

    public ShadowCircleImageView(Context context, int color) {
        super(context);
        // With density 2, the Y offset is 3 px (1.75 × 2 truncated), the X offset is 0 and
        // shadowRadius is 7 px.
        float density = getContext().getResources().getDisplayMetrics().density;
        // Set shadow offsets
        final int shadowYOffset = (int) (1.75f * density);
        final int shadowXOffset = (int) (0.0f * density);
        // Set ShadowSize
        shadowRadius = (int) (3.5f * density);
        ShapeDrawable circle;
        if (supportsElevation()) {
            circle = new ShapeDrawable(new OvalShape());
            ViewCompat.setElevation(this, 4.0f * density);
        } else {
            OvalShape oval = new ShadowOvalShape(shadowRadius);
            circle = new ShapeDrawable(oval);
            // The shadow layer on the circle's paint needs software rendering here, so the view is
            // switched to a software layer.
            setLayerType(View.LAYER_TYPE_SOFTWARE, circle.getPaint());
            circle.getPaint().setShadowLayer(shadowRadius, shadowXOffset, shadowYOffset,
                    KEY_SHADOW_COLOR);
            final int padding = shadowRadius;
            // set padding so the inner image sits correctly within the shadow.
            setPadding(padding, padding, padding, padding);
        }
        circle.getPaint().setColor(color);
        ViewCompat.setBackground(this, circle);
    }

    /**
     * Check if we are on a phone running Lollipop or higher
     *
     * @return A boolean indicating if we can use elevation
     */
    public final boolean supportsElevation() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (animationListener != null) {
            animationListener.onAnimationEnd(getAnimation());
        }
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (animationListener != null) {
            animationListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!supportsElevation()) {
            // Adds room for the shadow on both sides: a measured width of 40 px becomes 54 px with
            // a shadowRadius of 7.
            setMeasuredDimension(getMeasuredWidth() + shadowRadius * 2,
                    getMeasuredHeight() + shadowRadius * 2);
        }
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        animationListener = listener;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Recolours the circle in place instead of replacing it; a background that is not a
        // ShapeDrawable is left alone.
        if (getBackground() instanceof ShapeDrawable) {
            final ShapeDrawable background = (ShapeDrawable) getBackground();
            background.getPaint().setColor(color);
        }
    }

    public class ShadowOvalShape extends OvalShape {
        public RadialGradient gradient;
        public Paint shadowPaint = new Paint();

        public ShadowOvalShape(int shadowRadius) {
            // Writes the outer view's shadowRadius, the same field the constructor has just set.
            ShadowCircleImageView.this.shadowRadius = shadowRadius;
            // The shape has no size yet at this point, so onResize rebuilds the gradient once the
            // real width is known.
            updateGradient((int) rect().width());
        }

        public final void updateGradient(int size) {
            final int centerX = size / 2;
            final int centerY = centerX;
            // The gradient fades from the fill shadow colour at the centre to transparent over
            // shadowRadius pixels, then clamps.
            gradient = new RadialGradient(centerX, centerY,
                    ShadowCircleImageView.this.shadowRadius, new int[]{
                    FILL_SHADOW_COLOR, 0}, null, Shader.TileMode.CLAMP);
            shadowPaint.setShader(gradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            final int viewWidth = ShadowCircleImageView.this.getWidth();
            final int viewHeight = ShadowCircleImageView.this.getHeight();
            //noinspection IntegerDivisionInFloatingPointContext
            final int centerX = viewWidth / 2;
            final int centerY = viewHeight / 2;
            // Sizes come from the view, not the shape: a 54 px wide view with radius 7 draws a
            // shadow circle of radius 27 px and a filled circle of radius 20 px on top.
            canvas.drawCircle(centerX, centerY, centerX, shadowPaint);
            canvas.drawCircle(centerX, centerY, centerX - shadowRadius, paint);
        }

        @Override
        public void onResize(float width, float height) {
            super.onResize(width, height);
            updateGradient((int) width);
        }
    }
}
