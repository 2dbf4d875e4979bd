/*
 * Receives the outcome of an image load: a placeholder before loading, then either the bitmap with
 * its LoadSource or an error drawable.
 */
package com.tordelio.eatmubarak.api;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface BitmapTarget {

    void onBitmapLoaded(Bitmap bitmap, ImageLoader.LoadSource from);

    void onBitmapFailed(Drawable errorDrawable);

    void onPrepareLoad(Drawable placeHolderDrawable);

}
