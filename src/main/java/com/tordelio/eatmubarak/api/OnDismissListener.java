/*
 * A single-method callback with no arguments and no result.
 */
package com.tordelio.eatmubarak.api;

public interface OnDismissListener {
    void onDismiss();
}
