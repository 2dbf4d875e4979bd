/*
 * Collects the card holder name, card number, expiry month, expiry year and CVV, checks them on
 * the device, and sends them as an UPDATE_PAYER_DATA request for the SESSION_ID held in the
 * details map given to newInstance. onCreate restores that map from the arguments bundle.
 * onCreateView inflates the form, binds the fields and builds the progress HUD, and the continue
 * button drives onClick. RemoteApiClient answers through callBack: on code 50 with a non-empty
 * session, the card number is added to the same map and CardConfirmFragment is stacked on top; on
 * code 0 the message is shown as a toast.
 */
package com.tordelio.eatmubarak.api;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.helper.EventBus_Poster;
import com.tordelio.eatmubarak.helper.EventBus_Singleton;
import com.tordelio.eatmubarak.models.payment.PayerDataRequest;
import com.tordelio.eatmubarak.models.payment.PayerDataResponse;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CardDetailFragment extends Fragment implements View.OnClickListener, RemoteApiClient.ResponseCallback, ActionMode.Callback {

    /**
     * Shared order details, replaced in onCreate by the map from the arguments. It must carry
     * SESSION_ID for the request, and it is passed on to the confirmation screen with CARD_NUM
     * added.
     */
    public HashMap<String,String>details=new LinkedHashMap<>();
    public EditText cardNameField,cardNumberField,expiryMonthField,expiryYearField,cvvField;
    /**
     * Spinner that the user cannot cancel, created in onCreateView and shown while the payer data
     * request runs; only the dismiss calls in callBack close it.
     */
    public KProgressHUD progressHud;

    /**
     * Stores the map in the arguments bundle under DETAIL, so onCreate can read it back, also when
     * the system recreates the fragment.
     */
    public static CardDetailFragment newInstance(HashMap<String,String>details) {

        Bundle args = new Bundle();
         CardDetailFragment fragment = new  CardDetailFragment();
        args.putSerializable("DETAIL",details);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void callBack(int callBack, Object message) {
        // The response can arrive after the fragment has been detached; without an activity there
        // is no context for the toasts or the fragment manager, so the result is dropped.
        if(getActivity()==null)
            return;
        switch (callBack)
        {
            // Success code: the message is expected to be a PayerDataResponse, and only a
            // non-empty session counts as accepted. A failed cast falls into the catch and shows
            // the generic error.
            case 50:
                try {
                    progressHud.dismiss();
                    PayerDataResponse payerDataResponse = (PayerDataResponse) message;
                    if(payerDataResponse!=null && !TextUtils.isEmpty(payerDataResponse.getSession()))
                    {
                        details.put("CARD_NUM",cardNumberField.getText().toString());
                        FragmentTransaction transaction=getFragmentManager().beginTransaction();
                        // The back stack entry, and add rather than replace, keep this form
                        // beneath the confirmation screen, so pressing back returns to the
                        // filled-in fields.
                        transaction.addToBackStack("CardDetailFragment");
                        transaction.add(R.id.frameLayout,CardConfirmFragment.createInstance(details));
                        // commitAllowingStateLoss lets the commit go ahead even if the activity
                        // has already saved its state, which a late network response can run into.
                        transaction.commitAllowingStateLoss();
                    }
                    else
                        Toast.makeText(getActivity(),"Sorry, we couldn't process your request at the moment.",Toast.LENGTH_LONG).show();
                }
                catch (Exception ex)
                {
                    progressHud.dismiss();
                    Toast.makeText(getActivity(),"Some error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                }
                break;

            // Failure code: the message is expected to be a String holding the error text, and it
            // is shown as it is.
            case 0:
                try {
                    progressHud.dismiss();
                    Toast.makeText(getActivity(),(String)message,Toast.LENGTH_LONG).show();
                }
                catch (Exception ex)
                {
                    progressHud.dismiss();
                    Toast.makeText(getActivity(), "Some error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Returning false here stops the text-selection action mode, so the expiry month and year
     * fields, which register this callback in bindViews, get no cut, copy or paste menu.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_continue:

                // All five fields must be non-empty before any of the length or value checks run.
                if(TextUtils.isEmpty(cardNameField.getText())||TextUtils.isEmpty(cardNumberField.getText())||
                        TextUtils.isEmpty(expiryMonthField.getText())||TextUtils.isEmpty(expiryYearField.getText())||
                        TextUtils.isEmpty(cvvField.getText())
                ) {
                    Toast.makeText(getContext(), "Field cannot be left empty", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only lower bounds are checked. A 16-character number passes, a 15-character one
                // is rejected, and this code sets no upper limit.
                if(cardNumberField.getText().toString().length()<16)
                {
                    Toast.makeText(getContext(),"Incorrect card number.",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(cvvField.getText().toString().length()<3)
                {
                    Toast.makeText(getContext(),"Incorrect cvv code.",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The month is parsed as an integer and only values above 12 are rejected; for
                // example 13 fails, while 07 parses to 7 and passes.
                if(Integer.parseInt(expiryMonthField.getText().toString())>12)
                {
                    Toast.makeText(getContext(),"Incorrect value of month.",Toast.LENGTH_SHORT).show();
                    return;
                }

                //show progress dialog
                progressHud.show();
                //create request to update the payer data
                PayerDataRequest payerDataRequest=new PayerDataRequest();
                // The request nests the card and its expiry as sourceOfFunds.provided.card, plus a
                // device entry whose browser is set to Android; the objects are linked from the
                // innermost outward below.
                payerDataRequest.setApiOperation("UPDATE_PAYER_DATA");

                PayerDataRequest.Device device=new PayerDataRequest.Device();
                device.setBrowser("Android");
                payerDataRequest.setDevice(device);

                PayerDataRequest.SourceOfFunds sourceOfFunds=new PayerDataRequest.SourceOfFunds();

                PayerDataRequest.Provided provided=new PayerDataRequest.Provided();

                PayerDataRequest.Card card=new PayerDataRequest.Card();

                card.setNameOnCard(cardNameField.getText().toString());
                card.setNumber(cardNumberField.getText().toString());
                card.setSecurityCode(cvvField.getText().toString());

                PayerDataRequest.Expiry expiry=new PayerDataRequest.Expiry();
                expiry.setMonth(expiryMonthField.getText().toString());
                expiry.setYear(expiryYearField.getText().toString());

                card.setExpiry(expiry);
                provided.setCard(card);
                sourceOfFunds.setProvided(provided);
                payerDataRequest.setSourceOfFunds(sourceOfFunds);

                // A new client is made for each click, with this fragment as listener, so the
                // result comes back through callBack.
                RemoteApiClient mRemoteApiClient = new RemoteApiClient();
                mRemoteApiClient.setListener(this);
                mRemoteApiClient.fetchPayerData(details.get("SESSION_ID"),payerDataRequest);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the field's default empty map with the one stored by newInstance.
        details= (HashMap<String, String>) getArguments().getSerializable("DETAIL");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root=inflater.inflate(R.layout.fragment_card_detail,container,false);
        //ask the activity to hide its toolbar
        EventBus_Singleton.getInstance().post(new EventBus_Poster("ToolBarGone"));

        bindViews(root);

        // Built once for each view; because the user cannot cancel it, it stays visible until
        // callBack dismisses it.
        progressHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        return root;
    }

    /**
     * Finds the form fields and the continue button in the inflated layout; this must run before
     * onClick or callBack read the fields. The expiry fields get this fragment as their selection
     * action mode callback.
     */
    public final void bindViews(View root)
    {
        cardNameField=root.findViewById(R.id.editText_name);
        cardNumberField=root.findViewById(R.id.editText_number);
        expiryMonthField=root.findViewById(R.id.editText_month);
        expiryYearField=root.findViewById(R.id.editText_year);
        cvvField=root.findViewById(R.id.editText_cvv);

        Button continueButton=root.findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(this);

        expiryMonthField.setCustomSelectionActionModeCallback(this);
        expiryYearField.setCustomSelectionActionModeCallback(this);
    }
}
