/*
 * Shows one restaurant branch's profile: delivery terms for the user's location, today's opening
 * status and order button, details, photos, the latest review and the user's own rating.
 * onCreateView binds the views, then either binds at once from the branch cached in
 * Global.BRANCH_RESPONSE or asks RemoteApiClient for it, whose reply reaches callBack with code
 * 22, is parsed, cached and bound through bindBranch. bindBranch sets typeResponse and
 * restaurantBranch, which every bind method reads, and bindAll runs the bind steps in an order
 * that matters: initParams fills the rating lookup maps, and bindDelivery records delivery entries
 * in params that bindTimings then checks. Rating, check-in and review requests started from
 * bindAll and from clicks answer through numbered callBack codes, and the ignoreRatingChange flag
 * keeps a rating set by code from being posted back to the server.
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
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.refactor.lib.colordialog.PromptDialog;

import com.tordelio.eatmubarak.MyApplication;
import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.helper.EventBus_Poster;
import com.tordelio.eatmubarak.helper.EventBus_Singleton;
import com.tordelio.eatmubarak.models.category.IndividualCategoryResponse;
import com.tordelio.eatmubarak.models.category.Infos;
import com.tordelio.eatmubarak.models.category.Medias;
import com.tordelio.eatmubarak.models.category.RestaurantBranchDeliveryRadiuses;
import com.tordelio.eatmubarak.models.category.RestaurantBranchGeofence;
import com.tordelio.eatmubarak.models.category.RestaurantBranchTimings;
import com.tordelio.eatmubarak.models.category.RestaurantBranches;
import com.tordelio.eatmubarak.models.category.TypeResponse;
import com.tordelio.eatmubarak.models.check_ins.AddCheckInResponse;
import com.tordelio.eatmubarak.models.review.AddRatingResponse;
import com.tordelio.eatmubarak.models.review.BranchReviewResponse;
import com.tordelio.eatmubarak.models.review.GetRatingResponse;
import com.tordelio.eatmubarak.parsers.IndividualResponseParser;
import com.tordelio.eatmubarak.utilities.Analytics;
import com.tordelio.eatmubarak.utilities.Constant;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.Utility;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.maps.android.PolyUtil;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;
import com.stfalcon.frescoimageviewer.ImageViewer;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Every listener this fragment registers points back at itself, so clicks arrive in onClick
 * (dispatched by view id), server replies in callBack, rating bar changes in onRatingChanged and
 * the ReviewFragment result in onRating.
 */
public class RestaurantDetailFragment extends Fragment  implements PhotoAdapter.OnPhotoClickListener, View.OnClickListener, RemoteApiClient.ResponseCallback, SimpleRatingBar.OnRatingBarChangeListener, View.OnDragListener, ReviewFragment.RatingListener, AppBarLayout.OnOffsetChangedListener, View.OnTouchListener, MediaAdapter.OnMediaClickListener {

    public View rootView;
    /**
     * Replaced in onCreate by the argument written in newInstance; it is both the key into
     * Global.BRANCH_RESPONSE and the id sent to fetchCategoryById.
     */
    public String branchId = "0";
    public KProgressHUD progressHud;
    /**
     * Created in onCreateView with this fragment as listener, so each request made through it
     * comes back through callBack.
     */
    public RemoteApiClient presenter;
    /**
     * Stays null until bindBranch runs; every bind method and most click cases read it or
     * restaurantBranch.
     */
    public TypeResponse typeResponse;
    public RestaurantBranches restaurantBranch;
    public RecyclerView userUploadRecycler;
    public CircleImageView profileImage;
    public TextView nameText, usernameText, dateText;
    public TextView resetText, userReviewText, userRatingText;
    public com.tordelio.eatmubarak.utilities.SimpleRatingBar userRatingBar;
    public SimpleRatingBar overallRatingBar;
    public AVLoadingIndicatorView progressBar, mostRecentProgressBar;
    public LinearLayout mostRecentLayout, reviewLayout;
    public TextView headingRating, mainTitle;
    public PromptDialog promptDialog;


    /**
     * Replaced with a fresh map in onCreateView, so delivery entries from an earlier view do not
     * survive; bindTimings treats the presence of DELIVERY_TIME as proof that some delivery zone
     * matched.
     */
    public HashMap<String, String> params = new HashMap<>();
    /**
     * bindBranch always resets this to 0, so the first branch of the response is the one shown.
     */
    public int branchIndex = 0;
    public String branchIdKey = "BRANCH_ID";
    /**
     * Set to true just before code calls overallRatingBar.setRating, so the next onRatingChanged
     * clears it instead of posting the value with addRating.
     */
    public boolean ignoreRatingChange = false;
    /**
     * The last rating known for this user, handed to ReviewFragment.newInstance so the review
     * screen starts from it; 0 means no rating.
     */
    public float userRating = 0f;
    /**
     * Both maps are keyed by a rating rounded up with Math.ceil, so only the keys 0 through 5
     * exist; a rating of 3.2 looks up key 4.0.
     */
    public LinkedHashMap<Double, Integer> ratingBorderColors = new LinkedHashMap<>();
    public LinkedHashMap<Double, Integer> ratingBackgrounds = new LinkedHashMap<>();

    /**
     * Passes the branch id through the fragment arguments so onCreate can read it back; creating
     * the fragment any other way leaves getArguments null when onCreate reads it.
     */
    public static RestaurantDetailFragment newInstance(String branchId) {
        RestaurantDetailFragment fragment = new RestaurantDetailFragment();
        Bundle args = new Bundle();
        args.putString(fragment.branchIdKey, branchId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used while a rating is fetched, posted or reset: visibility is switched at once and the
     * alpha animation only fades the result, while the spinner shows the opposite state.
     */
    public final void showLoading(boolean showLoading) {
        // The platform's short animation duration, reused for both fades.
        int mShortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // fades the rating layout and the reset text out while loading and back in afterwards
        reviewLayout.setVisibility(showLoading ? View.GONE : View.VISIBLE);
        reviewLayout.animate()
                .setDuration(mShortAnimationDuration)
                .alpha(showLoading ? 0 : 1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                });

        resetText.setVisibility(showLoading ? View.GONE : View.VISIBLE);
        resetText.animate()
                .setDuration(mShortAnimationDuration)
                .alpha(showLoading ? 0 : 1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }
                });

        // The progress bar is always in the opposite state to the rating controls, so exactly one
        // of them is visible.
        if (showLoading) {
            progressBar.show();
        }else{
            progressBar.hide();
        }
    }

    /**
     * Must run after bindBranch has set typeResponse and restaurantBranch, since every entry is
     * read from them.
     */
    public final void initParams(){
        params.put("LAT", restaurantBranch.getLat());
        params.put("LNG", restaurantBranch.getLng());

        params.put("DISTANCE", typeResponse.getDistance());
        params.put("BRANCH_ID", restaurantBranch.getId());
        params.put("RESTAURANT_ID", typeResponse.getId());
        params.put("BRANCH_INDEX", String.valueOf(branchIndex));

        // The values are ARGB colour ints, later passed to the rating bars' border and fill
        // setters and to the text colour of the latest review's rating.
        ratingBorderColors.put(0d, -5197648);
        ratingBorderColors.put(1d, -3653573);
        ratingBorderColors.put(2d, -1408955);
        ratingBorderColors.put(3d, -805297);
        ratingBorderColors.put(4d, -5651889);
        ratingBorderColors.put(5d, -9134532);

        // Drawable backgrounds for the rating badges, looked up by the rounded-up overall rating
        // in bindRestaurantInfo, where an overall rating of 2.4 picks key 3.0.
        ratingBackgrounds.put(0d, R.drawable.bg_review_red);
        ratingBackgrounds.put(1d, R.drawable.bg_review_red);
        ratingBackgrounds.put(2d, R.drawable.bg_review_orange);
        ratingBackgrounds.put(3d, R.drawable.bg_review_yellow);
        ratingBackgrounds.put(4d, R.drawable.bg_review_light_green);
        ratingBackgrounds.put(5d, R.drawable.bg_review_green);
    }

    /**
     * Picks the delivery terms that apply at Global.LATITUDE and Global.LONGITUDE, shows time and
     * minimum order, and copies them into params; when no zone matches, both texts keep their
     * layout values and params gets no DELIVERY_TIME.
     */
    public final void bindDelivery(View view){
        TextView deliveryTimeText = view.findViewById(R.id.time_delivery);
        TextView minText = view.findViewById(R.id.text_min_order);

        // A branch with any geofence is judged only by its polygons; the radius list is consulted
        // only when the geofence list is empty.
        if (restaurantBranch.getRestaurantBranchGeofence().size() > 0) {
            for (RestaurantBranchGeofence data : restaurantBranch.getRestaurantBranchGeofence()) {
                // calculating if user's live location lies in the geofence of the restaurant
                if (PolyUtil.containsLocation(
                        new LatLng(Global.LATITUDE, Global.LONGITUDE),
                        data.getGeoFence(), true)) {

                    deliveryTimeText.setText(data.getMax_delivery_time() + " min");
                    // Only the exact string "0" (case is irrelevant for digits) counts as no
                    // minimum, so a value like "0.00" shows as a price.
                    if (data.getMin_order().equalsIgnoreCase("0")) {
                        minText.setText("No Minimum");
                    } else {
                        minText.setText(TextUtils.concat("Rs. ", data.getMin_order()));
                    }

                    params.put("DELIVERY_TIME", data.getMax_delivery_time());
                    params.put("DELIVERY_CHARGE", data.getDelivery_charges());
                    params.put("MIN_ORDER", data.getMin_order());
                    // The first polygon containing the user wins; later overlapping polygons are
                    // never checked.
                    break;
                }
            }

        } else {
            // The branch coordinates are parsed with Double.parseDouble, so a non-numeric lat or
            // lng throws here; the radius and the result of Utility.distance are compared directly
            // and must share a unit.
            ArrayList<RestaurantBranchDeliveryRadiuses> filteredRadiusData =
                    Utility.sortByRadius(restaurantBranch.getRestaurantBranchDeliveryRadiuses());
            // calculating distance between user's live location and branch lat-lng
            double distance = Utility.distance(Global.LATITUDE, Global.LONGITUDE,
                    Double.parseDouble(restaurantBranch.getLat()), Double.parseDouble(restaurantBranch.getLng()));

            for (RestaurantBranchDeliveryRadiuses data : filteredRadiusData) {
                // Strictly greater than the distance, and entries are tried in the order
                // Utility.sortByRadius returns them; with radii 3 and 5 in that order, a user at
                // distance 4 gets the terms of the 5 entry and a user at exactly 5 gets none.
                if (Double.parseDouble(data.getRadius()) > distance) {
                    deliveryTimeText.setText(data.getMaxDeliveryTime() + " min");
                    if (data.getMinOrder().equalsIgnoreCase("0")) {
                        minText.setText("No Minimum");
                    } else {
                        minText.setText("Rs. " + data.getMinOrder());
                    }

                    params.put("DELIVERY_TIME", data.getMaxDeliveryTime());
                    params.put("DELIVERY_CHARGE", data.getDeliveryCharges());
                    params.put("MIN_ORDER", data.getMinOrder());
                    break;
                }
            }
        }
    }

    /**
     * Chooses today's timing row, writes the lunch and dinner texts, then decides from the current
     * time whether the branch is open and sets the status text and the order button to match.
     */
    public final void bindTimings(View view) {
        LinearLayout trackLayout = view.findViewById(R.id.layout_tracking);
        RelativeLayout timingLayout = view.findViewById(R.id.layout_timing);
        Button order = view.findViewById(R.id.btn_order);
        TextView open = view.findViewById(R.id.text_openNow);
        TextView lunch = view.findViewById(R.id.time_lunch);
        TextView dinner = view.findViewById(R.id.time_dinner);
        View view1 = view.findViewById(R.id.separator);

        // This label is overwritten by several branches below, so it survives only where no later
        // text is set on the button.
        if (restaurantBranch.getIsPreOrderOnly().equalsIgnoreCase("1")){
            order.setText("Pre-Order Now");
        }

        // the weekday for the timings is taken five hours back from now
        Calendar now = Calendar.getInstance(Locale.US);
        now.setTime(MyApplication.getCurrentDate());
        now.add(Calendar.HOUR, -5);
        int day = now.get(Calendar.DAY_OF_WEEK);
        // Falls back to the first timing row when no row matches the weekday, so the list must
        // hold at least one row.
        RestaurantBranchTimings time = restaurantBranch.getRestaurantBranchTimings().get(0);

        for (RestaurantBranchTimings rtime : restaurantBranch.getRestaurantBranchTimings()) {
            // Calendar.DAY_OF_WEEK counts Sunday as 1 through Saturday as 7, and days is compared
            // as that number in text; at 03:00 on a Tuesday the shifted time is Monday 22:00, so
            // Monday's row is chosen.
            if (rtime.getDays().equalsIgnoreCase(String.valueOf(day))) {
                time = rtime;
                break;
            }
        }

        // Undoes the shift, so every later use of now is the real current time.
        now.add(Calendar.HOUR, 5);

        // if branch open timings and closing timings are same
        // then branch is closed today
        if (time.getOpeningHour().equalsIgnoreCase(time.getDinnerClosingHour())
                && time.getOpeningHour().equalsIgnoreCase(time.getClosingHour())
                && time.getOpeningHour().equalsIgnoreCase(time.getDinnerOpeningHour())
                && restaurantBranch.getIsPreOrderOnly().equalsIgnoreCase("0")) {

            // Reached only when all four hour strings are equal and the branch is not pre-order
            // only; a pre-order branch with equal hours goes to the else branch and is handled
            // again further down.
            lunch.setVisibility(View.GONE);
            dinner.setVisibility(View.GONE);
            open.setText("Closed Today");
            open.setTextColor(0xFFCC001E);
            order.setBackgroundResource(R.drawable.bg_btn_order_close);

            // A delivering branch keeps a visible but inactive order button; any other branch
            // hides the button and its separator.
            if (restaurantBranch.getIsdelivery().equalsIgnoreCase("1")) {
                order.setText("Closed for online orders");

            } else {
                order.setText("Online Ordering Coming Soon!");
                order.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
            }


        } else {
            // if time opening and closing timing are same representing
            // that branch is opened for whole 24 hrs
            if (time.getOpeningHour().equalsIgnoreCase(time.getDinnerClosingHour())
                    && time.getClosingHour().equalsIgnoreCase(time.getDinnerOpeningHour())
            ) {

                // For example opening 12:00 AM, closing 12:00 PM, dinner opening 12:00 PM and
                // dinner closing 12:00 AM chain into one full day.
                lunch.setText("24 Hours (Today)");
                dinner.setVisibility(View.GONE);

            } // if reached up to this line, branch doesn't have lunch and dinner
            // so branch timings are displayed as
            // 'Timing: opening time to closing time'
            else if (time.getClosingHour().equalsIgnoreCase(time.getDinnerOpeningHour())){
                // For example lunch 11:00 AM to 03:00 PM and dinner 03:00 PM to 11:00 PM are shown
                // as "Timing: 11:00 AM to 11:00 PM".
                lunch.setText("Timing: "+time.getOpeningHour()+" to "+time.getDinnerClosingHour());
                dinner.setVisibility(View.GONE);

            } // else branch timings will be handled like this
            // 'Lunch: __:__ to __:__' and 'Dinner: __:__ to __:__'
            else {
                lunch.setText("Lunch " + time.getOpeningHour() + " to " + time.getClosingHour());
                dinner.setText("Dinner " + time.getDinnerOpeningHour() + " to " + time.getDinnerClosingHour());
            }

            // Today's date text is glued to each hour string, so the hours must look like "07:30
            // PM" to match the "hh:mm a" pattern; anything else throws ParseException.
            Date date = now.getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            String format = dateFormat.format(date);
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm a", Locale.US);

            try {
                // The open times pass through Utility.subtractMinute and the close times through
                // Utility.addMinute before the strict after/before tests below.
                Date lunchOpenTime = timeFormat.parse(format + " " + time.getOpeningHour());
                lunchOpenTime = Utility.subtractMinute(lunchOpenTime);

                Date lunchCloseTime = timeFormat.parse(format + " " + time.getClosingHour());
                lunchCloseTime = Utility.addMinute(lunchCloseTime);

                Date dinnerOpenTime = timeFormat.parse(format + " " + time.getDinnerOpeningHour());
                dinnerOpenTime = Utility.subtractMinute(dinnerOpenTime);

                Date dinnerCloseTime = timeFormat.parse(format + " " + time.getDinnerClosingHour());
                dinnerCloseTime = Utility.addMinute(dinnerCloseTime);

                // An open time later than the close time on the same date means the dinner window
                // crosses midnight; the close then moves to the next day unless the current time
                // falls in the early-morning part of the window.
                if (dinnerOpenTime.after(dinnerCloseTime)) {

                    Calendar ca = Calendar.getInstance(Locale.US);
                    ca.setTime(dinnerCloseTime);
                    ca.add(Calendar.DATE, 1);
                    Date newClosingTime = ca.getTime();

                    if (date.before(newClosingTime)) {
                        // With dinner 07:00 PM to 02:00 AM: at 01:00 the window becomes yesterday
                        // 07:00 PM to today 02:00 AM, which contains 01:00; at 08:00 PM it becomes
                        // today 07:00 PM to tomorrow 02:00 AM.
                        if (date.before(timeFormat.parse(format + " " + time.getDinnerClosingHour()))) {
                            newClosingTime = timeFormat.parse(format + " " + time.getDinnerClosingHour());
                            Calendar currentDate = Calendar.getInstance(Locale.US);
                            currentDate.setTime(dinnerOpenTime);
                            currentDate.add(Calendar.DATE, -1);
                            dinnerOpenTime = currentDate.getTime();
                        }
                    }

                    // Lunch windows are not adjusted this way, so only the dinner window may span
                    // midnight.
                    dinnerCloseTime = newClosingTime;
                }

                // Formatting and reparsing drops seconds and milliseconds, so the current time is
                // compared at minute precision like the parsed hours.
                Date current = timeFormat.parse(timeFormat.format(date));
                // A pre-order-only branch is treated as open at any hour.
                if ((current.after(lunchOpenTime) && current.before(lunchCloseTime))
                        || (current.after(dinnerOpenTime) && current.before(dinnerCloseTime))
                        || restaurantBranch.getIsPreOrderOnly().equalsIgnoreCase("1")) {

                    if (restaurantBranch.getIsdelivery().equalsIgnoreCase("1")) {
                        // Relies on bindDelivery having run first; without a matching zone the
                        // order button is disabled and the timing block hidden.
                        if (!params.containsKey("DELIVERY_TIME")) {
                            order.setBackgroundResource(R.drawable.bg_btn_order_close);
                            order.setText("Doesn't Deliver To Your Location");
                            order.setOnClickListener(null);
                            timingLayout.setVisibility(View.GONE);
                        }
                        // temporary closed for online orders
                        else if (restaurantBranch.getIsTemporaryClosed().equalsIgnoreCase("1")) {
                            // Clearing the click listener makes the button inert while it still
                            // shows the closed text.
                            order.setBackgroundResource(R.drawable.bg_btn_order_close);
                            order.setText("Closed for online orders");
                            order.setOnClickListener(null);

                        } else {
                            // The tracking block is shown only for stage type "2" branches that
                            // are open, deliver to the user and are not temporarily closed.
                            if (restaurantBranch.getStage_type().equalsIgnoreCase("2")){
                                trackLayout.setVisibility(View.VISIBLE);
                            }
                            order.setBackgroundResource(R.drawable.bg_btn_order_online);
                            // Only this path enables ordering; clicks then reach the btn_order
                            // case in onClick.
                            order.setOnClickListener(this);
                            order.setOnTouchListener(this);

                        }

                    } else {
                        // A branch that does not deliver hides the order button, the separator and
                        // the timing block even while open.
                        order.setBackgroundResource(R.drawable.bg_btn_order_close);
                        order.setText("Online Ordering Coming Soon!");
                        timingLayout.setVisibility(View.GONE);
                        order.setVisibility(View.GONE);
                        view1.setVisibility(View.GONE);
                    }

                    // Inside the open branch all four hours can only be equal for a pre-order-only
                    // branch, whose lunch text was set to "24 Hours (Today)" above and is now
                    // hidden behind "Closed Today".
                    if (time.getOpeningHour().equalsIgnoreCase(time.getDinnerClosingHour())
                            && time.getOpeningHour().equalsIgnoreCase(time.getClosingHour())
                            && time.getOpeningHour().equalsIgnoreCase(time.getDinnerOpeningHour())) {

                        lunch.setVisibility(View.GONE);
                        dinner.setVisibility(View.GONE);
                        open.setText("Closed Today");
                        open.setTextColor(0xFFCC001E);

                    }// delivering branch is temporarily closed
                    else if(restaurantBranch.getIsTemporaryClosed().equalsIgnoreCase("1")
                            && restaurantBranch.getIsdelivery().equalsIgnoreCase("1")) {
                        open.setText("Temporarily Closed");
                        open.setTextColor(0xFFCC001E);

                    } else {
                        open.setText("Open Now");
                    }

                } // branch is closed at the current time
                else{
                    // Any time outside both windows, for a branch that is not pre-order only, ends
                    // up here.
                    open.setText("Closed");
                    open.setTextColor(0xFFCC001E);
                    order.setBackgroundResource(R.drawable.bg_btn_order_close);

                    if (restaurantBranch.getIsdelivery().equalsIgnoreCase("1")) {
                        order.setText("Closed for online orders");

                    } else {
                        view1.setVisibility(View.GONE);
                        order.setVisibility(View.GONE);
                        order.setText("Online Ordering Coming Soon!");
                    }

                    timingLayout.setVisibility(View.GONE);

                }

            } catch (ParseException e) {
                // On a parse failure the status text and order button keep whatever the layout or
                // earlier steps gave them, while the lunch and dinner texts set above remain.
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts are shown as the server sends them, so a count of 1 reads "1 Reviews".
     */
    public final void bindReviewCounts(View view){
        TextView textReview = view.findViewById(R.id.text_reviews);
        TextView textCheckIn = view.findViewById(R.id.text_bookmark);

        textReview.setText(restaurantBranch.getReviewsCount() + " Reviews");
        textCheckIn.setText(restaurantBranch.getCheckInCount() + " Favorites");
    }

    /**
     * initParams must come first because bindDelivery, bindTimings and bindRestaurantInfo read
     * params or the lookup maps, and bindDelivery must come before bindTimings; setupRecyclers
     * must also run before the review reply, since bindReview fills userUploadRecycler.
     */
    public final void bindAll(View view){
        initParams();

        setupPromotions(view);
        bindReviewCounts(view);
        bindDelivery(view);
        bindTimings(view);
        setupRecyclers(view);
        setupCover(view);
        bindRestaurantInfo(view);

        // The reply arrives in callBack with code 27 and fills the most recent review.
        presenter.fetchBranchReviews(
                Integer.parseInt(restaurantBranch.getId()));

        // user rating can only be fetched if user is logged in
        if (!TextUtils.isEmpty(Global.SESSION)) {
            // The reply arrives in callBack with code 25, which ends the loading state started
            // next.
            presenter.fetchRating(
                    Integer.parseInt(restaurantBranch.getId()));

            showLoading(true);
        } else {
            LinearLayout userRatingLayout = view.findViewById(R.id.layout_user_rating);
            showLoading(false);
            userRatingLayout.setVisibility(View.GONE);
        }

        // A temporarily closed branch shows its reason only if it delivers and has one, and then
        // its disclaimer is never shown; the disclaimer appears only for branches that are not
        // temporarily closed.
        if (restaurantBranch.getIsTemporaryClosed().equalsIgnoreCase("1")) {
            if (!TextUtils.isEmpty(restaurantBranch.getTempCloseReason())
                    && restaurantBranch.getIsdelivery().equalsIgnoreCase("1")) {
                showPromptDialog("Temporarily Closed", restaurantBranch.getTempCloseReason());
            }

        } else if (!TextUtils.isEmpty(restaurantBranch.getDisclaimer())) {
            // The dialog title is a single character built from one Unicode code point.
            showPromptDialog(new String(Character.toChars(0x1F4E3)), restaurantBranch.getDisclaimer());
        }
    }

    /**
     * Replies for every request share this method and are told apart by code; each case casts
     * object to its own response type, so a mismatch is caught and reported as "Unable to process
     * data."
     */
    @Override
    public void callBack(int code, Object object) {
        // Replies can arrive after the fragment has left its activity; without this check the
        // toasts and view updates below would run against a null activity.
        if (getActivity() == null) {
            return;
        }

        switch (code) {
            // branch details
            case 22:
                try {
                    IndividualCategoryResponse response = (IndividualCategoryResponse) object;
                    if (response.getResponse().getStatus().equalsIgnoreCase("200")) {
                        // The data object is turned back into a JSON tree so
                        // IndividualResponseParser can build TypeResponse objects, which it hands
                        // to the listener below.
                        JsonElement branchElement = new Gson().toJsonTree(response.getResponse().getData());
                        IndividualResponseParser individualResponseParser = new IndividualResponseParser();
                        individualResponseParser.setCallBackListener(new IndividualResponseParser.CallBackListener() {
                            @Override
                            public void onParse(ArrayList<TypeResponse> data) {
                                if (data.size() > 0) {
                                    // The cache is keyed by the first returned branch's id, while
                                    // bindBranch reads it by branchId, so the two ids must be
                                    // equal for bindBranch to find the entry.
                                    Global.BRANCH_RESPONSE.put(
                                            data.get(0).getRestaurantBranches().get(0).getId(), data.get(0));

                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // Binding touches views, so it is posted to the UI thread; the
                                    // activity is checked again because parsing may finish after
                                    // the fragment is detached.
                                    getActivity().runOnUiThread(() -> refreshProfile(RestaurantDetailFragment.this));

                                } // if data size is less than 1, that means
                                // some error occurred on parsing data
                                else {
                                    if (getActivity() == null) {
                                        return;
                                    }

                                    getActivity().runOnUiThread(() -> {
                                        Toast.makeText(getActivity(),
                                                "Some error occurred, please try again later.", Toast.LENGTH_SHORT).show();
                                        // A parse that yields nothing leaves the screen, since
                                        // there is no branch to bind.
                                        getActivity().onBackPressed();
                                    });

                                }
                            }
                        });
                        individualResponseParser.allParser(branchElement);

                    } else {
                        // On a non-200 status nothing is bound and the shimmer placeholder stays
                        // on screen.
                        Toast.makeText(getActivity(), "Some error occurred, please try again later.", Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    progressHud.dismiss();
                }
                break;
            // error message
            case 0:
                try {
                    // Code 0 carries the error message itself as a String, shown as is.
                    String response = (String) object;
                    Toast.makeText(getActivity(), response, Toast.LENGTH_SHORT).show();
                    progressHud.dismiss();

                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    progressHud.dismiss();
                }
                break;
            // added to favourites
            case 18:
                try {
                    // Statuses other than 200 and 500 show no message, but the progress dialog is
                    // dismissed in every case.
                    AddCheckInResponse response = (AddCheckInResponse) object;
                    if (response.getResponse().getStatus().equalsIgnoreCase("200")) {
                        Toast.makeText(getActivity(), "Added to your favourites.", Toast.LENGTH_SHORT).show();

                    } else if (response.getResponse().getStatus().equalsIgnoreCase("500")) {
                        Toast.makeText(getActivity(), response.getResponse().getMsg(), Toast.LENGTH_SHORT).show();
                    }

                    progressHud.dismiss();

                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    progressHud.dismiss();
                }
                break;
            // user's rating fetched
            case 25:
                try {
                    GetRatingResponse response = (GetRatingResponse) object;
                    showLoading(false);

                    // A null reply means there is no rating to show, so the rating controls stay
                    // hidden; the return leaves callBack entirely.
                    if (response == null) {
                        reviewLayout.setVisibility(View.GONE);
                        resetText.setVisibility(View.GONE);

                        return;

                    } else {
                        showLoading(false);

                        if (response.getResponse().getStatus().equalsIgnoreCase("200")) {
                            // Raised before setRating so the change the bar reports is not sent
                            // back with addRating.
                            ignoreRatingChange = true;
                            reviewLayout.setVisibility(View.VISIBLE);
                            resetText.setVisibility(View.VISIBLE);

                            // Stored so a later ReviewFragment starts from this value.
                            userRating = Float.parseFloat(response.getResponse().getData().getRating());
                            overallRatingBar.setRating(userRating);
                            headingRating.setText("Your Rating");

                        } else {
                            reviewLayout.setVisibility(View.GONE);
                            resetText.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    progressHud.dismiss();
                }
                break;

            // rating reset
            case 26:
                try {
                    // The reset itself was already applied on screen in the text_reset click; this
                    // only ends loading and hides the rating controls.
                    showLoading(false);
                    reviewLayout.setVisibility(View.GONE);
                    resetText.setVisibility(View.GONE);

                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    progressHud.dismiss();
                }
                break;
            // rating added
            case 24:
                try {
                    AddRatingResponse response = (AddRatingResponse) object;
                    showLoading(false);

                    // On failure the rating controls are hidden rather than rolled back to the
                    // earlier value.
                    if (response.getResponse().getStatus().equalsIgnoreCase("200")) {
                        headingRating.setText("Your Rating");

                    } else {
                        Toast.makeText(getActivity(), "Some error occurred, please try again later.", Toast.LENGTH_SHORT).show();
                        reviewLayout.setVisibility(View.GONE);
                        resetText.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    progressHud.dismiss();
                }
                break;
            // most recent branch review
            case 27:
                try {
                    // Hidden first so the spinner stops even when the reply is null or not 200.
                    mostRecentProgressBar.hide();

                    if (object == null) {
                        // Returning here leaves callBack; mostRecentLayout then stays hidden.
                        return;
                    }

                    BranchReviewResponse response = (BranchReviewResponse) object;
                    if (response.getResponse().getStatus().equalsIgnoreCase("200")) {
                        bindReview(response);

                    } else {
                        return;
                    }

                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    progressHud.dismiss();
                }
                break;
        }
    }

    /**
     * Fills the branch's name, cuisine, address, rating, payment and contact details and wires the
     * contact, directions and verify-menu clicks.
     */
    public final void bindRestaurantInfo(View view){
        LinkedHashMap<String, String> paymentMap = new LinkedHashMap<>();
        // Payment codes 1, 2 and 3 map to labels; any other code maps to null.
        paymentMap.put("1", "Cash");
        paymentMap.put("2", "Card");
        paymentMap.put("3", "Cash & Online");

        TextView cuisineTop = view.findViewById(R.id.text_cuisine_top);
        TextView addressTop = view.findViewById(R.id.text_address_top);
        TextView ratingText = view.findViewById(R.id.text_rating);
        TextView overallRatingText = view.findViewById(R.id.text_overall_rating);
        TextView ratingDetailText = view.findViewById(R.id.text_rating_detail);
        TextView paymentTopText = view.findViewById(R.id.text_payment_type);
        TextView contactText = view.findViewById(R.id.text_contact_num);
        TextView cuisineText = view.findViewById(R.id.text_cuisine_bottom);
        TextView typeText = view.findViewById(R.id.text_type);
        TextView popularText = view.findViewById(R.id.text_popular);
        TextView priceText = view.findViewById(R.id.text_avg_price);
        TextView paymentMidText = view.findViewById(R.id.text_payment_method);
        TextView addressBottom = view.findViewById(R.id.text_address_full);
        TextView directions = view.findViewById(R.id.text_directions);
        TextView verifyMenuText = view.findViewById(R.id.text_verify_menu);

        nameText.setText(typeResponse.getName());
        // The cuisine list must hold at least one item; names are joined with ", ", so cuisines A,
        // B, C become "A, B, C".
        CharSequence cuisines = typeResponse.getCuisines().get(0).getName();
        for(int i=1; i < typeResponse.getCuisines().size(); i++){
            cuisines = TextUtils.concat(cuisines,", ",typeResponse.getCuisines().get(i).getName());
        }
        cuisineTop.setText(cuisines);
        cuisineText.setText(cuisines);
        addressTop.setText(TextUtils.concat(restaurantBranch.getArea(), ", ",restaurantBranch.getCity()));
        addressBottom.setText(TextUtils.concat(
                restaurantBranch.getHouseNum(),", ",
                restaurantBranch.getStreet(),", ",
                restaurantBranch.getArea(),", ",
                restaurantBranch.getCity()));

        // Only the exact string "0.0" counts as unrated; other ratings pick a badge by rounding
        // up, so "4.1" uses key 5.0 and the green background.
        if (restaurantBranch.getOverallRating().equalsIgnoreCase("0.0")){
            ratingText.setText("NEW");
            ratingText.setBackgroundResource(R.drawable.bg_review_grey);
        }
        else{
            ratingText.setText(restaurantBranch.getOverallRating());
            ratingText.setBackgroundResource(ratingBackgrounds.get(Math.ceil(Double.parseDouble(restaurantBranch.getOverallRating()))));
            overallRatingText.setBackgroundResource(ratingBackgrounds.get(Math.ceil(Double.parseDouble(restaurantBranch.getOverallRating()))));

            overallRatingText.setText(restaurantBranch.getOverallRating());
            ratingDetailText.setText("Based on user ratings & feedback.");
        }
        paymentTopText.setText(paymentMap.get(restaurantBranch.getPayType()));
        paymentMidText.setText(paymentMap.get(restaurantBranch.getPayType())+ " accepted");
        // The first contact is shown and dialled by dialPhone, so the contact list must not be
        // empty here.
        contactText.setText(restaurantBranch.getRestaurantBranchContacts().get(0).getContact());
        contactText.setOnClickListener(this);

        // Establishment names are joined one per line, and the list must hold at least one item.
        CharSequence establishments = restaurantBranch.getEstablishments().get(0).getName();
        for(int i=1; i < restaurantBranch.getEstablishments().size(); i++){
            establishments = TextUtils.concat(establishments,"\n",restaurantBranch.getEstablishments().get(i).getName());
        }
        typeText.setText(establishments);
        popularText.setText(restaurantBranch.getPopularitems());
        priceText.setText(typeResponse.getAvgPrice());
        directions.setOnClickListener(this);
        verifyMenuText.setOnClickListener(this);
    }

    /**
     * Shows only the first review in the response: author, photo, text, uploaded media, rating
     * coloured by its rounded-up value, and date.
     */
    public final void bindReview(BranchReviewResponse response) {
        usernameText.setText(response.getResponse().getData().get(0).getUser().getFullname());

        Picasso.with(getActivity())
                .load(response.getResponse().getData().get(0).getUser().getImage_url())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(profileImage);

        userReviewText.setText(response.getResponse().getData().get(0).getText());

        // An empty review text hides the text view so only the rating and media remain.
        if (userReviewText.getText().toString().equalsIgnoreCase("")){
            userReviewText.setVisibility(View.GONE);
        }

        // The adapter gets the shared mediaTypes map, so media from earlier calls to
        // collectReviewMedia stay in it.
        MediaAdapter adapter = new MediaAdapter(getActivity(), collectReviewMedia(response.getResponse().getData().get(0).getMedia()));
        adapter.setOnMediaClickListener(this);
        userUploadRecycler.setAdapter(adapter);

        userRatingBar.setRating(Float.parseFloat(response.getResponse().getData().get(0).getOverall()));
        // All five colour calls use the same lookup; a rating of 3.5 rounds up to key 4.0 for
        // border, fill and text colour.
        userRatingBar.setPressedBorderColor((ratingBorderColors.get(Math.ceil(userRatingBar.getRating()))));
        userRatingBar.setPressedFillColor((ratingBorderColors.get(Math.ceil(userRatingBar.getRating()))));
        userRatingBar.setBorderColor((ratingBorderColors.get(Math.ceil(userRatingBar.getRating()))));
        userRatingBar.setFillColor((ratingBorderColors.get(Math.ceil(userRatingBar.getRating()))));
        userRatingText.setTextColor((ratingBorderColors.get(Math.ceil(userRatingBar.getRating()))));
        userRatingText.setText(response.getResponse().getData().get(0).getOverall());

        // The timestamp is parsed with a 12-hour field and no AM/PM marker, and only the day is
        // shown afterwards.
        SimpleDateFormat oldDateFormat = new SimpleDateFormat("yyyy-MM-dd h:mm:ss", Locale.US);
        SimpleDateFormat newDateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        try {
            Date date = oldDateFormat.parse(response.getResponse().getData().get(0).getDated());
            Calendar calendar = Calendar.getInstance(Locale.US);
            calendar.setTime(date);
            // Five hours are added before formatting, which can carry the shown day forward for
            // late times.
            calendar.add(Calendar.HOUR, 5);
            dateText.setText(newDateFormat.format(calendar.getTime()));

        } catch (ParseException e) {
            // A timestamp that does not fit the pattern hides the date instead of showing a wrong
            // one.
            dateText.setVisibility(View.GONE);
            e.printStackTrace();
        }

        mostRecentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the views other methods reuse and attaches this fragment as listener; it must run
     * before bindBranch, whose bind methods write to these fields.
     */
    public final void bindViews(View view_) {
        ImageView backButton = view_.findViewById(R.id.btn_back);
        LinearLayout bookmarkLayout = view_.findViewById(R.id.layout_bookmark);
        LinearLayout ratingLayout = view_.findViewById(R.id.layout_rating);
        mostRecentLayout = view_.findViewById(R.id.layout_most_recent);
        reviewLayout = view_.findViewById(R.id.layout_review);
        mainTitle = view_.findViewById(R.id.main_title);

        nameText = view_.findViewById(R.id.text_name);
        usernameText = view_.findViewById(R.id.text_username);
        dateText = view_.findViewById(R.id.text_date);
        resetText = view_.findViewById(R.id.text_reset);
        profileImage = view_.findViewById(R.id.profile_pic);
        // userRatingBar is the project's own SimpleRatingBar class, while overallRatingBar is the
        // library class whose listener this fragment implements.
        userRatingBar = view_.findViewById(R.id.rating_user);
        userRatingText = view_.findViewById(R.id.text_user_rating);
        userReviewText = view_.findViewById(R.id.text_user_review);
        TextView reviewText = view_.findViewById(R.id.text_review);
        overallRatingBar = view_.findViewById(R.id.rating_overall);
        progressBar = view_.findViewById(R.id.progress_bar);
        mostRecentProgressBar = view_.findViewById(R.id.progress_most_recent);
        headingRating = view_.findViewById(R.id.heading_rating);
        Button addReview = view_.findViewById(R.id.btn_add_review);
        Button showReviews = view_.findViewById(R.id.btn_show_reviews);

        backButton.setOnClickListener(this);
        bookmarkLayout.setOnClickListener(this);
        ratingLayout.setOnClickListener(this);
        reviewText.setOnClickListener(this);
        resetText.setOnClickListener(this);
        overallRatingBar.setOnRatingBarChangeListener(this);
        overallRatingBar.setOnDragListener(this);
        overallRatingBar.setOnClickListener(this);
        addReview.setOnClickListener(this);
        showReviews.setOnClickListener(this);

        // These views also get the touch listener, so each press runs Utility.animateTouchEvent
        // before the click.
        bookmarkLayout.setOnTouchListener(this);
        ratingLayout.setOnTouchListener(this);
        addReview.setOnTouchListener(this);
        showReviews.setOnTouchListener(this);
    }

    /**
     * Tracks which state was last applied, so expanding the bar resets the title only once instead
     * of on every scroll step.
     */
    public boolean titleVisible = true;
    /**
     * -1 means not yet measured; the first offset callback stores the total scroll range and it is
     * reused afterwards.
     */
    public int scrollRange = -1;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (scrollRange == -1) {
            scrollRange = appBarLayout.getTotalScrollRange();
        }

        // Offset plus range equal to 0 means the app bar is fully collapsed, and the name moves
        // into the toolbar title. typeResponse is set only by bindBranch, so the title stays
        // empty until then.
        if (scrollRange + verticalOffset == 0) {
            mainTitle.setText(typeResponse != null ? typeResponse.getName() : "");
            nameText.setVisibility(View.INVISIBLE);
            titleVisible = true;

        } else if (titleVisible) {
            // Runs on the first offset after leaving the collapsed state; further offsets skip it
            // until the bar collapses again.
            mainTitle.setText("");
            nameText.setVisibility(View.VISIBLE);
            titleVisible = false;
        }
    }

    /**
     * Recolours the pressed state from the rounded-up rating while the bar reports drag events;
     * returning false declines the drag.
     */
    @Override
    public boolean onDrag(View view, DragEvent event) {
        int id = view.getId();
        if (id == R.id.rating_overall) {
            overallRatingBar.setPressedBorderColor((ratingBorderColors.get(Math.ceil(overallRatingBar.getRating()))));
            overallRatingBar.setPressedFillColor((ratingBorderColors.get(Math.ceil(overallRatingBar.getRating()))));
        }
        return false;
    }

    /**
     * The promotion block is shown only when the branch has promotions, otherwise it keeps its
     * layout visibility.
     */
    public final void setupPromotions(View view){
        if (restaurantBranch.getPromotions().size() > 0){
            RecyclerView promoRecycler = view.findViewById(R.id.promo_recyclerView);
            PromotionAdapter promotionAdapter = new PromotionAdapter(getActivity(),
                    restaurantBranch.getPromotions());
            promoRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            promoRecycler.setAdapter(promotionAdapter);

            LinearLayout promoLayout = view.findViewById(R.id.layout_promo);
            promoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns one entry per media item of the given type, preferring the thumbnail URL and falling
     * back to the full image URL when no thumbnail exists.
     */
    public final ArrayList<String> getThumbnails(String type){
        ArrayList<Medias> medias = restaurantBranch.getMedias();
        ArrayList<String> mediaList = new ArrayList<>();

        for(Medias item: medias){
            if (item.getMediaType().equalsIgnoreCase(type)){
                if (item.getThumburl() != null){
                    mediaList.add(item.getThumburl());

                }else{
                    mediaList.add(item.getImageurl());
                }
            }
        }

        return mediaList;
    }

    /**
     * Returns the full image URLs for the given type in the same order as getThumbnails, so a grid
     * position from one list indexes the same item in the other.
     */
    public final ArrayList<String> getMediaUrls(String type){
        ArrayList<Medias> medias = restaurantBranch.getMedias();
        ArrayList<String> mediaList = new ArrayList<>();

        for(Medias item: medias){
            if (item.getMediaType().equalsIgnoreCase(type)){
                mediaList.add(item.getImageurl());
            }
        }

        return mediaList;
    }

    /**
     * Only the info names reach InfoAdapter.
     */
    public final ArrayList<String> getInfoNames(){
        ArrayList<Infos> infos = restaurantBranch.getInfos();
        ArrayList<String> infoNames = new ArrayList<>();

        for(Infos item: infos){
            infoNames.add(item.getName());
        }

        return infoNames;
    }

    /**
     * Sets up the branch photo grid, the grid for the latest review's uploads and the info list;
     * the upload grid gets its adapter later in bindReview.
     */
    public final void setupRecyclers(View view){
        RecyclerView images = view.findViewById(R.id.image_recyclerView);
        userUploadRecycler = view.findViewById(R.id.user_upload_recyclerView);
        RecyclerView info = view.findViewById(R.id.info_recyclerView);

        // The grid shows type "2" thumbnails, and the 1 passed here is the type value onPhotoClick
        // later receives, which opens the full type "2" images.
        PhotoAdapter adapter = new PhotoAdapter(getActivity(), getThumbnails("2"), 1);
        adapter.setOnPhotoClickListener(this);

        InfoAdapter infoAdapter = new InfoAdapter(getActivity(), getInfoNames());

        // Nested scrolling and focus are turned off so these lists scroll with the page and do not
        // take focus when bound.
        images.setHasFixedSize(true);
        images.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        images.setAdapter(adapter);
        images.setNestedScrollingEnabled(false);
        images.setFocusable(false);

        userUploadRecycler.setHasFixedSize(true);
        userUploadRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        userUploadRecycler.setNestedScrollingEnabled(false);
        userUploadRecycler.setFocusable(false);

        info.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        info.setAdapter(infoAdapter);
        info.setFocusable(false);
    }

    /**
     * The cover shows the first type "1" media image if there is one; the map image opens
     * MapFragment and the cover opens the image viewer from onClick.
     */
    public final void setupCover(View view){
        ImageView cover = view.findViewById(R.id.image_cover);
        ImageView map = view.findViewById(R.id.image_map);

        if (getMediaUrls("1").size() > 0){
            String url = getMediaUrls("1").get(0);
            Picasso.with(getActivity()).load(url)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(cover);
        }

        map.setOnTouchListener(this);
        map.setOnClickListener(this);
        cover.setOnClickListener(this);
    }

    /**
     * Filled by collectReviewMedia and never cleared: mediaTypes is keyed by what the review grid
     * shows, mediaTypesSecondary by full URL for the viewer, and mediaThumbs maps a video's full
     * URL to its thumbnail.
     */
    public HashMap<String, String> mediaTypes = new LinkedHashMap<>();
    public HashMap<String, String> mediaTypesSecondary = new LinkedHashMap<>();
    public HashMap<String, String> mediaThumbs = new LinkedHashMap<>();

    /**
     * Images (type "0") and videos (type "1") get one entry each in mediaTypes and
     * mediaTypesSecondary in the same order, so with distinct URLs a grid position indexes the
     * same item in both maps; other types are skipped.
     */
    public final HashMap<String, String> collectReviewMedia(ArrayList<BranchReviewResponse.Media> medias){
        for(BranchReviewResponse.Media item: medias){
            if (item.getType().equalsIgnoreCase("0")){
                mediaTypes.put(item.getImageurl(), "Image");
                mediaTypesSecondary.put(item.getImageurl(), "Image");

            }else if(item.getType().equalsIgnoreCase("1")){
                // For videos the grid map is keyed by the thumbnail URL, so the grid can show a
                // still image while the viewer maps use the video URL.
                mediaTypes.put(item.getThumburl(), "Video");
                mediaThumbs.put(item.getImageurl(), item.getThumburl());
                mediaTypesSecondary.put(item.getImageurl(), "Video");
            }
        }

        // Returns the field itself, not a copy, so the adapter holding it sees later additions.
        return mediaTypes;
    }

    /**
     * Without CALL_PHONE permission this only requests it with request code 1 and places no call;
     * with permission it calls the first contact directly.
     */
    public final void dialPhone() {
        int hasPhonePermissions = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CALL_PHONE);
        if (hasPhonePermissions != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);

        } else {
            if (restaurantBranch.getRestaurantBranchContacts().size() > 0) {
                String uri = "tel:"+ restaurantBranch.getRestaurantBranchContacts().get(0).getContact();
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse(uri));

                // The permission is checked again right before starting the call activity.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Keeps the dialog in promptDialog so onPause can dismiss it.
     */
    public final void showPromptDialog(String titleText, String contentText){
        promptDialog = new PromptDialog(getActivity())
                .setDialogType(0)
                .setAnimationEnable(true)
                .setTitleText(titleText)
                .setContentText(contentText)
                .setPositiveListener(getString(R.string.ok), new PromptDialog.OnPositiveListener() {
                    @Override
                    public void onClick(PromptDialog dialog) {
                        dialog.dismiss();
                    }
                });
        promptDialog.show();
    }

    /**
     * Handles every click registered in bindViews, bindTimings, bindRestaurantInfo and setupCover
     * by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                getActivity().onBackPressed();
                break;

            case R.id.layout_bookmark:
                if (!TextUtils.isEmpty(Global.SESSION)) {
                    // The check-in reply arrives in callBack with code 18, which dismisses this
                    // dialog.
                    progressHud.setLabel("   Saving   ");
                    progressHud.show();
                    presenter.addCheckIn(Integer.parseInt(restaurantBranch.getId()));
                } else {
                    Toast.makeText(getActivity(), "Please login first.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.image_cover:
                if (getMediaUrls("1").size() > 0) {
                    GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyBuilder.newInstance(getResources())
                            .setFailureImage(android.R.drawable.ic_dialog_alert)
                            .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                            .setPlaceholderImage(R.drawable.placeholder_image_logo);

                    // The viewer always opens on the first cover image.
                    ImageViewer.Builder viewer = new ImageViewer.Builder<>(getActivity(), getMediaUrls("1"));
                    viewer.setStartPosition(0);
                    viewer.setCustomDraweeHierarchyBuilder(builder);
                    viewer.show();
                }
                break;

            case R.id.text_reset:
                // The flag is raised so the onRatingChanged call caused by setRating(0) does not
                // post a rating; the reset request then answers with code 26.
                ignoreRatingChange = true;

                overallRatingBar.setRating(0);
                userRating = 0;

                presenter.resetRating(Integer.parseInt(restaurantBranch.getId()));
                headingRating.setText("Rate This Place");
                showLoading(true);

                break;

            case R.id.rating_overall:
                if (TextUtils.isEmpty(Global.SESSION)) {
                    Toast.makeText(getActivity(), "Please login first.", Toast.LENGTH_SHORT).show();

                } else {
                    // Clicking the bar only recolours its pressed state; posting the rating is
                    // done in onRatingChanged.
                    overallRatingBar.setPressedBorderColor(ratingBorderColors.get(Math.ceil(overallRatingBar.getRating())));
                    overallRatingBar.setPressedFillColor(ratingBorderColors.get(Math.ceil(overallRatingBar.getRating())));
                }
                break;

            case R.id.image_map:
                LatLng coordinate1 = new LatLng(Double.parseDouble(restaurantBranch.getLat()), Double.parseDouble(restaurantBranch.getLng()));
                // The map, review and media screens are added on top of this fragment with a
                // back-stack entry, so Back removes them and returns here with this view still in
                // place.
                FragmentTransaction fragmentTransaction1 = getFragmentManager().beginTransaction();
                fragmentTransaction1.addToBackStack("RestaurantDetailFragment");
                fragmentTransaction1.add(R.id.frameLayout, MapFragment.newInstance(coordinate1));
                // commitAllowingStateLoss lets the transaction commit even after the activity has
                // saved its state, at the cost of the change being lost if the state is restored.
                fragmentTransaction1.commitAllowingStateLoss();
                break;

            case R.id.btn_add_review:
                if (!TextUtils.isEmpty(Global.SESSION)) {
                    // The review screen gets the current userRating and reports its result back
                    // through onRating.
                    ReviewFragment reviewFragment = ReviewFragment.newInstance(restaurantBranch.getId(), userRating);
                    reviewFragment.setRatingListener(this);

                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.addToBackStack("RestaurantDetailFragment");
                    fragmentTransaction.add(R.id.frameLayout, reviewFragment);
                    fragmentTransaction.commitAllowingStateLoss();

                } else {
                    Toast.makeText(getActivity(), "Please login first.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_show_reviews: {
                FragmentTransaction fragmentTransaction3 = getFragmentManager().beginTransaction();
                fragmentTransaction3.addToBackStack("RestaurantDetailFragment");
                fragmentTransaction3.add(R.id.frameLayout, BranchReviewsFragment.newInstance(Integer.parseInt(restaurantBranch.getId())));
                fragmentTransaction3.commitAllowingStateLoss();
                break;
            }

            case R.id.layout_rating:
            case R.id.text_review:
                if (!TextUtils.isEmpty(Global.SESSION)) {
                    ReviewFragment reviewFragment = ReviewFragment.newInstance(restaurantBranch.getId(), userRating);
                    reviewFragment.setRatingListener(this);

                    FragmentTransaction fragmentTransaction2 = getFragmentManager().beginTransaction();
                    fragmentTransaction2.addToBackStack("RestaurantDetailFragment");
                    fragmentTransaction2.add(R.id.frameLayout, reviewFragment);
                    fragmentTransaction2.commitAllowingStateLoss();

                } else {
                    Toast.makeText(getActivity(), "Please login first.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_order:
                if (!TextUtils.isEmpty(Global.SESSION)) {
                    // For a logged-in user, ordering leaves this screen with a back press.
                    getActivity().onBackPressed();

                } else {
                    Toast.makeText(getActivity(), "Please login first.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.text_directions:
                LatLng coordinate = new LatLng(Double.parseDouble(restaurantBranch.getLat()), Double.parseDouble(restaurantBranch.getLng()));

                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack("RestaurantDetailFragment");
                fragmentTransaction.add(R.id.frameLayout, MapFragment.newInstance(coordinate));
                fragmentTransaction.commitAllowingStateLoss();
                break;

            case R.id.text_contact_num:
                dialPhone();
                break;

            case R.id.text_verify_menu:
                if (!TextUtils.isEmpty(Global.SESSION)) {
                    getActivity().onBackPressed();

                } else {
                    Toast.makeText(getActivity(), "Please login first.", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the id written by newInstance, using the same key field.
        branchId = getArguments().getString(branchIdKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_restaurant_detail, container, false);

        // Constant.RESTAURANT_NAME sets the shared title bar, and the "ToolBarGone" event is
        // posted so subscribers can react while this screen's collapsing toolbar is shown.
        Utility.setTitleBar(Constant.RESTAURANT_NAME, false);
        EventBus_Singleton.getInstance().post(new EventBus_Poster("ToolBarGone"));

        AppBarLayout appBarLayout = rootView.findViewById(R.id.appBarLayout);
        appBarLayout.addOnOffsetChangedListener(this);

        CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(R.id.collapsingToolbarLayout);

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);

        // Reset here so delivery entries and other params from a previous view are cleared before
        // the next bind.
        params = new HashMap<>();

        CoordinatorLayout coordinatorLayout = rootView.findViewById(R.id.parent_layout);

        presenter = new RemoteApiClient();
        presenter.setListener(this);

        // Not cancellable, so the user cannot dismiss it while a check-in is being saved.
        progressHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        // Must precede the bind below, because binding writes to the views this stores.
        bindViews(rootView);

        // A branch already cached in Global.BRANCH_RESPONSE is shown at once; otherwise
        // fetchCategoryById answers with code 22, which caches it and calls bindBranch.
        if (Global.BRANCH_RESPONSE.containsKey(branchId)) {
            // contains this branch, we don't need to call branch-by-id api again
            bindBranch();

        } else {
            presenter.fetchCategoryById(branchId);
        }


        return rootView;
    }

    /**
     * Reads the cached branch for branchId, reports the profile view to analytics, hides the
     * loading placeholders and runs bindAll; the cache must hold branchId when this is called.
     */
    public final void bindBranch(){
        ShimmerFrameLayout shimmerFrameLayout = rootView.findViewById(R.id.shimmer_view_container);
        typeResponse = Global.BRANCH_RESPONSE.get(branchId);
        branchIndex = 0;
        // Only the first branch of the response is used, since branchIndex is set to 0 just above.
        restaurantBranch = typeResponse.getRestaurantBranches().get(branchIndex);

        Analytics.sendGoogleAnalytics(typeResponse.getName() + " - Profile");
        Analytics.sendMixPanelRestaurantData(
                "Restaurant Profile View",
                typeResponse.getName(),
                restaurantBranch);

        shimmerFrameLayout.stopShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);
        // The shimmer and the placeholder cover the page until this point.
        rootView.findViewById(R.id.placeholder).setVisibility(View.GONE);

        bindAll(rootView);
    }

    /**
     * Gives the parser callback in callBack a static entry point that binds the given fragment.
     */
    public static void refreshProfile(RestaurantDetailFragment fragment){
        fragment.bindBranch();
    }

    /**
     * A change made by the user, or by code without raising ignoreRatingChange, is posted with
     * addRating; the answer arrives in callBack with code 24.
     */
    @Override
    public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
        int id = simpleRatingBar.getId();
        if (id == R.id.rating_overall) {
            if (TextUtils.isEmpty(Global.SESSION)) {
                // Without a session any nonzero rating is set back to 0, so the bar cannot keep a
                // value while logged out.
                if (rating != 0.0) {
                    overallRatingBar.setRating(0);
                }

            } else {
                if (!ignoreRatingChange) {
                    // A rating below 1 is raised to 1 before posting, so a drag to 0.5 is sent as
                    // 1.
                    if (rating < 1){
                        overallRatingBar.setRating(1);
                    }

                    presenter.addRating(overallRatingBar.getRating(), Integer.parseInt(restaurantBranch.getId()));
                    showLoading(true);

                } else {
                    // avoiding firing add rating api immediately
                    // when user's rating is fetched
                    ignoreRatingChange = false;
                }

                // Applied whether or not the change was posted, so a rating fetched from the
                // server also sets userRating and the bar's colours.
                userRating = overallRatingBar.getRating();
                overallRatingBar.setBorderColor((ratingBorderColors.get(Math.ceil(overallRatingBar.getRating()))));
                overallRatingBar.setFillColor((ratingBorderColors.get(Math.ceil(overallRatingBar.getRating()))));

            }
        }
    }

    /**
     * Dismissing here keeps an open prompt from staying attached to a paused screen.
     */
    @Override
    public void onPause() {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }

        super.onPause();
    }

    /**
     * Called by ReviewFragment with the rating it saved; setRating may also trigger
     * onRatingChanged, which posts the value when ignoreRatingChange is not raised.
     */
    @Override
    public void onRating(float rating) {
        overallRatingBar.setRating(rating);
        userRating = rating;
        headingRating.setText("Your Rating");
    }

    /**
     * Returning false lets the event continue, so the view's click listener still fires after the
     * touch animation.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Utility.animateTouchEvent(view, motionEvent);
        return false;
    }

    /**
     * Type 2 comes from the review media grid and opens MediaViewerFragment; types 0 and 1 open
     * the image viewer over type "3" and type "2" images, and any other type opens it with an
     * empty list.
     */
    @Override
    public void onPhotoClick(int position, int type) {
        if (type == 2) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.addToBackStack("RestaurantDetailFragment");
            fragmentTransaction.add(R.id.frameLayout, MediaViewerFragment.newInstance(mediaTypesSecondary, mediaThumbs, position));
            fragmentTransaction.commitAllowingStateLoss();

        } else{
            ArrayList<String> mediaUrls = new ArrayList<>();

            // The position was taken from the adapter's list, so it indexes the same item only
            // while getMediaUrls returns items in the order the adapter was built from.
            if (type == 0) {
                mediaUrls = getMediaUrls("3");
            } else if (type == 1) {
                mediaUrls = getMediaUrls("2");
            }

            GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyBuilder.newInstance(getResources())
                    .setFailureImage(android.R.drawable.ic_dialog_alert)
                    .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                    .setPlaceholderImage(R.drawable.placeholder_image_logo);

            ImageViewer.Builder viewer = new ImageViewer.Builder<>(getActivity(), mediaUrls);
            viewer.setStartPosition(position);
            viewer.setCustomDraweeHierarchyBuilder(builder);
            viewer.show();
        }
    }

    /**
     * The position indexes mediaTypesSecondary, which follows the same order as the mediaTypes map
     * shown in the review grid.
     */
    @Override
    public void onMediaClick(int position) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack("RestaurantDetailFragment");
        fragmentTransaction.add(R.id.frameLayout, MediaViewerFragment.newInstance(mediaTypesSecondary, mediaThumbs, position));
        fragmentTransaction.commitAllowingStateLoss();
    }
}
