/*
 * Lists past searches, newest first, from a map of name to logo URL whose insertion order is taken
 * as the order of searching. setHistory swaps in new data, builds the reversed list of names that
 * rows are indexed by, and redraws. Each row shows the name and the logo, and a tap reports the
 * row's current position to the listener.
 */
package com.tordelio.eatmubarak.api;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.tordelio.eatmubarak.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * Recent searches (restaurant name to logo URL), the latest first, as the screen counts them.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.HistoryViewHolder> {

    /**
     * Row order is the map's keys, reversed. Row i is names.get(i), and its logo is looked up in
     * logos by that name.
     */
    public ArrayList<String> names;
    public LinkedHashMap<String, String> logos;
    public HistoryItemListener listener;

    public SearchHistoryAdapter(LinkedHashMap<String, String> history) {
        setHistory(history);
    }

    public void setHistory(LinkedHashMap<String, String> history) {
        // The caller's map is kept, not copied, while names is a snapshot. Entries added to the
        // map later appear only after another setHistory call.
        logos = history;
        names = new ArrayList<>(history.keySet());
        // For keys inserted as A, B, C, the rows read C, B, A.
        Collections.reverse(names);
        notifyDataSetChanged();
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_history, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HistoryViewHolder holder, int position) {
        String name = names.get(position);
        holder.nameText.setText(name);
        // resize(100, 0) scales the logo to 100 pixels wide and keeps its aspect ratio.
        if (!TextUtils.isEmpty(logos.get(name)))
            Picasso.with(holder.itemView.getContext()).load(logos.get(name)).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).resize(100, 0).into(holder.logoImage);
        else
            holder.logoImage.setImageResource(R.drawable.placeholder);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onHistoryItemClicked(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    public void setListener(HistoryItemListener listener) {
        this.listener = listener;
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView logoImage;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.text_name);
            logoImage = itemView.findViewById(R.id.image_restaurant);
        }
    }

    public interface HistoryItemListener {
        void onHistoryItemClicked(int pos);
    }
}
