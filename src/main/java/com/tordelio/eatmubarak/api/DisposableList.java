/*
 * Collects RxJava disposables so they can be disposed as one group. add, delete and remove read
 * the volatile disposed flag before taking the lock and again inside it, so calls made after
 * disposal skip the lock, while a race with dispose is still settled under it. Once disposed, the
 * container stays disposed, and later adds dispose their argument at once and return false.
 */
package com.tordelio.eatmubarak.api;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.ExceptionHelper;

/**
 * A {@link Disposable} that keeps other disposables in a list and disposes them all together.
 */
public final class DisposableList implements Disposable, DisposableContainer {

    /**
     * The "disposed" state of this container.
     */
    public volatile boolean disposed;
    /**
     * Created lazily on the first add and set to null by dispose. Because it is a LinkedList, the
     * same disposable can be added twice, and delete removes one occurrence per call.
     */
    public List<Disposable> disposables;

    public DisposableList() {
    }

    @Override
    public boolean add(Disposable d) {
        ObjectHelper.requireNonNull(d, "d is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List<Disposable> list = disposables;
                    if (list == null) {
                        list = new LinkedList<>();
                        disposables = list;
                    }
                    list.add(d);
                    return true;
                }
            }
        }
        // Reached only when the container is already disposed, so an item added late is not left
        // running.
        d.dispose();
        return false;
    }

    @Override
    public boolean remove(Disposable d) {
        // delete detaches without disposing, and remove disposes only what delete actually
        // detached, so an item not in the list is left alone.
        if (delete(d)) {
            d.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean delete(Disposable d) {
        ObjectHelper.requireNonNull(d, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }
            List<Disposable> list = disposables;
            if (list == null || !list.remove(d)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List<Disposable> set;
        // The flag and the list are swapped under the lock, but the items are disposed after the
        // lock is released. Other threads calling add or delete then don't wait on the items' own
        // dispose code, and they see the container as disposed.
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            set = disposables;
            disposables = null;
        }

        disposeAll(set);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    /**
     * Every item is tried even if some throw. A single failure is rethrown through
     * ExceptionHelper.wrapOrThrow, and several become a CompositeException. A null list means
     * nothing was ever added.
     */
    public void disposeAll(List<Disposable> set) {
        if (set == null) {
            return;
        }

        List<Throwable> errors = null;

        for (Disposable o : set) {
            try {
                o.dispose();
            } catch (Throwable ex) {
                // Exceptions.throwIfFatal rethrows fatal errors at once, so such an error ends the
                // loop and skips the remaining items.
                Exceptions.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList<>();
                }
                errors.add(ex);
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }
}
