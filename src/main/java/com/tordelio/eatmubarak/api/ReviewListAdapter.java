/*
 * Binds a list of review items to cards that show the reviewed restaurant's name and logo, a
 * colour-coded rating bar, the review text, a date and a four-column grid of attached media. Each
 * review's media is split into ordered maps: one feeds the nested MediaAdapter grid, and the
 * others go to MediaViewerFragment, which is added to the fragment manager when a thumbnail is
 * tapped. Taps and long presses on a card are reported to ItemClickListener by position.
 * setReviews replaces the whole list and redraws it.
 */
package com.tordelio.eatmubarak.api;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.review.UserReviewResponse;
import com.tordelio.eatmubarak.utilities.SimpleRatingBar;
import com.tordelio.eatmubarak.utilities.Utility;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public class ReviewListAdapter extends RecyclerView.Adapter<ReviewListAdapter.ReviewViewHolder> {

    public Activity activity;
    public ArrayList<UserReviewResponse.Data> reviews = new ArrayList<>();
    public LayoutInflater inflater;
    /**
     * Maps whole-number ratings 0.0 to 5.0 to ARGB colours; lookups use the rating rounded up, so
     * these six keys cover ratings from 0 to 5.
     */
    public LinkedHashMap<Double, Integer> ratingColors = new LinkedHashMap<>();
    public ItemClickListener listener;
    public FragmentManager fragmentManager;


    /**
     * Each holder sets up its own media grid: four columns, with nested scrolling off so the outer
     * list handles scrolling.
     */
    public class ReviewViewHolder extends RecyclerView.ViewHolder {

        public TextView usernameText;
        public TextView ratingText;
        public TextView reviewText;
        public TextView dateText;
        public CircleImageView profileImage;
        public ImageView restaurantImage;
        public SimpleRatingBar ratingBar;
        public RecyclerView mediaRecyclerView;
        public LinearLayout parentLayout;

        public ReviewViewHolder(View itemView) {
            super(itemView);

            usernameText = itemView.findViewById(R.id.text_username);
            ratingText = itemView.findViewById(R.id.text_user_rating);
            reviewText = itemView.findViewById(R.id.text_user_review);
            dateText = itemView.findViewById(R.id.text_date);
            profileImage = itemView.findViewById(R.id.profile_pic);
            restaurantImage = itemView.findViewById(R.id.image_restaurant);
            ratingBar = itemView.findViewById(R.id.rating_user);
            mediaRecyclerView = itemView.findViewById(R.id.user_upload_recyclerView);
            parentLayout = itemView.findViewById(R.id.parent_layout);

            //init recyclerView
            mediaRecyclerView.setHasFixedSize(true);
            mediaRecyclerView.setLayoutManager(new GridLayoutManager(activity, 4));

            mediaRecyclerView.setNestedScrollingEnabled(false);
        }
    }

    /**
     * The incoming items are copied into this adapter's own list, so later changes to dataList do
     * not show up until setReviews is called.
     */
    public ReviewListAdapter(Activity activity, FragmentManager fragmentManager, ArrayList<UserReviewResponse.Data> dataList) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.inflater = LayoutInflater.from(activity);
        this.reviews.addAll(dataList);
        initRatingColors();
    }

    public final void initRatingColors() {
        ratingColors.put(0.0, 0xffC8403B);
        ratingColors.put(1.0, 0xffC8403B);
        ratingColors.put(2.0, 0xffEA8045);
        ratingColors.put(3.0, 0xffF3B64F);
        ratingColors.put(4.0, 0xffA9C24F);
        ratingColors.put(5.0, 0xff749E3C);
    }


    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.adapter_review_list, parent, false);
        return new ReviewViewHolder(itemView);
    }

    /**
     * Each position gets its own view type, so RecyclerView only reuses a holder for the same
     * position; for example, the margins set for position 0 never carry over to other rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    @Override
    public void onBindViewHolder(ReviewViewHolder holder, final int position) {

        UserReviewResponse.Data item = reviews.get(position);

        final HashMap<String, String> mediaHashMap = new LinkedHashMap<>();
        final HashMap<String, String> mediaHashMapToFragment = new LinkedHashMap<>();
        final HashMap<String, String> mediaHashMapVideoToFragment = new LinkedHashMap<>();

        // Type "0" is an image keyed by its image URL. Type "1" is a video, shown in the grid by
        // its thumbnail URL, while the viewer maps get its image URL and a URL-to-thumbnail entry.
        // LinkedHashMap keeps insertion order so a clicked grid index points at the same item in
        // the viewer maps, as long as no duplicate URL collapses an entry.
        for (UserReviewResponse.Media mediaItem : item.getMedia()) {
            if (mediaItem.getType().equalsIgnoreCase("0")) {
                mediaHashMap.put(mediaItem.getImageurl(), "Image");
                mediaHashMapToFragment.put(mediaItem.getImageurl(), "Image");
            } else if (mediaItem.getType().equalsIgnoreCase("1")) {
                mediaHashMap.put(mediaItem.getThumburl(), "Video");
                mediaHashMapVideoToFragment.put(mediaItem.getImageurl(), mediaItem.getThumburl());
                mediaHashMapToFragment.put(mediaItem.getImageurl(), "Video");
            }
        }

        //set restaurant name
        holder.usernameText.setText(item.getRestaurant().getName());

        //hide profile picture
        holder.profileImage.setVisibility(View.GONE);

        //display restaurant logo
        holder.restaurantImage.setVisibility(View.VISIBLE);
        Picasso.with(activity).load(item.getRestaurant().getLogo()).placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder).into(holder.restaurantImage);

        // The overall score is a string; it is parsed into the bar, and the bar's stored rating
        // drives the colour lookups below.
        holder.ratingBar.setRating(Float.parseFloat(item.getOverall()));

        //set rating color according to review rating
        holder.ratingBar.setPressedBorderColor(ratingColors.get(Math.ceil(holder.ratingBar.getRating())));
        holder.ratingBar.setPressedFillColor(ratingColors.get(Math.ceil(holder.ratingBar.getRating())));
        holder.ratingBar.setBorderColor(ratingColors.get(Math.ceil(holder.ratingBar.getRating())));
        holder.ratingBar.setFillColor(ratingColors.get(Math.ceil(holder.ratingBar.getRating())));
        holder.ratingText.setTextColor(ratingColors.get(Math.ceil(holder.ratingBar.getRating())));

        holder.ratingText.setText(item.getOverall());

        //set user review text
        holder.reviewText.setText(item.getText());
        // An empty review text is hidden so the card does not keep a blank line.
        if (holder.reviewText.getText().toString().equalsIgnoreCase("")) {
            holder.reviewText.setVisibility(View.GONE);
        } else {
            holder.reviewText.setVisibility(View.VISIBLE);
        }

        // A new media adapter is made on every bind; a thumbnail tap adds the viewer on top of
        // frameLayout with a back-stack entry, passing the clicked index.
        MediaAdapter mediaAdapter = new MediaAdapter(activity, mediaHashMap);
        mediaAdapter.setOnMediaClickListener(new MediaAdapter.OnMediaClickListener() {
            @Override
            public void onMediaClick(int clickedPosition) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.addToBackStack("UserReviewListFragment");
                transaction.add(R.id.frameLayout, MediaViewerFragment.newInstance(mediaHashMapToFragment, mediaHashMapVideoToFragment, clickedPosition));
                transaction.commit();
            }
        });
        holder.mediaRecyclerView.setAdapter(mediaAdapter);


        // The date is parsed as "yyyy-MM-dd h:mm:ss", shifted forward five hours and shown as "MMM
        // d, yyyy", so a late-evening time can move to the next day. If parsing fails, the date
        // view is hidden.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd h:mm:ss", Locale.US);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        try {
            Date dated = simpleDateFormat.parse(item.getDated());
            Calendar calendar = Calendar.getInstance(Locale.US);
            calendar.setTime(dated);
            calendar.add(Calendar.HOUR, 5);

            String formatDate = dateFormat.format(calendar.getTime());
            holder.dateText.setText(formatDate);
            holder.dateText.setVisibility(View.VISIBLE);

        } catch (ParseException e) {
            holder.dateText.setVisibility(View.GONE);
            e.printStackTrace();
        }

        // Only the first card gets a 12-unit top margin, converted to pixels by Utility; the other
        // cards keep their layout margins.
        if (position == 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(Utility.getValueOfPixel(activity, 12),
                    Utility.getValueOfPixel(activity, 12),
                    Utility.getValueOfPixel(activity, 12), Utility.getValueOfPixel(activity, 6));
            holder.parentLayout.setLayoutParams(params);
        }

        // The click handlers capture the position at bind time and report it to the listener, if
        // one is set.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        holder.parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                // Returning true consumes the long press, so a plain click does not also fire.
                return true;
            }
        });

    }

    /**
     * Clears and refills the list and then redraws every row.
     */
    public void setReviews(ArrayList<UserReviewResponse.Data> dataList) {
        reviews.clear();
        reviews.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
    }
}
