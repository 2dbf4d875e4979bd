/*
 * Binds restaurants to promotional cards in a RecyclerView. Each row shows the name, the first
 * branch's first promotion, an opening-status line and a Picasso thumbnail. onCreateViewHolder
 * stores the parent's context, which onBindViewHolder later passes to Picasso, so a bind relies on
 * an earlier create. onBindViewHolder reads the first branch and hands the status line to
 * updateTimingText. That method picks the day's timing row and compares the current time with the
 * lunch and dinner windows. Taps go to the optional listener set through setListener.
 */
package com.tordelio.eatmubarak.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.MyApplication;
import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.category.RestaurantDetail;
import com.tordelio.eatmubarak.utilities.Utility;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PromoRestaurantAdapter extends RecyclerView.Adapter<PromoRestaurantAdapter.PromoViewHolder> {

    /**
     * The adapter's own list; the constructor copies elements into it, so later changes to the
     * caller's list are not seen here.
     */
    public ArrayList<RestaurantDetail> restaurants = new ArrayList<>();
    /**
     * May stay null; both click handlers check it before calling.
     */
    public OnRestaurantClickListener listener;
    public Context context;

    public PromoRestaurantAdapter(ArrayList<RestaurantDetail> restaurants) {
        this.restaurants.addAll(restaurants);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView reuses a
        // holder only for the same position and state set for one row never shows on another.
        return position;
    }

    @NonNull
    @Override
    public PromoRestaurantAdapter.PromoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_promo_restaurant, parent, false);
        return new PromoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PromoRestaurantAdapter.PromoViewHolder holder, int position) {
        // Any failure here ends binding for this row. This covers no branch, a non-numeric
        // percent or no thumbnail. The row still gets its click listener and a placeholder image.
        try {
            RestaurantDetail restaurant = restaurants.get(position);
            holder.titleView.setText(restaurant.getName());
            // Only the first branch feeds the offer, timings and image; an empty branch list
            // throws into the catch below.
            RestaurantDetail.RestaurantBranches branch = restaurant.getRestaurantBranches().get(0);
            if (branch.getPromotions().size() > 0) {
                String offerText = "SPECIAL OFFERS!";
                // A percent of zero or less keeps the generic label; otherwise it is rounded, e.g.
                // "15.6" becomes 16 and shows "16% OFF".
                if (!(Double.parseDouble(branch.getPromotions().get(0).getPercent_off()) <= 0))
                    offerText = String.valueOf(Math.round(Double.parseDouble(branch.getPromotions().get(0).getPercent_off()))) + "% OFF";
                holder.percentView.setText(offerText);
            }

            updateTimingText(holder, branch);

            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onRestaurantClick(restaurant);
                }
            });

            holder.parentLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Utility.animateTouchEvent(holder.parentLayout, event);
                    // Returning false leaves the event unconsumed, so the click listener still
                    // fires after the touch animation.
                    return false;
                }
            });

            // Type "1" marks thumbnails. With none, get(0) throws and the placeholder is shown.
            ArrayList<String> thumbnails = filterMediaUrls(branch.getMedias(), "1");
            String url = thumbnails.get(0);
            Picasso.with(context)
                    .load(url)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .resize(400, 0)
                    .into(holder.imageView);
        } catch (Exception exp) {
            exp.printStackTrace();
            holder.imageView.setImageResource(R.drawable.placeholder);
            RestaurantDetail restaurant = restaurants.get(position);
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onRestaurantClick(restaurant);
                }
            });
        }
    }

    /**
     * Sets the status line from the branch's timing for the current day; if no row matches the
     * day, or an hour fails to parse, the line is left as it was.
     */
    public final void updateTimingText(@NonNull PromoViewHolder holder, RestaurantDetail.RestaurantBranches branch) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        Date now = MyApplication.getCurrentDate();
        calendar.setTime(now);
        // Shifting back five hours before reading the weekday makes times up to 5 AM count as the
        // previous day, e.g. Tuesday 03:00 becomes Monday 22:00 and selects Monday's row
        // (DAY_OF_WEEK 2, Sunday being 1).
        calendar.add(Calendar.HOUR, -5);
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        RestaurantDetail.RestaurantBranchTimings timing = null;
        for (RestaurantDetail.RestaurantBranchTimings temp : branch.getRestaurantBranchTimings()) {
            // getDays must hold the DAY_OF_WEEK number as text to match; the first matching row
            // wins.
            if (temp.getDays().equalsIgnoreCase(String.valueOf(day))) {
                timing = temp;
                break;
            }
        }
        // Undo the shift so the windows below are built on the real date.
        calendar.add(Calendar.HOUR, 5);
        if (timing != null) {
            // All four hours being equal is read as no service today; delivery branches say so,
            // others hide the line.
            if (timing.getOpening_hour().equalsIgnoreCase(timing.getDinner_closing_hour()) &&
                    timing.getOpening_hour().equalsIgnoreCase(timing.getClosing_hour()) &&
                    timing.getOpening_hour().equalsIgnoreCase(timing.getDinner_opening_hour())) { // Close Today
                if (branch.getIsdelivery().equalsIgnoreCase("1")) {
                    holder.timingView.setText("Closed Today");
                    holder.timingView.setTextColor(0xffcc001e);
                } else {
                    holder.timingView.setVisibility(View.GONE);
                }
            } else {
                now = calendar.getTime();
                // Each hour is appended to today's date and parsed with the 12-hour pattern, so
                // hours must look like "06:30 PM" or parsing throws.
                String dateStr = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(now);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd hh:mm a", Locale.US);
                try {
                    // Bounds go through Utility.subtractMinute and Utility.addMinute before the
                    // strict after/before checks below.
                    Date fromDate = Utility.subtractMinute(formatter.parse(dateStr + " " + timing.getOpening_hour()));
                    Date toDate = Utility.addMinute(formatter.parse(dateStr + " " + timing.getClosing_hour()));
                    Date fromDinnerDate = Utility.subtractMinute(formatter.parse(dateStr + " " + timing.getDinner_opening_hour()));
                    Date toDinnerDate = Utility.addMinute(formatter.parse(dateStr + " " + timing.getDinner_closing_hour()));

                    // A dinner start later than its end means dinner runs past midnight, so the
                    // end moves to tomorrow. Example: with 06:00 PM to 02:00 AM and now at 01:00,
                    // now is still before today's 02:00 AM. The window therefore becomes
                    // yesterday's 06:00 PM to today's 02:00 AM, which contains 01:00.
                    if (fromDinnerDate.after(toDinnerDate)) {
                        Calendar c = Calendar.getInstance(Locale.US);
                        c.setTime(toDinnerDate);
                        c.add(Calendar.DAY_OF_MONTH, 1);
                        toDinnerDate = c.getTime();
                        if (now.before(toDinnerDate) && now.before(formatter.parse(dateStr + " " + timing.getDinner_closing_hour()))) {
                            toDinnerDate = formatter.parse(dateStr + " " + timing.getDinner_closing_hour());
                            c = Calendar.getInstance(Locale.US);
                            c.setTime(fromDinnerDate);
                            c.add(Calendar.DAY_OF_MONTH, -1);
                            fromDinnerDate = c.getTime();
                        }
                    }
                    // Formatting and reparsing drops seconds and milliseconds, leaving current at
                    // minute precision on the same date.
                    Date current = formatter.parse(formatter.format(now));
                    // Inside either window the checks run in order: non-delivery hides the line,
                    // then temporary closure, then pre-order, then normal ordering.
                    if ((current.after(fromDate) && current.before(toDate)) || (current.after(fromDinnerDate) && current.before(toDinnerDate))) {
                        if (!branch.getIsdelivery().equalsIgnoreCase("1")) {
                            holder.timingView.setVisibility(View.GONE);
                        } else if (branch.getIsTemporaryClosed().equalsIgnoreCase("1")) {
                            holder.timingView.setText("Temporarily Closed");
                            holder.timingView.setTextColor(0xffcc001e);
                        } else if (branch.getIsPreOrderOnly().equalsIgnoreCase("1")) {
                            holder.timingView.setText("Pre-Order Now");
                            holder.timingView.setTextColor(0xff408002);
                            // Stage type "2" makes the tracking icon visible.
                            if (branch.getStage_type().equalsIgnoreCase("2")) {
                                holder.trackingView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            holder.timingView.setText("Order online");
                            holder.timingView.setTextColor(0xff1b9b53);
                            if (branch.getStage_type().equalsIgnoreCase("2")) {
                                holder.trackingView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (branch.getIsdelivery().equalsIgnoreCase("1")) {
                            // Default colour for the "Opens at" texts; temporary closure overrides
                            // it just below.
                            holder.timingView.setTextColor(0xfff3b64f);
                            if (branch.getIsTemporaryClosed().equalsIgnoreCase("1")) {
                                holder.timingView.setText("Temporarily Closed");
                                holder.timingView.setTextColor(0xffcc001e);
                            } else if (current.after(toDate) && current.before(toDinnerDate)) {
                                holder.timingView.setText("Opens at " + timing.getDinner_opening_hour());
                            } else {
                                holder.timingView.setText("Opens at " + timing.getOpening_hour());
                            }
                        } else {
                            holder.timingView.setVisibility(View.GONE);
                        }
                    }
                } catch (ParseException e) {
                    // A malformed hour leaves the status line unchanged for this row.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the image URLs of medias whose type matches case-insensitively, in list order; the
     * result is empty rather than null when none match.
     */
    public final ArrayList<String> filterMediaUrls(ArrayList<RestaurantDetail.Medias> medias, String type) {
        ArrayList<String> urls = new ArrayList<>();
        for (RestaurantDetail.Medias media : medias) {
            if (media.getMedia_type().equalsIgnoreCase(type))
                urls.add(media.getImageurl());
        }

        return urls;
    }

    public void setListener(OnRestaurantClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return restaurants.size();
    }

    /**
     * Looks up the row's views once per holder so binding does not search the hierarchy again.
     */
    public class PromoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView percentView;
        public TextView timingView;
        public ImageView imageView;
        public ImageView trackingView;
        public RelativeLayout parentLayout;

        public PromoViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text_title);
            percentView = itemView.findViewById(R.id.text_percent);
            timingView = itemView.findViewById(R.id.text_timing);
            imageView = itemView.findViewById(R.id.image_restaurant);
            trackingView = itemView.findViewById(R.id.image_tracking);
            parentLayout = itemView.findViewById(R.id.parent_layout);
        }
    }

    /**
     * Receives the RestaurantDetail of the tapped row.
     */
    public interface OnRestaurantClickListener {
        void onRestaurantClick(RestaurantDetail restaurant);
    }
}
