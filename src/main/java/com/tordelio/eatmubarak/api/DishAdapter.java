/*
 * Binds a list of dishes to order rows, each showing a name, a description, price text and a count
 * selector seeded from the shared cart map Global.CART_ITEM_QUANTITY. The adapter keeps the
 * selector the user pressed last, so that after a DishActionListener callback the host can update
 * it through setSelectorCount and read it through getCount. Rows come only from replaceDishes,
 * which refreshes everything. Increases, decreases on dishes with several cart entries and count
 * changes go to the listener, while a single-entry decrease is counted down in the row and
 * reported to analytics.
 */
package com.tordelio.eatmubarak.api;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.category.RestaurantDetail;
import com.tordelio.eatmubarak.models.order.Dishes;
import com.tordelio.eatmubarak.utilities.Analytics;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.ValueSelector;

import java.util.ArrayList;
import java.util.Set;

public class DishAdapter extends RecyclerView.Adapter<DishAdapter.DishViewHolder> {

    public LayoutInflater inflater;
    public ArrayList<Dishes> dishes = new ArrayList<Dishes>();
    /**
     * Selector of the row whose button was pressed last; it is null until the first press, and
     * until then setSelectorCount does nothing and getCount returns 0.
     */
    public ValueSelector selector;
    /**
     * Position given at construction and sent with removal analytics; onBindViewHolder's parameter
     * of the same name shadows it, so listener callbacks get the row position instead.
     */
    public int position = 0;
    public DishActionListener listener;
    public RestaurantDetail restaurant;

    /**
     * The dish list starts empty, so no rows show until replaceDishes is called.
     */
    public DishAdapter(Activity context, RestaurantDetail restaurant, int position) {
        inflater = LayoutInflater.from(context);
        this.restaurant = restaurant;
        this.position = position;
    }

    @Override
    public int getItemCount() {
        return dishes.size();
    }

    /**
     * Reports the count shown by the last pressed row's selector, not the number of dishes, which
     * getItemCount gives.
     */
    public int getCount() {
        if (selector != null) {
            return selector.getCount();
        }
        return 0;
    }

    @Override
    public DishViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_order_swipe, parent, false);
        return new DishViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DishViewHolder holder, int position) {
        Dishes dishes = this.dishes.get(position);
        holder.nameText.setText(dishes.getName());
        holder.descText.setText(dishes.getDesc());
        if(holder.descText.getText().toString().equalsIgnoreCase(""))
            holder.descText.setVisibility(View.GONE);

        if(dishes.getSpecial_delivery_type().equalsIgnoreCase("CUSTOMER"))
        {
            holder.takeAwayIcon.setVisibility(View.VISIBLE);
        }
        holder.priceText.setText(dishes.getPrice());

        // A dish can have several cart entries, and the row shows their sum. For example, entries
        // of 2 and 1 show 3. The earlier row's listener goes first, so the count set here reaches
        // no other dish.
        holder.selector.setOnCountListener(null);
        if (Global.CART_ITEM_QUANTITY.containsKey(dishes.getId())) {
            int quantity = 0;
            Set<String> keys = Global.CART_ITEM_QUANTITY.get(dishes.getId()).keySet();
            for (String key : keys) {
                quantity += Global.CART_ITEM_QUANTITY.get(dishes.getId()).get(key);
            }
            holder.selector.setCount(quantity);
        } else {
            holder.selector.setCount(0);
        }

        // A dish without options shows its plain price. A positive discount fills discountText as
        // "Rs. " plus the discount and strikes through the full price, which is then shown without
        // the "Rs. " prefix.
        if(dishes.getDishOptions().size()==0) {
            holder.customizationText.setText("");
            if(Float.parseFloat(dishes.getDiscountPrice())>0)
            {
                holder.discountText.setVisibility(View.VISIBLE);
                holder.discountText.setText("Rs. "+dishes.getDiscountPrice());
                holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.priceText.setText(dishes.getPrice());
            }
            else
            {
                holder.priceText.setText("Rs. "+dishes.getPrice());
            }
        }
        else {
                // With options, a positive baseprice marks a starting price. For example, discount
                // 250 with baseprice 300 shows "from Rs. 250" beside a struck-through 300, and
                // with no discount the same dish shows "from Rs. 300". The discount and baseprice
                // strings must parse as floats, or Float.parseFloat throws NumberFormatException.
                if(Float.parseFloat(dishes.getDiscountPrice())>0)
                {
                    if(Float.parseFloat(dishes.getBaseprice())>0) {
                        holder.discountText.setText("from Rs. " + dishes.getDiscountPrice());
                        holder.priceText.setText(dishes.getBaseprice());
                    }
                    else {
                        holder.discountText.setText("Rs. " + dishes.getDiscountPrice());
                        holder.priceText.setText(dishes.getPrice());
                    }
                    holder.discountText.setVisibility(View.VISIBLE);
                    holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                else if (Float.parseFloat(dishes.getBaseprice())>0)
                {
                    holder.priceText.setText("from Rs. "+dishes.getBaseprice());
                }
                else {
                    holder.priceText.setText("Rs. " + dishes.getPrice());
                }
        }
        holder.selector.setOnCountListener(new ValueSelector.CounterChangeListener() {
            @Override
            public void onCounterChanged(String counter) {
                // This callback tolerates a missing listener, but onClickButton below calls it
                // without a check, so setListener must run before a button can be pressed.
                if (listener != null) {
                    listener.onQuantityChanged(position, counter);
                }
            }

            @Override
            public void onClickButton(boolean increments) {
                // Remembering this row's selector lets the host answer the callback by calling
                // setSelectorCount on the row that was pressed.
                selector = holder.selector;
                if (increments) {
                    listener.onDishIncreased(position);
                } else {
                    // With more than one cart entry, the host decides which entry loses an item.
                    // With one entry, the row counts down itself and reports a removal of quantity
                    // 1 under the constructor's position. This lookup expects the dish to be in
                    // the cart map already.
                    if (Global.CART_ITEM_QUANTITY.get(dishes.getId()).size() > 1) {
                        listener.onDishRemoveRequested(dishes);
                    }
                    else {
                        holder.selector.countDown();
                        Analytics.sendFirebaseItemAnalytics("remove_from_cart", restaurant, dishes, DishAdapter.this.position, 1);
                        Analytics.sendMixPanelItemAnalytics("Remove from Cart", restaurant, dishes, DishAdapter.this.position, 1);
                    }
                }
            }
        });
    }

    /**
     * -1 asks for one step up from the current count; any other value, including 0, replaces the
     * count.
     */
    public void setSelectorCount(int currentCounter) {
        if (selector != null) {
            if (currentCounter == -1){
                selector.countUp();
            }
            else {
                selector.setCount(currentCounter);
            }
        }
    }

    /**
     * An empty list is ignored and the current rows stay. Otherwise the items are copied into the
     * adapter's own list, so later changes to the caller's list don't show until the next call.
     */
    public void replaceDishes(ArrayList<Dishes> dishes) {
        if (dishes.size() == 0) {
            return;
        }
        this.dishes.clear();
        this.dishes.addAll(dishes);
        notifyDataSetChanged();
    }

    public void setListener(DishActionListener listener) {
        this.listener = listener;
    }



    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class DishViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView priceText;
        public TextView discountText;
        public TextView descText,customizationText;
        public ValueSelector selector;
        public ImageView takeAwayIcon;

        public DishViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.item_name_txt);
            priceText = itemView.findViewById(R.id.item_price_txt);
            discountText = itemView.findViewById(R.id.item_discount_txt);
            descText = itemView.findViewById(R.id.item_descp);
            customizationText = itemView.findViewById(R.id.customization_text);
            LinearLayout parentLayout = itemView.findViewById(R.id.parent_layout);

            selector = itemView.findViewById(R.id.selector);
            takeAwayIcon = itemView.findViewById(R.id.icon_takeAway);
        }
    }

    /**
     * The host receives a press to add (with the row position), a decrease on a dish with several
     * cart entries (with the dish), and each selector count change (with the row position and the
     * count as text).
     */
    public interface DishActionListener {

        void onDishIncreased(int i);

        void onDishRemoveRequested(Dishes dishes);

        void onQuantityChanged(int position, String counter);

    }

}
