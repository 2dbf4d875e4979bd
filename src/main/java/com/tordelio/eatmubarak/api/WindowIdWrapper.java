package com.tordelio.eatmubarak.api;

import android.view.View;
import android.view.WindowId;

/**
 * Wraps the WindowId read from a view at construction, so equality and hashing follow the window
 * rather than the view; wrappers from two views in one window are equal.
 */
public class WindowIdWrapper implements WindowIdKey {

    public final WindowId windowId;

    public WindowIdWrapper(View view) {
        windowId = view.getWindowId();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof WindowIdWrapper
                && ((WindowIdWrapper) other).windowId.equals(windowId);
    }

    @Override
    public int hashCode() {
        return windowId.hashCode();
    }

}
