/*
 * Binds RestaurantDetail records into restaurant cards in a RecyclerView. Each card shows the
 * name, joined cuisines, logo, optional offer and loyalty badges, and an address or outlet-count
 * line. onCreateViewHolder derives the logo height from the parent's width, and onBindViewHolder
 * fills each card. When a restaurant has no more than one branch, onBindViewHolder passes the
 * first branch to bindOpeningStatus, which compares the time from MyApplication.getCurrentDate
 * with that weekday's lunch and dinner windows. A touch listener stores the raw touch point in
 * shared fields just before the click listener forwards the restaurant and that point to
 * OnItemClickListener.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.MyApplication;
import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.category.RestaurantDetail;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RestaurantListAdapter extends RecyclerView.Adapter<RestaurantListAdapter.RestaurantViewHolder>{

    /**
     * Holds the same list object given to the constructor, so setRestaurants changes the caller's
     * list in place.
     */
    public ArrayList<RestaurantDetail> restaurants = new ArrayList<>();
    public Activity activity;
    /**
     * Set by every onCreateViewHolder call and read in every bind, so all cards use the value from
     * the most recent measurement of the parent.
     */
    public int cardWidth;
    /**
     * touchX and touchY hold the raw screen position of the latest touch on any card; the click
     * handler reads them, so they reflect the touch that produced that click.
     */
    public float touchX;
    public float touchY;

    /**
     * The list is stored by reference, not copied.
     */
    public RestaurantListAdapter(Activity activity, ArrayList<RestaurantDetail> restaurants) {
        this.activity = activity;
        LayoutInflater.from(activity);
        this.restaurants = restaurants;
    }

    @NonNull
    @Override
    public RestaurantViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_random_home_restaurant, parent, false);
        RestaurantViewHolder viewHolder = new RestaurantViewHolder(view);
        // Roughly a third of the parent width, e.g. a parent measured at 1080 px gives (int)(1080
        // / 3.3) = 327. This becomes the logo height in onBindViewHolder.
        cardWidth = ((int) (parent.getMeasuredWidth() / 3.3));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RestaurantViewHolder holder, int position) {
        RestaurantDetail restaurant = restaurants.get(position);

        holder.titleText.setText(restaurant.getName());
        // Every optional view is reset to its default on each bind, so a re-bound holder shows
        // nothing left over from an earlier restaurant; the branches below only switch views back
        // on.
        holder.offerLayout.setVisibility(View.GONE);
        holder.brownieLayout.setVisibility(View.GONE);
        holder.trackingImage.setVisibility(View.GONE);
        holder.timingText.setVisibility(View.VISIBLE);
        // With several branches, no single timing applies, so the card shows e.g. "3 OUTLETS IN "
        // plus Global.CITY_NAME and hides the timing line.
        if (restaurant.getRestaurantBranches().size() > 1) {
            holder.addressText.setText(TextUtils.concat(String.valueOf(restaurant.getRestaurantBranches().size()), " OUTLETS IN ", Global.CITY_NAME));
            holder.timingText.setVisibility(View.GONE);
        } else {
            // This path also runs for an empty branch list, where get(0) throws; callers must
            // supply at least one branch.
            RestaurantDetail.RestaurantBranches branch = restaurant.getRestaurantBranches().get(0);

            // Offer
            if (branch.getPromotions().size() > 0) {
                String offerText;
                // The first promotion's percent_off string is parsed as a double. Zero or negative
                // shows the generic "OFFERS"; otherwise it is rounded, e.g. "12.5" gives
                // Math.round = 13 and the text "13% OFF".
                if (Double.parseDouble(branch.getPromotions().get(0).getPercent_off()) <= 0) {
                    offerText = "OFFERS";
                } else {
                    offerText = String.valueOf(Math.round(Double.parseDouble(branch.getPromotions().get(0).getPercent_off()))) + "% OFF";
                }
                holder.offerText.setText(offerText);
                holder.offerLayout.setVisibility(View.VISIBLE);
            }

            // Brownie
            if (restaurant.getLoyalty_status().equalsIgnoreCase("1")) {
                holder.brownieLayout.setVisibility(View.VISIBLE);
                // Math.round runs before the concatenation, so "7.6" gives 8 and the text "8% BP".
                String brownieText = String.valueOf(Math.round(Double.parseDouble(restaurant.getLoyalty_percentage())) +   "% BP");
                holder.brownieText.setText(brownieText);
            }

            // Detail
            holder.addressText.setText(branch.getArea());
            bindOpeningStatus(holder, branch);
        }

        // Starts from the first cuisine and appends ", name" for each later one, e.g. [A, B, C]
        // becomes "A, B, C". An empty cuisine list throws here.
        CharSequence cuisineText = restaurant.getCuisines().get(0).getName();
        for (int i = 1; i < restaurant.getCuisines().size(); i++) {
            cuisineText = TextUtils.concat(cuisineText, ", ", restaurant.getCuisines().get(i).getName());
        }
        holder.cuisineText.setText(cuisineText);

        // Logo image
        Utility.setLogoImage(activity, restaurant, holder.restaurantImage);

        // Click listeners
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding still
                // receives clicks.
                if (listener != null) {
                    listener.onItemClick(restaurant, touchX, touchY);
                }
            }
        });
        holder.parentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw coordinates are recorded on every touch event before the click fires.
                // Returning false leaves the event unconsumed, so the click listener above still
                // runs.
                touchX = event.getRawX();
                touchY = event.getRawY();
                Utility.animateTouchEvent(holder.parentLayout, event);
                return false;
            }
        });

        // Sets the logo height to the shared card width, so the logo has the same height on every
        // card.
        holder.restaurantImage.getLayoutParams().height = cardWidth;
    }

    @Override
    public int getItemCount() {
        return restaurants.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView reuses a
        // holder only for the same position.
        return position;
    }

    /**
     * Replaces the contents of the held list instead of the reference, then redraws every row.
     */
    public void setRestaurants(ArrayList<RestaurantDetail> restaurants) {
        this.restaurants.clear();
        this.restaurants.addAll(restaurants);
        this.notifyDataSetChanged();
    }

    // ----------------------------------------------------------------------------------
    // Opening Status
    // ----------------------------------------------------------------------------------

    public final void bindOpeningStatus(RestaurantViewHolder holder, RestaurantDetail.RestaurantBranches branch) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTime(MyApplication.getCurrentDate());
        // The weekday is taken from five hours earlier, so between midnight and 05:00 the previous
        // day's timing row is chosen. For example, 02:00 on a Saturday looks up Friday
        // (DAY_OF_WEEK 6).
        calendar.add(Calendar.HOUR, -5);

        int day = calendar.get(Calendar.DAY_OF_WEEK);
        RestaurantDetail.RestaurantBranchTimings selectedBranchTiming = null;
        // getDays is compared as a string with Calendar's day number, Sunday = 1 through Saturday
        // = 7; the first match wins.
        for(RestaurantDetail.RestaurantBranchTimings type : branch.getRestaurantBranchTimings())
            if(type.getDays().equalsIgnoreCase(String.valueOf(day))) {
                selectedBranchTiming = type;
                break;
            }
        // Undoes the shift, so all later time comparisons use the real current time.
        calendar.add(Calendar.HOUR, 5);

        // If no timing row matches today, the timing view keeps its reset state: visible, with
        // whatever text it already had.
        if(selectedBranchTiming != null) {
            // When opening, closing, dinner opening and dinner closing hours are all the same
            // string, the day is treated as closed. Delivery branches say so; others hide the
            // line.
            if (selectedBranchTiming.getOpening_hour().equalsIgnoreCase(selectedBranchTiming.getDinner_closing_hour()) && selectedBranchTiming.getOpening_hour().equalsIgnoreCase(selectedBranchTiming.getClosing_hour()) && selectedBranchTiming.getOpening_hour().equalsIgnoreCase(selectedBranchTiming.getDinner_opening_hour())) {
                if(branch.getIsdelivery().equalsIgnoreCase("1")) {
                    holder.timingText.setText("Closed Today");
                    holder.timingText.setTextColor(0xFFCC001E);
                } else
                    holder.timingText.setVisibility(View.GONE);
            }
            else {
                Date cDate = calendar.getTime();
                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                // Today's date as text; each hour string such as "11:00 AM" is appended to it, so
                // every window is anchored to the current calendar day.
                String strDate = dayFormat.format(cDate);

                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd hh:mm a", Locale.US);
                try {
                    // Opening times go through Utility.subtractMinute and closing times through
                    // Utility.addMinute before the comparisons below.
                    Date openingDate = Utility.subtractMinute(format.parse(strDate + " " + selectedBranchTiming.getOpening_hour()));
                    Date dinnerOpeningDate = Utility.subtractMinute(format.parse(strDate + " " + selectedBranchTiming.getDinner_opening_hour()));

                    Date closingDate = Utility.addMinute(format.parse(strDate + " " + selectedBranchTiming.getClosing_hour()));
                    Date dinnerClosingDate = Utility.addMinute(format.parse(strDate + " " + selectedBranchTiming.getDinner_closing_hour()));

                    // A dinner window that crosses midnight, e.g. 7:00 PM to 2:00 AM, would
                    // otherwise close before it opens, so its closing time moves to tomorrow.
                    if(dinnerOpeningDate.after(dinnerClosingDate)) {
                        Calendar c = Calendar.getInstance(Locale.US);
                        c.setTime(dinnerClosingDate);
                        c.add(Calendar.DATE, 1);
                        dinnerClosingDate = c.getTime();

                        // In the early morning, e.g. 01:00, the current time is before today's
                        // unadjusted dinner close. The window is then moved back a day, 7:00 PM
                        // yesterday to 2:00 AM today, so that 01:00 falls inside it.
                        if(cDate.before(dinnerClosingDate) && cDate.before(format.parse(strDate + " " + selectedBranchTiming.getDinner_closing_hour()))) {
                            dinnerClosingDate = format.parse(strDate + " " + selectedBranchTiming.getDinner_closing_hour());

                            Calendar d = Calendar.getInstance(Locale.US);
                            d.setTime(dinnerOpeningDate);
                            d.add(Calendar.DATE, -1);
                            dinnerOpeningDate = d.getTime();
                        }
                    }

                    String currentDate = format.format(cDate);
                    // Formatting and parsing with the minute-level pattern drops seconds and
                    // milliseconds, so the current time compares at the same precision as the
                    // parsed hours.
                    cDate = format.parse(currentDate);

                    // Open
                    if ((cDate.after(openingDate) && cDate.before(closingDate)) || (cDate.after(dinnerOpeningDate) && cDate.before(dinnerClosingDate))) {
                        // Inside either window, delivery branches show a status chosen in this
                        // order: temporarily closed, pre-order only, or plain online ordering.
                        // Non-delivery branches hide the line.
                        if(branch.getIsdelivery().equalsIgnoreCase("1")) {
                            if(branch.getIsTemporaryClosed().equalsIgnoreCase("1")) {
                                holder.timingText.setText("Temporarily Closed");
                                holder.timingText.setTextColor(0xFFCC001E);
                            } else {
                                if (branch.getIsPreOrderOnly().equalsIgnoreCase("1")) {
                                    holder.timingText.setText("Pre-Order Now");
                                    holder.timingText.setTextColor(0xFF408002);
                                    // The tracking icon appears only when stage_type is "2"; in
                                    // every other case it stays hidden from the reset at bind
                                    // time.
                                    if (branch.getStage_type().equalsIgnoreCase("2"))
                                        holder.trackingImage.setVisibility(View.VISIBLE);
                                } else {
                                    holder.timingText.setText("Order online");
                                    holder.timingText.setTextColor(0xFF1B9B53);
                                    if (branch.getStage_type().equalsIgnoreCase("2"))
                                        holder.trackingImage.setVisibility(View.VISIBLE);
                                }
                            }
                        } else
                            holder.timingText.setVisibility(View.GONE);
                    }
                    // Open soon
                    else {
                        if(branch.getIsdelivery().equalsIgnoreCase("1")) {
                            // The "Opens at" color is set first and then replaced for a
                            // temporarily closed branch.
                            holder.timingText.setTextColor(0xFFF3B64F);
                            if(branch.getIsTemporaryClosed().equalsIgnoreCase("1")) {
                                holder.timingText.setText("Temporarily Closed");
                                holder.timingText.setTextColor(0xFFCC001E);
                            } else {
                                // After lunch closes but before dinner closes, the card points to
                                // the dinner opening. Otherwise, whether before lunch or after
                                // dinner, it shows the lunch opening hour.
                                if(cDate.after(closingDate) && cDate.before(dinnerClosingDate))
                                    holder.timingText.setText("Opens at " + selectedBranchTiming.getDinner_opening_hour());
                                else
                                    holder.timingText.setText("Opens at " + selectedBranchTiming.getOpening_hour());
                            }
                        } else
                            holder.timingText.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    // If any hour string fails to parse, the timing view is left as it was set
                    // before this method.
                    e.printStackTrace();
                }
            }
        }
    }

    // ----------------------------------------------------------------------------------
    // View Holder
    // ----------------------------------------------------------------------------------

    public class RestaurantViewHolder extends RecyclerView.ViewHolder {

        public TextView brownieText;
        public TextView offerText;
        public TextView titleText;
        public TextView addressText;
        public TextView cuisineText;
        public TextView timingText;
        public ImageView restaurantImage;
        public ImageView trackingImage;
        public LinearLayout offerLayout;
        public LinearLayout brownieLayout;
        public RelativeLayout parentLayout;

        /**
         * Looks up each child view once, so binding only reads fields.
         */
        public RestaurantViewHolder(View itemView) {
            super(itemView);

            brownieText = itemView.findViewById(R.id.text_brownie);
            offerText = itemView.findViewById(R.id.text_offer);
            titleText = itemView.findViewById(R.id.text_title);
            addressText = itemView.findViewById(R.id.text_address);
            cuisineText = itemView.findViewById(R.id.text_cuisine);
            timingText = itemView.findViewById(R.id.text_timing);
            restaurantImage = itemView.findViewById(R.id.image_resturant);
            ImageView flagImage = itemView.findViewById(R.id.flag_offer);
            trackingImage = itemView.findViewById(R.id.image_tracking);
            offerLayout = itemView.findViewById(R.id.layout_offer);
            brownieLayout = itemView.findViewById(R.id.layout_brownie);
            parentLayout = itemView.findViewById(R.id.parent_layout);
        }
    }

    // ----------------------------------------------------------------------------------
    // On Click Listener
    // ----------------------------------------------------------------------------------

    public interface OnItemClickListener {
        /**
         * Receives the tapped restaurant and the raw screen position recorded by the touch
         * listener.
         */
        void onItemClick(RestaurantDetail restaurant, float x, float y);
    }

    /**
     * May be null; clicks are then ignored.
     */
    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
