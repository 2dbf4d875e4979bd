/*
 * Runs two one-shot entrance animations on a view, a fade to full opacity and a circular reveal,
 * and reports their progress to an AnimationCallback. Both methods make the view visible
 * themselves, so a hidden view can be passed in. fadeIn accepts a null callback. Neither method
 * keeps state between calls.
 */
package com.tordelio.eatmubarak.api;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

public class AnimationUtils2 {

    /**
     * Neither method here reads this field; fadeIn takes a duration parameter of the same name
     * that shadows it.
     */
    public static int animationDuration = 400;

    /**
     * fadeIn reads the results of onStart and onEnd: false turns the view's drawing cache on at
     * start and off at end. It never calls onCancel. circularReveal ignores all three results.
     */
    public interface AnimationCallback {
        boolean onCancel(View view);
        boolean onEnd(View view);
        boolean onStart(View view);
    }

    public static void fadeIn(View view, int animationDuration, final AnimationCallback callback) {
        view.setVisibility(View.VISIBLE);
        // Alpha is reset to 0 so the fade always starts from fully transparent, even if the view
        // was partly visible.
        view.setAlpha(0f);

        ViewPropertyAnimatorListener listener = (callback != null) ? new ViewPropertyAnimatorListener() {

            @Override
            public void onAnimationCancel(View view) {

            }

            @Override
            public void onAnimationEnd(View view) {
                if (!callback.onEnd(view))
                    view.setDrawingCacheEnabled(false);
            }

            @Override
            public void onAnimationStart(View view) {
                if (!callback.onStart(view))
                    view.setDrawingCacheEnabled(true);
            }

        } : null;

        ViewPropertyAnimatorCompat rotator = ViewCompat.animate(view);
        rotator.alpha(1.0f);
        rotator.setDuration(animationDuration);
        rotator.setListener(listener);
    }

    /**
     * The annotation only silences lint. createCircularReveal exists from API 21, so callers must
     * check the level before calling.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void circularReveal(final View view, final AnimationCallback callback) {

        // The centre sits 24 dp in from the right edge, at half the height. For example, width
        // 1080 px at density 3 gives 1080 - 72 = 1008. The view must already be measured.
        int toCenterX = view.getWidth() - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, view.getResources().getDisplayMetrics());
        Animator anim = ViewAnimationUtils.createCircularReveal(view,
                toCenterX, view.getHeight() / 2, 0, Math.max(view.getWidth(), view.getHeight()));

        view.setVisibility(View.VISIBLE);

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                callback.onStart(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                callback.onCancel(view);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                callback.onEnd(view);
            }
        });
        anim.start();
    }

}
