/*
 * Lists the user's saved cards and lets each one be deleted after a confirm dialog. The list lives
 * in the static Global.CARD_LIST. The fetch reply (task 55) replaces it on a "200" status, the
 * delete reply (task 56) removes the chosen card, and showCards redraws every row from it.
 * deletedCard holds the card chosen in the dialog until the delete reply arrives. A blocking
 * progress HUD covers each request and is dismissed by callBack.
 */
package com.tordelio.eatmubarak.api;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.helper.iosdialog.IOSDialog;
import com.tordelio.eatmubarak.models.payment.CardResponse;
import com.tordelio.eatmubarak.models.payment.DeleteCardResponse;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.Utility;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;

/**
 * The saved cards, each with a delete button.
 */
public class PaymentFragment extends Fragment implements RemoteApiClient.ResponseCallback {

    public KProgressHUD progressHud;
    public RemoteApiClient presenter;
    public LinearLayout cardLayout;
    public TextView emptyText;
    public CardResponse.Data deletedCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_saved_list, container, false);
        Utility.setTitleBar("Payment Methods", false);
        cardLayout = rootView.findViewById(R.id.layout_items);
        emptyText = rootView.findViewById(R.id.text_empty);

        presenter = new RemoteApiClient();
        presenter.setListener(this);
        // The reply comes back through callBack with task code 55.
        presenter.fetchCardsChecked();
        progressHud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Please wait").setCancellable(false).setAnimationSpeed(2).setDimAmount(0.5f);
        progressHud.show();
        return rootView;
    }

    public final void showCards() {
        // Rows are cleared and rebuilt from the global list, so after each call the rows match it.
        cardLayout.removeAllViews();
        for (final CardResponse.Data card : Global.CARD_LIST) {
            // CardListDialog.addCardRow adds the row to cardLayout and returns it; the row's
            // delete button is made visible here.
            View delete = CardListDialog.addCardRow(getActivity(), cardLayout, card).findViewById(R.id.btn_delete);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRemoveDialog(card);
                }
            });
        }
        emptyText.setText("You haven't saved any card as yet.");
        emptyText.setVisibility(Global.CARD_LIST.size() == 0 ? View.VISIBLE : View.GONE);
    }

    public final void showRemoveDialog(final CardResponse.Data card) {
        // "Yes" stores the card, sends the delete by the card's token and shows the HUD. "No" has
        // no listener, so it only closes the dialog.
        new IOSDialog.Builder(getContext())
                .setTitle("Remove")
                .setMessage("Do you want to remove this card?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface anInterface, int i) {
                        deletedCard = card;
                        presenter.deleteCard(card.getToken());
                        progressHud.show();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    @Override
    public void callBack(int taskName, Object taskResult) {
        if (getActivity() == null)
            return;

        progressHud.dismiss();
        try {
            switch (taskName) {
                case 55:
                    CardResponse cardResponse = (CardResponse) taskResult;
                    if (cardResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                        // A fresh list replaces the global one only on "200"; otherwise the cards
                        // already held are shown again.
                        Global.CARD_LIST = new ArrayList<>();
                        Global.CARD_LIST.addAll(cardResponse.getResponse().getData());
                    }
                    showCards();
                    break;
                case 56:
                    DeleteCardResponse deleteCardResponse = (DeleteCardResponse) taskResult;
                    if (deleteCardResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                        // The removed object is the very one the row was built from, so remove
                        // finds it as long as the list has not been replaced since.
                        Global.CARD_LIST.remove(deletedCard);
                        showCards();
                    } else {
                        Toast.makeText(getActivity(), "Some error occurred, please try again later.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Code 0 carries a message string, which is shown as it is.
                case 0:
                    Toast.makeText(getActivity(), (String) taskResult, Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
        }
    }
}
