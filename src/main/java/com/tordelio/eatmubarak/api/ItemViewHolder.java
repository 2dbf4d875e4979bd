/*
 * A view holder that passes each attach and detach of a view on to the container it inherits from
 * BaseViewHolder.
 */
package com.tordelio.eatmubarak.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class ItemViewHolder extends BaseViewHolder implements ViewAttachListener {

    public ItemViewHolder(@NonNull Context context, @NonNull ViewGroup parent, @NonNull View itemView) {
        super(context, parent, itemView);
    }

    /**
     * Casts whatever BaseViewHolder.forGroup returns, so a holder of another type throws
     * ClassCastException here.
     */
    public static ItemViewHolder fromGroup(@NonNull ViewGroup group) {
        return (ItemViewHolder) BaseViewHolder.forGroup(group);
    }

    @Override
    public void onViewDetached(View view) {
        container.detach(view);
    }

    @Override
    public void onViewAttached(View view) {
        container.attach(view);
    }
}
