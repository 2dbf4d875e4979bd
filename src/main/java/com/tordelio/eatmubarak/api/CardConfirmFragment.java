/*
 * Shows a masked card number and the amount, then runs a card payment as a chain of server calls
 * whose replies all arrive in callBack, tagged by apiType. Pressing confirm starts a 3-D Secure
 * enrollment check. An HTML challenge in that reply is shown in a ThreeDSecureFragment, whose
 * result comes back through onAuthenticationResult. From there each successful reply sends the
 * next request: process the authentication result, create a card token, authorize it, then confirm
 * the order. The details map supplies every id and amount, one progress indicator spans the whole
 * chain, and paymentSubmitted marks when failures mean a paid but unconfirmed order.
 */
package com.tordelio.eatmubarak.api;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.helper.EventBus_Poster;
import com.tordelio.eatmubarak.helper.EventBus_Singleton;
import com.tordelio.eatmubarak.helper.iosdialog.IOSDialog;
import com.tordelio.eatmubarak.models.order.ConfirmOrderResponse;
import com.tordelio.eatmubarak.models.payment.AuthorizeRequest;
import com.tordelio.eatmubarak.models.payment.AuthorizeResponse;
import com.tordelio.eatmubarak.models.payment.ConfirmDetailRequest;
import com.tordelio.eatmubarak.models.payment.ConfirmDetailResponse;
import com.tordelio.eatmubarak.models.payment.CreateTokenRequest;
import com.tordelio.eatmubarak.models.payment.CreateTokenResponse;
import com.tordelio.eatmubarak.models.payment.ProcessResultRequest;
import com.tordelio.eatmubarak.models.payment.ProcessResultResponse;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Implements ResponseCallback for the server replies and ThreeDsListener for the challenge result;
 * the click handler reacts only to btn_confirm.
 */
public class CardConfirmFragment extends Fragment implements View.OnClickListener,
        RemoteApiClient.ResponseCallback, ThreeDSecureFragment.ThreeDsListener {

    /**
     * Keys read here are CARD_NUM, AMOUNT, SESSION_ID, ORDER_ID, DELIVERY_TYPE and DELIVERY_TIME;
     * onCreate replaces this empty map with the one passed to createInstance.
     */
    public HashMap<String, String> details = new LinkedHashMap<>();
    /**
     * Created anew in each onCreateView with this fragment as listener, so every reply from the
     * calls below lands in callBack.
     */
    public RemoteApiClient presenter;
    /**
     * Built once per view and not cancellable by the user. It is shown on confirm, dismissed
     * before the 3-D Secure page and shown again in onAuthenticationResult. It is then dismissed
     * when the chain ends or fails.
     */
    public KProgressHUD progressHud;
    /**
     * Set just before confirmOrder is sent, after the payment has been authorized; from then on a
     * request failure (apiType 0) opens the error dialog instead of a toast.
     */
    public boolean paymentSubmitted = false;

    /**
     * Passes the details through the fragment arguments as a Serializable, so onCreate can read
     * them back even when the system recreates the fragment.
     */
    public static CardConfirmFragment createInstance(HashMap<String, String> details){
        CardConfirmFragment fragment = new CardConfirmFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("DETAIL", details);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unchecked cast that assumes createInstance was used; without arguments getArguments() is
        // null and this throws.
        details = (HashMap<String, String>) getArguments().getSerializable("DETAIL");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_card_confirm, container, false);

        EventBus_Singleton.getInstance().post(new EventBus_Poster("ToolBarGone"));

        presenter = new RemoteApiClient();
        presenter.setListener(this);

        bindViews(v);

        progressHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        return v;
    }

    public final void bindViews(View v){
        TextView number = v.findViewById(R.id.text_number);
        TextView amount = v.findViewById(R.id.text_amount);
        Button confirm = v.findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(this);

        String cardNum = details.get("CARD_NUM");
        // Keeps the first six and last four characters with six x's between, e.g.
        // "1234567890123456" gives "123456xxxxxx3456". The mask length is fixed whatever the card
        // length, and CARD_NUM must hold at least six characters or substring throws.
        CharSequence cardDisplay = TextUtils.concat(cardNum.substring(0, 6),"xxxxxx",
                cardNum.substring(cardNum.length()-4, cardNum.length()));
        number.setText(cardDisplay.toString());
        // The amount is shown exactly as the string passed in, with no formatting.
        amount.setText(details.get("AMOUNT"));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btn_confirm : {

                progressHud.setLabel("Please wait");
                progressHud.show();

                //check card for 3D secure enrollment
                ConfirmDetailRequest request = new ConfirmDetailRequest();
                // First step of the chain; its reply comes back as apiType 51.
                request.setApiOperation("CHECK_3DS_ENROLLMENT");

                ConfirmDetailRequest.DSecure dSecure = new ConfirmDetailRequest.DSecure();
                ConfirmDetailRequest.AuthenticationRedirect redirect = new ConfirmDetailRequest.AuthenticationRedirect();
                redirect.setResponseUrl(ApiServices.serverUrl("services/payment/redirect"));
                dSecure.setAuthenticationRedirect(redirect);
                request.set3DSecure(dSecure);

                ConfirmDetailRequest.Session session = new ConfirmDetailRequest.Session();
                session.setId(details.get("SESSION_ID"));
                request.setSession(session);

                ConfirmDetailRequest.Order order = new ConfirmDetailRequest.Order();
                order.setAmount(details.get("AMOUNT"));
                // The amount goes out as the string from details, and the currency is fixed to
                // "PKR" here and again in the authorization request.
                order.setCurrency("PKR");
                request.setOrder(order);

                // The 3-D Secure id is the order id with an "EM" prefix, e.g. ORDER_ID "123"
                // becomes "EM123"; the same prefixed id is reused when processing the result and
                // in set3DSecureId.
                presenter.confirmCardDetail("EM"+details.get("ORDER_ID"), request);

                break;
            }
        }
    }

    @Override
    public void callBack(int apiType, Object response) {
        // Replies can arrive after the fragment is detached; with no activity the toasts and
        // fragment transaction below cannot run, so the reply is dropped.
        if(getActivity() == null)
            return;

        switch (apiType){
            // 3D secure enrollment check
            case 51 : {
                // Each case catches every exception, so a wrong response type or a null field
                // anywhere in a reply ends in the generic error toast instead of a crash.
                try {
                    // Dismissed before either outcome, because either the 3-D Secure page takes
                    // over the screen or the chain stops here.
                    progressHud.dismiss();
                    ConfirmDetailResponse result = (ConfirmDetailResponse) response;
                    // Only a non-empty HTML body for the challenge lets the chain continue; a
                    // missing object at any level stops it with a toast.
                    if (result != null &&
                            result.get3DSecure() != null &&
                            result.get3DSecure().getAuthenticationRedirect() != null &&
                            result.get3DSecure().getAuthenticationRedirect().getSimple() != null &&
                            !TextUtils.isEmpty(result.get3DSecure().getAuthenticationRedirect().getSimple().getHtmlBodyContent())) {

                        ThreeDSecureFragment fragment = ThreeDSecureFragment.newInstance(
                                result.get3DSecure().getAuthenticationRedirect().getSimple().getHtmlBodyContent());
                        fragment.setListener(this);
                        FragmentManager fm = getFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        // Added on top of frameLayout and put on the back stack, so this fragment
                        // stays underneath to receive onAuthenticationResult and back returns
                        // here.
                        ft.addToBackStack("CardDetailFragment");
                        ft.add(R.id.frameLayout, fragment);
                        ft.commit();

                    } else {
                        Toast.makeText(getActivity(), "Sorry, we couldn't process your request at the moment.", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    progressHud.dismiss();
                    Toast.makeText(getActivity(), "Some error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            // 3D secure authentication result
            case 52 : {
                try {
                    ProcessResultResponse result = (ProcessResultResponse) response;
                    // Only the summary status AUTHENTICATION_SUCCESSFUL, in any letter case, goes
                    // on; the indicator stays shown and only its label changes.
                    if (result != null &&
                            result.get3DSecure() != null &&
                            !TextUtils.isEmpty(result.get3DSecure().getSummaryStatus()) &&
                            result.get3DSecure().getSummaryStatus().equalsIgnoreCase("AUTHENTICATION_SUCCESSFUL")) {

                        progressHud.setLabel("Creating Token");
                        CreateTokenRequest request = new CreateTokenRequest();
                        CreateTokenRequest.Session session = new CreateTokenRequest.Session();
                        // The token is built from the same card session that the enrollment check
                        // used.
                        session.setId(details.get("SESSION_ID"));
                        request.setSession(session);
                        CreateTokenRequest.SourceOfFunds sourceOfFunds = new CreateTokenRequest.SourceOfFunds();
                        sourceOfFunds.setType("CARD");
                        request.setSourceOfFunds(sourceOfFunds);

                        presenter.createPaymentToken(request);
                    }else {
                        progressHud.dismiss();
                        Toast.makeText(getActivity(), "Sorry, we couldn't process your request at the moment.", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    progressHud.dismiss();
                    Toast.makeText(getActivity(), "Some error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            // payment token created
            case 53 : {
                try {
                    CreateTokenResponse result = (CreateTokenResponse) response;
                    if (result != null &&
                            !TextUtils.isEmpty(result.getResult()) &&
                            result.getResult().equalsIgnoreCase("SUCCESS")) {

                        progressHud.setLabel("Authorizing Token");
                        AuthorizeRequest request = new AuthorizeRequest();
                        // Authorization refers to the 3-D Secure record by the same "EM"-prefixed
                        // id, while the token from the previous reply is the source of funds.
                        request.set3DSecureId("EM"+details.get("ORDER_ID"));
                        request.setApiOperation("AUTHORIZE");

                        AuthorizeRequest.SourceOfFunds funds = new AuthorizeRequest.SourceOfFunds();
                        funds.setToken(result.getToken());
                        request.setSourceOfFunds(funds);

                        AuthorizeRequest.Order order = new AuthorizeRequest.Order();
                        order.setAmount(details.get("AMOUNT"));
                        order.setCurrency("PKR");
                        request.setOrder(order);

                        // Unlike the 3-D Secure calls, this passes the plain order id; the reply
                        // arrives as apiType 54.
                        presenter.authorizePayment(details.get("ORDER_ID"), "1", request);
                    }else {
                        progressHud.dismiss();
                        Toast.makeText(getActivity(), "Sorry, we couldn't process your request at the moment.", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    progressHud.dismiss();
                    Toast.makeText(getActivity(), "Some error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            // payment authorized
            case 54 : {
                try {
                    AuthorizeResponse result = (AuthorizeResponse) response;
                    if (result != null &&
                            !TextUtils.isEmpty(result.getResult()) &&
                            result.getResult().equalsIgnoreCase("SUCCESS")) {

                        progressHud.setLabel("Confirming Payment");
                        paymentSubmitted = true;
                        // The response's toString() is appended after "Card Response: " as the
                        // note. A null transaction throws here and ends in the catch's toast, with
                        // paymentSubmitted already set.
                        presenter.confirmOrder(details.get("ORDER_ID"), result.getTransaction().getReceipt(), "Card Response: " + result.toString());
                    }else {
                        progressHud.dismiss();
                        Toast.makeText(getActivity(), "Sorry, we couldn't process your request at the moment.", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    progressHud.dismiss();
                    Toast.makeText(getActivity(), "Some error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            // order confirmation
            case 39 : {
                try{
                    progressHud.dismiss();
                    ConfirmOrderResponse result = (ConfirmOrderResponse) response;

                    // Only a status string equal to "200" counts as confirmed; any other status,
                    // or a null response or status that throws, opens the error dialog.
                    if(result.getResponse().getStatus().equalsIgnoreCase("200"))
                        showOrderConfirmation();
                    else
                        showPaymentErrorDialog();
                }catch (Exception e){
                    progressHud.dismiss();
                    showPaymentErrorDialog();
                }
                break;
            }

            // request failure, response holds the error message
            case 0 : {
                try{
                    progressHud.dismiss();
                    // Before authorization the server's message is shown as is; after it, the user
                    // is told the order was not confirmed after payment.
                    if(paymentSubmitted){
                        showPaymentErrorDialog();
                    }else
                        Toast.makeText(getActivity(), (String)response, Toast.LENGTH_LONG).show();
                }catch (Exception e){
                    progressHud.dismiss();
                    Toast.makeText(getActivity(), "Some error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    public final void showPaymentErrorDialog(){
        // Not cancellable by back or an outside touch. Ok sets CartFragment.orderSentFlag and
        // posts "PopBackToMain" on the event bus, while Cancel only closes the dialog and leaves
        // the user on this screen.
        new IOSDialog.Builder(getContext())
                .setTitle("Error")
                .setMessage("Your order has not been confirmed after payment. Please contact Example Dining support for further information.")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CartFragment.orderSentFlag = true;
                        EventBus_Singleton.getInstance().post(new EventBus_Poster("PopBackToMain"));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public final void showOrderConfirmation(){

        // DELIVERY_TYPE must be present or this throws. "ASAP" orders quote DELIVERY_TIME, e.g.
        // "45" reads "approx. 45 min", and every other type gets the message about waiting for the
        // restaurant to accept.
        if(details.get("DELIVERY_TYPE").equalsIgnoreCase("ASAP")) {
            Toast.makeText(getActivity(), "Your order has been placed and will be delivered in approx. " +
                    details.get("DELIVERY_TIME") + " min.\n\nExample Dining!", Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(getActivity(), "Your order has been sent to restaurant. " +
                    "You will get a confirmation once your order is accepted. Example Dining!", Toast.LENGTH_LONG).show();
        }

        // Same exit as the error dialog's Ok: set the cart flag and post "PopBackToMain".
        CartFragment.orderSentFlag = true;
        EventBus_Singleton.getInstance().post(new EventBus_Poster("PopBackToMain"));
    }

    @Override
    public void onAuthenticationResult(String paResult, boolean success) {

        // Called by ThreeDSecureFragment with the authentication response text; an empty one stops
        // the chain with a toast.
        if(!TextUtils.isEmpty(paResult)) {

            progressHud.setLabel("Processing Result");
            // Shows the indicator again after it was dismissed in case 51 while the challenge page
            // was up.
            progressHud.show();

            ProcessResultRequest processRequest = new ProcessResultRequest();
            processRequest.setApiOperation("PROCESS_ACS_RESULT");

            ProcessResultRequest.DSecure dSecure = new ProcessResultRequest.DSecure();
            dSecure.setPaRes(paResult);
            processRequest.set3DSecure(dSecure);

            // The reply comes back as apiType 52.
            presenter.processPaymentResult("EM"+details.get("ORDER_ID"), processRequest);
        }else
            Toast.makeText(getActivity(), "Some error occurred in processing your request.", Toast.LENGTH_LONG).show();
    }
}
