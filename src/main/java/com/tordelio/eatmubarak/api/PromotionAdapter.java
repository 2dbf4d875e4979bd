/*
 * Binds a list of promotions to RecyclerView rows. Each row shows the title, the percentage off
 * followed by "% OFF", and the description. The constructor copies the given items, so the adapter
 * owns its own list and the rows are fixed once built.
 */
package com.tordelio.eatmubarak.api;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.category.Promotions;

import java.util.ArrayList;

/**
 * The branch's promotions on its profile: title, percentage off and description.
 */
public class PromotionAdapter extends RecyclerView.Adapter<PromotionAdapter.PromotionViewHolder> {

    public LayoutInflater inflater;
    public ArrayList<Promotions> promotions = new ArrayList<>();

    public PromotionAdapter(Activity activity, ArrayList<Promotions> promotions) {
        inflater = LayoutInflater.from(activity);
        // The items are copied into this adapter's list, so later changes to the caller's list do
        // not show and need no notify call here.
        this.promotions.addAll(promotions);
    }

    @Override
    public PromotionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView adds the row to itself.
        return new PromotionViewHolder(inflater.inflate(R.layout.adapter_promotion, parent, false));
    }

    @Override
    public void onBindViewHolder(PromotionViewHolder holder, int position) {
        Promotions promotion = promotions.get(position);
        holder.titleText.setText(promotion.getTitle());
        // The value is joined as text, so a percent of 20 reads "20% OFF".
        holder.offText.setText(promotion.getPercentOff() + "% OFF");
        holder.descText.setText(promotion.getDesc());
    }

    @Override
    public int getItemCount() {
        return promotions.size();
    }

    public class PromotionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, offText, descText;

        public PromotionViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.text_title);
            offText = itemView.findViewById(R.id.text_offer);
            descText = itemView.findViewById(R.id.text_detail);
        }
    }
}
