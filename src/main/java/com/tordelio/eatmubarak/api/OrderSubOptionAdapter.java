/*
 * Lists one dish option's sub-options in a RecyclerView and records the user's picks. The
 * constructor reads the option's maximum multi-select count. Each bound row gets a click handler
 * that flips its check icon and updates selectedSubOptions. That map is keyed by row position in
 * multi-select mode, or always by 0 in single-select mode. getSelectedItems reads the map to build
 * its result. The icons' visibility and the map hold the selection state together, so a change to
 * one must be matched in the other.
 */
package com.tordelio.eatmubarak.api;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.order.DishOptions;
import com.tordelio.eatmubarak.models.order.DishSubOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public class OrderSubOptionAdapter extends RecyclerView.Adapter<OrderSubOptionAdapter.SubOptionViewHolder> {

    public DishOptions dishOptions;
    public LayoutInflater inflater;
    public Activity activity;
    /**
     * Static and shared by every adapter instance; single-select tracking uses checkedImage instead.
     */
    public static ImageView lastCheckedImage;
    /**
     * Check icon of the row picked last in single-select mode; it is hidden when another row is
     * picked, so only one tick shows.
     */
    private ImageView checkedImage;
    /**
     * Zero means no limit, since the click handler skips the cap check when it is 0.
     */
    public int maxSelectCount;

    /**
     * In single-select mode the fixed key 0 makes each new pick replace the old one; insertion
     * order sets the order of getSelectedItems' result.
     */
    public LinkedHashMap<Integer, DishSubOptions> selectedSubOptions = new LinkedHashMap<Integer, DishSubOptions>();

    public OrderSubOptionAdapter(Activity activity, DishOptions dishOptions) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.dishOptions = dishOptions;
        // Throws NumberFormatException when the count string is not a plain integer.
        maxSelectCount = Integer.parseInt(dishOptions.getMax_multi_select_count());
    }

    @Override
    public int getItemCount() {
        return dishOptions.getDishSubOptions().size();
    }

    public class SubOptionViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout parentLayout;
        public TextView subOptionText, priceText;
        public ImageView checkImage;


        public SubOptionViewHolder(View view) {
            super(view);
            subOptionText = (TextView) view.findViewById(R.id.text_sub_option);
            priceText = (TextView) view.findViewById(R.id.text_option_price);
            checkImage = (ImageView) view.findViewById(R.id.image_check);
            parentLayout = (RelativeLayout) view.findViewById(R.id.parent_layout);
        }
    }

    public static ImageView setLastCheckedImage(ImageView image) {
        lastCheckedImage = image;
        return image;
    }

    public static ImageView getLastCheckedImage() {
        return lastCheckedImage;
    }

    /**
     * Each returned option is a copy of a selected one whose price and tax are the sums over all
     * selected options. For example, prices "10" and "5" both become "15.0". The listed options
     * keep their own prices, so a second call sums the same values again.
     */
    public ArrayList<DishSubOptions> getSelectedItems() {
        ArrayList<DishSubOptions> result = new ArrayList<>();
        Set<Integer> selectedIndexes = selectedSubOptions.keySet();
        float totalPrice = 0, totalTaxPrice = 0;
        for (int index : selectedIndexes) {
            float price = Float.parseFloat(selectedSubOptions.get(index).getPrice());
            float taxPrice = Float.parseFloat(selectedSubOptions.get(index).getTaxPrice());
            totalPrice += price;
            totalTaxPrice += taxPrice;
        }
        Gson gson = new Gson();
        for (int index : selectedIndexes) {
            // Round-trips through a Gson JSON tree to get a separate object, so setting the summed
            // price below leaves the stored option untouched.
            DishSubOptions selected = gson.fromJson(gson.toJsonTree(selectedSubOptions.get(index)), DishSubOptions.class);
            selected.setPrice(String.valueOf(totalPrice));
            selected.setTaxPrice(String.valueOf(totalTaxPrice));
            result.add(selected);
        }
        return result;
    }

    @Override
    public OrderSubOptionAdapter.SubOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_order_sub_option, parent, false);
        SubOptionViewHolder holder = new SubOptionViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SubOptionViewHolder holder, final int position) {

        final DishSubOptions selectedOption = dishOptions.getDishSubOptions().get(position);
        holder.subOptionText.setText(selectedOption.getName());

        // Only a positive price gets a label; a zero or negative price hides it.
        if (Float.parseFloat(selectedOption.getPrice()) > 0)
            holder.priceText.setText("(Rs. " + selectedOption.getPrice() + ")");
        else
            holder.priceText.setVisibility(View.GONE);

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A multiselect value of "1", in any letter case, means multi-select; any other
                // value means single-select.
                if (dishOptions.getMultiselect().equalsIgnoreCase("1")) {
                    if (holder.checkImage.getVisibility() == View.INVISIBLE) {
                        // With a cap of 2 and two rows already ticked, a third tap only shows the
                        // toast and changes nothing.
                        if (selectedSubOptions.size() >= maxSelectCount && maxSelectCount != 0)
                            Toast.makeText(activity, "You can select only " + String.valueOf(maxSelectCount) + " options", Toast.LENGTH_SHORT).show();
                        else {
                            holder.checkImage.setVisibility(View.VISIBLE);
                            // position is the one captured when this row was bound.
                            selectedSubOptions.put(position, selectedOption);
                        }
                    } else {
                        holder.checkImage.setVisibility(View.INVISIBLE);
                        selectedSubOptions.remove(position);
                    }
                } else {
                    if (checkedImage != null)
                        checkedImage.setVisibility(View.INVISIBLE);
                    checkedImage = holder.checkImage;
                    checkedImage.setVisibility(View.VISIBLE);
                    selectedSubOptions.put(0, selectedOption);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type means holders are pooled per row, so a holder is
        // only rebound to the row it was made for.
        return position;
    }
}
