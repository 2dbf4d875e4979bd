/*
 * Shows a dialog that lists the sub-options of one dish option in a RecyclerView and reports the
 * user's choice to an OptionSelectionListener. show2 builds and shows the dialog and creates the
 * adapter, so it must run before any button click reaches onClick, which uses both fields. Cancel
 * reports isCross true with the option id and a null list. Confirm reports false with the
 * adapter's selected items, but only after they pass a non-empty check and the minimum count
 * check.
 */
package com.tordelio.eatmubarak.api;

import android.app.Activity;
import android.app.AlertDialog;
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

import java.util.ArrayList;

public class DishSubOptionDialog implements View.OnClickListener {
    public Activity activity;
    public DishOptions options;
    public AlertDialog dialog;

    public interface OptionSelectionListener{
        void onOptionsSelected(boolean isCross, String id, ArrayList<DishSubOptions> options);
    }

    public OptionSelectionListener listener;

    public DishSubOptionDialog(Activity activity, DishOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public OrderSubOptionAdapter adapter;
    public void show2(){
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_order_sub_option, null);
        TextView optionText = (TextView) dialogView.findViewById(R.id.text_option);
        TextView optionTextHeading = (TextView) dialogView.findViewById(R.id.text_heading);
        Button cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
        Button confirmButton = (Button) dialogView.findViewById(R.id.btn_confirm);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new OrderSubOptionAdapter(activity,options);
        recyclerView.setAdapter(adapter);

        optionText.setText(options.getName());
        // The heading text changes only when multiselect is "1"; otherwise the layout's own
        // heading text stays.
        if (options.getMultiselect().equalsIgnoreCase("1"))
            optionTextHeading.setText("You may select multiple options");

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity).
                setView(dialogView);

        dialog = builder.create();
        dialog.show();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:{
                if (listener!=null){
                    listener.onOptionsSelected(true,options.getId(),null);
                }
                // The dialog closes whether or not a listener is set.
                dialog.dismiss();
                break;
            }
            case R.id.btn_confirm: {
                ArrayList<DishSubOptions> selectedOptions = adapter.getSelectedItems();
                // An empty selection is refused even when the minimum count is zero.
                if (selectedOptions.size()==0){
                    Toast.makeText(activity,"Select an option.",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The minimum arrives as a string and is parsed on each confirm; with a minimum of
                // "2" and one item chosen, the toast asks for at least 2 and the dialog stays
                // open.
                if (selectedOptions.size()<Integer.parseInt(options.getMin_multi_select_count())){
                    Toast.makeText(activity,"Please select at least "+options.getMin_multi_select_count()+" options.",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener!=null){
                    listener.onOptionsSelected(false,options.getId(),selectedOptions);
                }
                dialog.dismiss();
                break;
            }
        }
    }

    public void setListener(OptionSelectionListener listener) {
        this.listener = listener;
    }
}
