/*
 * At launch, fetches the app version and, for a logged-in user, requests the location and fetches
 * the wallet, then opens either the login or the main screen. Navigation waits for two signals,
 * each passed through goToNextScreen. One is a runnable posted one second after resume; the other
 * is one of the location callbacks. For a logged-out user the runnable alone is enough. Version
 * and category responses with status 200 are stored in Global, along with the detected city and
 * street.
 */
package com.tordelio.eatmubarak.activities;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import androidx.appcompat.app.AppCompatActivity;

import com.tordelio.eatmubarak.MyApplication;
import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.api.RemoteApiClient;
import com.tordelio.eatmubarak.models.CityModel;
import com.tordelio.eatmubarak.models.VersionResponse;
import com.tordelio.eatmubarak.models.WalletResponse;
import com.tordelio.eatmubarak.models.category.CategoryResponse;
import com.tordelio.eatmubarak.utilities.Analytics;
import com.tordelio.eatmubarak.utilities.GeoLocation;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.Utility;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;

public class SplashActivity extends AppCompatActivity implements RemoteApiClient.ResponseCallback, GeoLocation.CallBackListener {

    public Handler handler;
    /**
     * Order id taken from the "bundle" extra. When it is non-empty, that bundle is sent to
     * MainActivity in place of the offer extra.
     */
    public String orderId = "";
    public Runnable initRunnable;
    /**
     * Gate for goToNextScreen. It stays false until that method's first call, or until the
     * runnable finds a logged-out user.
     */
    public boolean navigationReady = false;

    /**
     * The first call only opens the gate, and later calls navigate. Example: for a logged-in user
     * the runnable fires and sets the flag, then onAddressFound calls again and MainActivity
     * starts; the two signals can arrive in either order. Every call after the gate is open
     * navigates again.
     */
    public final void goToNextScreen() {
        if (navigationReady) {
            if (!Utility.initLoggedInParam(this)) {
                startActivity(new Intent(this, LoginActivity.class));
            } else if (TextUtils.isEmpty(this.orderId)) {
                Intent intent = new Intent(this, MainActivity.class);
                if (getIntent().getBundleExtra("offer") != null) {
                    intent.putExtra("offer", getIntent().getBundleExtra("offer"));
                }
                // Started for a result with code 62038, so onActivityResult opens login when
                // MainActivity returns.
                startActivityForResult(intent, 62038);
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("bundle", getIntent().getBundleExtra("bundle"));
                startActivityForResult(intent, 62038);
            }
        }
        this.navigationReady = true;
    }

    @Override
    public void callBack(int requestCode, Object response) {
        switch (requestCode) {
            // Results are keyed by request code: -1 is the app version, 1 the categories and 48
            // the wallet. Version and category responses are stored only when their status string
            // is "200"; any other code is ignored.
            case -1:
                VersionResponse versionResponse = (VersionResponse) response;
                if (versionResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                    Global.VERSION_RESPONSE = versionResponse;
                    return;
                }
                return;
            case 1:
                CategoryResponse categoryResponse = (CategoryResponse) response;
                if (categoryResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                    Global.CATEGORY_RESPONSE = categoryResponse;
                    return;
                }
                return;
            case 48:
                Utility.setWalletAmount(this, (WalletResponse) response);
                return;
            default:
                return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 62038) {
            startActivity(new Intent(this, LoginActivity.class));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAddressFound(Address address) {
        if (address != null) {
            Global.CITY_NAME = address.getLocality() != null ? address.getLocality() : "";
            if (address.getThoroughfare() != null) {
                Global.STREET_NAME = address.getThoroughfare();
            } else if (address.getSubLocality() != null) {
                Global.STREET_NAME = address.getSubLocality();
            }
            Global.CITY_CODE = 0;
            // CITY_CODE becomes the id of the first city whose name appears inside the detected
            // city name, ignoring case, or 0 if none does. Example: a locality "Lahore Cantt"
            // matches an entry named "Lahore".
            for (CityModel.Data data : Utility.getCityModel().getData()) {
                if (Global.CITY_NAME.toLowerCase().contains(data.getName().toLowerCase())) {
                    Global.CITY_CODE = Integer.parseInt(data.getId());
                    break;
                }
            }
            Utility.subscribedToNewTopic(this, Global.CITY_NAME);
        }
        goToNextScreen();
    }

    @Override
    public void onCityFound(boolean found, LatLng latLng) {
        if (latLng != null) {
            String cityName = "N/A";
            // The integer part of the latitude picks the city: 24.86 truncates to 24, which gives
            // Karachi. Any other value leaves "N/A".
            switch ((int) latLng.latitude) {
                case 24:
                    cityName = "Karachi";
                    break;
                case 31:
                    cityName = "Lahore";
                    break;
                case 33:
                    cityName = "Islamabad";
                    break;
            }
            Global.CITY_NAME = cityName;
            Global.STREET_NAME = Global.CITY_NAME;
            Global.CITY_CODE = 0;
            for (CityModel.Data data : Utility.getCityModel().getData()) {
                if (Global.CITY_NAME.toLowerCase().contains(data.getName().toLowerCase())) {
                    Global.CITY_CODE = Integer.parseInt(data.getId());
                    break;
                }
            }
            Utility.subscribedToNewTopic(this, Global.CITY_NAME);
        }
        goToNextScreen();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_splash);
        RemoteApiClient remoteApiClient = new RemoteApiClient();
        remoteApiClient.setListener(this);
        remoteApiClient.fetchAppVersion();
        GeoLocation geoLocation = new GeoLocation(this);
        geoLocation.setCallBackListener(this);
        // Location and wallet are requested only for a logged-in user; otherwise the splash waits
        // for the runnable alone.
        if (Utility.initLoggedInParam(this)) {
            geoLocation.requestLocation();
            remoteApiClient.fetchWallet();
        }
        if (getIntent().getBundleExtra("bundle") != null) {
            this.orderId = getIntent().getBundleExtra("bundle").getString("orderId");
        }
        setupHandler();
    }

    @Override
    public void onDestroy() {
        // Flushes queued Mixpanel events through the client created in MyApplication.onCreate.
        MyApplication.flushMixpanel();
        super.onDestroy();
    }

    @Override
    public void onLocationFound() {
        Utility.subscribedToNewTopic(this, Global.CITY_NAME);
        goToNextScreen();
    }

    @Override
    public void onPause() {
        if (this.handler != null) {
            // Cancels the pending runnable so navigation does not fire while paused; onResume
            // posts it again with a fresh one-second delay.
            this.handler.removeCallbacks(this.initRunnable);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        Analytics.setApplication((MyApplication) getApplication());
        Utility.setDeviceId(this);
        if (this.handler != null) {
            this.handler.postDelayed(this.initRunnable, 1000);
        }
        super.onResume();
    }

    @Override
    public void onStopSearching() {
        goToNextScreen();
    }

    public void setupHandler() {
        this.handler = new Handler();
        this.initRunnable = new Runnable() {
            @Override
            public void run() {
                // Clearing the handler makes this run at most once, since later pause and resume
                // calls see null and neither cancel nor repost it.
                SplashActivity.this.handler = null;
                if (!Utility.initLoggedInParam(SplashActivity.this)) {
                    SplashActivity.this.navigationReady = true;
                }
                SplashActivity.this.goToNextScreen();
            }
        };
    }
}
