/*
 * Searches restaurants by typed text and pages through the results. Each keystroke reschedules a
 * search one second later. When it runs, it clears the results and builds a new RemoteApiClient
 * that becomes api. That client's replies and parsed pages are applied only while it is still api,
 * so results from an older query are dropped. Scrolling near the bottom fetches the next page for
 * the query that client started with. An empty field shows stored search history instead. Opening
 * a restaurant saves its name and logo to that history, and tapping a history entry puts its text
 * back in the field, which searches again.
 */
package com.tordelio.eatmubarak.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.tordelio.eatmubarak.models.category.RestaurantDetail;
import com.tordelio.eatmubarak.models.category.RestaurantResponse;
import com.tordelio.eatmubarak.parsers.RestaurantResponseParser;
import com.tordelio.eatmubarak.utilities.Analytics;
import com.tordelio.eatmubarak.utilities.CustomScrollView;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * A simple {@link Fragment} subclass.
 */
public class RestaurantSearchFragment extends Fragment implements RestaurantListAdapter2.RestaurantClickListener, RemoteApiClient.ResponseCallback, TextWatcher, SearchHistoryAdapter.HistoryItemListener, CustomScrollView.ScrollViewListener {

    public TextView headingText, recentText;
    public EditText searchText;
    public AVLoadingIndicatorView centerProgress, searchProgress;
    public AVLoadingIndicatorView loadingProgress;
    public SearchHistoryAdapter historyAdapter;
    /**
     * Latest text typed, read when the delayed search runs.
     */
    public String searchQuery = "";
    /**
     * Query the current client was started with, so later pages keep using it even if the field
     * has changed since.
     */
    private String pagedQuery = "";
    /**
     * True blocks scroll paging. It is true while a request is in flight and after a short or
     * non-array page, and false once a full page arrives.
     */
    public boolean endReached = true;
    public RemoteApiClient api;
    public Handler handler;
    public Runnable searchRunnable;
    public int pageSize = 10;
    public int offset = 0;
    public LinearLayout errorLayout;
    public ArrayList<RestaurantDetail> restaurants = new ArrayList<>();
    public RestaurantListAdapter2 adapter;

    public RestaurantSearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void callBack(int requestCode, final Object data) {
        if (getActivity() == null) {
            return;
        }
        switch (requestCode) {
            // search results
            case 11:
                try {
                    final RestaurantResponse response = (RestaurantResponse) data;
                    if (response.getResponse().getStatus().equalsIgnoreCase("200")) {
                        Gson gson = new Gson();
                        JsonElement element = gson.toJsonTree(response.getResponse().getData());
                        endReached = false;
                        // The offset moves by the rows actually returned. With pageSize 10, a page
                        // of 10 gives offset 10 and more pages, then a page of 4 gives offset 14
                        // and ends paging. Non-array data also ends paging.
                        if (element.isJsonArray()) {
                            JsonArray array = (JsonArray) element;
                            offset += array.size();
                            if (array.size() < pageSize) {
                                endReached = true;
                            }
                        } else {
                            endReached = true;
                        }
                        parseRestaurants(element);
                        // Returning here skips setBottomLoading; parseRestaurants sets the bottom
                        // indicator from endReached once rows are added.
                        return;
                    }

                    // A non-200 status with nothing shown yet displays the error layout. Rows
                    // already listed are kept.
                    if (restaurants.size() == 0) {
                        updateLoadingState(false);
                        adapter.setRestaurants(restaurants);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                    setBottomLoading(false);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    updateLoadingState(false);
                }
                break;
            // request failed, data holds the error message
            case 0:
                try {
                    Toast.makeText(getActivity(), (String) data, Toast.LENGTH_SHORT).show();
                    if (restaurants.size() == 0) {
                        updateLoadingState(false);
                    } else {
                        // With rows already shown and offset unchanged, re-enabling paging lets
                        // the next scroll retry the same page.
                        endReached = false;
                    }
                    setBottomLoading(false);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                    updateLoadingState(false);
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Analytics.sendGoogleAnalytics("Search Restaurants");
        final View view = inflater.inflate(R.layout.fragment_search, container, false);
        Utility.setTitleBar("Search By Restaurant or Cuisine", false);
        // The first client reports straight to this fragment. The search runnable later replaces
        // it with clients that forward only while current.
        api = new RemoteApiClient();
        api.setListener(this);
        bindViews(view);
        return view;
    }

    @Override
    public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (!endReached) {
            // We take the last son in the scrollview
            View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
            int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

            // close to the bottom: load the next page
            if (diff < Utility.getValueOfPixel(getActivity(), 100)) {
                // Set before loading so later scroll events cannot send the same page twice.
                endReached = true;
                loadNextPage();
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change cancels the pending search and reschedules it 1000 ms later, so typing
        // "pizza" quickly sends one request, for the full text.
        if (!s.toString().equalsIgnoreCase("")) {
            historyAdapter.setHistory(new LinkedHashMap<String, String>());
            recentText.setVisibility(View.GONE);
            handler.removeCallbacks(searchRunnable);
            searchQuery = s.toString();
            handler.postDelayed(searchRunnable, 1000);
        } else {
            // An empty field cancels any pending search, clears the shown results and falls back
            // to stored history. With no history, the error layout is shown instead.
            adapter.setRestaurants(new ArrayList<RestaurantDetail>());
            handler.removeCallbacks(searchRunnable);
            updateLoadingState(false);
            LinkedHashMap<String, String> map = Utility.getSearchHistory(getActivity());
            historyAdapter.setHistory(map);
            if (map.size() > 0) {
                recentText.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
            } else {
                errorLayout.setVisibility(View.VISIBLE);
                recentText.setVisibility(View.GONE);
                headingText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void bindViews(View v) {
        CustomScrollView scrollView = (CustomScrollView) v.findViewById(R.id.scrollView);
        scrollView.setScrollViewListener(this);
        searchText = v.findViewById(R.id.text_search);
        loadingProgress = v.findViewById(R.id.progress_loading);
        centerProgress = v.findViewById(R.id.progress_search_center);
        searchProgress = v.findViewById(R.id.progress_search);
        errorLayout = v.findViewById(R.id.layout_error);
        headingText = v.findViewById(R.id.text_heading);
        TextView detailText = v.findViewById(R.id.text_detail);
        recentText = v.findViewById(R.id.text_recent);

        searchText.addTextChangedListener(this);
        centerProgress.hide();
        searchProgress.hide();
        setupRecyclerViews(v);

        // Focus and the soft keyboard are requested 100 ms later, and the keyboard only if the
        // fragment still has a context.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchText.setFocusableInTouchMode(true);
                searchText.requestFocus();
                if (getContext()!= null) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 100);

        handler = new Handler();
        searchRunnable = new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }

                // Starts a fresh search: resets offset and paging, and hands a new list to the
                // adapter so rows from the previous query disappear at once.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        offset = 0;
                        endReached = true;
                        restaurants = new ArrayList<>();
                        adapter.setRestaurants(restaurants);
                        final RemoteApiClient client = new RemoteApiClient();
                        client.setListener(new RemoteApiClient.ResponseCallback() {
                            @Override
                            public void callBack(int requestCode, Object data) {
                                // Replies from a client that a newer search has replaced are
                                // dropped here.
                                if (client == api) {
                                    RestaurantSearchFragment.this.callBack(requestCode, data);
                                }
                            }
                        });
                        // Must be assigned before the request is sent, so the client == api check
                        // holds when its reply arrives.
                        api = client;
                        pagedQuery = searchQuery;
                        api.fetchRestaurantsAt(searchQuery, offset, pageSize, Global.CITY_CODE);
                        updateLoadingState(true);
                    }
                });
            }
        };
    }

    public final void updateLoadingState(boolean load) {
        if (getActivity() == null) {
            return;
        }
        int anim = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // The error layout shows whenever loading stops; callers that have rows hide it again
        // afterwards, as parseRestaurants does.
        errorLayout.setVisibility(load ? View.GONE : View.VISIBLE);
        if (load) {
            centerProgress.show();
            searchProgress.show();
        } else {
            centerProgress.hide();
            searchProgress.hide();
        }

        headingText.setVisibility(View.VISIBLE);
    }

    /**
     * Relies on recentText and headingText already being bound by bindViews. With no history,
     * heading is hidden after updateLoadingState has just made it visible, so that order matters.
     */
    public final void setupRecyclerViews(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        RecyclerView restaurantRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        restaurantRecyclerView.setLayoutManager(layoutManager);
        restaurantRecyclerView.setNestedScrollingEnabled(false);
        adapter = new RestaurantListAdapter2(getActivity(), restaurants);
        adapter.setListener(this);
        restaurantRecyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManagerHistory = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        RecyclerView historyRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerHistory);
        historyRecyclerView.setLayoutManager(layoutManagerHistory);
        LinkedHashMap<String, String> map = Utility.getSearchHistory(getActivity());
        historyAdapter = new SearchHistoryAdapter(map);
        historyAdapter.setListener(this);
        historyRecyclerView.setAdapter(historyAdapter);
        if (map.size() <= 0) {
            recentText.setVisibility(View.GONE);
            updateLoadingState(false);
            headingText.setVisibility(View.GONE);
        }
    }

    /**
     * Same choice as the category list: the menu if Utility.isRestaurantOpen, otherwise the detail
     * screen for branch pos. The back stack name here is "SearchFragment".
     */
    public final void openRestaurant(RestaurantDetail detail, int pos) {
        if (Utility.isRestaurantOpen(detail, pos)){
            HashMap<String, String> map = Utility.getRestaurantDetailMap(detail, pos);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.addToBackStack("SearchFragment");
            transaction.replace(R.id.frameLayout, RestaurantMenuFragment.newInstance(detail, pos, map));
            transaction.commit();
        } else {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.addToBackStack("SearchFragment");
            transaction.replace(R.id.frameLayout, RestaurantDetailFragment.newInstance(detail.getRestaurantBranches().get(pos).getId()));
            transaction.commit();
        }
    }

    @Override
    public void onItemClick(RestaurantDetail detail, int pos) {
        saveSearchHistory(detail.getName(), detail.getThumbLogoUrl());
        openRestaurant(detail, pos);
    }

    @Override
    public void onOutletClick(RestaurantDetail detail) {
        this.saveSearchHistory(detail.getName(), detail.getThumbLogoUrl());
        MultiBranchFragment branchFragment = MultiBranchFragment.newInstance(detail);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.addToBackStack("SearchFragment");
        transaction.replace(R.id.frameLayout, branchFragment);
        // Unlike the other transactions, this one may commit after state was saved, at the cost of
        // the change not being restored with it.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onHistoryItemClicked(int pos) {
        // Stored keys are reversed, so pos counts from the last inserted entry: keys a, b, c give
        // c at position 0. Setting the text fires onTextChanged, which schedules the search.
        handler.removeCallbacks(searchRunnable);
        LinkedHashMap<String, String> map = Utility.getSearchHistory(getActivity());
        ArrayList<String> keys = new ArrayList<>();
        keys.addAll(map.keySet());
        Collections.reverse(keys);
        updateLoadingState(true);
        recentText.setVisibility(View.GONE);
        searchText.setText(keys.get(pos));
        searchText.setSelection(keys.get(pos).length());
    }

    public void loadNextPage() {
        // Pages with pagedQuery through the current client, so a reply only applies if no newer
        // search has replaced it.
        api.fetchRestaurantsAt(pagedQuery, offset, pageSize, Global.CITY_CODE);
        setBottomLoading(true);
    }

    public final void setBottomLoading(boolean use) {
        if (getActivity() == null) {
            return;
        }
        if (use) {
            loadingProgress.show();
        } else {
            loadingProgress.hide();
        }
    }

    /**
     * An existing name is removed before being stored again, so a repeated restaurant is re-added
     * instead of kept in its old place.
     */
    public final void saveSearchHistory(String name, String logo) {
        Utility.hideSoftKeyboard(getActivity());
        if (Utility.getSearchHistory(getActivity()).containsKey(name)) {
            Utility.removeSearchHistory(getActivity(), name);
        }
        Utility.setSearchHistory(getActivity(), name, logo);
    }

    @Override
    public void onOrderClick(RestaurantDetail detail, int pos) {
        if (!TextUtils.isEmpty(Global.SESSION)) {
            saveSearchHistory(detail.getName(), detail.getThumbLogoUrl());
            openRestaurant(detail, pos);
        } else {
            Toast.makeText(getActivity(), "Please login first.", Toast.LENGTH_SHORT).show();
        }
    }

    public final void parseRestaurants(JsonElement element) {
        // Captures the client that owned this response; rows parsed after a newer search replaced
        // api are discarded below.
        final RemoteApiClient client = api;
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
                        if (client != api) {
                            return;
                        }
                        // New rows are appended to the current list. The bottom indicator stays
                        // visible while more pages are expected.
                        RestaurantSearchFragment.this.restaurants.addAll(restaurants);
                        updateLoadingState(false);
                        errorLayout.setVisibility(View.GONE);
                        adapter.setRestaurants(RestaurantSearchFragment.this.restaurants);
                        setBottomLoading(!endReached);
                    }
                });
            }
        });
        parser.searchParser(element);
    }
}
