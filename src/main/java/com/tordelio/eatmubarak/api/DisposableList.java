package com.tordelio.eatmubarak.api;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A {@link Disposable} that keeps other disposables in a list and disposes them all together.
 */
public final class DisposableList implements Disposable, DisposableHolder {

    /**
     * The "disposed" state of this container.
     */
    public volatile boolean disposed;
    public List<Disposable> disposables;

    public DisposableList() {
    }

    /**
     * Once disposed, each added item is disposed immediately and false is returned. The list is
     * created on the first add.
     */
    @Override
    public boolean addDisposable(Disposable d) {
        NullChecks.requireNonNull(d, "d is null");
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
        d.dispose();
        return false;
    }

    @Override
    public boolean disposeAndRemove(Disposable d) {
        if (removeDisposable(d)) {
            d.dispose();
            return true;
        }
        return false;
    }

    /**
     * Removes the item without disposing it. Returns false once disposed or when d is absent.
     */
    @Override
    public boolean removeDisposable(Disposable d) {
        NullChecks.requireNonNull(d, "Disposable item is null");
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

    /**
     * The list is detached under the lock and disposed outside it, so no item's dispose runs while
     * the lock is held. Later calls return immediately.
     */
    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List<Disposable> set;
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

    /**
     * Every item is tried even if some throw. A single failure is rethrown through
     * ErrorUtil.wrapOrThrow, and several become a MultipleErrorsException. A null list means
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
                RxErrors.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList<>();
                }
                errors.add(ex);
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                throw ErrorUtil.wrapOrThrow(errors.get(0));
            }
            throw new MultipleErrorsException(errors);
        }
    }
}
