/*
 * Shows one branch's dishes in a vertical RecyclerView and keeps the shared cart in
 * Global.CART_ITEM and Global.CART_ITEM_QUANTITY in step with adapter and dialog events. Both maps
 * are keyed by dish id and then by a variant key: "Simple" for dishes without options, or an id
 * string built in onDishSelected. One map holds the dish object and the other its count.
 * newInstance hands over the restaurant through Utility and the dishes and branch index through
 * the arguments, which onCreate reads back before onCreateView builds the views and adapter.
 * onQuantityChanged and onDishIncreased end by posting a visibility flag and the item total on the
 * EventBus singleton.
 */
package com.tordelio.eatmubarak.api;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.helper.EventBus_Poster;
import com.tordelio.eatmubarak.helper.EventBus_Singleton;
import com.tordelio.eatmubarak.helper.iosdialog.IOSDialog;
import com.tordelio.eatmubarak.models.category.RestaurantDetail;
import com.tordelio.eatmubarak.models.order.DishOptions;
import com.tordelio.eatmubarak.models.order.DishResponse;
import com.tordelio.eatmubarak.models.order.DishSubOptions;
import com.tordelio.eatmubarak.models.order.Dishes;
import com.tordelio.eatmubarak.parsers.DishParser;
import com.tordelio.eatmubarak.utilities.Analytics;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class OrderFragment extends Fragment implements DishAdapter.DishActionListener, RemoteApiClient.ResponseCallback, DishOptionsDialog.DishSelectionListener, DishSubOptionsDialog.DishSubOptionsListener {

    public DishAdapter adapter;
    public RecyclerView recyclerView;
    public AVLoadingIndicatorView loadingIndicator;
    public ArrayList<Dishes> dishList;
    public RestaurantDetail restaurantDetail;
    /**
     * Index into restaurantDetail's branch list, passed to the adapter and to every analytics
     * call.
     */
    public int branchIndex = 0;
    public String dishCategoryKey;

    /**
     * The restaurant goes into a static holder in Utility rather than the Bundle, so onCreate
     * reads it back from Utility, while the dishes and branch index travel in the arguments.
     */
    public static OrderFragment newInstance(RestaurantDetail restaurantDetail, int index,ArrayList<Dishes> dishList) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putSerializable("DISH_CATEGORY", dishList);
        args.putInt("BRANCH_INDEX", index);
        Utility.setRestaurant(restaurantDetail);
        fragment.setArguments(args);
        return fragment;
    }


    public final void showLoading(boolean needed) {
        if (needed) {
            loadingIndicator.show();
        } else {
            loadingIndicator.hide();
        }
    }

    /**
     * Needs recyclerView from initViews, so it must run after it; the fragment registers itself to
     * receive the adapter's dish actions.
     */
    public final void setupAdapter() {
        adapter = new DishAdapter(getActivity(), restaurantDetail, branchIndex);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void callBack(int method, Object data) {

        if (getActivity() == null) {
            return;
        }

        switch (method) {
            case 21: // dish list response
                try {
                    DishResponse response = (DishResponse) data;
                    // A status other than "200" does nothing, so the loading indicator stays as it
                    // was.
                    if (response.getResponse().getStatus().equalsIgnoreCase("200")) {

                        JsonElement dishSubSection = new Gson().toJsonTree(response.getResponse().getData().getDishSubSections());
                        DishParser dishParser = new DishParser();
                        // The parsed sub-sections are cached in Global.DISH_RESPONSE under
                        // dishCategoryKey, and only the first sub-section's dishes are shown; an
                        // empty result makes get(0) throw, which the catch turns into a toast.
                        Global.DISH_RESPONSE.put(dishCategoryKey, dishParser.parse(dishSubSection));
                        dishList = Global.DISH_RESPONSE.get(dishCategoryKey).get(0).getDishs();
                        adapter.replaceDishes(dishList);
                        if (getActivity() != null) {
                            showLoading(false);
                        } else {
                            return;
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case 0: // message to show
                try {
                    // A data object that is not a String fails the cast and falls through to the
                    // generic toast.
                    Toast.makeText(getActivity(), (String) data, Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
        }
    }

    /**
     * Shown when a dish's special delivery type differs from the type already in the cart; the Ok
     * button only dismisses it.
     */
    public final void showMixedTypeDialog(){
        new IOSDialog.Builder(getContext())
                .setTitle("Alert")
                .setMessage("You cannot add take-away and delivery items together in cart. Please add either all take-away items or delivery items to proceed.")
                .setPositiveButton("Ok", null)
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restaurantDetail = Utility.getRestaurantDetail();
        // getArguments is non-null only when the fragment was built through newInstance, and the
        // cast assumes the list stored there.
        dishList = (ArrayList<Dishes>) getArguments().getSerializable("DISH_CATEGORY");
        branchIndex = getArguments().getInt("BRANCH_INDEX");
        ((RestaurantDetail.RestaurantBranches) restaurantDetail.getRestaurantBranches().get(branchIndex)).getId();
    }

    @Override
    public void removeFromCart(Dishes dish, int quantity) {
        // The quantity sent to both analytics calls is the adapter's count minus the new quantity,
        // read before setSelectorCount runs.
        Analytics.sendFirebaseItemAnalytics("remove_from_cart",restaurantDetail, dish,branchIndex,adapter.getCount() - quantity);
        Analytics.sendMixPanelItemAnalytics("Remove from Cart",restaurantDetail, dish,branchIndex,adapter.getCount() - quantity);
        adapter.setSelectorCount(quantity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_swipe, container, false);
        // initViews must come first because setupAdapter attaches the adapter to recyclerView.
        initViews(rootView);
        setupAdapter();
        adapter.replaceDishes(dishList);
        // The dishes already arrive in the arguments, so no loading is shown at first.
        showLoading(false);
        return rootView;
    }

    public final void initViews(View v) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        loadingIndicator = (AVLoadingIndicatorView) v.findViewById(R.id.login_progress);
    }

    @Override
    public void onQuantityChanged(int position, String quantity) {
        JsonElement dishes = new Gson().toJsonTree(dishList.get(position));
        Dishes d = new DishParser().parseDishes(dishes.getAsJsonObject());

        if (d.getDishOptions().size() == 0) {
            if (quantity.equalsIgnoreCase("0")) {
                Global.CART_ITEM_QUANTITY.remove(d.getId());
                Global.CART_ITEM.remove(d.getId());
            } else {
                LinkedHashMap<String, Dishes> temp = new LinkedHashMap<>();
                LinkedHashMap<String, Integer> q = new LinkedHashMap<>();

                ArrayList<DishOptions> options= new ArrayList<>();
                DishOptions dishOptions = new DishOptions();
                dishOptions.setDishSubOptions(new ArrayList<DishSubOptions>());
                d.setDishOptions(options);

                // A dish without options has the single variant "Simple", whose count is replaced
                // rather than added to, e.g. quantity "3" on a cart holding 2 leaves 3.
                temp.put("Simple", d);
                q.put("Simple", Integer.parseInt(quantity));
                Global.CART_ITEM.put(d.getId(), temp);
                Global.CART_ITEM_QUANTITY.put(d.getId(), q);
            }
        } else {
            if (quantity.equalsIgnoreCase("0")) {
                Global.CART_ITEM_QUANTITY.remove(d.getId());
                Global.CART_ITEM.remove(d.getId());
            } else {
                // This assumes the dish already has a cart entry. Variants are lowered in order
                // until their total matches the new quantity, and a variant that reaches 0 is
                // dropped from both cart maps.
                Map<String, Integer> variants = Global.CART_ITEM_QUANTITY.get(d.getId());
                // Worked example: variants {A:2, B:3} and new quantity 3 give excess 5 − 3 = 2;
                // A's count of 2 is cut whole, so A leaves both maps and B keeps 3. A new quantity
                // at or above the current total leaves excess ≤ 0 and changes nothing.
                int excess = -Integer.parseInt(quantity);
                for (int v : variants.values()) {
                    excess += v;
                }
                Iterator<String> it = variants.keySet().iterator();
                while (excess > 0 && it.hasNext()) {
                    String key = it.next();
                    int q = variants.get(key);
                    int cut = Math.min(q, excess);
                    excess -= cut;
                    if (cut == q) {
                        it.remove();
                        Global.CART_ITEM.get(d.getId()).remove(key);
                    } else {
                        variants.put(key, q - cut);
                    }
                }
            }
        }

        // The summary tells listeners whether to show the cart and how many items it holds,
        // counted by Utility.totalItems over every dish.
        LinkedHashMap<String, String> orderInfo = new LinkedHashMap<>();
        if (Global.CART_ITEM_QUANTITY.size() > 0) {
            orderInfo.put("Visibility", "VISIBLE");
            orderInfo.put("Quantity", String.valueOf(Utility.totalItems(Global.CART_ITEM_QUANTITY)));
            EventBus_Singleton.getInstance().post(new EventBus_Poster(orderInfo));
        } else {
            orderInfo.put("Visibility", "GONE");
            orderInfo.put("Quantity", String.valueOf(0));
            EventBus_Singleton.getInstance().post(new EventBus_Poster(orderInfo));
        }
    }

    @Override
    public void onDishIncreased(int position) {
        JsonElement dishes = new Gson().toJsonTree(dishList.get(position));
        Dishes d = new DishParser().parseDishes(dishes.getAsJsonObject());

        // The cart takes one special delivery type at a time. With a non-empty cart, a dish of
        // another type only shows the alert; otherwise Global.ITEM_TYPE becomes this dish's type,
        // including for the first item.
        if (Global.CART_ITEM_QUANTITY.size() > 0 && !d.getSpecial_delivery_type().equalsIgnoreCase(Global.ITEM_TYPE)) {
            showMixedTypeDialog();
            return;
        } else {
            Global.ITEM_TYPE = d.getSpecial_delivery_type();
        }
        if (d.getDishOptions().size() == 0) {
            // Dishes without options don't touch the cart maps in this method; it only updates the
            // adapter and sends add_to_cart analytics with quantity 1.
            adapter.setSelectorCount(-1);
            Analytics.sendFirebaseItemAnalytics("add_to_cart",restaurantDetail, d,branchIndex,1);
            Analytics.sendMixPanelItemAnalytics("Add to Cart",restaurantDetail, d,branchIndex,1);
        } else {
            // Dishes with options reach the cart only in onDishSelected, so the summary posted
            // below still shows the cart as it was before the choice.
            DishOptionsDialog dlg = new DishOptionsDialog(getActivity(), d);
            dlg.setListener(this);
            dlg.showOptionsDialog();
        }

        LinkedHashMap<String, String> orderInfo = new LinkedHashMap<>();
        if (Global.CART_ITEM_QUANTITY.size() > 0) {
            orderInfo.put("Visibility", "VISIBLE");
            orderInfo.put("Quantity", String.valueOf(Utility.totalItems(Global.CART_ITEM_QUANTITY)));
            EventBus_Singleton.getInstance().post(new EventBus_Poster(orderInfo));
        } else {
            orderInfo.put("Visibility", "GONE");
            orderInfo.put("Quantity", String.valueOf(0));
            EventBus_Singleton.getInstance().post(new EventBus_Poster(orderInfo));
        }


    }

    @Override
    public void onDishRemoveRequested(Dishes dish) {
        // Opens the sub-options dialog for this dish, with the fragment as its listener.
        DishSubOptionsDialog dlg = new DishSubOptionsDialog(getActivity(), dish);
        dlg.setListener(this);
        dlg.showDialog();
    }

    @Override
    public void onDishSelected(boolean isCustomizable, Dishes dish, int quantity) {
        if (!isCustomizable) {
            int totalOrder = 0;
            // cart key: dish id followed by the chosen option:sub-option ids
            String key = dish.getId() + "-";
            for (DishOptions option : dish.getDishOptions()) {
                for (DishSubOptions subOp : option.getDishSubOptions()) {
                    key = TextUtils.concat(key, option.getId(), ":", subOp.getId()).toString();
                }
                key = TextUtils.concat(key, "||").toString();
            }
            if (Global.CART_ITEM_QUANTITY.containsKey(dish.getId())) {
                // An existing key has the quantity added; a new key adds the dish as another
                // variant. The adapter then shows the sum over all variants, e.g. variants of 2
                // and 3 give 5.
                if (Global.CART_ITEM_QUANTITY.get(dish.getId()).containsKey(key)) {
                    Global.CART_ITEM_QUANTITY.get(dish.getId()).put(key, Global.CART_ITEM_QUANTITY.get(dish.getId()).get(key) + quantity);
                } else {
                    Global.CART_ITEM.get(dish.getId()).put(key, dish);
                    Global.CART_ITEM_QUANTITY.get(dish.getId()).put(key, quantity);
                }

                for (String k : Global.CART_ITEM_QUANTITY.get(dish.getId()).keySet()) {
                    totalOrder += Global.CART_ITEM_QUANTITY.get(dish.getId()).get(k);
                }
                adapter.setSelectorCount(totalOrder);
            } else {
                // First variant of this dish: each cart map gets a fresh inner map holding just
                // this key.
                LinkedHashMap<String, Integer> temp = new LinkedHashMap<>();
                LinkedHashMap<String, Dishes> dishes = new LinkedHashMap<>();
                dishes.put(key, dish);
                temp.put(key, quantity);
                Global.CART_ITEM.put(dish.getId(), dishes);
                Global.CART_ITEM_QUANTITY.put(dish.getId(), temp);
                adapter.setSelectorCount(quantity);
            }
            Analytics.sendFirebaseItemAnalytics("add_to_cart",restaurantDetail, dish,branchIndex,quantity);
            Analytics.sendMixPanelItemAnalytics("Add to Cart",restaurantDetail, dish,branchIndex,quantity);
        }
    }


}
