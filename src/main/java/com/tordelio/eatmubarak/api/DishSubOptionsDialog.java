/*
 * Builds one label per cart variant of the dish from the shared Global cart maps and shows them in
 * a list dialog. A pick lowers that variant's count in place and drops the variant from both maps
 * at zero. CART_ITEM_QUANTITY holds the counts and CART_ITEM holds the chosen options; both are
 * keyed by dish id, then by the same variant key. The listener, if set, gets the sum of the
 * remaining counts.
 */
package com.tordelio.eatmubarak.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tordelio.eatmubarak.models.order.DishOptions;
import com.tordelio.eatmubarak.models.order.DishSubOptions;
import com.tordelio.eatmubarak.models.order.Dishes;
import com.tordelio.eatmubarak.utilities.Global;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Asks which cart variant (chosen options) of a dish loses one unit, takes it from the cart and
 * reports the dish's new total.
 */
public class DishSubOptionsDialog {
    public Activity activity;
    public Dishes dish;
    public DishSubOptionsListener listener;

    public interface DishSubOptionsListener {
        void removeFromCart(Dishes dish, int quantity);
    }

    public DishSubOptionsDialog(Activity activity, Dishes dish) {
        this.activity = activity;
        this.dish = dish;
    }

    public void showDialog() {
        final LinkedHashMap<String, Integer> variants = Global.CART_ITEM_QUANTITY.get(dish.getId());
        // The keys are copied to a list so a tapped index maps back to its key. The order is the
        // map's insertion order, the same order used for labels.
        final ArrayList<String> keys = new ArrayList<>(variants.keySet());
        String[] labels = new String[keys.size()];
        for (int i = 0; i < keys.size(); i++) {
            CharSequence label = "";
            for (DishOptions option : Global.CART_ITEM.get(dish.getId()).get(keys.get(i)).getDishOptions()) {
                for (DishSubOptions subOption : option.getDishSubOptions()) {
                    // Joins every sub-option name of every option with ", ". For example,
                    // sub-options "Large" and "Cheese" with a count of 2 give "Large, Cheese  x2".
                    label = TextUtils.concat(label, label.length() > 0 ? ", " : "", subOption.getName());
                }
            }
            labels[i] = label + "  x" + variants.get(keys.get(i));
        }

        new AlertDialog.Builder(activity)
                .setTitle("Remove one " + dish.getName())
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        String key = keys.get(which);
                        if (variants.get(key) > 1) {
                            // variants is the map stored in Global, so this edit changes the cart
                            // directly.
                            variants.put(key, variants.get(key) - 1);
                        } else {
                            variants.remove(key);
                            Global.CART_ITEM.get(dish.getId()).remove(key);
                        }
                        // With counts 2 and 1, removing the 1 gives a total of 2; removing the
                        // last variant gives 0.
                        int total = 0;
                        for (int count : variants.values()) {
                            total += count;
                        }
                        if (listener != null)
                            listener.removeFromCart(dish, total);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public void setListener(DishSubOptionsListener listener) {
        this.listener = listener;
    }
}
