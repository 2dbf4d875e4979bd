/*
 * Passes each bitmap through unchanged and ignores the requested ratio; it allows results to be
 * cached, reports ARGB_8888 as its config and holds nothing to release.
 */
package com.tordelio.eatmubarak.api;

import android.graphics.Bitmap;

public class IdentityBitmapTransformer implements ScaleType {

    @Override
    public Bitmap transform(Bitmap bitmap, float requestedRatio) {
        return bitmap;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public Bitmap.Config getConfig() {
        return Bitmap.Config.ARGB_8888;
    }

    @Override
    public void destroy() {
    }
}
