/*
 * Declares a chainable builder for a drawee image hierarchy: each setter returns the builder, so
 * fade, placeholder, scale type and progress-bar options compose in one expression.
 */
package com.tordelio.eatmubarak.api;

import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;

public interface DraweeHierarchyBuilder {
    DraweeHierarchyBuilder setFadeDuration(float duration);

    DraweeHierarchyBuilder setPlaceholderImage(Drawable drawable);

    DraweeHierarchyBuilder setActualImageScaleType(ScaleType scaleType);

    DraweeHierarchyBuilder setProgressBarVisible(boolean visible);

    DraweeHierarchyBuilder setFadeEnabled(boolean enabled);
}
