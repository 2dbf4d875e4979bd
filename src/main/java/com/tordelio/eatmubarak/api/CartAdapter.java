/*
 * Shows the shopping cart as a list, one row per dish or per distinct option set of a dish, read
 * from the shared static maps Global.CART_ITEM and Global.CART_ITEM_QUANTITY. The constructor
 * copies those maps into local row-keyed maps through loadCartItems. Binding fills the name, unit
 * price, option summary and line total. The row's quantity selector then writes count changes back
 * into both the local and global maps, removes the entry at zero, and tells the CartListener.
 * Button clicks also send Firebase and Mixpanel analytics events.
 */
package com.tordelio.eatmubarak.api;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.category.RestaurantDetail;
import com.tordelio.eatmubarak.models.order.DishOptions;
import com.tordelio.eatmubarak.models.order.DishSubOptions;
import com.tordelio.eatmubarak.models.order.Dishes;
import com.tordelio.eatmubarak.utilities.Analytics;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.ValueSelector;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> {

    public LayoutInflater inflater;
    /**
     * Row keys in dishesByKey insertion order, so adapter position N shows the dish stored under
     * itemKeys.get(N); filled once at the end of loadCartItems.
     */
    public ArrayList<String> itemKeys = new ArrayList<>();
    public LinkedHashMap<String, Dishes> dishesByKey = new LinkedHashMap<>();
    /**
     * Maps each row key back to the dish id it is stored under in Global.CART_ITEM.
     */
    public LinkedHashMap<String, String> itemIdByKey = new LinkedHashMap<>();
    public LinkedHashMap<String, Integer> quantityByKey = new LinkedHashMap<>();
    public CartListener listener;
    public RestaurantDetail restaurant;
    public int restaurantId = 0;

    public CartAdapter(Activity activity, RestaurantDetail restaurant, int restaurantId) {
        this.inflater = LayoutInflater.from(activity);
        this.restaurant = restaurant;
        this.restaurantId = restaurantId;
        loadCartItems();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type keeps a holder tied to one row, so state left on
        // its views, such as the detail view made visible below, is not carried into another row's
        // binding.
        return position;
    }

    @Override
    public int getItemCount() {
        return itemKeys.size();
    }

    @Override
    public void onBindViewHolder(CartViewHolder holder, int position) {
        final Dishes dish = dishesByKey.get(itemKeys.get(position));
        holder.nameView.setText(dish.getName());
        holder.selector.setCount(quantityByKey.get(itemKeys.get(position)));
        float price;
        // A discount price above zero replaces the normal price; both strings must parse as
        // floats. Example: discount "0", price "250", count 2 shows "x Rs. 250" and total 500.0.
        if (Float.parseFloat(dish.getDiscountPrice()) > 0) {
            holder.priceView.setText("x Rs. " + dish.getDiscountPrice());
            price = holder.selector.getCount() * Float.parseFloat(dish.getDiscountPrice());
        } else {
            holder.priceView.setText("x Rs. " + dish.getPrice());
            price = holder.selector.getCount() * Float.parseFloat(dish.getPrice());
        }

        // Builds one line per option that has sub-options, in the form "Option: Sub1, Sub2\n";
        // options with no sub-options add nothing.
        String detail = "";
        for (DishOptions option : dish.getDishOptions()) {

            if (option.getDishSubOptions().size() > 0) {
                detail = TextUtils.concat(detail, option.getName(), ": ").toString();
            }

            for (DishSubOptions subOption : option.getDishSubOptions()) {
                detail = TextUtils.concat(detail, subOption.getName(), ", ").toString();
            }

            if (option.getDishSubOptions().size() > 0) {
                // Cuts the trailing ", " left by the last sub-option before ending the line.
                detail = TextUtils.concat(detail.substring(0, detail.length() - 2), "\n").toString();
            }
        }

        if (!detail.equalsIgnoreCase("")) {
            // Drops the final newline. Example: Size with Large, Extras with Cheese and Olives
            // gives "Size: Large\nExtras: Cheese, Olives".
            holder.detailView.setText(detail.substring(0, detail.length() - 1));
            holder.detailView.setVisibility(View.VISIBLE);
        }
        holder.totalView.setText(String.valueOf(price));

        holder.selector.setOnCountListener(new ValueSelector.CounterChangeListener() {
            @Override
            public void onCounterChanged(String changedCount) {

                // At a count of zero, the entry is removed from the global cart instead of storing
                // a zero quantity.
                if (changedCount.equalsIgnoreCase("0")) {
                    // When the dish has more than one stored configuration, only this
                    // configuration's key is removed; otherwise the whole dish id is removed from
                    // both maps.
                    if (Global.CART_ITEM_QUANTITY.get(dish.getId()).size() > 1) {
                        // The key is the id plus "-", then "optionId:subId" for each sub-option
                        // and "||" after each option. Example: id 7, option 3 with subs 10 and 11,
                        // then option 4 with none gives "7-3:103:11||||".
                        String key = dish.getId() + "-";
                        for (DishOptions option : dish.getDishOptions()) {
                            for (DishSubOptions subOption : option.getDishSubOptions()) {
                                key = TextUtils.concat(key, option.getId(), ":", subOption.getId()).toString();
                            }
                            key = TextUtils.concat(key, "||").toString();
                        }
                        Global.CART_ITEM_QUANTITY.get(dish.getId()).remove(key);
                        Global.CART_ITEM.get(dish.getId()).remove(key);
                    } else {
                        Global.CART_ITEM_QUANTITY.remove(dish.getId());
                        Global.CART_ITEM.remove(dish.getId());
                    }

                    // onRemove fires before the onCartUpdated call below, which runs for every
                    // change.
                    if (listener != null) {
                        listener.onRemove();
                    }
                } else {
                    // Recomputes the line total from the new count, using the same discount rule
                    // as binding.
                    float totalPrice;
                    if (Float.parseFloat(dish.getDiscountPrice()) > 0) {
                        totalPrice = Integer.parseInt(changedCount) * Float.parseFloat(dish.getDiscountPrice());
                    } else {
                        totalPrice = Integer.parseInt(changedCount) * Float.parseFloat(dish.getPrice());
                    }
                    holder.totalView.setText(String.valueOf(totalPrice));

                    // Dishes with options store the quantity under the composite key; plain dishes
                    // store it under "Simple" in the global map and under the dish id locally.
                    if (dish.getDishOptions().size() > 0) {
                        String key = dish.getId() + "-";
                        for (DishOptions option : dish.getDishOptions()) {
                            for (DishSubOptions subOption : option.getDishSubOptions()) {
                                key = TextUtils.concat(key, option.getId(), ":", subOption.getId()).toString();
                            }
                            key = TextUtils.concat(key, "||").toString();
                        }
                        quantityByKey.put(key, Integer.parseInt(changedCount));
                        Global.CART_ITEM_QUANTITY.get(dish.getId()).put(key, Integer.parseInt(changedCount));
                    } else {
                        quantityByKey.put(String.valueOf(dish.getId()), Integer.parseInt(changedCount));
                        Global.CART_ITEM_QUANTITY.get(dish.getId()).put("Simple", Integer.parseInt(changedCount));
                    }
                }

                if (listener != null) {
                     listener.onCartUpdated();
                }
            }

            @Override
            public void onClickButton(boolean isIncrease) {
                // A click only steps the selector's count. Each click reports a quantity of 1 to
                // both analytics services.
                if(isIncrease){
                    holder.selector.countUp();
                    //Send FB and Mixpanel Analytics
                    Analytics.sendFirebaseItemAnalytics("add_to_cart", restaurant, dish, restaurantId, 1);
                    Analytics.sendMixPanelItemAnalytics("Add to Cart", restaurant, dish, restaurantId, 1);
                }
                else {
                    holder.selector.countDown();
                    //Send FB and Mixpanel Analytics
                    Analytics.sendFirebaseItemAnalytics("remove_from_cart", restaurant, dish, restaurantId, 1);
                    Analytics.sendMixPanelItemAnalytics("Remove from Cart", restaurant, dish, restaurantId, 1);
                }
            }
        });
    }

    /**
     * For a dish id with several configurations, each configuration key becomes its own row. A
     * dish id with a single entry is keyed by the dish id itself. Row order follows the iteration
     * order of Global.CART_ITEM.
     */
    public final void loadCartItems() {
        for (String itemId : Global.CART_ITEM.keySet()) {
            for (String key : Global.CART_ITEM.get(itemId).keySet()) {
                if (Global.CART_ITEM.get(itemId).size() > 1) {
                    dishesByKey.put(key, Global.CART_ITEM.get(itemId).get(key));
                    quantityByKey.put(key, Global.CART_ITEM_QUANTITY.get(itemId).get(key));
                    itemIdByKey.put(key, itemId);
                } else {
                    dishesByKey.put(itemId, Global.CART_ITEM.get(itemId).get(key));
                    quantityByKey.put(itemId, Global.CART_ITEM_QUANTITY.get(itemId).get(key));
                    itemIdByKey.put(itemId, itemId);
                }
            }
        }

        // Fixes row order from the dish map's key order so positions line up with the three keyed
        // maps.
        itemKeys.addAll(dishesByKey.keySet());
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = inflater.inflate(R.layout.adapter_cart, parent, false);
        return new CartViewHolder(view);
    }

    public void setListener(CartListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks to the host for cart changes; any method may be null-checked away if no listener
     * is set.
     */
    public interface CartListener {
        void onCartUpdated();

        void onRemove();
    }

    public class CartViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView priceView;
        public TextView detailView;
        public TextView totalView;
        public ValueSelector selector;

        /**
         * Looks up the row's views once so binding does not search the layout again.
         */
        public CartViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_item_name);
            detailView = itemView.findViewById(R.id.text_detail);
            priceView = itemView.findViewById(R.id.text_price);
            totalView = itemView.findViewById(R.id.text_total_price);
            selector = itemView.findViewById(R.id.selector);
        }
    }
}
