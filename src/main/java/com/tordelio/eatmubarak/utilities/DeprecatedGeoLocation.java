/*
 * Turns the device's position into an Address through a chain of fallbacks, reporting through
 * CallBackListener while a blocking progress HUD is shown. The usual entry is requestPermission,
 * which leads to requestServiceEnable and then requestLocationUpdate (fused updates, 10 s
 * timeout). The next fallbacks are requestSingleUpdate (a GPS or network fix, 8 s timeout),
 * requestFusedLocation (the cached fused fix) and requestLastKnownLocation (the cached GPS fix,
 * then the passive one). Whichever stage obtains a Location hands it to getCurrentCity, which
 * geocodes it and falls back to GeocoderHelper, whose answer returns through onCallBack. The
 * stages share one handler and one runnable slot, so each stage's timeout replaces the previous
 * one and a result cancels it.
 */
package com.tordelio.eatmubarak.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tordelio.eatmubarak.api.RemoteApiClient;
import com.tordelio.eatmubarak.helper.iosdialog.IOSDialog;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.List;

public class DeprecatedGeoLocation implements GeocoderHelper.CallBackListener {

    /***************************
     * Instantiated Global Vars
     ***************************/

    public Runnable runnable = null;
    /**
     * Captured at construction, so the timeouts and the single-update callbacks run on the looper
     * of the thread that built this object.
     */
    public Looper looper = Looper.myLooper();
    public Handler handler = new Handler(looper);


    /**********************************
     * Variable Declaration and Usage
     **********************************/

    public Activity activity;

    /**
     * Receives every outcome; each report checks it for null, so with no listener the search still
     * runs but reports nothing.
     */
    public CallBackListener listener;

    public FusedLocationProviderClient mFusedLocationClient;

    public LocationCallback mLocationCallback;

    /**
     * Built in the constructor but shown only by requestServiceEnable. It is not cancellable, so
     * the ending paths call dismiss to release the screen.
     */
    public KProgressHUD bar;


    /******************
     * Private methods
     ******************/

    private void getCurrentCity(Location location) {
        // The coordinates are saved to Global before geocoding, so they are set even when no
        // address is found.
        Global.LATITUDE = location.getLatitude();
        Global.LONGITUDE = location.getLongitude();
        Geocoder geocoder = new Geocoder(activity);
        try {
            // Asks for at most one result, so the loop below inspects a single candidate. The
            // platform call can throw, for example when the network is unavailable, and the catch
            // then sends the location to GeocoderHelper.
            List<Address> addressList = geocoder.getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            Address address = null;

            for (Address addr : addressList) {
                String tFare = addr.getThoroughfare();
                String sLocality = addr.getSubLocality();

                // A candidate counts only if it has a street or a sub-locality; one with just a
                // city name is rejected and the fallback runs.
                if (tFare != null || sLocality != null) {
                    address = addr;
                    break;
                }
            }

            if (address != null) {
                // The server is told the locality only when a session exists. An empty or null
                // session skips that call, but the address is still reported.
                if (!TextUtils.isEmpty(Global.SESSION))
                    new RemoteApiClient().fetchUserLocation(address.getLocality(), 2,
                            FirebaseInstanceId.getInstance().getToken());

                if (listener != null)
                    listener.onAddressFound(address);

                bar.dismiss();

            } else
                requestGeocoderHelper(location);
        } catch (Exception e) {
            // Any exception takes the same fallback as finding no usable address.
            requestGeocoderHelper(location);
            e.printStackTrace();
        }
    }

    private void requestFusedLocation() {
        int fineLocationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Both permissions are required here; if either is missing, the method returns with no
        // callback and leaves the HUD as it is.
        if (fineLocationPermission != PackageManager.PERMISSION_GRANTED || coarseLocationPermission != PackageManager.PERMISSION_GRANTED)
            return;

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        // A null last location and a failed task both drop to the LocationManager caches.
        mFusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    getCurrentCity(location);
                } else {
                    requestLastKnownLocation();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                requestLastKnownLocation();
            }
        });
    }

    private void requestGeocoderHelper(Location location) {
        // The secondary lookup reports back through onCallBack, which ends the search with
        // onCityFound instead of onAddressFound.
        GeocoderHelper geocoderHelper = new GeocoderHelper();
        geocoderHelper.setCallBackListener(DeprecatedGeoLocation.this);
        geocoderHelper.requestGetLocation(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    private void requestLastKnownLocation() {
        int fineLocationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);

        if (fineLocationPermission != PackageManager.PERMISSION_GRANTED || coarseLocationPermission != PackageManager.PERMISSION_GRANTED)
            return;

        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Tries the cached GPS fix first, then the passive provider's. If neither exists, or there
        // is no LocationManager, the listener gets a null address and the HUD closes; nothing
        // further is tried after this stage.
        if (locationManager != null) {
            Location lastKnownLocation = locationManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
            if (lastKnownLocation != null) {
                getCurrentCity(lastKnownLocation);
            } else {
                lastKnownLocation = locationManager.getLastKnownLocation(android.location.LocationManager.PASSIVE_PROVIDER);
                if (lastKnownLocation != null) {
                    getCurrentCity(lastKnownLocation);
                } else {
                    if (listener != null)
                        listener.onAddressFound(null);

                    bar.dismiss();
                }
            }
        } else {
            if (listener != null)
                listener.onAddressFound(null);

            bar.dismiss();
        }
    }

    private void requestLocationUpdate() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        LocationRequest mLocationRequest = LocationRequest.create();
        // Asks for high-accuracy fixes every 1000 ms, accepts them as often as every 500 ms, and
        // lets the provider batch them for up to 10000 ms.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(1000L);
        mLocationRequest.setFastestInterval(500L);
        mLocationRequest.setMaxWaitTime(10000L);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();
        SettingsClient settingsClient = LocationServices.getSettingsClient(activity);
        settingsClient.checkLocationSettings(locationSettingsRequest);

        int fineLocationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Unlike the other stages, this one continues when at least one of the two permissions is
        // granted.
        if (fineLocationPermission != PackageManager.PERMISSION_GRANTED && coarseLocationPermission != PackageManager.PERMISSION_GRANTED)
            return;

        // Only the first delivery is used: the callback cancels the timeout and unregisters itself
        // before acting, so later batches cannot start a second geocode.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                handler.removeCallbacks(runnable);

                if (locationResult == null) {
                    mFusedLocationClient.removeLocationUpdates(mLocationCallback);
                    requestSingleUpdate();
                } else {
                    mFusedLocationClient.removeLocationUpdates(mLocationCallback);
                    // A batch can hold several fixes, and the first in the list is the one
                    // geocoded.
                    getCurrentCity(locationResult.getLocations().get(0));
                }
            }
        };

        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
        runnable = new Runnable() {
            @Override
            public void run() {
                mFusedLocationClient.removeLocationUpdates(mLocationCallback);
                requestSingleUpdate();
            }
        };

        // If no fix arrives within 10 s, the timeout unregisters the fused updates and falls back
        // to a one-shot platform fix.
        handler.postDelayed(runnable, 10000L);
    }

    private void requestSingleUpdate() {
        int fineLocationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Here a missing permission ends the search at once with a null address, rather than
        // moving on to the cached locations.
        if (fineLocationPermission != PackageManager.PERMISSION_GRANTED || coarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
            if (listener != null)
                listener.onAddressFound(null);

            bar.dismiss();
            return;
        }

        final LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean isNetEnabled = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        boolean isGpsEnabled = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);

        // Each callback that ends this stage first removes the pending 8 s timeout, so a late
        // timeout cannot start requestFusedLocation after a result.
        final LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                handler.removeCallbacks(runnable);
                if (location != null) {
                    getCurrentCity(location);
                } else
                    requestFusedLocation();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {
                // A provider switched off mid-request ends the search with a null address instead
                // of falling back.
                handler.removeCallbacks(runnable);
                locationManager.removeUpdates(this);
                if (listener != null)
                    listener.onAddressFound(null);

                bar.dismiss();
            }
        };

        // Replaces the previous stage's runnable; after 8 s without a fix it cancels the request
        // and moves on to the cached fused location.
        runnable = new Runnable() {
            @Override
            public void run() {
                locationManager.removeUpdates(locationListener);
                requestFusedLocation();
            }
        };

        // GPS is preferred over the network provider. With neither enabled, the cached fused
        // location is tried at once, with no timeout.
        if (isGpsEnabled) {
            locationManager.requestSingleUpdate(android.location.LocationManager.GPS_PROVIDER, locationListener, looper);
            handler.postDelayed(runnable, 8000L);
        } else if (isNetEnabled) {
            locationManager.requestSingleUpdate(android.location.LocationManager.NETWORK_PROVIDER, locationListener, looper);
            handler.postDelayed(runnable, 8000L);
        } else {
            requestFusedLocation();
        }
    }

    @Override
    public void onCallBack(boolean status, LatLng latLng) {
        // status gates the server report, which sends Global.CITY_NAME rather than a value taken
        // from latLng. The listener and the HUD are handled whatever status is.
        if (status && !TextUtils.isEmpty (Global.SESSION))
            new RemoteApiClient().fetchUserLocation (Global.CITY_NAME, 2,
                    FirebaseInstanceId.getInstance().getToken ());

        if (listener != null)
            listener.onCityFound(status, latLng);

        bar.dismiss();
    }


    /*********
     * Public
     *********/

    public DeprecatedGeoLocation(Activity activity) {
        this.activity = activity;
        // The HUD is configured here but not shown, and the user cannot dismiss it.
        bar = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
    }

    public void requestLocation() {
        int fineLocationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);

        // This entry skips both the permission prompt and the HUD. With neither permission
        // granted, or with both providers off, it only signals onStopSearching.
        if (fineLocationPermission != PackageManager.PERMISSION_GRANTED && coarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
            if (listener != null)
                listener.onStopSearching();

            return;
        }

        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnabled = false;
        boolean isNetEnabled = false;

        // An exception from isProviderEnabled counts as that provider being off.
        try {
            isGpsEnabled = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        } catch (Exception e) {}

        try {
            isNetEnabled = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {}

        if (isGpsEnabled || isNetEnabled)
            requestLocationUpdate();
        else {
            if (listener != null)
                listener.onStopSearching();
        }
    }

    public void requestPermission() {
        int fineLocationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Permissions are requested one at a time, fine first, both under request code 64056. The
        // answer arrives in the activity and this class does not resume the search by itself, so
        // another call is needed once the user responds.
        if (fineLocationPermission != PackageManager.PERMISSION_GRANTED) {
            if (listener != null)
                listener.onStopSearching();

            String[] permission = new String[] {
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
            ActivityCompat.requestPermissions(activity, permission, 64056);
        } else if (coarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
            if (listener != null)
                listener.onStopSearching();

            String[] permission = new String[] {
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
            ActivityCompat.requestPermissions(activity, permission, 64056);
        } else
            requestServiceEnable();
    }

    public void requestServiceEnable() {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnabled = false;
        boolean isNetEnabled = false;

        try {
            isGpsEnabled = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        } catch (Exception e) {}

        try {
            isNetEnabled = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {}

        // With both providers off, the user is offered the system location settings, and the
        // activity gets the result under request code 64112. Nothing here restarts the search
        // afterwards.
        if (!isGpsEnabled && !isNetEnabled) {
            if (listener != null)
                listener.onStopSearching();

            new IOSDialog.Builder(activity)
                    .setTitle("Location Error")
                    .setMessage("To continue, let your device turn on location, which uses Google's location service.")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            activity.startActivityForResult(intent, 64112);
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
        } else {
            // Only this path shows the HUD; the stages that follow dismiss it when they finish.
            bar.show();
            requestLocationUpdate();
        }
    }

    public void setCallBackListener(CallBackListener listener) {
        this.listener = listener;
    }


    /******************
     * Interfaces Used
     ******************/

    public interface CallBackListener {
        /**
         * onCityFound comes from the GeocoderHelper fallback. onAddressFound carries the platform
         * geocoder's result, or null when no location could be obtained. onStopSearching means the
         * search never started.
         */
        void onCityFound(boolean status, LatLng latLng);
        void onAddressFound(Address address);
        void onStopSearching();
    }
}
