/*
 * Lists payment method codes as single-choice rows, with the label and icon looked up by code in
 * Constant's maps. selectedPosition holds the checked row, and each bind sets the radio from it. A
 * tap stores the row, redraws all rows and reports the method code to the listener. clearSelection
 * resets to no choice.
 */
package com.tordelio.eatmubarak.api;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.utilities.Constant;

import java.util.ArrayList;

/**
 * Rows of the payment methods the restaurant allows, labelled and iconed from Constant. One row
 * at a time is checked; a tap reports the method code.
 */
public class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.MethodViewHolder> {

    public ArrayList<Integer> methods = new ArrayList<>();
    /**
     * -1 means no row is checked; this is both the start state and the state after clearSelection.
     */
    public int selectedPosition = -1;
    public MethodSelectionListener listener;

    public PaymentMethodAdapter(ArrayList<Integer> methods) {
        this.methods.addAll(methods);
    }

    @Override
    public MethodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_payment_method, parent, false);
        return new MethodViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MethodViewHolder holder, final int position) {
        final int method = methods.get(position);
        holder.methodText.setText(Constant.methodMap.get(method));
        // iconMap must hold an entry for every code shown, since a missing entry unboxes null and
        // throws.
        holder.methodIcon.setImageResource(Constant.iconMap.get(method));
        // Set on every bind, checked or not, because holders are reused.
        holder.radioButton.setChecked(position == selectedPosition);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind, which is kept current because every
                // change here redraws all rows.
                selectedPosition = position;
                // Redrawing all rows unchecks the old choice. Tapping row 2 after row 0 sets
                // selectedPosition to 2, so only row 2 binds as checked.
                notifyDataSetChanged();
                if (listener != null)
                    listener.onMethodSelected(method);
            }
        });
    }

    @Override
    public int getItemCount() {
        return methods.size();
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setListener(MethodSelectionListener listener) {
        this.listener = listener;
    }

    public class MethodViewHolder extends RecyclerView.ViewHolder {
        public TextView methodText;
        public ImageView methodIcon;
        public RadioButton radioButton;

        public MethodViewHolder(View itemView) {
            super(itemView);
            methodText = itemView.findViewById(R.id.text_method);
            methodIcon = itemView.findViewById(R.id.image_method);
            radioButton = itemView.findViewById(R.id.radio_method);
        }
    }

    public interface MethodSelectionListener {
        void onMethodSelected(int method);
    }
}
