/*
 * Supplies the splash offer banners to a LoopingPagerAdapter that always loops. Each page is an
 * offer image loaded with Picasso, with the placeholder shown while loading or on error. A tap on
 * the image passes the offer's index in the given list to the listener set with
 * setOfferClickListener.
 */
package com.tordelio.eatmubarak.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.squareup.picasso.Picasso;
import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.SplashOfferResponse;

import java.util.ArrayList;

/**
 * The offer banners of the splash offer dialog's looping pager; a tap reports the offer.
 */
public class SplashOfferAdapter extends LoopingPagerAdapter<SplashOfferResponse.Data> {

    public OfferClickListener listener;

    public SplashOfferAdapter(Context context, ArrayList<SplashOfferResponse.Data> offers) {
        // true makes the pager infinite for any list passed in, and callers cannot turn looping
        // off.
        super(context, offers, true);
    }

    @Override
    protected View inflateView(int viewType, ViewGroup container, int listPosition) {
        return LayoutInflater.from(context).inflate(R.layout.adapter_splash_offer, container, false);
    }

    @Override
    protected void bindView(View convertView, final int listPosition, int viewType) {
        ImageView offerImage = convertView.findViewById(R.id.image_offer);
        Picasso.with(context).load(itemList.get(listPosition).getImage_url()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(offerImage);
        offerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the image is tapped, not when it is bound, so a
                // listener set after the pages were bound still gets the clicks. With none set, a
                // tap does nothing.
                if (listener != null)
                    listener.onOfferClicked(listPosition);
            }
        });
    }

    public void setOfferClickListener(OfferClickListener listener) {
        this.listener = listener;
    }

    public interface OfferClickListener {
        void onOfferClicked(int position);
    }
}
