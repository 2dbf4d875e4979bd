/*
 * Binds saved addresses to rows and, on tap, reports the row's current position to the listener.
 * In select mode with a branch set through setBranch, every bind works out the address's delivery
 * terms with deliveryTerms. A null result dims the row to 40% and makes taps do nothing; a
 * non-null result is written into the params map on tap, before the listener runs. The map is the
 * one passed to the constructor and is changed in place, so the caller sees the new keys. The
 * adapter keeps its own copy of the address list, which only setAddresses and removeItem change.
 */
package com.tordelio.eatmubarak.api;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.address.AddressData;
import com.tordelio.eatmubarak.models.category.RestaurantBranchGeofence;
import com.tordelio.eatmubarak.models.category.RestaurantDetail;
import com.tordelio.eatmubarak.utilities.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Saved addresses. In select mode with a branch set, an address the branch does not deliver to is
 * dimmed and cannot be picked; picking one writes its delivery terms and text into the order
 * params the cart reads back, in the same keys as the cart's own address match.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    /**
     * Filled by copying, so later changes to the caller's list do not reach the adapter.
     */
    public ArrayList<AddressData> addresses = new ArrayList<>();
    public LayoutInflater inflater;
    public boolean isSelectMode;
    /**
     * Held by reference; taps write straight into the caller's map.
     */
    public HashMap<String, String> params;
    /**
     * Null until setBranch, and while null no row is dimmed; setBranch does not rebind, so it only
     * affects rows bound after it.
     */
    public RestaurantDetail.RestaurantBranches branch;
    public AddressAdapterListener listener;

    public AddressAdapter(Activity activity, ArrayList<AddressData> addresses, boolean isSelectMode, HashMap<String, String> params) {
        inflater = LayoutInflater.from(activity);
        this.addresses.addAll(addresses);
        this.isSelectMode = isSelectMode;
        this.params = params;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(inflater.inflate(R.layout.adapter_address, parent, false));
    }

    @Override
    public void onBindViewHolder(final AddressViewHolder holder, int position) {
        final AddressData address = addresses.get(position);
        final String title = TextUtils.concat(address.getHouseNum(), ", ", address.getStreet()).toString();
        // The stored address text is used when present; otherwise area, city, state and country
        // are joined with commas.
        final String detail = address.getAddressText() != null ? address.getAddressText()
                : TextUtils.concat(address.getArea(), ", ", address.getCity(), ", ", address.getState(), ", ", address.getCountry()).toString();
        holder.titleText.setText(title);
        holder.addressText.setText(detail);

        // Worked out at bind time, so a tap uses the terms from the last bind rather than
        // computing them again.
        final String[] terms = isSelectMode && branch != null ? deliveryTerms(address) : null;
        // Outside select mode or without a branch every row is selectable; in select mode with a
        // branch, a null terms result makes it false.
        final boolean selectable = !isSelectMode || branch == null || terms != null;
        holder.parentLayout.setAlpha(selectable ? 1f : 0.4f);

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectable)
                    return;
                // With no terms (not in select mode, or no branch) params is left as it is and
                // only the listener runs.
                if (terms != null) {
                    params.put("DELIVERY_TIME", terms[0]);
                    params.put("DELIVERY_CHARGE", terms[1]);
                    params.put("MIN_ORDER", terms[2]);
                    // Stores the same text the row shows, title then detail, joined with a comma.
                    params.put("DELIVERY_ADDRESS", title + ", " + detail);
                    params.put("DELIVERY_ADDRESS_ID", address.getId());
                }
                // Position comes from getAdapterPosition, so it reflects removals made after this
                // bind, and it can be -1 while the row is being removed.
                if (listener != null)
                    listener.onAddressSelected(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Delivery time, charge and minimum order of the branch zone holding the address (its
     * geofences, else its delivery radiuses), or null when the branch does not deliver there.
     */
    public final String[] deliveryTerms(AddressData address) {
        // Both coordinates are parsed as doubles, so a missing or non-numeric value throws out of
        // the bind.
        LatLng point = new LatLng(Double.parseDouble(address.getLat()), Double.parseDouble(address.getLong_()));
        // Geofences take precedence: when the branch has any, the radiuses are never checked, even
        // if no fence holds the point.
        if (branch.getRestaurantBranchGeofence().size() > 0) {
            // The first fence in list order that contains the point wins, tested along geodesic
            // edges.
            for (RestaurantBranchGeofence geofence : branch.getRestaurantBranchGeofence())
                if (PolyUtil.containsLocation(point, geofence.getGeoFence(), true))
                    return new String[]{geofence.getMax_delivery_time(), geofence.getDelivery_charges(), geofence.getMin_order()};
        } else {
            // The distance is compared to each radius value as it is, so both must use the same
            // unit.
            double distance = Utility.distance(point.latitude, point.longitude, Double.parseDouble(branch.getLat()), Double.parseDouble(branch.getLng()));
            // Bands are tried in the order sortBranchByRadius returns; the test is strict, so a
            // distance equal to a radius misses that band.
            for (RestaurantDetail.RestaurantBranchDeliveryRadiuses radius : Utility.sortBranchByRadius(branch.getRestaurantBranchDeliveryRadiuses()))
                if (Float.parseFloat(radius.getRadius()) > distance)
                    return new String[]{radius.getMax_delivery_time(), radius.getDelivery_charges(), radius.getMin_order()};
        }
        return null;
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

    /**
     * Only the removed position is notified; the rows after it shift down one index.
     */
    public void removeItem(int position) {
        addresses.remove(position);
        notifyItemRemoved(position);
    }

    public void setBranch(RestaurantDetail.RestaurantBranches branch) {
        this.branch = branch;
    }

    public void setListener(AddressAdapterListener listener) {
        this.listener = listener;
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, addressText;
        public LinearLayout parentLayout;

        public AddressViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.text_title);
            addressText = itemView.findViewById(R.id.text_address);
            parentLayout = itemView.findViewById(R.id.parent_layout);
        }
    }

    public interface AddressAdapterListener {
        void onAddressSelected(int index);
    }
}
