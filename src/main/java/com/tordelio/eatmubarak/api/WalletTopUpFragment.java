/*
 * Runs one screen for two tasks: topping up the user's own wallet, or sharing part of the current
 * balance with another phone number. The user types or picks an amount, and Next validates it.
 * With no phone number, Next opens a payment-method dialog; with one, it asks for confirmation and
 * sends a share. Two RemoteApiClient instances split the replies: walletApi answers through
 * callBack and cardApi through handlePaymentResult, each switching on an integer request code.
 * Each payment flow is a chain of asynchronous calls that share the amount, orderId,
 * selectedMethod, selectedCard, sessionId and sessionToken fields, and a successful one ends in
 * submitTopUp, which signs its request with HMAC-SHA256.
 */
package com.tordelio.eatmubarak.api;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.helper.EventBus_Poster;
import com.tordelio.eatmubarak.helper.EventBus_Singleton;
import com.tordelio.eatmubarak.helper.iosdialog.IOSDialog;
import com.tordelio.eatmubarak.models.EasyPaisaResponse;
import com.tordelio.eatmubarak.models.SimSimCustomerInfoResponse;
import com.tordelio.eatmubarak.models.SimSimPaymentResponse;
import com.tordelio.eatmubarak.models.payment.AuthorizeRequest;
import com.tordelio.eatmubarak.models.payment.AuthorizeResponse;
import com.tordelio.eatmubarak.models.payment.AuthorizeWithoutTokenRequest;
import com.tordelio.eatmubarak.models.payment.CardResponse;
import com.tordelio.eatmubarak.models.payment.ConfirmDetailRequest;
import com.tordelio.eatmubarak.models.payment.ConfirmDetailResponse;
import com.tordelio.eatmubarak.models.payment.CreateTokenResponse;
import com.tordelio.eatmubarak.models.payment.EnrollCardRequest;
import com.tordelio.eatmubarak.models.payment.PaymentMethodResponse;
import com.tordelio.eatmubarak.models.payment.ProcessResultRequest;
import com.tordelio.eatmubarak.models.payment.ProcessResultResponse;
import com.tordelio.eatmubarak.models.wallet.WalletSharingRequest;
import com.tordelio.eatmubarak.models.wallet.WalletSharingResponse;
import com.tordelio.eatmubarak.models.wallet.WalletTopUpRequest;
import com.tordelio.eatmubarak.models.wallet.WalletTopUpResponse;
import com.tordelio.eatmubarak.utilities.Constant;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.Utility;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.w3c.dom.Document;

import retrofit2.Response;

/**
 * Implements the callbacks of the amount list, the method dialog, JazzCashPayment,
 * EasyPaisaFragment, ThreeDSecureFragment and CardWebFragment, so every sub-flow reports back into
 * this fragment's shared fields.
 */
public class WalletTopUpFragment extends Fragment implements AmountAdapter.AmountListener, View.OnClickListener,
        RemoteApiClient.ResponseCallback, PaymentMethodDialog.PaymentCallback, JazzCashPayment.PaymentCallback,
        EasyPaisaFragment.EasyPaisaListener, ThreeDSecureFragment.ThreeDsListener,
        CardWebFragment.SessionListener {

    public EditText amountInput;
    public AmountAdapter adapter;
    public RemoteApiClient walletApi, cardApi;
    /**
     * Balance read from the arguments; it is shown with a .00 suffix and is the upper limit for a
     * share, compared against the truncated amount.
     */
    public int walletAmount;
    /**
     * An empty phoneNumber selects top-up mode and a non-empty one selects sharing to
     * recipientName. orderId is the current time in millis, set just before each payment or share,
     * and it serves as both the request time and the order reference.
     */
    public String recipientName, phoneNumber, orderId;
    /**
     * Holds the field's text after every change; onClick rewrites it to whole units plus .00, and
     * every request after that reads this normalized value.
     */
    public String amount;
    /**
     * Empty until the first methods reply arrives, so the first Next fetches the list and later
     * presses reuse it.
     */
    public ArrayList<Integer> paymentMethods = new ArrayList<>();
    /**
     * Mobile number in the 92 prefix form for method -3. It is kept between the customer-info call
     * and the OTP submit and cleared on submit or cancel.
     */
    public String sessionToken = "";
    /**
     * Saved card chosen for payment; null means a new card entered in CardWebFragment, and case 52
     * then authorizes by session instead of by token.
     */
    public CardResponse.Data selectedCard = null;
    /**
     * loadingHud covers the walletApi flows; authHud covers the card flows on cardApi and changes
     * its label as the steps advance.
     */
    public KProgressHUD loadingHud, authHud;
    /**
     * Card session from CardWebFragment, needed again when a new card is authorized without a
     * token.
     */
    public String sessionId;
    /**
     * Set once authorization succeeded and the top-up is being confirmed; from then on a code 0
     * error shows the failure dialog instead of a toast.
     */
    public boolean confirmingPayment = false;
    /**
     * Cleared by onNumberPicked so that its programmatic setText keeps the preset selection; the
     * watcher sets it back right after.
     */
    public boolean textChangeEnabled = true;
    /**
     * Starts at a value none of the branches here handle (-1 to -4) until a method is chosen.
     */
    public int selectedMethod = -5;
    /**
     * Keeps amount equal to the field's text and clears the preset selection when the user types.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty typed text deselects any preset. Text set by a picked preset arrives with
            // textChangeEnabled false and keeps its selection, and emptying the field also keeps
            // it.
            if (!s.toString().equals("") && textChangeEnabled) {
                adapter.clearSelection();
            }
            textChangeEnabled = true;
            // Updated even when the field is cleared, so an empty field makes Next show the
            // enter-amount toast.
            amount = s.toString();
        }
    };

    /**
     * Sharing mode: the recipient name and phone number go into the arguments and onCreate reads
     * them back.
     */
    public static WalletTopUpFragment newInstance(String recipientName, String phoneNumber, int currentWalletAmount) {
        WalletTopUpFragment fragment = new WalletTopUpFragment();
        Bundle args = new Bundle();
        args.putString("NAME", recipientName);
        args.putString("PHONE_NUM", phoneNumber);
        args.putInt("WALLET_AMOUNT", currentWalletAmount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Top-up mode: no PHONE_NUM argument is stored, so phoneNumber reads back as empty.
     */
    public static WalletTopUpFragment newInstance(int currentWalletAmount) {
        WalletTopUpFragment fragment = new WalletTopUpFragment();
        Bundle args = new Bundle();
        args.putInt("WALLET_AMOUNT", currentWalletAmount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: a zero balance and a null phone
        // number, which TextUtils.isEmpty still treats as top-up mode.
        if (getArguments() != null) {
            walletAmount = getArguments().getInt("WALLET_AMOUNT");
            phoneNumber = getArguments().getString("PHONE_NUM", "");
            recipientName = getArguments().getString("NAME", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wallet_topup, container, false);
        Utility.setTitleBar("Wallet Top-Up", false);
        // Posts a ToolBarGone event on the app's event bus while this screen is shown.
        EventBus_Singleton.getInstance().post(new EventBus_Poster("ToolBarGone"));
        // walletApi delivers to callBack and cardApi to handlePaymentResult, so the same code,
        // such as 61, is handled differently depending on which client sent the request.
        walletApi = new RemoteApiClient();
        walletApi.setListener(this);
        cardApi = new RemoteApiClient();
        cardApi.setListener(new RemoteApiClient.ResponseCallback() {
            @Override
            public void callBack(int requestCode, Object data) {
                handlePaymentResult(requestCode, data);
            }
        });
        initViews(view);
        return view;
    }

    /**
     * Builds the two progress HUDs, the horizontal preset list and the input listeners, then
     * switches the layout by whether phoneNumber is empty. It must run after walletAmount and
     * phoneNumber are read in onCreate.
     */
    public final void initViews(View view) {
        loadingHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        authHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AmountAdapter();
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        TextView walletAmountText = (TextView) view.findViewById(R.id.text_amount_decimal);
        amountInput = (EditText) view.findViewById(R.id.text_amount);
        ImageView nextButton = (ImageView) view.findViewById(R.id.btn_next);
        ImageView backButton = (ImageView) view.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        amountInput.addTextChangedListener(textWatcher);
        // Balance shown as a whole number with .00 appended, e.g. 250 becomes 250.00.
        walletAmountText.setText(String.valueOf(walletAmount) + ".00");
        // Each touch on the amount field scrolls the page to its bottom about 250 ms later.
        amountInput.setOnTouchListener(new ScrollOnTouchListener(this, scrollView));
        // Top-up mode hides the sharing section and shows the recharge title; sharing mode shows
        // the recipient's name and relabels the action as Share.
        if (TextUtils.isEmpty(phoneNumber)) {
            LinearLayout sharingLayout = (LinearLayout) view.findViewById(R.id.layout_sharing);
            TextView rechargeText = (TextView) view.findViewById(R.id.main_title);
            sharingLayout.setVisibility(View.GONE);
            rechargeText.setVisibility(View.VISIBLE);
        } else {
            TextView topUpText = (TextView) view.findViewById(R.id.text_top_up);
            TextView nameText = (TextView) view.findViewById(R.id.text_username);
            nameText.setText(recipientName);
            topUpText.setText("Share");
        }
    }

    @Override
    public void onNumberPicked(String number) {
        // Suppresses the watcher's selection clearing for this one setText; amount is still
        // updated from the new text.
        textChangeEnabled = false;
        amountInput.setText(number);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                Utility.hideSoftKeyboard(getActivity());
                getActivity().onBackPressed();
                break;
            case R.id.btn_next:
                // Checks run in order: empty, not above zero, over 5000, and unparseable text,
                // which falls into the catch. Any failure shows a toast and stops before the
                // keyboard is hidden.
                if (TextUtils.isEmpty(amount)) {
                    Toast.makeText(getActivity(), "Please enter amount to top up", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    if (Double.parseDouble(amount) <= 0) {
                        Toast.makeText(getActivity(), "Enter valid amount.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The limit is checked on the raw value, so 5000 passes and 5000.01 is
                    // rejected, with wording that depends on the mode.
                    if (Double.parseDouble(amount) > 5000.0) {
                        if (TextUtils.isEmpty(phoneNumber)) {
                            Toast.makeText(getActivity(), "Sorry, maximum top-up limit is 5,000. Please enter a "
                                    + "value under the limit.", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), "Sorry, maximum sharing limit is 5,000. Please enter a "
                                    + "value under the limit.", Toast.LENGTH_LONG).show();
                        }
                        return;
                    }
                    // Truncates toward zero and rewrites amount, e.g. 1234.56 becomes 1234.00;
                    // every payment and share request then sends this string.
                    int rounded = (int) Double.parseDouble(amount);
                    amount = String.valueOf(rounded) + ".00";
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Enter valid amount.", Toast.LENGTH_SHORT).show();
                    return;
                }
                Utility.hideSoftKeyboard(getActivity());
                // Top-up mode: the first Next fetches methods, answered in case 58 with the HUD
                // shown; later presses reuse the cached list.
                if (TextUtils.isEmpty(phoneNumber)) {
                    if (paymentMethods.size() == 0) {
                        walletApi.fetchPaymentMethods();
                        loadingHud.show();
                    } else {
                        // Integer.valueOf selects remove(Object), so this drops the value 0 from
                        // the list rather than the first entry.
                        paymentMethods.remove(Integer.valueOf(0));
                        // A fresh orderId per attempt; every request of the chosen payment flow
                        // carries it.
                        orderId = String.valueOf(Calendar.getInstance().getTimeInMillis());
                        PaymentMethodDialog dialog = new PaymentMethodDialog(getActivity());
                        dialog.setCallback(this);
                        dialog.showDialog(paymentMethods);
                    }
                } else if ((int) Double.parseDouble(amount) > walletAmount) {
                    showErrorDialog("Oops!", "Sharing amount cannot exceed your current wallet balance.");
                } else {
                    confirmTopUp();
                }
                break;
        }
    }

    /**
     * Asks for confirmation of a share. Only Yes sets a fresh orderId and sends submitSharing from
     * Global.CONTACT_NUM to phoneNumber, whose reply is handled in case 62.
     */
    public final void confirmTopUp() {
        int amountInInteger = (int) Double.parseDouble(amount);
        String money;
        // Singular only for 1 or less, e.g. 1 gives point and 2 gives points.
        if (amountInInteger > 1) {
            money = "points";
        } else {
            money = "point";
        }
        new IOSDialog.Builder(getContext()).setTitle("Confirm Share")
                .setMessage("Are you sure you want to top-up " + String.valueOf((int) amountInInteger) + " " + money
                        + " in " + recipientName + "'s wallet?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadingHud.show();
                        orderId = String.valueOf(Calendar.getInstance().getTimeInMillis());
                        submitSharing(Global.CONTACT_NUM, phoneNumber, amount);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Handles walletApi replies by request code, casting data to the type each code delivers. A
     * wrong type or missing field throws into that case's catch, which dismisses loadingHud and
     * shows a generic toast. It returns at once if the fragment has no activity, so no UI is
     * touched after detaching.
     */
    @Override
    public void callBack(int requestCode, Object data) {
        if (getActivity() == null) {
            return;
        }
        final String[] splitData;
        switch (requestCode) {
            // Replaces Global.CARD_LIST with the returned cards, but only when the status is 200.
            case 55:
                try {
                    CardResponse cardResponse = (CardResponse) data;
                    if (cardResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                        Global.CARD_LIST = new ArrayList<>();
                        Global.CARD_LIST.addAll(cardResponse.getResponse().getData());
                    }
                } catch (Exception e) {
                    loadingHud.dismiss();
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Methods reply: on status 200 the server's list replaces the field. Otherwise a fixed
            // list is appended, with -4 included only above API level 16. Then the value 0 is
            // removed, a new orderId is set and the method dialog opens.
            case 58:
                try {
                    PaymentMethodResponse response = (PaymentMethodResponse) data;
                    if (response.getResponse().getStatus().equalsIgnoreCase("200")) {
                        paymentMethods = response.getResponse().getData().getPaymentMethods();
                    } else {
                        if (Build.VERSION.SDK_INT > 16)
                            paymentMethods.add(-4);
                        paymentMethods.add(-1);
                        paymentMethods.add(-2);
                        paymentMethods.add(-3);
                    }
                    paymentMethods.remove(Integer.valueOf(0));
                    orderId = String.valueOf(Calendar.getInstance().getTimeInMillis());
                    loadingHud.dismiss();
                    PaymentMethodDialog dialog = new PaymentMethodDialog(getActivity());
                    dialog.setCallback(this);
                    dialog.showDialog(paymentMethods);
                } catch (Exception e) {
                    loadingHud.dismiss();
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Own-wallet top-up reply: status 200 shows success, and its OK posts PopBackToMain.
            // Any other status shows the server's message and stays here so the user can retry.
            case 61:
                try {
                    WalletTopUpResponse topUpResponse = (WalletTopUpResponse) data;
                    if (topUpResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                        int amountInInteger = (int) Double.parseDouble(amount);
                        String money;
                        if (amountInInteger > 1) {
                            money = "points";
                        } else {
                            money = "point";
                        }
                        showMessageDialog("Top-Up Successful", String.valueOf(amountInInteger) + " " + money
                                + " have been successfully added in your wallet.");
                    } else {
                        loadingHud.dismiss();
                        showErrorDialog("Error", topUpResponse.getResponse().getData());
                    }
                } catch (Exception e) {
                    loadingHud.dismiss();
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Share reply, handled like 61 except that the success message names the recipient.
            case 62:
                try {
                    WalletSharingResponse sharingResponse = (WalletSharingResponse) data;
                    if (sharingResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                        int amountInInteger = (int) Double.parseDouble(amount);
                        String money;
                        if (amountInInteger > 1) {
                            money = "points";
                        } else {
                            money = "point";
                        }
                        showMessageDialog("Top-Up Successful", String.valueOf(amountInInteger) + " " + money
                                + " have been successfully added in " + recipientName + "'s wallet.");
                    } else {
                        loadingHud.dismiss();
                        showErrorDialog("Error", sharingResponse.getResponse().getData());
                    }
                } catch (Exception e) {
                    loadingHud.dismiss();
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Customer-info reply for method -3. data is a raw Retrofit Response, so both the HTTP
            // code and the body's own code must be 200. On success the FN-Token header is stored
            // on the data object for the OTP submit and the OTP dialog opens. HTTP 500 or 404 gets
            // a connection message, and any other code gets a generic one.
            case 43:
                try {
                    loadingHud.dismiss();
                    Response simSimResponse = (Response) data;
                    if (simSimResponse.code() == 200) {
                        SimSimCustomerInfoResponse response = (SimSimCustomerInfoResponse) simSimResponse.body();
                        if (!response.getCode().equalsIgnoreCase("200")) {
                            loadingHud.dismiss();
                            Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        String header = simSimResponse.headers().get("FN-Token");
                        response.getData().setHeader(header);
                        showSimSimOtpDialog(response.getData());
                    } else if (simSimResponse.code() == 500 || simSimResponse.code() == 404) {
                        loadingHud.dismiss();
                        Toast.makeText(getActivity(), "Sorry, we couldn't connect to the sim sim server at " +
                                "the moment.", Toast.LENGTH_LONG).show();
                    } else {
                        loadingHud.dismiss();
                        Toast.makeText(getActivity(), "Some error occurred in sim sim payment process.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    loadingHud.dismiss();
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Payment reply for method -3, checked like 43. On success the transaction code
            // becomes the reference and the whole body, serialized with Gson, goes into the top-up
            // request sent through walletApi.
            case 44:
                try {
                    Response simSimResponse = (Response) data;
                    if (simSimResponse.code() == 200) {
                        SimSimPaymentResponse response = (SimSimPaymentResponse) simSimResponse.body();
                        if (!response.getCode().equalsIgnoreCase("200")) {
                            loadingHud.dismiss();
                            Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        submitTopUp(amount, Constant.payMap.get(selectedMethod), orderId, response.getData().getTransactionCode(),
                                "Sim Sim payment response: " + new Gson().toJson(response), false);
                    } else if (simSimResponse.code() == 500 || simSimResponse.code() == 404) {
                        loadingHud.dismiss();
                        Toast.makeText(getActivity(), "Sorry, we couldn't connect to the sim sim server at " +
                                "the moment.", Toast.LENGTH_LONG).show();
                    } else {
                        loadingHud.dismiss();
                        Toast.makeText(getActivity(), "Some error occurred in sim sim payment process.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    loadingHud.dismiss();
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Raw XML reply for method -2; an empty string means no connection. The first
            // ns2:responseCode must equal one fixed code, and then the first transactionId and the
            // whole XML are passed to fetchEasyPaisaOTROrder. A missing element makes item(0)
            // null, which lands in the catch.
            case 37:
                try {
                    String result = (String) data;
                    if (result.equalsIgnoreCase("")) {
                        loadingHud.dismiss();
                        Toast.makeText(getActivity(), "Sorry, we couldn't connect to the easypaisa server at " +
                                "the moment.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Document document = Utility.loadXMLFromString(result);
                    String responseCode = document.getElementsByTagName("ns2:responseCode").item(0).getTextContent();
                    if (responseCode.equalsIgnoreCase("0000")) {
                        String transactionId = document.getElementsByTagName("transactionId").item(0).getTextContent();
                        walletApi.fetchEasyPaisaOTROrder(orderId, result, transactionId);
                    } else {
                        loadingHud.dismiss();
                        Toast.makeText(getActivity(), "Some error occurred in easypaisa payment process.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    loadingHud.dismiss();
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Order status for method -2: only PAID leads to submitTopUp, with the transaction id
            // as the reference. The logged response joins the payment response and the object's
            // text.
            case 36:
                try {
                    EasyPaisaResponse paisaResponse = (EasyPaisaResponse) data;
                    if (paisaResponse.getTransactionStatus().equalsIgnoreCase("PAID")) {
                        submitTopUp(amount, Constant.payMap.get(selectedMethod), orderId, paisaResponse.getTransactionId(),
                                "Easy Paisa Response: " + paisaResponse.getPaymentResponse() + " -- " + paisaResponse.toString(), false);
                    } else {
                        loadingHud.dismiss();
                        Toast.makeText(getActivity(), "Some error occurred in easypaisa payment process.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    loadingHud.dismiss();
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Pipe-separated reply for method -1; an empty string means no connection. The seventh
            // field (index 6) must be one of three accepted codes, and the length check keeps
            // shorter replies from indexing out of range. The whole reply is used as both the
            // reference and the logged response.
            case 31:
                try {
                    String result = (String) data;
                    if (result.equalsIgnoreCase("")) {
                        loadingHud.dismiss();
                        Toast.makeText(getActivity(), "Sorry, we couldn't connect to the jazz cash server at " +
                                "the moment.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    splitData = result.split("\\|");
                    if (splitData.length >= 7 && (splitData[6].equalsIgnoreCase("000") ||
                            splitData[6].equalsIgnoreCase("121") ||
                            splitData[6].equalsIgnoreCase("200"))) {
                        submitTopUp(amount, Constant.payMap.get(selectedMethod), orderId, result, "Jazz Cash Response: " + result, false);
                    } else {
                        loadingHud.dismiss();
                        Toast.makeText(getActivity(), "Some error occurred in jazz cash payment process.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    loadingHud.dismiss();
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Code 0 carries an error message string, which is shown as a long toast.
            case 0:
                try {
                    loadingHud.dismiss();
                    Toast.makeText(getActivity(), (String) data, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    loadingHud.dismiss();
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // HMAC-SHA256 over the request fields, keyed with time + amount
    public final String signTopUpRequest(WalletTopUpRequest requestData) {
        // The key is time followed by amount, and the message joins amount, method, reference,
        // time and response with ~. For example, time 1000 and amount 500.00 give the key
        // 1000500.00 and the message 500.00~m~r~1000~p. Reordering fields changes the hash.
        String macSecret = requestData.getTime() + requestData.getAmount();
        String message = requestData.getAmount() + "~" + requestData.getPayment_method() + "~"
                + requestData.getPayment_ref_id() + "~" + requestData.getTime() + "~"
                + requestData.getPayment_response();
        Mac mac;
        String hash = "";
        try {
            // Round-trips through UTF-8 and then encodes as ISO-8859-1, so any character outside
            // that charset becomes '?' in the signed bytes; ASCII text is unchanged.
            byte[] byteArr = message.getBytes("UTF-8");
            String utf8EncodeData = new String(byteArr, "UTF-8");
            byte[] isoEncodedData = utf8EncodeData.getBytes("ISO-8859-1");
            mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretKey = new
                    SecretKeySpec(macSecret.getBytes("UTF-8"), "HmacSHA256");
            mac.init(secretKey);
            // A 32-byte digest, which toHex renders as 64 lowercase hex characters.
            byte[] digest = mac.doFinal(isoEncodedData);
            hash = toHex(digest);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return hash;
    }

    // HMAC-SHA256 over the request fields, keyed with time + amount
    public final String signSharingRequest(WalletSharingRequest requestData) {
        // Same scheme as signTopUpRequest, with the message amount~from~to~time, e.g.
        // 500.00~A~B~1000 keyed with 1000500.00.
        String macSecret = requestData.getTime() + requestData.getAmount();
        String message = requestData.getAmount() + "~" + requestData.getFrom() + "~"
                + requestData.getTo() + "~" + requestData.getTime();
        Mac mac;
        String hash = "";
        try {
            byte[] byteArr = message.getBytes("UTF-8");
            String utf8EncodeData = new String(byteArr, "UTF-8");
            byte[] isoEncodedData = utf8EncodeData.getBytes("ISO-8859-1");
            mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretKey = new
                    SecretKeySpec(macSecret.getBytes("UTF-8"), "HmacSHA256");
            mac.init(secretKey);
            byte[] digest = mac.doFinal(isoEncodedData);
            hash = toHex(digest);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return hash;
    }

    /**
     * Two lowercase hex digits per byte, high nibble first; the 0xFF mask makes negative bytes
     * positive, e.g. byte -1 gives 255 and so ff, byte 10 gives 0a. An empty array gives an empty
     * string.
     */
    public static String toHex(byte[] hash) {
        final char[] HEX_ARRAY = "0123456789abcdef".toCharArray();
        char[] hexChars = new char[hash.length * 2];
        for (int j = 0; j < hash.length; j++) {
            int v = hash[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    @Override
    public void onPaymentSuccess(CardResponse.Data data) {
        // Saved-card path: records method -4 and the chosen card, then starts the enrollment check
        // with the card's token. The flow continues in handlePaymentResult.
        selectedMethod = -4;
        selectedCard = data;
        enrollCard(data.getToken());
    }

    @Override
    public void onCardResult(String sessionId, boolean success) {
        // New-card path: keeps the CardWebFragment session for the later authorization and sends
        // an enrollment check for that session. The check carries the normalized amount in PKR and
        // the server redirect URL, under the reference EMWALL plus orderId. A failure only shows a
        // toast.
        if (success) {
            authHud.setLabel("Please wait");
            authHud.show();
            WalletTopUpFragment.this.sessionId = sessionId;
            ConfirmDetailRequest request = new ConfirmDetailRequest();
            request.setApiOperation("CHECK_3DS_ENROLLMENT");
            ConfirmDetailRequest.AuthenticationRedirect redirect = new ConfirmDetailRequest.AuthenticationRedirect();
            redirect.setResponseUrl(ApiServices.serverUrl("services/appservices/redirect"));
            ConfirmDetailRequest.DSecure dSecure = new ConfirmDetailRequest.DSecure();
            dSecure.setAuthenticationRedirect(redirect);
            request.set3DSecure(dSecure);
            ConfirmDetailRequest.Session session = new ConfirmDetailRequest.Session();
            session.setId(sessionId);
            request.setSession(session);
            ConfirmDetailRequest.Order order = new ConfirmDetailRequest.Order();
            order.setAmount(amount);
            order.setCurrency("PKR");
            request.setOrder(order);
            cardApi.confirmCardDetail("EMWALL" + orderId, request);
        } else {
            Toast.makeText(getActivity(), "Sorry, some error occurred. Please try again later.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAuthenticationResult(String res, boolean success) {
        // 3-D Secure result from ThreeDSecureFragment: a non-empty result is sent as PaRes under
        // the same EMWALL order reference, and an empty or failed one ends the card flow with a
        // toast.
        if (success) {
            // process result
            if (!TextUtils.isEmpty(res)) {
                authHud.setLabel("Processing Result");
                authHud.show();
                ProcessResultRequest request = new ProcessResultRequest();
                request.setApiOperation("PROCESS_ACS_RESULT");
                ProcessResultRequest.DSecure dSecure = new ProcessResultRequest.DSecure();
                dSecure.setPaRes(res);
                request.set3DSecure(dSecure);
                cardApi.processPaymentResult("EMWALL" + orderId, request);
            } else {
                Toast.makeText(getActivity(), "Sorry, some error occurred. Please check with your card " +
                        "issuer and try again.", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), "Sorry, some error occurred. Please check with your card " +
                    "issuer and try again.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles cardApi replies by request code. Like callBack, it returns if the fragment has no
     * activity, and each case's catch dismisses authHud and shows a generic toast.
     */
    public final void handlePaymentResult(int requestCode, Object data) {
        if (getActivity() == null) {
            return;
        }
        switch (requestCode) {
            // Generic error. Once confirmingPayment is set the card has already been authorized,
            // so the non-cancelable failure dialog replaces the toast.
            case 0:
                try {
                    authHud.dismiss();
                    if (confirmingPayment) {
                        showWalletFailedDialog();
                        return;
                    }
                    Toast.makeText(getActivity(), (String) data, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    authHud.dismiss();
                    Toast.makeText(getActivity(), "Some error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Enrollment reply: every object on the path to the HTML body and the gateway
            // recommendation is null-checked. Only PROCEED with non-empty HTML opens
            // ThreeDSecureFragment over this screen, added to the back stack so that back returns
            // here.
            case 51:
                try {
                    authHud.dismiss();
                    ConfirmDetailResponse confirmDetailResponse = (ConfirmDetailResponse) data;
                    if (confirmDetailResponse != null && confirmDetailResponse.get3DSecure() != null &&
                            confirmDetailResponse.get3DSecure().getAuthenticationRedirect() != null &&
                            confirmDetailResponse.get3DSecure().getAuthenticationRedirect().getSimple() != null &&
                            !TextUtils.isEmpty(confirmDetailResponse.get3DSecure().getAuthenticationRedirect().
                                    getSimple().getHtmlBodyContent()) && confirmDetailResponse.getResponse() != null &&
                            !TextUtils.isEmpty(confirmDetailResponse.getResponse().getGatewayRecommendation()) &&
                            confirmDetailResponse.getResponse().getGatewayRecommendation().equalsIgnoreCase("PROCEED")) {
                        ThreeDSecureFragment fragment = ThreeDSecureFragment.newInstance(confirmDetailResponse.get3DSecure().getAuthenticationRedirect().getSimple().getHtmlBodyContent());
                        fragment.setListener(WalletTopUpFragment.this);
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.addToBackStack("WalletTopUpFragment");
                        ft.add(R.id.frameLayout, fragment);
                        // commitAllowingStateLoss lets the commit go through even if the activity
                        // state was already saved, which can happen because this runs from an
                        // asynchronous reply.
                        ft.commitAllowingStateLoss();
                    } else {
                        Toast.makeText(getActivity(), "Sorry, some error occurred. Please check with your card " +
                                "issuer and try again.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    authHud.dismiss();
                    Toast.makeText(getActivity(), "Some error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Authorization reply: SUCCESS sets confirmingPayment and sends the top-up through
            // cardApi, so its reply returns here as 61. The receipt is the reference, and the
            // whole reply serialized with Gson is logged.
            case 54:
                try {
                    AuthorizeResponse authorizeResponse = (AuthorizeResponse) data;
                    if (authorizeResponse != null && !TextUtils.isEmpty(authorizeResponse.getResult()) &&
                            authorizeResponse.getResult().equalsIgnoreCase("SUCCESS")) {
                        // authHud stays visible with a new label until the top-up reply dismisses
                        // it.
                        authHud.setLabel("Confirming Payment");
                        confirmingPayment = true;
                        submitTopUp(amount, Constant.payMap.get(selectedMethod), orderId,
                                authorizeResponse.getTransaction().getReceipt(), "Card Response: " + new Gson().toJson(authorizeResponse), true);
                    } else {
                        authHud.dismiss();
                        Toast.makeText(getActivity(), "Sorry, some error occurred. Please check with your card " +
                                "issuer and try again.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    authHud.dismiss();
                    Toast.makeText(getActivity(), "Some error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Card top-up reply: success shows the message dialog, and any other status shows the
            // failure dialog rather than the server's text; the card has been authorized by this
            // point.
            case 61:
                try {
                    authHud.dismiss();
                    WalletTopUpResponse topUpResponse = (WalletTopUpResponse) data;
                    if (topUpResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                        int amountInInteger = (int) Double.parseDouble(amount);
                        String money;
                        if (amountInInteger > 1) {
                            money = "points";
                        } else {
                            money = "point";
                        }
                        showMessageDialog("Top-Up Successful", String.valueOf(amountInInteger) + " " + money
                                + " have been successfully added in your wallet.");
                    } else {
                        showWalletFailedDialog();
                    }
                } catch (Exception e) {
                    authHud.dismiss();
                    Toast.makeText(getActivity(), "Some error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                }
                break;
            // 3-D Secure processing reply: requires PROCEED and one of two accepted statuses. A
            // saved card is then authorized by its token, and a new card by its session id with
            // source type CARD, both under the EMWALL order reference.
            case 52:
                try {
                    ProcessResultResponse processResultResponse = (ProcessResultResponse) data;
                    if (processResultResponse != null && processResultResponse.getResponse() != null &&
                            !TextUtils.isEmpty(processResultResponse.getResponse().getGatewayRecommendation()) &&
                            processResultResponse.getResponse().getGatewayRecommendation()
                                    .equalsIgnoreCase("PROCEED") && processResultResponse.get3DSecure() != null &&
                            !TextUtils.isEmpty(processResultResponse.get3DSecure().getPaResStatus()) &&
                            (processResultResponse.get3DSecure().getPaResStatus().equalsIgnoreCase("A") ||
                                    processResultResponse.get3DSecure().getPaResStatus().equalsIgnoreCase("Y"))) {
                        if (selectedCard != null) {
                            authorizeCard(selectedCard.getToken());
                        } else {
                            // authorize using new card
                            authHud.setLabel("Authorizing");
                            AuthorizeWithoutTokenRequest request = new AuthorizeWithoutTokenRequest();
                            request.set3DSecureId("EMWALL" + orderId);
                            request.setApiOperation("AUTHORIZE");
                            AuthorizeWithoutTokenRequest.SourceOfFunds sourceOfFunds = new
                                    AuthorizeWithoutTokenRequest.SourceOfFunds();
                            sourceOfFunds.setType("CARD");
                            request.setSourceOfFunds(sourceOfFunds);
                            AuthorizeWithoutTokenRequest.Session session = new AuthorizeWithoutTokenRequest.Session();
                            session.setId(sessionId);
                            request.setSession(session);
                            AuthorizeWithoutTokenRequest.Order order = new AuthorizeWithoutTokenRequest.Order();
                            order.setAmount(amount);
                            order.setCurrency("PKR");
                            request.setOrder(order);
                            cardApi.authorizeWithoutToken(orderId, "1", request);
                        }
                    } else {
                        authHud.dismiss();
                        Toast.makeText(getActivity(), "Sorry, some error occurred. Please check with your card " +
                                "issuer and try again.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    authHud.dismiss();
                    Toast.makeText(getActivity(), "Some error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Token-creation reply: SUCCESS authorizes a payment with the new token; anything else
            // stops the flow with a toast.
            case 53:
                try {
                    CreateTokenResponse tokenResponse = (CreateTokenResponse) data;
                    if (tokenResponse != null && !TextUtils.isEmpty(tokenResponse.getResult()) &&
                            tokenResponse.getResult().equalsIgnoreCase("SUCCESS")) {
                        // authorize card
                        authorizeCard(tokenResponse.getToken());
                    } else {
                        authHud.dismiss();
                        Toast.makeText(getActivity(), "Sorry, some error occurred. Please check with your card " +
                                "issuer and try again.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    authHud.dismiss();
                    Toast.makeText(getActivity(), "Some error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Non-cancelable failure dialog whose OK posts PopBackToMain on the event bus.
     */
    public final void showWalletFailedDialog() {
        new IOSDialog.Builder(getContext())
                .setTitle("Error")
                .setMessage("Wallet top up failed. Please contact Example Foods support at 000-111-222-333 for further assistance.")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus_Singleton.getInstance().post(new EventBus_Poster("PopBackToMain"));
                    }
                })
                .show();
    }

    /**
     * Called by the method dialog; when isInputRequired is true nothing happens here. Otherwise it
     * clears any saved card, records the method, and opens CardWebFragment for -4 or the
     * mobile-number dialog for any other method.
     */
    @Override
    public void onPaymentResult(boolean isInputRequired, int paymentMethod) {
        if (!isInputRequired) {
            selectedCard = null;
            selectedMethod = paymentMethod;
            if (selectedMethod == -4) {
                CardWebFragment fragment = new CardWebFragment();
                fragment.setListener(WalletTopUpFragment.this);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.addToBackStack("WalletTopUpFragment");
                ft.add(R.id.frameLayout, fragment);
                ft.commitAllowingStateLoss();
            } else {
                showPaymentMethodDialog(paymentMethod);
            }
        }
    }

    /**
     * Sends an AUTHORIZE request for a token under the 3-D Secure id EMWALL plus orderId, with the
     * normalized amount in PKR. authHud is relabelled and shown again because a previous step may
     * have dismissed it.
     */
    public final void authorizeCard(String token) {
        authHud.setLabel("Authorizing");
        authHud.show();
        AuthorizeRequest request = new AuthorizeRequest();
        request.set3DSecureId("EMWALL" + orderId);
        request.setApiOperation("AUTHORIZE");
        AuthorizeRequest.SourceOfFunds sourceOfFunds = new AuthorizeRequest.SourceOfFunds();
        sourceOfFunds.setToken(token);
        request.setSourceOfFunds(sourceOfFunds);
        AuthorizeRequest.Order order = new AuthorizeRequest.Order();
        order.setAmount(amount);
        order.setCurrency("PKR");
        request.setOrder(order);
        cardApi.authorizePayment(orderId, "1", request);
    }

    /**
     * Enrollment check for a saved card, built like the new-card check in onCardResult but with
     * the token as the source of funds instead of a session.
     */
    public final void enrollCard(String token) {
        authHud.setLabel("Please wait");
        authHud.show();
        EnrollCardRequest request = new EnrollCardRequest();
        request.setApiOperation("CHECK_3DS_ENROLLMENT");
        EnrollCardRequest.AuthenticationRedirect redirect = new EnrollCardRequest.AuthenticationRedirect();
        redirect.setResponseUrl(ApiServices.serverUrl("services/appservices/redirect"));
        EnrollCardRequest.DSecure dSecure = new EnrollCardRequest.DSecure();
        dSecure.setAuthenticationRedirect(redirect);
        request.set3DSecure(dSecure);
        EnrollCardRequest.SourceOfFunds sourceOfFunds = new EnrollCardRequest.SourceOfFunds();
        sourceOfFunds.setToken(token);
        request.setSourceOfFunds(sourceOfFunds);
        EnrollCardRequest.Order order = new EnrollCardRequest.Order();
        order.setAmount(amount);
        order.setCurrency("PKR");
        request.setOrder(order);
        cardApi.enrollCard("EMWALL" + orderId, request);
    }

    /**
     * Asks for a mobile number for method -1, -2 or -3 in a reused generic dialog layout, then
     * starts the matching flow on Proceed. Any other type keeps the layout's default heading.
     */
    public void showPaymentMethodDialog(final int type) {
        View promptView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_forgot_password, null);
        final AlertDialog alertD = new AlertDialog.Builder(getActivity()).setView(promptView).setCancelable(false).create();
        alertD.show();
        TextView textHeading = (TextView) promptView.findViewById(R.id.text_heading);
        TextView textDescription = (TextView) promptView.findViewById(R.id.text_description);
        TextView btnSubmit = (TextView) promptView.findViewById(R.id.btn_submit);
        TextView btnCancel = (TextView) promptView.findViewById(R.id.btn_cancel);
        TextView textNote = (TextView) promptView.findViewById(R.id.text_note);
        final EditText edTxtOTP = (EditText) promptView.findViewById(R.id.text_email_add);
        edTxtOTP.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps input at 11 digits; with the length check below, only exactly 11 digits can
        // proceed.
        edTxtOTP.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        textNote.setVisibility(View.VISIBLE);
        if (type == -1) {
            textHeading.setText("JazzCash Mobile Account");
            textDescription.setText("Enter your JazzCash mobile account number here");
        } else if (type == -3) {
            textHeading.setText("Sim Sim Mobile Wallet");
            textDescription.setText("Enter your Sim Sim mobile wallet number here");
        } else if (type == -2) {
            textHeading.setText("EasyPaisa Mobile Wallet");
            textDescription.setText("Enter your EasyPaisa mobile account number here");
        }
        edTxtOTP.setHint("Format: 03xxxxxxxxx");
        btnSubmit.setText("Proceed");
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edTxtOTP.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Field cannot be left empty.", Toast.LENGTH_SHORT).show();
                } else if (edTxtOTP.getText().toString().length() < 11) {
                    Toast.makeText(getActivity(), "Please enter correct mobile number.", Toast.LENGTH_SHORT).show();
                } else {
                    if (type == -1) {
                        JazzCashPayment jazzCashPayment = new JazzCashPayment();
                        jazzCashPayment.setListener(WalletTopUpFragment.this);
                        // JazzCashPayment receives the amount without its point, e.g. 1234.00
                        // becomes 123400, together with the entered number and orderId.
                        jazzCashPayment.preparePayment(edTxtOTP.getText().toString(), orderId, amount.replace(".", ""));
                    } else if (type == -3) {
                        // Replaces the leading 0 with 92, e.g. 03xxxxxxxxx becomes 923xxxxxxxxx.
                        // The result is kept in sessionToken for the OTP step, and case 43 reads
                        // the customer info.
                        sessionToken = "92" + edTxtOTP.getText().toString().substring(1, edTxtOTP.getText().toString().length());
                        walletApi.fetchSimSimCustomerInfo(sessionToken, 707764502);
                    } else if (type == -2) {
                        EasyPaisaFragment paisaFragment = new EasyPaisaFragment();
                        paisaFragment.setListener(WalletTopUpFragment.this);
                        // EasyPaisaFragment receives the amount with its point, plus the user's
                        // own contact number and email from Global.
                        paisaFragment.preparePayment(edTxtOTP.getText().toString(), orderId, amount, Global.CONTACT_NUM, Global.EMAIL);
                    }
                    Utility.hideSoftKeyboard(getActivity());
                    alertD.dismiss();
                    // The HUD stays up until a callback case dismisses it.
                    loadingHud.show();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the stored number and hides the HUD, so the user can pick a method
                // again.
                sessionToken = "";
                Utility.hideSoftKeyboard(getActivity());
                alertD.dismiss();
                loadingHud.dismiss();
            }
        });
    }

    /**
     * Second step of method -3: asks for a 6-digit OTP, then submits payment with the FN-Token
     * header saved in case 43, the stored number, the amount without its point, and the customer's
     * id and name. The reply is handled as case 44.
     */
    public void showSimSimOtpDialog(final SimSimCustomerInfoResponse.Data data) {
        View promptView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_forgot_password, null);
        final AlertDialog alertD = new AlertDialog.Builder(getActivity()).setView(promptView).setCancelable(false).create();
        alertD.show();
        TextView textHeading = (TextView) promptView.findViewById(R.id.text_heading);
        TextView textDescription = (TextView) promptView.findViewById(R.id.text_description);
        TextView btnSubmit = (TextView) promptView.findViewById(R.id.btn_submit);
        TextView btnCancel = (TextView) promptView.findViewById(R.id.btn_cancel);
        final EditText edTxtOTP = (EditText) promptView.findViewById(R.id.text_email_add);
        edTxtOTP.setInputType(InputType.TYPE_CLASS_NUMBER);
        edTxtOTP.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        edTxtOTP.setHint("Enter OTP");
        textHeading.setText("OTP Verification");
        textDescription.setText("Enter the OTP received via SMS here");
        btnSubmit.setText("Submit");
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edTxtOTP.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Field cannot be left empty.", Toast.LENGTH_SHORT).show();
                } else if (edTxtOTP.getText().toString().length() < 6) {
                    Toast.makeText(getActivity(), "Please enter complete OTP.", Toast.LENGTH_SHORT).show();
                } else {
                    walletApi.submitSimSimPayment(data.getHeader(), sessionToken, 707764502,
                            amount.replace(".", ""), edTxtOTP.getText().toString(), data.getCustomerId(), data.getCustomerName());
                    Utility.hideSoftKeyboard(getActivity());
                    alertD.dismiss();
                    loadingHud.show();
                    // Cleared after submit, so a retry must go through the number dialog again.
                    sessionToken = "";
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionToken = "";
                Utility.hideSoftKeyboard(getActivity());
                alertD.dismiss();
                loadingHud.dismiss();
            }
        });
    }

    /**
     * Dismisses loadingHud before showing a non-cancelable success dialog whose OK posts
     * PopBackToMain.
     */
    public final void showMessageDialog(String title, String message) {
        loadingHud.dismiss();
        new IOSDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus_Singleton.getInstance().post(new EventBus_Poster("PopBackToMain"));
                    }
                })
                .show();
    }

    /**
     * Dismisses loadingHud and shows an error with a plain OK, leaving the user on this screen to
     * retry.
     */
    public final void showErrorDialog(String title, String message) {
        loadingHud.dismiss();
        new IOSDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", null)
                .show();
    }

    /**
     * Builds and signs a top-up request, sending orderId as the time field so it also enters the
     * HMAC key. Card payments go through cardApi, so the reply reaches handlePaymentResult; the
     * rest go through walletApi and callBack.
     */
    public final void submitTopUp(String amount, String paymentMethod, String orderId, String transactionId, String paymentResponse, boolean cardPayment) {
        WalletTopUpRequest request = new WalletTopUpRequest();
        request.setAmount(amount);
        request.setPayment_method(paymentMethod);
        request.setPayment_ref_id(transactionId);
        request.setTime(orderId);
        request.setPayment_response(paymentResponse);
        // The hash is computed last, after every field it signs has been set.
        request.setSecure_hash(signTopUpRequest(request));
        if (cardPayment) {
            cardApi.topUpWallet(request);
        } else {
            walletApi.topUpWallet(request);
        }
    }

    /**
     * Builds and signs a share request with orderId as its time and sends it through walletApi;
     * the reply is handled in case 62.
     */
    public final void submitSharing(String from, String to, String amount) {
        WalletSharingRequest request = new WalletSharingRequest();
        request.setFrom(from);
        request.setTo(to);
        request.setAmount(amount);
        request.setTime(orderId);
        request.setSecure_hash(signSharingRequest(request));
        walletApi.shareWallet(request);
    }

}
