/*
 * Shows the lines of one order, copying the given list at construction. Each row splits its detail
 * string at the first "~" into a name and an option block, and puts each further "~"-separated
 * option on its own line.
 */
package com.tordelio.eatmubarak.api;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.order.OrderDetails;

import java.util.ArrayList;

/**
 * The items of an order. Details read "Name~Option: Sub1, Sub2~Option2: ...": the name heads the
 * row and each option takes a line below it.
 */
public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.DetailViewHolder> {

    public ArrayList<OrderDetails> details = new ArrayList<>();

    public OrderDetailsAdapter(ArrayList<OrderDetails> details) {
        this.details.addAll(details);
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_detail, parent, false);
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        // The split limit of 2 keeps every later "~" in parts[1]. For example, "Tea~Size:
        // Large~Sugar: None" gives "Tea", then two lines, "Size: Large" and "Sugar: None". Text
        // without "~" yields one part and hides the option view.
        String[] parts = details.get(position).getDetails().split("~", 2);
        holder.nameText.setText(parts[0]);
        // Visibility is set on every bind because holders are reused.
        holder.optionText.setVisibility(parts.length > 1 ? View.VISIBLE : View.GONE);
        if (parts.length > 1)
            holder.optionText.setText(parts[1].replace("~", "\n"));
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, optionText;

        public DetailViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.text_item_name);
            optionText = itemView.findViewById(R.id.text_detail);
        }
    }
}
