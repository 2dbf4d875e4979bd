package com.tordelio.eatmubarak.api;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.MyApplication;
import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.helper.EventBus_Poster;
import com.tordelio.eatmubarak.helper.EventBus_Singleton;
import com.tordelio.eatmubarak.helper.iosdialog.IOSDialog;
import com.tordelio.eatmubarak.models.AppRateResponse;
import com.tordelio.eatmubarak.models.EasyPaisaResponse;
import com.tordelio.eatmubarak.models.LoyaltyResponse;
import com.tordelio.eatmubarak.models.SimSimCustomerInfoResponse;
import com.tordelio.eatmubarak.models.SimSimPaymentResponse;
import com.tordelio.eatmubarak.models.address.AddressData;
import com.tordelio.eatmubarak.models.address.GetAddressResponse;
import com.tordelio.eatmubarak.models.category.RestaurantBranchGeofence;
import com.tordelio.eatmubarak.models.category.RestaurantDetail;
import com.tordelio.eatmubarak.models.order.ConfirmOrderResponse;
import com.tordelio.eatmubarak.models.order.DishOptions;
import com.tordelio.eatmubarak.models.order.DishSubOptions;
import com.tordelio.eatmubarak.models.order.Dishes;
import com.tordelio.eatmubarak.models.order.OrderRequest;
import com.tordelio.eatmubarak.models.order.PlaceOrderResponse;
import com.tordelio.eatmubarak.models.order.PromoDetailResponse;
import com.tordelio.eatmubarak.models.order.PromoUseResponse;
import com.tordelio.eatmubarak.models.payment.AuthorizeRequest;
import com.tordelio.eatmubarak.models.payment.AuthorizeResponse;
import com.tordelio.eatmubarak.models.payment.AuthorizeWithoutTokenRequest;
import com.tordelio.eatmubarak.models.payment.CardDiscountResponse;
import com.tordelio.eatmubarak.models.payment.CardResponse;
import com.tordelio.eatmubarak.models.payment.CardSaveRequest;
import com.tordelio.eatmubarak.models.payment.ConfirmDetailRequest;
import com.tordelio.eatmubarak.models.payment.ConfirmDetailResponse;
import com.tordelio.eatmubarak.models.payment.CreateSessionResponse;
import com.tordelio.eatmubarak.models.payment.CreateTokenRequest;
import com.tordelio.eatmubarak.models.payment.CreateTokenResponse;
import com.tordelio.eatmubarak.models.payment.EnrollCardRequest;
import com.tordelio.eatmubarak.models.payment.PaymentMethodResponse;
import com.tordelio.eatmubarak.models.payment.ProcessResultRequest;
import com.tordelio.eatmubarak.models.payment.ProcessResultResponse;
import com.tordelio.eatmubarak.parsers.AddressParser;
import com.tordelio.eatmubarak.utilities.Analytics;
import com.tordelio.eatmubarak.utilities.Constant;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.RatingDialog;
import com.tordelio.eatmubarak.utilities.SmoothCheckBox;
import com.tordelio.eatmubarak.utilities.Utility;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.maps.android.PolyUtil;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.suke.widget.SwitchButton;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.w3c.dom.Document;

import retrofit2.Response;

/**
 * The fragment is its own listener for the cart adapter, the address list, the order API client,
 * the wallet payment helpers, the payment method dialog, the card entry and 3-D Secure fragments
 * and the two SwitchButtons, so most flows leave through a child screen or network call and come
 * back into one of the overrides below.
 */
public class CartFragment extends Fragment implements View.OnClickListener, CartAdapter.CartListener, AddressListFragment.AddressSelectListener, View.OnTouchListener, RemoteApiClient.ResponseCallback, JazzCashPayment.PaymentCallback, EasyPaisaFragment.EasyPaisaListener, PaymentMethodDialog.PaymentCallback, CardWebFragment.SessionListener, ThreeDSecureFragment.ThreeDsListener, SwitchButton.OnCheckedChangeListener {


    /**
     * orderPresenter reports to callBack on this fragment, while paymentPresenter reports through
     * an anonymous callback that forwards to handleApiResponse; codes 0 and 39 are handled in both
     * places with different progress dialogs and failure handling.
     */
    public RemoteApiClient orderPresenter, paymentPresenter;
    public View rootView;
    public RestaurantDetail restaurantDetail;
    public RecyclerView itemsRecycler;
    /**
     * subTotalText, taxText and grandTotalText hold formatted numbers that other methods parse
     * with Float.parseFloat or Double.parseDouble, so they must hold plain numeric text; placing
     * words in them would make the next total calculation throw.
     */
    public TextView addressText, subTotalText, taxText, grandTotalText, instructionsText, paymentText, deliveryChargeText, earnBrownieText, deliveryTimeText;
    public AVLoadingIndicatorView addressLoader;
    public EditText promoInput;
    /**
     * discountText, cashBackText and cardDiscountText start as "0" and are read back as numbers by
     * refreshTotals and buildOrderRequest; walletAmountText and brownieAmountText hold the amounts
     * the wallet and loyalty switches take off the grand total.
     */
    public TextView discountText, cashBackText, cardDiscountText, walletText, walletAmountText, brownieText, brownieAmountText;
    public RelativeLayout discountLayout, cardDiscountLayout, cashBackLayout, walletAmountLayout, brownieLayout, deliveryTimeLayout;
    public LinearLayout cardSaveLayout;
    public KProgressHUD progressDialog, authProgressDialog;
    public CartUpdateListener cartListener;
    public ImageView paymentIcon, deliverySelectIcon;
    public RelativeLayout paymentLayout;
    public Button selectAddressButton;
    public SmoothCheckBox cardSaveCheck;
    /**
     * paymentType -5 means no method picked yet, unless Global.CARD holds a saved card, in which
     * case useSavedCard also sets -5; bindViews sets 0 for branches whose pay type is "1", and the
     * payment dialog sets the other values through onPaymentResult and onPaymentSuccess.
     */
    public int branchIndex, paymentType = -5;
    /**
     * taxPercent is chosen in onCreate and parsed as a float by refreshTotals and bindViews;
     * orderId stays empty until a place-order response succeeds and is then passed to every
     * confirm and reject call of the payment flows.
     */
    public String taxPercent, orderId = "";
    /**
     * Non-null only after handlePromoDetails accepts a code; while it is set, applyCardDiscount
     * does nothing and the confirm dialog marks the promo as used before the order request is
     * built.
     */
    public PromoDetailResponse appliedPromo;
    public SwitchButton walletSwitch, brownieSwitch;
    /**
     * Empty until the first successful payment method fetch or its fallback; onClick fetches only
     * while it is empty, so later taps reuse the cached list.
     */
    public ArrayList<Integer> paymentMethods = new ArrayList<>();
    /**
     * Keys used by newCartInstance to store arguments and by onCreate to read them back; both
     * sides use these same fields so they stay paired.
     */
    public String branchIndexKey = "BRANCH_INDEX", detailKey = "DETAIL";
    public LinearLayout deliveryModeLayout, pickupLayout;
    /**
     * Replaced in onCreate by the serialized map from the arguments; it carries
     * DELIVERY_ADDRESS_ID, DELIVERY_CHARGE, DELIVERY_ADDRESS, DELIVERY_TIME, MIN_ORDER, AMOUNT,
     * PAY_TYPE, CARD_CHECK, USE_WALLET, ORDER_ID, SESSION_ID, BRANCH_ID and RESTAURANT_ID between
     * methods, and the same instance is handed to AddressListFragment and CardDetailFragment.
     */
    public HashMap<String, String> orderParams = new LinkedHashMap<>();
    /**
     * Holds the wallet number in its "92" form between the customer-info request and the OTP
     * submit, and is reset to empty after submit or cancel.
     */
    public String walletNumber = "";
    /**
     * Set just before the card payment is confirmed, so that an error arriving on the payment
     * client after that point shows the not-confirmed dialog instead of a plain toast.
     */
    public boolean paymentConfirming = false;
    /**
     * True when the cart opens in pick-up mode or the branch delivery type is "2"; it makes the
     * delivery mode tap return early so the order cannot be switched to delivery.
     */
    public boolean pickupOnly = false;
    /**
     * Static, so it outlives this fragment; it is set once the order reaches the restaurant or the
     * payment could not be confirmed, right before the PopBackToMain event is posted.
     */
    public static boolean orderSentFlag = false;
    /**
     * Built when a token is created, filled with card details when authorization succeeds, and
     * sent to saveCard only after the order confirmation returns "200"; every failure path sets it
     * back to null so a stale card is not saved.
     */
    public CardSaveRequest pendingCardSave;
    /**
     * Bin discounts returned by fetchCardDiscount; applyCardDiscount and buildOrderRequest only
     * act on a card when this list is non-empty.
     */
    public ArrayList<CardDiscountResponse.Data> cardDiscounts = new ArrayList<>();
    /**
     * Digits typed in the card discount dialog, at least six characters long; applyCardDiscount
     * compares it with each bin number and the authorize handler compares it with the first six
     * digits of the card actually charged.
     */
    public String manualCardNumber = "";
    /**
     * Point balance from the loyalty response, used as a currency amount that applyBrowniePoints
     * takes off the grand total.
     */
    public double browniePoints = 0;


    /**
     * Handles every result of orderPresenter by operation code and returns early once the fragment
     * is detached, because each branch needs the activity for toasts or dialogs. Each case casts
     * the object to the type it expects; a wrong type or a null field throws and lands in a catch
     * that dismisses the progress dialog and shows a generic toast.
     */
    @Override
    public void callBack(final int operationType, Object object) {

        if (getActivity() == null)
            return;

        try {


            switch (operationType) {

                // Code 0 carries an error message string, shown as a long toast.
                case 0: {
                    try {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), (String) object, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                // Saved-address result; a null object or a non-200 status simply shows the select
                // button, while a non-empty list is stored globally and searched for an address
                // the branch delivers to.
                case 14: {
                    try {
                        // Returning here skips the break, which is harmless because nothing
                        // follows the switch.
                        if (object == null) {
                            addressLoader.setVisibility(View.GONE);
                            selectAddressButton.setVisibility(View.VISIBLE);
                            return;
                        }
                        GetAddressResponse getAddressResponse = (GetAddressResponse) object;
                        String status = getAddressResponse.getResponse().getStatus();
                        if (status.equalsIgnoreCase("200")) {
                            // The data is turned back into a Gson tree so AddressParser can read
                            // it whatever type the response model used for it.
                            JsonElement data = new Gson().toJsonTree(getAddressResponse.getResponse().getData());
                            Global.ADDRESS_LIST = new AddressParser().parse(data);

                            // An empty parsed list is treated like no addresses: the loader is
                            // hidden and the user picks or adds one manually.
                            if (Global.ADDRESS_LIST.size() > 0)
                                findDeliveryAddress(Global.ADDRESS_LIST);
                            else {
                                addressLoader.setVisibility(View.GONE);
                                selectAddressButton.setVisibility(View.VISIBLE);
                            }

                        } else {
                            addressLoader.setVisibility(View.GONE);
                            selectAddressButton.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                // Promo lookup result from the apply button; handlePromoDetails checks restaurant,
                // minimum order and computes the discount.
                case 40: {
                    try {
                        progressDialog.dismiss();
                        PromoDetailResponse promoDetailResponse = (PromoDetailResponse) object;
                        handlePromoDetails(promoDetailResponse);
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    }

                    break;
                }
                // Promo-use result from the confirm dialog; on success the progress dialog stays
                // up because handlePromoUse goes straight on to build and send the order.
                case 41: {
                    try {
                        PromoUseResponse promoUseResponse = (PromoUseResponse) object;
                        handlePromoUse(promoUseResponse);
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Place-order result; handlePlaceOrderResponse stores orderId and picks the
                // payment step.
                case 38: {
                    try {
                        progressDialog.dismiss();
                        PlaceOrderResponse placeOrderResponse = (PlaceOrderResponse) object;
                        handlePlaceOrderResponse(placeOrderResponse);
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                // Order confirmation after a wallet payment; any status other than "200" shows the
                // not-confirmed dialog, which still sends the user back to the main screen.
                case 39: {
                    try {
                        progressDialog.dismiss();
                        ConfirmOrderResponse confirmOrderResponse = (ConfirmOrderResponse) object;
                        if (!confirmOrderResponse.getResponse().getStatus().equalsIgnoreCase("200"))
                            showPaymentNotConfirmed();
                        else
                            showOrderPlaced();
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                // Wallet result as a pipe-separated string; an empty string counts as a connection
                // failure and the order is rejected with a reason string.
                case 31: {
                    try {
                        String response = (String) object;
                        if (response.equalsIgnoreCase("")) {
                            orderPresenter.rejectFailedPayment(orderId, "Null response of jazz cash payment");
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "Sorry, we couldn't connect to the jazz cash server at the moment.", Toast.LENGTH_LONG).show();
                        } else {
                            // String.split takes a regular expression, so the pipe is escaped; an
                            // unescaped pipe would split between every character.
                            String[] responseParams = response.split("\\|");

                            // Only the seventh field is checked, and only when at least seven
                            // fields exist; for example "a|b|c|d|e|f|000" confirms the order with
                            // the whole raw response, while "a|b|c" is rejected. The progress
                            // dialog stays up on the confirm path until the confirmation result
                            // arrives.
                            if (responseParams.length >= 7 && (responseParams[6].equalsIgnoreCase("000") || responseParams[6].equalsIgnoreCase("121") || responseParams[6].equalsIgnoreCase("200"))) {
                                orderPresenter.confirmOrder(orderId, response, "Jazz Cash Response: " + response);

                            } else {
                                orderPresenter.rejectFailedPayment(orderId, "Jazz Cash Response: " + response);
                                progressDialog.dismiss();
                                Toast.makeText(getActivity(), "Some error occurred in jazz cash payment process.", Toast.LENGTH_LONG).show();
                            }

                        }

                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    }

                    break;
                }

                // The object is a Retrofit Response; its cast sits outside the inner try, so a
                // wrong type is caught by the outer catch. A body code of "200" confirms the order
                // with the transaction code, anything else rejects it.
                case 44: {
                    final Response remoteResponse = (Response) object;
                    try {
                        if (remoteResponse.code() == 200) {
                            SimSimPaymentResponse simSimPaymentResponse = (SimSimPaymentResponse) remoteResponse.body();
                            if (!simSimPaymentResponse.getCode().equalsIgnoreCase("200")) {
                                orderPresenter.rejectFailedPayment(orderId, "Sim Sim payment response: " + new Gson().toJson(simSimPaymentResponse));
                                progressDialog.dismiss();
                                Toast.makeText(getActivity(), simSimPaymentResponse.getMsg(), Toast.LENGTH_LONG).show();
                            } else {
                                orderPresenter.confirmOrder(orderId, simSimPaymentResponse.getData().getTransactionCode(), "Sim Sim payment response: " + new Gson().toJson(simSimPaymentResponse));
                            }

                        } else if (remoteResponse.code() == 500 || remoteResponse.code() == 404) {
                            // HTTP 500 and 404 are reported as the server being unreachable; every
                            // other non-200 code gets the generic payment error.
                            orderPresenter.rejectFailedPayment(orderId, remoteResponse.code() + " error occurred in sim sim payment response: " + remoteResponse.message());
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "Sorry, we couldn't connect to the sim sim server at the moment.", Toast.LENGTH_LONG).show();
                        } else {
                            orderPresenter.rejectFailedPayment(orderId, remoteResponse.code() + " error occurred in sim sim payment response: " + remoteResponse.message());
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "Some error occurred in sim sim payment process.", Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                // Customer lookup before the OTP step; the progress dialog is dismissed first
                // because the next step is a dialog that waits for user input.
                case 43: {
                    final Response remoteResponse = (Response) object;
                    try {
                        progressDialog.dismiss();
                        if (remoteResponse.code() == 200) {
                            SimSimCustomerInfoResponse simSimCustomerInfoResponse = (SimSimCustomerInfoResponse) remoteResponse.body();
                            if (!simSimCustomerInfoResponse.getCode().equalsIgnoreCase("200")) {
                                orderPresenter.rejectFailedPayment(orderId, "Sim Sim customer info response: " + new Gson().toJson(simSimCustomerInfoResponse));
                                Toast.makeText(getActivity(), simSimCustomerInfoResponse.getMsg(), Toast.LENGTH_LONG).show();
                            } else {
                                // The FN-Token response header is stored on the data object and
                                // later passed as the first argument of submitSimSimPayment, so
                                // this must happen before showOtpDialog.
                                simSimCustomerInfoResponse.getData().setHeader(remoteResponse.headers().get("FN-Token"));
                                showOtpDialog(simSimCustomerInfoResponse.getData());
                            }

                        } else if (remoteResponse.code() == 500 || remoteResponse.code() == 404) {
                            orderPresenter.rejectFailedPayment(orderId, remoteResponse.code() + " error occurred in sim sim customer info response: " + remoteResponse.message());
                            Toast.makeText(getActivity(), "Sorry, we couldn't connect to the sim sim server at the moment.", Toast.LENGTH_LONG).show();
                        } else {
                            orderPresenter.rejectFailedPayment(orderId, remoteResponse.code() + " error occurred in sim sim customer info response: " + remoteResponse.message());
                            Toast.makeText(getActivity(), "Some error occurred in sim sim payment process.", Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                // Payment object from EasyPaisaFragment; only a transaction status of "PAID"
                // confirms the order, and the transaction id becomes the confirmation reference.
                case 36: {
                    try {
                        EasyPaisaResponse easyPaisaResponse = (EasyPaisaResponse) object;
                        if (easyPaisaResponse.getTransactionStatus().equalsIgnoreCase("PAID")) {
                            orderPresenter.confirmOrder(orderId, easyPaisaResponse.getTransactionId(), "Easy Paisa Response: " + easyPaisaResponse.getPaymentResponse() + " -- " + easyPaisaResponse.toString());
                        } else {
                            orderPresenter.rejectFailedPayment(orderId, "Easy Paisa Response: " + easyPaisaResponse.toString());
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "Some error occurred in easypaisa payment process.", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                // XML reply as a string; an empty string counts as a connection failure.
                case 37: {
                    try {
                        String response = (String) object;
                        if (response.equalsIgnoreCase("")) {
                            orderPresenter.rejectFailedPayment(orderId, "Null response of easy paisa payment");
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "Sorry, we couldn't connect to the easypaisa server at the moment.", Toast.LENGTH_LONG).show();
                        } else {
                            // If the expected element is missing, item(0) returns null and the
                            // call on it throws, which the catch turns into the generic toast.
                            Document xmlResponse = Utility.loadXMLFromString(response);

                            String responseCode = xmlResponse.getElementsByTagName("ns2:responseCode").item(0).getTextContent();

                            // Only "0000" continues, by asking the server for the order with the
                            // extracted transactionId; other codes reject the order with the raw
                            // XML as the reason.
                            if (responseCode.equalsIgnoreCase("0000")) {
                                String transactionId = xmlResponse.getElementsByTagName("transactionId").item(0).getTextContent();
                                orderPresenter.fetchEasyPaisaOTROrder(orderId, response, transactionId);
                            } else {
                                orderPresenter.rejectFailedPayment(orderId, "Easy Paisa Response: " + response);
                                progressDialog.dismiss();
                                Toast.makeText(getActivity(), "Some error occurred in easypaisa payment process.", Toast.LENGTH_LONG).show();
                            }
                        }

                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    }

                    break;
                }

                // Payment method list; on a non-200 status a fixed list is appended instead, which
                // includes -4 only on platform versions above Jelly Bean, and on success the
                // server list replaces the field.
                case 58: {
                    try {
                        PaymentMethodResponse paymentMethodResponse = (PaymentMethodResponse) object;
                        if (!paymentMethodResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                            // These add calls append, which relies on the list being empty here;
                            // onClick only fetches while paymentMethods is empty.
                            paymentMethods.add(0);
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
                                paymentMethods.add(-4);
                            paymentMethods.add(-1);
                            paymentMethods.add(-2);
                            paymentMethods.add(-3);
                        } else {
                            paymentMethods = paymentMethodResponse.getResponse().getData().getPaymentMethods();
                        }
                        // Branches with pay type "2" lose method 0; Integer.valueOf makes this
                        // remove(Object) rather than remove(int index), which would drop whatever
                        // sits at position 0.
                        if (restaurantDetail.getRestaurantBranches().get(branchIndex).getPayType().equalsIgnoreCase("2"))
                            paymentMethods.remove(Integer.valueOf(0));
                        progressDialog.dismiss();
                        PaymentMethodDialog paymentMethodDialog = new PaymentMethodDialog(getActivity());
                        paymentMethodDialog.setCallback(CartFragment.this);
                        paymentMethodDialog.showDialog(paymentMethods);
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                // Saved-card list; on "200" Global.CARD_LIST is replaced by a fresh list of the
                // returned cards and nothing on screen changes.
                case 55: {
                    try {
                        CardResponse cardResponse = (CardResponse) object;
                        if (cardResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                            Global.CARD_LIST = new ArrayList<>();
                            Global.CARD_LIST.addAll(cardResponse.getResponse().getData());
                        }
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                // Card payment session; a non-empty session id is stored with the order id in
                // orderParams, and CardDetailFragment is opened with that map, while a missing id
                // rejects the order.
                case 49: {
                    try {
                        progressDialog.dismiss();
                        CreateSessionResponse createSessionResponse = (CreateSessionResponse) object;
                        // Each link of the chain is checked so a partial response takes the reject
                        // path instead of throwing.
                        if (createSessionResponse != null && createSessionResponse.getSession() != null && !TextUtils.isEmpty(createSessionResponse.getSession().getId())) {
                            orderParams.put("ORDER_ID", orderId);
                            orderParams.put("SESSION_ID", createSessionResponse.getSession().getId());
                            FragmentManager fragmentManager = getFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.addToBackStack("CartFragment");
                            transaction.add(R.id.frameLayout, CardDetailFragment.newInstance(orderParams));
                            transaction.commitAllowingStateLoss();
                        } else {
                            orderPresenter.rejectFailedPayment(orderId, "Error in creating session of credit card payment -- " + new Gson().toJson(createSessionResponse));
                            Toast.makeText(getActivity(), "Sorry, we couldn't process your request at the moment.", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                // Bin discount list, requested in onCreateView and again after a card is chosen;
                // it is applied with messages turned on.
                case 57: {
                    try {
                        progressDialog.dismiss();
                        CardDiscountResponse cardDiscountResponse = (CardDiscountResponse) object;
                        if (cardDiscountResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                            cardDiscounts = cardDiscountResponse.getResponse().getData();
                            applyCardDiscount(true);
                        }
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                // Loyalty balance; the switch stays disabled unless status is "200" and at least
                // one entry exists, and its listener is attached only here so toggling it
                // recomputes totals.
                case 73: {
                    try {
                        LoyaltyResponse loyaltyResponse = (LoyaltyResponse) object;
                        if (loyaltyResponse.getResponse().getStatus().equalsIgnoreCase("200") && loyaltyResponse.getResponse().getData().size() > 0) {
                            // The points string is parsed for use in totals while the label shows
                            // it as sent; a non-numeric value throws before the switch is enabled.
                            browniePoints = Double.parseDouble(loyaltyResponse.getResponse().getData().get(0).getPoints());
                            brownieText.setText("Burn Brownies: " + loyaltyResponse.getResponse().getData().get(0).getPoints() + " points");
                            brownieSwitch.setEnabled(true);
                            brownieSwitch.setOnCheckedChangeListener(this);
                        }

                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    }

                    break;
                }

                // Result of fetchAppRating, which onResume requests each time the fragment comes
                // back to the front.
                case 69: {
                    try {
                        AppRateResponse appRateResponse = (AppRateResponse) object;
                        if (appRateResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                            appRateResponse.getResponse().getData().getShow_rating().equalsIgnoreCase("2");
                        }

                    } catch (Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Reached by exceptions outside the per-case tries, such as the Response casts of
            // codes 43 and 44.
            progressDialog.dismiss();
            Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Called by CartAdapter after an item is removed; an empty cart leaves the screen, otherwise a
     * new adapter is set so rows reflect the global cart. Totals are recomputed first so the promo
     * and card discount checks read the new subtotal, and the card discount is reapplied silently.
     */
    @Override
    public void onRemove() {
        if (Global.CART_ITEM_QUANTITY.size() == 0)
            getActivity().onBackPressed();
        else {
            CartAdapter adapter = new CartAdapter(getActivity(), restaurantDetail, branchIndex);
            adapter.setListener(CartFragment.this);
            itemsRecycler.setAdapter(adapter);
            refreshTotals();
            if (appliedPromo != null)
                applyPromoDiscount(appliedPromo);

            applyCardDiscount(false);
        }

    }

    /**
     * Builds a comma list of distinct section ids across the cart, sent with promo and card
     * discount lookups. For example section ids "3", "7", "3" give the list [3, 7], whose Gson
     * JSON "[3,7]" loses its brackets to become "3,7"; an empty cart or a non-numeric id returns
     * "".
     */
    public final String getSectionIdsCsv() {
        String sectionIdsCsv = "";
        ArrayList<Integer> sectionIds = new ArrayList<>();
        try {
            ArrayList<String> categoryKeys = new ArrayList<>(Global.CART_ITEM.keySet());
            for (String categoryKey : categoryKeys) {
                ArrayList<String> dishKeys = new ArrayList<>(Global.CART_ITEM.get(categoryKey).keySet());
                for (String dishKey : dishKeys) {
                    Dishes dishes = Global.CART_ITEM.get(categoryKey).get(dishKey);

                    if (!sectionIds.contains(Integer.parseInt(dishes.getSectionId())))
                        sectionIds.add(Integer.parseInt(dishes.getSectionId()));
                }
            }
            if (sectionIds.size() > 0)
                sectionIdsCsv = new Gson().toJson(sectionIds).replace("[", "").replace("]", "");
        } catch (Exception e) {

        }

        return sectionIdsCsv;
    }

    /**
     * Resets the promo rows, input and appliedPromo, then recomputes; applyCardDiscount calls it
     * so a card discount and a promo are never shown together.
     */
    public final void clearPromo() {
        cashBackLayout.setVisibility(View.GONE);
        discountLayout.setVisibility(View.GONE);
        discountText.setText("0");
        cashBackText.setText("0");
        promoInput.setText("");
        appliedPromo = null;
        refreshTotals();

    }

    /**
     * Recomputes subtotal, tax, loyalty earn and grand total from the global cart and the discount
     * TextViews, tells event bus subscribers the item count, then takes off loyalty points and
     * wallet credit. For 2 dishes at price 250, no discount price, tax price 200 and taxPercent
     * "16": subtotal 500, tax base 400, tax 64; with delivery charge 50 and promo discount 20 the
     * total is 500 + 64 + 50 − 20 = 594.00.
     */
    public final void refreshTotals() {
        DecimalFormat df = new DecimalFormat("0.00");

        float totalItemsAmount = 0, itemTaxAmount = 0, totalAmount = 0;
        ArrayList<String> itemKeys = new ArrayList<>();
        itemKeys.addAll(Global.CART_ITEM_QUANTITY.keySet());

        for (String itemKey : itemKeys) {
            ArrayList<String> dishKeys = new ArrayList<>();
            dishKeys.addAll(Global.CART_ITEM_QUANTITY.get(itemKey).keySet());

            for (String dishKey : dishKeys) {
                int productQuantity = Global.CART_ITEM_QUANTITY.get(itemKey).get(dishKey);
                Dishes dish = Global.CART_ITEM.get(itemKey).get(dishKey);
                // A discount price above zero replaces the list price; a zero discount price means
                // none, and buildOrderRequest uses the same rule so line prices match these
                // totals.
                float productPrice = Float.parseFloat(dish.getDiscountPrice()) > 0 ? Float.parseFloat(dish.getDiscountPrice()) : Float.parseFloat(dish.getPrice());
                float productTotalPrice = productPrice * productQuantity;
                float taxPrice = productQuantity * Float.parseFloat(dish.getTaxPrice());

                totalItemsAmount += productTotalPrice;
                itemTaxAmount += taxPrice;
            }
        }

        // Tax is charged on the summed tax prices, not on the selling prices, so a discounted dish
        // is still taxed on its tax price.
        float taxAmount = (Float.parseFloat(taxPercent) * itemTaxAmount / 100);
        // The delivery charge is added only when an address has been chosen and the order is not
        // pick-up; promo discount and card discount are read back from their TextViews, while a
        // cashback promo is not subtracted because it goes to the wallet.
        totalAmount += totalItemsAmount + taxAmount + (orderParams.containsKey("DELIVERY_ADDRESS_ID") && !Global.ITEM_TYPE.equalsIgnoreCase("CUSTOMER") ? Float.parseFloat(orderParams.get("DELIVERY_CHARGE")) : 0) - Float.parseFloat(discountText.getText().toString()) - Float.parseFloat(cardDiscountText.getText().toString());

        // Points to be earned use the restaurant loyalty percentage on the subtotal only; 5
        // percent of 500 shows 25.00.
        float brownieEarn = ((Float.parseFloat(restaurantDetail.getLoyalty_percentage()) * totalItemsAmount) / 100);
        earnBrownieText.setText(df.format(brownieEarn));
        subTotalText.setText(df.format(totalItemsAmount));
        taxText.setText(df.format(taxAmount));
        grandTotalText.setText(df.format(totalAmount));

        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        // Subscribers get "VISIBLE" and the item count while the cart has items, and "GONE" with
        // "0" once it is empty.
        if (Global.CART_ITEM_QUANTITY.size() > 0) {

            map.put("Visibility", "VISIBLE");
            map.put("Quantity", String.valueOf(Utility.totalItems(Global.CART_ITEM_QUANTITY)));
            EventBus_Singleton.getInstance().post(new EventBus_Poster(map));
        } else {
            map.put("Visibility", "GONE");
            map.put("Quantity", "0");
            EventBus_Singleton.getInstance().post(new EventBus_Poster(map));
        }

        // Points go first and wallet credit second, each reading the grand total left by the step
        // before. With a total of 594, 100 points and a wallet of 1000, points take 100, leaving
        // 494, and the wallet takes 494, leaving 0.00.
        applyBrowniePoints(brownieSwitch.isChecked());
        applyWalletCredit(walletSwitch.isChecked());

    }

    /**
     * Shows a one-button dialog with a fixed title; several checks call it and then return false
     * or stop.
     */
    public final void showErrorDialog(String s) {
        new IOSDialog.Builder(getContext())
                .setTitle("Oops!")
                .setMessage(s)
                .setPositiveButton("Ok", null)
                .show();
    }

    /**
     * Final success step for every payment route: shows the rating dialog when a context is still
     * attached, shows the sent toast, sets orderSentFlag and posts PopBackToMain so subscribers
     * can leave the cart.
     */
    public final void showOrderPlaced() {
        if (getContext() != null) {
            RatingDialog ratingDialog = new RatingDialog.Builder(getContext())
                    .title("How was your experience with us?")
                    .positiveButtonText("Not Now")
                    .negativeButtonText("Never")
                    .positiveButtonTextColor(R.color.grey_500)
                    .negativeButtonTextColor(R.color.grey_500)
                    .build();

            ratingDialog.show();
        }

        Toast.makeText(getActivity(), "Your order has been sent to restaurant. You will get a confirmation shortly once your order is accepted.\n\nFoodly!", Toast.LENGTH_LONG).show();
        orderSentFlag = true;

        EventBus_Singleton.getInstance().post(new EventBus_Poster("PopBackToMain"));
    }

    /**
     * Entry point after all onClick checks; Yes shows the progress dialog that stays up through
     * promo use and order placement, and Cancel leaves the cart untouched.
     */
    public final void showPlaceOrderConfirm() {
        new IOSDialog.Builder(getContext())
                .setTitle("Confirm")
                .setMessage("Are you sure you want to place this order?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.show();

                        // A promo has to be marked as used before the order itself is placed
                        if (appliedPromo != null)
                            orderPresenter.usePromoCode(appliedPromo.getResponse().getData().getId());
                        else
                            buildOrderRequest();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Cannot be cancelled, so the user must press Ok, which sets orderSentFlag and leaves the cart
     * just like a successful order does.
     */
    public final void showPaymentNotConfirmed() {
        new IOSDialog.Builder(getContext())
                .setTitle("Error")
                .setMessage("Your order has not been confirmed after payment. Please contact foodly support for further information.")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        orderSentFlag = true;
                        EventBus_Singleton.getInstance().post(new EventBus_Poster("PopBackToMain"));
                    }
                }).show();
    }

    /**
     * Builds the agreement line with a bold, clickable link that opens the terms page in a
     * WebFragment added over the cart.
     */
    public final void setupTermsText(View view) {
        final TextView termsText = (TextView) view.findViewById(R.id.text_term);
        String text = "TERMS & CONDITIONS";
        SpannableString styledText = new SpannableString(text);
        styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The click adds WebFragment on top of the back stack entry "CartFragment", so back
        // returns to the cart with its state intact.
        ClickableSpan termClick = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.addToBackStack("CartFragment");
                transaction.add(R.id.frameLayout, WebFragment.newInstance(ApiServices.serverUrl("terms-and-conditions")));
                transaction.commitAllowingStateLoss();
            }

            // Draws the link red without underline while the TextView is pressed and grey with
            // underline otherwise; invalidate asks for a redraw so the change shows.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                if (termsText.isPressed()) {
                    ds.setUnderlineText(false);
                    ds.setColor(0xffCC001E);
                } else {
                    ds.setUnderlineText(true);
                    ds.setColor(0xff999999);
                }
                termsText.invalidate();
            }
        };

        styledText.setSpan(termClick, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setText(TextUtils.concat("BY PLACING THIS ORDER, I AGREE TO ALL ", styledText, "."));
        // LinkMovementMethod is what lets the ClickableSpan receive taps, and the transparent
        // highlight hides the default tap background.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        termsText.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Decides whether an order can be placed now and shows the reason when it cannot. It picks the
     * day's timing row, treats equal opening and closing hours as closed, checks the current time
     * against lunch and dinner windows, then requires delivery to be on, a delivery time for the
     * user's location and the branch not being temporarily closed.
     */
    public final boolean validateOrderTiming() {
        RestaurantDetail.RestaurantBranches branch = restaurantDetail.getRestaurantBranches().get(branchIndex);

        // Shift back five hours so that late-night times are matched against the previous day's timings
        Calendar cal = Calendar.getInstance(Locale.US);
        // MyApplication.getCurrentDate is the clock used for these checks.
        cal.setTime(MyApplication.getCurrentDate());
        cal.add(Calendar.HOUR, -5);
        // Calendar numbers days 1 for Sunday through 7 for Saturday, and that number is compared
        // as text with each timing row's days field.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // The first row is the default when no row matches the day; an empty timings list would
        // make this get throw.
        RestaurantDetail.RestaurantBranchTimings timing = branch.getRestaurantBranchTimings().get(0);

        for (RestaurantDetail.RestaurantBranchTimings tmp : branch.getRestaurantBranchTimings()) {
            if (tmp.getDays().equalsIgnoreCase(String.valueOf(dayOfWeek))) {
                timing = tmp;
                break;
            }
        }
        // Adding the five hours back restores the real current time, so the windows below are
        // built on today's date while the hours come from the shifted day's row.
        cal.add(Calendar.HOUR, 5);

        // All four hours equal means no service that day, unless the branch takes pre-orders only;
        // the message depends on whether delivery is switched on.
        if (timing.getOpening_hour().equalsIgnoreCase(timing.getDinner_closing_hour()) && timing.getOpening_hour().equalsIgnoreCase(timing.getClosing_hour()) && timing.getOpening_hour().equalsIgnoreCase(timing.getDinner_opening_hour()) && branch.getIsPreOrderOnly().equalsIgnoreCase("0")) {
            if (branch.getIsdelivery().equalsIgnoreCase("1"))
                showErrorDialog("Sorry, this restaurant is closed today.");
            else
                showErrorDialog("Sorry, this restaurant is not live at the moment.");
            return false;
        }

        // Hours are parsed with "hh:mm a" in the US locale, so timing strings must read like
        // "11:00 AM" or parsing throws.
        Date selectedDate = cal.getTime();
        SimpleDateFormat basicFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        String selectedDateString = basicFormat.format(selectedDate);

        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm a", Locale.US);
        try {
            // Each window edge is passed through Utility.subtractMinute or Utility.addMinute
            // before comparing, so the opening and closing minutes themselves fall inside the
            // window rather than on its edge.
            Date lunchStart = Utility.subtractMinute(timeFormat.parse(selectedDateString + " " + timing.getOpening_hour()));
            Date lunchEnd = Utility.addMinute(timeFormat.parse(selectedDateString + " " + timing.getClosing_hour()));
            Date dinnerStart = Utility.subtractMinute(timeFormat.parse(selectedDateString + " " + timing.getDinner_opening_hour()));
            Date dinnerEnd = Utility.addMinute(timeFormat.parse(selectedDateString + " " + timing.getDinner_closing_hour()));

            // Dinner service running past midnight
            if (dinnerStart.after(dinnerEnd)) {
                // Example with dinner from 7:00 PM to 2:00 AM: the end is first moved to 2:00 AM
                // tomorrow; if it is now 1:00 AM, before today's 2:00 AM, the window becomes
                // yesterday 7:00 PM to today 2:00 AM instead.
                Calendar endTime = Calendar.getInstance(Locale.US);
                endTime.setTime(dinnerEnd);
                endTime.add(Calendar.DATE, 1);
                dinnerEnd = endTime.getTime();

                // This second check decides whether the current time belongs to last night's
                // service or tonight's.
                if (selectedDate.before(dinnerEnd) && selectedDate.before(timeFormat.parse(selectedDateString + " " + timing.getDinner_closing_hour()))) {
                    dinnerEnd = timeFormat.parse(selectedDateString + " " + timing.getDinner_closing_hour());

                    Calendar startTime = Calendar.getInstance(Locale.US);
                    startTime.setTime(dinnerStart);
                    startTime.add(Calendar.DATE, -1);
                    dinnerStart = startTime.getTime();
                }
            }

            // Formatting and parsing back drops seconds and milliseconds, so the comparison works
            // at minute precision.
            Date checkDate = timeFormat.parse(timeFormat.format(selectedDate));
            // Pre-order-only branches pass the window check at any time, since they accept orders
            // for later; even then delivery must be on and the location must be covered.
            if ((checkDate.after(lunchStart) && checkDate.before(lunchEnd)) || (checkDate.after(dinnerStart) && checkDate.before(dinnerEnd)) || branch.getIsPreOrderOnly().equalsIgnoreCase("1")) {
                if (branch.getIsdelivery().equalsIgnoreCase("1")) {
                    // A DELIVERY_TIME entry in the branch detail map is what marks the user's
                    // location as covered.
                    if (Utility.getRestaurantDetailMap(restaurantDetail, branchIndex).containsKey("DELIVERY_TIME")) {

                        if (branch.getIsTemporaryClosed().equalsIgnoreCase("1")) {
                            showErrorDialog("Sorry, this restaurant is temporary closed.");
                            return false;
                        }
                        return true;
                    } else {
                        showErrorDialog("Sorry, this restaurant doesn't deliver to your location.");
                        return false;
                    }

                } else {
                    showErrorDialog("Sorry, this restaurant is not live at the moment.");
                    return false;
                }
            } else {
                // Outside the windows, a branch with delivery off gets the not-live message;
                // otherwise, and also after a ParseException, execution falls through to the
                // opening-hours message and false.
                if (branch.getIsdelivery().equalsIgnoreCase("0")) {
                    showErrorDialog("Sorry, this restaurant is not live at the moment.");
                    return false;
                }

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // When lunch closing equals dinner opening the two windows touch, so one range from
        // opening to dinner closing is shown instead of two.
        if (timing.getClosing_hour().equalsIgnoreCase(timing.getDinner_opening_hour()))
            showErrorDialog("Sorry, this restaurant accepts online orders between " + timing.getOpening_hour() + " to " + timing.getDinner_closing_hour() + " only.");
        else
            showErrorDialog("Sorry, this restaurant accepts online orders between " + timing.getOpening_hour() + " to " + timing.getClosing_hour() + " & " + timing.getDinner_opening_hour() + " to " + timing.getDinner_closing_hour() + " only.");

        return false;
    }

    /**
     * Applies a bank-bin discount when a saved card or typed digits exist, discounts are loaded
     * and no promo is applied. The first bin matching the card decides; a subtotal under its
     * minimum clears the card discount, otherwise a fixed price or a capped percentage is shown.
     * With 10 percent, subtotal 1200 and cap 100: 120 exceeds 100 so "100.0" is shown.
     */
    public final void applyCardDiscount(boolean showMessage) {

        if ((Global.CARD != null || !TextUtils.isEmpty(manualCardNumber)) && cardDiscounts.size() > 0 && appliedPromo == null) {
            // The first six digits of the card identify its bin
            String cardNumber = Global.CARD != null ? Global.CARD.getCard_num().substring(0, 6) : manualCardNumber;
            // Stays false when no bin matches, which triggers the no-discount toast for typed
            // numbers.
            boolean discountFound = false;

            for (CardDiscountResponse.Data data : cardDiscounts) {
                if (cardNumber.equalsIgnoreCase(data.getBin_num())) {

                    // The minimum is checked against the subtotal, before tax, delivery and other
                    // discounts.
                    float minOrder = Float.parseFloat(data.getMin_order_amount());
                    float orderTotal = Float.parseFloat(subTotalText.getText().toString());

                    // Messages for failed checks appear only for typed digits, not for saved
                    // cards, because the saved-card flow calls this with showMessage on and would
                    // otherwise warn on every selection.
                    if (minOrder > orderTotal) {
                        cardDiscountLayout.setVisibility(View.GONE);
                        cardDiscountText.setText("0");
                        clearPromo();
                        if (showMessage && Global.CARD == null)
                            showErrorDialog("Minimum order amount to avail this discount is Rs. " + data.getMin_order_amount());
                        return;
                    }

                    // A fixed discount price above zero wins over the percentage; the text is set
                    // as received.
                    if (Float.parseFloat(data.getDiscount_price()) > 0)
                        cardDiscountText.setText(data.getDiscount_price());
                    else {
                        // String.valueOf on a float gives text such as "100.0", which stays
                        // parseable for refreshTotals.
                        float discValue = (Float.parseFloat(data.getDiscount_percent()) * orderTotal) / 100;
                        float maxDisc = Float.parseFloat(data.getMax_discount_amount());

                        if (discValue > maxDisc)
                            cardDiscountText.setText(String.valueOf(maxDisc));
                        else
                            cardDiscountText.setText(String.valueOf(discValue));
                    }

                    if (showMessage)
                        Toast.makeText(getActivity(), data.getBin_type() + " offer applied.", Toast.LENGTH_LONG).show();

                    cardDiscountLayout.setVisibility(View.VISIBLE);
                    discountFound = true;
                    // The promo is already null at this point, so clearPromo only resets the promo
                    // rows; its refreshTotals call is what puts the new card discount into the
                    // grand total.
                    clearPromo();
                    break;
                }
            }

            // Only reached after looping through every bin without a match.
            if (showMessage && !discountFound && Global.CARD == null)
                Toast.makeText(getActivity(), "Sorry! No discounts available for your card type. Please proceed to order placement.", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * The restaurant is stored through Utility.setRestaurant rather than in the bundle, and
     * onCreate reads it back with Utility.getRestaurantDetail; the branch index and the order
     * parameter map go into the arguments.
     */
    public static CartFragment newCartInstance(RestaurantDetail restaurantDetail, int branchIndex, HashMap<String, String> orderParams) {
        CartFragment fragment = new CartFragment();
        Bundle args = new Bundle();
        Utility.setRestaurant(restaurantDetail);
        args.putInt(fragment.branchIndexKey, branchIndex);
        args.putSerializable(fragment.detailKey, orderParams);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Assembles the order from the current screen: amounts are read from TextViews, so
     * refreshTotals must have run since the last change. The grand total is saved as AMOUNT in
     * orderParams, where the payment steps read it after the order is placed.
     */
    public final void buildOrderRequest() {
        if (deliveryTimeText.getText().toString().equalsIgnoreCase("ASAP"))
            orderParams.put("DELIVERY_TYPE", "ASAP");
        else
            orderParams.put("DELIVERY_TYPE", "NOT_ASAP");

        // Stored as the two-decimal text of the grand total, for example "594.00"; wallet steps
        // later strip the dot to get "59400".
        orderParams.put("AMOUNT", grandTotalText.getText().toString());

        OrderRequest orderUploadRequest = new OrderRequest();
        final long timestamp = MyApplication.getCurrentDate().getTime();

        // A millisecond time followed by a random number up to a million, for example time 123456
        // and random 789 giving "123456789".
        String currentTime = String.valueOf(timestamp) + String.valueOf(Math.round(Math.random() * 1000000));

        orderUploadRequest.setTimestamp(currentTime);
        orderUploadRequest.setAppVersion(String.valueOf(132));
        orderUploadRequest.setUser_wallet_credit(walletAmountText.getText().toString());
        orderUploadRequest.setUser_wallet_to_add(cashBackText.getText().toString());
        orderUploadRequest.setLoyalty_amount(brownieAmountText.getText().toString());
        orderUploadRequest.setTotalprice(orderParams.get("AMOUNT"));
        orderUploadRequest.setTax(taxPercent);
        orderUploadRequest.setAinstruction(instructionsText.getText().toString());

        // Pick-up orders send the text "PICK-UP", the branch preparation time as ETA, and "0" for
        // address id and delivery charge.
        if (Global.ITEM_TYPE.equalsIgnoreCase("CUSTOMER")) {
            orderUploadRequest.setUserAddressText("PICK-UP");
            orderUploadRequest.setDeliveryEta(restaurantDetail.getRestaurantBranches().get(branchIndex).getOrder_prep_time_in_min());
            orderUploadRequest.setUserAddressId("0");
            orderUploadRequest.setDeliverycharges("0");
        } else {
            orderUploadRequest.setUserAddressText(orderParams.get("DELIVERY_ADDRESS"));
            orderUploadRequest.setDeliveryEta(orderParams.get("DELIVERY_TIME"));
            orderUploadRequest.setUserAddressId(orderParams.get("DELIVERY_ADDRESS_ID"));
            orderUploadRequest.setDeliverycharges(orderParams.get("DELIVERY_CHARGE"));
        }

        orderUploadRequest.setSubtotal(subTotalText.getText().toString());
        orderUploadRequest.setRestId(restaurantDetail.getId());
        orderUploadRequest.setRestaurantBranchId(orderParams.get("BRANCH_ID"));
        orderUploadRequest.setUniqueCode("XCV-A12-67i");

        // A zero amount is sent as method 0 whatever was picked, and a saved card is sent as
        // method -4 even though paymentType is -5 for saved cards.
        if (Float.parseFloat(orderParams.get("AMOUNT")) > 0) {
            if (Global.CARD != null)
                orderUploadRequest.setPayment_type(Constant.payMap.get(-4));
            else
                orderUploadRequest.setPayment_type(Constant.payMap.get(paymentType));
        } else
            orderUploadRequest.setPayment_type(Constant.payMap.get(0));

        orderUploadRequest.setOrderType("1");
        orderUploadRequest.setStatus("0");

        // Delivery type "0" is delivery as soon as possible, "1" scheduled delivery and "2"
        // pick-up.
        if (Global.ITEM_TYPE.equalsIgnoreCase("VENDOR")) {
            if (deliveryTimeText.getText().toString().equalsIgnoreCase("ASAP"))
                orderUploadRequest.setDelivery_type("0");
            else
                orderUploadRequest.setDelivery_type("1");
        } else
            orderUploadRequest.setDelivery_type("2");

        // The picker writes "Day, Month dd, yyyy at HH:mm", which becomes "Day, Month dd, yyyy,
        // HH:mm" here; "ASAP" passes unchanged.
        orderUploadRequest.setPreorder_deliveryTime(deliveryTimeText.getText().toString().replace(" at", ","));
        orderUploadRequest.setTaxAmount(taxText.getText().toString());
        ArrayList<OrderRequest.OrderDetailsUpload> orderDetailsUploads = new ArrayList<>();
        float actualSubAmount = 0;

        // One detail line per cart entry, iterating the quantity map and reading the matching dish
        // from CART_ITEM, so both maps must share the same keys.
        ArrayList<String> categoryKeys = new ArrayList<>(Global.CART_ITEM_QUANTITY.keySet());
        for (String categoryKey : categoryKeys) {
            final ArrayList<String> dishKeys = new ArrayList<>(Global.CART_ITEM_QUANTITY.get(categoryKey).keySet());
            for (String dishKey : dishKeys) {
                OrderRequest.OrderDetailsUpload orderDetailsUpload = new OrderRequest.OrderDetailsUpload();
                int quantity = Global.CART_ITEM_QUANTITY.get(categoryKey).get(dishKey);
                orderDetailsUpload.setQuantity(String.valueOf(Global.CART_ITEM_QUANTITY.get(categoryKey).get(dishKey)));

                int dishQuantity = Global.CART_ITEM_QUANTITY.get(categoryKey).get(dishKey);
                Dishes dishes = Global.CART_ITEM.get(categoryKey).get(dishKey);
                // Same price rule as refreshTotals, so each line price times quantity adds up to
                // the shown subtotal.
                final float productPrice = Float.parseFloat(dishes.getDiscountPrice()) > 0 ? Float.parseFloat(dishes.getDiscountPrice()) : Float.parseFloat(dishes.getPrice());
                float productTotalPrice = productPrice * dishQuantity;
                String dishName = dishes.getName();

                final ArrayList<Integer> selectedSubOptionsIds = new ArrayList<>();

                // Dish details read "Name~Option: Sub1, Sub2~Option2: ..."
                if (dishes.getDishOptions().size() > 0) {

                    for (DishOptions options : dishes.getDishOptions()) {

                        if (options.getDishSubOptions().size() > 0) {
                            // The option heading is only added when it has sub-options, so empty
                            // options leave the name unchanged.
                            dishName = TextUtils.concat(dishName, "~", options.getName(), ": ").toString();
                        }

                        for (DishSubOptions subOption : options.getDishSubOptions()) {
                            selectedSubOptionsIds.add(Integer.parseInt(subOption.getId()));
                            dishName = TextUtils.concat(dishName, subOption.getName(), ", ").toString();
                        }

                        if (options.getDishSubOptions().size() > 0) {
                            // Removes the trailing ", " after the last sub-option; "Burger" with
                            // option "Sauce" and sub-options "Mayo" and "Ketchup" becomes
                            // "Burger~Sauce: Mayo, Ketchup".
                            dishName = dishName.substring(0, dishName.length() - 2);
                        }
                    }
                }

                // Sub-option ids go as a JSON array such as "[12,15]".
                orderDetailsUpload.setSelectedSubOptionsIds(new Gson().toJson(selectedSubOptionsIds));
                orderDetailsUpload.setDetails(dishName);

                // The actual price is quantity times the dish tax price, the same base that
                // refreshTotals taxes, summed into actual_subtotal.
                float actualProductTotalPrice = quantity * Float.parseFloat(dishes.getTaxPrice());

                actualSubAmount += actualProductTotalPrice;

                orderDetailsUpload.setApply_commission(dishes.getApply_commission());
                orderDetailsUpload.setPrice(String.valueOf(productTotalPrice));
                orderDetailsUpload.setDishId(dishes.getId());
                orderDetailsUpload.setActual_price(String.valueOf(actualProductTotalPrice));
                orderDetailsUploads.add(orderDetailsUpload);
            }
        }
        orderUploadRequest.setOrderDetailsUpload(orderDetailsUploads);

        orderUploadRequest.setActual_subtotal(String.valueOf(actualSubAmount));
        orderUploadRequest.setCard_discount(cardDiscountText.getText().toString());

        // A card number is sent under the same conditions applyCardDiscount uses, so the server
        // sees the card the bin discount was based on.
        if ((Global.CARD != null || !TextUtils.isEmpty(manualCardNumber)) && cardDiscounts.size() > 0 && appliedPromo == null) {
            String cardNumber = Global.CARD != null ? Global.CARD.getCard_num() : manualCardNumber;
            if (!TextUtils.isEmpty(cardNumber))
                orderUploadRequest.setCard_num(cardNumber);
        }

        // The promo code and its discount are sent only when a promo is applied; a cashback amount
        // goes out separately as user_wallet_to_add.
        if (appliedPromo != null) {
            orderUploadRequest.setPromo_code(appliedPromo.getResponse().getData().getCode());
            orderUploadRequest.setPromo_discount(discountText.getText().toString());
        }

        // The response comes back through callBack, where the PlaceOrderResponse case hands it to
        // handlePlaceOrderResponse.
        orderPresenter.placeOrder(orderUploadRequest);

        // Analytics events are sent as soon as the request is sent, without waiting for its
        // result.
        Analytics.sendFirebaseOrderAnalytics(restaurantDetail, orderUploadRequest, branchIndex);
        Analytics.sendMixPanelDataPurchase(restaurantDetail.getName(), restaurantDetail.getRestaurantBranches().get(branchIndex), orderUploadRequest);
    }

    /**
     * Asks for the six-digit code after a successful customer lookup; the dialog cannot be
     * dismissed by tapping outside, so the user must submit or cancel.
     */
    public void showOtpDialog(final SimSimCustomerInfoResponse.Data data) {
        View cancelListView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_forgot_password, null);
        final AlertDialog cancelDialog = new AlertDialog.Builder(getActivity())
                .setView(cancelListView)
                .setCancelable(false)
                .create();

        cancelDialog.show();

        TextView heading = (TextView) cancelListView.findViewById(R.id.text_heading);
        TextView info = (TextView) cancelListView.findViewById(R.id.text_description);
        TextView okButton = (TextView) cancelListView.findViewById(R.id.btn_submit);
        TextView noButton = (TextView) cancelListView.findViewById(R.id.btn_cancel);
        final EditText text = (EditText) cancelListView.findViewById(R.id.text_email_add);
        // Numeric keyboard and a six-character limit, so with the check below only exactly six
        // characters reach the submit call.
        text.setInputType(InputType.TYPE_CLASS_NUMBER);
        text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        text.setHint("Enter OTP");
        heading.setText("OTP Verification");
        info.setText("Enter the OTP received via SMS here");
        okButton.setText("Submit");

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input and short input get separate toasts and keep the dialog open.
                if (text.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Field cannot be left empty.", Toast.LENGTH_SHORT).show();
                } else if (text.getText().toString().length() < 6) {
                    Toast.makeText(getActivity(), "Please enter complete OTP.", Toast.LENGTH_SHORT).show();
                } else {
                    // Sends the stored header token, the wallet number and the AMOUNT with its dot
                    // removed, so "594.00" is sent as "59400"; the progress dialog stays up until
                    // the payment result arrives.
                    orderPresenter.submitSimSimPayment(data.getHeader(), walletNumber, 707764502, orderParams.get("AMOUNT").replace(".", ""), text.getText().toString(), data.getCustomerId(), data.getCustomerName());
                    Utility.hideSoftKeyboard(getActivity());
                    cancelDialog.dismiss();
                    progressDialog.show();
                    walletNumber = "";
                }

            }
        });

        // Cancelling rejects the order on the server with a reason string and resets the wallet
        // number and progress dialog.
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderPresenter.rejectFailedPayment(orderId, "Rejected by user on enter simsim otp dialog.");
                walletNumber = "";
                Utility.hideSoftKeyboard(getActivity());
                cancelDialog.dismiss();
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Called by AddressListFragment and by findDeliveryAddress once orderParams holds the chosen
     * address; recomputing adds the delivery charge to the total.
     */
    @Override
    public void onSelected() {
        addressLoader.setVisibility(View.GONE);
        selectAddressButton.setVisibility(View.VISIBLE);
        selectAddressButton.setText("Change");
        addressText.setText(orderParams.get("DELIVERY_ADDRESS"));
        deliveryChargeText.setText(orderParams.get("DELIVERY_CHARGE"));
        refreshTotals();
    }

    public void setCartListener(CartUpdateListener listener) {
        this.cartListener = listener;
    }

    /**
     * Payment dialog result for a non-card choice; selecting it drops any saved card, typed digits
     * and card discount, and shows the save-card option only for method -4. PAY_TYPE and
     * CARD_CHECK are written to orderParams so a later rebind restores the choice.
     */
    @Override
    public void onPaymentResult(boolean isCard, int type) {
        // Nothing here handles isCard true.
        if (!isCard) {
            if (type == -4)
                cardSaveLayout.setVisibility(View.VISIBLE);
            else
                cardSaveLayout.setVisibility(View.GONE);

            // Passing false as the second argument to setChecked; the same call form is used
            // wherever the check is reset without user action.
            cardSaveCheck.setChecked(false, false);
            orderParams.put("CARD_CHECK", "0");

            paymentType = type;
            paymentText.setText(Constant.methodMap.get(type));
            paymentIcon.setImageResource(Constant.iconMap.get(type));
            orderParams.put("PAY_TYPE", String.valueOf(paymentType));
            Global.CARD = null;
            manualCardNumber = "";
            cardDiscountLayout.setVisibility(View.GONE);
            cardDiscountText.setText("0");
            refreshTotals();
            Analytics.sendMixPanelDataPaymentType(Constant.payMap.get(type));
        }
    }

    /**
     * Card choice from the payment dialog; null data means a new card, entered later through
     * CardWebFragment, while a non-null card is a saved one. Card discounts are fetched again
     * afterwards, and the callBack handler applies them with messages on.
     */
    @Override
    public void onPaymentSuccess(CardResponse.Data data) {
        // A new card uses method -4 and shows the save option, unchecked.
        if (data == null) {
            cardSaveCheck.setChecked(false, false);
            cardSaveLayout.setVisibility(View.VISIBLE);
            orderParams.put("CARD_CHECK", "0");

            paymentType = -4;
            paymentText.setText(Constant.methodMap.get(-4));
            paymentIcon.setImageResource(Constant.iconMap.get(paymentType));
            orderParams.put("PAY_TYPE", String.valueOf(paymentType));
            Global.CARD = null;
            cardDiscountLayout.setVisibility(View.GONE);
            cardDiscountText.setText("0");
            refreshTotals();
        } else
            useSavedCard(data);

        manualCardNumber = "";

        // The section ids let the server limit bin discounts to what is in the cart.
        orderPresenter.fetchCardDiscount(Integer.parseInt(restaurantDetail.getId()), Integer.parseInt(restaurantDetail.getRestaurantBranches().get(branchIndex).getId()), getSectionIdsCsv());
        Analytics.sendMixPanelDataPaymentType("CARD");
    }

    /**
     * Called by CardWebFragment with its session id; when isSaveCard is true this starts the 3-D
     * Secure enrollment check, otherwise the user backed out and the order is rejected.
     */
    @Override
    public void onCardResult(String session, boolean isSaveCard) {
        if (isSaveCard) {
            authProgressDialog.setLabel("Please wait");
            authProgressDialog.show();
            orderParams.put("ORDER_ID", orderId);
            orderParams.put("SESSION_ID", session);

            // The check names a redirect URL on the app's server for the card issuer page.
            ConfirmDetailRequest confirmDetailRequest = new ConfirmDetailRequest();
            confirmDetailRequest.setApiOperation("CHECK_3DS_ENROLLMENT");

            ConfirmDetailRequest.DSecure dSecure = new ConfirmDetailRequest.DSecure();
            ConfirmDetailRequest.AuthenticationRedirect redirect = new ConfirmDetailRequest.AuthenticationRedirect();
            redirect.setResponseUrl(ApiServices.serverUrl("services/redirect"));
            dSecure.setAuthenticationRedirect(redirect);
            confirmDetailRequest.set3DSecure(dSecure);

            ConfirmDetailRequest.Session maskerSession = new ConfirmDetailRequest.Session();
            maskerSession.setId(orderParams.get("SESSION_ID"));
            confirmDetailRequest.setSession(maskerSession);

            ConfirmDetailRequest.Order maskerOrder = new ConfirmDetailRequest.Order();
            maskerOrder.setAmount(orderParams.get("AMOUNT"));
            maskerOrder.setCurrency("PKR");
            confirmDetailRequest.setOrder(maskerOrder);

            // The 3-D Secure id is "EM" plus the order id; authorizeCard, enrollCard and the
            // process-result call use the same form so every step refers to one record. The reply
            // arrives in handleApiResponse.
            paymentPresenter.confirmCardDetail("EM" + orderParams.get("ORDER_ID"), confirmDetailRequest);
        } else
            orderPresenter.rejectFailedPayment(orderId, "Rejected by user at enter card detail screen.");
    }

    /**
     * Called by ThreeDSecureFragment with the PaRes data from the issuer page; non-empty data is
     * sent to be processed, empty data or a user exit rejects the order.
     */
    @Override
    public void onAuthenticationResult(String paResData, boolean isSaveCard) {
        if (isSaveCard) {
            // An empty PaRes means the issuer page gave no result, so the order is rejected and
            // the user is told to check with the issuer.
            if (!TextUtils.isEmpty(paResData)) {
                authProgressDialog.setLabel("Processing Result");
                authProgressDialog.show();

                ProcessResultRequest processResultRequest = new ProcessResultRequest();
                processResultRequest.setApiOperation("PROCESS_ACS_RESULT");

                ProcessResultRequest.DSecure DSecure = new ProcessResultRequest.DSecure();
                DSecure.setPaRes(paResData);
                processResultRequest.set3DSecure(DSecure);

                paymentPresenter.processPaymentResult("EM" + orderParams.get("ORDER_ID"), processResultRequest);
            } else {
                orderPresenter.rejectFailedPayment(orderId, "Failed at PaRes screen.");
                Toast.makeText(getActivity(), "Sorry, some error occurred. Please check with your card issuer and try again.", Toast.LENGTH_LONG).show();
            }
        } else
            orderPresenter.rejectFailedPayment(orderId, "Rejected by user at Pares screen.");


    }

    /**
     * Authorizes a charge against a stored card token, used for saved cards after their 3-D Secure
     * step and for a newly created token; the amount is the AMOUNT saved by buildOrderRequest.
     */
    public final void authorizeCard(String token) {
        authProgressDialog.setLabel("Authorizing");
        authProgressDialog.show();
        AuthorizeRequest authorizeRequest = new AuthorizeRequest();
        // Must match the "EM" id used when the 3-D Secure check started.
        authorizeRequest.set3DSecureId("EM" + orderParams.get("ORDER_ID"));
        authorizeRequest.setApiOperation("AUTHORIZE");

        AuthorizeRequest.SourceOfFunds sourceOfFunds = new AuthorizeRequest.SourceOfFunds();
        sourceOfFunds.setToken(token);
        authorizeRequest.setSourceOfFunds(sourceOfFunds);

        AuthorizeRequest.Order order = new AuthorizeRequest.Order();
        order.setAmount(orderParams.get("AMOUNT"));
        order.setCurrency("PKR");
        authorizeRequest.setOrder(order);

        // The authorization result arrives through handleApiResponse.
        paymentPresenter.authorizePayment(orderId, "1", authorizeRequest);
    }

    /**
     * Starts the 3-D Secure enrollment check for a saved card, identifying it by its token rather
     * than by a session as onCardResult does.
     */
    public final void enrollCard(String cardToken) {
        authProgressDialog.setLabel("Please wait");
        authProgressDialog.show();
        orderParams.put("ORDER_ID", orderId);
        EnrollCardRequest enrollCardRequest = new EnrollCardRequest();
        enrollCardRequest.setApiOperation("CHECK_3DS_ENROLLMENT");

        EnrollCardRequest.DSecure dSecure = new EnrollCardRequest.DSecure();
        EnrollCardRequest.AuthenticationRedirect redirect = new EnrollCardRequest.AuthenticationRedirect();
        redirect.setResponseUrl(ApiServices.serverUrl("services/redirect"));
        dSecure.setAuthenticationRedirect(redirect);
        enrollCardRequest.set3DSecure(dSecure);

        // The token replaces the session used in onCardResult; the rest of the request has the
        // same shape.
        EnrollCardRequest.SourceOfFunds sourceOfFunds = new EnrollCardRequest.SourceOfFunds();
        sourceOfFunds.setToken(cardToken);
        enrollCardRequest.setSourceOfFunds(sourceOfFunds);

        EnrollCardRequest.Order order = new EnrollCardRequest.Order();
        order.setAmount(orderParams.get("AMOUNT"));
        order.setCurrency("PKR");
        enrollCardRequest.setOrder(order);

        // The reply comes back to handleApiResponse on the payment client, like the session-based
        // check.
        paymentPresenter.enrollCard("EM" + orderParams.get("ORDER_ID"), enrollCardRequest);
    }

    /**
     * Handles every result of paymentPresenter, the card payment chain: enrollment check, then the
     * 3-D Secure page, then processing of its result, then token creation or authorization, then
     * order confirmation. Each failure path, apart from the plain error message case, rejects the
     * order with a reason, clears pendingCardSave and dismisses authProgressDialog.
     */
    public final void handleApiResponse(int operationType, Object object) {
        if (getActivity() == null)
            return;

        try {

            switch (operationType) {
                // Code 0 is an error message from the payment client; it clears the pending save
                // without rejecting the order.
                case 0: {
                    try {
                        pendingCardSave = null;
                        authProgressDialog.dismiss();
                        // Once the payment has been authorized, an error means the order may be
                        // charged but unconfirmed, so the user gets the support dialog that leaves
                        // the cart.
                        if (paymentConfirming) {
                            showPaymentNotConfirmed();
                        } else {
                            Toast.makeText(getActivity(), (String) object, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        pendingCardSave = null;
                        orderPresenter.rejectFailedPayment(orderId, "Failed due to exception in processing request " + String.valueOf(operationType));
                        authProgressDialog.dismiss();
                        Toast.makeText(getActivity(), "Some error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // A successful token starts a pending save holding that token and then authorizes
                // with it; other results only show a toast.
                case 53: {
                    try {
                        CreateTokenResponse createTokenResponse = (CreateTokenResponse) object;
                        // The result text is compared case-insensitively with "SUCCESS"; null and
                        // empty results are treated as failure.
                        if (createTokenResponse != null && !TextUtils.isEmpty(createTokenResponse.getResult()) && createTokenResponse.getResult().equalsIgnoreCase("SUCCESS")) {
                            pendingCardSave = new CardSaveRequest();
                            pendingCardSave.setToken(createTokenResponse.getToken());
                            authorizeCard(createTokenResponse.getToken());
                        } else {
                            authProgressDialog.dismiss();
                            Toast.makeText(getActivity(), "Sorry, some error occurred. Please check with your card issuer and try again.", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        pendingCardSave = null;
                        orderPresenter.rejectFailedPayment(orderId, "Failed due to exception in processing request " + String.valueOf(operationType));
                        authProgressDialog.dismiss();
                        Toast.makeText(getActivity(), "Some error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                    }

                    break;
                }

                // Authorization result; success copies the card details into the pending save,
                // checks the charged card against typed bin digits, then confirms the order with
                // the card number and receipt.
                case 54: {
                    try {
                        AuthorizeResponse authorizeResponse = (AuthorizeResponse) object;
                        if (authorizeResponse != null && !TextUtils.isEmpty(authorizeResponse.getResult()) && authorizeResponse.getResult().equalsIgnoreCase("SUCCESS")) {
                            // Only set when the user chose to save a new card; saved cards and
                            // unsaved new cards skip this.
                            if (pendingCardSave != null) {
                                pendingCardSave.setBrand(authorizeResponse.getSourceOfFunds().getProvided().getCard().getBrand());
                                pendingCardSave.setCard_num(authorizeResponse.getSourceOfFunds().getProvided().getCard().getNumber());
                                pendingCardSave.setFundingMethod(authorizeResponse.getSourceOfFunds().getProvided().getCard().getFundingMethod());
                                pendingCardSave.setIssuer(authorizeResponse.getSourceOfFunds().getProvided().getCard().getIssuer());
                                pendingCardSave.setType(authorizeResponse.getSourceOfFunds().getProvided().getCard().getScheme());
                                // Expiry is stored as month and year joined by a slash.
                                pendingCardSave.setExpiry(authorizeResponse.getSourceOfFunds().getProvided().getCard().getExpiry().getMonth() + "/" + authorizeResponse.getSourceOfFunds().getProvided().getCard().getExpiry().getYear());
                            }

                            // The card paid with must match the bin the discount was granted for
                            if (Global.CARD == null && !TextUtils.isEmpty(manualCardNumber) && !authorizeResponse.getSourceOfFunds().getProvided().getCard().getNumber().substring(0, 6).equalsIgnoreCase(manualCardNumber)) {
                                pendingCardSave = null;
                                orderPresenter.rejectFailedPayment(orderId, "Failed due to card numbers mismatched");
                                authProgressDialog.dismiss();
                                showInfoDialog("Card Mismatch Error", "Sorry, your order has been cancelled. Please make sure to use the same card on which you availed the exclusive card discount. Thank you.");
                                return;
                            }


                            // paymentConfirming is set before the request so a failure reply is
                            // treated as paid but not confirmed; the confirmation itself returns
                            // as code 39 here.
                            authProgressDialog.setLabel("Confirming Payment");
                            paymentConfirming = true;
                            // The confirmation carries the full authorization JSON as its log
                            // text.
                            paymentPresenter.confirmOrderWithCard(orderParams.get("ORDER_ID"), authorizeResponse.getSourceOfFunds().getProvided().getCard().getNumber(), authorizeResponse.getTransaction().getReceipt(), "Card Response: " + new Gson().toJson(authorizeResponse));
                        } else {
                            // A failed or empty authorization rejects the order with the response
                            // as reason.
                            pendingCardSave = null;
                            orderPresenter.rejectFailedPayment(orderId, "Failed at Authorize screen -- " + new Gson().toJson(authorizeResponse));
                            authProgressDialog.dismiss();
                            Toast.makeText(getActivity(), "Sorry, some error occurred. Please check with your card issuer and try again.", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        pendingCardSave = null;
                        orderPresenter.rejectFailedPayment(orderId, "Failed due to exception in processing request " + String.valueOf(operationType));
                        authProgressDialog.dismiss();
                        Toast.makeText(getActivity(), "Some error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                    }

                    break;
                }

                // Result of the issuer page; it continues only when the gateway recommends PROCEED
                // and the PaRes status is "A" or "Y", otherwise the order is rejected.
                case 52: {
                    try {
                        final ProcessResultResponse processResultResponse = (ProcessResultResponse) object;
                        // Every object in the chain is null-checked so a partial response takes
                        // the reject path.
                        if (processResultResponse != null && processResultResponse.getResponse() != null && !TextUtils.isEmpty(processResultResponse.getResponse().getGatewayRecommendation()) && processResultResponse.getResponse().getGatewayRecommendation().equalsIgnoreCase("PROCEED") && processResultResponse.get3DSecure() != null && !TextUtils.isEmpty(processResultResponse.get3DSecure().getPaResStatus()) && (processResultResponse.get3DSecure().getPaResStatus().equalsIgnoreCase("A") || processResultResponse.get3DSecure().getPaResStatus().equalsIgnoreCase("Y"))) {

                            // A saved card authorizes with its stored token; a new card either
                            // gets a token first, when the save check is ticked, or is authorized
                            // straight from the session.
                            if (Global.CARD != null)
                                authorizeCard(Global.CARD.getToken());
                            else {
                                // Creating the token from the session leads to code 53, which
                                // builds pendingCardSave and then authorizes.
                                if (cardSaveCheck.isChecked()) {
                                    authProgressDialog.setLabel("Creating Token");
                                    CreateTokenRequest createTokenRequest = new CreateTokenRequest();

                                    CreateTokenRequest.Session session = new CreateTokenRequest.Session();
                                    session.setId(orderParams.get("SESSION_ID"));
                                    createTokenRequest.setSession(session);

                                    CreateTokenRequest.SourceOfFunds sourceOfFunds = new CreateTokenRequest.SourceOfFunds();
                                    sourceOfFunds.setType("CARD");
                                    createTokenRequest.setSourceOfFunds(sourceOfFunds);
                                    paymentPresenter.createPaymentToken(createTokenRequest);

                                } else {
                                    // The authorize request names the same "EM" 3-D Secure id and
                                    // the SESSION_ID stored in onCardResult.
                                    authProgressDialog.setLabel("Authorizing");
                                    AuthorizeWithoutTokenRequest authorizeRequest = new AuthorizeWithoutTokenRequest();
                                    authorizeRequest.set3DSecureId("EM" + orderParams.get("ORDER_ID"));
                                    authorizeRequest.setApiOperation("AUTHORIZE");

                                    AuthorizeWithoutTokenRequest.SourceOfFunds sourceOfFunds = new AuthorizeWithoutTokenRequest.SourceOfFunds();
                                    sourceOfFunds.setType("CARD");
                                    authorizeRequest.setSourceOfFunds(sourceOfFunds);

                                    AuthorizeWithoutTokenRequest.Session session = new AuthorizeWithoutTokenRequest.Session();
                                    session.setId(orderParams.get("SESSION_ID"));
                                    authorizeRequest.setSession(session);

                                    AuthorizeWithoutTokenRequest.Order order = new AuthorizeWithoutTokenRequest.Order();
                                    order.setAmount(orderParams.get("AMOUNT"));
                                    order.setCurrency("PKR");
                                    authorizeRequest.setOrder(order);

                                    paymentPresenter.authorizeWithoutToken(orderParams.get("ORDER_ID"), "1", authorizeRequest);
                                }
                            }

                        } else {
                            orderPresenter.rejectFailedPayment(orderId, "Failed at Process ACS screen -- " + new Gson().toJson(processResultResponse));
                            authProgressDialog.dismiss();
                            Toast.makeText(getActivity(), "Sorry, some error occurred. Please check with your card issuer and try again.", Toast.LENGTH_LONG).show();
                        }

                        // Cleared after either branch; the token path builds a fresh pending save
                        // when the token arrives.
                        pendingCardSave = null;


                    } catch (Exception e) {
                        pendingCardSave = null;
                        orderPresenter.rejectFailedPayment(orderId, "Failed due to exception in processing request " + String.valueOf(operationType));
                        authProgressDialog.dismiss();
                        Toast.makeText(getActivity(), "Some error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                    }

                    break;
                }

                // Enrollment check result; an HTML body and a PROCEED recommendation open
                // ThreeDSecureFragment with that HTML, and its result comes back in
                // onAuthenticationResult.
                case 51: {
                    try {
                        authProgressDialog.dismiss();
                        ConfirmDetailResponse confirmDetailResponse = (ConfirmDetailResponse) object;
                        // Any missing piece of the response sends the user to the reject path with
                        // the response JSON as reason.
                        if (confirmDetailResponse != null && confirmDetailResponse.get3DSecure() != null && confirmDetailResponse.get3DSecure().getAuthenticationRedirect() != null && confirmDetailResponse.get3DSecure().getAuthenticationRedirect().getSimple() != null && !TextUtils.isEmpty(confirmDetailResponse.get3DSecure().getAuthenticationRedirect().getSimple().getHtmlBodyContent()) && confirmDetailResponse.getResponse() != null && !TextUtils.isEmpty(confirmDetailResponse.getResponse().getGatewayRecommendation()) && confirmDetailResponse.getResponse().getGatewayRecommendation().equalsIgnoreCase("PROCEED")) {
                            ThreeDSecureFragment threeDSecureFragment = ThreeDSecureFragment.newInstance(confirmDetailResponse.get3DSecure().getAuthenticationRedirect().getSimple().getHtmlBodyContent());
                            threeDSecureFragment.setListener(CartFragment.this);
                            FragmentManager fragmentManager = getFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.addToBackStack("CartFragment");
                            transaction.add(R.id.frameLayout, threeDSecureFragment);
                            transaction.commitAllowingStateLoss();
                        } else {
                            orderPresenter.rejectFailedPayment(orderId, "Failed at Check 3DS Enrollment screen -- " + new Gson().toJson(confirmDetailResponse));
                            Toast.makeText(getActivity(), "Sorry, some error occurred. Please check with your card issuer and try again.", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        pendingCardSave = null;
                        orderPresenter.rejectFailedPayment(orderId, "Failed due to exception in processing request " + String.valueOf(operationType));
                        authProgressDialog.dismiss();
                        Toast.makeText(getActivity(), "Some error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Confirmation after a card payment; the card is saved only after a "200" status,
                // so a failed confirmation never stores it.
                case 39: {
                    try {
                        authProgressDialog.dismiss();
                        final ConfirmOrderResponse confirmOrderResponse = (ConfirmOrderResponse) object;
                        if (!confirmOrderResponse.getResponse().getStatus().equalsIgnoreCase("200"))
                            showPaymentNotConfirmed();
                        else {
                            // saveCard is sent through orderPresenter, so its reply goes to
                            // callBack, not here.
                            if (pendingCardSave != null)
                                orderPresenter.saveCard(pendingCardSave);

                            showOrderPlaced();
                        }
                    } catch (Exception e) {
                        pendingCardSave = null;
                        orderPresenter.rejectFailedPayment(orderId, "Failed due to exception in processing request " + String.valueOf(operationType));
                        authProgressDialog.dismiss();
                        Toast.makeText(getActivity(), "Some error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Catches exceptions from outside the per-case tries and handles them like any other
            // payment failure.
            pendingCardSave = null;
            orderPresenter.rejectFailedPayment(orderId, "Failed due to exception in processing request " + String.valueOf(operationType));
            authProgressDialog.dismiss();
            Toast.makeText(getActivity(), "Some error occurred. Please try again.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Makes a saved card the payment method: Global.CARD marks the choice while paymentType
     * returns to -5, and the save-card option is hidden since the card is already stored. Totals
     * are recomputed before the bin discount is tried, so the discount sees the current subtotal.
     */
    public final void useSavedCard(CardResponse.Data card) {
        cardSaveCheck.setChecked(false, false);
        cardSaveLayout.setVisibility(View.GONE);
        orderParams.put("CARD_CHECK", "0");

        paymentType = -5;
        orderParams.put("PAY_TYPE", String.valueOf(paymentType));
        Global.CARD = card;

        // Brands missing from Constant.cardMap fall back to a generic card logo.
        if (Constant.cardMap.containsKey(card.getBrand()))
            paymentIcon.setImageResource(Constant.cardMap.get(card.getBrand()));
        else
            paymentIcon.setImageResource(R.drawable.logo_card);

        paymentText.setText(card.getCard_num());
        cardDiscountLayout.setVisibility(View.GONE);
        cardDiscountText.setText("0");
        // With a saved card set, applyCardDiscount shows only the success toast; minimum-order and
        // no-match messages are for typed digits.
        refreshTotals();
        applyCardDiscount(true);
    }

    /**
     * Binds all views and sets the screen up for the current ITEM_TYPE; onClick calls it again
     * when switching between pick-up and delivery, so it also resets promo text, the payment row
     * and the order mode each time.
     */
    public final void bindViews(View rootView) {


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        itemsRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        itemsRecycler.setLayoutManager(layoutManager);
        itemsRecycler.setNestedScrollingEnabled(false);
        itemsRecycler.setHasFixedSize(true);

        // A new adapter each call keeps the rows in step with the global cart and this fragment as
        // listener.
        CartAdapter adapter = new CartAdapter(getActivity(), restaurantDetail, branchIndex);
        adapter.setListener(CartFragment.this);
        itemsRecycler.setAdapter(adapter);

        paymentLayout = (RelativeLayout) rootView.findViewById(R.id.layout_payment);
        RelativeLayout taxLayout = (RelativeLayout) rootView.findViewById(R.id.layout_tax);
        TextView nameText = (TextView) rootView.findViewById(R.id.text_name);
        TextView contactText = (TextView) rootView.findViewById(R.id.text_contact);
        addressText = (TextView) rootView.findViewById(R.id.text_address);
        subTotalText = (TextView) rootView.findViewById(R.id.text_sub_total);
        taxText = (TextView) rootView.findViewById(R.id.text_tax);
        TextView taxPercentText = (TextView) rootView.findViewById(R.id.text_tax_percent);
        final RelativeLayout deliveryLayout = (RelativeLayout) rootView.findViewById(R.id.layout_delivery_charge);
        deliveryChargeText = (TextView) rootView.findViewById(R.id.text_delivery_charge);
        grandTotalText = (TextView) rootView.findViewById(R.id.text_grand_total);
        instructionsText = (TextView) rootView.findViewById(R.id.text_instructions);
        paymentText = (TextView) rootView.findViewById(R.id.text_payment);
        cardSaveLayout = (LinearLayout) rootView.findViewById(R.id.layout_card_save);
        cardSaveCheck = (SmoothCheckBox) rootView.findViewById(R.id.check_card);
        paymentIcon = (ImageView) rootView.findViewById(R.id.image_cash);
        TextView orderText = (TextView) rootView.findViewById(R.id.text_order);

        Button placeOrder = (Button) rootView.findViewById(R.id.btn_place_order);
        Button applyPromo = (Button) rootView.findViewById(R.id.btn_apply_promo);
        selectAddressButton = (Button) rootView.findViewById(R.id.btn_select_address);
        addressLoader = (AVLoadingIndicatorView) rootView.findViewById(R.id.loading_address);

        promoInput = (EditText) rootView.findViewById(R.id.text_promo);
        discountText = (TextView) rootView.findViewById(R.id.text_discount);
        cashBackText = (TextView) rootView.findViewById(R.id.text_cash_back);
        cardDiscountText = (TextView) rootView.findViewById(R.id.text_card_discount);
        walletAmountText = (TextView) rootView.findViewById(R.id.text_wallet_amount);
        brownieAmountText = (TextView) rootView.findViewById(R.id.text_brownie_points);
        walletText = (TextView) rootView.findViewById(R.id.text_wallet);
        walletSwitch = (SwitchButton) rootView.findViewById(R.id.switch_wallet);
        brownieText = (TextView) rootView.findViewById(R.id.text_brownie);
        earnBrownieText = (TextView) rootView.findViewById(R.id.text_earn_brownie);
        brownieSwitch = (SwitchButton) rootView.findViewById(R.id.switch_brownie);

        discountLayout = (RelativeLayout) rootView.findViewById(R.id.layout_discount);
        cashBackLayout = (RelativeLayout) rootView.findViewById(R.id.layout_cash_back);
        walletAmountLayout = (RelativeLayout) rootView.findViewById(R.id.layout_wallet_amount);
        brownieLayout = (RelativeLayout) rootView.findViewById(R.id.layout_brownie_point);
        cardDiscountLayout = (RelativeLayout) rootView.findViewById(R.id.layout_card_discount);

        deliveryModeLayout = (LinearLayout) rootView.findViewById(R.id.layout_delivery);
        pickupLayout = (LinearLayout) rootView.findViewById(R.id.layout_pickup);
        deliveryTimeText = (TextView) rootView.findViewById(R.id.text_delivery_time);
        deliverySelectIcon = (ImageView) rootView.findViewById(R.id.btn_select_delivery);
        deliveryTimeLayout = (RelativeLayout) rootView.findViewById(R.id.layout_delivery_time);
        TextView deliveryText = (TextView) rootView.findViewById(R.id.text_delivery_heading);
        TextView detailHeading = (TextView) rootView.findViewById(R.id.text_detail_heading);

        // Restaurants that refuse wallet credit get a disabled switch; otherwise the listener is
        // attached before the USE_WALLET restore so toggles recompute totals.
        if (restaurantDetail.getWallet_accepting().equalsIgnoreCase("0")) {
            walletText.setText("This restaurant doesn't accept wallet credit.");
            walletSwitch.setEnabled(false);
        } else {
            walletSwitch.setOnCheckedChangeListener(this);
            // The balance is grouped without decimals, so 12345.6 shows as "12,346".
            String amount = new DecimalFormat("#,###,###").format(Global.WALLET_AMOUNT);
            walletText.setText(TextUtils.concat("Use Wallet: ", amount, " points"));

            if (Global.WALLET_AMOUNT <= 0) {
                walletSwitch.setEnabled(false);

            } else {
                // USE_WALLET must be present in orderParams here; a missing key would make this
                // call throw.
                if (orderParams.get("USE_WALLET").equalsIgnoreCase("1"))
                    walletSwitch.setChecked(true);

            }
        }

        // When loyalty is on, the plain button is hidden and the layout_place_order container
        // takes over; onClick treats both ids the same.
        if (restaurantDetail.getLoyalty_status().equalsIgnoreCase("0")) {
            brownieText.setText("This restaurant doesn't accept Brownie Points.");
            brownieSwitch.setEnabled(false);
        } else {
            // placeOrder still has its listener attached later, but is hidden in this case.
            placeOrder.setVisibility(View.GONE);
            RelativeLayout container = (RelativeLayout) rootView.findViewById(R.id.layout_place_order);
            container.setVisibility(View.VISIBLE);
            container.setOnClickListener(CartFragment.this);
        }


        // Pay type "1" fixes the method to 0 and hides the picker arrow; the payment row gets no
        // click listener in that case.
        if (restaurantDetail.getRestaurantBranches().get(branchIndex).getPayType().equalsIgnoreCase("1")) {
            ImageView paymentIcon = (ImageView) rootView.findViewById(R.id.btn_select_payment);
            paymentIcon.setVisibility(View.GONE);
            paymentType = 0;
        } else {
            paymentLayout = (RelativeLayout) rootView.findViewById(R.id.layout_payment);
            paymentLayout.setOnClickListener(CartFragment.this);
            if (Global.CARD != null)
                useSavedCard(Global.CARD);
            else {
                // PAY_TYPE must be present; a stored value other than -5 restores the earlier
                // choice, and -4 also restores the save-card check from CARD_CHECK.
                if (Integer.parseInt(orderParams.get("PAY_TYPE")) != -5) {
                    paymentType = Integer.parseInt(orderParams.get("PAY_TYPE"));
                    paymentText.setText(Constant.methodMap.get(paymentType));
                    paymentIcon.setImageResource(Constant.iconMap.get(paymentType));
                    // Only a new card shows the save option; other methods hide it.
                    if (paymentType == -4) {
                        if (orderParams.get("CARD_CHECK").equalsIgnoreCase("1"))
                            cardSaveCheck.setChecked(true, false);
                        else
                            cardSaveCheck.setChecked(false, false);

                        cardSaveLayout.setVisibility(View.VISIBLE);
                    } else
                        cardSaveLayout.setVisibility(View.GONE);
                } else
                    paymentText.setText("Select Payment Method");
            }
        }

        // Zeroing these before refreshTotals keeps its parse calls working and drops any shown
        // promo; a stored appliedPromo is reapplied right after.
        discountText.setText("0");
        cashBackText.setText("0");
        nameText.setText(Global.USERNAME);
        contactText.setText(Global.CONTACT_NUM);
        taxPercentText.setText("Tax (" + taxPercent + "%)");

        // A zero percentage hides the tax row; the tax line then computes to 0.00.
        if (Float.parseFloat(taxPercent) == 0.0f)
            taxLayout.setVisibility(View.GONE);

        // Runs before the order mode is decided below, so the delivery charge is counted according
        // to ITEM_TYPE as it stood on entry.
        refreshTotals();
        if (appliedPromo != null)
            applyPromoDiscount(appliedPromo);
        // Branch delivery type "2" means pick-up only, which overrides the global mode.
        if (restaurantDetail.getRestaurantBranches().get(branchIndex).getDelivery_type().equalsIgnoreCase("2")) {
            Global.ITEM_TYPE = "CUSTOMER";
            pickupOnly = true;
        }

        // Pick-up mode hides delivery charge, address button and time picker, and fixes the time
        // label to "ASAP".
        if (Global.ITEM_TYPE.equalsIgnoreCase("CUSTOMER")) {
            detailHeading.setText("YOUR DETAILS");
            placeOrder.setText("Place Take-Away Order");
            orderText.setText("Place Take-Away Order");
            deliveryText.setText("PICK-UP TIME");
            deliveryTimeText.setText("ASAP");
            deliveryLayout.setVisibility(View.GONE);
            deliverySelectIcon.setVisibility(View.GONE);
            deliveryTimeLayout.setOnClickListener(null);
            selectAddressButton.setVisibility(View.GONE);
            addressText.setText("This is a take-away order.");
            addressText.setTextColor(0xffCC001E);

        } else {
            addressText.setTextColor(contactText.getTextColors().getDefaultColor());
            addressText.setText(null);
            selectAddressButton.setVisibility(View.VISIBLE);
            deliveryLayout.setVisibility(View.VISIBLE);
            detailHeading.setText("YOUR DELIVERY DETAILS");
            placeOrder.setText("Place Order");
            deliveryText.setText("DELIVERY TIME");
            deliveryTimeText.setText("ASAP");

            // A stored address is shown at once; without one the loader appears and either the
            // cached address list is searched or addresses are fetched, which ends in the same
            // search.
            if (orderParams.containsKey("DELIVERY_ADDRESS_ID")) {
                selectAddressButton.setText("Change");
                addressText.setText(orderParams.get("DELIVERY_ADDRESS"));
                deliveryChargeText.setText(orderParams.get("DELIVERY_CHARGE"));
            } else {
                // The loader stays until findDeliveryAddress or the address response hides it.
                addressLoader.setVisibility(View.VISIBLE);
                selectAddressButton.setVisibility(View.GONE);

                // Global.ADDRESS_LIST is shared across screens, so addresses fetched earlier are
                // reused without a request.
                if (Global.ADDRESS_LIST.size() > 0)
                    findDeliveryAddress(Global.ADDRESS_LIST);
                else
                    orderPresenter.fetchAddressesChecked();
            }

            // Only branches that allow scheduled orders get a clickable time row.
            if (restaurantDetail.getRestaurantBranches().get(branchIndex).getIsAsapOnly().equalsIgnoreCase("0")) {
                deliveryTimeLayout.setOnClickListener(this);
                deliverySelectIcon.setVisibility(View.VISIBLE);
            } else
                deliverySelectIcon.setVisibility(View.GONE);

            // Pre-order-only branches start with a prompt text that onClick refuses to accept,
            // forcing a time choice.
            if (restaurantDetail.getRestaurantBranches().get(branchIndex).getIsPreOrderOnly().equalsIgnoreCase("1")) {
                deliveryTimeText.setText("Select delivery time");
            }

        }

        // Restaurants that refuse promos get the promo input swapped for the hidden-promo layout.
        if (restaurantDetail.getPromo_accepting().equalsIgnoreCase("0")) {
            RelativeLayout promoLayout = (RelativeLayout) rootView.findViewById(R.id.layout_promo);
            promoLayout.setVisibility(View.GONE);
            RelativeLayout promoHideLayout = (RelativeLayout) rootView.findViewById(R.id.layout_promo_hide);
            promoHideLayout.setVisibility(View.VISIBLE);
        }

        // Stays off until the loyalty response enables it, so it is disabled again on every
        // rebind.
        brownieSwitch.setEnabled(false);
        deliveryModeLayout.setOnClickListener(this);
        pickupLayout.setOnClickListener(this);
        cardSaveLayout.setOnClickListener(this);
        placeOrder.setOnClickListener(this);
        applyPromo.setOnClickListener(this);
        selectAddressButton.setOnClickListener(this);
        // Touch listeners only animate; they return false so the click listeners still run.
        selectAddressButton.setOnTouchListener(this);
        applyPromo.setOnTouchListener(this);

        LinearLayout orderModeLayout = (LinearLayout) rootView.findViewById(R.id.layout_order_mode);
        final String deliveryType = restaurantDetail.getRestaurantBranches().get(branchIndex).getDelivery_type();

        // performClick runs the mode handler for the fixed mode; with pick-up forced and ITEM_TYPE
        // still "VENDOR", the handler switches to "CUSTOMER" and calls bindViews again, and that
        // inner pass finds "CUSTOMER" so it does not rebind a third time.
        if (pickupOnly || deliveryType.equalsIgnoreCase("2")) {
            pickupLayout.performClick();
            orderModeLayout.setVisibility(View.GONE);
        } else if (deliveryType.equalsIgnoreCase("0")) {
            deliveryModeLayout.performClick();
            orderModeLayout.setVisibility(View.GONE);
        } else
            orderModeLayout.setVisibility(View.VISIBLE);


        setupTermsText(rootView);
        // Sends the cart view with the subtotal as just computed.
        Analytics.sendFirebaseCartAnalytics(restaurantDetail, branchIndex, Float.parseFloat(subTotalText.getText().toString()));
    }

    /**
     * Called by CartAdapter after a quantity change; totals, the promo and the card discount are
     * re-evaluated in that order, then the outer listener is told.
     */
    @Override
    public void onCartUpdated() {
        refreshTotals();
        if (appliedPromo != null)
            applyPromoDiscount(appliedPromo);

        applyCardDiscount(false);

        // The outer listener is optional and set through setCartListener.
        if (cartListener != null)
            cartListener.onCartUpdated();
    }

    public interface CartUpdateListener {
        void onCartUpdated();
    }

    /**
     * Splits on commas without trimming, so "4,9" gives "4" and "9" but "4, 9" gives " 9", which
     * would not match an id of "9".
     */
    public final ArrayList<String> splitCsv(String csv) {

        String[] jsonString = csv.split(",");

        return new ArrayList<>(Arrays.asList(jsonString));
    }

    /**
     * Re-evaluates a promo already accepted after the subtotal changes; if the subtotal drops
     * below the minimum the promo is removed entirely, otherwise its amount is recomputed.
     */
    public final void applyPromoDiscount(PromoDetailResponse appliedPromo) {
        float minOrder = Float.parseFloat(appliedPromo.getResponse().getData().getMin_order_amount());
        float orderTotal = Float.parseFloat(subTotalText.getText().toString());

        // Here appliedPromo is cleared after refreshTotals; refreshTotals does not read it, so the
        // order does not matter.
        if (minOrder > orderTotal) {
            promoInput.setText("");
            discountText.setText("0");
            cashBackText.setText("0");
            discountLayout.setVisibility(View.GONE);
            cashBackLayout.setVisibility(View.GONE);
            refreshTotals();
            this.appliedPromo = null;
            return;
        }

        TextView discountTextView = discountText;

        // Promo type "1" is a cashback credited to the wallet instead of a discount
        if (appliedPromo.getResponse().getData().getPromo_type().equalsIgnoreCase("1"))
            discountTextView = cashBackText;

        // A fixed promo amount is written through Float, so "50" shows as "50.0".
        if (Float.parseFloat(appliedPromo.getResponse().getData().getDiscount_price()) > 0)
            discountTextView.setText(String.valueOf(Float.parseFloat(appliedPromo.getResponse().getData().getDiscount_price())));
        else {
            // With 15 percent of a 400 subtotal and a cap of 50, the value 60 exceeds the cap and
            // "50.0" is shown.
            float discValue = (Float.parseFloat(appliedPromo.getResponse().getData().getDiscount_percent()) * orderTotal) / 100;
            float maxDisc = Float.parseFloat(appliedPromo.getResponse().getData().getMax_discount_amount());

            if (discValue > maxDisc)
                discountTextView.setText(String.valueOf(maxDisc));
            else
                discountTextView.setText(String.valueOf(discValue));

        }

        // Recomputes so the new discount text reaches the grand total.
        refreshTotals();
    }

    /**
     * Asks for the first card digits before a new-card order so a bin discount can be offered; it
     * opens instead of the confirm dialog from onClick.
     */
    public void showCardDiscountDialog() {
        View cancelListView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_card_discount, null);
        final AlertDialog cancelDialog = new AlertDialog.Builder(getActivity())
                .setView(cancelListView)
                .create();

        cancelDialog.show();

        TextView okButton = (TextView) cancelListView.findViewById(R.id.btn_submit);
        TextView noButton = (TextView) cancelListView.findViewById(R.id.btn_cancel);
        final EditText numberText = (EditText) cancelListView.findViewById(R.id.text_number);


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input shorter than six characters is refused; longer input is kept as typed and
                // compared whole with each bin.
                if (numberText.getText().toString().equalsIgnoreCase(""))
                    Toast.makeText(getActivity(), "Field cannot be left empty.", Toast.LENGTH_SHORT).show();
                else if (numberText.getText().toString().length() < 6)
                    Toast.makeText(getActivity(), "Please enter complete number.", Toast.LENGTH_SHORT).show();
                else {
                    // Accepting applies the discount but does not place the order; the next
                    // place-order tap finds manualCardNumber set and goes on to the confirm
                    // dialog.
                    manualCardNumber = numberText.getText().toString();
                    applyCardDiscount(true);
                    cancelDialog.dismiss();
                    Utility.hideSoftKeyboard(getActivity());

                }
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping clears any typed digits and moves straight to the confirm dialog.
                manualCardNumber = "";
                cancelDialog.dismiss();
                Utility.hideSoftKeyboard(getActivity());
                progressDialog.dismiss();
                showPlaceOrderConfirm();
            }
        });

    }

    /**
     * Asks for the wallet number after the order has been created, then starts the wallet payment
     * matching paymentType: -1, -3 or -2. The dialog cannot be dismissed by tapping outside, so
     * the order is either paid or rejected from here.
     */
    public void showWalletNumberDialog(final String orderId) {

        View cancelListView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_forgot_password, null);
        final AlertDialog cancelDialog = new AlertDialog.Builder(getActivity())
                .setView(cancelListView)
                .setCancelable(false)
                .create();

        cancelDialog.show();
        TextView heading = (TextView) cancelListView.findViewById(R.id.text_heading);
        TextView info = (TextView) cancelListView.findViewById(R.id.text_description);
        TextView okButton = (TextView) cancelListView.findViewById(R.id.btn_submit);
        TextView noButton = (TextView) cancelListView.findViewById(R.id.btn_cancel);
        TextView note = (TextView) cancelListView.findViewById(R.id.text_note);
        final EditText walletNumberText = (EditText) cancelListView.findViewById(R.id.text_email_add);
        walletNumberText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Numeric input limited to eleven characters; together with the length check only exactly
        // eleven reach the payment calls.
        walletNumberText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        note.setVisibility(View.VISIBLE);

        // Only the headings change with the method; the input and buttons are shared.
        if (paymentType == -1) {
            heading.setText("JazzCash Mobile Account");
            info.setText("Enter your JazzCash mobile account number here");

        } else if (paymentType == -3) {
            heading.setText("Sim Sim Mobile Wallet");
            info.setText("Enter your Sim Sim mobile wallet number here");
        } else if (paymentType == -2) {
            heading.setText("EasyPaisa Mobile Wallet");
            info.setText("Enter your EasyPaisa mobile account number here");

        }


        walletNumberText.setHint("Format: 03xxxxxxxxx");
        okButton.setText("Proceed");

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (walletNumberText.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Field cannot be left empty.", Toast.LENGTH_SHORT).show();
                } else if (walletNumberText.getText().toString().length() < 11) {
                    Toast.makeText(getActivity(), "Please enter correct mobile number.", Toast.LENGTH_SHORT).show();
                } else {
                    // -1 prepares the payment in JazzCashPayment with the amount without its dot,
                    // and this fragment as its listener.
                    if (paymentType == -1) {

                        JazzCashPayment jazzCashPayment = new JazzCashPayment();
                        jazzCashPayment.setListener(CartFragment.this);
                        jazzCashPayment.preparePayment(walletNumberText.getText().toString(), orderId, orderParams.get("AMOUNT").replace(".", ""));
                    } else if (paymentType == -3) {

                        // Convert the local 03xx number to the 923xx international form
                        walletNumber = "92" + walletNumberText.getText().toString().substring(1, walletNumberText.getText().toString().length());

                        // The customer-info reply is handled in callBack, which opens the OTP
                        // dialog on success; "03xxxxxxxxx" is sent as "923xxxxxxxxx".
                        orderPresenter.fetchSimSimCustomerInfo(walletNumber, 707764502);
                    } else if (paymentType == -2) {
                        EasyPaisaFragment easyPaisaFragment = new EasyPaisaFragment();
                        easyPaisaFragment.setListener(CartFragment.this);

                        // EasyPaisaFragment receives the amount with its dot kept, plus the user's
                        // contact number and email.
                        easyPaisaFragment.preparePayment(walletNumberText.getText().toString(), orderId, orderParams.get("AMOUNT"), Global.CONTACT_NUM, Global.EMAIL);

                    }
                    Utility.hideSoftKeyboard(getActivity());
                    cancelDialog.dismiss();
                    // The progress dialog stays up until a result handler dismisses it.
                    progressDialog.show();
                }

            }
        });

        // Cancelling rejects the just-created order so it is not left waiting for payment.
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderPresenter.rejectFailedPayment(orderId, "Rejected by user on enter wallet number dialog.");
                walletNumber = "";
                Utility.hideSoftKeyboard(getActivity());
                cancelDialog.dismiss();
                progressDialog.dismiss();
            }
        });


    }

    /**
     * After a successful place-order response, stores orderId and chooses the payment step. The
     * checks run in order: a zero amount finishes at once, a saved card starts enrollCard, method
     * 0 finishes, method -4 opens CardWebFragment, and any other method asks for a wallet number.
     * The saved-card check comes before the method checks because useSavedCard leaves paymentType
     * at -5.
     */
    public final void handlePlaceOrderResponse(PlaceOrderResponse placeOrderResponse) {
        if (!placeOrderResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
            Toast.makeText(getActivity(), placeOrderResponse.getResponse().getMsg(), Toast.LENGTH_LONG).show();
        } else {
            orderId = placeOrderResponse.getResponse().getData().getOrderId();

            // AMOUNT is the grand total after wallet and points, so a fully covered order needs no
            // payment step.
            if (Float.parseFloat(orderParams.get("AMOUNT")) <= 0) {
                showOrderPlaced();
            } else if (Global.CARD != null) {
                enrollCard(Global.CARD.getToken());
            } else if (paymentType == 0) {
                showOrderPlaced();
            } else if (paymentType == -4) {

                // CardWebFragment reports back through onCardResult with the session id.
                CardWebFragment cardWebFragment = new CardWebFragment();
                cardWebFragment.setListener(CartFragment.this);

                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.addToBackStack("CartFragment");
                transaction.add(R.id.frameLayout, cardWebFragment);
                transaction.commitAllowingStateLoss();
            } else
                showWalletNumberDialog(orderId);

        }
    }

    /**
     * Validates a promo code response and applies it; card discount is cleared because only one
     * kind of discount applies at a time.
     */
    public final void handlePromoDetails(final PromoDetailResponse promoDetailResponse) {
        // A rejected code shows the details text from the response data as the error.
        if (!promoDetailResponse.getResponse().getStatus().equalsIgnoreCase("200"))
            showErrorDialog(promoDetailResponse.getResponse().getData().getDetails());
        else {
            float minOrder = Float.parseFloat(promoDetailResponse.getResponse().getData().getMin_order_amount());
            float orderTotal = Float.parseFloat(subTotalText.getText().toString());

            // An inclusion list, when present, must contain RESTAURANT_ID; only without one is the
            // exclusion list checked. For example inclusion "4,9" with RESTAURANT_ID "7" is
            // refused.
            if (!TextUtils.isEmpty(promoDetailResponse.getResponse().getData().getRestId())) {
                if (!splitCsv(promoDetailResponse.getResponse().getData().getRestId()).contains(orderParams.get("RESTAURANT_ID"))) {
                    showErrorDialog("Promo not applicable on this restaurant");
                    return;
                }

            } else if (!TextUtils.isEmpty(promoDetailResponse.getResponse().getData().getExcluded_restIds()) && splitCsv(promoDetailResponse.getResponse().getData().getExcluded_restIds()).contains(orderParams.get("RESTAURANT_ID"))) {
                showErrorDialog("Promo not applicable on this restaurant");
                return;
            }

            // The minimum is compared with the subtotal before tax and delivery; shown as a float,
            // such as "300.0".
            if (minOrder > orderTotal) {
                showErrorDialog("Minimum order amount to use this promo is Rs. " + String.valueOf(minOrder));
                return;
            }

            TextView discountTextView = discountText;

            if (promoDetailResponse.getResponse().getData().getPromo_type().equalsIgnoreCase("1"))
                discountTextView = cashBackText;

            if (Float.parseFloat(promoDetailResponse.getResponse().getData().getDiscount_price()) > 0)
                discountTextView.setText(promoDetailResponse.getResponse().getData().getDiscount_price());
            else {
                float discValue = (Float.parseFloat(promoDetailResponse.getResponse().getData().getDiscount_percent()) * orderTotal) / 100;
                float maxDisc = Float.parseFloat(promoDetailResponse.getResponse().getData().getMax_discount_amount());

                if (discValue > maxDisc)
                    discountTextView.setText(String.valueOf(maxDisc));
                else
                    discountTextView.setText(String.valueOf(discValue));

            }

            // Card discount is zeroed before recomputing so the promo replaces it in the grand
            // total.
            cardDiscountLayout.setVisibility(View.GONE);
            cardDiscountText.setText("0");
            refreshTotals();

            if (promoDetailResponse.getResponse().getData().getPromo_type().equalsIgnoreCase("1"))
                cashBackLayout.setVisibility(View.VISIBLE);
            else
                discountLayout.setVisibility(View.VISIBLE);

            // appliedPromo is set only after every check passes, so failed codes leave it null
            // after the apply button cleared it.
            appliedPromo = promoDetailResponse;
            Analytics.sendMixPanelDataPromoApply(restaurantDetail.getName(), restaurantDetail.getRestaurantBranches().get(branchIndex), promoInput.getText().toString());
        }
    }

    /**
     * Handles the promo-use reply sent from the confirm dialog; a refusal removes the promo and
     * stops, while success continues straight to building and sending the order.
     */
    public final void handlePromoUse(PromoUseResponse promoUseResponse) {
        if (!promoUseResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
            discountText.setText("0");
            cashBackText.setText("0");
            promoInput.setText("");
            discountLayout.setVisibility(View.GONE);
            cashBackLayout.setVisibility(View.GONE);
            refreshTotals();
            appliedPromo = null;
            progressDialog.dismiss();
            Toast.makeText(getActivity(), "Code already used.", Toast.LENGTH_LONG).show();
        } else {
            // The progress dialog from the confirm dialog stays up through the order request.
            buildOrderRequest();
        }
    }

    /**
     * Takes wallet credit off the grand total, capped at the smaller of total and balance; turned
     * off, it zeroes the wallet amount.
     */
    public final void applyWalletCredit(boolean enabled) {
        if (enabled) {
            DecimalFormat df = new DecimalFormat("0.00");

            double grandTotal = Double.parseDouble(grandTotalText.getText().toString());

            // With a total of 594 and a wallet of 200, 200.0 is used and 394.00 remains; with a
            // wallet of 1000, 594.0 is used and the total becomes 0.00.
            if (grandTotal <= Global.WALLET_AMOUNT) {
                walletAmountText.setText(String.valueOf(grandTotal));
                grandTotalText.setText("0.00");
            } else {
                walletAmountText.setText(String.valueOf(Global.WALLET_AMOUNT));
                grandTotalText.setText(df.format(grandTotal - Global.WALLET_AMOUNT));
            }

            walletAmountLayout.setVisibility(View.VISIBLE);
        } else {
            walletAmountLayout.setVisibility(View.GONE);
            walletAmountText.setText("0");
        }

    }

    /**
     * Same capping as applyWalletCredit, using the loyalty balance instead of the wallet.
     */
    public final void applyBrowniePoints(boolean enabled) {
        if (enabled) {
            DecimalFormat df = new DecimalFormat("0.00");

            double grandTotal = Double.parseDouble(grandTotalText.getText().toString());

            // With a total of 594 and 100 points, 100.0 is used and 494.00 remains.
            if (grandTotal <= browniePoints) {
                brownieAmountText.setText(String.valueOf(grandTotal));
                grandTotalText.setText("0.00");
            } else {
                brownieAmountText.setText(String.valueOf(browniePoints));
                grandTotalText.setText(df.format(grandTotal - browniePoints));
            }

            brownieLayout.setVisibility(View.VISIBLE);
        } else {
            brownieLayout.setVisibility(View.GONE);
            brownieAmountText.setText("0");
        }

    }


    /**
     * Both API clients are created before bindViews, because bindViews may call orderPresenter to
     * fetch addresses.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cart, container, false);
        Utility.setTitleBar("Cart", false);

        // Results of this client go to callBack.
        orderPresenter = new RemoteApiClient();
        orderPresenter.setListener(this);

        // Results of this client go to handleApiResponse, which holds the card payment chain.
        paymentPresenter = new RemoteApiClient();
        paymentPresenter.setListener(new RemoteApiClient.ResponseCallback() {
            @Override
            public void callBack(int applicationId, Object result) {
                handleApiResponse(applicationId, result);
            }
        });


        // Views must exist before the loyalty, discount and card responses arrive, since their
        // handlers write to them.
        bindViews(rootView);

        // progressDialog covers order client work and authProgressDialog covers card payment
        // steps; each flow dismisses its own.
        progressDialog = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        authProgressDialog = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        // Loyalty is fetched only when enabled; its response enables the points switch.
        if (restaurantDetail.getLoyalty_status().equalsIgnoreCase("1"))
            orderPresenter.fetchLoyalty(restaurantDetail.getId());

        // Card discounts, saved cards and loyalty are requested in parallel, and each handler
        // updates the screen when it arrives.
        orderPresenter.fetchCardDiscount(Integer.parseInt(restaurantDetail.getId()), Integer.parseInt(restaurantDetail.getRestaurantBranches().get(branchIndex).getId()), getSectionIdsCsv());
        orderPresenter.fetchCards();
        return rootView;
    }


    /**
     * Reads the arguments and chooses the tax percentage before any view exists, since bindViews
     * parses taxPercent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null, so the fragment has to be created through
        // newCartInstance.
        branchIndex = getArguments().getInt(branchIndexKey);
        restaurantDetail = Utility.getRestaurantDetail();
        orderParams = (HashMap<String, String>) getArguments().getSerializable(detailKey);

        // A branch tax above zero wins; otherwise the restaurant tax text is used as given.
        float taxCharges = Float.parseFloat(restaurantDetail.getRestaurantBranches().get(branchIndex).getTaxPercentage());
        if (taxCharges > 0)
            taxPercent = String.valueOf(taxCharges);
        else
            taxPercent = restaurantDetail.getTax();

        // Entering in pick-up mode locks the cart to pick-up for this fragment's life.
        if (Global.ITEM_TYPE.equalsIgnoreCase("CUSTOMER"))
            pickupOnly = true;

        Analytics.sendGoogleAnalytics("Cart");
        Analytics.sendMixPanelRestaurantData("Initiate Checkout (Cart View)", restaurantDetail.getName(), restaurantDetail.getRestaurantBranches().get(branchIndex));
        // The receiver registered here is unregistered in onDestroy, so the two calls stay paired.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(walletUpdateReceiver, new IntentFilter("WALLET_UPDATE"));
    }

    /**
     * Requests the rating status every time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        orderPresenter.fetchAppRating();
    }

    /**
     * Reacts to "WALLET_UPDATE" broadcasts by refreshing the wallet label and totals; it does
     * nothing for restaurants that refuse wallet credit.
     */
    public BroadcastReceiver walletUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (restaurantDetail.getWallet_accepting().equalsIgnoreCase("1")) {
                String amount = new DecimalFormat("#,###,###").format(Global.WALLET_AMOUNT);
                if (walletText != null)
                    walletText.setText(TextUtils.concat("Use Wallet: ", amount, " points"));

                // An empty wallet turns the switch off and disables it so no credit is taken off
                // the total.
                if (Global.WALLET_AMOUNT <= 0) {
                    walletSwitch.setChecked(false);
                    walletSwitch.setEnabled(false);
                }

                refreshTotals();
            }
        }
    };

    /**
     * Unregisters the receiver from onCreate before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(walletUpdateReceiver);
        super.onDestroy();
    }

    /**
     * Hides the keyboard first, then dispatches by view id.
     */
    @Override
    public void onClick(View view) {
        // Runs for every click, including mode switches and the payment row.
        Utility.hideSoftKeyboard(getActivity());

        switch (view.getId()) {

            case R.id.btn_place_order:
            case R.id.layout_place_order: {

                // A positive total with no method and no saved card opens the payment picker
                // instead; a zero total skips this because nothing is charged.
                if (Float.parseFloat(grandTotalText.getText().toString()) > 0 && paymentType == -5 && Global.CARD == null) {
                    paymentLayout.performClick();
                    return;
                }

                // Pick-up orders only need a time; delivery orders also go through opening hours,
                // address and minimum order checks.
                if (Global.ITEM_TYPE.equalsIgnoreCase("CUSTOMER")) {
                    if (deliveryTimeText.getText().toString().equalsIgnoreCase("Select pick-up time")) {
                        Toast.makeText(getActivity(), "Select pick-up time.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    if (deliveryTimeText.getText().toString().equalsIgnoreCase("Select delivery time")) {
                        Toast.makeText(getActivity(), "Select delivery time.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // validateOrderTiming shows its own error dialog before returning false.
                    if (!validateOrderTiming()) {
                        return;
                    }

                    // Without an address the address list opens instead of placing the order; its
                    // selection returns through onSelected.
                    if (!orderParams.containsKey("DELIVERY_ADDRESS_ID")) {
                        AddressListFragment addressListFragment = AddressListFragment.newInstance(true, orderParams, restaurantDetail);
                        addressListFragment.setSelectListener(CartFragment.this);
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.addToBackStack("CartFragment");
                        transaction.add(R.id.frameLayout, addressListFragment);
                        transaction.commit();
                        return;
                    } else {
                        // MIN_ORDER comes from the delivery zone matched for the address; the
                        // message casts it to int, so 299.5 shows as 299.
                        float orderTotal = Float.parseFloat(subTotalText.getText().toString());
                        float minOrder = Float.parseFloat(orderParams.get("MIN_ORDER"));

                        if (minOrder > orderTotal) {
                            // Compared with the subtotal before tax, delivery and discounts.
                            showErrorDialog("Minimum order amount is " + String.valueOf((int) minOrder) + ". Please add more items to continue to checkout.");
                            return;
                        }
                    }
                }

                // A new-card payment with no promo, loaded bin discounts and no typed digits yet
                // gets the card digits dialog first.
                if (appliedPromo == null && paymentType == -4 && TextUtils.isEmpty(manualCardNumber) && cardDiscounts.size() > 0) {
                    progressDialog.dismiss();
                    showCardDiscountDialog();
                } else
                    showPlaceOrderConfirm();
                break;
            }

            // The first tap fetches the methods and the callBack handler shows the dialog; later
            // taps reuse the cached list.
            case R.id.layout_payment: {

                // While paymentMethods is empty the request is sent; the dialog opens once the
                // response arrives.
                if (paymentMethods.size() == 0) {
                    orderPresenter.fetchPaymentMethods();
                    progressDialog.show();
                } else {
                    // Pay type "2" branches never show method 0, also for a list cached before
                    // switching branches.
                    if (restaurantDetail.getRestaurantBranches().get(branchIndex).getPayType().equalsIgnoreCase("2"))
                        paymentMethods.remove(Integer.valueOf(0));

                    PaymentMethodDialog paymentMethodDialog = new PaymentMethodDialog(getActivity());
                    paymentMethodDialog.setCallback(CartFragment.this);
                    paymentMethodDialog.showDialog(paymentMethods);
                }
                break;
            }

            // Any promo already shown is cleared before the lookup, so a rejected code leaves no
            // stale discount.
            case R.id.btn_apply_promo: {

                if (promoInput.getText().toString().equalsIgnoreCase(""))
                    Toast.makeText(getActivity(), "Enter promo code.", Toast.LENGTH_SHORT).show();
                else {
                    // The lookup result arrives in callBack and goes to handlePromoDetails.
                    discountText.setText("0");
                    cashBackText.setText("0");
                    discountLayout.setVisibility(View.GONE);
                    cashBackLayout.setVisibility(View.GONE);
                    refreshTotals();
                    appliedPromo = null;

                    // The section ids let the server check whether the promo covers what is in the
                    // cart.
                    orderPresenter.fetchPromoDetail(Integer.parseInt(restaurantDetail.getId()), Integer.parseInt(restaurantDetail.getRestaurantBranches().get(branchIndex).getId()), promoInput.getText().toString(), getSectionIdsCsv());
                    progressDialog.show();
                }

                break;
            }

            // Toggles the save-card check and mirrors it in CARD_CHECK so a rebind restores it.
            case R.id.layout_card_save: {

                if (cardSaveCheck.isChecked()) {
                    cardSaveCheck.setChecked(false, true);
                    orderParams.put("CARD_CHECK", "0");
                } else {
                    cardSaveCheck.setChecked(true, true);
                    orderParams.put("CARD_CHECK", "1");
                }

                break;
            }

            // Opens the address list on top of the cart; the chosen address returns through
            // onSelected.
            case R.id.btn_select_address: {
                AddressListFragment addressListFragment = AddressListFragment.newInstance(true, orderParams, restaurantDetail);
                addressListFragment.setSelectListener(CartFragment.this);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.addToBackStack("CartFragment");
                transaction.add(R.id.frameLayout, addressListFragment);
                transaction.commit();
                break;
            }

            // Opens the date-time picker limited by the branch pre-order hours; the chosen time
            // goes to dateTimeListener.
            case R.id.layout_delivery_time: {
                RestaurantDetail.RestaurantBranches branch = restaurantDetail.getRestaurantBranches().get(branchIndex);
                Calendar maxCal = Calendar.getInstance(Locale.US);
                maxCal.setTime(MyApplication.getCurrentDate());
                // The latest choice is now plus the maximum pre-order hours.
                maxCal.add(Calendar.HOUR_OF_DAY, Integer.parseInt(branch.getMax_preorder_hrs()));

                Calendar minCal = Calendar.getInstance(Locale.US);
                minCal.setTime(MyApplication.getCurrentDate());

                // Pre-order-only branches and pick-up orders start at now plus the minimum
                // pre-order hours; delivery branches that also deliver at once start at now.
                if (branch.getIsPreOrderOnly().equalsIgnoreCase("1") || !Global.ITEM_TYPE.equalsIgnoreCase("VENDOR"))
                    minCal.add(Calendar.HOUR_OF_DAY, Integer.parseInt(branch.getMin_preorder_hrs()));

                SimpleDateFormat fmtDateAndTime = new SimpleDateFormat("d MMM, yyyy", Locale.US);
                SlideDateTimePicker.Builder builder = new SlideDateTimePicker.Builder(getFragmentManager())
                        .setListener(dateTimeListener)
                        .setInitialDate(minCal.getTime())
                        .setMaxDate(maxCal.getTime());

                Date minDate;

                // 1000 × 1000 ms is 1,000,000 ms, 16 minutes 40 seconds, taken off the start; when
                // that start is today the current time is used instead of minCal.
                if (fmtDateAndTime.format(MyApplication.getCurrentDate()).equalsIgnoreCase(fmtDateAndTime.format(minCal.getTime())))
                    minDate = new Date(MyApplication.getCurrentDate().getTime() - (1000 * 1000));
                else
                    minDate = new Date(minCal.getTime().getTime() - (1000 * 1000));

                // The lower bound is capped at the device clock, so the picker never starts later
                // than the device's current time.
                builder.setMinDate(minDate.after(Calendar.getInstance(Locale.US).getTime()) ? Calendar.getInstance(Locale.US).getTime() : minDate);

                builder.build().show();
                break;
            }

            // Ignored for branches with delivery type "0" unless pick-up is forced; otherwise it
            // highlights pick-up and rebinds only when the mode actually changes, which stops
            // performClick in bindViews from looping.
            case R.id.layout_pickup: {
                if (!pickupOnly && restaurantDetail.getRestaurantBranches().get(branchIndex).getDelivery_type().equalsIgnoreCase("0"))
                    return;

                deliveryModeLayout.setBackgroundColor(Color.WHITE);
                pickupLayout.setBackgroundResource(R.drawable.bg_payment_option);

                // Rebinding resets totals and labels for pick-up, dropping the delivery charge.
                if (Global.ITEM_TYPE.equalsIgnoreCase("VENDOR")) {
                    Global.ITEM_TYPE = "CUSTOMER";
                    bindViews(rootView);
                }

                break;
            }

            // Ignored when pick-up is forced; otherwise highlights delivery and rebinds only on an
            // actual change.
            case R.id.layout_delivery: {
                if (pickupOnly || restaurantDetail.getRestaurantBranches().get(branchIndex).getDelivery_type().equalsIgnoreCase("2"))
                    return;

                pickupLayout.setBackgroundColor(Color.WHITE);
                deliveryModeLayout.setBackgroundResource(R.drawable.bg_payment_option);

                if (Global.ITEM_TYPE.equalsIgnoreCase("CUSTOMER")) {
                    Global.ITEM_TYPE = "VENDOR";
                    bindViews(rootView);

                }

                break;
            }
        }
    }

    /**
     * Checks a time picked in the date-time picker against the branch timings and writes it to the
     * time label when accepted; rejections show a toast or dialog and keep the old label.
     */
    public SlideDateTimeListener dateTimeListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            RestaurantDetail.RestaurantBranches branch = restaurantDetail.getRestaurantBranches().get(branchIndex);
            // Shift back five hours so that late-night times are matched against the previous day's timings
            Calendar cal = Calendar.getInstance(Locale.US);
            cal.setTime(date);
            // The day row is chosen the same way as in validateOrderTiming, but from the picked
            // date instead of the current time.
            cal.add(Calendar.HOUR, -5);
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            // An empty timings list would throw here.
            RestaurantDetail.RestaurantBranchTimings timing = branch.getRestaurantBranchTimings().get(0);

            for (RestaurantDetail.RestaurantBranchTimings tmp : branch.getRestaurantBranchTimings()) {
                if (tmp.getDays().equalsIgnoreCase(String.valueOf(dayOfWeek))) {
                    timing = tmp;
                    break;
                }
            }

            // Restores the picked time; the windows below use the picked date with the shifted
            // day's hours.
            cal.add(Calendar.HOUR, 5);

            SimpleDateFormat fmtDateOnly = new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.US);
            SimpleDateFormat fmtTimeOnly = new SimpleDateFormat("HH:mm", Locale.US);

            // Hours are parsed with "h:mm a" in the US locale, matching the "11:00 AM" form used
            // in validateOrderTiming.
            SimpleDateFormat timeFormat = new SimpleDateFormat("d MMM, yyyy h:mm a", Locale.US);
            SimpleDateFormat basicFormat = new SimpleDateFormat("d MMM, yyyy", Locale.US);
            String selectedDateString = basicFormat.format(date);
            try {
                // Each edge is passed through Utility.subtractMinute or Utility.addMinute, as in
                // validateOrderTiming.
                Date lunchStart = Utility.subtractMinute(timeFormat.parse(selectedDateString + " " + timing.getOpening_hour()));
                Date lunchEnd = Utility.addMinute(timeFormat.parse(selectedDateString + " " + timing.getClosing_hour()));
                Date dinnerStart = Utility.subtractMinute(timeFormat.parse(selectedDateString + " " + timing.getDinner_opening_hour()));
                Date dinnerEnd = Utility.addMinute(timeFormat.parse(selectedDateString + " " + timing.getDinner_closing_hour()));

                // Dinner service running past midnight
                if (dinnerStart.after(dinnerEnd)) {
                    Calendar endTime = Calendar.getInstance(Locale.US);
                    endTime.setTime(dinnerEnd);
                    endTime.add(Calendar.DATE, 1);
                    dinnerEnd = endTime.getTime();

                    // Same midnight handling as validateOrderTiming: a time before tonight's
                    // closing hour belongs to the previous evening's service.
                    if (date.before(dinnerEnd) && date.before(timeFormat.parse(selectedDateString + " " + timing.getDinner_closing_hour()))) {
                        dinnerEnd = timeFormat.parse(selectedDateString + " " + timing.getDinner_closing_hour());

                        Calendar startTime = Calendar.getInstance(Locale.US);
                        startTime.setTime(dinnerStart);
                        startTime.add(Calendar.DATE, -1);
                        dinnerStart = startTime.getTime();
                    }
                }

                // All four hours equal means no service that day; here pre-order-only branches are
                // not exempt.
                if (timing.getOpening_hour().equalsIgnoreCase(timing.getDinner_closing_hour()) && timing.getOpening_hour().equalsIgnoreCase(timing.getClosing_hour()) && timing.getOpening_hour().equalsIgnoreCase(timing.getDinner_opening_hour())) {
                    showErrorDialog("Sorry, the restaurant is closed on the selected date. Please select another day.");
                } else if ((date.after(lunchStart) && date.before(lunchEnd)) || (date.after(dinnerStart) && date.before(dinnerEnd))) {
                    // Delivery and pick-up use different rules inside the window.
                    if (Global.ITEM_TYPE.equalsIgnoreCase("VENDOR")) {
                        if (branch.getIsPreOrderOnly().equalsIgnoreCase("0")) {
                            // A delivery time up to ten minutes in the past is still accepted;
                            // anything earlier gets a toast.
                            if (MyApplication.getCurrentDate().getTime() - (1000 * 60 * 10) < date.getTime()) {
                                // Within the next hour counts as "ASAP"; later times are shown as
                                // "Day, Month dd, yyyy at HH:mm", the form buildOrderRequest
                                // rewrites.
                                if (MyApplication.getCurrentDate().getTime() + (1000 * 60 * 60) > date.getTime()) {
                                    deliveryTimeText.setText("ASAP");
                                } else {
                                    deliveryTimeText.setText(fmtDateOnly.format(date) + " at " + fmtTimeOnly.format(date));
                                }
                            } else {
                                Toast.makeText(getActivity(), "Delivery time cannot be earlier than current time.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Pre-order-only delivery must fall between now plus the minimum hours
                            // less ten minutes and now plus the maximum hours plus ten minutes;
                            // with 2 and 48 hours and now at 12:00, the range is 13:50 to 00:10
                            // two days later.
                            Calendar minCal = Calendar.getInstance();
                            minCal.setTime(MyApplication.getCurrentDate());
                            minCal.add(Calendar.HOUR_OF_DAY, Integer.parseInt(branch.getMin_preorder_hrs()));
                            minCal.add(Calendar.MINUTE, -10);

                            Calendar maxCal = Calendar.getInstance();
                            maxCal.setTime(MyApplication.getCurrentDate());
                            maxCal.add(Calendar.HOUR_OF_DAY, Integer.parseInt(branch.getMax_preorder_hrs()));
                            maxCal.add(Calendar.MINUTE, 10);

                            if (minCal.getTime().before(date) && maxCal.getTime().after(date)) {
                                deliveryTimeText.setText(fmtDateOnly.format(date) + " at " + fmtTimeOnly.format(date));
                            } else {

                                if (minCal.getTime().after(date))
                                    Toast.makeText(getActivity(), "Sorry, delivery time should be " + branch.getMin_preorder_hrs() + " hours later than current time.", Toast.LENGTH_LONG).show();
                                else
                                    Toast.makeText(getActivity(), "Sorry, delivery time cannot be later than " + branch.getMax_preorder_hrs() + " hours from current time.", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // Pick-up uses the same range rules as pre-order-only delivery, with
                        // pick-up wording.
                        Calendar minCal = Calendar.getInstance();
                        minCal.setTime(MyApplication.getCurrentDate());
                        minCal.add(Calendar.HOUR_OF_DAY, Integer.parseInt(branch.getMin_preorder_hrs()));
                        minCal.add(Calendar.MINUTE, -10);

                        Calendar maxCal = Calendar.getInstance();
                        maxCal.setTime(MyApplication.getCurrentDate());
                        maxCal.add(Calendar.HOUR_OF_DAY, Integer.parseInt(branch.getMax_preorder_hrs()));
                        maxCal.add(Calendar.MINUTE, 10);

                        if (minCal.getTime().before(date) && maxCal.getTime().after(date)) {
                            deliveryTimeText.setText(fmtDateOnly.format(date) + " at " + fmtTimeOnly.format(date));
                        } else {

                            if (minCal.getTime().after(date))
                                Toast.makeText(getActivity(), "Sorry, pick-up time should be " + branch.getMin_preorder_hrs() + " hours later than current time.", Toast.LENGTH_LONG).show();
                            else
                                Toast.makeText(getActivity(), "Sorry, pick-up time cannot be later than " + branch.getMax_preorder_hrs() + " hours from current time.", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // Outside the windows the message lists the allowed hours, merging them into
                    // one range when lunch closing equals dinner opening.
                    if (Global.ITEM_TYPE.equalsIgnoreCase("VENDOR")) {
                        if (timing.getClosing_hour().equalsIgnoreCase(timing.getDinner_opening_hour())) {
                            showErrorDialog("Sorry, restaurant doesn't operate at this time. Please select timing between " + timing.getOpening_hour() + " to " + timing.getDinner_closing_hour());
                        } else {
                            showErrorDialog("Sorry, restaurant doesn't deliver at this time. Please select timing between " + timing.getOpening_hour() + " to " + timing.getClosing_hour() + " or " + timing.getDinner_opening_hour() + " to " + timing.getDinner_closing_hour());
                        }

                    } else {
                        if (timing.getClosing_hour().equalsIgnoreCase(timing.getDinner_opening_hour())) {
                            showErrorDialog("Sorry, restaurant doesn't operate at this time. Please select timing between " + timing.getOpening_hour() + " to " + timing.getDinner_closing_hour());
                        } else {
                            showErrorDialog("Sorry, restaurant doesn't operate at this time. Please select timing between " + timing.getOpening_hour() + " to " + timing.getClosing_hour() + " or " + timing.getDinner_opening_hour() + " to " + timing.getDinner_closing_hour());
                        }
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onDateTimeCancel() {
        }

    };

    /**
     * Plays the touch animation and returns false so the click listener still fires.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Utility.animateTouchEvent(view, motionEvent);
        // Returning true here would consume the touch and stop the click.
        return false;
    }


    /**
     * The wallet state is kept in USE_WALLET so bindViews can restore it; the points switch only
     * needs a recompute, since refreshTotals reads its state.
     */
    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {

        if (view.getId() == R.id.switch_wallet) {
            if (isChecked) {
                // A recompute follows either state, so turning the switch off gives the credit
                // back to the total.
                orderParams.put("USE_WALLET", "1");
            } else
                orderParams.put("USE_WALLET", "0");

            refreshTotals();
        } else if (view.getId() == R.id.switch_brownie) {
            refreshTotals();
        }
    }

    /**
     * Searches saved addresses on a background thread for one the branch delivers to and that lies
     * near the user's current location, then fills orderParams and calls onSelected on the main
     * thread. The lint annotation suppresses the warning about an anonymous AsyncTask holding the
     * fragment.
     */
    @SuppressLint("StaticFieldLeak")
    public final void findDeliveryAddress(final ArrayList<AddressData> addressDataArrayList) {

        // matchFound and the three strings are written in doInBackground and read in
        // onPostExecute; AsyncTask runs the second after the first returns.
        new AsyncTask<Void, Void, AddressData>() {
            boolean matchFound = false;
            String deliveryTime = "", deliveryCharge = "", minOrder = "";

            @Override
            public AddressData doInBackground(Void... voids) {
                // Branch coordinates are parsed once, since each radius check compares against
                // them.
                RestaurantDetail.RestaurantBranches branchDetail = restaurantDetail.getRestaurantBranches().get(branchIndex);
                double branchLat = Double.parseDouble(branchDetail.getLat()), branchLng = Double.parseDouble(branchDetail.getLng());
                // Radii are checked in the order Utility.sortBranchByRadius returns them, so the
                // first radius larger than the distance decides.
                ArrayList<RestaurantDetail.RestaurantBranchDeliveryRadiuses> deliveryRadiuses = Utility.sortBranchByRadius(branchDetail.getRestaurantBranchDeliveryRadiuses());
                ArrayList<AddressData> nearbyAddress = new ArrayList<>();

                // Keep the saved addresses the branch delivers to, by geofence if it has one, else by radius
                if (branchDetail.getRestaurantBranchGeofence().size() > 0) {
                    for (AddressData addressData : addressDataArrayList) {
                        double userLat = Double.parseDouble(addressData.getLat()), userLng = Double.parseDouble(addressData.getLong_());
                        LatLng userLatLng = new LatLng(userLat, userLng);
                        for (RestaurantBranchGeofence geofence : branchDetail.getRestaurantBranchGeofence()) {
                            if (PolyUtil.containsLocation(userLatLng, geofence.getGeoFence(), true)) {
                                nearbyAddress.add(addressData);
                                break;
                            }
                        }
                    }
                } else {
                    for (AddressData addressData : addressDataArrayList) {
                        double userLat = Double.parseDouble(addressData.getLat()),
                                userLng = Double.parseDouble(addressData.getLong_());
                        double distanceFromBranch = Utility.distance(userLat, userLng, branchLat, branchLng);

                        for (RestaurantDetail.RestaurantBranchDeliveryRadiuses deliveryRadius : deliveryRadiuses) {
                            // The radius is compared with the value from Utility.distance using
                            // the same units the branch data uses.
                            if (Float.parseFloat(deliveryRadius.getRadius()) > distanceFromBranch) {
                                nearbyAddress.add(addressData);
                                break;
                            }
                        }

                    }
                }

                // Stays null when no address qualifies, which leaves matchFound false and the
                // select button shown.
                AddressData nearestAddress = null;

                // The nearby list is ordered by Utility.sortByDistance before the proximity check,
                // so the first qualifying address wins.
                if (nearbyAddress.size() > 0) {
                    Utility.sortByDistance(nearbyAddress);

                    // Pick the first deliverable address close to the user's current location
                    for (AddressData addressData : nearbyAddress) {
                        double userLat = Double.parseDouble(addressData.getLat()),
                                userLng = Double.parseDouble(addressData.getLong_());
                        // An address qualifies only when Utility.distance to Global.LATITUDE and
                        // Global.LONGITUDE is below 0.2.
                        if (Utility.distance(userLat, userLng, Global.LATITUDE, Global.LONGITUDE) < 0.2) {
                            nearestAddress = addressData;
                            break;
                        }
                    }

                    // The zone lookup repeats the filter test on the chosen address to read its
                    // delivery time, charge and minimum order.
                    if (nearestAddress != null) {

                        if (branchDetail.getRestaurantBranchGeofence().size() > 0) {
                            for (RestaurantBranchGeofence geofence : branchDetail.getRestaurantBranchGeofence()) {
                                if (PolyUtil.containsLocation(new LatLng(Double.parseDouble(nearestAddress.getLat()),
                                                Double.parseDouble(nearestAddress.getLong_())),
                                        geofence.getGeoFence(),
                                        true)) {

                                    matchFound = true;
                                    deliveryTime = geofence.getMax_delivery_time();
                                    deliveryCharge = geofence.getDelivery_charges();
                                    minOrder = geofence.getMin_order();
                                    break;
                                }
                            }
                        } else {
                            double userLat = Double.parseDouble(nearestAddress.getLat()),
                                    userLng = Double.parseDouble(nearestAddress.getLong_());
                            double distanceFromBranch = Utility.distance(userLat, userLng, branchLat, branchLng);
                            for (RestaurantDetail.RestaurantBranchDeliveryRadiuses deliveryRadius : deliveryRadiuses) {
                                if (Float.parseFloat(deliveryRadius.getRadius()) > distanceFromBranch) {

                                    matchFound = true;
                                    deliveryTime = deliveryRadius.getMax_delivery_time();
                                    deliveryCharge = deliveryRadius.getDelivery_charges();
                                    minOrder = deliveryRadius.getMin_order();

                                    break;
                                }
                            }
                        }
                    }

                }
                // The address goes to onPostExecute, which uses it only when matchFound is true.
                return nearestAddress;
            }

            // Runs on the main thread, so it can touch views and orderParams directly.
            @Override
            public void onPostExecute(AddressData addressData) {
                super.onPostExecute(addressData);

                // Without a match the loader is hidden and the user picks an address manually.
                if (matchFound) {
                    // The shown address is house and street followed by the free-text address when
                    // present, otherwise area, city, state and country.
                    String detail = TextUtils.concat(addressData.getHouseNum(), ", ", addressData.getStreet()).toString();
                    if (addressData.getAddressText() != null)
                        detail = TextUtils.concat(detail, ", ", addressData.getAddressText()).toString();
                    else
                        detail = TextUtils.concat(detail, ", ", addressData.getArea(), ", ", addressData.getCity(), ", ", addressData.getState(), ", ", addressData.getCountry()).toString();

                    // These are the keys refreshTotals, buildOrderRequest and the minimum order
                    // check in onClick read.
                    orderParams.put("DELIVERY_TIME", deliveryTime);
                    orderParams.put("DELIVERY_CHARGE", deliveryCharge);
                    orderParams.put("MIN_ORDER", minOrder);
                    orderParams.put("DELIVERY_ADDRESS", detail);
                    orderParams.put("DELIVERY_ADDRESS_ID", addressData.getId());

                    CartFragment.this.onSelected();
                } else {
                    addressLoader.setVisibility(View.GONE);
                    selectAddressButton.setVisibility(View.VISIBLE);
                }

            }
        }.execute();
    }

    /**
     * One-button dialog with a caller-chosen title, used for the card mismatch message after the
     * order has been rejected.
     */
    public final void showInfoDialog(String heading, String message) {
        new IOSDialog.Builder(getContext())
                .setTitle(heading)
                .setMessage(message)
                .setPositiveButton("Ok", null)
                .show();
    }
}
