/*
 * Backs a RecyclerView list with a private copy of the given strings. Each item gets one
 * adapter_info row, and that row's text_info view shows the string at that position.
 */
package com.tordelio.eatmubarak.api;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.R;

import java.util.ArrayList;

/**
 * The branch's info lines (facilities and the like), one name a row.
 */
public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.InfoViewHolder> {

    public LayoutInflater inflater;
    public ArrayList<String> infoNames = new ArrayList<>();

    public InfoAdapter(Activity activity, ArrayList<String> infoNames) {
        inflater = LayoutInflater.from(activity);
        // Copying the elements means later changes to the caller's list do not alter the rows.
        this.infoNames.addAll(infoNames);
    }

    @Override
    public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot stays false because RecyclerView attaches the row itself.
        return new InfoViewHolder(inflater.inflate(R.layout.adapter_info, parent, false));
    }

    @Override
    public void onBindViewHolder(InfoViewHolder holder, int position) {
        holder.infoText.setText(infoNames.get(position));
    }

    @Override
    public int getItemCount() {
        return infoNames.size();
    }

    public class InfoViewHolder extends RecyclerView.ViewHolder {
        public TextView infoText;

        public InfoViewHolder(View itemView) {
            super(itemView);
            // The view is looked up once per holder, so each rebind skips findViewById.
            infoText = itemView.findViewById(R.id.text_info);
        }
    }
}
