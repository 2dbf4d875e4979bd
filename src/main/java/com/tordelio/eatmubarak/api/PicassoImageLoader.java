/*
 * Implements the app's ImageLoader abstraction on top of Picasso. Each load call returns a
 * PicassoRequest that wraps a Picasso RequestCreator; the chained options forward to it and return
 * the same request, and into starts the load. App-level callbacks, bitmap targets and
 * transformations are wrapped in the nested adapter classes before Picasso sees them.
 * Bitmap-target loads share the targets map with cancelTarget, which finds the Picasso-side
 * wrapper for a BitmapTarget and cancels it. PicassoBuilder configures a fresh Picasso and wraps
 * it in a new loader.
 */
package com.tordelio.eatmubarak.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;

public class PicassoImageLoader implements ImageLoader {

    public final Picasso picasso;
    /**
     * Picasso holds Target objects only weakly. This map keeps each wrapper reachable for as long
     * as its load runs. Entries are added in PicassoRequest.into and removed when the load
     * finishes or is cancelled.
     */
    public final Map<BitmapTarget, com.squareup.picasso.Target> targets = new HashMap<>();

    /**
     * Uses the process-wide Picasso instance from Picasso.get(); PicassoBuilder is the way to get
     * a separately configured one.
     */
    public PicassoImageLoader() {
        this(Picasso.get());
    }

    public PicassoImageLoader(Picasso picasso) {
        this.picasso = picasso;
    }

    @Override
    public ImageRequest load(Uri uri) {
        return new PicassoRequest(this.picasso, uri);
    }

    @Override
    public ImageRequest load(String path) {
        return new PicassoRequest(picasso, path);
    }

    @Override
    public ImageRequest load(File file) {
        return new PicassoRequest(picasso, file);
    }

    @Override
    public void cancel(ImageView view) {
        this.picasso.cancelRequest(view);
    }

    /**
     * Does nothing for a target with no registered wrapper, for example one whose load already
     * finished. Otherwise the entry is removed and its wrapper cancelled.
     */
    @Override
    public void cancelTarget(BitmapTarget target) {
        if (this.targets.containsKey(target)) {
            picasso.cancelRequest(this.targets.remove(target));
        }
    }

    /**
     * Non-static so into(BitmapTarget) can reach the enclosing loader's targets map; each
     * constructor uses the Picasso instance the loader passes in.
     */
    public class PicassoRequest implements ImageRequest {
        public final RequestCreator requestCreator;

        public PicassoRequest(Picasso picasso, Uri uri) {
            this.requestCreator = picasso.load(uri);
        }

        public PicassoRequest(Picasso picasso, String path) {
            this.requestCreator = picasso.load(path);
        }

        public PicassoRequest(Picasso picasso, File file) {
            this.requestCreator = picasso.load(file);
        }

        @Override
        public ImageRequest noFade() {
            this.requestCreator.noFade();
            return this;
        }

        @Override
        public ImageRequest noPlaceholder() {
            this.requestCreator.noPlaceholder();
            return this;
        }

        @Override
        public ImageRequest centerCrop() {
            this.requestCreator.centerCrop();
            return this;
        }

        @Override
        public ImageRequest fit() {
            this.requestCreator.fit();
            return this;
        }

        @Override
        public ImageRequest placeholder(Drawable placeholder) {
            this.requestCreator.placeholder(placeholder);
            return this;
        }

        @Override
        public ImageRequest resize(int width, int height) {
            this.requestCreator.resize(width, height);
            return this;
        }

        @Override
        public ImageRequest transform(ImageTransformation transformation) {
            this.requestCreator.transform(new PicassoTransformation(transformation));
            return this;
        }

        @Override
        public void into(ImageView imageView) {
            this.requestCreator.into(imageView);
        }

        @Override
        public void into(ImageView imageView, ImageCallback imageCallback) {
            this.requestCreator.into(imageView, new PicassoCallback(imageCallback));
        }

        @Override
        public void into(BitmapTarget target) {
            // A target that already has a wrapper reuses it, so the map keeps one wrapper per
            // BitmapTarget and Picasso receives the same Target object again.
            if(targets.containsKey(target)){
                requestCreator.into(targets.get(target));
            }else {
                com.squareup.picasso.Target picassoTarget = new PicassoTarget(target) {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // Removes the entry only while it still points to this wrapper, so a
                        // finished load cannot evict a newer wrapper registered for the same
                        // BitmapTarget.
                        if (targets.get(imageTarget) == this) {
                            targets.remove(imageTarget);
                        }
                        super.onBitmapLoaded(bitmap, from);
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        if (targets.get(imageTarget) == this) {
                            targets.remove(imageTarget);
                        }
                        super.onBitmapFailed(e, errorDrawable);
                    }
                };
                // Registered before into is called. If Picasso delivers from its memory cache
                // during into, the callbacks above already find and remove the entry; registering
                // afterwards would leave a stale one.
                targets.put(target, picassoTarget);
                requestCreator.into(picassoTarget);
            }
        }
    }

    public static class PicassoCallback implements com.squareup.picasso.Callback {

        public final ImageCallback callback;

        public PicassoCallback(ImageCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess() {
            // A null app callback is tolerated; success is then simply not reported.
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public void onError(Exception e) {

        }
    }

    public static class PicassoTarget implements com.squareup.picasso.Target {
        public final BitmapTarget imageTarget;

        public PicassoTarget(BitmapTarget imageTarget) {
            this.imageTarget = imageTarget;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Translates Picasso's LoadedFrom into the app's LoadSource; a value outside the three
            // cases leaves it null.
            LoadSource loadSource = null;

            switch (from) {
                case DISK:
                    loadSource = LoadSource.DISK;
                    break;

                case MEMORY:
                    loadSource = LoadSource.MEMORY;
                    break;

                case NETWORK:
                    loadSource = LoadSource.NETWORK;
            }

            // A wrapper built around a null target ignores loads.
            if (imageTarget != null) {
                imageTarget.onBitmapLoaded(bitmap, loadSource);
            }
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable drawable) {
            if (imageTarget != null) {
                imageTarget.onPrepareLoad(drawable);
            }
        }
    }

    public static class PicassoTransformation implements Transformation {

        public final ImageTransformation transformation;

        public PicassoTransformation(ImageTransformation transformation) {
            this.transformation = transformation;
        }

        /**
         * Picasso uses this key for caching, so two transformations returning the same key are
         * treated as the same result; the wrapped transformation must supply a stable one.
         */
        @Override
        public String key() {
            return this.transformation.key();
        }

        @Override
        public Bitmap transform(Bitmap source) {
            return this.transformation.transform(source);
        }
    }

    public static class PicassoBuilder implements ImageLoaderBuilder {

        public Picasso.Builder builder;

        public PicassoBuilder(Context context) {
            builder = new Picasso.Builder(context);
        }

        @Override
        public ImageLoaderBuilder defaultBitmapConfig(Bitmap.Config config) {
            builder = builder.defaultBitmapConfig(config);
            return this;
        }

        @Override
        public ImageLoaderBuilder executor(ExecutorService executor) {
            builder = builder.executor(executor);
            return this;
        }

        @Override
        public ImageLoaderBuilder downloader(OkHttpClient client) {
            // OkHttp3Downloader adapts the given OkHttpClient so Picasso fetches network images
            // through it.
            builder.downloader(new OkHttp3Downloader(client));
            return this;
        }

        @Override
        public ImageLoader build() {
            // Each call builds a new Picasso from the accumulated settings and wraps it in a new
            // loader, independent of the instance returned by Picasso.get().
            return new PicassoImageLoader(builder.build());
        }
    }
}
