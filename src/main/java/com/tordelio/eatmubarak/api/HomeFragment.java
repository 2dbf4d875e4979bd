/*
 * Home screen that works out the user's location, loads the category tabs for that city and shows
 * active orders in a blurred pager overlay. onCreateView calls initViews, which creates the
 * RemoteApiClient and, when a session exists, requests orders; checkDefaultLocation then either
 * asks for a location or loads categories. Every network result comes back through callBack, keyed
 * by request code. Location results arrive through the GeoLocation and LocationSearchFragment
 * callbacks, which either refresh the title and categories or show the location error panel. Most
 * shared state (session, city, cached categories, order list) lives in static Global fields that
 * other screens also read and write.
 */
package com.tordelio.eatmubarak.api;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.tordelio.eatmubarak.MyApplication;
import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.helper.BusProvider;
import com.tordelio.eatmubarak.helper.CustomViewPager;
import com.tordelio.eatmubarak.helper.EventBus_Poster;
import com.tordelio.eatmubarak.helper.EventBus_Singleton;
import com.tordelio.eatmubarak.models.CityModel;
import com.tordelio.eatmubarak.models.TimeResponse;
import com.tordelio.eatmubarak.models.WalletResponse;
import com.tordelio.eatmubarak.models.category.CategoryResponse;
import com.tordelio.eatmubarak.models.order.OrderData;
import com.tordelio.eatmubarak.models.order.OrderResponse;
import com.tordelio.eatmubarak.models.order.Orderlogs;
import com.tordelio.eatmubarak.parsers.OrderParser;
import com.tordelio.eatmubarak.utilities.GeoLocation;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.Utility;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import zendesk.chat.Chat;
import zendesk.chat.ChatConfiguration;
import zendesk.chat.ChatEngine;
import zendesk.chat.ProfileProvider;
import zendesk.chat.VisitorInfo;
import zendesk.core.AnonymousIdentity;
import zendesk.core.Zendesk;
import zendesk.messaging.MessagingActivity;
import zendesk.messaging.MessagingConfiguration;

/**
 * The fragment is its own click handler, API callback, location listener and order pager listener,
 * so every callback below runs on this one instance.
 */
public class HomeFragment extends Fragment implements RemoteApiClient.ResponseCallback, View.OnClickListener, LocationSearchFragment.LocationSetListener, GeoLocation.CallBackListener, OrderPagerAdapter.OrderRemovedListener {

    public TabLayout tabLayout;
    public CustomViewPager orderPager;
    public ViewPager categoryPager;
    public TextView titleText;
    public TextView headingText;
    public TextView errorText;
    public KProgressHUD progressHud;
    /**
     * Registered in onCreate and unregistered in onDestroy, so onEventPosted receives bus posts
     * only between those two calls.
     */
    public Bus bus = BusProvider.getInstance();
    public GeoLocation geoLocation;
    /**
     * Created in initViews; every request below goes through it, and its answers come back through
     * callBack.
     */
    public RemoteApiClient presenter;
    public CategoryPagerAdapter categoryAdapter;
    public FloatingActionButton refreshButton;
    public LinearLayout refreshLayout;
    public LinearLayout locationErrorLayout;
    public LinearLayout networkErrorLayout;
    /**
     * The last successful category response this fragment received, kept so that onLocationSet can
     * rebuild the tabs without a new request.
     */
    public CategoryResponse categoryResponse;
    public OrderPagerAdapter orderAdapter;
    public BlurView blurView;
    /**
     * onOrderRemoved sets this just before it moves the pager, so the next onPageSelected reloads
     * the adapter rather than doing nothing; onPageSelected clears it again.
     */
    public boolean suppressPageSelect = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bus.register(this);
        // Passing null has no effect, because onEventPosted acts only on a non-null poster;
        // geoLocation does not exist yet at this point.
        onEventPosted(null);
    }

    /**
     * When logged in, every local ORDER_UPDATE broadcast requests the orders again, and the
     * response is handled in callBack.
     */
    public BroadcastReceiver orderUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!TextUtils.isEmpty(Global.SESSION)) {
                presenter.fetchOrdersChecked(0, 10);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // This must run first, because it creates presenter and binds titleText, refreshLayout and
        // the pagers that checkDefaultLocation and loadCategories use further down.
        initViews(view);
        if (!TextUtils.isEmpty(Global.SESSION)) {
            Utility.setTitleBar("Change Location", true);
            EventBus_Singleton.getInstance().post(new EventBus_Poster("UpdateUserInfo"));
        } else {
            Utility.setTitleBar("Change Location", false);
        }

        EventBus_Singleton.getInstance().post(new EventBus_Poster("ToolBarGone"));
        // geoLocation has to exist before checkDefaultLocation, which may call requestPermission
        // on it.
        geoLocation = new GeoLocation(getActivity());
        geoLocation.setCallBackListener(this);
        //Set up custom progress dialog
        progressHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        // If a location is already stored, categories load straight away; otherwise this asks for
        // the location.
        checkDefaultLocation();
        // This registration is paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(orderUpdateReceiver, new IntentFilter("ORDER_UPDATE"));

        if (!TextUtils.isEmpty(Global.SOCIAL_ID)) {
            EventBus_Singleton.getInstance().post(new EventBus_Poster("GONE"));
        } else {
            EventBus_Singleton.getInstance().post(new EventBus_Poster("VISIBLE"));
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Undoes the receiver registered in onCreateView; the next line undoes the bus
        // registration made in onCreate.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(orderUpdateReceiver);
        bus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_drawer:
                if (!TextUtils.isEmpty(Global.SESSION)) {
                    EventBus_Singleton.getInstance().post(new EventBus_Poster("OpenDrawer"));
                } else {
                    // Without a session, the drawer button sends a logOut result back to the
                    // hosting activity and finishes it.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("MainActivity", "logOut");
                    getActivity().setResult(Activity.RESULT_OK, returnIntent);
                    getActivity().finish();
                }
                break;
            case R.id.btn_search:
                // The search and location screens are added over this fragment in R.id.frameLayout
                // and pushed on the back stack, so Back returns here with this fragment still
                // attached; commitAllowingStateLoss lets the commit go ahead even after state has
                // been saved.
                FragmentTransaction searchFragmentTransaction = getFragmentManager().beginTransaction();
                searchFragmentTransaction.addToBackStack("HomeFragment");
                RestaurantSearchFragment searchFragment = new RestaurantSearchFragment();
                searchFragmentTransaction.add(R.id.frameLayout, searchFragment);
                searchFragmentTransaction.commitAllowingStateLoss();
                break;
            case R.id.layout_location:
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.animate_open_top, R.anim.animator_close_top);
                fragmentTransaction.addToBackStack("HomeFragment");
                LocationSearchFragment searchFragment2 = new LocationSearchFragment();
                // Setting this fragment as the listener lets the location screen report back
                // through onLocationSet.
                searchFragment2.setLocationSetListener(this);
                fragmentTransaction.add(R.id.frameLayout, searchFragment2);
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case R.id.btn_refresh:
                // An empty city name means no location has been resolved yet, so the location
                // request is retried; otherwise only the categories for the known city are
                // reloaded.
                if (Global.CITY_NAME.equalsIgnoreCase("")) {
                    geoLocation.requestPermission();
                } else {
                    loadCategories();
                }
                break;
            case R.id.text_manual_location:
                FragmentTransaction astFragment = getFragmentManager().beginTransaction();
                astFragment.addToBackStack("HomeFragment");
                LocationSearchFragment searchManual = new LocationSearchFragment();
                searchManual.setLocationSetListener(this);
                astFragment.add(R.id.frameLayout, searchManual);
                astFragment.commitAllowingStateLoss();
                break;
        }
    }


    /**
     * Binds the views and wires the click handlers; the presenter is created before initOrderPager
     * runs, because that method may send the order request.
     */
    public final void initViews(View view) {
        presenter = new RemoteApiClient();
        presenter.setListener(this);
        tabLayout = view.findViewById(R.id.tab_layout);
        categoryPager = view.findViewById(R.id.pager);
        LinearLayout locationLayout = view.findViewById(R.id.layout_location);
        ImageView menuButton = view.findViewById(R.id.btn_drawer);
        ImageView searchBtn = view.findViewById(R.id.btn_search);
        TextView manualLocation = view.findViewById(R.id.text_manual_location);
        titleText = view.findViewById(R.id.main_title);
        headingText = view.findViewById(R.id.text_heading);
        refreshButton = view.findViewById(R.id.btn_refresh);
        refreshLayout = view.findViewById(R.id.layout_refresh);
        locationErrorLayout = view.findViewById(R.id.layout_location_error);
        networkErrorLayout = view.findViewById(R.id.layout_network_error);
        errorText = view.findViewById(R.id.text_error);
        refreshButton.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        manualLocation.setOnClickListener(this);
        initOrderPager(view);
    }

    /**
     * The order pager starts with an empty adapter; callBack fills it later with setOrders once
     * the orders arrive.
     */
    public final void initOrderPager(View view) {
        blurView = view.findViewById(R.id.blurView);
        orderPager = view.findViewById(R.id.pager_order);
        orderAdapter = new OrderPagerAdapter(new ArrayList<>());
        orderAdapter.setOrderRemovedListener(this);
        orderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(final int position) {
                if (suppressPageSelect) {
                    suppressPageSelect = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            orderAdapter.setOrders(Global.ORDER_LIST);
                            // Example: removing the first of orders A, B, C calls
                            // setCurrentItem(1); after the reload the list is B, C, so page 0
                            // shows B, the order that came after the removed one.
                            if (position == 1) {
                                orderPager.setCurrentItem(0, false);
                            } else {
                                orderPager.setCurrentItem(position, false);
                            }
                        }
                    }, 300);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        orderPager.setAdapter(orderAdapter);
        applyBlur(view);
        // Orders are requested only with a session, so a guest never sees the overlay filled.
        if (!TextUtils.isEmpty(Global.SESSION)) {
            presenter.fetchOrdersChecked(0, 10);
        }
    }

    /**
     * The check uses exact double equality, so any stored location that differs even slightly from
     * these coordinates counts as already known and goes straight to loading categories.
     */
    public final void checkDefaultLocation() {
        // Still on the default coordinates: ask for the real location
        if (Global.LATITUDE == 24.8786511 && Global.LONGITUDE == 67.0642024) {
            geoLocation.requestPermission();
        } else {
            titleText.setText(Global.STREET_NAME);
            loadCategories();
        }
    }

    /**
     * blurView blurs the content of parent_layout behind it with radius 25, clearing each frame
     * with the window background; the fixed transformation matrix flag tells BlurView that its
     * position relative to the root does not change.
     */
    public final void applyBlur(View view) {
        final float radius = 25f;
        final View decorView = getActivity().getWindow().getDecorView();
        final ViewGroup rootView = view.findViewById(R.id.parent_layout);

        final Drawable windowBackground = decorView.getBackground();

        blurView.setupWith(rootView).setFrameClearDrawable(windowBackground).setBlurAlgorithm(new RenderScriptBlur(getContext())).setBlurRadius(radius).setHasFixedTransformationMatrix(true);
    }

    /**
     * Fades alpha to 1 over one second and makes the view VISIBLE when the animation starts, so a
     * GONE view can fade in; a null view is ignored.
     */
    public final void fadeIn(final View view) {
        if (view == null) {
            return;
        }
        view.animate().setInterpolator(new DecelerateInterpolator())
                .alpha(1)
                .setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        view.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * The reverse of fadeIn: the view becomes GONE only when the fade ends, and only then is the
     * adapter reloaded from Global.ORDER_LIST, so the last order card stays visible while it
     * fades.
     */
    public final void fadeOut(final View view) {
        if (view == null) {
            return;
        }
        view.animate().setInterpolator(new DecelerateInterpolator())
                .alpha(0)
                .setDuration(1000)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.GONE);
                        orderAdapter.setOrders(Global.ORDER_LIST);
                    }
                });
    }

    /**
     * If Global already holds a category response, it is reused with no request and no HUD;
     * otherwise categories are fetched for Global.CITY_CODE and the HUD stays up until callBack.
     * The server time is requested on every call, and the wallet only when a session exists.
     */
    public final void loadCategories() {
        if (!TextUtils.isEmpty(Global.SESSION)) {
            presenter.fetchWallet();
        }
        presenter.fetchServerTime();
        // Hides any error panel that showError opened before the new data arrives.
        refreshLayout.setVisibility(View.GONE);
        if (Global.CATEGORY_RESPONSE != null) {
            categoryResponse = Global.CATEGORY_RESPONSE;
            showCategories(Global.CATEGORY_RESPONSE);
            EventBus_Singleton.getInstance().post(new EventBus_Poster("ShowNotificationDialog"));
        } else {
            presenter.fetchCategory(Global.CITY_CODE);
            progressHud.show();
        }
    }

    /**
     * With isNetwork true, shows the network panel with msg; with false, shows the location panel
     * and ignores msg. Both show refreshLayout, which loadCategories hides again.
     */
    public final void showError(boolean isNetwork, String msg) {
        if (isNetwork) {
            refreshLayout.setVisibility(View.VISIBLE);
            networkErrorLayout.setVisibility(View.VISIBLE);
            locationErrorLayout.setVisibility(View.GONE);
            errorText.setText(msg);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            networkErrorLayout.setVisibility(View.GONE);
            locationErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onEventPosted(EventBus_Poster poster) {
        if (poster != null) {
            if (poster.string.equals("setting_location")) {
                LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                boolean gpsEnabled = false;
                boolean networkEnabled = false;

                // Each provider check has its own try, so a failed lookup leaves only its own flag
                // false and the other check still runs.
                try {
                    gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception ex) {
                }

                try {
                    networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception ex) {
                }

                // When both providers are off, nothing is requested.
                if (gpsEnabled || networkEnabled) {
                    geoLocation.requestPermission();
                }
            } else if (poster.string.equals("permission_location")) {
                geoLocation.requestServiceEnable();
            }
        }
    }

    @Override
    public void callBack(int requestCode, Object object) {
        if (getActivity() == null) {
            return;
        }
        try {
            switch (requestCode) {
                case 1:
                    CategoryResponse categoryResponse = (CategoryResponse) object;
                    // The status is compared as text; any value other than "200" shows the network
                    // error panel and a toast.
                    if (categoryResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                        // Caching the response in Global lets later loadCategories calls reuse it
                        // without a request.
                        Global.CATEGORY_RESPONSE = categoryResponse;
                        this.categoryResponse = categoryResponse;
                        showCategories(categoryResponse);
                        EventBus_Singleton.getInstance().post(new EventBus_Poster("ShowNotificationDialog"));
                    }else {
                        showError(true, "Some error occurred, please try again later.");
                        Toast.makeText(getActivity(), "Some error occurred, please try again later.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 48:
                    WalletResponse walletResponse = (WalletResponse) object;
                    Utility.setWalletAmount(getContext(), walletResponse);
                    break;
                case 16:
                    OrderResponse orderResponse = (OrderResponse) object;
                    if (orderResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                        // The data payload is turned back into a Gson tree so that OrderParser can
                        // build OrderData objects from it, replacing Global.ORDER_LIST.
                        JsonElement jsonElement = new Gson().toJsonTree(orderResponse.getResponse().getData());
                        OrderParser orderParser = new OrderParser();
                        Global.ORDER_LIST = orderParser.parse(jsonElement);
                        // Collects the orders the pager should not show: delivery type "2", an
                        // isActionByUser of "1", a dispute status of "1", or any order whose
                        // highest log status is 3 or more.
                        List<OrderData> filteredOrders = new ArrayList<>();
                        for (OrderData data : Global.ORDER_LIST) {
                            if (data.getDeliveryType().equalsIgnoreCase("2") || data.getIsActionByUser().equalsIgnoreCase("1") || data.getDispute_status().equalsIgnoreCase("1")) {
                                filteredOrders.add(data);
                            } else {
                                // The highest status across the order's logs; an order with no
                                // logs stays at 0 and is kept. Example: logs with statuses 1, 2, 3
                                // give 3, so the order is filtered out, while 1, 2 give 2 and it
                                // stays. A non-numeric status throws and is caught below.
                                int maxStatus = 0;
                                for (Orderlogs orderlogs : data.getOrderlogs()) {
                                    if (Integer.parseInt(orderlogs.getOrderStatus()) > maxStatus) {
                                        maxStatus = Integer.parseInt(orderlogs.getOrderStatus());
                                    }
                                }
                                if (maxStatus >= 3) {
                                    filteredOrders.add(data);
                                }
                            }
                        }
                        // removeAll drops the filtered orders from the global list in place, so
                        // the adapter gets only the rest, and an empty remainder fades the overlay
                        // out.
                        Global.ORDER_LIST.removeAll(filteredOrders);
                        orderAdapter.setOrders(Global.ORDER_LIST);
                        if (Global.ORDER_LIST.size() > 0) {
                            fadeIn(blurView);
                        } else {
                            fadeOut(blurView);
                        }
                    } else {
                        fadeOut(blurView);
                    }
                    break;
                case -2:
                    TimeResponse timeResponse = (TimeResponse) object;
                    // The server time is applied only on status "200"; any other status is ignored
                    // silently.
                    if (timeResponse.getResponse().getStatus().equals("200")) {
                        MyApplication.setTimeFromString(timeResponse.getResponse().getData());
                    }
                    break;
                case 0:
                    // Code 0 carries a message string, which is shown on the network error panel
                    // and as a toast.
                    showError(true, (String) object);
                    Toast.makeText(getActivity(), (String) object, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // A failure while handling orders only hides the overlay, so bad order data never puts
            // an error panel over the categories.
            if (requestCode == 16) {
                fadeOut(blurView);
            } else {
                showError(true, "Unable to process data.");
                Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
            }
        }
        // Order, wallet and server time fetches never show the HUD, so codes 16, 48 and -2 leave it alone.
        if (requestCode != 16 && requestCode != 48 && requestCode != -2) {
            progressHud.dismiss();
        }
    }

    /**
     * Rebuilds the category pager with one tab per category entry. Each tab gets a custom view
     * with the name and an icon that Picasso loads 70 px wide, with the height kept in proportion.
     * Nothing happens while the fragment is detached, because the child fragment manager and the
     * inflater need an activity.
     */
    public final void showCategories(final CategoryResponse categoryResponse) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        int tabCount = categoryResponse.getResponse().getData().size();
        categoryAdapter = new CategoryPagerAdapter(getChildFragmentManager(), tabCount, categoryResponse.getResponse().getData());
        categoryPager.setAdapter(categoryAdapter);
        // Creates the tabs from the adapter's pages; the loop then replaces each tab's view and
        // relies on the adapter reporting tabCount pages, so that getTabAt(i) is non-null.
        tabLayout.setupWithViewPager(categoryPager);
        for (int i = 0; i < tabCount; i++) {
            View tabLay = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tab, null);
            TextView text = tabLay.findViewById(R.id.tab_text);
            text.setText(categoryResponse.getResponse().getData().get(i).getName());
            text.setGravity(Gravity.CENTER);
            ImageView imageView = tabLay.findViewById(R.id.tab_icon);
            Picasso.with(getActivity()).load(categoryResponse.getResponse().getData().get(i).getIconURL()).resize(70, 0).into(imageView);
            tabLayout.getTabAt(i).setCustomView(tabLay);
        }
    }

    @Override
    public void onAddressFound(Address selectedAddress) {
        progressHud.dismiss();
        if (getActivity() == null) {
            return;
        }
        if (selectedAddress != null) {
            // A missing locality becomes an empty string; the street falls back to the
            // sub-locality and otherwise keeps its previous value.
            Global.CITY_NAME = selectedAddress.getLocality() != null ? selectedAddress.getLocality() : "";
            if (selectedAddress.getThoroughfare() != null) {
                Global.STREET_NAME = selectedAddress.getThoroughfare();
            } else if (selectedAddress.getSubLocality() != null) {
                Global.STREET_NAME = selectedAddress.getSubLocality();
            }
        } else {
            showError(false, "");
            Toast.makeText(getActivity(), "Unable to get current location. Please check your internet connection and location service.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The city code is reset to 0 and set to the id of the first known city whose name,
        // ignoring case, appears inside the locality; with no match it stays 0. Example: the
        // locality "Lahore Cantonment" would match an entry named "Lahore".
        Global.CITY_CODE = 0;
        for (CityModel.Data data : Utility.getCityModel().getData()) {
            if (Global.CITY_NAME.toLowerCase().contains(data.getName().toLowerCase())) {
                Global.CITY_CODE = Integer.parseInt(data.getId());
                break;
            }
        }
        titleText.setText(Global.STREET_NAME);
        loadCategories();

        if (getActivity() != null) {
            Utility.subscribedToNewTopic(getActivity(), Global.CITY_NAME);
        }
    }

    @Override
    public void onCityFound(boolean found, LatLng latLng) {
        if (found) {
            titleText.setText(Global.STREET_NAME);
            loadCategories();
        } else if (latLng != null) {
            // Guess the city from the whole-degree latitude
            String city;
            // The cast truncates toward zero: 24.88 gives 24 and picks Karachi, while 25.0 or 23.9
            // fall through to "N/A".
            int latitude = (int) latLng.latitude;
            if (latitude == 24) {
                city = "Karachi";
            } else if (latitude == 31) {
                city = "Lahore";
            } else if (latitude == 33) {
                city = "Islamabad";
            } else {
                city = "N/A";
            }
            Global.CITY_NAME = city;
            Global.STREET_NAME = city;
            Global.CITY_CODE = 0;
            // The same name-to-code lookup as in onAddressFound, run on the fallback city name.
            for (CityModel.Data data : Utility.getCityModel().getData()) {
                if (Global.CITY_NAME.toLowerCase().contains(data.getName().toLowerCase())) {
                    Global.CITY_CODE = Integer.parseInt(data.getId());
                    break;
                }
            }
            titleText.setText(Global.STREET_NAME);
            loadCategories();
            if (getActivity() != null) {
                Utility.subscribedToNewTopic(getActivity(), Global.CITY_NAME);
            }
        } else {
            showError(false, "");
            Toast.makeText(getActivity(), "Unable to get current location. Please check your internet connection and location service.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLocationFound() {
        titleText.setText(Global.STREET_NAME);
        loadCategories();
        if (getActivity() != null) {
            Utility.subscribedToNewTopic(getActivity(), Global.CITY_NAME);
        }
    }

    @Override
    public void onStopSearching() {
        showError(false, "");
    }

    @Override
    public void onLocationSet(boolean changed) {
        if (changed) {
            // A null street shows "N/A" as the title instead of passing null to setText.
            if (Global.STREET_NAME == null) {
                titleText.setText("N/A");
            } else {
                titleText.setText(Global.STREET_NAME);
            }
            headingText.setText("SHOWING THE BEST AROUND");
            Global.RESTAURANT_RESPONSE = new LinkedHashMap<>();
            Global.PROMO_RESTAURANT_LIST = new ArrayList<>();
            Global.DATA_RESPONSE_QUANTITY = new LinkedHashMap<>();
            Global.DATA_RESPONSE_MORE = new ArrayList<>();
            Global.DATA_RESPONSE_ENDED = new ArrayList<>();
            // The current tab is read first, because showCategories installs a new adapter, which
            // would otherwise send the pager back to its first page.
            int position = categoryPager.getCurrentItem();
            if (categoryResponse != null) {
                Global.CATEGORY_RESPONSE = categoryResponse;
                showCategories(categoryResponse);
                categoryPager.setCurrentItem(position);
            } else {
                loadCategories();
            }

            if (getActivity() != null) {
                Utility.subscribedToNewTopic(getActivity(), Global.CITY_NAME);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(Global.SESSION)) {
            presenter.fetchWallet();
        }
    }

    @Override
    public void onOrderRemoved(int position) {
        if (position > 0) {
            Global.ORDER_LIST.remove(position);
            suppressPageSelect = true;
            orderPager.setCurrentItem((position - 1));
        } else if (Global.ORDER_LIST.size() > 1) {
            Global.ORDER_LIST.remove(position);
            suppressPageSelect = true;
            orderPager.setCurrentItem(1);
        } else {
            Global.ORDER_LIST.remove(position);
            fadeOut(blurView);
        }
    }

    @Override
    public void openOrderFragment(String id) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack("HomeFragment");
        fragmentTransaction.add(R.id.frameLayout, OrderDetailFragment.newInstance(id));
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void openSupportChat(String id) {
        Zendesk.INSTANCE.init(getContext(), getString(R.string.zendesk_url),
                getString(R.string.zendesk_app_id),
                getString(R.string.zendesk_client_id));

        Chat.INSTANCE.init(getContext(), getString(R.string.zendesk_account_key));
        Zendesk.INSTANCE.setIdentity(new AnonymousIdentity());

        ProfileProvider profileProvider = Chat.INSTANCE.providers().profileProvider();

        VisitorInfo visitorInfo = VisitorInfo.builder()
                .withName(Global.USERNAME)
                .withEmail(Global.EMAIL)
                .withPhoneNumber(Global.CONTACT_NUM)
                .build();

        // Both profile calls pass null callbacks, so the chat opens without waiting for these
        // updates to finish.
        profileProvider.setVisitorInfo(visitorInfo, null);
        ArrayList<String> tags = new ArrayList<>();
        // The tag is "Order ID : " followed by the id; for example, id 512 gives "Order ID : 512".
        tags.add("Order ID : " + id);
        profileProvider.addVisitorTags(tags, null);

        ChatConfiguration chatConfiguration = ChatConfiguration.builder()
                .withPreChatFormEnabled(false)
                .build();

        ChatEngine engine = ChatEngine.engine();

        MessagingConfiguration.Builder builder = MessagingActivity.builder();
        builder.withBotLabelString("Tasty Bites Support");
        builder.withEngines(engine);
        builder.show(getContext(), chatConfiguration);
    }
}
