/*
 * Runs the dialog where a customer picks options for one dish, keeps a running price and quantity,
 * and hands the configured dish back through DishSelectionListener. The dish's own option list
 * stays the full catalog. dishOptions is a parsed copy whose sub-option lists are emptied, then
 * refilled with chosen sub-options, so a non-empty list there means that option is chosen. Options
 * linked to a parent only offer sub-options tied to the parent's choice, and changing a parent
 * clears its stale dependents. Prices per option sit in selectedPrices, and their sum times
 * quantity is the shown total.
 */
package com.tordelio.eatmubarak.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.order.DishOptions;
import com.tordelio.eatmubarak.models.order.DishSubOptions;
import com.tordelio.eatmubarak.models.order.Dishes;
import com.tordelio.eatmubarak.parsers.DishParser;
import com.tordelio.eatmubarak.utilities.ValueSelector;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DishOptionsDialog implements OptionsAdapter.OptionClickListener,
        View.OnClickListener, DishSubOptionDialog.OptionSelectionListener, ValueSelector.CounterChangeListener {

    public Activity activity;
    public Dishes dish;
    /**
     * Same order and ids as the catalog list, but each entry's sub-option list holds only what was
     * chosen for it.
     */
    public ArrayList<DishOptions> dishOptions = new ArrayList<>();
    /**
     * onOptionClick dismisses it while a sub-option dialog is open, and onOptionsSelected shows it
     * again.
     */
    public AlertDialog dialog;
    public OptionsAdapter adapter;
    public DishSelectionListener listener;
    /**
     * Holds one price per chosen option id, taken from the first chosen sub-option, plus a "-1"
     * entry for fixed-price dishes; calculateTotal sums them as the unit price.
     */
    public LinkedHashMap<String, Float> selectedPrices = new LinkedHashMap<>();
    /**
     * Ids of options that have a chosen sub-option, kept without duplicates;
     * areRequiredOptionsSelected checks required options against it.
     */
    public ArrayList<String> selectedIds = new ArrayList<>();
    public TextView totalPriceView;
    public ValueSelector selector;
    /**
     * 0 means the required choices are not complete yet, and the counter buttons refuse to change
     * it while it is 0.
     */
    public int quantity = 0;

    public DishOptionsDialog(Activity activity, Dishes dish) {
        this.activity = activity;
        this.dish = dish;

        // Round-trips the catalog through a Gson tree and DishParser, so that emptying the parsed
        // options' sub-options below leaves the dish's own list intact.
        Gson gson = new Gson();
        JsonElement element = gson.toJsonTree(dish.getDishOptions());
        DishParser parser = new DishParser();
        dishOptions = parser.parseOptionElement(element);

        clearSubOptions();
    }

    public void showOptionsDialog(){
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_order_options, null, false);
        TextView name = view.findViewById(R.id.text_item_name);
        TextView price = view.findViewById(R.id.text_price);
        totalPriceView = view.findViewById(R.id.text_total_price);
        Button cancel = view.findViewById(R.id.btn_cancel);
        Button ok = view.findViewById(R.id.btn_add);
        selector = view.findViewById(R.id.selector);
        selector.setOnCountListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        RecyclerView rv = view.findViewById(R.id.recyclerView);
        rv.setLayoutManager(manager);
        adapter = new OptionsAdapter(activity, dish.getDishOptions(), dishOptions);
        adapter.setListener(this);
        rv.setAdapter(adapter);

        name.setText(dish.getName());
        // The "-1" entry holds the dish's own price when it has no base price
        if(Float.parseFloat(dish.getDiscountPrice()) > 0){
            if(Float.parseFloat(dish.getBaseprice()) <= 0) {
                price.setText("Rs. " + dish.getDiscountPrice());
                selectedPrices.put("-1", Float.parseFloat(dish.getDiscountPrice()));
                quantity = 1;
                selector.setCount(1);
            }
            else
                price.setText("from Rs. " + dish.getDiscountPrice());
        }else if(Float.parseFloat(dish.getBaseprice()) > 0)
            price.setText("from Rs. " + dish.getBaseprice());
        else{
            price.setText("Rs. " + dish.getPrice());
            selectedPrices.put("-1", Float.parseFloat(dish.getPrice()));
            quantity = 1;
            selector.setCount(1);
        }
        // Shows the unit total without quantity, e.g. a fixed 250 shows "250.0".
        totalPriceView.setText(String.valueOf(calculateTotal()));

        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);

        dialog = new AlertDialog.Builder(activity).setView(view).create();
        dialog.show();
    }

    @Override
    public void onOptionClick(String id) {

        Gson gson = new Gson();
        DishOptions arrayOption = new DishOptions();
        // Copies the clicked option from the catalog, so the filtering below does not shrink the
        // dish's own sub-option list; if no id matches, the empty DishOptions is used.
        for(DishOptions op : dish.getDishOptions()) {
            if (id.equalsIgnoreCase(op.getId())) {
                JsonObject object = (JsonObject) gson.toJsonTree(op);
                DishParser parser = new DishParser();
                arrayOption = parser.parseOption(object);
                break;
            }
        }

        int linked_suboption = 1;
        String optionName = "";
        // A positive linked_option names a parent option whose choice this option depends on.
        if(Integer.parseInt(arrayOption.getLinked_option()) > 0) {

            for (DishOptions option : dishOptions) {
                if (arrayOption.getLinked_option().equalsIgnoreCase(option.getId())) {

                    // The parent has nothing chosen yet, so the sub-option dialog is refused and
                    // the parent's name goes into the toast.
                    if(option.getDishSubOptions().size() == 0){
                        linked_suboption = 0;
                        optionName = option.getName();
                        continue;
                    }

                    ArrayList<DishSubOptions> filtered_suboptions = new ArrayList<>();
                    // Keeps only sub-options whose linked_suboption matches one of the parent's
                    // chosen sub-option ids; e.g. with parent choice "12", child sub-options
                    // linked to "11" are dropped and those linked to "12" stay.
                    for (DishSubOptions subOption : option.getDishSubOptions()) {
                        filtered_suboptions.addAll(filterSubOptionsByLink(arrayOption.getDishSubOptions(), subOption.getId()));
                    }
                    arrayOption.setDishSubOptions(filtered_suboptions);
                }
            }
        }

        if(linked_suboption == 1) {
            DishSubOptionDialog dialog = new DishSubOptionDialog(activity, arrayOption);
            dialog.setListener(this);
            // Hides this dialog while the sub-option dialog is up; onOptionsSelected shows it
            // again whether or not the choice was cancelled.
            this.dialog.dismiss();
            dialog.show2();
        }else
            Toast.makeText(activity, "First Select " + optionName, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds and returns a new list, leaving the input unchanged.
     */
    public final ArrayList<DishSubOptions> filterSubOptionsByLink(ArrayList<DishSubOptions> subOptions, String linkedSubOptionId){

        ArrayList<DishSubOptions> filter = new ArrayList<>();
        for(DishSubOptions subOption : subOptions){
            if(subOption.getLinked_suboption().equalsIgnoreCase(linkedSubOptionId))
                filter.add(subOption);
        }

        return filter;
    }

    /**
     * Unlike filterSubOptionsByLink, this removes the non-matching entries from the given list
     * itself and returns that same list. Callers must therefore pass a copy, as
     * areRequiredOptionsSelected does via findOptionById.
     */
    public final ArrayList<DishSubOptions> retainSubOptionsForLink(ArrayList<DishSubOptions> subOptions, String linkedSubOptionId){

        ArrayList<DishSubOptions> filter = new ArrayList<>();
        for(DishSubOptions subOption : subOptions){
            if(!subOption.getLinked_suboption().equalsIgnoreCase(linkedSubOptionId))
                filter.add(subOption);
        }

        subOptions.removeAll(filter);

        return subOptions;
    }

    /**
     * Empties every working option's sub-options, so these lists only ever hold chosen entries;
     * removing and re-adding at index i keeps the same object in the same place.
     */
    public final void clearSubOptions(){
        for(int i = 0; i < dishOptions.size(); i++) {
            DishOptions option = dishOptions.get(i);
            option.setDishSubOptions(new ArrayList<DishSubOptions>());
            dishOptions.remove(i);
            dishOptions.add(i, option);
        }
    }

    /**
     * Adds the tax price of each option's first chosen sub-option to the dish's tax and writes the
     * sum back, e.g. dish tax "10" with chosen taxes "2" and "3" becomes "15.0". Because it adds
     * to the stored value, it runs once, right before the dialog closes.
     */
    public final void updateTaxPrice(){

        float totalTax = 0;
        for(DishOptions op : dishOptions){
            if(op.getDishSubOptions().size() > 0) {
                totalTax = totalTax + Float.parseFloat(op.getDishSubOptions().get(0).getTaxPrice());
            }
        }

        totalTax = totalTax + Float.parseFloat(dish.getTaxPrice());

        dish.setTaxPrice(String.valueOf(totalTax));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_add : {

                if (!areRequiredOptionsSelected()) {
                    Toast.makeText(activity, "Select required options.", Toast.LENGTH_SHORT).show();
                    break;
                }

                // Stores the unit price with option prices included but without quantity, which
                // goes to the listener separately; a discounted dish gets the same value as its
                // discount price.
                dish.setPrice(String.valueOf(calculateTotal()));
                if(Float.parseFloat(dish.getDiscountPrice()) > 0)
                    dish.setDiscountPrice(String.valueOf(calculateTotal()));
                updateTaxPrice();
                // From here on, the dish carries only the chosen sub-options instead of the full
                // catalog.
                dish.setDishOptions(dishOptions);

                if(listener != null)
                    listener.onDishSelected(false, dish, quantity);

                dialog.dismiss();
                break;
            }

            case R.id.btn_cancel : {

                // Cancel reports a null dish and a quantity of 0.
                if(listener != null)
                    listener.onDishSelected(true, null, 0);

                dialog.dismiss();
                break;
            }
        }
    }

    @Override
    public void onClickButton(boolean increase) {
        // The counter stays locked at 0 until the required choices set quantity to 1, and
        // decreasing stops at 1.
        if(quantity == 0){
            Toast.makeText(activity, "Select required options.", Toast.LENGTH_SHORT).show();
            return;
        }

        if(increase) {
            selector.countUp();
        }else if(quantity > 1) {
            selector.countDown();
        }
    }

    @Override
    public void onCounterChanged(String count) {
        // count must be an integer string; the total is unit price times quantity, e.g. 300 with
        // count "2" shows "600.0".
        quantity = Integer.parseInt(count);
        totalPriceView.setText(String.valueOf(calculateTotal() * quantity));
    }

    @Override
    public void onOptionsSelected(boolean cancelled, String id, ArrayList<DishSubOptions> selectedOptions) {
        if(!cancelled) {
            // Only the first chosen sub-option's price counts for an option, and a later choice
            // for the same id replaces the earlier price.
            selectedPrices.put(id, Float.parseFloat(selectedOptions.get(0).getPrice()));
            totalPriceView.setText(String.valueOf(calculateTotal() * quantity));
            if(!selectedIds.contains(id))
                selectedIds.add(id);
            for(DishOptions op : dishOptions) {
                if (id.equalsIgnoreCase(op.getId())){
                    op.setDishSubOptions(selectedOptions);
                    break;
                }
            }

            // Runs after the new choice is stored, so dependents linked to the parent's previous
            // choice are cleared.
            removeUnlinkedOptions(dishOptions);

            // The first time all required options are chosen, quantity moves from 0 to 1.
            if(areRequiredOptionsSelected() && quantity == 0){
                quantity = 1;
                selector.setCount(1);
            }

            adapter.updateOptions(dish.getDishOptions(), dishOptions);

        }

        dialog.show();
    }

    /**
     * Returns a parsed copy of the catalog option, or an empty DishOptions when no id matches, so
     * callers may change the result.
     */
    public final DishOptions findOptionById(String id){
        for(DishOptions op : dish.getDishOptions()) {
            if (op.getId().equalsIgnoreCase(id)) {
                Gson gson = new Gson();
                JsonObject object = (JsonObject) gson.toJsonTree(op);
                DishParser parser = new DishParser();
                DishOptions arrayOption = parser.parseOption(object);
                return arrayOption;
            }
        }

        return new DishOptions();
    }

    /**
     * Repeats the parent filtering of onOptionClick, then returns the id of the parent's chosen
     * sub-option that the first remaining child sub-option links to. It returns "" when the parent
     * has no choice yet or no child sub-option matches it.
     */
    public final String findLinkedSubOptionId(String id){

        Gson gson = new Gson();
        DishOptions arrayOption = new DishOptions();
        for(DishOptions op : dish.getDishOptions()) {
            if (id.equalsIgnoreCase(op.getId())) {
                JsonObject object = (JsonObject) gson.toJsonTree(op);
                DishParser parser = new DishParser();
                arrayOption = parser.parseOption(object);
                break;
            }
        }

        boolean linked_suboption = true;
        if(Integer.parseInt(arrayOption.getLinked_option()) > 0) {

            for (DishOptions option : dishOptions) {
                if (arrayOption.getLinked_option().equalsIgnoreCase(option.getId())) {

                    if(option.getDishSubOptions().size() == 0){
                        linked_suboption = false;
                        continue;
                    }

                    ArrayList<DishSubOptions> filtered_suboptions = new ArrayList<>();
                    for (DishSubOptions subOption : option.getDishSubOptions()) {
                        filtered_suboptions.addAll(filterSubOptionsByLink(arrayOption.getDishSubOptions(), subOption.getId()));
                    }
                    arrayOption.setDishSubOptions(filtered_suboptions);
                }
            }
        }

        if(linked_suboption && arrayOption.getDishSubOptions().size() > 0){
            String linkedOptionId = arrayOption.getLinked_option();
            for(DishOptions op: dishOptions){
                if(op.getId().equalsIgnoreCase(linkedOptionId) && op.getDishSubOptions().size() > 0){
                    for (DishSubOptions subOptions : op.getDishSubOptions()){
                        if(subOptions.getId().equalsIgnoreCase(arrayOption.getDishSubOptions().get(0).getLinked_suboption())){
                            return subOptions.getId();
                        }
                    }
                }
            }
        }

        return "";
    }

    public void setListener(DishSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Sums all entries, e.g. {"-1": 250, "7": 50} gives 300.0; with nothing chosen and no fixed
     * price the result is 0.
     */
    public final float calculateTotal() {

        float totalPrice = 0;
        for(String option_id : selectedPrices.keySet()) {
            float price = selectedPrices.get(option_id);
            totalPrice = totalPrice + price;
        }

        return totalPrice;
    }


    // Clears selections of linked options whose linked sub-option is not (or no longer) selected
    public final void removeUnlinkedOptions(ArrayList<DishOptions> options){

        // A dependent option is marked for clearing when it has no choice, or when no option's
        // chosen sub-options include the id its first choice links to.
        ArrayList<DishOptions> removeOptions = new ArrayList<>();
        for(DishOptions op : options){

            if(Integer.parseInt(op.getLinked_option()) > 0){

                boolean keepOption = false;
                if(op.getDishSubOptions().size() > 0) {
                    for (DishOptions mainOp : options) {
                        if (mainOp.getDishSubOptions().size() > 0) {
                            for (DishSubOptions subOp : mainOp.getDishSubOptions()) {
                                if (subOp.getId().equalsIgnoreCase(op.getDishSubOptions().get(0).getLinked_suboption())) {
                                    keepOption = true;

                                    // It is also marked when its parent is already marked, found
                                    // by matching first chosen sub-option ids, so removals cascade
                                    // down a chain. This only catches parents marked earlier in
                                    // the list, because marked options keep their sub-options
                                    // until the loop below.
                                    for(DishOptions removed : removeOptions){
                                        if(mainOp.getDishSubOptions().size() > 0 && removed.getDishSubOptions().size() > 0) {
                                            if (removed.getDishSubOptions().get(0).getId().equalsIgnoreCase(mainOp.getDishSubOptions().get(0).getId())) {
                                                keepOption = false;
                                                break;
                                            }
                                        }
                                    }

                                    break;
                                }
                            }
                        }
                    }
                }


                if(!keepOption)
                    removeOptions.add(op);
            }
        }

        // For each marked option, drop its choice, price and id; if a required option is then
        // unchosen, quantity and the counter go back to 0.
        for(DishOptions op : removeOptions){
            op.setDishSubOptions(new ArrayList<DishSubOptions>());
            if(selectedPrices.containsKey(op.getId()))
                selectedPrices.remove(op.getId());
            if(selectedIds.contains(op.getId()))
                selectedIds.remove(op.getId());

            if(!areRequiredOptionsSelected()) {
                quantity = 0;
                selector.setCount(0);
            }

            totalPriceView.setText(String.valueOf(calculateTotal() * quantity));
        }
    }

    /**
     * A required option ("1") counts as done when it is in selectedIds. A dependent required
     * option also passes when its parent has no choice yet or the parent's choice offers nothing
     * for it, so it cannot block adding the dish.
     */
    public final boolean areRequiredOptionsSelected(){
        boolean checked = true;

        for(DishOptions op : dishOptions){

            if(op.getRequired().equalsIgnoreCase("1")){

                if(!selectedIds.contains(op.getId())){

                    if(Integer.parseInt(op.getLinked_option()) > 0) {

                        String linkedSuboptionId = findLinkedSubOptionId(op.getId());

                        if(TextUtils.isEmpty(linkedSuboptionId))
                            continue;

                        DishOptions dishOp = findOptionById(op.getId());
                        ArrayList<DishSubOptions> filteredSubOptions = retainSubOptionsForLink(dishOp.getDishSubOptions(), linkedSuboptionId);

                        // Nothing to choose for the selected parent sub-option
                        if(filteredSubOptions.size() <= 0)
                            continue;
                    }

                    checked = false;
                    break;
                }
            }
        }

        return checked;
    }

    public interface DishSelectionListener{
        void onDishSelected(boolean cancelled, Dishes dish, int quantity);
    }
}
