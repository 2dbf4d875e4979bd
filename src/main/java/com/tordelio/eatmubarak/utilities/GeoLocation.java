/*
 * Turns the device's position into a city, street and coordinates kept in Global, and reports the
 * outcome to whichever of two listeners is set. requestPermission leads to requestServiceEnable,
 * which like requestLocation checks permissions and providers before calling
 * requestLocationUpdate. That method asks the fused provider for a fix and falls back after 10 s
 * to requestSingleUpdate. That falls back after 8 s to the fused last location, and then to the
 * platform's cached GPS or passive fix. Every fix goes through getCurrentCity to a server city
 * lookup or an on-device geocode, whose replies callBack turns into Global values and listener
 * calls. The handler, runnable and location fields are shared across these asynchronous steps.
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
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.api.RemoteApiClient;
import com.tordelio.eatmubarak.helper.iosdialog.IOSDialog;
import com.tordelio.eatmubarak.models.CityModel;
import com.tordelio.eatmubarak.models.CityResponse;
import com.tordelio.eatmubarak.models.route.TplPlaceResponse;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoLocation implements GeocoderHelper.CallBackListener, RemoteApiClient.ResponseCallback {
    public Activity activity;
    /**
     * Non-cancellable progress HUD. Only requestServiceEnable shows it, and the end paths of the
     * lookup chain dismiss it.
     */
    public KProgressHUD bar;
    public CallBackListener listener;
    public AddressListener addressListener;
    /**
     * One API client for the whole chain. Its replies arrive in callBack because the constructor
     * registers this object as its listener.
     */
    public RemoteApiClient callRequest;
    public FusedLocationProviderClient mFusedLocationClient;
    public LocationCallback mLocationCallback;
    /**
     * Captured from the constructing thread. The Handler below needs a non-null Looper, so
     * construct this class on a thread that has one, such as the main thread. Platform single
     * updates are also delivered on it.
     */
    public Looper looper = Looper.myLooper();
    public Handler handler = null;
    /**
     * Holds the pending timeout fallback. Each location callback removes it first, so a late
     * timeout cannot start a second lookup after a fix has arrived.
     */
    public Runnable runnable = null;
    /**
     * The last fix passed to getCurrentCity. callBack reads it for coordinates and the
     * latitude-based city guess, so it must be set before any server reply is handled.
     */
    public Location location;

    /**
     * Wires the handler to the captured looper, prepares the HUD without showing it, and registers
     * for API replies.
     */
    public GeoLocation(Activity activity) {
        handler = new Handler(looper);
        this.activity = activity;
        bar = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        callRequest = new RemoteApiClient();
        callRequest.setListener(this);
    }

    /**
     * Last fallback in the chain, and it needs both fine and coarse permission, or it does
     * nothing. It tries the cached GPS fix, then the passive one. If neither exists, or there is
     * no LocationManager, only the CallBackListener is told (with a null address) and the HUD is
     * dismissed.
     */
    private void requestLastKnownLocation() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) this.activity.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                Location result = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (result != null) {
                    getCurrentCity(result);
                } else {
                    result = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                    if (result != null) {
                        getCurrentCity(result);
                    } else {
                        if (listener != null) {
                            listener.onAddressFound(null);
                        }
                        bar.dismiss();
                    }
                }
            } else {
                if (listener != null) {
                    listener.onAddressFound(null);
                }
                bar.dismiss();
            }
        }
    }

    private void requestGeocoderHelper(final Location result) {
        GeocoderHelper helper = new GeocoderHelper();
        helper.setCallBackListener(this);
        helper.requestGetLocation(new LatLng(result.getLatitude(), result.getLongitude()));
    }

    /**
     * CallBackListener takes precedence: it stores the coordinates and asks the server for the
     * city, and the reply comes back as case 71 in callBack. With only an AddressListener set, the
     * device geocoder is used instead. With neither listener, no lookup starts.
     */
    private void getCurrentCity(Location result) {
        location = result;
        if (listener != null) {
            Global.LATITUDE = result.getLatitude();
            Global.LONGITUDE = result.getLongitude();
            callRequest.fetchCity(result.getLatitude(), result.getLongitude());
        } else if (addressListener != null) {
            getCurrentCityy(result);
        }
    }

    /**
     * Reverse-geocodes on the device with a US locale and at most one result. It picks the first
     * address that has a thoroughfare or sub-locality. An empty list, an address without both
     * fields, or any exception (including a null list) falls back to the places-around service.
     * For example, 24.86, 67.0 becomes the query "24.86;67.0", and its reply arrives as case 67.
     */
    private void getCurrentCityy(Location result) {
        String byString = null;
        Global.LATITUDE = result.getLatitude();
        Global.LONGITUDE = result.getLongitude();
        Geocoder geocoder = new Geocoder(activity, Locale.US);

        try {
            List<Address> addresses = geocoder.getFromLocation(result.getLatitude(), result.getLongitude(), 1);
            Address addressList = null;

            for (Address address : addresses) {
                if (address.getThoroughfare() != null || address.getSubLocality() != null) {
                    addressList = address;
                    break;
                }
            }

            if (addressList != null) {
                if (addressListener != null) {
                    addressListener.onAddressFound(addressList);
                }
                bar.dismiss();
            } else {
                byString = result.getLatitude() + ";" + result.getLongitude();
                callRequest.fetchTplPlacesAround(byString, activity.getString(R.string.tpl_key));
            }

        } catch (Exception ex) {
            byString = result.getLatitude() + ";" + result.getLongitude();
            callRequest.fetchTplPlacesAround(byString, activity.getString(R.string.tpl_key));
            ex.printStackTrace();
        }
    }

    /**
     * Needs both permissions, or it does nothing. It asks the fused client for its cached fix, and
     * a null fix drops to the platform's cached fixes in requestLastKnownLocation.
     */
    private void requestFusedLocation() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location result) {
                            if (result != null) {
                                getCurrentCity(result);
                            } else {
                                requestLastKnownLocation();
                            }
                        }
                    });
        }
    }

    /**
     * Requests one fresh platform fix, preferring GPS and then network, with an 8000 ms timeout
     * that cancels the request and uses the fused cached fix. With neither provider enabled it
     * goes straight to that cached fix. Without both permissions it ends the search with a null
     * address.
     */
    private void requestSingleUpdate() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            final LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            final LocationListener locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    handler.removeCallbacks(runnable);
                    if (location != null) {
                        getCurrentCity(location);
                    } else {
                        requestFusedLocation();
                    }
                }

                @Override
                public void onProviderDisabled(String provider) {
                    handler.removeCallbacks(runnable);
                    if (listener != null) {
                        listener.onAddressFound(null);
                    }
                    bar.dismiss();
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }
            };

            // Replaces the earlier fused timeout. By this point that timeout has already run or
            // been removed by the caller.
            runnable = new Runnable() {
                @Override
                public void run() {
                    locationManager.removeUpdates(locationListener);
                    requestFusedLocation();
                }
            };

            if (isGPSEnabled) {
                locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, locationListener, looper);
                handler.postDelayed(runnable, 8000);
            } else if (isNetworkEnabled) {
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, looper);
                handler.postDelayed(runnable, 8000);
            } else {
                requestFusedLocation();
            }
        } else {
            if (listener != null) {
                listener.onAddressFound(null);
            }
            bar.dismiss();
        }
    }

    /**
     * Asks for high-accuracy updates every 1000 ms (500 ms at fastest), batched for up to 10000
     * ms. Unlike the helpers below, either fine or coarse permission is enough here. Only the
     * first delivery is used: the callback stops updates before handing on a fix, so
     * getCurrentCity runs once per request.
     */
    private void requestLocationUpdate() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(500);
        mLocationRequest.setMaxWaitTime(10000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        LocationSettingsRequest mLocationSettingsRequest = builder.build();

        LocationServices.getSettingsClient(activity).checkLocationSettings(mLocationSettingsRequest);

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    // Cancel the 10 s fallback before anything else, so it cannot start
                    // requestSingleUpdate after a result.
                    handler.removeCallbacks(runnable);
                    if (locationResult == null) {
                        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
                        requestSingleUpdate();
                        return;
                    }
                    mFusedLocationClient.removeLocationUpdates(mLocationCallback);
                    // Uses the first location in the delivered batch.
                    getCurrentCity(locationResult.getLocations().get(0));
                }
            };
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
            // Fall back to a single platform update if no fused result arrives in time
            runnable = new Runnable() {
                @Override public void run() {
                    mFusedLocationClient.removeLocationUpdates(mLocationCallback);
                    requestSingleUpdate();
                }
            };
            // If no fused result arrives within 10000 ms, updates are stopped and the platform
            // single update takes over.
            handler.postDelayed(runnable, 10000);
        }
    }

    /**
     * Handles RemoteApiClient replies by id. Case 67 carries the places-around list. Case 71
     * carries the server's city answer.
     */
    @Override
    public void callBack(int id, Object object) {
        switch (id) {
            case 67:
                if (object != null) {
                    ArrayList<TplPlaceResponse> list = (ArrayList<TplPlaceResponse>) object;
                    // Only the first place is used. A null or empty list falls back to the server
                    // city lookup, which returns as case 71.
                    if (list.size() > 0) {
                        TplPlaceResponse response = list.get(0);
                        if (listener != null) {
                            Global.CITY_NAME = response.getParent2();
                            Global.CITY_CODE = 0;
                            // Street defaults to "N/A" and is replaced by parent if that is
                            // non-empty, otherwise by parent1.
                            Global.STREET_NAME = "N/A";

                            if (!TextUtils.isEmpty(response.getParent())) {
                                Global.STREET_NAME = response.getParent();
                            } else if (!TextUtils.isEmpty(response.getParent1())) {
                                Global.STREET_NAME = response.getParent1();
                            }

                            // An empty or null parent2 is replaced by a guess from the truncated
                            // latitude. For example, 24.86 gives 24 → "Karachi", 31.5 gives
                            // "Lahore", 33.7 gives "Islamabad", and anything else gives "N/A".
                            // This also makes CITY_NAME non-null before toLowerCase below.
                            if (TextUtils.isEmpty(Global.CITY_NAME)) {
                                if ((int) location.getLatitude() == 24) {
                                    setManualData("Karachi", location);
                                } else if ((int) location.getLatitude() == 31) {
                                    setManualData("Lahore", location);
                                } else if ((int) location.getLatitude() == 33) {
                                    setManualData("Islamabad", location);
                                } else {
                                    setManualData("N/A", location);
                                }
                            }

                            // Case-insensitive substring match against the city model. For
                            // example, "Karachi Division" contains "karachi". The first match sets
                            // the code, and the code stays 0 when nothing matches.
                            for (CityModel.Data data: Utility.getCityModel().getData()) {
                                if (Global.CITY_NAME.toLowerCase().contains(data.getName().toLowerCase())) {
                                    Global.CITY_CODE = Integer.parseInt(data.getId());
                                    break;
                                }
                            }

                            // Only with a session and a real city is the city reported with the
                            // Firebase instance token. This runs asynchronously, and
                            // onLocationFound is called right after without waiting for it.
                            if (!TextUtils.isEmpty(Global.SESSION) && !Global.CITY_NAME.equalsIgnoreCase("N/A")) {
                                FirebaseInstanceId.getInstance().getInstanceId()
                                        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                            @Override
                                            public void onComplete(Task<InstanceIdResult> task) {
                                                if (!task.isSuccessful()) {
                                                    return;
                                                }
                                                new RemoteApiClient().fetchUserLocation(Global.CITY_NAME, 2, task.getResult().getToken());
                                            }
                                        });
                            }
                            listener.onLocationFound();
                        } else if (addressListener != null) {
                            // Joins parent1, parent2 and parent3 with ", ". When parent1 is empty
                            // the text starts with ", ", which is cut off. For example, "",
                            // "Clifton", "Karachi" gives ", Clifton, Karachi", which becomes
                            // "Clifton, Karachi".
                            String bar = "";

                            if (!TextUtils.isEmpty(response.getParent1())) {
                                bar = TextUtils.concat(bar, response.getParent1()).toString();
                            }

                            if (!TextUtils.isEmpty(response.getParent2())) {
                                bar = TextUtils.concat(bar, ", ", response.getParent2()).toString();
                            }

                            if (!TextUtils.isEmpty(response.getParent3())) {
                                bar = TextUtils.concat(bar, ", ", response.getParent3()).toString();
                            }

                            if (!bar.isEmpty() && String.valueOf(bar.charAt(0)).equalsIgnoreCase(",")) {
                                bar = bar.substring(2);
                            }

                            addressListener.onAddressSelect(new LatLng(location.getLatitude(), location.getLongitude()), response.getName(), response.getParent(), bar);
                        }
                        bar.dismiss();
                    } else {
                        callRequest.fetchCity(location.getLatitude(), location.getLongitude());
                    }
                } else {
                    callRequest.fetchCity(location.getLatitude(), location.getLongitude());
                }
                break;
            case 71:
                if (object != null) {
                    CityResponse response = (CityResponse) object;
                    // Only status "200" counts as success. Area name fills both city and street,
                    // and cityId is parsed with Integer.parseInt, which throws
                    // NumberFormatException on non-numeric text.
                    if (response.getResponse().getStatus().equalsIgnoreCase("200")) {
                        if (listener != null) {
                            Global.CITY_NAME = response.getResponse().getData().getArea_name();
                            Global.CITY_CODE = Integer.parseInt(response.getResponse().getData().getCityId());
                            Global.STREET_NAME = response.getResponse().getData().getArea_name();

                            if (!TextUtils.isEmpty(Global.SESSION) && !Global.CITY_NAME.equalsIgnoreCase("N/A")) {
                                FirebaseInstanceId.getInstance().getInstanceId()
                                        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                            @Override
                                            public void onComplete(Task<InstanceIdResult> task) {
                                                if (!task.isSuccessful()) {
                                                    return;
                                                }
                                                new RemoteApiClient().fetchUserLocation(Global.CITY_NAME, 2, task.getResult().getToken());
                                            }
                                        });
                            }
                            listener.onLocationFound();
                        } else if (addressListener != null) {
                            addressListener.onAddressSelect(new LatLng(location.getLatitude(), location.getLongitude()), null, null, response.getResponse().getData().getArea_name());
                        }
                    } else {
                        // On a failed or missing answer, the CallBackListener gets
                        // onCityFound(false) with the fix's coordinates. An AddressListener-only
                        // caller sees a toast instead.
                        if (listener != null) {
                            listener.onCityFound(false, new LatLng(location.getLatitude(), location.getLongitude()));
                        } else if (addressListener != null){
                            Toast.makeText(activity, response.getResponse().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onCityFound(false, new LatLng(location.getLatitude(), location.getLongitude()));
                    } else if (addressListener != null){
                        Toast.makeText(activity, "Some Error Occurred.", Toast.LENGTH_SHORT).show();
                    }
                }
                bar.dismiss();
                break;
        }
    }

    /**
     * Fallback when the places reply has no city name: the guessed name also serves as the street,
     * the coordinates are stored, and the city code is looked up by the same substring match,
     * defaulting to 0.
     */
    private void setManualData(String city, Location location) {
        Global.CITY_NAME = city;
        Global.STREET_NAME = city;
        Global.LATITUDE = location.getLatitude();
        Global.LONGITUDE = location.getLongitude();
        Global.CITY_CODE = 0;

        for (CityModel.Data data: Utility.getCityModel().getData()) {
            if (Global.CITY_NAME.toLowerCase().contains(data.getName().toLowerCase())) {
                Global.CITY_CODE = Integer.parseInt(data.getId());
                break;
            }
        }
    }

    /**
     * Reply from GeocoderHelper. On success with a session, the city is reported with the Firebase
     * token fetched synchronously. The listener then gets the status and coordinates, and the HUD
     * is dismissed.
     */
    @Override
    public void onCallBack(boolean status, LatLng result) {
        if (status) {
            if (!TextUtils.isEmpty(Global.SESSION)) {
                new RemoteApiClient().fetchUserLocation(Global.CITY_NAME, 2, FirebaseInstanceId.getInstance().getToken());
            }
        }

        if (listener != null) {
            listener.onCityFound(status, result);
        }
        bar.dismiss();
    }

    /**
     * Starts the fused request without showing the HUD, and either permission is enough. Each
     * provider probe has its own try, so an exception counts as that provider being disabled. With
     * both providers off, or no permission, the CallBackListener is told to stop searching.
     */
    public void requestLocation() {
        int permissionStatus = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionStatus1 = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permissionStatus == PackageManager.PERMISSION_GRANTED || permissionStatus1 == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            boolean network_enabled = false;

            try {
                if (locationManager != null) {
                    gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                }
            } catch (Exception ex) {
            }
            try {
                if (locationManager != null) {
                    network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                }
            } catch (Exception ex) {
            }

            if (!gps_enabled && !network_enabled) {
                if (listener != null) {
                    listener.onStopSearching();
                }
            } else {
                requestLocationUpdate();
            }
        } else {
            if (listener != null) {
                listener.onStopSearching();
            }
        }
    }

    /**
     * Asks for fine permission first, then coarse, one at a time, with request code 64056. The
     * answer arrives in the activity's permission callback, so this must be called again to
     * continue. With both granted it moves on to requestServiceEnable.
     */
    public void requestPermission() {
        int permission, permission1;
        permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        permission1 = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (listener != null) {
                listener.onStopSearching();
            }
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 64056);
        } else if (permission1 != PackageManager.PERMISSION_GRANTED) {
            if (listener != null) {
                listener.onStopSearching();
            }
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 64056);
        } else {
            requestServiceEnable();
        }
    }

    /**
     * Same provider probe as requestLocation. With both providers off, it stops the search and
     * offers the location settings screen, started for result with code 64112; "Cancel" only
     * closes the dialog. Otherwise it shows the HUD and starts the fused request chain.
     */
    public void requestServiceEnable() {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            if (locationManager != null) {
                gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
        } catch (Exception ex) {
        }
        try {
            if (locationManager != null) {
                network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }
        } catch (Exception ex) {
        }

        if (!gps_enabled && !network_enabled) {
            if (listener != null) {
                listener.onStopSearching();
            }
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
            bar.show();
            requestLocationUpdate();
        }
    }

    public void setCallBackListener(CallBackListener listener) {
        this.listener = listener;
    }

    public void setAddressListener(AddressListener listener) {
        this.addressListener = listener;
    }

    /**
     * Callbacks for the city lookup path. Only onAddressFound receives a null address, when no fix
     * can be had.
     */
    public interface CallBackListener {
        void onCityFound(boolean found, LatLng latLng);
        void onAddressFound(Address address);
        void onLocationFound();
        void onStopSearching();
    }

    /**
     * Callbacks for the address path. onAddressSelect receives the place name, parent and joined
     * line from the places reply. From the server reply it receives null, null and the area name.
     */
    public interface AddressListener {
        void onAddressFound(Address address);
        void onAddressSelect(LatLng location, String address1, String address2, String address);
    }
}
