/*
 * Shows a list of place search results, each with name, address and distance, and reports the
 * tapped place to a listener. The adapter keeps its own copy of the results, and replacePlaces
 * swaps that copy and redraws every row.
 */
package com.tordelio.eatmubarak.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.route.TplPlaceResponse;

import java.util.ArrayList;

public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.PlaceViewHolder> {

    public ArrayList<TplPlaceResponse> places = new ArrayList<>();
    public Context context;
    public PlaceSelectListener listener;

    /**
     * Copies the given items, so later changes to the caller's list do not reach the adapter.
     */
    public PlaceAdapter(ArrayList<TplPlaceResponse> places) {
        this.places.addAll(places);
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_place_autocomplete, parent, false);
        return new PlaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, int position) {
        final TplPlaceResponse place = places.get(position);

        holder.areaText.setText(place.getName());
        holder.addressText.setText(place.getCompound_address_parents());
        // Formats to one decimal in the default locale: 3.14 gives "3.1 Km", or "3,1 Km" where a
        // comma is the decimal separator.
        holder.distanceText.setText(TextUtils.concat(String.format("%.1f", place.getDistance()), " Km"));

        // The listener is read at tap time, so one set after binding still receives taps; each tap
        // passes the place bound here.
        holder.placeItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onPlaceSelected(place);
            }
        });
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView does not reuse a
     * holder from one position at another and inflates one per distinct position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    /**
     * Clears before copying, so passing the adapter's own places list leaves it empty.
     */
    public void replacePlaces(ArrayList<TplPlaceResponse> places) {
        this.places.clear();
        this.places.addAll(places);
        notifyDataSetChanged();
    }

    public void setListener(PlaceSelectListener listener) {
        this.listener = listener;
    }


    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        public TextView distanceText;
        public TextView areaText;
        public TextView addressText;
        public RelativeLayout placeItemView;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            distanceText = itemView.findViewById(R.id.text_distance);
            areaText = itemView.findViewById(R.id.place_area);
            addressText = itemView.findViewById(R.id.place_address);
            placeItemView = itemView.findViewById(R.id.place_item_view);
        }
    }

    public interface PlaceSelectListener {
        void onPlaceSelected(TplPlaceResponse place);
    }
}
