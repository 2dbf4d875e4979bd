/*
 * Shows a paged list of restaurants for one category. onCreate reads the category id, request kind
 * and name from the arguments. onCreateView binds the views, sends the first request through
 * RemoteApiClient and shows a blocking progress dialog. callBack passes each successful page to a
 * parser, which appends its rows to the restaurants list that the adapter also holds, removes
 * duplicate ids and either asks for more rows or refreshes the list. Scrolling near the bottom
 * requests the next page. Row taps replace the frameLayout container with a menu, detail or branch
 * screen and push it onto the back stack.
 */
package com.tordelio.eatmubarak.api;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.helper.EventBus_Poster;
import com.tordelio.eatmubarak.helper.EventBus_Singleton;
import com.tordelio.eatmubarak.models.category.RestaurantDetail;
import com.tordelio.eatmubarak.models.category.RestaurantResponse;
import com.tordelio.eatmubarak.parsers.RestaurantResponseParser;
import com.tordelio.eatmubarak.utilities.Analytics;
import com.tordelio.eatmubarak.utilities.Constant;
import com.tordelio.eatmubarak.utilities.CustomScrollView;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.Utility;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 */
public class CategoryRestaurantFragment extends Fragment implements RestaurantListAdapter2.RestaurantClickListener, RemoteApiClient.ResponseCallback, CustomScrollView.ScrollViewListener, View.OnClickListener {

    /**
     * Argument keys are instance fields, so newInstance writes with the new fragment's values and
     * onCreate reads back with the same ones.
     */
    public String categoryIdKey = "CAT_ID";
    public String forWhatKey = "FOR_WHAT";
    public String categoryNameKey = "CAT_NAME";

    public View rootView;
    public LinearLayout errorLayout = null;
    public int categoryId;
    /**
     * Selects the request kind: 2 by area, 1 by radius, 0 by bounds with the city code; any other
     * value sends no request at all.
     */
    public int forWhat = 0;
    public RemoteApiClient api;
    public RestaurantListAdapter2 adapter;
    /**
     * Paging guard with inverted sense: false lets the scroll listener request a page, true blocks
     * it. It starts true, so no scroll paging happens before the first response arrives.
     */
    public boolean canLoadMore = true;
    public int pageSize = 40;
    /**
     * Advanced by pageSize on every successful page, whatever number of rows the page actually
     * held.
     */
    public int offset = 0;
    public AVLoadingIndicatorView loadingIndicator;

    /**
     * The same list object is handed to the adapter in bindViews, so appending here and calling
     * notifyDataSetChanged is how new rows reach the screen.
     */
    public ArrayList<RestaurantDetail> restaurants = new ArrayList<>();
    public KProgressHUD progressDialog;

    public CategoryRestaurantFragment() {
        new ArrayList<>();
    }

    /**
     * Packs the arguments so onCreate can read them, including after the system recreates the
     * fragment from its saved arguments.
     */
    public static CategoryRestaurantFragment newInstance(int categoryId, int forWhat, String categoryName){
        CategoryRestaurantFragment fragment = new CategoryRestaurantFragment();
        Bundle bundle = new Bundle(2);
        bundle.putInt(fragment.categoryIdKey, categoryId);
        bundle.putInt(fragment.forWhatKey, forWhat);
        bundle.putString(fragment.categoryNameKey, categoryName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be built through
        // newInstance.
        Analytics.sendGoogleAnalytics("All "+ getArguments().getString(categoryNameKey));
        categoryId = getArguments().getInt(categoryIdKey);
        forWhat = getArguments().getInt(forWhatKey);
        // The assignment inside the call also stores the category name in Constant.CATEGORY_LIST,
        // which onCreateView and bindViews later use as the title, so this must run before the
        // view is created.
        Analytics.sendMixPanelListData("Category List View", Constant.CATEGORY_LIST = getArguments().getString(categoryNameKey));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_restaurant_list, container, false);
        Utility.setTitleBar(Constant.CATEGORY_LIST, false);
        EventBus_Singleton.getInstance().post(new EventBus_Poster("ToolBarGone"));
        // Must run before setLoadingVisible and before any callBack, because it assigns
        // loadingIndicator and adapter.
        bindViews();
        errorLayout = rootView.findViewById(R.id.layout_error);
        api = new RemoteApiClient();
        api.setListener(this);
        // First page: the area request passes a literal 0 as offset, while the other kinds pass
        // offset, which is also still 0 here.
        if (forWhat == 2) {
            api.fetchRestaurantsByArea(Global.LATITUDE, Global.LONGITUDE, Global.DISTANCE, (int) categoryId, 0, pageSize);
        } else if (forWhat == 1) {
            api.fetchRestaurantsWithRadius(Global.LATITUDE, Global.LONGITUDE, (int) categoryId, Global.DISTANCE, 1, offset, pageSize);
        } else if (forWhat == 0) {
            api.fetchRestaurantsByBounds(categoryId, Global.CITY_CODE, offset, pageSize);
        }
        setLoadingVisible(false);
        // Each callBack branch dismisses this dialog, except when parseRestaurants chains a
        // further request; then it stays up until that chain stops.
        progressDialog = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        progressDialog.show();
        return rootView;
    }

    @Override
    public void callBack(int i, final Object data) {

        if (getActivity() == null) {
            return;
        }
        switch (i) {
            // restaurant list results
            case 2:
            case 3:
                try {
                    final RestaurantResponse response = (RestaurantResponse) data;
                    // The status is compared as the string "200", case-insensitively.
                    if (response.getResponse().getStatus().equalsIgnoreCase("200")) {
                        Gson gson = new Gson();
                        JsonElement element = gson.toJsonTree(response.getResponse().getData());
                            // Re-enables scroll paging and moves the window forward: after the
                            // first page offset is 40, so the next request asks for rows 40 to 79.
                            canLoadMore = false;
                            offset += pageSize;
                            parseRestaurants(element);
                    } else {
                        // On a non-200 status, rows already shown stay and are refreshed. With
                        // none, the error layout is shown instead.
                        if (restaurants.size() > 0) {
                            progressDialog.dismiss();
                            adapter.notifyDataSetChanged();
                            setLoadingVisible(false);
                        } else {
                            progressDialog.dismiss();
                            errorLayout.setVisibility(View.VISIBLE);
                            setLoadingVisible(false);
                        }
                    }

                } catch (Exception e) {
                    setLoadingVisible(false);
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
                break;

            // request failed, data holds the error message
            case 0:
                try {
                    progressDialog.dismiss();
                    // offset is left unchanged, so re-enabling paging lets the next scroll retry
                    // the same page.
                    canLoadMore = false;
                    setLoadingVisible(false);
                    Toast.makeText(getActivity(), (String) data, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    setLoadingVisible(false);
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Setting the flag to true before loadNextPage stops later scroll events from sending
        // duplicate requests until callBack resets it.
        if (!canLoadMore) {
            // We take the last son in the scrollview
            View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
            // diff is the distance from the visible bottom to the end of the content: a child
            // bottom of 3000 with height 1000 and scrollY 1950 gives 50, under the threshold, so a
            // page is loaded.
            int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

            // close to the bottom: load the next page
            if (diff < Utility.getValueOfPixel(getActivity(), 100)) {
                canLoadMore = true;
                loadNextPage();
            }
        }
    }

    @Override
    public void onClick(View view) {
        FragmentTransaction transaction = null;
        switch (view.getId()) {
            case R.id.btn_back:
                getActivity().onBackPressed();
                break;
            case R.id.btn_search:
                // Opens search over this list on the back stack, so pressing back returns here.
                transaction = getFragmentManager().beginTransaction();
                transaction.addToBackStack("RestaurantListFragment");
                transaction.replace(R.id.frameLayout, new RestaurantSearchFragment());
                transaction.commit();
                break;
        }
    }

    /**
     * Repeats the first load's three request kinds at the current offset and shows the bottom
     * loading indicator instead of the dialog.
     */
    public void loadNextPage() {
        if (forWhat == 2) {
            api.fetchRestaurantsByArea(Global.LATITUDE, Global.LONGITUDE, Global.DISTANCE, (int) categoryId, offset, pageSize);
        } else if (forWhat == 1) {
            api.fetchRestaurantsWithRadius(Global.LATITUDE, Global.LONGITUDE, categoryId, Global.DISTANCE, 1, offset, pageSize);
        } else if (forWhat == 0) {
            api.fetchRestaurantsByBounds(categoryId, Global.CITY_CODE, offset, pageSize);
        }
        setLoadingVisible(true);
    }

    public final void setLoadingVisible(boolean use) {
        if (use) {
            this.loadingIndicator.setVisibility(View.VISIBLE);
        } else {
            this.loadingIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Nested scrolling is turned off so the RecyclerView moves with the outer CustomScrollView,
     * whose listener drives paging.
     */
    public final void bindViews() {
        CustomScrollView scrollView = (CustomScrollView) rootView.findViewById(R.id.scrollView);
        loadingIndicator = rootView.findViewById(R.id.progress_loading);
        scrollView.setScrollViewListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        RecyclerView restaurantRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        restaurantRecyclerView.setLayoutManager(layoutManager);
        restaurantRecyclerView.setNestedScrollingEnabled(false);
        adapter = new RestaurantListAdapter2(getActivity(), restaurants);
        adapter.setListener(this);
        restaurantRecyclerView.setAdapter(adapter);

        TextView title = (TextView) rootView.findViewById(R.id.main_title);
        ImageView btnBack = (ImageView) rootView.findViewById(R.id.btn_back);
        ImageView btnSearch = (ImageView) rootView.findViewById(R.id.btn_search);

        title.setText(Constant.CATEGORY_LIST);
        btnBack.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
    }

    @Override
    public void onOrderClick(RestaurantDetail detail, int pos) {
        // Ordering requires a non-empty session; a plain item tap in onItemClick has no such
        // check.
        if (!TextUtils.isEmpty(Global.SESSION)) {
            this.openRestaurant(detail, pos);
        } else {
            Toast.makeText(getActivity(), "Please login first.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(RestaurantDetail detail, int pos) {
        this.openRestaurant(detail, pos);
    }

    @Override
    public void onOutletClick(RestaurantDetail detail) {
        MultiBranchFragment branchFragment = MultiBranchFragment.newInstance(detail);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.addToBackStack("RestaurantListFragment");
        transaction.replace(R.id.frameLayout, branchFragment);
        transaction.commit();
    }

    /**
     * Utility.isRestaurantOpen picks the menu screen, or else the detail screen for branch pos.
     * That branch index must be valid within getRestaurantBranches().
     */
    public final void openRestaurant(RestaurantDetail detail, int pos) {
        if (Utility.isRestaurantOpen(detail, pos)){
            HashMap<String, String> map = Utility.getRestaurantDetailMap(detail, pos);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.addToBackStack("RestaurantListFragment");
            transaction.replace(R.id.frameLayout, RestaurantMenuFragment.newInstance(detail, pos, map));
            transaction.commit();
        } else {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.addToBackStack("RestaurantListFragment");
            transaction.replace(R.id.frameLayout, RestaurantDetailFragment.newInstance(detail.getRestaurantBranches().get(pos).getId()));
            transaction.commit();
        }
    }

    /**
     * Keeps the first entry for each id. Later ones are collected and then removed with removeAll,
     * which matches by equals. Example: ids A, B, A leave A, B.
     */
    public final void removeDuplicateRestaurants(ArrayList<RestaurantDetail> details) {
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<RestaurantDetail> removeDetails = new ArrayList<>();
        for(RestaurantDetail detail: details) {
            if (!ids.contains(detail.getId())) {
                ids.add(detail.getId());
            } else {
                removeDetails.add(detail);
            }
        }
        details.removeAll(removeDetails);
    }

    /**
     * The parser's callback hops to the UI thread before touching the list or adapter, and returns
     * early if the fragment is detached.
     */
    public final void parseRestaurants(JsonElement element) {
        RestaurantResponseParser parser = new RestaurantResponseParser();
        parser.setCallBackListener(new RestaurantResponseParser.CallBackListener() {
            @Override
            public void onParse(final ArrayList<RestaurantDetail> restaurants) {
                if (getActivity() == null) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int previousSize = CategoryRestaurantFragment.this.restaurants.size();
                        CategoryRestaurantFragment.this.restaurants.addAll(restaurants);
                        removeDuplicateRestaurants(CategoryRestaurantFragment.this.restaurants);
                        // too few results: fetch more within the radius while pages still add rows
                        if (CategoryRestaurantFragment.this.restaurants.size() < 6
                                && CategoryRestaurantFragment.this.restaurants.size() > previousSize) {
                            api.fetchRestaurantsWithRadius(Global.LATITUDE, Global.LONGITUDE, (int) categoryId, Global.DISTANCE, 1, offset, pageSize);
                        } else {
                            progressDialog.dismiss();
                            adapter.notifyDataSetChanged();
                            setLoadingVisible(false);
                        }
                    }
                });
            }
        });
        // Parses the data against the device position held in Global.LATITUDE and
        // Global.LONGITUDE.
        parser.geoFenceParser(element, new LatLng(Global.LATITUDE, Global.LONGITUDE));
    }
}
