/*
 * Serves as a no-op disposable that doubles as a permanently empty fusion queue; the error helper
 * hands it to an observer and then fails it.
 */
package com.tordelio.eatmubarak.api;

import io.reactivex.Observer;
import io.reactivex.internal.fuseable.QueueDisposable;

public enum EmptyDisposable implements QueueDisposable<Object> {
    INSTANCE,
    NEVER;

    public static void error(Throwable e, Observer<?> s) {
        s.onSubscribe(INSTANCE);
        s.onError(e);
    }

    @Override
    public boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public boolean offer(Object v1, Object v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public int requestFusion(int mode) {
        // Keeps only bit 2: a requested mode of 3 yields 2, and a mode of 1 yields 0.
        return mode & 2;
    }

    @Override
    public Object poll() throws Exception {
        return null;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public void clear() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean isDisposed() {
        // Only INSTANCE reports disposed; NEVER always reports false.
        return this == INSTANCE;
    }
}
