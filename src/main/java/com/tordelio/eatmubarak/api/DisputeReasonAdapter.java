/*
 * Shows dispute reasons as a vertical list of text rows, one per DisputeReasonResponse.Data, each
 * inflated from adapter_feedback_dialog. A tap on a row's parent layout passes that row's data to
 * the OnReasonClickListener given through setListener. With no listener set, taps are ignored.
 */
package com.tordelio.eatmubarak.api;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.order.DisputeReasonResponse;

import java.util.ArrayList;

public class DisputeReasonAdapter extends RecyclerView.Adapter<com.tordelio.eatmubarak.api.DisputeReasonAdapter.ReasonViewHolder> {

    public ArrayList<DisputeReasonResponse.Data> reasons = new ArrayList<>();
    public OnReasonClickListener listener;

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * do not reach the adapter.
     */
    public DisputeReasonAdapter(ArrayList<DisputeReasonResponse.Data> reasons) {
        this.reasons.addAll(reasons);
    }

    public void setListener(OnReasonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    /**
     * Each position gets its own view type, and RecyclerView only reuses a holder for an item of
     * the same type. In practice a holder is reused only for the position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public ReasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_feedback_dialog, parent, false);
        return new ReasonViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final ReasonViewHolder holder, final int position) {


        holder.reasonText.setText(this.reasons.get(position).getReason());

        // The click handler captures the position passed at bind time and looks the reason up
        // again when clicked.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null)
                    listener.onReasonSelected(reasons.get(position));

            }
        });


    }

    public interface OnReasonClickListener {

        void onReasonSelected(DisputeReasonResponse.Data dispute_reason_data);

    }

    public class ReasonViewHolder extends RecyclerView.ViewHolder {

        public TextView reasonText;
        public LinearLayout parentLayout;

        public ReasonViewHolder(@NonNull View itemView) {
            super(itemView);
            reasonText = itemView.findViewById(R.id.text_reason);
            parentLayout = itemView.findViewById(R.id.parent_layout);
        }
    }
}
