/*
 * Shows a list of branch reviews, one row per BranchReviewResponse.Data, each with reviewer name
 * and picture, a rating colored by its rounded-up value, the text, a date and a grid of attached
 * media. onCreateViewHolder inflates a row and ReviewViewHolder looks up its views and sets up a
 * four-column media grid. onBindViewHolder fills the row and splits the review's media into maps.
 * One map feeds a MediaAdapter for the thumbnails, and the other two are passed with the tapped
 * index to a MediaViewerFragment that replaces the frameLayout container through the shared
 * FragmentManager.
 */
package com.tordelio.eatmubarak.api;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.review.BranchReviewResponse;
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

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {
    public LayoutInflater inflater;
    public Activity activity;
    /**
     * Replaced by the constructor's list, so the adapter reads the caller's list directly and the
     * caller must notify the adapter after changing it.
     */
    public ArrayList<BranchReviewResponse.Data>items = new ArrayList<>();
    /**
     * Keys are whole ratings as doubles, because onBindViewHolder looks them up with Math.ceil,
     * which returns a double.
     */
    public LinkedHashMap<Double,Integer> colorMap = new LinkedHashMap<>();
    public FragmentManager fragmentManager;

    public ReviewAdapter(Activity activity, FragmentManager fragmentManager, ArrayList<BranchReviewResponse.Data> data){
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        inflater = LayoutInflater.from(activity);
        items = data;
        initColorMap();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ReviewViewHolder holder, int position) {
        BranchReviewResponse.Data data = items.get(position);
        // Linked maps keep the media in server order. map drives the grid, mediaTypeMap and
        // thumbMap go to the viewer, and all three are local so a recycled row never shows another
        // review's media.
        final HashMap<String,String>map = new LinkedHashMap<>();
        final HashMap<String,String>mediaTypeMap = new LinkedHashMap<>();
        final HashMap<String,String>thumbMap = new LinkedHashMap<>();
        for(BranchReviewResponse.Media media:data.getMedia()){
            // Type "0" is shown in the grid by its image URL. Type "1" is shown by its thumbnail
            // URL and is skipped when that thumbnail is already in the grid, so a repeated
            // thumbnail appears once.
            if(media.getType().equalsIgnoreCase("0")){
                map.put(media.getImageurl(),"Image");
                mediaTypeMap.put(media.getImageurl(),"Image");
            }
            else if(media.getType().equalsIgnoreCase("1") && !map.containsKey(media.getThumburl())){
                map.put(media.getThumburl(),"Video");
                // For a video, thumbMap links its image URL to the thumbnail, so the viewer can
                // find the thumbnail from the key it receives.
                thumbMap.put(media.getImageurl(),media.getThumburl());
                mediaTypeMap.put(media.getImageurl(),"Video");
            }
        }
        holder.usernameText.setText(data.getUser().getFullname());
        Picasso.with(activity).load(data.getUser().getImage_url()).
                placeholder(R.drawable.placeholder).
                error(R.drawable.placeholder).into(holder.profileImage);
        // getOverall must parse as a float. A value that does not parse throws here, and there is
        // no catch around it.
        holder.ratingBar.setRating(Float.parseFloat(data.getOverall()));
        // Rounding up picks the color: a rating of 3.2 gives key 4.0 and the color stored under 4.
        // Any rating from 0 to 5 finds an entry.
        holder.ratingBar.setPressedBorderColor(colorMap.get(Math.ceil(holder.ratingBar.getRating())));
        holder.ratingBar.setPressedFillColor(colorMap.get(Math.ceil(holder.ratingBar.getRating())));
        holder.ratingBar.setBorderColor(colorMap.get(Math.ceil(holder.ratingBar.getRating())));
        holder.ratingBar.setFillColor(colorMap.get(Math.ceil(holder.ratingBar.getRating())));
        holder.userRatingText.setTextColor(colorMap.get(Math.ceil(holder.ratingBar.getRating())));
        holder.userRatingText.setText(data.getOverall());
        holder.reviewText.setText(data.getText());
        // Visibility is set both ways because rows are recycled, so an empty review hides the text
        // and a later non-empty one shows it again.
        if(holder.reviewText.getText().toString().equalsIgnoreCase(""))
            holder.reviewText.setVisibility(View.GONE);
        else
            holder.reviewText.setVisibility(View.VISIBLE);
        // If it is the first item in the list.
        if(position == 0){
            // The first row gets margins of 12 on three sides and 6 at the bottom, computed
            // through Utility.getValueOfPixel.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(Utility.getValueOfPixel(activity,12),
                    Utility.getValueOfPixel(activity,12),
                    Utility.getValueOfPixel(activity,12),
                    Utility.getValueOfPixel(activity,6));
            holder.parentLayout.setLayoutParams(params);
        }
        else{
            // Other rows get back the params captured when the holder was built. Without this, a
            // recycled first row would keep its extra margins.
            holder.parentLayout.setLayoutParams(holder.defaultParams);
        }
        MediaAdapter adapter = new MediaAdapter(activity, map);
        adapter.setOnMediaClickListener(new MediaAdapter.OnMediaClickListener() {
            @Override
            public void onMediaClick(int index) {
                // The transaction is added to the back stack, so pressing back returns from the
                // viewer to the reviews.
                FragmentTransaction transactionFrag = fragmentManager.beginTransaction();
                transactionFrag.addToBackStack("BranchReviewFragment");
                transactionFrag.replace(R.id.frameLayout, MediaViewerFragment.newInstance(mediaTypeMap,thumbMap,index));
                transactionFrag.commit();
            }
        });
        holder.mediaList.setAdapter(adapter);
        // The parsed time is moved forward five hours, and only the date part is printed, such as
        // "Jan 5, 2021". A stamp that does not match the input pattern hides the date rather than
        // showing a wrong one.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd h:mm:ss", Locale.US);
        SimpleDateFormat newFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        try {
            Date date = format.parse(data.getDated());
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.HOUR,5);
            holder.dateText.setVisibility(View.VISIBLE);
            holder.dateText.setText(newFormat.format(cal.getTime()));
        } catch (ParseException e) {
            holder.dateText.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.adapter_review_list, parent, false);
        ReviewViewHolder holder = new ReviewViewHolder(view);
        return holder;
    }

    public final void initColorMap() {
        colorMap.put(0D, 0xFFC8403B);
        colorMap.put(1D,0xFFC8403B);
        colorMap.put(2D, 0xFFEA8045);
        colorMap.put(3D, 0xFFF3B64F);
        colorMap.put(4D, 0xFFA9C24F);
        colorMap.put(5D, 0xFF749E3C);
    }

    public class ReviewViewHolder extends RecyclerView.ViewHolder{
        public TextView usernameText, userRatingText, reviewText,dateText;
        public CircleImageView profileImage;
        public SimpleRatingBar ratingBar;
        public RecyclerView mediaList;
        public LinearLayout parentLayout;
        /**
         * Captured once from the inflated row, before onBindViewHolder can replace it, so it
         * always holds the layout's own margins.
         */
        private ViewGroup.LayoutParams defaultParams;
        public ReviewViewHolder(View itemView) {
            super(itemView);
            usernameText = (TextView)itemView.findViewById(R.id.text_username);
            userRatingText = (TextView)itemView.findViewById(R.id.text_user_rating);
            reviewText = (TextView)itemView.findViewById(R.id.text_user_review);
            dateText = (TextView)itemView.findViewById(R.id.text_date);
            profileImage = (CircleImageView)itemView.findViewById(R.id.profile_pic);
            ratingBar = (SimpleRatingBar)itemView.findViewById(R.id.rating_user);
            mediaList = (RecyclerView)itemView.findViewById(R.id.user_upload_recyclerView);
            parentLayout = (LinearLayout)itemView.findViewById(R.id.parent_layout);
            defaultParams = parentLayout.getLayoutParams();
            mediaList.setHasFixedSize(true);
            // Four thumbnails per row. Nested scrolling is turned off so the outer list does the
            // scrolling.
            mediaList.setLayoutManager(new GridLayoutManager(activity,4));
            mediaList.setNestedScrollingEnabled(false);
        }
    }
}
