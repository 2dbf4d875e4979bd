/*
 * Shows six fixed amounts, with selectedPosition deciding which chip is drawn as picked, and -1
 * meaning none is. A tap stores its position, redraws every chip and passes that amount string to
 * the listener. clearSelection resets the position to -1 and redraws, without calling the
 * listener.
 */
package com.tordelio.eatmubarak.api;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.R;

/**
 * Preset top-up amounts as a row of chips. The picked chip is highlighted until clearSelection,
 * which the screen calls when the amount is typed instead.
 */
public class AmountAdapter extends RecyclerView.Adapter<AmountAdapter.AmountViewHolder> {

    /**
     * Kept as strings and passed to the listener exactly as shown on the chip.
     */
    public String[] amounts = {"100", "200", "500", "1000", "2000", "5000"};
    /**
     * No chip has position -1, so at the start every chip is drawn unpicked.
     */
    public int selectedPosition = -1;
    public AmountListener listener;

    @Override
    public AmountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_amount, parent, false);
        return new AmountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AmountViewHolder holder, final int position) {
        holder.amountText.setText(amounts[position]);
        // The picked chip is red with white text, the others white with grey text.
        holder.amountText.setBackgroundColor(position == selectedPosition ? 0xFFCC001E : 0xFFFFFFFF);
        holder.amountText.setTextColor(position == selectedPosition ? 0xFFFFFFFF : 0xFF616161);

        holder.amountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind is safe to use here, since the amounts never
                // change.
                selectedPosition = position;
                // Redraws every chip, so the chip picked before loses its highlight.
                notifyDataSetChanged();
                if (listener != null)
                    listener.onNumberPicked(amounts[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return amounts.length;
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setListener(AmountListener listener) {
        this.listener = listener;
    }

    public class AmountViewHolder extends RecyclerView.ViewHolder {
        public TextView amountText;

        public AmountViewHolder(View itemView) {
            super(itemView);
            amountText = itemView.findViewById(R.id.text_amount_chip);
        }
    }

    public interface AmountListener {
        void onNumberPicked(String amount);
    }
}
