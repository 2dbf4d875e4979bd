/*
 * Hosts the app's main screen: a toolbar with a side drawer whose items push fragments into one
 * container, plus back handling that sets the title for the screen being returned to. onCreate
 * runs initSdks, initViews, initServices and showFirstFragment in that order. Later work arrives
 * through drawer clicks, the Otto bus (onEventReceived), local broadcasts for wallet updates and
 * logout, activity results, new intents and RemoteApiClient callbacks (callBack). Shared state
 * lives in Global (cart maps, session, wallet, version response), and resetToHome uses the
 * isResumed/pendingReset pair to defer fragment changes until the activity is resumed.
 */
package com.tordelio.eatmubarak.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.refactor.lib.colordialog.PromptDialog;

import com.tordelio.eatmubarak.MyApplication;
import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.api.AddressListFragment;
import com.tordelio.eatmubarak.api.ApiServices;
import com.tordelio.eatmubarak.api.CartFragment;
import com.tordelio.eatmubarak.api.ChangePasswordFragment;
import com.tordelio.eatmubarak.api.CheckInListFragment;
import com.tordelio.eatmubarak.api.HomeFragment;
import com.tordelio.eatmubarak.api.OrderDetailFragment;
import com.tordelio.eatmubarak.api.OrderListFragment;
import com.tordelio.eatmubarak.api.PaymentFragment;
import com.tordelio.eatmubarak.api.RemoteApiClient;
import com.tordelio.eatmubarak.api.ReviewListFragment;
import com.tordelio.eatmubarak.api.SplashOfferDialog;
import com.tordelio.eatmubarak.api.WalletFragment;
import com.tordelio.eatmubarak.helper.BusProvider;
import com.tordelio.eatmubarak.helper.EventBus_Poster;
import com.tordelio.eatmubarak.helper.EventBus_Singleton;
import com.tordelio.eatmubarak.helper.finestwebview.FinestWebView;
import com.tordelio.eatmubarak.helper.iosdialog.IOSDialog;
import com.tordelio.eatmubarak.models.SplashOfferResponse;
import com.tordelio.eatmubarak.models.TimeResponse;
import com.tordelio.eatmubarak.models.WalletResponse;
import com.tordelio.eatmubarak.models.category.RestaurantDetail;
import com.tordelio.eatmubarak.utilities.Analytics;
import com.tordelio.eatmubarak.utilities.Constant;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.Utility;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.libraries.places.api.Places;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.urbanairship.UAirship;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, RemoteApiClient.ResponseCallback {

    /**
     * Static handle to the running activity, set in onCreate and again in every initSdks call; the
     * logout listener in onClick checks it for null before touching the UI.
     */
    public static Activity currentActivity;
    public ActionBarDrawerToggle drawerToggle;
    public Toolbar toolbar;
    public LinearLayout passwordLayout;
    public DrawerLayout drawerLayout;
    public TextView mainTitle, nameText, numberText, walletText;
    public CircleImageView profileImage;
    public Bus bus = BusProvider.getInstance();
    /**
     * Set when resetToHome is asked to run while the activity is not resumed, so that onResume can
     * replay the reset later.
     */
    public boolean pendingReset = false;
    public boolean isResumed = false;
    /**
     * Progress overlay built in initServices with the label "Logging out"; only the logout flow in
     * onClick shows and dismisses it.
     */
    public KProgressHUD progressHud;
    public RemoteApiClient requestHandler;
    public PromptDialog promptDialog;
    /**
     * Runs on the local "WALLET_UPDATE" broadcast and redraws the drawer's wallet line from
     * Global.WALLET_AMOUNT, not from anything carried in the intent.
     */
    public BroadcastReceiver walletReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The pattern groups digits in threes and shows no fraction, so an amount of 1234567
            // is displayed as "Wallet: 1,234,567 points".
            String formattedWalletAmount = new DecimalFormat("#,###,###").format(Global.WALLET_AMOUNT);

            if (walletText != null) {
                walletText.setText(TextUtils.concat("Wallet: ", formattedWalletAmount, " points"));
            }
        }
    };
    /**
     * Runs on the local "PUSH_LOGOUT" broadcast and goes through the same logOut path as the
     * drawer's logout reply.
     */
    public BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            logOut();
        }
    };

    /**
     * initialize views
     */
    public final void initViews() {
        // The layout must be set before any findViewById call below, otherwise every lookup
        // returns null.
        setContentView(R.layout.activity_main);
        this.toolbar = findViewById(R.id.toolbar);
        // The toolbar has to be installed as the action bar before getSupportActionBar() can
        // return it; its own title is hidden because mainTitle shows the title text instead.
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's hamburger icon; setTitleBar later turns
        // this indicator on or off together with the drawer lock mode.
        this.drawerToggle =
            new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        // Brings the toggle icon in line with the drawer's current open or closed state.
        drawerToggle.syncState();
        this.mainTitle = findViewById(R.id.main_title);
        LinearLayout layoutOrder = findViewById(R.id.layout_order);
        LinearLayout layoutLoyalty = findViewById(R.id.layout_loyalty);
        LinearLayout layoutCheckIns = findViewById(R.id.layout_check_ins);
        LinearLayout layoutAddress = findViewById(R.id.layout_address);
        LinearLayout layoutReviews = findViewById(R.id.layout_reviews);
        LinearLayout layoutContact = findViewById(R.id.layout_contact);
        LinearLayout layoutPayment = findViewById(R.id.layout_payment);
        RelativeLayout layoutWallet = findViewById(R.id.layout_wallet);
        this.passwordLayout = findViewById(R.id.layout_password);
        LinearLayout layoutLogout = findViewById(R.id.layout_logout);
        this.nameText = findViewById(R.id.text_name);
        this.numberText = findViewById(R.id.text_num);
        this.walletText = findViewById(R.id.text_wallet);
        this.profileImage = findViewById(R.id.profile_pic);
        ImageView btnBack = findViewById(R.id.btn_back);
        // Every clickable drawer row, the back button and the title all route to this activity's
        // onClick, which tells them apart by view id.
        btnBack.setOnClickListener(this);
        this.mainTitle.setOnClickListener(this);
        layoutOrder.setOnClickListener(this);
        layoutLoyalty.setOnClickListener(this);
        layoutCheckIns.setOnClickListener(this);
        layoutAddress.setOnClickListener(this);
        layoutReviews.setOnClickListener(this);
        layoutContact.setOnClickListener(this);
        layoutPayment.setOnClickListener(this);
        this.passwordLayout.setOnClickListener(this);
        layoutLogout.setOnClickListener(this);
        layoutWallet.setOnClickListener(this);
    }

    /**
     * initialize all respective classes
     */
    public final void initServices() {
        // Long-lived client for this activity's own requests (wallet, server time, splash offers);
        // its replies come back through callBack. It exists only after onCreate, and onResume
        // relies on that.
        requestHandler = new RemoteApiClient();
        requestHandler.setListener(this);
        // Registration here is paired with bus.unregister in onDestroy.
        bus.register(this);
        progressHud = KProgressHUD.create(this)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setLabel("Logging out")
            .setCancellable(false)
            .setAnimationSpeed(2)
            .setDimAmount(0.5f);
        // Both receivers are local to the app process and are unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(walletReceiver, new IntentFilter("WALLET_UPDATE"));
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, new IntentFilter("PUSH_LOGOUT"));
        Analytics.registerMixPanelSuperProperties();
    }

    /**
     * initialize 3rd party sdks
     */
    public final void initSdks() {
        // Called from onCreate and again on every onResume, so these steps must tolerate running
        // more than once.
        currentActivity = this;
        //Initialize Google Places Sdk
        Places.initialize(getApplicationContext(), getString(R.string.google_maps_key));
        //Push notifications: bind the named user
        UAirship.shared().getNamedUser().setId(Global.CONTACT_NUM);
        //Initialize Firebase
        FirebaseAnalytics.getInstance(this);
        Fresco.initialize(this);
        Analytics.setApplication((MyApplication) getApplication());
        // Marks the application active; onDestroy calls deactivate, and showSplashOffers does
        // nothing while the application is inactive.
        MyApplication.activate();
    }

    public final void showFirstFragment() {
        // When the launching intent carries a "bundle" extra, its "orderId" opens
        // OrderDetailFragment as the first screen; otherwise HomeFragment is added as the root.
        if (getIntent().getBundleExtra("bundle") != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack("OrderDetailFragment");
            transaction.add(R.id.frameLayout, OrderDetailFragment.newInstance(getIntent().getBundleExtra("bundle")
                .getString("orderId")));
            transaction.commit();
            // The extra is removed so that later reads of getIntent() in this instance do not open
            // the order again.
            getIntent().removeExtra("bundle");
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The root home entry is named "HomeScreen". onBackPressed sends the task to the
            // background on this name instead of popping it, so the container is never left empty.
            transaction.addToBackStack("HomeScreen");
            transaction.add(R.id.frameLayout, new HomeFragment());
            transaction.commit();
        }
    }

    /**
     * Clears the user state, resets the API clients, then finishes with RESULT_OK and the extra
     * "MainActivity"="logOut", so the activity that started this one can tell logout apart from a
     * normal exit.
     */
    public final void logOut() {
        Utility.logOut(MainActivity.this);
        ApiServices.resetClients();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MainActivity", "logOut");
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    public final void resetToHome() {
        // Fragment transactions after state has been saved throw IllegalStateException, so when
        // the activity is not resumed the reset is only flagged; onResume calls this method again.
        if (!isResumed) {
            pendingReset = true;
        } else {
            pendingReset = false;
            // Replaces the dish and cart maps with new empty ones, so the cart is empty after a
            // reset to home.
            Global.DISH_RESPONSE = new LinkedHashMap<>();
            Global.CART_ITEM = new LinkedHashMap<>();
            Global.CART_ITEM_QUANTITY = new LinkedHashMap<>();
            // setTitleBar always makes the toolbar visible, so hiding it must come after that
            // call.
            setTitleBar("Change Location", true);
            toolbar.setVisibility(View.GONE);
            // Flag 1 is POP_BACK_STACK_INCLUSIVE: the entries named "HomeFragment" (used by every
            // drawer item) are popped along with everything above them, leaving the "HomeScreen"
            // root in place.
            getSupportFragmentManager().popBackStack("HomeFragment", 1);
            // Refreshes the wallet balance after the reset; the reply is handled in callBack.
            requestHandler.fetchWallet();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request codes listed below are acted on here. Any other code, and every
        // resultCode, is ignored before the call is passed to super.
        switch (requestCode) {
            // Posts "setting_location" on the EventBus_Singleton bus, not the Otto bus this
            // activity listens on, so other subscribers react to it.
            case 64112: {
                EventBus_Singleton.getInstance().post(new EventBus_Poster("setting_location"));
                break;
            }
            // 62046 is the request code used by showUpdateDialog to open the store, so this runs
            // when the user comes back from it.
            case 62046: {
                try {
                    if (Global.VERSION_RESPONSE != null) {
                        int version = Integer.parseInt(Global.VERSION_RESPONSE.getResponse().getData().getVersion());
                        // Only a server version above 132 whose force flag is "1" shows the update
                        // dialog again. A forced update therefore keeps reappearing, while an
                        // optional one does not. Parse or null errors skip the dialog.
                        if (version > 132) {
                            if (Global.VERSION_RESPONSE.getResponse()
                                .getData()
                                .getForceUpdate()
                                .equalsIgnoreCase("1")) {
                                showUpdateDialog(Global.VERSION_RESPONSE.getResponse().getData().getTitle(),
                                    Global.VERSION_RESPONSE.getResponse().getData().getDescr(), true);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
            }
            case 64812: {
                // Activity results arrive before onResume, so isResumed is still false here and
                // resetToHome normally only sets pendingReset.
                resetToHome();
                break;
            }
            default:
                break;
        }
        // FragmentActivity's implementation forwards results of requests that fragments started,
        // so this call has to stay.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before any branch, including the drawer-close one.
        Utility.hideSoftKeyboard(MainActivity.this);
        // An open drawer absorbs the back press: it is closed and nothing is popped.
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
            return;
        }
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            // The name of the top back-stack entry decides what happens. For the drawer items the
            // name describes the screen shown after the pop; for example, "HomeFragment" sets the
            // home title.
            String nextFrag = getSupportFragmentManager().getBackStackEntryAt(count - 1).getName();
            if (!TextUtils.isEmpty(nextFrag)) {
                if (nextFrag.equalsIgnoreCase("HomeScreen")) {
                    // The root home screen is never popped; the whole task goes to the background,
                    // so the activity and its fragments stay alive.
                    moveTaskToBack(true);
                } else {
                    if (nextFrag.equalsIgnoreCase("RestaurantOrderFragment")
                        || nextFrag.equalsIgnoreCase("RestaurantListFragment")
                        || nextFrag.equalsIgnoreCase("SearchFragment")) {
                        // These three names go through handleBackFragment, which may skip the cart
                        // warning after an order was sent.
                        handleBackFragment(nextFrag);
                    } else if (nextFrag.equalsIgnoreCase("OrderDetailFragment")) {
                        // When the order detail opened from a notification is the root, back does
                        // not pop it. Instead a HomeFragment is added on top under the
                        // "HomeScreen" name, so a later back press backgrounds the app.
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.addToBackStack("HomeScreen");
                        transaction.add(R.id.frameLayout, new HomeFragment());
                        transaction.commit();
                    } else {
                        if (nextFrag.equalsIgnoreCase("HomeFragment")) {
                            // Leaving for home with items in the cart needs confirmation; the
                            // return stops the pop here, and showCartWarning pops through
                            // resetTitleAndPop only if the user agrees.
                            if (Global.CART_ITEM_QUANTITY.size() > 0) {
                                showCartWarning(nextFrag);
                                return;
                            } else {
                                // The drawer menu is enabled on the home title only when a session
                                // string exists.
                                if (!TextUtils.isEmpty(Global.SESSION)) {
                                    setTitleBar("Change Location", true);
                                } else {
                                    setTitleBar("Change Location", false);
                                }
                                toolbar.setVisibility(View.GONE);
                            }
                        } else if (nextFrag.equalsIgnoreCase("AddressListFragment")) {
                            setTitleBar("My Address", false);
                            toolbar.setVisibility(View.GONE);
                        } else if (nextFrag.equalsIgnoreCase("BranchListFragment")) {
                            setTitleBar("Restaurant", false);
                        } else if (nextFrag.equalsIgnoreCase("CheckInListFragment")) {
                            setTitleBar("My Favourites", false);
                        } else if (nextFrag.equalsIgnoreCase("OrderRestaurantDetailFragment")) {
                            setTitleBar("Order", false);
                            toolbar.setVisibility(View.GONE);
                        } else if (nextFrag.equalsIgnoreCase("UserReviewListFragment")) {
                            setTitleBar("My Reviews", false);
                        } else if (nextFrag.equalsIgnoreCase("RestaurantDetailFragment")) {
                            setTitleBar(Constant.RESTAURANT_NAME, false);
                            toolbar.setVisibility(View.GONE);
                        } else if (nextFrag.equalsIgnoreCase("OrderListFragment")) {
                            setTitleBar("My Orders", false);
                        } else if (nextFrag.equalsIgnoreCase("OrderFragment")) {
                            setTitleBar("Order", false);
                            toolbar.setVisibility(View.GONE);
                        } else if (nextFrag.equalsIgnoreCase("CartFragment")) {
                            setTitleBar("Cart", false);
                        } else if (nextFrag.equalsIgnoreCase("CameraFragment")) {
                            setTitleBar("Review", false);
                        } else if (nextFrag.equalsIgnoreCase("PreviewPagerFragment")) {
                            setTitleBar("Review", false);
                        } else if (nextFrag.equalsIgnoreCase("BranchReviewFragment")) {
                            setTitleBar("Reviews", false);
                        } else if (nextFrag.equalsIgnoreCase("WalletDetailFragment")) {
                            setTitleBar("Wallet Detail", false);
                            toolbar.setVisibility(View.GONE);
                        } else if (nextFrag.equalsIgnoreCase("WalletTopUpFragment")) {
                            setTitleBar("Wallet Top-Up", false);
                            toolbar.setVisibility(View.GONE);
                        } else if (nextFrag.equalsIgnoreCase("AddressSaveFragment")) {
                            setTitleBar("My Address", false);
                        }
                        // The title is set before the pop, and any name not listed above pops
                        // without changing the title.
                        super.onBackPressed();
                    }
                }
            } else {
                // An entry with an empty name gets the default back behaviour.
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // The drawer is closed first for every click, including the title and the back button.
        drawerLayout.closeDrawers();
        FragmentTransaction transaction;
        switch (view.getId()) {
            // Clicks on the title are accepted but do nothing.
            case R.id.main_title:
                break;
            case R.id.btn_back: {
                onBackPressed();
                break;
            }
            case R.id.layout_order: {
                transaction = getSupportFragmentManager().beginTransaction();
                // Each drawer screen is added, not replaced, under the name "HomeFragment". This
                // is what lets resetToHome and onNewIntent pop all drawer screens at once by that
                // name.
                transaction.addToBackStack("HomeFragment");
                transaction.add(R.id.frameLayout, new OrderListFragment());
                transaction.commit();
                break;
            }
            case R.id.layout_check_ins: {
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("HomeFragment");
                transaction.add(R.id.frameLayout, new CheckInListFragment());
                transaction.commit();
                break;
            }
            case R.id.layout_loyalty: {
                // Builds the loyalty page URL by appending the contact number, with "+" removed
                // and Base64-encoded, to the query parameter.
                String url = ApiServices.serverUrl("brownie-points?up=") + Base64.encodeToString(Global.CONTACT_NUM
                    .replace("+", "")
                    .getBytes(), Base64.DEFAULT);
                // Base64.DEFAULT wraps lines and ends the output with a newline, which would break
                // the URL, so newlines are removed.
                url = url.replace("\n", "");
                new FinestWebView.Builder(MainActivity.this).showMenuShareVia(false)
                    .showMenuCopyLink(false)
                    .showMenuOpenWith(false)
                    .showUrl(false)
                    .show(url);
                break;
            }
            case R.id.layout_address: {
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("HomeFragment");
                transaction.add(R.id.frameLayout,
                    AddressListFragment.newInstance(false, new LinkedHashMap<>(), new RestaurantDetail()));
                transaction.commit();
                break;
            }
            case R.id.layout_contact: {
                new FinestWebView.Builder(this).showMenuShareVia(false)
                    .showMenuCopyLink(false)
                    .showMenuOpenWith(false)
                    .showUrl(false)
                    .show(ApiServices.serverUrl("support"));
                break;
            }
            case R.id.layout_reviews: {
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("HomeFragment");
                transaction.add(R.id.frameLayout, new ReviewListFragment());
                transaction.commit();
                break;
            }
            case R.id.layout_wallet: {
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("HomeFragment");
                // The wallet amount is truncated to an int when passed to WalletFragment.
                transaction.add(R.id.frameLayout, WalletFragment.newInstance((int) Global.WALLET_AMOUNT));
                transaction.commit();
                break;
            }
            case R.id.layout_payment: {
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("HomeFragment");
                transaction.add(R.id.frameLayout, new PaymentFragment());
                transaction.commit();
                break;
            }
            case R.id.layout_password: {
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack("HomeFragment");
                transaction.add(R.id.frameLayout, new ChangePasswordFragment());
                transaction.commit();
                break;
            }
            case R.id.layout_logout: {
                // A separate client is used so that this reply reaches the lambda below and not
                // this activity's callBack.
                RemoteApiClient client = new RemoteApiClient();
                client.setListener((eventCode, result) -> {
                    // Stops if currentActivity is null, because the progress overlay and the
                    // toasts below need a live activity.
                    if (currentActivity == null) {
                        return;
                    }
                    progressHud.dismiss();
                    // Event code 0 carries a message string that is shown as a toast. Event code
                    // 70 completes the logout through logOut. Any other code only dismisses the
                    // overlay.
                    switch (eventCode) {
                        case 0: {
                            try {
                                Toast.makeText(currentActivity, (String) result, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(currentActivity, "Unable to process data.", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        }
                        case 70: {
                            try {
                                logOut();
                            } catch (Exception e) {
                                Toast.makeText(currentActivity, "Unable to process data.", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        }
                    }
                });
                // The config request is sent and the overlay is then shown until the listener
                // dismisses it; the overlay cannot be cancelled.
                client.fetchConfigJson();
                progressHud.show();
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that code running during fragment restoration can already
        // reach this activity.
        currentActivity = this;
        super.onCreate(savedInstanceState);
        onEventReceived((EventBus_Poster) null);
        // The order matters: views must exist before initServices, because the wallet receiver
        // writes to walletText, and requestHandler must exist before onResume calls
        // fetchServerTime.
        initSdks();
        initViews();
        initServices();
        showFirstFragment();
    }

    @Override
    public void onDestroy() {
        // Undoes initServices and initSdks: both receivers and the bus registration are removed,
        // and the application is marked inactive.
        LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(logoutReceiver);
        LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(walletReceiver);
        bus.unregister(this);
        Utility.resetParams(MainActivity.this);
        MyApplication.deactivate();
        Utility.onDestroyActivity(MainActivity.this);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A notification with a "bundle" extra opens OrderDetailFragment for its "orderId" in the
        // running activity, without creating a new instance.
        if (intent.getBundleExtra("bundle") != null) {
            int countTwo = getSupportFragmentManager().getBackStackEntryCount();
            if (countTwo > 0) {
                boolean found = false;
                // popBackStack is asynchronous, so the count and the entries read in this loop
                // still describe the stack as it was before any pop.
                for (int j = 0; j < countTwo; j++) {
                    String nextFrag = getSupportFragmentManager().getBackStackEntryAt(j).getName();
                    if (!TextUtils.isEmpty(nextFrag)) {
                        if (nextFrag.equalsIgnoreCase("HomeFragment")) {
                            // Drawer screens named "HomeFragment" are popped back to home, and the
                            // order detail is added under the same name, so back or resetToHome
                            // returns to home.
                            getSupportFragmentManager().popBackStack("HomeFragment", 1);
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.addToBackStack("HomeFragment");
                            transaction.add(R.id.frameLayout,
                                OrderDetailFragment.newInstance(intent.getBundleExtra("bundle").getString("orderId")));
                            transaction.commit();
                            found = true;
                        }
                    }
                }
                // With no drawer screen open and the home root on top, the order detail is simply
                // pushed above it. With any other top entry no fragment is added.
                if (!found) {
                    String nextFrag = getSupportFragmentManager().getBackStackEntryAt(countTwo - 1).getName();
                    if (!TextUtils.isEmpty(nextFrag)) {
                        if (nextFrag.equalsIgnoreCase("HomeScreen")) {
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.addToBackStack("HomeFragment");
                            transaction.add(R.id.frameLayout,
                                OrderDetailFragment.newInstance(intent.getBundleExtra("bundle").getString("orderId")));
                            transaction.commit();
                        }
                    }
                }
            }
            // The extra is removed so the same intent does not open the order again.
            intent.removeExtra("bundle");
        } else if (intent.getBundleExtra("offer") != null) {
            showNotificationDialog(intent.getBundleExtra("offer").getString("title"),
                intent.getBundleExtra("offer").getString("body"));
            intent.removeExtra("offer");
        }
    }

    @Override
    public void onPause() {
        // The prompt dialog is dismissed when the activity pauses.
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        // From here on resetToHome only sets pendingReset, until onResume runs again.
        isResumed = false;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 64056 is handled, and only the first grant result is checked; a grant
        // posts "permission_location" on the EventBus_Singleton bus.
        if (requestCode == 64056) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EventBus_Singleton.getInstance().post(new EventBus_Poster("permission_location"));
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Utility.onRestoreInstanceState runs before super.onRestoreInstanceState, as does its
        // save counterpart in onSaveInstanceState.
        Utility.onRestoreInstanceState(MainActivity.this);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isResumed is set before the pendingReset check, so the deferred resetToHome takes its
        // executing branch.
        isResumed = true;
        Utility.setDeviceId(MainActivity.this);
        // initSdks runs again on each resume, re-binding currentActivity and reactivating the
        // application.
        initSdks();
        // The server time reply arrives in callBack under event code -2.
        requestHandler.fetchServerTime();
        if (pendingReset) {
            resetToHome();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Utility.onSaveInstanceState(MainActivity.this);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void callBack(int eventCode, Object result) {
        // The result is cast according to the event code, so each code must always carry the
        // matching response type: 48 a WalletResponse, 47 a SplashOfferResponse, -2 a
        // TimeResponse.
        switch (eventCode) {
            case 48:
                Utility.setWalletAmount(MainActivity.this, (WalletResponse) result);
                break;
            case 47:
                SplashOfferResponse splashOfferResponse;
                splashOfferResponse = (SplashOfferResponse) result;
                // Offers and time are applied only when the response status string equals "200";
                // any other status is ignored without notice.
                if (splashOfferResponse.getResponse().getStatus().equals("200")) {
                    showSplashOffers(splashOfferResponse.getResponse().getData());
                }
                break;
            case -2:
                TimeResponse response = (TimeResponse) result;
                if (response.getResponse().getStatus().equals("200")) {
                    MyApplication.setTimeFromString(response.getResponse().getData());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the title and toolbar for the named entry and then pops exactly one entry. It is used
     * by handleBackFragment and by the cart warning's confirm button.
     */
    public final void resetTitleAndPop(String nextFrag) {
        switch (nextFrag) {
            case "RestaurantOrderFragment": {
                setTitleBar("Restaurant", false);
                toolbar.setVisibility(View.GONE);
                break;
            }
            case "RestaurantListFragment": {
                setTitleBar(Constant.CATEGORY_LIST, false);
                toolbar.setVisibility(View.GONE);
                break;
            }
            case "SearchFragment": {
                setTitleBar("Search By Restaurant or Cuisine", false);
                break;
            }
            case "HomeFragment": {
                if (!TextUtils.isEmpty(Global.SESSION)) {
                    setTitleBar("Change Location", true);
                } else {
                    setTitleBar("Change Location", false);
                }
                toolbar.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
        // Pops only the top entry, unlike resetToHome, which pops by name.
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Both branches make the toolbar visible, so callers that want it hidden must set GONE
     * afterwards. hasMenu controls only the drawer: unlocked with the hamburger icon, or locked
     * closed with the icon hidden.
     */
    public final void setTitleBar(String title, boolean hasMenu) {
        mainTitle.setText(title);
        if (hasMenu) {
            toolbar.setVisibility(View.VISIBLE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerToggle.setDrawerIndicatorEnabled(true);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            drawerToggle.setDrawerIndicatorEnabled(false);
        }
    }

    public final void handleBackFragment(String nextFrag) {
        // Right after an order is sent, CartFragment sets this flag. The back press then pops
        // directly without the cart warning or a title change, and the flag is cleared so that
        // only one back press is affected.
        if (CartFragment.orderSentFlag) {
            super.onBackPressed();
            CartFragment.orderSentFlag = false;
        } else {
            if (Global.CART_ITEM_QUANTITY.size() > 0) {
                showCartWarning(nextFrag);
            } else {
                resetTitleAndPop(nextFrag);
            }
        }
    }

    public final void showNotificationDialog(String title, String body) {
        // The dialog is kept in a field so that onPause can dismiss it.
        promptDialog = new PromptDialog(MainActivity.this).setDialogType(0)
            .setAnimationEnable(true)
            .setTitleText(title)
            .setContentText(body)
            .setPositiveListener(getString(R.string.ok), new PromptDialog.OnPositiveListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                }
            });
        promptDialog.show();
    }

    public final void showUpdateDialog(String title, String body, boolean forcedUpdate) {
        // The dialog cannot be cancelled. When forcedUpdate is true it has only the "Update"
        // button, so the user must go to the store.
        AlertDialog.Builder builder = new IOSDialog.Builder(MainActivity.this).setTitle(title)
            .setMessage(body)
            .setCancelable(false)
            .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.example.foodorder"));
                    try {
                        // Using request code 62046 makes onActivityResult re-check the version
                        // when the user returns, and reopen the dialog if the update is forced.
                        startActivityForResult(intent, 62046);
                    } catch (Exception e) {
                        // If the market intent cannot be started, the same intent is retried with
                        // the store's web address.
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example" +
                            ".foodorder"));
                        startActivityForResult(intent, 62046);
                    }
                }
            });
        // Only an optional update gets the "Not Now" button, which simply closes the dialog.
        if (!forcedUpdate) {
            builder.setNegativeButton("Not Now", null);
        }
        builder.show();
    }

    public final void showCartWarning(final String nextFrag) {
        new IOSDialog.Builder(MainActivity.this).setTitle("Items in Cart")
            .setMessage("You have items in your cart. If you go back your cart and selection will be removed.")
            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Confirming empties the dish and cart maps before popping, so the previous
                    // screen starts with an empty cart. Cancel leaves the cart and the back stack
                    // unchanged.
                    Global.DISH_RESPONSE = new LinkedHashMap<>();
                    Global.CART_ITEM = new LinkedHashMap<>();
                    Global.CART_ITEM_QUANTITY = new LinkedHashMap<>();
                    resetTitleAndPop(nextFrag);
                }
            })
            .setNegativeButton("Cancel", null)
            .show();
    }

    public final void showSplashOffers(ArrayList<SplashOfferResponse.Data> data) {
        // Offers are skipped while the application is marked inactive, for example after onDestroy
        // has called deactivate.
        if (!MyApplication.isActive()) {
            return;
        }
        // Offers whose ids are already in the stored splash history are removed. For example, with
        // offers A, B and C and a history holding B, only A and C remain.
        ArrayList<String> splashHistory = Utility.getSplashHistory(MainActivity.this);
        if (splashHistory.size() > 0) {
            ArrayList<SplashOfferResponse.Data> temp = new ArrayList<>();
            for (SplashOfferResponse.Data item : data) {
                if (splashHistory.contains(item.getId())) {
                    temp.add(item);
                }
            }
            // The temp list holds the same instances taken from data, so removeAll deletes exactly
            // the offers matched by id.
            data.removeAll(temp);
        }
        if (data.size() > 0) {
            for (SplashOfferResponse.Data item : data) {
                // Each remaining offer id is recorded before the dialog opens, so any given offer
                // is shown only once.
                Utility.setSplashHistory(MainActivity.this, item.getId());
            }
            SplashOfferDialog offerDialog = new SplashOfferDialog(MainActivity.this, data);
            offerDialog.showOffers();
        }
    }

    @Subscribe
    public void onEventReceived(EventBus_Poster eventBus_poster) {
        // A null event is ignored.
        if (eventBus_poster == null) {
            return;
        }

        // The event's string selects the action; unknown strings fall through without effect.
        switch (eventBus_poster.string) {

            case "OpenDrawer":
                drawerLayout.openDrawer(GravityCompat.START);
                break;

            case "VISIBLE":
                passwordLayout.setVisibility(View.VISIBLE);
                break;

            case "GONE":
                passwordLayout.setVisibility(View.GONE);
                break;

            case "ToolBarVisible":
                toolbar.setVisibility(View.VISIBLE);
                break;

            case "ToolBarGone":
                toolbar.setVisibility(View.GONE);
                break;

            case "UpdateUserInfo":
                Picasso.with(MainActivity.this)
                    .load(Global.PROFILE_PIC_URL)
                    .placeholder(R.drawable.placeholder_camera)
                    .error(R.drawable.placeholder_camera)
                    .into(profileImage);
                nameText.setText(Global.USERNAME);
                numberText.setText(Global.CONTACT_NUM);
                break;

            case "PopBackToMain":
                resetToHome();
                break;

            case "SetTitleBar":
                // The map must contain a "Title" and a "Visibility" entry. A "VISIBLE" visibility,
                // in any case, enables the drawer menu, and any other value locks the drawer.
                LinkedHashMap<String, String> titleBarMap = eventBus_poster.getHashMap();
                {
                    boolean hasMenu = titleBarMap.get("Visibility").equalsIgnoreCase("VISIBLE");
                    setTitleBar(titleBarMap.get("Title"), hasMenu);
                }
                break;

            case "ShowNotificationDialog":
                try {
                    // A server version above 132 shows the update dialog, forced when the force
                    // flag is "1". Otherwise a pending "offer" extra from the launch intent is
                    // shown, or splash offers are requested. Any exception ends this handling
                    // without a dialog.
                    if (Global.VERSION_RESPONSE != null) {
                        int version = Integer.parseInt(Global.VERSION_RESPONSE.getResponse().getData().getVersion());
                        if (version > 132) {
                            boolean forcedUpdate = Global.VERSION_RESPONSE.getResponse()
                                .getData()
                                .getForceUpdate()
                                .equalsIgnoreCase("1");
                            showUpdateDialog(Global.VERSION_RESPONSE.getResponse().getData().getTitle(),
                                Global.VERSION_RESPONSE.getResponse().getData().getDescr(), forcedUpdate);
                        } else {
                            // The offer extra is removed after it is shown, so it appears once per
                            // launch intent.
                            if (getIntent().getBundleExtra("offer") != null) {
                                showNotificationDialog(getIntent().getBundleExtra("offer").getString("title"),
                                    getIntent().getBundleExtra("offer").getString("body"));
                                getIntent().removeExtra("offer");
                            } else {
                                requestHandler.fetchSplashOffers();
                            }
                        }
                    } else {
                        if (getIntent().getBundleExtra("offer") != null) {
                            showNotificationDialog(getIntent().getBundleExtra("offer").getString("title"),
                                getIntent().getBundleExtra("offer").getString("body"));
                            getIntent().removeExtra("offer");
                        } else {
                            requestHandler.fetchSplashOffers();
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
        }
    }
}
