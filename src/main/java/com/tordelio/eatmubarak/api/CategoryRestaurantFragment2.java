/*
 * Shows one category's nearby restaurants as a three-column grid and, when categoryId is 11, a
 * horizontal promo strip above it. onCreate reads the arguments set by newInstance, so it must run
 * before onCreateView, which reads categoryData. Grid pages come through RemoteApiClient into
 * callBack, then parseRestaurants, which collects them in pendingList and keeps fetching until
 * enough open restaurants exist. mergeRestaurants then writes the result into
 * Global.RESTAURANT_RESPONSE under categoryPosition, and populateFromCache builds the grid from
 * it. Cache, offsets and flags live in Global maps and sets, so a new fragment for the same
 * position draws from them instead of refetching. Promo pages follow a parallel path:
 * fetchRestaurantsWithRadius, callBack, fetchPromoRestaurants, showPromoList, and scrolling near
 * the strip's end requests the next page.
 */
package com.tordelio.eatmubarak.api;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.category.CategoryResponse;
import com.tordelio.eatmubarak.models.category.RestaurantDetail;
import com.tordelio.eatmubarak.models.category.RestaurantResponse;
import com.tordelio.eatmubarak.parsers.RestaurantResponseParser;
import com.tordelio.eatmubarak.utilities.Analytics;
import com.tordelio.eatmubarak.utilities.Constant;
import com.tordelio.eatmubarak.utilities.CustomHorizontalScrollView;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.Utility;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

/**
 * The fragment is its own listener for API results, card clicks, grid and promo item clicks, card
 * touches and promo scrolling.
 */
public class CategoryRestaurantFragment2 extends Fragment implements RemoteApiClient.ResponseCallback, View.OnClickListener,
        RestaurantListAdapter.OnItemClickListener, View.OnTouchListener, PromoRestaurantAdapter.OnRestaurantClickListener, CustomHorizontalScrollView.ScrollViewListener {

    public TextView promoTitle, promoDescription;
    public int categoryPosition, categoryId;
    public RelativeLayout cardAll, cardDelivery, cardRandom, cardAmazing;
    public RecyclerView randomList;
    public AVLoadingIndicatorView loginProgress, loadingMoreIndicator, loadingPromo;
    public RestaurantListAdapter restaurantAdapter;
    public LinearLayout errorLayout, moreLayout;

    public RemoteApiClient presenter;
    /**
     * The five status buckets are rebuilt by each sortRestaurantsByStatus call. pendingList
     * gathers parsed pages not yet merged into the cache and is emptied by mergeRestaurants.
     */
    public ArrayList<RestaurantDetail> pendingList = new ArrayList<>(), openList = new ArrayList<>(), openAtList = new ArrayList<>(),
            tempList = new ArrayList<>(), closedList = new ArrayList<>(), notLiveList = new ArrayList<>();

    public CategoryResponse.Data categoryData;
    /**
     * Instance fields, so newInstance reads the keys from the fragment it creates and onCreate
     * reads the same values back.
     */
    public String positionArgKey = "POSITION", categoryArgKey = "CATEGORY";
    public RelativeLayout parentLayout;

    /**
     * callBack adds pageSize to loadedCount after each successful page, so loadedCount is the
     * offset sent with the next fetch. For example 0, then 100, then 200.
     */
    public int pageSize = 100; //Default Restaurants List Size Pagination
    public int loadedCount = 0;
    public ImageView promoImage;
    public CustomHorizontalScrollView promoScrollView;
    public RecyclerView promoList;
    public PromoRestaurantAdapter promoAdapter;
    /**
     * promoOffset grows by promoPageSize (40) after each successful promo page and is the offset
     * for the next promo request.
     */
    public int promoPageSize = 40;
    public int promoOffset = 0;
    /**
     * Starts true so scrolling cannot request a promo page until callBack has handled a promo
     * result or an error, which sets it to false.
     */
    public boolean isLoadingMore = true;


    /**
     * A category with no cache entry has its stored offset seeded to 0 and its first page
     * requested with the loading spinner shown. Otherwise the view is rebuilt from cache. The
     * promo list is shared through Global, so it is only fetched when it is still empty.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_swipe, container, false);
        bindViews(view);
        loadedCount = 0; promoOffset = 0;
        presenter = new RemoteApiClient();
        presenter.setListener(this);
        // categoryData comes from onCreate, and a non-numeric id would make parseInt throw here.
        categoryId = Integer.parseInt(categoryData.getId());
        // This tests containsKey, not for a non-null value: a key mapped to null means the
        // category was already tried and came back empty. populateFromCache then shows the error
        // layout instead of fetching again.
        if (!Global.RESTAURANT_RESPONSE.containsKey(categoryPosition)) {
            Global.DATA_RESPONSE_QUANTITY.put(categoryPosition, 0);
            presenter.fetchNearbyRestaurants(Global.LATITUDE, Global.LONGITUDE, Global.DISTANCE, categoryId, loadedCount, pageSize);
            setContentLoading(true);
        } else {
            populateFromCache();
        }
        if (categoryId == 11 && Global.PROMO_RESTAURANT_LIST.size() == 0)
            presenter.fetchRestaurantsWithRadius(Global.LATITUDE, Global.LONGITUDE, categoryId, Global.DISTANCE, 1, promoOffset, promoPageSize);
        return view;
    }

    /**
     * Keeps the first restaurant with each id and drops later ones. For example ids A, B, A, C, B
     * become A, B, C. The extra entries are gathered first and removed in one removeAll after the
     * loop, so the list is never changed while the for-each loop walks it.
     */
    public final void removeDuplicates(ArrayList<RestaurantDetail> duplicateList) {
        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<RestaurantDetail> toRemove = new ArrayList<>();
        for (RestaurantDetail detail : duplicateList) {
            if (ids.contains(detail.getId())) {
                toRemove.add(detail);
            } else
                ids.add(detail.getId());
        }
        duplicateList.removeAll(toRemove);
    }

    /**
     * Decides how much of the cached list to show and builds the grid adapter. It is called from
     * onCreateView, mergeRestaurants and callBack. It does nothing while the category has no cache
     * key or the fragment is detached.
     */
    public final void populateFromCache() {
        if (!Global.RESTAURANT_RESPONSE.containsKey(categoryPosition) || getActivity() == null) {
            return;
        }
        // A null entry is the marker callBack leaves when the category ended with no results.
        if (Global.RESTAURANT_RESPONSE.get(categoryPosition) == null) {
            setContentLoading(false);
            parentLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            // Restores the paging offset so the next fetch continues after the pages already
            // cached.
            loadedCount = Global.DATA_RESPONSE_QUANTITY.get(categoryPosition);
            // The promo header's title, description, icon and contact number come from the deals
            // tab of the shared category response, when one exists.
            if (categoryId == 11 && Global.CATEGORY_RESPONSE != null && getContext() != null && Global.CATEGORY_RESPONSE.getResponse().getDeals_tab() != null) {
                if (!TextUtils.isEmpty(Global.CATEGORY_RESPONSE.getResponse().getDeals_tab().getEm_uan())) {
                    Utility.initContactNumber(getContext(), Global.CATEGORY_RESPONSE.getResponse().getDeals_tab().getEm_uan());
                }
                if (Global.CATEGORY_RESPONSE.getResponse().getDeals_tab().getIcon_url() != null) {
                    Glide.with(getContext()).load(Global.CATEGORY_RESPONSE.getResponse().getDeals_tab().getIcon_url()).into(promoImage);
                }
                promoTitle.setText(Global.CATEGORY_RESPONSE.getResponse().getDeals_tab().getTitle());
                promoDescription.setText(Global.CATEGORY_RESPONSE.getResponse().getDeals_tab().getDescr());
            }
            // Both cards start hidden. cardAmazing is shown again further down only when the promo
            // list is already filled.
            cardAmazing.setVisibility(View.GONE);
            cardAll.setVisibility(View.GONE);
            ArrayList<RestaurantDetail> filteredList = new ArrayList<>();
            sortRestaurantsByStatus(Global.RESTAURANT_RESPONSE.get(categoryPosition));
            ArrayList<RestaurantDetail> currentList = getAllRestaurants();
            // With fewer than 10 restaurants in total, everything fits, so the "more" button is
            // hidden.
            if (Global.RESTAURANT_RESPONSE.get(categoryPosition).size() < 10) {
                filteredList.addAll(currentList);
                moreLayout.setVisibility(View.GONE);
            } else if (Global.DATA_RESPONSE_ENDED.contains(categoryPosition)) {
                if (Global.DATA_RESPONSE_MORE.contains(categoryPosition)) {
                    filteredList.addAll(currentList);
                    moreLayout.setVisibility(View.GONE);
                } else {
                    // Preview of nine items until "more" is tapped
                    for (int i = 0; i < 9; i++) {
                        filteredList.add(currentList.get(i));
                    }
                }
            } else {
                // Paging is still open and "more" was not tapped: the nine-item preview needs more
                // than nine open restaurants. With nine or fewer, the next page is fetched and the
                // method returns with the spinner still showing. mergeRestaurants calls this
                // method again once enough have arrived.
                if (!Global.DATA_RESPONSE_MORE.contains(categoryPosition)) {
                    if (openList.size() <= 9) {
                        presenter.fetchNearbyRestaurants(Global.LATITUDE, Global.LONGITUDE, Global.DISTANCE, categoryId, loadedCount, pageSize);
                        setContentLoading(true);
                        return;
                    }
                    for (int i = 0; i < 9; i++) {
                        filteredList.add(openList.get(i));
                    }
                } else {
                    // Keep full rows of the three-column grid
                    for (int i = 0; i < openList.size() - (openList.size() % 3); i++) {
                        filteredList.add(openList.get(i));
                    }
                }
            }
            restaurantAdapter = new RestaurantListAdapter(getActivity(), filteredList);
            restaurantAdapter.setOnItemClickListener(this);
            randomList.setHasFixedSize(true);
            // Three columns to match the full-row trimming above. Nested scrolling is off so the
            // grid scrolls with its parent layout.
            randomList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            randomList.setAdapter(restaurantAdapter);
            randomList.setNestedScrollingEnabled(false);
            randomList.setFocusable(false);
            if (categoryId == 11 && Global.PROMO_RESTAURANT_LIST.size() != 0) {
                promoAdapter = new PromoRestaurantAdapter(Global.PROMO_RESTAURANT_LIST);
                promoAdapter.setListener(this);
                promoList.setAdapter(promoAdapter);
                // Posted with a short delay so the scroll to the left edge runs after the new
                // adapter has been laid out.
                promoScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        promoScrollView.fullScroll(View.FOCUS_LEFT);
                    }
                }, 10L);
                cardAmazing.setVisibility(View.VISIBLE);
                // After 100 ms cardAmazing has a measured height. cardRandom is then pushed below
                // it with a 12-unit gap converted by Utility.getValueOfPixel.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardRandom.getLayoutParams();
                        params.topMargin = cardAmazing.getHeight() + Utility.getValueOfPixel(getContext(), 12);
                        cardRandom.setLayoutParams(params);
                    }
                }, 100L);
            }
            errorLayout.setVisibility(View.GONE);
            setContentLoading(false);
        }
    }

    @Override
    public void onScrollChanged(CustomHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (!isLoadingMore) {
            View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
            int diff = (view.getRight() - (scrollView.getWidth() + scrollView.getScrollX()));
            if (diff < Utility.getValueOfPixel(getActivity(), 80)) {
                isLoadingMore = true;
                presenter.fetchRestaurantsWithRadius(Global.LATITUDE, Global.LONGITUDE, categoryId, Global.DISTANCE, 1, promoOffset, promoPageSize);
                setPromoLoading(true);
            }
        }
    }

    /**
     * Attaches an adapter over the shared promo list each time. The card is only revealed, with a
     * slide animation and a cardRandom margin animation, the first time, while it is still GONE.
     */
    public final void showPromoList() {
        if (Global.PROMO_RESTAURANT_LIST.size() > 0 && categoryId == 11) {
            promoAdapter = new PromoRestaurantAdapter(Global.PROMO_RESTAURANT_LIST);
            promoAdapter.setListener(this);
            promoList.setAdapter(promoAdapter);
            final Animation slideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.animate_slide_top);
            if (cardAmazing.getVisibility() == View.GONE) {
                promoScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        promoScrollView.fullScroll(View.FOCUS_LEFT);
                    }
                }, 10L);
                cardAmazing.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Read inside the 100 ms delay so the card, just made visible, has been
                        // measured.
                        final int topMargin = cardAmazing.getHeight();
                        cardAmazing.startAnimation(slideAnimation);
                        animateTopMargin(topMargin);
                    }
                }, 100L);
            }
        }
    }

    /**
     * Animates cardRandom's top margin from 0 up to the card height plus a 12-unit gap over 200
     * ms. applyTransformation gets interpolatedTime from 0 to 1 on each frame. For example, with
     * an offset of 300 the margin is 150 halfway through.
     */
    public final void animateTopMargin(final int topMargin) {
        final int offset = topMargin + Utility.getValueOfPixel(getContext(), 12);
        Animation animation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardRandom.getLayoutParams();
                params.topMargin = (int) (offset * interpolatedTime);
                cardRandom.setLayoutParams(params);
            }
        };

        animation.setDuration(200);
        cardRandom.startAnimation(animation);

    }

    /**
     * Buckets each restaurant by the status of its first branch, so every restaurant needs at
     * least one branch or get(0) throws. The lists are replaced, not cleared, so earlier results
     * are dropped. A status outside the five cases puts the restaurant in no bucket.
     */
    public final void sortRestaurantsByStatus(ArrayList<RestaurantDetail> restaurantList) {
        openList = new ArrayList<>();
        openAtList = new ArrayList<>();
        tempList = new ArrayList<>();
        closedList = new ArrayList<>();
        notLiveList = new ArrayList<>();
        for (RestaurantDetail detail : restaurantList) {
            Constant.Status status = Utility.getRestaurantStatus(detail.getRestaurantBranches().get(0));
            switch (status) {
                case OPEN:
                    openList.add(detail);
                    break;
                case CLOSED:
                    closedList.add(detail);
                    break;
                case TEMP:
                    tempList.add(detail);
                    break;
                case OPEN_AT:
                    openAtList.add(detail);
                    break;
                case NOT_LIVE:
                    notLiveList.add(detail);
                    break;
            }

        }
    }

    /**
     * The category data is stored with putSerializable, and the position is stored next to it.
     * onCreate reads both back.
     */
    public static CategoryRestaurantFragment2 newInstance(CategoryResponse.Data data, int position) {
        CategoryRestaurantFragment2 fragment = new CategoryRestaurantFragment2();
        Bundle args = new Bundle();
        args.putInt(fragment.positionArgKey, position);
        args.putSerializable(fragment.categoryArgKey, data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * getArguments is only set when the fragment was built through newInstance. This method also
     * sends two analytics events with the category name.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryPosition = getArguments().getInt(positionArgKey);
        categoryData = (CategoryResponse.Data) getArguments().getSerializable(categoryArgKey);
        Analytics.sendGoogleAnalytics(categoryData.getName());
        Analytics.sendMixPanelListData("Category Main View", categoryData.getName());
    }

    /**
     * The order is open, open-at, temporarily closed, closed, not live. The nine-item preview in
     * populateFromCache therefore takes the open ones first.
     */
    public final ArrayList<RestaurantDetail> getAllRestaurants() {
        ArrayList<RestaurantDetail> allRestaurant = new ArrayList<>();
        allRestaurant.addAll(openList);
        allRestaurant.addAll(openAtList);
        allRestaurant.addAll(tempList);
        allRestaurant.addAll(closedList);
        allRestaurant.addAll(notLiveList);
        return allRestaurant;
    }

    /**
     * Needs categoryData to be set, because the labels and the icon come from it. The 0 passed to
     * LinearLayoutManager is the horizontal orientation used by the promo strip. The delivery card
     * is always hidden here, and Picasso's resize(70, 0) keeps the icon's aspect ratio.
     */
    public final void bindViews(View view) {
        promoScrollView = (CustomHorizontalScrollView) view.findViewById(R.id.promoScrollView);
        promoTitle = (TextView) view.findViewById(R.id.text_promo_title);
        promoDescription = (TextView) view.findViewById(R.id.text_promo_desc);
        cardDelivery = (RelativeLayout) view.findViewById(R.id.card_delivery);
        cardAmazing = (RelativeLayout) view.findViewById(R.id.card_amazing);
        cardAll = (RelativeLayout) view.findViewById(R.id.card_all);
        cardRandom = (RelativeLayout) view.findViewById(R.id.card_random);
        randomList = (RecyclerView) view.findViewById(R.id.list_random);
        promoList = (RecyclerView) view.findViewById(R.id.list_promo);
        promoImage = (ImageView) view.findViewById(R.id.image_promo);
        ImageView imageView = (ImageView) view.findViewById(R.id.logo_category);
        loginProgress = (AVLoadingIndicatorView) view.findViewById(R.id.login_progress);
        loadingMoreIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.loading_more);
        loadingPromo = (AVLoadingIndicatorView) view.findViewById(R.id.loading_promo);
        parentLayout = (RelativeLayout) view.findViewById(R.id.parent_layout);
        errorLayout = (LinearLayout) view.findViewById(R.id.layout_error);
        moreLayout = (LinearLayout) view.findViewById(R.id.layout_more);
        TextView textCheckOut = (TextView) view.findViewById(R.id.text_check_out);
        TextView textAllDelivery = (TextView) view.findViewById(R.id.text_all_delivery);
        TextView cityLabel = (TextView) view.findViewById(R.id.city_name);
        TextView categoryLabel = (TextView) view.findViewById(R.id.text_head);
        promoScrollView.setScrollViewListener(this);
        promoList.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        promoList.setNestedScrollingEnabled(false);
        promoList.setFocusable(false);
        moreLayout.setOnClickListener(this);

        cardDelivery.setOnClickListener(this);
        cardAll.setOnClickListener(this);
        cardAmazing.setOnClickListener(this);
        cardDelivery.setOnTouchListener(this);
        cardAll.setOnTouchListener(this);
        cardDelivery.setVisibility(View.GONE);
        categoryLabel.setText(categoryData.getDetail_text());
        textCheckOut.setText(TextUtils.concat("Check out all ", categoryData.getName()));
        textAllDelivery.setText(TextUtils.concat("Show all - ", categoryData.getName()));
        cityLabel.setText(Global.CITY_NAME);
        Picasso.with(getActivity()).load(categoryData.getIconURL()).resize(70, 0).into(imageView);
    }

    public final void setPromoLoading(boolean flag) {
        loadingPromo.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * Parses one page and chooses between fetching again and merging. Fewer than 10 open
     * restaurants, or a page with fewer than 3 items, leads to another fetch. Without an adapter,
     * or with at least 3 more open restaurants than the grid shows, the pending results are
     * merged. For example, a grid of 9 with 11 open gives 2, so another page is fetched. Paging
     * stops when callBack sees a non-200 status.
     */
    public final void parseRestaurants(final JsonElement data) {

        RestaurantResponseParser parser = new RestaurantResponseParser();
        parser.setCallBackListener(new RestaurantResponseParser.CallBackListener() {
            @Override
            public void onParse(final ArrayList<RestaurantDetail> result) {
                if (getActivity() == null) {
                    return;
                }
                // The work is posted to the UI thread because it touches views and the adapter.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pendingList.addAll(result);
                        removeDuplicates(pendingList);
                        ArrayList<RestaurantDetail> tempAll = new ArrayList<>();
                        // The buckets are built from cache plus pending results together, so the
                        // open count includes restaurants already shown.
                        if (Global.RESTAURANT_RESPONSE.containsKey(categoryPosition) && Global.RESTAURANT_RESPONSE.get(categoryPosition) != null) {
                            tempAll.addAll(Global.RESTAURANT_RESPONSE.get(categoryPosition));
                        }
                        tempAll.addAll(pendingList);
                        removeDuplicates(tempAll);
                        sortRestaurantsByStatus(tempAll);
                        if (openList.size() < 10) {
                            presenter.fetchNearbyRestaurants(Global.LATITUDE, Global.LONGITUDE, Global.DISTANCE, categoryId, loadedCount, pageSize);
                        } else {
                            if (((JsonArray) data).size() < 3) {
                                presenter.fetchNearbyRestaurants(Global.LATITUDE, Global.LONGITUDE, Global.DISTANCE, categoryId, loadedCount, pageSize);
                            } else {
                                if (restaurantAdapter == null || openList.size() - restaurantAdapter.getItemCount() >= 3) {
                                    mergeRestaurants(false);
                                } else {
                                    presenter.fetchNearbyRestaurants(Global.LATITUDE, Global.LONGITUDE, Global.DISTANCE, categoryId, loadedCount, pageSize);
                                }
                            }
                        }
                    }
                });
            }
        });
        parser.allParser(data);


    }

    /**
     * Request type 64 carries grid pages, 3 carries promo pages, and 0 carries an error message
     * string. Any exception while handling one hides the spinners, shows "more", clears
     * isLoadingMore and shows a generic toast.
     */
    @Override
    public void callBack(int requestType, Object responseObject) {
        if (getActivity() == null) {
            return;
        }
        try {
            switch (requestType) {
                case 64:
                    RestaurantResponse response = (RestaurantResponse) responseObject;
                    if (response.getResponse().getStatus().equalsIgnoreCase("200")) {
                        JsonElement data = new Gson().toJsonTree(response.getResponse().getData());
                        // Advanced before parsing, so any fetch that parseRestaurants starts
                        // continues at the next offset.
                        loadedCount += pageSize;
                        parseRestaurants(data);
                    } else {
                        // A non-200 status with results still pending means the end of the data,
                        // and those results are merged as final.
                        if (pendingList.size() > 0) {
                            mergeRestaurants(true);
                            return;
                        }
                        loadingMoreIndicator.setVisibility(View.GONE);
                        Global.DATA_RESPONSE_ENDED.add(categoryPosition);
                        // A null entry marks the category as tried with nothing found, so
                        // populateFromCache shows the error layout and later instances do not
                        // refetch.
                        if (!Global.RESTAURANT_RESPONSE.containsKey(categoryPosition)) {
                            Global.RESTAURANT_RESPONSE.put(categoryPosition, null);
                        }
                        // With a cache and an adapter already in place, the grid is refreshed with
                        // the full sorted list now that paging has ended.
                        if (Global.RESTAURANT_RESPONSE.get(categoryPosition) == null || restaurantAdapter == null) {
                            populateFromCache();
                        } else {
                            sortRestaurantsByStatus(Global.RESTAURANT_RESPONSE.get(categoryPosition));
                            restaurantAdapter.setRestaurants(getAllRestaurants());
                        }
                    }

                    break;
                case 3:
                    RestaurantResponse geofenceResponse = (RestaurantResponse) responseObject;
                    if (geofenceResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                        JsonElement data = new Gson().toJsonTree(geofenceResponse.getResponse().getData());
                        // Clearing isLoadingMore lets the next scroll near the end request the
                        // page at the advanced promoOffset.
                        isLoadingMore = false;
                        promoOffset += promoPageSize;
                        fetchPromoRestaurants(data);
                    } else {
                        // No further page: if the grid was drawn before the promo list came, the strip shows what the earlier pages found.
                        if (cardAmazing.getVisibility() == View.GONE && Global.RESTAURANT_RESPONSE.get(categoryPosition) != null)
                            showPromoList();
                        setPromoLoading(false);
                    }

                    break;
                // The error path: the "more" button comes back so the user can retry, and the
                // message in responseObject is shown.
                case 0:
                    loadingMoreIndicator.setVisibility(View.GONE);
                    moreLayout.setVisibility(View.VISIBLE);
                    isLoadingMore = false;
                    setPromoLoading(false);
                    Toast.makeText(getActivity(), (String) responseObject, Toast.LENGTH_SHORT).show();

                    break;
            }
        } catch (Exception e) {
            loadingMoreIndicator.setVisibility(View.GONE);
            moreLayout.setVisibility(View.VISIBLE);
            isLoadingMore = false;
            setPromoLoading(false);
            Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Visibility changes at once while the alpha animates. Setting an empty listener replaces any
     * listener left on the view's animator by an earlier call.
     */
    public final void setContentLoading(final boolean flag) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        parentLayout.setVisibility(flag ? View.GONE : View.VISIBLE);
        parentLayout.animate()
                .setDuration(shortAnimTime)
                .alpha(flag ? 0f : 1f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                });
        if (flag) {
            loginProgress.show();
        } else {
            loginProgress.hide();
        }
    }


    /**
     * Saves the offset, then stores pending results in the cache. On the first merge, the
     * pendingList object itself becomes the cache entry and populateFromCache builds the grid.
     * Later merges append and dedupe. When not ended, the grid gets full rows of open restaurants.
     * When ended, it gets everything.
     */
    public final void mergeRestaurants(boolean ended) {
        if (ended) {
            Global.DATA_RESPONSE_ENDED.add(categoryPosition);
        }
        Global.DATA_RESPONSE_QUANTITY.put(categoryPosition, loadedCount);
        if (!Global.RESTAURANT_RESPONSE.containsKey(categoryPosition) || Global.RESTAURANT_RESPONSE.get(categoryPosition) == null) {
            // Safe to store the list itself because pendingList is pointed at a new list further
            // down, so the cache keeps this one.
            Global.RESTAURANT_RESPONSE.put(categoryPosition, pendingList);
            populateFromCache();
        } else {
            Global.RESTAURANT_RESPONSE.get(categoryPosition).addAll(pendingList);
            removeDuplicates(Global.RESTAURANT_RESPONSE.get(categoryPosition));
            if (restaurantAdapter == null) {
                populateFromCache();
            }
            if (!ended) {
                ArrayList<RestaurantDetail> filteredList = new ArrayList<>();
                // openList here comes from the sort done by parseRestaurants or populateFromCache.
                // For example, 16 open restaurants give 15 items.
                for (int i = 0; i < openList.size() - (openList.size() % 3); i++) {
                    filteredList.add(openList.get(i));
                }
                restaurantAdapter.setRestaurants(filteredList);
            } else {
                restaurantAdapter.setRestaurants(getAllRestaurants());
            }
        }
        // A fresh list starts the next round of paging. The "more" button returns only while data
        // may remain.
        pendingList = new ArrayList<>();
        loadingMoreIndicator.setVisibility(View.GONE);
        if (!ended) {
            moreLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each card opens CategoryRestaurantFragment with 2, 1 or 0 as its second argument, after
     * setting Constant.CATEGORY_LIST. The "more" button records the tap in DATA_RESPONSE_MORE, so
     * cached renders show full lists. It then fetches the next page, or shows all cached
     * restaurants if paging has ended.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.card_delivery:
                Constant.CATEGORY_LIST = categoryData.getName();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("HomeFragment");
                transaction.add(R.id.frameLayout, CategoryRestaurantFragment.newInstance(categoryId, 2, categoryData.getName()));
                transaction.commit();
                break;
            case R.id.card_amazing:
                Constant.CATEGORY_LIST = "Amazing Delivery Deals!";
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("HomeFragment");
                transaction.add(R.id.frameLayout, CategoryRestaurantFragment.newInstance(categoryId, 1, "Amazing Delivery Deals!"));
                transaction.commit();
                break;
            case R.id.card_all:
                Constant.CATEGORY_LIST = categoryData.getName();
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("HomeFragment");
                transaction.add(R.id.frameLayout, CategoryRestaurantFragment.newInstance(categoryId, 0, categoryData.getName()));
                transaction.commit();
                break;
            case R.id.layout_more:
                Constant.CATEGORY_LIST = categoryData.getName();
                moreLayout.setVisibility(View.GONE);
                Global.DATA_RESPONSE_MORE.add(categoryPosition);
                if (!Global.DATA_RESPONSE_ENDED.contains(categoryPosition)) {
                    loadingMoreIndicator.setVisibility(View.VISIBLE);
                    presenter.fetchNearbyRestaurants(Global.LATITUDE, Global.LONGITUDE, Global.DISTANCE, categoryId, loadedCount, pageSize);
                } else {
                    sortRestaurantsByStatus(Global.RESTAURANT_RESPONSE.get(categoryPosition));
                    restaurantAdapter.setRestaurants(getAllRestaurants());
                }
                break;
        }
    }

    /**
     * Promo item taps open the menu when the restaurant is open, and otherwise the detail screen
     * for its first branch. commitAllowingStateLoss lets the transaction commit even after the
     * activity has saved its state.
     */
    @Override
    public void onRestaurantClick(RestaurantDetail restaurant) {
        if (Utility.isRestaurantOpen(restaurant, 0)) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack("HomeFragment");
            transaction.add(R.id.frameLayout, RestaurantMenuFragment.newInstance(restaurant, 0, Utility.getRestaurantDetailMap(restaurant, 0)));
            transaction.commitAllowingStateLoss();
        } else {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack("HomeFragment");
            transaction.add(R.id.frameLayout, RestaurantDetailFragment.newInstance(restaurant.getRestaurantBranches().get(0).getId()));
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Grid item taps with more than one branch open the branch chooser first. Otherwise the
     * handling matches onRestaurantClick.
     */
    @Override
    public void onItemClick(RestaurantDetail restaurant, float x, float y) {
        if (restaurant.getRestaurantBranches().size() > 1) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack("HomeFragment");
            transaction.add(R.id.frameLayout, MultiBranchFragment.newInstance(restaurant));
            transaction.commitAllowingStateLoss();
        } else if (Utility.isRestaurantOpen(restaurant, 0)) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack("HomeFragment");
            transaction.add(R.id.frameLayout, RestaurantMenuFragment.newInstance(restaurant, 0, Utility.getRestaurantDetailMap(restaurant, 0)));
            transaction.commitAllowingStateLoss();
        } else {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack("HomeFragment");
            transaction.add(R.id.frameLayout, RestaurantDetailFragment.newInstance(restaurant.getRestaurantBranches().get(0).getId()));
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Returning false leaves the event unconsumed, so the card's click listener still fires after
     * the touch animation.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Utility.animateTouchEvent(v, event);
        return false;
    }

    /**
     * Parses a promo page against the user's location, appends it to the shared promo list and
     * dedupes it. Below 6 entries, the next page is requested at once with the already-advanced
     * offset. Otherwise the strip is shown only once the grid cache holds data, and the promo
     * spinner is hidden.
     */
    public final void fetchPromoRestaurants(final JsonElement data) {
        RestaurantResponseParser parser = new RestaurantResponseParser();
        parser.setCallBackListener(new RestaurantResponseParser.CallBackListener() {
            @Override
            public void onParse(final ArrayList<RestaurantDetail> result) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Global.PROMO_RESTAURANT_LIST.addAll(result);
                        removeDuplicates(Global.PROMO_RESTAURANT_LIST);
                        if (Global.PROMO_RESTAURANT_LIST.size() < 6) {
                            presenter.fetchRestaurantsWithRadius(Global.LATITUDE, Global.LONGITUDE, categoryId, Global.DISTANCE, 1, promoOffset, promoPageSize);
                        } else {
                            if (Global.RESTAURANT_RESPONSE.containsKey(categoryPosition) && getActivity() != null
                                    && Global.RESTAURANT_RESPONSE.get(categoryPosition) != null) {
                                showPromoList();
                            }
                            setPromoLoading(false);
                        }
                    }
                });
            }
        });
        parser.geoFenceParser(data, new LatLng(Global.LATITUDE, Global.LONGITUDE));
    }

}
