/*
 * Binds a list of RestaurantDetail objects into RecyclerView rows, each showing name, cuisines,
 * price, logo and the state of one chosen branch. onBindViewHolder picks that branch from the
 * user's position in Global.LATITUDE and Global.LONGITUDE and passes it to bindBranch. bindBranch
 * resets the row, then fills rating, distance, offers and tracking, plus an open or closed label
 * worked out from that day's timings and MyApplication.getCurrentDate(). bindBranch calls
 * applyDeliveryInfo, which uses geofences or delivery radii to decide whether the branch delivers
 * to the user and to fill minimum order and delivery time. Row taps go to the
 * RestaurantClickListener given to setListener, along with the chosen branch's index.
 */
package com.tordelio.eatmubarak.api;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.MyApplication;
import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.category.RestaurantBranchGeofence;
import com.tordelio.eatmubarak.models.category.RestaurantDetail;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.Utility;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

public class RestaurantListAdapter2 extends RecyclerView.Adapter<RestaurantListAdapter2.RestaurantViewHolder> {

    public Activity activity;
    /**
     * After construction this holds the caller's own list, because the constructor stores the
     * reference it is given; setRestaurants later refills this same list in place.
     */
    public ArrayList<RestaurantDetail> restaurants = new ArrayList<>();
    public LayoutInflater inflater;
    public RestaurantClickListener listener;
    /**
     * Maps a rating rounded up with Math.ceil to a badge background: a rating of 3.2 becomes 4.0
     * and gets the light green badge, and 0.5 becomes 1.0 and gets red.
     */
    public LinkedHashMap<Double, Integer> ratingColors = new LinkedHashMap<>();

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only hands a recycled holder back to
        // the same position, which keeps the margins set for the first row from reaching other
        // rows.
        return position;
    }

    public RestaurantListAdapter2(Activity activity, ArrayList<RestaurantDetail> restaurants) {
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        this.restaurants = restaurants;
        ratingColors.put(0.0, R.drawable.bg_review_red);
        ratingColors.put(1.0, R.drawable.bg_review_red);
        ratingColors.put(2.0, R.drawable.bg_review_orange);
        ratingColors.put(3.0, R.drawable.bg_review_yellow);
        ratingColors.put(4.0, R.drawable.bg_review_light_green);
        ratingColors.put(5.0, R.drawable.bg_review_green);
    }

    @Override
    public RestaurantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.adapter_restaurant_list, parent, false);
        return new RestaurantViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RestaurantViewHolder holder, final int position) {
        final RestaurantDetail restaurant = restaurants.get(position);
        holder.titleText.setText(restaurant.getName());
        // Needs at least one cuisine, since element 0 is read first; with Pizza and Burgers the
        // loop builds "Pizza, Burgers".
        CharSequence cuisines = restaurant.getCuisines().get(0).getName();
        // Index of the chosen branch in the branch list as sorted below; it stays 0 for a single
        // branch or when no geofence holds the user, and after sorting that is the nearest branch.
        int insideTime = 0;
        for (int i = 1; i < restaurant.getCuisines().size(); i++) {
            cuisines = TextUtils.concat(cuisines, ", ", restaurant.getCuisines().get(i).getName());
        }

        // A row bound before, to another restaurant, shows what the layout shows until set below.
        holder.loyaltyLayout.setVisibility(View.GONE);
        holder.outletLayout.setVisibility(View.GONE);

        if (restaurant.getLoyalty_status().equalsIgnoreCase("1")) {
            holder.loyaltyLayout.setVisibility(View.VISIBLE);
            // A loyalty percentage of "12.5" rounds to 13 and reads "Earn 13% Brownie Points".
            String brownieText = "Earn " + String.valueOf(Math.round(Double.parseDouble(restaurant.getLoyalty_percentage()))) + "% Brownie Points";
            holder.brownieText.setText(brownieText);
        }

        // With more than one branch the outlet link is shown and a branch has to be chosen; both
        // paths read element 0, so the list needs at least one branch.
        if (restaurant.getRestaurantBranches().size() != 1) {
            holder.outletLayout.setVisibility(View.VISIBLE);
            for (RestaurantDetail.RestaurantBranches rBranch : restaurant.getRestaurantBranches()) {
                // Stores each branch's distance from the user so the sort below can order by it.
                rBranch.setDistance(Utility.distance(Global.LATITUDE, Global.LONGITUDE, Double.parseDouble(rBranch.getLat()), Double.parseDouble(rBranch.getLng())));
            }
            // Sorts the restaurant's own branch list in place, nearest first, so the index sent to
            // the listener refers to this order.
            Collections.sort(restaurant.getRestaurantBranches(), new Comparator<RestaurantDetail.RestaurantBranches>() {
                @Override
                public int compare(RestaurantDetail.RestaurantBranches branches, RestaurantDetail.RestaurantBranches t1) {
                    return branches.getDistance().compareTo(t1.getDistance());
                }
            });
            boolean temp = false;
            // Starts from the nearest branch and replaces it with the first branch, in distance
            // order, whose geofence holds the user; temp lets the outer loop stop once the inner
            // loop matches. With branches at 1 km and 3 km where only the 3 km one's geofence
            // holds the user, the 3 km branch is shown and insideTime is 1.
            RestaurantDetail.RestaurantBranches rBranch = restaurant.getRestaurantBranches().get(0);
            for (RestaurantDetail.RestaurantBranches branch :
                    restaurant.getRestaurantBranches()) {
                if (branch.getRestaurantBranchGeofence().size() > 0) {
                    for (RestaurantBranchGeofence geofence : branch.getRestaurantBranchGeofence()) {
                        if (PolyUtil.containsLocation(new LatLng(Global.LATITUDE, Global.LONGITUDE), geofence.getGeoFence(), true)) {
                            insideTime = restaurant.getRestaurantBranches().indexOf(branch);
                            rBranch = branch;
                            temp = true;
                            break;
                        }
                    }
                }
                if (temp)
                    break;
            }
            bindBranch(holder, rBranch);
        } else {
            bindBranch(holder, restaurant.getRestaurantBranches().get(0));
        }


        holder.cuisineText.setText(cuisines);
        holder.avgPriceText.setText(TextUtils.concat("Rs. ", restaurant.getAvgPrice(), " for two (approx)"));

        Utility.setLogoImage(activity, restaurant, holder.restaurantImage);

        // Copied into a final local because the anonymous listeners below can only capture
        // effectively final values.
        final int finalInsideTime = insideTime;
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may never have been set, so taps are dropped until setListener is
                // called.
                if (listener != null)
                    listener.onItemClick(restaurant, finalInsideTime);
            }
        });
        holder.outletText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onOutletClick(restaurant);

            }
        });

        holder.orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onOrderClick(restaurant, finalInsideTime);
            }
        });

        holder.parentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utility.animateTouchEvent(holder.parentLayout, event);
                // Returning false leaves the event unconsumed, so the click listeners above still
                // fire after the touch animation.
                return false;
            }
        });

        // Only the first row gets these margins, 12 on top and sides and 6 below, passed through
        // Utility.getValueOfPixel.
        if (position == 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int left = Utility.getValueOfPixel(activity, 12);
            int top = Utility.getValueOfPixel(activity, 12);
            int right = Utility.getValueOfPixel(activity, 12);
            int bottom = Utility.getValueOfPixel(activity, 6);
            params.setMargins(left, top, right, bottom);
            holder.parentLayout.setLayoutParams(params);
        }

    }

    /**
     * Fills the branch-dependent views. Every view this method may change is reset first, since
     * the holder may have shown another state before, and the later checks only switch things on
     * or off from this baseline.
     */
    public final void bindBranch(RestaurantViewHolder holder, RestaurantDetail.RestaurantBranches rBranch) {
        holder.offerLayout.setVisibility(View.GONE);
        holder.promotionText.setVisibility(View.GONE);
        holder.trackingImage.setImageResource(R.drawable.icon_tracking);
        holder.trackingText.setText("Delivery");
        holder.openText.setText("");
        holder.openText.setTextColor(0xFF1B9B53);
        holder.otherText.setText("");
        holder.minOrderText.setText("");
        holder.separator.setVisibility(View.VISIBLE);
        holder.deliveryLayout.setVisibility(View.VISIBLE);
        holder.orderLayout.setVisibility(View.VISIBLE);
        holder.orderCloseText.setVisibility(View.GONE);
        String overallRating = rBranch.getOverallRating();
        // An exact "0.0" means no rating yet and shows a grey NEW badge; "4.3" is shown as it is,
        // on the badge for Math.ceil(4.3) = 5.0, which is green.
        if (overallRating.equalsIgnoreCase("0.0")) {
            holder.ratingText.setText("NEW");
            holder.ratingText.setBackgroundResource(R.drawable.bg_review_grey);
        } else {
            holder.ratingText.setText(overallRating);
            holder.ratingText.setBackgroundResource(ratingColors.get(Math.ceil(Double.parseDouble(overallRating))));
        }
        // Recomputed here from the user's position; a distance of 3.456 is shown as "3.5 Km".
        Double distance = Utility.distance(Global.LATITUDE, Global.LONGITUDE, Double.parseDouble(rBranch.getLat()), Double.parseDouble(rBranch.getLng()));
        holder.distanceText.setText(TextUtils.concat(String.format("%.1f", distance), " Km"));
        holder.distanceLayout.setVisibility(View.VISIBLE);
        CharSequence area = TextUtils.concat(rBranch.getArea(), ", ", Global.CITY_NAME);
        holder.addressText.setText(area);

        // Each promotion adds "title desc" and a newline, and the last newline is cut, so two
        // promotions give two lines. The badge uses only the first promotion: a percent_off of
        // "15.0" shows "15% OFF", and 0 or less shows "OFFERS".
        if (rBranch.getPromotions().size() > 0) {
            String offerText = "";
            for (RestaurantDetail.Promotions promotions : rBranch.getPromotions()) {
                offerText = TextUtils.concat(offerText, promotions.getTitle(), " ", promotions.getDesc(), "\n").toString();
            }
            offerText = offerText.substring(0, offerText.length() - 1);
            holder.promotionText.setText(offerText);
            if (Double.parseDouble(rBranch.getPromotions().get(0).getPercent_off()) <= 0)
                offerText = "OFFERS";
            else
                offerText = String.valueOf(Math.round(Double.parseDouble(rBranch.getPromotions().get(0).getPercent_off()))) + "% OFF";
            holder.offerText.setText(offerText);
            holder.offerLayout.setVisibility(View.VISIBLE);
            holder.promotionText.setVisibility(View.VISIBLE);
        }
        // Stage type "2" swaps the default delivery icon and label for live tracking; a null stage
        // type keeps the default.
        if (rBranch.getStage_type() != null && rBranch.getStage_type().equalsIgnoreCase("2")) {
            holder.trackingImage.setImageResource(R.drawable.icon_compass_red);
            holder.trackingText.setText("Live tracking");
        }
        RestaurantDetail.RestaurantBranchTimings currentTiming = null;
        Calendar c = Calendar.getInstance(Locale.US);
        c.setTime(MyApplication.getCurrentDate());
        // The day used for the timings is taken five hours back
        c.add(Calendar.HOUR, -5);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is matched against getDays as
        // text. At 02:00 on a Tuesday the shifted time is 21:00 Monday, so the entry with days "2"
        // is used and a night past midnight stays on the previous day's timings.
        int day = c.get(Calendar.DAY_OF_WEEK);
        for (RestaurantDetail.RestaurantBranchTimings time : rBranch.getRestaurantBranchTimings()) {
            if (time.getDays().equalsIgnoreCase(String.valueOf(day))) {
                currentTiming = time;
                break;
            }
        }
        // Undoes the shift, so c holds the current time again for the checks below. With no timing
        // entry for the day, none of the open state below is set and the label stays empty.
        c.add(Calendar.HOUR, 5);
        if (currentTiming != null) {
            // Four equal hours mark a day without service; this early return only fires when
            // getIsPreOrderOnly is "0".
            if (currentTiming.getOpening_hour().equalsIgnoreCase(currentTiming.getDinner_closing_hour()) &&
                    currentTiming.getOpening_hour().equalsIgnoreCase(currentTiming.getClosing_hour()) &&
                    currentTiming.getOpening_hour().equalsIgnoreCase(currentTiming.getDinner_opening_hour()) &&
                    rBranch.getIsPreOrderOnly().equalsIgnoreCase("0")) {
                holder.openText.setText("Closed Today");
                holder.openText.setTextColor(0xFFCC001E);
                if (rBranch.getIsdelivery().equalsIgnoreCase("1")) {
                    // True means the user is inside the delivery area, so the order button is
                    // swapped for the closed notice; false keeps the button and shows the
                    // no-delivery message instead.
                    if (applyDeliveryInfo(holder, rBranch)) {
                        holder.orderCloseText.setVisibility(View.VISIBLE);
                        holder.orderLayout.setVisibility(View.GONE);
                    } else {
                        holder.otherText.setText("Doesn't Deliver To Your Location");
                        holder.otherText.setVisibility(View.VISIBLE);
                        holder.deliveryLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.otherText.setText("Online Ordering Coming Soon!");
                    holder.separator.setVisibility(View.GONE);
                    holder.deliveryLayout.setVisibility(View.GONE);
                }
                // Returns before the time parsing, which a closed day does not need.
                return;
            }
            // curDate comes from the unshifted time, so every timing is parsed as a time on
            // today's date; timings must fit "hh:mm a", for example "11:30 PM".
            Date curTime = c.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            String curDate = sdf.format(curTime);
            sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm a", Locale.US);
            try {
                // Opening times are moved back and closing times forward with
                // Utility.subtractMinute and Utility.addMinute, so the strict after and before
                // checks below can include the boundary times.
                Date openingTime = Utility.subtractMinute(sdf.parse(curDate + " " + currentTiming.getOpening_hour()));
                Date closingTime = Utility.addMinute(sdf.parse(curDate + " " + currentTiming.getClosing_hour()));
                Date dinnerOpeningTime = Utility.subtractMinute(sdf.parse(curDate + " " + currentTiming.getDinner_opening_hour()));
                Date dinnerClosingTime = Utility.addMinute(sdf.parse(curDate + " " + currentTiming.getDinner_closing_hour()));
                // Handles a dinner that ends after midnight. With 7:00 PM to 2:00 AM, the closing
                // moves to 2:01 AM tomorrow; if it is now 1:00 AM, before today's 2:00 AM, the
                // window becomes yesterday's opening to today's 2:00 AM, so the current time falls
                // inside it.
                if (dinnerOpeningTime.after(dinnerClosingTime)) {
                    Calendar newCal = Calendar.getInstance(Locale.US);
                    newCal.setTime(dinnerClosingTime);
                    newCal.add(Calendar.DATE, 1);
                    dinnerClosingTime = newCal.getTime();
                    if (curTime.before(dinnerClosingTime)) {
                        if (curTime.before(sdf.parse(curDate + " " + currentTiming.getDinner_closing_hour()))) {
                            dinnerClosingTime = sdf.parse(curDate + " " + currentTiming.getDinner_closing_hour());
                            newCal = Calendar.getInstance(Locale.US);
                            newCal.setTime(dinnerOpeningTime);
                            newCal.add(Calendar.DATE, -1);
                            dinnerOpeningTime = newCal.getTime();
                        }
                    }
                }
                // Formatting and parsing back drops seconds and milliseconds, so the comparisons
                // run at minute precision.
                Date currentTIME = sdf.parse(sdf.format(curTime));
                // The branch counts as open inside the lunch or the dinner window, and a
                // pre-order-only branch ("1") always takes this path.
                if ((currentTIME.after(openingTime) && currentTIME.before(closingTime)) || (currentTIME.after(dinnerOpeningTime) && currentTIME.before(dinnerClosingTime)) || rBranch.getIsPreOrderOnly().equalsIgnoreCase("1")) {
                    if (rBranch.getIsdelivery().equalsIgnoreCase("1")) {
                        if (!applyDeliveryInfo(holder, rBranch)) {
                            holder.otherText.setText("Doesn't Deliver To Your Location");
                            holder.otherText.setVisibility(View.VISIBLE);
                            holder.deliveryLayout.setVisibility(View.GONE);
                        }
                    } else {
                        holder.otherText.setText("Online Ordering Coming Soon!");
                        holder.separator.setVisibility(View.GONE);
                        holder.deliveryLayout.setVisibility(View.GONE);
                    }

                    // Four equal hours reach this point only when getIsPreOrderOnly is not "0",
                    // because the earlier return handles that case.
                    if (currentTiming.getOpening_hour().equalsIgnoreCase(currentTiming.getDinner_closing_hour()) &&
                            currentTiming.getOpening_hour().equalsIgnoreCase(currentTiming.getClosing_hour()) &&
                            currentTiming.getOpening_hour().equalsIgnoreCase(currentTiming.getDinner_opening_hour())) {
                        holder.openText.setText("Closed Today");
                        holder.openText.setTextColor(0xFFCC001E);
                    } else {
                        // Temporary closure only blocks ordering for delivering branches;
                        // otherwise the label reads "Open Now" in the green set during the reset.
                        if (rBranch.getIsTemporaryClosed().equalsIgnoreCase("1") && rBranch.getIsdelivery().equalsIgnoreCase("1")) {
                            holder.openText.setText("Temporarily Closed");
                            holder.openText.setTextColor(0xFFCC001E);
                            holder.orderCloseText.setVisibility(View.VISIBLE);
                            holder.orderLayout.setVisibility(View.GONE);
                        } else {
                            holder.openText.setText("Open Now");
                        }
                    }
                } else {
                    // Outside both windows the label is amber, or red if the branch is temporarily
                    // closed.
                    holder.openText.setTextColor(0xFFF3B64F);
                    if (rBranch.getIsTemporaryClosed().equalsIgnoreCase("1") && rBranch.getIsdelivery().equalsIgnoreCase("1")) {
                        holder.openText.setText("Temporarily Closed");
                        holder.openText.setTextColor(0xFFCC001E);
                        holder.orderCloseText.setVisibility(View.VISIBLE);
                        holder.orderLayout.setVisibility(View.GONE);
                    } else {
                        // Between lunch closing and dinner closing the next opening is dinner;
                        // before lunch or after dinner the lunch opening is shown. With lunch
                        // 11:00 AM to 3:00 PM and dinner 7:00 PM to 11:00 PM, 5:00 PM shows "Opens
                        // at 7:00 PM".
                        if (currentTIME.after(closingTime) && currentTIME.before(dinnerClosingTime)) {
                            holder.openText.setText("Opens at " + currentTiming.getDinner_opening_hour());
                        } else {
                            holder.openText.setText("Opens at " + currentTiming.getOpening_hour());
                        }
                    }
                    // A closed branch that does deliver to the user shows the closed notice in
                    // place of the order button.
                    if (rBranch.getIsdelivery().equalsIgnoreCase("1")) {
                        if (applyDeliveryInfo(holder, rBranch)) {
                            holder.orderCloseText.setVisibility(View.VISIBLE);
                            holder.orderLayout.setVisibility(View.GONE);
                        } else {
                            holder.otherText.setText("Doesn't Deliver To Your Location");
                            holder.otherText.setVisibility(View.VISIBLE);
                            holder.deliveryLayout.setVisibility(View.GONE);
                        }
                    } else {
                        holder.otherText.setText("Online Ordering Coming Soon!");
                        holder.separator.setVisibility(View.GONE);
                        holder.deliveryLayout.setVisibility(View.GONE);
                    }
                }
            } catch (ParseException e) {
                // A timing that fails to parse leaves the row with the reset values, including an
                // empty open label.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true and fills minimum order and delivery time when the user is inside the branch's
     * delivery area; on false these views are left as they were. A branch with geofences is judged
     * by them alone, and the first polygon that holds the user wins; a branch without geofences is
     * judged by its delivery radii.
     */
    public final boolean applyDeliveryInfo(RestaurantViewHolder holder, RestaurantDetail.RestaurantBranches branch) {
        if (branch.getRestaurantBranchGeofence().size() > 0) {
            for (RestaurantBranchGeofence geofence : branch.getRestaurantBranchGeofence()) {
                // The true argument asks PolyUtil for geodesic edges between the polygon points.
                if (PolyUtil.containsLocation(new LatLng(Global.LATITUDE, Global.LONGITUDE), geofence.getGeoFence(), true)) {
                    // A minimum of "0" shows as "No Minimum"; "300" would read "Min order : Rs.
                    // 300".
                    if (geofence.getMin_order().equalsIgnoreCase("0")) {
                        holder.minOrderText.setText("Min order : No Minimum");
                    } else {
                        holder.minOrderText.setText(TextUtils.concat("Min order : Rs. ", geofence.getMin_order()));
                    }
                    holder.deliveryTimeText.setText(TextUtils.concat(geofence.getMax_delivery_time(), " mins"));
                    return true;
                }
            }
        } else {
            // The first radius, in the order Utility.sortBranchByRadius returns, that is larger
            // than the distance wins: with radii returned as 3, 5 and 8 and a distance of 4.2, the
            // 5 entry is used. A distance equal to a radius does not match it.
            ArrayList<RestaurantDetail.RestaurantBranchDeliveryRadiuses> branchDeliveryRadiuses = Utility.sortBranchByRadius(branch.getRestaurantBranchDeliveryRadiuses());
            Double distance = Utility.distance(Global.LATITUDE, Global.LONGITUDE, Double.parseDouble(branch.getLat()), Double.parseDouble(branch.getLng()));
            for (RestaurantDetail.RestaurantBranchDeliveryRadiuses radius : branchDeliveryRadiuses) {
                if (Double.parseDouble(radius.getRadius()) > distance) {
                    if (radius.getMin_order().equalsIgnoreCase("0")) {
                        holder.minOrderText.setText("Min order : No Minimum");
                    } else {
                        holder.minOrderText.setText(TextUtils.concat("Min order : Rs. ", radius.getMin_order()));
                    }

                    holder.deliveryTimeText.setText(TextUtils.concat(radius.getMax_delivery_time(), " mins"));
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return restaurants.size();
    }

    public void setRestaurants(ArrayList<RestaurantDetail> restaurants) {
        // The input is copied before clearing because the caller may pass this adapter's own list,
        // which clear would empty before addAll could read it.
        ArrayList<RestaurantDetail> newRestaurants = new ArrayList<>(restaurants);
        this.restaurants.clear();
        this.restaurants.addAll(newRestaurants);
        notifyDataSetChanged();
    }

    public void setListener(RestaurantClickListener listener) {
        this.listener = listener;
    }

    /**
     * The index passed to these callbacks is the chosen branch's position in the restaurant's
     * branch list after the distance sort done while binding.
     */
    public interface RestaurantClickListener {
        void onItemClick(RestaurantDetail rsInfo, int index);

        void onOutletClick(RestaurantDetail rsInfo);

        void onOrderClick(RestaurantDetail rsInfo, int index);
    }

    /**
     * Looks up each view once per holder; onBindViewHolder and bindBranch then set them on every
     * bind.
     */
    public class RestaurantViewHolder extends RecyclerView.ViewHolder {
        public TextView brownieText;
        public TextView offerText;
        public TextView titleText;
        public TextView cuisineText;
        public TextView avgPriceText;
        public TextView minOrderText;
        public TextView distanceText;
        public TextView ratingText;
        public TextView outletText;
        public TextView promotionText;
        public TextView deliveryTimeText;
        public TextView addressText;
        public TextView otherText;
        public TextView openText;
        public TextView orderCloseText;
        public TextView trackingText;
        public ImageView restaurantImage;
        public ImageView trackingImage;
        public LinearLayout distanceLayout;
        public LinearLayout outletLayout;
        public RelativeLayout deliveryLayout;
        public RelativeLayout orderLayout;
        public LinearLayout offerLayout;
        public LinearLayout loyaltyLayout;
        public LinearLayout parentLayout;
        public View separator;

        public RestaurantViewHolder(View itemView) {
            super(itemView);
            brownieText = (TextView) itemView.findViewById(R.id.text_brownie);
            offerText = (TextView) itemView.findViewById(R.id.text_offer);
            titleText = (TextView) itemView.findViewById(R.id.text_title);
            cuisineText = (TextView) itemView.findViewById(R.id.text_cuisine);
            avgPriceText = (TextView) itemView.findViewById(R.id.text_avg_price);
            minOrderText = (TextView) itemView.findViewById(R.id.text_min_order);
            distanceText = (TextView) itemView.findViewById(R.id.text_distance);
            ratingText = (TextView) itemView.findViewById(R.id.text_rating);
            outletText = (TextView) itemView.findViewById(R.id.text_outlet);
            TextView orderText = (TextView) itemView.findViewById(R.id.text_order);
            promotionText = (TextView) itemView.findViewById(R.id.text_promotion);
            deliveryTimeText = (TextView) itemView.findViewById(R.id.text_delivery_time);
            addressText = (TextView) itemView.findViewById(R.id.text_address);
            otherText = (TextView) itemView.findViewById(R.id.text_other);
            openText = (TextView) itemView.findViewById(R.id.text_open);
            orderCloseText = (TextView) itemView.findViewById(R.id.text_order_close);
            trackingText = (TextView) itemView.findViewById(R.id.text_tracking);
            restaurantImage = (ImageView) itemView.findViewById(R.id.image_restaurant);
            ImageView offerImage = (ImageView) itemView.findViewById(R.id.flag_offer);
            ImageView arrowImage = (ImageView) itemView.findViewById(R.id.image_arrow);
            trackingImage = (ImageView) itemView.findViewById(R.id.image_tracking);
            distanceLayout = (LinearLayout) itemView.findViewById(R.id.layout_distance);
            outletLayout = (LinearLayout) itemView.findViewById(R.id.layout_outlet);
            deliveryLayout = (RelativeLayout) itemView.findViewById(R.id.layout_delivery);
            orderLayout = (RelativeLayout) itemView.findViewById(R.id.layout_order);
            offerLayout = (LinearLayout) itemView.findViewById(R.id.layout_offer);
            loyaltyLayout = (LinearLayout) itemView.findViewById(R.id.layout_loyalty);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.parent_layout);
            separator = itemView.findViewById(R.id.separator);
        }
    }
}
