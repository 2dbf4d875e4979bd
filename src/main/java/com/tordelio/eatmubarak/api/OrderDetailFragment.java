/*
 * Shows one order's details: items, restaurant, totals, payment, a delivery-progress slider with
 * status text, and a feedback/dispute panel. The order comes either as a serialized OrderData in
 * the arguments, or as an order id that onCreateView fetches through RemoteApiClient. Either way
 * the view is filled by bindOrderDetails. That method sets up the list and header, then calls
 * bindOrderDate, bindDeliveryStatus and bindPaymentInfo. bindDeliveryStatus fills currentStatus
 * before it calls updateFeedbackStatus, which reads that field. Server replies come back through
 * callBack, keyed by request id. Feedback dialog results come back through onFeedbackResult, which
 * updates orderData locally and re-binds the whole view.
 */
package com.tordelio.eatmubarak.api;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.MyApplication;
import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.helper.EventBus_Poster;
import com.tordelio.eatmubarak.helper.EventBus_Singleton;
import com.tordelio.eatmubarak.helper.finestwebview.FinestWebView;
import com.tordelio.eatmubarak.models.category.IndividualCategoryResponse;
import com.tordelio.eatmubarak.models.category.RestaurantDetail;
import com.tordelio.eatmubarak.models.category.TypeResponse;
import com.tordelio.eatmubarak.models.order.DisputeReasonResponse;
import com.tordelio.eatmubarak.models.order.OrderData;
import com.tordelio.eatmubarak.models.order.OrderResponse;
import com.tordelio.eatmubarak.models.order.Orderlogs;
import com.tordelio.eatmubarak.models.order.UserFeedbackResponse;
import com.tordelio.eatmubarak.parsers.IndividualResponseParser;
import com.tordelio.eatmubarak.parsers.OrderParser;
import com.tordelio.eatmubarak.parsers.RestaurantDetailConverter;
import com.tordelio.eatmubarak.utilities.Constant;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.RangeSliderView;
import com.tordelio.eatmubarak.utilities.RatingDialog;
import com.tordelio.eatmubarak.utilities.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import zendesk.chat.Chat;
import zendesk.chat.ChatConfiguration;
import zendesk.chat.ChatEngine;
import zendesk.chat.ProfileProvider;
import zendesk.chat.VisitorInfo;
import zendesk.core.AnonymousIdentity;
import zendesk.core.Zendesk;
import zendesk.messaging.MessagingActivity;
import zendesk.messaging.MessagingConfiguration;

/**
 * Acts as click handler, API response sink and feedback-dialog listener. Most views are found and
 * wired again on every bindOrderDetails call, so re-binding after feedback refreshes the whole
 * screen from the mutated orderData.
 */
public class OrderDetailFragment extends Fragment implements View.OnClickListener, RemoteApiClient.ResponseCallback, FeedbackOptionDialog.FeedbackResultListener {

    /**
     * Created in onCreateView as a non-cancellable dimming spinner; every request path shows it
     * and every callBack branch dismisses it, including the exception branches.
     */
    public KProgressHUD progressHud;
    /**
     * Inflated layout kept so the async callbacks (callBack case 32, the feedback animation end)
     * can re-bind into it, and so dismissFeedbackPanel can slide the panel down by its height.
     */
    public View rootView;
    public RelativeLayout feedbackLayout;
    /**
     * Client for every network call made here; its listener is this fragment, so all results
     * arrive in callBack.
     */
    public RemoteApiClient orderPresenter;
    /**
     * Holds the restaurant contact number set in bindOrderDetails; the call row's click reads the
     * number back from this view's text.
     */
    public TextView numberText;
    /**
     * The order being shown; either passed in through arguments or filled from the fetch in
     * callBack case 32. dismissFeedbackPanel edits it in place before re-binding.
     */
    public OrderData orderData;

    /**
     * Lets a host learn when the feedback panel has been dismissed after the user acted on it.
     */
    public interface DismissListener {
        void onDismissed();
    }

    public DismissListener listener;

    /**
     * Only assigned on the fetch-by-id path, where it is hidden until the order arrives and
     * callBack case 32 makes it visible again.
     */
    public LinearLayout detailsLayout;
    /**
     * Empty means the order was passed in directly, so onCreateView binds at once instead of
     * fetching.
     */
    public String orderId = "";
    /**
     * Highest order-log status found by bindDeliveryStatus. It only ever rises, so re-binding the
     * same order keeps or raises it. updateFeedbackStatus reads it and offers feedback only for 1
     * or 2.
     */
    public int currentStatus = 0;

    /**
     * Argument keys; they are instance fields, so the static factories read them from the new
     * instance they create.
     */
    public String dataKey = "ORDER_DATA", orderIdKey = "ORDER_ID";

    /**
     * Builds the fetch-by-id variant: only the id goes into the arguments, and the details are
     * loaded in onCreateView.
     */
    public static OrderDetailFragment newInstance(String orderId) {
        OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(orderDetailFragment.orderIdKey, orderId);
        orderDetailFragment.setArguments(args);
        return orderDetailFragment;
    }

    /**
     * Builds the ready-data variant: the whole order is serialized into the arguments, so no
     * request is needed to show it.
     */
    public static OrderDetailFragment fromOrderData(OrderData orderData) {
        OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(orderDetailFragment.dataKey, orderData);
        orderDetailFragment.setArguments(args);
        return orderDetailFragment;
    }

    /**
     * Requests finish after the fragment may have been detached, so a null activity drops the
     * result; every branch below needs the activity for toasts, back navigation or fragment
     * transactions.
     */
    @Override
    public void callBack(int requestID, Object mData) {
        if (getActivity() == null) return;
        switch (requestID) {
            // Handled as an OrderResponse. A "200" status with at least one parsed order binds the
            // first one and reveals the hidden details layout. An empty list or any other status
            // toasts and pops the screen, since there is nothing to show.
            case 32:
                try {
                    OrderResponse orderResponse = (OrderResponse) mData;
                    if (orderResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                        JsonElement element = new Gson().toJsonTree(orderResponse.getResponse().getData());
                        ArrayList<OrderData> orderArrayList = new OrderParser().parse(element);
                        if (orderArrayList.size() > 0) {
                            orderData = orderArrayList.get(0);
                            bindOrderDetails(rootView);
                            detailsLayout.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(getActivity(), "Some error occurred, please try again later.", Toast.LENGTH_SHORT).show();
                            getActivity().onBackPressed();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Some error occurred, please try again later.", Toast.LENGTH_SHORT).show();
                        getActivity().onBackPressed();
                    }
                    progressHud.dismiss();
                } catch (Exception e) {
                    progressHud.dismiss();
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }
                break;
            // A "200" reply closes the feedback panel with isAction true, which marks the order as
            // acted on and appends a delivered log before re-binding.
            case 33:
                try {
                    UserFeedbackResponse feedbackResponse = (UserFeedbackResponse) mData;
                    if (feedbackResponse.getResponse().getStatus().equalsIgnoreCase("200"))
                        dismissFeedbackPanel(false, true, null);
                    else
                        Toast.makeText(getActivity(), "Some error occurred, please try again later.", Toast.LENGTH_SHORT).show();
                    progressHud.dismiss();
                } catch (Exception e) {
                    progressHud.dismiss();
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }
                break;
            // On "200", opens FeedbackOptionDialog with the returned reasons and this order's id;
            // its choice comes back through onFeedbackResult.
            case 35:
                try {
                    DisputeReasonResponse disputeReasonResponse = (DisputeReasonResponse) mData;
                    if (disputeReasonResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                        FeedbackOptionDialog dialog = new FeedbackOptionDialog(getContext(),
                                disputeReasonResponse.getResponse().getData(),
                                orderData.getId());
                        dialog.setResultListener(this);
                        dialog.show();
                    } else
                        Toast.makeText(getActivity(), "Some error occurred, please try again later.", Toast.LENGTH_SHORT).show();
                    progressHud.dismiss();
                } catch (Exception e) {
                    progressHud.dismiss();
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Converts the restaurant payload and parses it asynchronously. The HUD stays up until
            // onParse runs, and each outcome dismisses it there or in the else and catch branches.
            case 22:
                try {
                    IndividualCategoryResponse categoryResponse = (IndividualCategoryResponse) mData;
                    if (categoryResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                        JsonElement jsonElement = new Gson().toJsonTree(categoryResponse.getResponse().getData());
                        IndividualResponseParser parser = new IndividualResponseParser();
                        parser.setCallBackListener(new IndividualResponseParser.CallBackListener() {
                            @Override
                            public void onParse(ArrayList<TypeResponse> responses) {
                                if (responses.size() > 0) {
                                    // Caches the parsed restaurant under the id of its first
                                    // branch. This runs before the detach check, so the cache
                                    // fills even if the screen is gone. Assumes the first response
                                    // has at least one branch.
                                    Global.BRANCH_RESPONSE.put(responses.get(0).getRestaurantBranches().get(0).getId(), responses.get(0));
                                    if (getActivity() == null) return;
                                    // Posted with runOnUiThread so the fragment transaction and
                                    // HUD change happen on the main thread, whichever thread
                                    // onParse runs on.
                                    getActivity().runOnUiThread(() -> {
                                        RestaurantDetail detail = new RestaurantDetailConverter().convert(responses.get(0));
                                        // An open restaurant goes straight to its menu; otherwise
                                        // the detail screen is shown by branch id. Both are added
                                        // on top with a back-stack entry, so back returns here.
                                        if (Utility.isRestaurantOpen(detail, 0)) {
                                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                            ft.addToBackStack("OrderRestaurantDetailFragment");
                                            ft.add(R.id.frameLayout, RestaurantMenuFragment.newInstance(
                                                    detail,
                                                    0,
                                                    Utility.getRestaurantDetailMap(detail, 0)));
                                            // commitAllowingStateLoss keeps the commit from
                                            // throwing if the activity already saved its state by
                                            // the time parsing ends.
                                            ft.commitAllowingStateLoss();
                                        } else {
                                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                            ft.addToBackStack("OrderRestaurantDetailFragment");
                                            ft.add(R.id.frameLayout, RestaurantDetailFragment.newInstance(detail.getRestaurantBranches().get(0).getId()));
                                            ft.commitAllowingStateLoss();
                                        }
                                        progressHud.dismiss();
                                    });
                                } else {
                                    if (getActivity() == null) return;
                                    getActivity().runOnUiThread(() -> {
                                        progressHud.dismiss();
                                        Toast.makeText(getActivity(), "Some error occurred, please try again later.", Toast.LENGTH_SHORT).show();
                                    });

                                }
                            }
                        });
                        parser.allParser(jsonElement);
                    } else {
                        progressHud.dismiss();
                        Toast.makeText(getActivity(), "Some error occurred, please try again later.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    progressHud.dismiss();
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Here mData is treated as a message string. When no order was ever loaded, as on a
            // failed fetch by id, the empty screen is left at once.
            case 0:
                try {
                    Toast.makeText(getActivity(), (String) mData, Toast.LENGTH_SHORT).show();
                    progressHud.dismiss();
                    if (orderData == null)
                        getActivity().onBackPressed();
                } catch (Exception e) {
                    progressHud.dismiss();
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each data-dependent button assumes orderData is loaded; they only receive this listener
        // once bindOrderDetails or a status binder runs.
        switch (v.getId()) {
            case R.id.btn_back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_delivered:
                // The HUD is shown right after the request is started; callBack dismisses it for
                // every outcome of that request.
                orderPresenter.fetchUserFeedback(orderData.getId());
                progressHud.show();
                break;
            case R.id.btn_dispute:
                orderPresenter.fetchDisputeReasons();
                progressHud.show();
                break;
            case R.id.btn_chat:
                launchSupportChat();
                break;
            case R.id.layout_call:
                callRestaurant(numberText.getText().toString());
                break;
            case R.id.layout_call_center:
                // The contact number (without "+") and the numeric order id are Base64-encoded
                // into query parameters. Base64.DEFAULT inserts line breaks and a trailing
                // newline, which is why every "\n" is stripped before the URL is opened.
                String link = ApiServices.serverUrl("support?up=") + Base64.encodeToString(Global.CONTACT_NUM.replace("+", "").getBytes(), Base64.DEFAULT) + "&oi=" + Base64.encodeToString(orderData.getNumericOrderId().getBytes(), Base64.DEFAULT);
                // Opens the page in the in-app web view with sharing, copy, open-with and URL
                // display turned off.
                new FinestWebView.Builder(getActivity()).showMenuShareVia(false).showMenuCopyLink(false).showMenuOpenWith(false).showUrl(false).show(link.replace("\n", ""));
                break;
            case R.id.layout_restaurant:
                orderPresenter.fetchCategoryById(orderData.getRestaurantBranch().getId());
                progressHud.show();
                break;
            case R.id.layout_tracking:
                // With no external tracking link, the in-app TrackingFragment is added with this
                // order; otherwise the link opens in the web view.
                if (TextUtils.isEmpty(orderData.getTrackingLink())) {
                    FragmentTransaction ft1 = getFragmentManager().beginTransaction();
                    ft1.addToBackStack("OrderRestaurantDetailFragment");
                    ft1.add(R.id.frameLayout, TrackingFragment.newInstance(orderData));
                    ft1.commit();
                } else
                    new FinestWebView.Builder(getActivity()).showMenuShareVia(false).showMenuCopyLink(false).showMenuOpenWith(false).showUrl(false).show(orderData.getTrackingLink());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is assumed non-null, which both factories guarantee. When a full order is
        // present, orderId stays "" and that is what selects the direct-bind path.
        if (getArguments().containsKey(dataKey))
            orderData = (OrderData) getArguments().getSerializable(dataKey);
        else
            orderId = getArguments().getString(orderIdKey);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Hides the toolbar through the event bus and sets the title before the content is bound.
        rootView = inflater.inflate(R.layout.fragment_order_detail, container, false);
        Utility.setTitleBar("Order", false);
        EventBus_Singleton.getInstance().post(new EventBus_Poster("ToolBarGone"));

        // The client and HUD must exist before either path below, since the fetch path uses both
        // at once and the bind path's click handlers use them later.
        orderPresenter = new RemoteApiClient();
        orderPresenter.setListener(this);

        progressHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        // Passed-in data is bound at once. For an id, the details are hidden and the order is
        // fetched; callBack case 32 binds it and shows the layout.
        if (orderId.equalsIgnoreCase(""))
            bindOrderDetails(rootView);
        else {
            detailsLayout = rootView.findViewById(R.id.linear_layout);
            detailsLayout.setVisibility(View.INVISIBLE);
            orderPresenter.fetchOrder(orderId);
            progressHud.show();
        }
        return rootView;
    }

    /**
     * Decides whether the delivered/dispute panel is offered and may rewrite the status text. The
     * panel is hidden first, so every early return or exception leaves it hidden. Depends on
     * currentStatus already being set by bindDeliveryStatus.
     */
    public final void updateFeedbackStatus(View rootView) {
        TextView statusText = rootView.findViewById(R.id.text_status);
        feedbackLayout = rootView.findViewById(R.id.layout_feedback);
        feedbackLayout.setVisibility(View.GONE);
        // Pick-up orders (delivery type "2") never offer feedback.
        if (orderData.getDeliveryType().equalsIgnoreCase("2"))
            return;

        SimpleDateFormat datetimeFormat = new SimpleDateFormat("yyyy-MM-dd H:mm:ss", Locale.US);
        try {
            // A raised dispute replaces the status text with the submitted feedback, and nothing
            // further is offered.
            if (orderData.getDispute_status().equalsIgnoreCase("1")) {
                statusText.setText("We have received your feedback. You will be contacted shortly by our team.\n\n" +
                        "Your feedback: " + orderData.getDispute_text());
                return;
            }
            // Once the user has acted, nothing is offered again; a processed note is appended only
            // when a dispute time exists.
            if (orderData.getIsActionByUser().equalsIgnoreCase("1")) {
                if (!TextUtils.isEmpty(orderData.getDispute_datetime()))
                    statusText.setText(TextUtils.concat(statusText.getText(), "\n\n", "This dispute has been processed."));
                return;
            }
            Date currentDate = MyApplication.getCurrentDate();

            Date orderDate = datetimeFormat.parse(orderData.getOrdertime());

            // Whole hours since the order, truncated by integer division; for example an order 2 h
            // 30 min ago gives 9,000,000 / 3,600,000 = 2.
            long diffHours = (currentDate.getTime() - orderDate.getTime()) / (60 * 60 * 1000);

            // Only confirmed (1) or in-progress (2) orders can get feedback; pending, delivered
            // and rejected ones cannot.
            if (currentStatus > 0 && currentStatus < 3) {

                Date confirmationDate = null;
                // Takes the action time of the last log with status 1 as the confirmation time. It
                // stays null if there is none.
                for (Orderlogs orderlogs : orderData.getOrderlogs())
                    if (Integer.parseInt(orderlogs.getOrderStatus()) == 1)
                        confirmationDate = datetimeFormat.parse(orderlogs.getActionTime());

                Calendar deliveryTime = Calendar.getInstance();
                // A scheduled order is measured from its own delivery time, and the 48-hour window
                // then counts from that time instead of from the order time.
                if (!orderData.getPreOrderDeliveryTime().equalsIgnoreCase("ASAP")) {
                    SimpleDateFormat preDatetimeFormat = new SimpleDateFormat("EEEE, MMMM dd, yyyy, HH:mm", Locale.US);
                    deliveryTime.setTime(preDatetimeFormat.parse(orderData.getPreOrderDeliveryTime()));
                    diffHours = (currentDate.getTime() - deliveryTime.getTime().getTime()) / (60 * 60 * 1000);
                } else {
                    // For an ASAP order the expected delivery is confirmation + 5 h + 10 min + ETA
                    // minutes. For example, 12:00 with ETA 30 gives 17:40. A null confirmation
                    // makes setTime throw, and the catch leaves the panel hidden.
                    deliveryTime.setTime(confirmationDate);
                    deliveryTime.add(Calendar.HOUR, 5);
                    deliveryTime.add(Calendar.MINUTE, 10);
                    deliveryTime.add(Calendar.MINUTE, Integer.parseInt(orderData.getDeliveryEta()));
                }

                // Feedback is offered once the expected delivery time has passed, for up to 48 hours
                if (currentDate.after(deliveryTime.getTime()) && diffHours < 48) {
                    // The buttons get their listener only when the panel is shown, so they respond
                    // only then.
                    feedbackLayout.setVisibility(View.VISIBLE);
                    TextView deliveredButton = rootView.findViewById(R.id.btn_delivered);
                    TextView disputeButton = rootView.findViewById(R.id.btn_dispute);
                    deliveredButton.setOnClickListener(this);
                    disputeButton.setOnClickListener(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the loyalty and wallet rows only for positive amounts, hides both promo rows when the
     * discount is zero, and picks the payment-status icon. Each amount must be a numeric string:
     * Float.parseFloat throws otherwise, and nothing here catches it.
     */
    public final void bindPaymentInfo(View rootView) {
        RelativeLayout promoDiscountLayout = rootView.findViewById(R.id.layout_promo_discount);
        LinearLayout promoLayout = rootView.findViewById(R.id.layout_promo);
        ImageView paymentImage = rootView.findViewById(R.id.image_payment_status);
        TextView promoText = rootView.findViewById(R.id.text_promo);
        TextView promoDiscountText = rootView.findViewById(R.id.text_promo_discount);

        if (Float.parseFloat(orderData.getLoyalty_amount()) > 0) {
            RelativeLayout layout = rootView.findViewById(R.id.layout_loyalty_amount);
            TextView loyaltyText = rootView.findViewById(R.id.text_loyalty_amount);
            loyaltyText.setText(orderData.getLoyalty_amount());
            layout.setVisibility(View.VISIBLE);
        }

        if (Float.parseFloat(orderData.getUser_wallet_credit()) > 0) {
            RelativeLayout layout = rootView.findViewById(R.id.layout_wallet_amount);
            TextView walletText = rootView.findViewById(R.id.text_wallet_amount);
            walletText.setText(orderData.getUser_wallet_credit());
            layout.setVisibility(View.VISIBLE);
        }

        if (Float.parseFloat(orderData.getPromoDiscount()) == 0.0f) {
            promoLayout.setVisibility(View.GONE);
            promoDiscountLayout.setVisibility(View.GONE);
        } else {
            promoText.setText(orderData.getPromoCode());
            promoDiscountText.setText(orderData.getPromoDiscount());
        }

        // Only a verification status of "1" counts as paid; any other value shows the pending
        // icon.
        if (orderData.getPaymentVerificationStatus().equalsIgnoreCase("1")) {
            paymentImage.setImageResource(R.drawable.icon_payment_success);
        } else {
            paymentImage.setImageResource(R.drawable.icon_payment_pending);
        }
    }

    /**
     * Works out the current stage from the order logs, sets up the progress slider for it, and
     * writes the matching status text. It ends by calling updateFeedbackStatus, which relies on
     * the currentStatus computed here.
     */
    public final void bindDeliveryStatus(View rootView) {
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
        SimpleDateFormat datetimeFormat = new SimpleDateFormat("yyyy-MM-dd H:mm:ss", Locale.US);
        Calendar deliveryTime = Calendar.getInstance(Locale.US);
        TextView statusText = rootView.findViewById(R.id.text_status);
        Orderlogs current = null;
        RangeSliderView sliderView = rootView.findViewById(R.id.sliderView);

        // Branch stage type "1" on a non-pick-up order uses a three-step slider; the other slider
        // setups are left unchanged here.
        if (orderData.getBranch_stage_type().equalsIgnoreCase("1")) {
            if (!orderData.getDeliveryType().equalsIgnoreCase("2")) {
                sliderView.setRangeCount(3);
                sliderView.updateView();
            }
        }

        sliderView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Requires at least one log; get(0) is the fallback used when no log raises currentStatus
        // above its value.
        current = orderData.getOrderlogs().get(0);
        for (Orderlogs orderlogs : orderData.getOrderlogs()) {
            // Keeps the log with the highest status as current. Ties keep the earlier log, because
            // the comparison is strict.
            if (Integer.parseInt(orderlogs.getOrderStatus()) > currentStatus) {
                currentStatus = Integer.parseInt(orderlogs.getOrderStatus());
                current = orderlogs;
            }
            // On a status-1 log, parses the action time of current, the highest log seen so far at
            // that point. It adds the device zone's raw UTC offset and the ETA minutes to give the
            // delivery-by time shown below.
            if (Integer.parseInt(orderlogs.getOrderStatus()) == 1) {
                try {
                    deliveryTime.setTime(datetimeFormat.parse(current.getActionTime()));
                    deliveryTime.add(Calendar.MILLISECOND, TimeZone.getDefault().getRawOffset());
                    deliveryTime.add(Calendar.MINUTE, Integer.parseInt(orderData.getDeliveryEta()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (currentStatus < 4) {
            // The three-step slider has fewer steps, so statuses 2 and 3 move down one step (to
            // indexes 1 and 2); the other slider uses the status as its index.
            if (sliderView.getRangeCount() == 3) {
                if (currentStatus == 2)
                    sliderView.setInitialIndex(1);
                else if (currentStatus == 3)
                    sliderView.setInitialIndex(2);
                else
                    sliderView.setInitialIndex(currentStatus);
            } else
                sliderView.setInitialIndex(currentStatus);
        } else if (currentStatus == 4) {
            sliderView.setRejection(true);
            sliderView.setInitialIndex(1);
        }

        if (orderData.getDeliveryType().equalsIgnoreCase("2"))
            sliderView.setPickUp(true);

        // Skipped once a dispute exists, because updateFeedbackStatus then writes the feedback
        // text instead.
        if (!orderData.getDispute_status().equalsIgnoreCase("1")) {
            switch (currentStatus) {
                case 0:
                    statusText.setText(TextUtils.concat("Your order has been sent to ", orderData.getRestaurantBranch().getName(), ". You will get a confirmation once your order is accepted.").toString());
                    rootView.findViewById(R.id.btn_chat).setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // ASAP orders show the computed delivery-by time; scheduled ones show the
                    // stored pre-order time string as it is.
                    if (orderData.getPreOrderDeliveryTime().equalsIgnoreCase("ASAP")) {
                        if (orderData.getDeliveryType().equalsIgnoreCase("2"))
                            statusText.setText(TextUtils.concat("Your order is confirmed and will be ready for pick-up by ", timeFormat.format(deliveryTime.getTime())).toString());
                        else if (sliderView.getRangeCount() == 3)
                            statusText.setText(TextUtils.concat("Your order has been confirmed. The restaurant will deliver your order by ", timeFormat.format(deliveryTime.getTime())).toString());
                        else {
                            statusText.setText(TextUtils.concat("Your order has been confirmed. Our rider will deliver your order by ", timeFormat.format(deliveryTime.getTime())).toString());

                            // The tracking row is revealed only for a rider-delivered ASAP order
                            // with a positive agent id. An empty id is checked first, so parseInt
                            // never sees it.
                            if (!TextUtils.isEmpty(orderData.getAgent_id()) && Integer.parseInt(orderData.getAgent_id()) > 0) {
                                Animation pulse = AnimationUtils.loadAnimation(getContext(), R.anim.animator_pulse);
                                rootView.findViewById(R.id.icon_tracking).startAnimation(pulse);
                                LinearLayout trackingLayout = rootView.findViewById(R.id.layout_tracking);
                                trackingLayout.setVisibility(View.VISIBLE);
                                trackingLayout.setOnClickListener(this);
                            }
                        }
                    } else {
                        if (orderData.getDeliveryType().equalsIgnoreCase("2"))
                            statusText.setText(TextUtils.concat("Your order has been confirmed for later pick-up at ", orderData.getPreOrderDeliveryTime()).toString());
                        else
                            statusText.setText(TextUtils.concat("Your order has been confirmed for later delivery at ", orderData.getPreOrderDeliveryTime()).toString());
                    }
                    rootView.findViewById(R.id.btn_chat).setVisibility(View.VISIBLE);
                    break;
                case 2:
                    if (sliderView.getRangeCount() == 3) {
                        if (orderData.getPreOrderDeliveryTime().equalsIgnoreCase("ASAP"))
                            statusText.setText(TextUtils.concat("Your order has been confirmed. The restaurant will deliver your order by ", timeFormat.format(deliveryTime.getTime())).toString());
                        else
                            statusText.setText(TextUtils.concat("Your order has been confirmed for later delivery at ", orderData.getPreOrderDeliveryTime()).toString());
                    } else {
                        if (orderData.getDeliveryType().equalsIgnoreCase("2"))
                            statusText.setText(TextUtils.concat("Your order is ready for pick-up.").toString());
                        else {
                            // On a non-pick-up order on the longer slider, tracking is offered
                            // when the stage type is above 1 and there is a tracking link or a
                            // positive agent id.
                            if (!TextUtils.isEmpty(orderData.getBranch_stage_type()) && Integer.parseInt(orderData.getBranch_stage_type()) > 1) {
                                if (!TextUtils.isEmpty(orderData.getTrackingLink()) || ((!TextUtils.isEmpty(orderData.getAgent_id()) && Integer.parseInt(orderData.getAgent_id()) > 0))) {
                                    Animation pulse = AnimationUtils.loadAnimation(getContext(), R.anim.animator_pulse);
                                    rootView.findViewById(R.id.icon_tracking).startAnimation(pulse);
                                    LinearLayout trackingLayout = rootView.findViewById(R.id.layout_tracking);
                                    trackingLayout.setVisibility(View.VISIBLE);
                                    trackingLayout.setOnClickListener(this);
                                }
                            }
                            if (orderData.getPreOrderDeliveryTime().equalsIgnoreCase("ASAP"))
                                statusText.setText(TextUtils.concat("Your order is on its way and should reach you by ", timeFormat.format(deliveryTime.getTime())).toString());
                            else
                                statusText.setText(TextUtils.concat("Your order is on its way and should reach you by ", orderData.getPreOrderDeliveryTime()).toString());
                        }
                    }
                    rootView.findViewById(R.id.btn_chat).setVisibility(View.VISIBLE);
                    break;
                case 3:
                    statusText.setText(TextUtils.concat("This order was delivered successfully. Hope you enjoyed your meal!").toString());
                    break;
                case 4:
                    // The log's status text is shown as the reason unless it contains "Other:", in
                    // which case a generic message with the support number is shown.
                    if (!current.getStatusText().contains("Other:"))
                        statusText.setText(TextUtils.concat("Sorry, the restaurant has declined your order.\nReason: ", current.getStatusText()).toString());
                    else
                        statusText.setText(TextUtils.concat("Sorry, the restaurant has declined your order.", " For more information please call our support at 000-111-000-000.").toString());
                    break;
                default:
                    statusText.setText("");
                    break;
            }
        }
        // Runs last because it reads currentStatus and may overwrite the status text just written.
        updateFeedbackStatus(rootView);
    }

    /**
     * Shows the order time as e.g. "3 March, 2024 at 5:40 PM" after shifting the parsed time
     * forward by five hours. A parse failure is logged and leaves the previous text.
     */
    public final void bindOrderDate(View rootView) {
        TextView dateText = rootView.findViewById(R.id.text_date);
        SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.US);
        SimpleDateFormat datetimeFormat = new SimpleDateFormat("yyyy-MM-dd H:mm:ss", Locale.US);
        SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM, yyyy", Locale.US);
        try {
            Date date = datetimeFormat.parse(orderData.getOrdertime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.HOUR, 5);
            dateText.setText(TextUtils.concat(dateFormat.format(calendar.getTime()), " at ", timeFormat.format(calendar.getTime())).toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Central binder, used for the first display and for every refresh after feedback. It fills
     * the item list, the restaurant, totals and payment method, and wires the click targets. It
     * then runs the date, delivery-status and payment binders in that order.
     */
    public final void bindOrderDetails(View rootView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new OrderDetailsAdapter(orderData.getOrderDetails()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        RelativeLayout restaurantLayout = rootView.findViewById(R.id.layout_restaurant);
        LinearLayout callLayout = rootView.findViewById(R.id.layout_call);
        LinearLayout supportLayout = rootView.findViewById(R.id.layout_call_center);
        callLayout.setOnClickListener(this);
        supportLayout.setOnClickListener(this);
        restaurantLayout.setOnClickListener(this);
        if (getContext() != null) {
            Animation pulse = AnimationUtils.loadAnimation(getContext(), R.anim.animator_pulse);
            rootView.findViewById(R.id.icon_tracking).startAnimation(pulse);
        }

        ImageView restaurantImage = rootView.findViewById(R.id.image_restaurant);
        ImageView paymentImage = rootView.findViewById(R.id.image_payment);

        TextView titleText = rootView.findViewById(R.id.text_title);
        TextView addressText = rootView.findViewById(R.id.text_address);
        numberText = rootView.findViewById(R.id.text_number);
        TextView orderNumText = rootView.findViewById(R.id.text_order_num);
        TextView userAddressText = rootView.findViewById(R.id.text_user_address);
        TextView subtotalText = rootView.findViewById(R.id.text_sub_total);
        TextView dcText = rootView.findViewById(R.id.text_delivery_charge);
        TextView gtText = rootView.findViewById(R.id.text_grand_total);
        TextView methodText = rootView.findViewById(R.id.text_payment_method);
        // Hidden again on each bind so that bindDeliveryStatus alone decides whether tracking
        // appears for the current status.
        LinearLayout trackingLayout = rootView.findViewById(R.id.layout_tracking);

        // -4 when the order has no payment type, 0 when the type matches no known method
        int payID = -4;

        if (orderData.getPaymentType() != null) {
            payID = 0;
            for (Integer key : Constant.payMap.keySet()) {
                // Matches the order's payment type against the known names case-insensitively, and
                // the first matching key wins.
                if (Constant.payMap.get(key).equalsIgnoreCase(orderData.getPaymentType())) {
                    payID = key;
                    break;
                }
            }
        }
        trackingLayout.setVisibility(View.GONE);
        // iconMap and methodMap must hold entries for -4 and 0 as well as every payMap key.
        paymentImage.setImageResource(Constant.iconMap.get(payID));
        methodText.setText(Constant.methodMap.get(payID));
        orderNumText.setText(orderData.getId());
        userAddressText.setText(orderData.getUserAddressText());
        subtotalText.setText(orderData.getSubtotal());
        dcText.setText(orderData.getDeliverycharges());
        gtText.setText(orderData.getTotalprice());
        numberText.setText(orderData.getRestaurantBranch().getBranchContacts());
        titleText.setText(orderData.getRestaurantBranch().getName());
        addressText.setText(TextUtils.concat(orderData.getRestaurantBranch().getHouseNum(), ", ",
                orderData.getRestaurantBranch().getStreet(), ", ",
                orderData.getRestaurantBranch().getArea(), ", ",
                orderData.getRestaurantBranch().getCity(), ".").toString());
        Utility.setLogoImage(getActivity(), orderData, restaurantImage);

        rootView.findViewById(R.id.btn_back).setOnClickListener(this);
        rootView.findViewById(R.id.btn_chat).setOnClickListener(this);

        bindOrderDate(rootView);
        bindDeliveryStatus(rootView);
        bindPaymentInfo(rootView);
    }

    /**
     * Needs CALL_PHONE. Without it, the permission is requested with request code 1 and this tap
     * places no call, so the user taps again after granting it.
     */
    public final void callRestaurant(String number) {

        if (getActivity() == null) return;

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.CALL_PHONE};
            ActivityCompat.requestPermissions(getActivity(), permissions, 1);
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + number));
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                return;
            getActivity().startActivity(intent);
        }
    }

    /**
     * Starts the SDKs with the app's string resources on each call. It then opens support chat as
     * an anonymous identity, with the visitor's name, email and phone, and with the order id added
     * as a tag.
     */
    public final void launchSupportChat() {
        Zendesk.INSTANCE.init(getContext(), getString(R.string.zendesk_url),
                getString(R.string.zendesk_app_id), getString(R.string.zendesk_client_id));

        Chat.INSTANCE.init(getContext(), getString(R.string.zendesk_account_key));

        Zendesk.INSTANCE.setIdentity(new AnonymousIdentity());
        ProfileProvider profileProvider = Chat.INSTANCE.providers().profileProvider();

        VisitorInfo visitorInfo = VisitorInfo.builder()
                .withName(Global.USERNAME)
                .withEmail(Global.EMAIL)
                .withPhoneNumber(Global.CONTACT_NUM)
                .build();

        profileProvider.setVisitorInfo(visitorInfo, null);

        List<String> tags = new ArrayList<>();
        tags.add("Order ID : " + orderData.getId());
        profileProvider.addVisitorTags(tags, null);

        // The pre-chat form is turned off because the visitor details are already supplied above.
        ChatConfiguration chatConfiguration = ChatConfiguration.builder().withPreChatFormEnabled(false)
                .build();

        ChatEngine engine = ChatEngine.engine();

        MessagingConfiguration.Builder builderCinfig = MessagingActivity.builder().withBotLabelString("Food App Support");

        builderCinfig.withEngines(engine).show(getContext(), chatConfiguration);
    }

    /**
     * Slides the panel down by the root height while fading it out over 150 ms. The order is only
     * changed and re-bound when the animation ends.
     */
    public final void dismissFeedbackPanel(boolean showReview, boolean isAction, String disputeText) {
        feedbackLayout.animate().translationY(rootView.getHeight()).alpha(0.0f)
                .setDuration(150)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        feedbackLayout.setVisibility(View.GONE);
                        // Records the dispute locally so the re-bind shows the feedback text in
                        // place of the delivery status.
                        if (showReview) {
                            orderData.setDispute_text(disputeText);
                            orderData.setDispute_status("1");
                        }
                        // Marks the order as handled and appends a status-3 log without an action
                        // time. On re-bind that log becomes the highest status, so the screen
                        // shows the delivered message and no feedback panel.
                        if (isAction) {
                            orderData.setIsActionByUser("1");
                            Orderlogs newStatus = new Orderlogs();
                            newStatus.setOrderStatus("3");
                            orderData.getOrderlogs().add(newStatus);
                        }
                        if (listener != null)
                            listener.onDismissed();
                        // A full re-bind re-finds and re-wires every view, so the new state is
                        // shown without fetching the order again.
                        bindOrderDetails(rootView);
                    }
                });
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFeedbackResult(DisputeReasonResponse.Data disputeData, boolean showReview, boolean isAction) {
        if (isAction && getContext() != null) {
            new RatingDialog.Builder(getContext())
                    .title("How was your experience with us?")
                    .positiveButtonText("Not Now")
                    .negativeButtonText("Never")
                    .positiveButtonTextColor(R.color.grey_500)
                    .negativeButtonTextColor(R.color.grey_500)
                    .build()
                    .show();
        }
        dismissFeedbackPanel(showReview, isAction, disputeData.getReason());
    }
}
