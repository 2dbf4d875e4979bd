/*
 * Lets code that keeps its own animation callback hand it to the platform Animatable2 API. The
 * holder creates one platform callback on demand and forwards its start and end events to its own
 * overridable methods.
 */
package com.tordelio.eatmubarak.api;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

/**
 * Wrapper around {@link Animatable} whose callback holder bridges to the
 * platform {@link Animatable2.AnimationCallback}.
 */
public interface AnimatableCompat extends Animatable {

    abstract class AnimationCallbackHolder {
        public Animatable2.AnimationCallback mPlatformCallback;

        /**
         * Builds the platform callback on the first call and returns that same instance
         * afterwards, so registering and later unregistering it use one object.
         */
        public Animatable2.AnimationCallback getPlatformCallback() {
            if (mPlatformCallback == null) {
                mPlatformCallback = new Animatable2.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        AnimationCallbackHolder.this.onAnimationEnd(drawable);
                    }

                    @Override
                    public void onAnimationStart(Drawable drawable) {
                        AnimationCallbackHolder.this.onAnimationStart(drawable);
                    }
                };
            }
            return mPlatformCallback;
        }

        /**
         * Does nothing by default; subclasses override only the events they need.
         */
        public void onAnimationEnd(Drawable drawable) {

        }

        public void onAnimationStart(Drawable drawable) {

        }
    }
}
