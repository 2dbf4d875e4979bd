/*
 * Supplies banner pages to a LoopingPagerAdapter, which does the looping and hands bindView the
 * index into the list it was given. Each page shows the promotion's title and loads its image with
 * Picasso. It falls back to the placeholder when there is no URL or the load fails.
 */
package com.tordelio.eatmubarak.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.squareup.picasso.Picasso;
import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.category.RestaurantDetail;

import java.util.ArrayList;

/**
 * The branch's promotions as banners in the menu header's looping pager: image and title.
 */
public class PromotionsAdapter extends LoopingPagerAdapter<RestaurantDetail.Promotions> {

    public PromotionsAdapter(Context context, ArrayList<RestaurantDetail.Promotions> promotions, boolean isInfinite) {
        // isInfinite is passed straight to the library, which decides whether the pages wrap
        // around.
        super(context, promotions, isInfinite);
    }

    @Override
    protected View inflateView(int viewType, ViewGroup container, int listPosition) {
        return LayoutInflater.from(context).inflate(R.layout.adapter_promotion_pager, container, false);
    }

    @Override
    protected void bindView(View convertView, int listPosition, int viewType) {
        RestaurantDetail.Promotions promotion = itemList.get(listPosition);
        ((TextView) convertView.findViewById(R.id.text_title)).setText(promotion.getTitle());
        if (!TextUtils.isEmpty(promotion.getImgUrl()))
            Picasso.with(context).load(promotion.getImgUrl()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
                    .into((ImageView) convertView.findViewById(R.id.image_promo));
        else {
            // A reused page may still have a load pending for an earlier banner. Cancelling it
            // stops that image from landing on this page after the placeholder is set.
            ImageView promoImage = convertView.findViewById(R.id.image_promo);
            Picasso.with(context).cancelRequest(promoImage);
            promoImage.setImageResource(R.drawable.placeholder);
        }
    }
}
