/*
 * Shows a payment method picker in an AlertDialog and reports the outcome through PaymentCallback.
 * showDialog fills a PaymentMethodAdapter with the allowed method codes and wires the cancel and
 * confirm buttons. Adapter selections arrive in onMethodSelected, which stores the code or, for -4
 * when Global.CARD_LIST has cards, hides this dialog and opens CardListDialog. Picking a card ends
 * in onPaymentSuccess, while cancelling the card list brings this same dialog back with nothing
 * selected. showDialog must run before any handler, since the handlers use the dialog it builds.
 */
package com.tordelio.eatmubarak.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.payment.CardResponse;
import com.tordelio.eatmubarak.utilities.Global;

import java.util.ArrayList;

public class PaymentMethodDialog implements View.OnClickListener, PaymentMethodAdapter.MethodSelectionListener, CardListDialog.CardSelectionListener {

    public interface PaymentCallback
    {
        void onPaymentSuccess(CardResponse.Data data);

        void onPaymentResult(boolean cancel, int paymentMethod);
    }

    public Activity activity;
    public PaymentMethodAdapter methodAdapter ;
    public AlertDialog dialog;
    /**
     * -5 means nothing is selected, and confirm refuses to proceed while it holds this value.
     */
    public int selectedMethod=-5;
    public PaymentCallback callback;

    public PaymentMethodDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog(ArrayList<Integer> allowedMethod)
    {
        View view= LayoutInflater.from(activity).inflate(R.layout.dialog_payment_method,null);
        Button btnCancel=view.findViewById(R.id.btn_cancel);
        Button btnConfirm=view.findViewById(R.id.btn_confirm);

        LinearLayoutManager layoutManager=new LinearLayoutManager(activity,RecyclerView.VERTICAL,false);
        RecyclerView recyclerView=view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        methodAdapter=new PaymentMethodAdapter(allowedMethod);
        methodAdapter.setListener(this);
        recyclerView.setAdapter(methodAdapter);

        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        dialog=new AlertDialog.Builder(activity).setView(view).create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // Cancel reports cancel=true with method -1, then closes the dialog.
            case R.id.btn_cancel:
                if(callback!=null)
                    callback.onPaymentResult(true,-1);
                dialog.dismiss();
                break;

            case R.id.btn_confirm:
                if(selectedMethod==-5)
                {
                    Toast.makeText(activity,"Select a payment method.",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(callback!=null)
                    callback.onPaymentResult(false,selectedMethod);
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onMethodSelected(int method) {
        //-4 opens the list of saved cards when there are any
        if(method==-4 && Global.CARD_LIST.size()>0)
        {
            CardListDialog listDialog=new CardListDialog(activity);
            listDialog.setListener(this);
            // The method dialog is only dismissed, not thrown away, so onCardResult can show it
            // again.
            dialog.dismiss();
            listDialog.showDialog(Global.CARD_LIST);
        }
        else
            selectedMethod=method;
    }

    @Override
    public void onCardResult(boolean cancel, CardResponse.Data mCard) {
        // On cancel, both the adapter's highlight and selectedMethod are reset, so confirm cannot
        // go through with the card entry still marked.
        if(cancel)
        {
            if(methodAdapter!=null)
                methodAdapter.clearSelection();
            selectedMethod=-5;
            dialog.show();
        }
        else
            if(callback!=null)
                callback.onPaymentSuccess(mCard);
    }

    public void setCallback(PaymentCallback callback) {
        this.callback = callback;
    }
}
