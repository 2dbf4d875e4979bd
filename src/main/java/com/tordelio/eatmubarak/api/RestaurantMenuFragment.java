/*
 * Shows the menu of one restaurant branch as a row of tabs, one for each category that is open at
 * the current time, and lets the user move on to the cart. newInstance stores the restaurant in
 * Utility and puts the branch index and order parameters in the arguments. onCreate reads them
 * back, clears the global cart and seeds orderParams, and onCreateView builds the header, works
 * out delivery terms from the user's location and requests the menu. Server replies come back
 * through callBack, switched on an integer tag, and the menu reply is filtered by filterMenuByDay
 * before setupTabs builds the pager. Bus events show or hide the cart bar, and a cart tap waits
 * for the wallet reply, and the geofence reply when one is needed, before CartFragment is added
 * with the shared orderParams map.
 */
package com.tordelio.eatmubarak.api;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.tordelio.eatmubarak.MyApplication;
import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.helper.AppBarStateChangeListener;
import com.tordelio.eatmubarak.helper.BusProvider;
import com.tordelio.eatmubarak.helper.EventBus_Poster;
import com.tordelio.eatmubarak.helper.EventBus_Singleton;
import com.tordelio.eatmubarak.models.WalletResponse;
import com.tordelio.eatmubarak.models.category.BranchGeofenceResponse;
import com.tordelio.eatmubarak.models.category.IndividualCategoryResponse;
import com.tordelio.eatmubarak.models.category.RestaurantBranchGeofence;
import com.tordelio.eatmubarak.models.category.RestaurantDetail;
import com.tordelio.eatmubarak.models.category.TypeResponse;
import com.tordelio.eatmubarak.models.order.Dishes;
import com.tordelio.eatmubarak.models.order.MenuResponse;
import com.tordelio.eatmubarak.parsers.IndividualResponseParser;
import com.tordelio.eatmubarak.utilities.Analytics;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.Utility;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.maps.android.PolyUtil;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.rd.PageIndicatorView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Restaurant main fragment with a specific branch selected; loads tabs for every menu category.
 */

public class RestaurantMenuFragment extends Fragment implements RemoteApiClient.ResponseCallback, View.OnClickListener, CartFragment.CartUpdateListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Bundle keys, kept as instance fields; newInstance reads them through the fragment it has
     * just created, and onCreate uses the same values to read the arguments back.
     */
    private String branchIndexKey = "BRANCH_INDEX";
    private String detailKey = "DETAIL";
    private TextView itemCountText, totalText;
    private TextView titleText, nameText;
    private KProgressHUD loadingDialog;
    private RemoteApiClient presenter;
    /**
     * Categories left after filterMenuByDay; tab i of the pager shows menuItems.get(i).
     */
    private ArrayList<MenuResponse.Data> menuItems;
    private RestaurantDetail restaurantDetail;
    private RelativeLayout cartLayout;
    private LoopingViewPager promotionPager;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private PageIndicatorView indicator;
    private ShimmerFrameLayout shimmerView;
    private ImageView placeholderImage;
    /**
     * String parameters passed to CartFragment. They come from the arguments, then
     * storeBranchParams and bindBranchInfo add to them.
     */
    private HashMap<String, String> orderParams;
    private Bus bus;

    /**
     * Index into restaurantDetail.getRestaurantBranches(); every branch lookup in this class goes
     * through it.
     */
    private int branchIndex = 0;
    /**
     * orderPending is the gate openOrderFragment uses to tell whether every reply a cart tap waits
     * for has arrived.
     */
    private boolean collapsed = true, orderPending;
    /**
     * -1 means the app bar's scroll range has not been read yet; onOffsetChanged fills it on its
     * first call.
     */
    private int scrollRange = -1;

    // rounded-up rating to badge background
    LinkedHashMap<Double, Integer> ratingColors;

    /**
     * Builds empty maps and takes the shared bus. onCreate replaces orderParams with the argument
     * map, and ratingColors stays empty until storeBranchParams fills it.
     */
    public RestaurantMenuFragment() {

        orderParams = new LinkedHashMap<String, String>();// all params to be passed to order page

        bus = BusProvider.getInstance();

        ratingColors = new LinkedHashMap<>();
    }

    /**
     * Receives each server reply with a tag that picks how the object is cast and used. Replies
     * that arrive once the fragment has no activity are dropped before any UI work.
     */
    @Override
    public void callBack(int facilityTag, Object object) {

        if (getActivity() == null) {
            return;
        }

        switch (facilityTag) {

            // Tag 0 carries a message String that is shown as is; any other object type makes the
            // cast fail, and the generic toast is shown instead.
            case 0: {
                try {
                    Toast.makeText(getActivity(), (String) object, Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();

                }
                break;
            }
            // Tag 60 carries the menu. Only a "200" status replaces menuItems and rebuilds the
            // tabs.
            case 60: {
                try {
                    MenuResponse response = (MenuResponse) object;
                    if (response.getResponse().getStatus().equalsIgnoreCase("200")) {

                        ArrayList<MenuResponse.Data> menu = response.getResponse().getData();

                        // Passing -1 means "use today", so only categories open now become tabs.
                        menuItems = filterMenuByDay(menu, -1);

                        setupTabs();
                    }

                } catch (Exception ex) {
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            // Tag 22 carries category data. It is turned into a Gson tree and handed to
            // IndividualResponseParser, whose callback opens the detail screen.
            case 22: {
                try {
                    IndividualCategoryResponse response = (IndividualCategoryResponse) object;
                    if (response.getResponse().getStatus().equalsIgnoreCase("200")) {

                        //parser to parser category and restaurant response

                        JsonElement keySet = new Gson().toJsonTree(response.getResponse().getData());


                        IndividualResponseParser parser = new IndividualResponseParser();
                        parser.setCallBackListener(new IndividualResponseParser.CallBackListener() {
                            @Override
                            public void onParse(ArrayList<TypeResponse> typeResponses) {

                                if (typeResponses.size() > 0) {

                                    // The first parsed result is cached under the id of its first
                                    // branch, and that same id is passed to
                                    // RestaurantDetailFragment.
                                    Global.BRANCH_RESPONSE.put(typeResponses.get(0).getRestaurantBranches().get(0).getId(), typeResponses.get(0));

                                    FragmentManager fm = getActivity().getSupportFragmentManager();
                                    androidx.fragment.app.FragmentTransaction fragmentTransaction = fm.beginTransaction();
                                    fragmentTransaction.addToBackStack("RestaurantDetailFragment");

                                    fragmentTransaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_fade_in,
                                            R.anim.abc_fade_out);

                                    fragmentTransaction.add(R.id.frameLayout,
                                            RestaurantDetailFragment.newInstance(typeResponses.get(0).getRestaurantBranches().get(0).getId()));


                                    // commitAllowingStateLoss lets the transaction go through even
                                    // when the activity has already saved its state, at the cost
                                    // of losing it on restore.
                                    fragmentTransaction.commitAllowingStateLoss();

                                } else {
                                    // This error toast is posted through runOnUiThread. The
                                    // success branch above touches the fragment manager directly.
                                    getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "Some error occurred, please try again later.", Toast.LENGTH_SHORT).show());
                                }

                            }
                        });
                        parser.allParser(keySet);


                    } else {

                        Toast.makeText(getActivity(), "Some error occurred, please try again later.", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception ex) {
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }

                break;
            }

            // Tag 48 carries the wallet. The amount is stored through Utility, and then
            // openOrderFragment decides whether the cart can open yet.
            case 48: {
                try {
                    WalletResponse response = (WalletResponse) object;

                    Utility.setWalletAmount(getContext(), response);

                    openOrderFragment();


                } catch (Exception ex) {
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            // Tag 65 carries the branch geofences. They are saved on the branch with the fetched
            // flag set, so a later cart tap skips this request.
            case 65: {
                try {
                    BranchGeofenceResponse response = (BranchGeofenceResponse) object;

                    if (response.getResponse().getStatus().equalsIgnoreCase("200")) {
                        restaurantDetail.getRestaurantBranches().get(branchIndex).setGeoFenceFetch(true);

                        restaurantDetail.getRestaurantBranches().get(branchIndex).setRestaurantBranchGeofence(
                                response.getResponse().getData());

                        openOrderFragment();

                    } else {
                        Toast.makeText(getActivity(), "Some error occurred, please try again later.", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }
                break;
            }

        }
        // Runs after every tag, including the first of the two replies a cart tap may wait for.
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Goes back through the activity, which pops this fragment if it is on the back stack.
            case R.id.btn_back: { // back btn
                getActivity().onBackPressed();
                break;
            }

            // Adds the detail screen for the selected branch on top of this one, with a fade, and
            // keeps this menu under it on the back stack.
            case R.id.btn_info: {// show restaurant info
                FragmentManager fm = getActivity().getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.addToBackStack("RestaurantDetailFragment");

                fragmentTransaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_fade_in,
                        R.anim.abc_fade_out);

                fragmentTransaction.add(R.id.frameLayout,
                        RestaurantDetailFragment.newInstance(restaurantDetail.getRestaurantBranches().get(branchIndex).getId()));

                fragmentTransaction.commitAllowingStateLoss();
                break;
            }

            // Opening the cart needs at least one item in the global cart.
            case R.id.layout_cart: { // cart btn
                if (Global.CART_ITEM.size() == 0) {
                    Toast.makeText(getActivity(), "Select an item.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Sets up a two-reply gate. If the branch geofences are already known, or the
                // branch has none, orderPending starts true and only the wallet reply is awaited.
                // Otherwise it starts false: the first of the wallet and geofence replies only
                // flips it to true, and the second opens the cart.
                orderPending = false;
                if (restaurantDetail.getRestaurantBranches().get(branchIndex).isGeoFenceFetch() || restaurantDetail.getRestaurantBranches().get(branchIndex).getRestaurantBranchGeofence().size() < 1) {
                    orderPending = true;
                } else {
                    presenter.fetchBranchGeofence(restaurantDetail.getRestaurantBranches().get(branchIndex).getId());
                }

                // The wallet is fetched on every tap, even when the geofence request is skipped.
                presenter.fetchWallet();
                loadingDialog.show();

                break;
            }
        }
    }

    /**
     * The fragment must be created through newInstance, because the restaurant comes from Utility
     * and the branch index and parameters come from the arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bus.register(this);
        onCartEvent(null);

        // Read here because onCreateView, setupViews and the callbacks all read restaurantDetail
        // without a null check.
        restaurantDetail = Utility.getRestaurantDetail();

        // Cart state is global. It is cleared when this menu is opened, so items picked earlier
        // are not carried into it; a view built again on the way back keeps the cart.
        Global.CART_ITEM_QUANTITY = new LinkedHashMap<>();
        Global.CART_ITEM = new LinkedHashMap<>();
        Global.CARD = null;

        // The argument map becomes the shared orderParams. The three keys below are set to their
        // starting values each time the fragment is created.
        branchIndex = getArguments().getInt(branchIndexKey);
        orderParams = (HashMap<String, String>) getArguments()
                .getSerializable(detailKey);

        orderParams.put("PAY_TYPE", String.valueOf(-5));

        orderParams.put("CARD_CHECK", "0");

        orderParams.put("USE_WALLET", "0");

        // Both analytics calls use the restaurant name. The Mixpanel call also sends the selected
        // branch.
        Analytics.sendGoogleAnalytics(restaurantDetail.getName() + " - Menu");

        Analytics.sendMixPanelRestaurantData("Restaurant Menu View", restaurantDetail.getName(),
                restaurantDetail.getRestaurantBranches().get(branchIndex));

    }

    /**
     * Builds the menu screen. A listener ties the header title to the app bar state, stale
     * delivery keys are removed, and setupViews binds the data and starts the menu request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_main,
                container, false);

        Utility.setTitleBar(restaurantDetail.getName(), false);

        // Posts a "ToolBarGone" message on the second event bus, separate from the Otto bus this
        // fragment subscribes to.
        EventBus_Singleton.getInstance().post(new EventBus_Poster("ToolBarGone"));


        AppBarLayout appBarLayout = view.findViewById(R.id.appBarLayout);


        // When the bar is collapsed, the restaurant name moves into titleText and the large
        // nameText is hidden. When it is expanded or idle, the reverse happens.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

                // The UI change is posted to the app bar, so it runs after the current layout or
                // scroll pass.
                appBarLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (state == State.COLLAPSED) {
                            titleText.setText(restaurantDetail.getName());
                            nameText.setVisibility(View.GONE);
                            collapsed = true;


                        } else if (state == State.EXPANDED || state == State.IDLE) {
                            titleText.setText("");
                            nameText.setVisibility(View.VISIBLE);
                            collapsed = false;
                        }
                    }
                });


            }
        });


        // When an address id is present, the delivery values that came with that address are
        // dropped. bindBranchInfo then writes time, charge and minimum order again from the user's
        // location, but only when a matching zone is found.
        if (orderParams.containsKey("DELIVERY_ADDRESS_ID")) {
            orderParams.remove("DELIVERY_TIME");
            orderParams.remove("DELIVERY_CHARGE");
            orderParams.remove("MIN_ORDER");
            orderParams.remove("DELIVERY_ADDRESS");
            orderParams.remove("DELIVERY_ADDRESS_ID");

        }

        setupViews(view);

        return view;
    }

    /**
     * Unregisters from the bus, which ends onCartEvent calls, and resets the shared dish cache.
     */
    @Override
    public void onDestroy() {
        bus.unregister(this);

        Global.DISH_RESPONSE = new LinkedHashMap<>();

        super.onDestroy();

    }

    /**
     * remaining = scrollRange + verticalOffset, where the offset runs from 0 down to -scrollRange.
     * With a range of 600 and an offset of -590, remaining is 10; when that is below the value for
     * 20 from Utility.getValueOfPixel, the header counts as collapsed.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (scrollRange == -1) {
            scrollRange = appBarLayout.getTotalScrollRange();
        }
        // The else branch only changes views when the header was collapsed, so a scroll inside the
        // expanded range does not reset the texts on every call.
        if (scrollRange + verticalOffset < Utility.getValueOfPixel(getContext(), 20)) {
            collapsed = true;
            titleText.setText(restaurantDetail.getName());
            nameText.setVisibility(View.GONE);
        } else {
            if (collapsed) {
                collapsed = false;
                titleText.setText("");
                nameText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds the header, promotions, rating, delivery terms, cart bar and loading dialog, then
     * requests the menu. storeBranchParams must run before the rating lookup and before fetchMenu,
     * because both use what it sets.
     */
    private void setupViews(View view) {

        shimmerView = view.findViewById(R.id.shimmer_view_container);
        placeholderImage = view.findViewById(R.id.placeholder);

        // Without promotions, the whole promotion area is hidden and the pager and indicator
        // fields stay null.
        if (restaurantDetail.getRestaurantBranches().get(branchIndex).getPromotions().size() > 0) {
            PromotionsAdapter adapter = new PromotionsAdapter(getContext(), restaurantDetail.getRestaurantBranches().get(branchIndex).getPromotions(), true);

            promotionPager = view.findViewById(R.id.loopViewPager);
            promotionPager.setAdapter(adapter);
            indicator = view.findViewById(R.id.indicator);

            // The indicator, auto-scroll pause and progress sync are only set up for two or more
            // promotions; a single promotion hides the indicator.
            if (restaurantDetail.getRestaurantBranches().get(branchIndex).getPromotions().size() > 1) {
                indicator.setCount(promotionPager.getIndicatorCount());
                promotionPager.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        handleAutoScrollTouch(motionEvent);
                        // Returning false leaves the touch unconsumed, so the pager still handles
                        // the swipe after auto-scroll is paused.
                        return false;
                    }
                });

                promotionPager.setIndicatorPageChangeListener(new LoopingViewPager.IndicatorPageChangeListener() {
                    @Override
                    public void onIndicatorProgress(int selectingPosition, float progress) {
                        indicator.setProgress(selectingPosition, progress);
                    }

                    @Override
                    public void onIndicatorPageChange(int newIndicatorPosition) {
                    }
                });
            } else {
                // With exactly one promotion there is nothing to page through, so the dots are
                // removed from the layout.
                indicator.setVisibility(View.GONE);
            }

        } else {
            ((RelativeLayout) view.findViewById(R.id.layout_promotion)).setVisibility(View.GONE);
        }

        nameText = view.findViewById(R.id.text_name);

        ImageView backButton = view.findViewById(R.id.btn_back);
        ImageView infoButton = view.findViewById(R.id.btn_info);
        TextView cuisineText = view.findViewById(R.id.text_cuisine_top);
        TextView locationText = view.findViewById(R.id.text_address_top);


        itemCountText = view.findViewById(R.id.text_item_cart);
        totalText = view.findViewById(R.id.text_amount);


        cartLayout = view.findViewById(R.id.layout_cart);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.pager);
        titleText = view.findViewById(R.id.main_title);

        nameText.setText(restaurantDetail.getName());


        ImageView coverImageView = view.findViewById(R.id.image_cover);
        TextView ratingText = view.findViewById(R.id.text_rating);

        storeBranchParams(restaurantDetail.getRestaurantBranches().get(branchIndex));


        // A rating of exactly "0.0" is shown as NEW on a grey badge and never reaches the colour
        // map.
        if (restaurantDetail.getRestaurantBranches().get(branchIndex).getOverallRating().equalsIgnoreCase("0.0")) {
            ratingText.setText("NEW");
            ratingText.setBackgroundResource(R.drawable.bg_review_grey);

        } else {
            ratingText.setText(restaurantDetail.getRestaurantBranches().get(branchIndex).getOverallRating());

            // The rating is rounded up to pick a colour; for example "3.2" gives 4.0, the light
            // green badge. The map only holds the keys 0.0 to 5.0.
            ratingText.setBackgroundResource(ratingColors.get(Math.ceil(Double.parseDouble(restaurantDetail.getRestaurantBranches().get(branchIndex).getOverallRating()))));
        }

        bindBranchInfo(view);

        // Media whose type equals "1" are collected; the first URL is loaded into the cover, with
        // the placeholder shown while loading and on error.
        if (getMediaUrls("1").size() > 0) {
            String url = getMediaUrls("1").get(0);
            Picasso.with(getActivity()).load(url).placeholder(R.drawable.placeholder).
                    error(R.drawable.placeholder).into(coverImageView);

        }

        // Cuisine names are joined with ", ". The first entry is read without a size check, so the
        // list must not be empty.
        CharSequence sequence = restaurantDetail.getCuisines().get(0).getName();
        for (int i = 1; i < restaurantDetail.getCuisines().size(); i++) {
            sequence = TextUtils.concat(sequence, ", ", restaurantDetail.getCuisines().get(i).getName());
        }
        cuisineText.setText(sequence);

        locationText.setText(TextUtils.concat(restaurantDetail.getRestaurantBranches().get(branchIndex).getArea(), ", ", Global.CITY_NAME));


        // A zero-length animation moves the cart bar down by the root view's height and makes it
        // transparent, so it starts hidden until a VISIBLE bus event arrives.
        cartLayout.animate().translationY(view.getHeight()).alpha(0.0f)
                .setDuration(0);


        cartLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);

        // The dialog cannot be cancelled by the user; callBack dismisses it.
        loadingDialog = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait").setCancellable(false)
                .setAnimationSpeed(2).setDimAmount(0.5f);


        presenter = new RemoteApiClient();
        presenter.setListener(this);
        // BRANCH_ID was put into orderParams by storeBranchParams a few steps earlier; the reply
        // comes back to callBack as tag 60.
        presenter.fetchMenu(restaurantDetail.getId(), orderParams.get("BRANCH_ID"));

    }

    /**
     * Hides the loading shimmer and placeholder, puts in a new pager adapter for menuItems, and
     * replaces each tab with a custom view that shows the category name centred and hides the
     * icon.
     */
    private void setupTabs() {
        shimmerView.stopShimmer();
        shimmerView.setVisibility(View.GONE);
        placeholderImage.setVisibility(View.GONE);


        MenuPagerAdapter adapter = new MenuPagerAdapter(getChildFragmentManager(), restaurantDetail, branchIndex, menuItems);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Assumes the adapter yields one tab per entry of menuItems, since getTabAt(i) is used for
        // every index.
        for (int i = 0; i < menuItems.size(); i++)

        {

            View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tab, null);
            TextView titleText = tabView.findViewById(R.id.tab_text);
            titleText.setText(menuItems.get(i).getName());
            titleText.setGravity(Gravity.CENTER);
            ImageView image = tabView.findViewById(R.id.tab_icon);
            image.setVisibility(View.GONE);
            tabLayout.getTabAt(i).setCustomView(tabView);


        }

    }

    /**
     * Adds CartFragment only when the gate is already open, then always opens it. A first reply
     * therefore just opens the gate, and the next one shows the cart.
     */
    private void openOrderFragment() {
        if (orderPending) {

            CartFragment fragment = CartFragment.newCartInstance(restaurantDetail,
                    branchIndex, orderParams);

            // Gives CartFragment a way back to this fragment, so cart changes rebuild the tabs
            // through onCartUpdated.
            fragment.setCartListener(RestaurantMenuFragment.this);

            FragmentManager fm = getFragmentManager();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.addToBackStack("OrderFragment");

            fragmentTransaction.add(R.id.frameLayout, fragment);

            fragmentTransaction.commitAllowingStateLoss();
        }

        orderPending = true;
    }

    /**
     * Returns the image URLs of the selected branch's media whose type matches, keeping their
     * order; with no match it returns an empty list.
     */
    private ArrayList<String> getMediaUrls(String type) {
        ArrayList<RestaurantDetail.Medias> images = restaurantDetail.getRestaurantBranches()
                .get(branchIndex).getMedias();
        ArrayList<String> urls = new ArrayList<>();
        for (RestaurantDetail.Medias media : images) {
            if (media.getMedia_type().equalsIgnoreCase(type)) {

                urls.add(media.getImageurl());
            }

        }
        return urls;
    }


    /**
     * The restaurant is stored through Utility.setRestaurant instead of the Bundle; only the
     * branch index and the Serializable parameter map go into the arguments.
     */
    public static RestaurantMenuFragment newInstance(
            RestaurantDetail param1, int param2, HashMap<String, String> param3) {
        RestaurantMenuFragment fragment = new RestaurantMenuFragment();
        Bundle args = new Bundle();
        Utility.setRestaurant(param1);
        args.putInt(fragment.branchIndexKey, param2);
        args.putSerializable(fragment.detailKey, param3);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Otto handler for cart-bar events. Only a map holding both "Visibility" and "Quantity" has an
     * effect: "VISIBLE" in any case shows the bar with that quantity, and any other value hides
     * it.
     */
    @Subscribe
    public void onCartEvent(EventBus_Poster item) {

        if (item != null) {
            if (item.getHashMap().size() > 0) {
                if (item.getHashMap().containsKey("Visibility") && item.getHashMap().containsKey("Quantity")) {
                    if (item.getHashMap().get("Visibility").equalsIgnoreCase("VISIBLE")) {
                        showCartBar(cartLayout, item.getHashMap().get("Quantity"));
                    } else {
                        hideWithFade(cartLayout);
                    }
                }
            }
        }
    }

    /**
     * Auto-scroll pauses when a finger goes down and resumes when it lifts; any other action
     * changes nothing.
     */
    private void handleAutoScrollTouch(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        switch (action) {
            case (MotionEvent.ACTION_DOWN):
                promotionPager.pauseAutoScroll();
                break;

            case (MotionEvent.ACTION_UP):
                promotionPager.resumeAutoScroll();
                break;
        }
    }

    /**
     * Keeps the categories flagged "1" for the day and open at the current time, in menu order.
     * Day numbers follow Calendar.DAY_OF_WEEK, from 1 for Sunday to 7 for Saturday; -1 means
     * today.
     */
    private ArrayList<MenuResponse.Data> filterMenuByDay(ArrayList<MenuResponse.Data> menu, int day) {
        ArrayList<MenuResponse.Data> data = new ArrayList<>();

        // The clock is MyApplication.getCurrentDate(), not the device time; every window is built
        // on that date.
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTime(MyApplication.getCurrentDate());

        // Only the top-level call may fall back to the previous day, so the recursion below runs
        // at most once.
        boolean isToday = day == -1;
        day = day == -1 ? calendar.get(Calendar.DAY_OF_WEEK) : day;


        for (int i = 0; i < menu.size(); i++) {
            String dayFlag = "0";
            switch (day) {
                case 1: {
                    dayFlag = menu.get(i).getSun();
                    break;
                }
                case 2: {
                    dayFlag = menu.get(i).getMon();
                    break;
                }
                case 3: {
                    dayFlag = menu.get(i).getTues();
                    break;
                }
                case 4: {
                    dayFlag = menu.get(i).getWed();
                    break;
                }
                case 5: {
                    dayFlag = menu.get(i).getThurs();
                    break;
                }
                case 6: {
                    dayFlag = menu.get(i).getFri();
                    break;
                }
                case 7: {
                    dayFlag = menu.get(i).getSat();
                    break;
                }

            }

            // A day outside 1 to 7 leaves the flag at "0", so the category is skipped.
            if (dayFlag.equalsIgnoreCase("1")) {

                Date date = calendar.getTime();

                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);

                String datePart = dayFormat.format(date);

                // Times must parse as "hh:mm a", for example "06:00 PM", appended to the current
                // date.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm a", Locale.US);


                try {
                    Date fromDate = dateFormat.parse(datePart + " " + menu.get(i).getAvailable_from());
                    Date tillDate = dateFormat.parse(datePart + " " + menu.get(i).getAvailable_till());

                    // A start later than the end means the window runs past midnight; for example
                    // 06:00 PM to 02:00 AM gets its end moved to 02:00 AM on the next day.
                    if (fromDate.after(tillDate)) {
                        //availability runs past midnight: move the end to the next day
                        Calendar calendarTill = Calendar.getInstance(Locale.US);
                        calendarTill.setTime(tillDate);
                        calendarTill.add(Calendar.DAY_OF_MONTH, 1);

                        tillDate = calendarTill.getTime();

                        // The inner test catches times after midnight but before today's closing;
                        // for example, at 01:00 AM with a 02:00 AM close, the open window is the
                        // one that began yesterday.
                        if (date.before(tillDate)) {
                            if (date.before(dateFormat.parse(datePart + " " + menu.get(i).getAvailable_till()))) {

                                // For today, the whole menu is filtered again with yesterday's
                                // flags, going back from Sunday (1) to Saturday (7), and that
                                // result replaces anything collected so far.
                                if (isToday) {
                                    day = day - 1;

                                    day = day < 1 ? 7 : day;

                                    return filterMenuByDay(menu, day);
                                } else {
                                    // In the previous-day pass, the window becomes yesterday 06:00
                                    // PM to today 02:00 AM, so 01:00 AM falls inside it.
                                    tillDate = dateFormat.parse(datePart + " " + menu.get(i).getAvailable_till());

                                    //still within the window that started the day before today

                                    Calendar calendarFrom = Calendar.getInstance(Locale.US);
                                    calendarFrom.setTime(fromDate);
                                    calendarFrom.add(Calendar.DAY_OF_MONTH, -1);

                                    fromDate = calendarFrom.getTime();
                                }
                            }
                        }
                    }


                    // Formatting and parsing the current time again drops seconds, so it is
                    // compared at minute precision.
                    date = dateFormat.parse(dateFormat.format(calendar.getTime()));

                    // Both bounds are strict: a category is left out at the exact minute it opens
                    // or closes.
                    if (date.after(fromDate) && date.before(tillDate)) {
                        data.add(menu.get(i));
                    }
                } catch (ParseException e) {
                    // A time that does not parse only drops that category; the loop goes on.
                    e.printStackTrace();
                }
            }
        }

        return data;
    }


    /**
     * Rebuilding the adapter resets the pager, so the selected tab is saved first and restored
     * afterwards, keeping the user on the same category.
     */
    @Override
    public void onCartUpdated() {
        //reload all tabs as to check quantity
        int currentPosition = viewPager.getCurrentItem();

        setupTabs();

        viewPager.setCurrentItem(currentPosition);

    }

    /**
     * Sums quantity times unit price over every category and dish key in the global quantity map,
     * looking each dish up in Global.CART_ITEM under the same two keys.
     */
    private void updateCartTotal() {
        float total = 0;

        ArrayList<String> menuKeySet = new ArrayList<>();
        menuKeySet.addAll(Global.CART_ITEM_QUANTITY.keySet());

        for (String key : menuKeySet) {

            for (String dishIndex : Global.CART_ITEM_QUANTITY.get(key).keySet()) {
                int dishQuantity = Global.CART_ITEM_QUANTITY.get(key).get(dishIndex);

                Dishes dishItem = (Global.CART_ITEM.get(key)).get(dishIndex);

                // The discount price wins when it is above zero. With 2 of a dish at "500" and a
                // discount of "450", 900 is added; with a discount of "0", 1000 is added.
                total += dishQuantity * (Float.parseFloat(dishItem.getDiscountPrice()) > 0 ?
                        Float.parseFloat(dishItem.getDiscountPrice()) : Float.parseFloat(dishItem.getPrice()));
                Float.parseFloat(dishItem.getTaxPrice());

            }
        }

        // The float is shown as is, so 900 appears as "Rs. 900.0".
        totalText.setText("Rs. " + String.valueOf(total));
    }

    /**
     * Fills delivery time, minimum order and payment type for the branch, and copies the chosen
     * zone's time, charge and minimum into orderParams. Geofence polygons are used when the branch
     * has any; otherwise delivery radii are used.
     */
    private void bindBranchInfo(View view) {
        LinkedHashMap<String, String> paymentTypes = new LinkedHashMap<>();

        paymentTypes.put("1", "Cash");
        paymentTypes.put("2", "Card");
        paymentTypes.put("3", "Cash & Online");

        RestaurantDetail.RestaurantBranches branch = restaurantDetail.getRestaurantBranches().get(branchIndex);

        //initialize different views

        TextView timeText = view.findViewById(R.id.time_delivery);
        TextView orderText = view.findViewById(R.id.text_min_order);
        TextView payText = view.findViewById(R.id.text_payment_type);

        // If no polygon holds the user's point, the two texts keep their layout defaults and no
        // delivery keys are written.
        if (branch.getRestaurantBranchGeofence().size() > 0) {

            for (RestaurantBranchGeofence geofence : branch.getRestaurantBranchGeofence()) {
                // The first polygon that holds Global.LATITUDE/LONGITUDE wins, tested with the
                // geodesic option of PolyUtil.containsLocation.
                if (PolyUtil.containsLocation(new LatLng(Global.LATITUDE, Global.LONGITUDE), geofence.getGeoFence(), true)) {
                    timeText.setText(geofence.getMax_delivery_time() + " min");

                    if (geofence.getMin_order().equalsIgnoreCase("0")) {
                        orderText.setText("No Minimum");
                    } else {
                        orderText.setText(TextUtils.concat("Rs. ", geofence.getMin_order()));
                    }

                    orderParams.put("DELIVERY_TIME", geofence.getMax_delivery_time());
                    orderParams.put("DELIVERY_CHARGE", geofence.getDelivery_charges());
                    orderParams.put("MIN_ORDER", geofence.getMin_order());
                    break;
                }
            }


            // Pay type codes map "1" to Cash, "2" to Card and "3" to Cash & Online; any other code
            // has no entry.
            payText.setText(paymentTypes.get(branch.getPayType()));

        } else {
            // The radii are tried in the order Utility.sortBranchByRadius returns them, and the
            // first larger than the distance wins. With 3, 5 and 8 in that order and a distance of
            // 4.2, the 5 entry is used.
            ArrayList<RestaurantDetail.RestaurantBranchDeliveryRadiuses> radiuses = Utility.sortBranchByRadius(branch.getRestaurantBranchDeliveryRadiuses());


            // Distance from the user's stored position to the branch, whose coordinates are parsed
            // from strings.
            double distance = Utility.distance(Global.LATITUDE, Global.LONGITUDE, Double.parseDouble(branch.getLat()), Double.parseDouble(branch.getLng()));


            for (RestaurantDetail.RestaurantBranchDeliveryRadiuses radius : radiuses) {
                if (Double.parseDouble(radius.getRadius()) > distance) {
                    timeText.setText(radius.getMax_delivery_time() + " min");

                    if (radius.getMin_order().equalsIgnoreCase("0")) {
                        orderText.setText("No Minimum");
                    } else {

                        orderText.setText("Rs. " + radius.getMin_order());
                    }
                    orderParams.put("DELIVERY_TIME", radius.getMax_delivery_time());
                    orderParams.put("DELIVERY_CHARGE", radius.getDelivery_charges());
                    orderParams.put("MIN_ORDER", radius.getMin_order());
                    break;
                }
            }


            payText.setText(paymentTypes.get(branch.getPayType()));

        }


    }

    /**
     * Writes the branch's location and identity, and the restaurant's distance and id, into
     * orderParams, then fills the rating colour map used by setupViews right after this call.
     */
    private void storeBranchParams(RestaurantDetail.RestaurantBranches model) {
        orderParams.put("LAT", model.getLat());

        orderParams.put("LNG", model.getLng());

        orderParams.put("DISTANCE", restaurantDetail.getDistance());

        orderParams.put("BRANCH_ID", model.getId());

        orderParams.put("RESTAURANT_ID", restaurantDetail.getId());

        orderParams.put("BRANCH_INDEX", String.valueOf(branchIndex));

        // Keyed by the rating rounded up, so ratings above 0 and up to 1 are red, up to 2 orange,
        // up to 3 yellow, up to 4 light green and up to 5 green.
        ratingColors.put(0.0, R.drawable.bg_review_red);
        ratingColors.put(1.0, R.drawable.bg_review_red);
        ratingColors.put(2.0, R.drawable.bg_review_orange);
        ratingColors.put(3.0, R.drawable.bg_review_yellow);
        ratingColors.put(4.0, R.drawable.bg_review_light_green);
        ratingColors.put(5.0, R.drawable.bg_review_green);


    }

    /**
     * Slides the view down by its own height while fading it out over 150 ms, then sets it to GONE
     * when the animation ends.
     */
    private void hideWithFade(final View viewToHide) {
        if (viewToHide == null) {
            return;
        }

        viewToHide.animate().translationY(viewToHide.getHeight()).alpha(0.0f)
                .setDuration(150)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        viewToHide.setVisibility(View.GONE);

                    }
                });
    }

    /**
     * Slides the bar back into place and fades it in over 150 ms. At the start of the animation it
     * recomputes the total, makes the bar visible and writes the item count.
     */
    private void showCartBar(final View viewToShow, final String itemCount) {
        if (viewToShow == null) {
            return;
        }

        viewToShow.animate().translationY(0).alpha(1.0f)
                .setDuration(150).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                updateCartTotal();
                viewToShow.setVisibility(View.VISIBLE);

                // itemCount must be an integer string; exactly 1 reads "1 item", and any other
                // number, including 0, reads "N items".
                if (Integer.parseInt(itemCount) == 1) {
                    itemCountText.setText("1 item");
                } else {
                    itemCountText.setText(itemCount + " items");
                }


            }
        });
    }

}
