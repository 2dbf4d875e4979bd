/*
 * Builds a dialog from dialog_card_list with one row per saved card and routes every outcome
 * through report, which dismisses the dialog and then calls the listener. Card rows pass their own
 * card, while the two buttons share onClick, which tells them apart by view id. showDialog must
 * run before any report, because report dismisses the dialog field.
 */
package com.tordelio.eatmubarak.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.payment.CardResponse;
import com.tordelio.eatmubarak.utilities.Constant;

import java.util.ArrayList;

/**
 * Lists the saved cards. A tapped card is reported with cancel false, "Use a new card" with cancel
 * false and a null card, and Cancel with cancel true.
 */
public class CardListDialog implements View.OnClickListener {
    public Activity activity;
    /**
     * Null until showDialog creates it.
     */
    public AlertDialog dialog;
    public CardSelectionListener listener;

    public interface CardSelectionListener {
        void onCardResult(boolean cancel, CardResponse.Data card);
    }

    public CardListDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog(ArrayList<CardResponse.Data> cards) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_card_list, null);
        LinearLayout cardLayout = (LinearLayout) view.findViewById(R.id.layout_cards);
        for (final CardResponse.Data card : cards) {
            addCardRow(activity, cardLayout, card).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    report(false, card);
                }
            });
        }
        view.findViewById(R.id.btn_new_card).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);

        // Not cancelable, so back presses and outside taps cannot close it, and every exit goes
        // through report.
        dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        dialog.show();
    }

    /**
     * Adds one saved-card row (brand icon and number) to parent and returns it.
     */
    public static View addCardRow(Activity activity, ViewGroup parent, CardResponse.Data card) {
        View row = LayoutInflater.from(activity).inflate(R.layout.item_saved_card, parent, false);
        ((TextView) row.findViewById(R.id.text_card)).setText(card.getCard_num());
        // A brand missing from Constant.cardMap keeps the layout's default image.
        if (Constant.cardMap.containsKey(card.getBrand()))
            ((ImageView) row.findViewById(R.id.image_card)).setImageResource(Constant.cardMap.get(card.getBrand()));
        parent.addView(row);
        return row;
    }

    @Override
    public void onClick(View v) {
        // Any id other than btn_cancel, that is btn_new_card, reports cancel false with a null
        // card.
        report(v.getId() == R.id.btn_cancel, null);
    }

    public final void report(boolean cancel, CardResponse.Data card) {
        // The dialog closes before the listener runs, and it still closes when no listener is set.
        dialog.dismiss();
        if (listener != null)
            listener.onCardResult(cancel, card);
    }

    public void setListener(CardSelectionListener listener) {
        this.listener = listener;
    }
}
