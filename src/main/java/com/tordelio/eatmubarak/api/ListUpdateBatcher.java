/*
 * Keeps at most one pending insert, remove or change, coded in state as 1, 2 or 3 with 0 for none,
 * and grows it while new calls touch its range. A call that cannot merge first flushes the pending
 * one. The caller must call dispatchPendingUpdate after the last update, or that final batch is
 * never sent.
 */
package com.tordelio.eatmubarak.api;

import androidx.recyclerview.widget.ListUpdateCallback;

// Merges consecutive updates of the same kind before passing them on to the wrapped callback.
public class ListUpdateBatcher implements ListUpdateCallback {

    public final ListUpdateCallback callback;
    public int state = 0;
    public int startPosition = -1;
    public int count = -1;
    public Object payload = null;

    public ListUpdateBatcher(ListUpdateCallback callback) {
        this.callback = callback;
    }

    public void dispatchPendingUpdate() {
        switch (state) {
            case 1:
                callback.onInserted(startPosition, count);
                break;
            case 2:
                callback.onRemoved(startPosition, count);
                break;
            case 3:
                callback.onChanged(startPosition, count, payload);
                break;
        }
        // Start and count are left as they are; every path that sets a new state overwrites them
        // first.
        payload = null;
        state = 0;
    }

    @Override
    public void onInserted(int position, int itemCount) {
        // Example: a pending insert at 5 of 3 items, then an insert at 8 of 2, which falls inside
        // 5..8, gives start 5 and count 5.
        if (state == 1 && position >= startPosition && position <= startPosition + count) {
            count += itemCount;
            startPosition = Math.min(position, startPosition);
            return;
        }
        dispatchPendingUpdate();
        startPosition = position;
        count = itemCount;
        state = 1;
    }

    @Override
    public void onRemoved(int position, int itemCount) {
        // Merges when the pending start lies within the new removal: a pending removal at 5 of 2,
        // then a removal at 3 of 2, gives start 3 and count 4.
        if (state == 2 && startPosition >= position && startPosition <= position + itemCount) {
            count += itemCount;
            startPosition = position;
            return;
        }
        dispatchPendingUpdate();
        startPosition = position;
        count = itemCount;
        state = 2;
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        // Moves are never merged; flushing first keeps the callback's calls in their original
        // order.
        dispatchPendingUpdate();
        callback.onMoved(fromPosition, toPosition);
    }

    @Override
    public void onChanged(int position, int itemCount, Object newPayload) {
        if (state == 3) {
            int oldEnd = startPosition + count;
            int newEnd = position + itemCount;
            // Payloads must be the same object, compared with ==; a pending change at 2 of 3 (end
            // 5) and a new one at 4 of 4 (end 8) give start 2 and count 6.
            boolean postponedUpdate = position <= oldEnd && newEnd >= startPosition && payload == newPayload;
            if (postponedUpdate) {
                startPosition = Math.min(position, startPosition);
                count = Math.max(oldEnd, newEnd) - startPosition;
                return;
            }
        }
        dispatchPendingUpdate();
        startPosition = position;
        count = itemCount;
        payload = newPayload;
        state = 3;
    }
}
