/*
 * Keeps its own copy of the addresses and shows each one as house number and street in a single
 * text view. A tap on that text passes the holder's current adapter position to the listener, if
 * one is set. setAddresses replaces the whole list and redraws every row.
 */
package com.tordelio.eatmubarak.api;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.address.AddressData;

import java.util.ArrayList;

/**
 * Saved addresses as a row of chips on the map screen; a tap reports the chip's position.
 */
public class AddressAdapter2 extends RecyclerView.Adapter<AddressAdapter2.AddressViewHolder> {

    /**
     * Filled by copying, so changes to the caller's list do not show until setAddresses is called.
     */
    public ArrayList<AddressData> addresses = new ArrayList<>();
    public AddressClickListener listener;

    public AddressAdapter2(ArrayList<AddressData> addresses) {
        this.addresses.addAll(addresses);
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_address_chip, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AddressViewHolder holder, int position) {
        AddressData address = addresses.get(position);
        // The CharSequence from TextUtils.concat is set directly, without converting it to a
        // String.
        holder.addressText.setText(TextUtils.concat(address.getHouseNum(), ", ", address.getStreet()));

        holder.addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setListener are dropped; the position is read at tap time and can be
                // -1 while the row is being removed.
                if (listener != null)
                    listener.onAddressClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public void setAddresses(ArrayList<AddressData> addresses) {
        this.addresses.clear();
        this.addresses.addAll(addresses);
        notifyDataSetChanged();
    }

    public void setListener(AddressClickListener listener) {
        this.listener = listener;
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder {
        public TextView addressText;

        public AddressViewHolder(View itemView) {
            super(itemView);
            addressText = itemView.findViewById(R.id.text_address_chip);
        }
    }

    public interface AddressClickListener {
        void onAddressClick(int position);
    }
}
