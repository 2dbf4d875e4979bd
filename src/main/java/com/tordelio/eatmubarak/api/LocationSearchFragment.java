/*
 * Lets the user pick a location by moving a map, then reports the map centre to whichever listener
 * was set. Search comes from two places: the Places autocomplete screen, or a typed query that
 * waits 1.5 seconds before placesService fetches nearby places. Saved addresses show in a
 * horizontal list. The add button resolves the camera target in one of two ways: a city lookup
 * when a LocationSetListener is set, or reverse geocoding when only an AddressSelectListener is
 * set. Results are written into Global and passed to that listener, then the fragment leaves
 * through onBackPressed. A listener must be set before the add button is used, and the location
 * listener wins if both are set.
 */
package com.tordelio.eatmubarak.api;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.helper.BusProvider;
import com.tordelio.eatmubarak.helper.EventBus_Poster;
import com.tordelio.eatmubarak.helper.EventBus_Singleton;
import com.tordelio.eatmubarak.models.CityModel;
import com.tordelio.eatmubarak.models.CityResponse;
import com.tordelio.eatmubarak.models.address.AddressData;
import com.tordelio.eatmubarak.models.address.GetAddressResponse;
import com.tordelio.eatmubarak.models.route.TplPlaceResponse;
import com.tordelio.eatmubarak.parsers.AddressParser;
import com.tordelio.eatmubarak.utilities.Analytics;
import com.tordelio.eatmubarak.utilities.CustomEditText;
import com.tordelio.eatmubarak.utilities.GeocoderHelper;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.Utility;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocationSearchFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, View.OnClickListener, OnMapReadyCallback, GeocoderHelper.CallBackListener, RemoteApiClient.ResponseCallback, AddressAdapter2.AddressClickListener, GoogleMap.OnCameraIdleListener, CustomEditText.CallBackListener, PlaceAdapter.PlaceSelectListener {

    public GoogleApiClient apiClient;
    public GoogleMap map;
    public SupportMapFragment mapFragment;
    public KProgressHUD progressHud;
    /**
     * Request code passed to startActivityForResult in launchAutocomplete and matched in
     * onActivityResult; any other code is ignored there.
     */
    public int RC_AUTOCOMPLETE = 10234;
    /**
     * Registered in onResume and unregistered in onPause, so onBusEvent only receives posts while
     * the fragment is resumed.
     */
    public Bus bus = BusProvider.getInstance();
    /**
     * Set when popping the back stack throws inside a connection callback; onResume then retries
     * the pop.
     */
    public boolean pendingPop = false;
    public AddressAdapter2 addressAdapter;
    /**
     * Starts at the Global coordinates and is moved by autocomplete, saved-address clicks, place
     * selection and reverse geocoding. onMapReady uses it for the first camera position, and
     * applyPlaceResponse uses it as the fallback position.
     */
    public LatLng currentLatLng;
    /**
     * Shared client whose results all arrive in callBack and are told apart by request code;
     * reverseGeocode uses its own client instead.
     */
    public RemoteApiClient placesService;
    public CustomEditText addressEditText;
    public ImageView cancelButton;
    /**
     * Debounce handler: searchRunnable is posted here and cancelled on each edit, on place
     * selection and in onDestroy.
     */
    public Handler handler = new Handler();
    /**
     * True while the search field is being edited. Cancel and keyboard dismissal read it to decide
     * whether to swap back to the address layout.
     */
    public boolean isEditingAddress = false;
    public LinearLayout addressLayout;
    public RecyclerView placesList;
    public PlaceAdapter placesAdapter;
    public AVLoadingIndicatorView searchProgress;
    
    /**
     * Only one of these two listeners is expected to be set; every branch checks
     * locationSetListener first.
     */
    public LocationSetListener locationSetListener;
    public AddressSelectListener addressSelectListener;

    public TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each non-empty edit cancels the pending search and posts a new one. Typing "abc"
            // quickly posts and cancels three times, so only one search runs, 1.5 seconds after
            // the last keystroke.
            if (!s.toString().equals("")) {
                handler.removeCallbacks(searchRunnable);
                handler.postDelayed(searchRunnable, 1500);
                cancelButton.setVisibility(View.VISIBLE);
                searchProgress.setVisibility(View.GONE);
                if (placesList.getVisibility() == View.VISIBLE) {
                    placesList.setVisibility(View.GONE);
                }
            } else {
                // Clearing the field cancels any pending search and empties the results, so stale
                // places don't reappear when typing starts again.
                handler.removeCallbacks(searchRunnable);
                searchProgress.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                placesAdapter.replacePlaces(new ArrayList<TplPlaceResponse>());
                if (placesList.getVisibility() == View.VISIBLE) {
                    placesList.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Runs on the handler once typing pauses: swaps the cancel icon for the spinner and shows the
     * list. The code-66 branch of callBack swaps them back when results arrive.
     */
    public Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            cancelButton.setVisibility(View.GONE);
            searchProgress.setVisibility(View.VISIBLE);
            // The query is read when the runnable fires, not when it was posted, so it always uses
            // the latest text.
            placesService.fetchTplPlacesNearby(addressEditText.getText().toString(), getString(R.string.tpl_key));
            if (placesList.getVisibility() == View.GONE) {
                placesList.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Requests only the LAT_LNG field, so the returned Place carries just coordinates, which
     * onActivityResult reads.
     */
    public void launchAutocomplete() {
        if (getActivity() == null) return;
        List<Place.Field> fields = Collections.singletonList(Place.Field.LAT_LNG);
        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fields)
                .build(getActivity());
        startActivityForResult(intent, RC_AUTOCOMPLETE);
    }

    /**
     * Builds the map, the location client and both lists. onCreateView must call it before
     * touching addressAdapter, because the adapter is created here.
     */
    public final void initViews(View v) {
        mapFragment = SupportMapFragment.newInstance();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.map, mapFragment);
        // Committing while allowing state loss avoids the exception a plain commit throws if the
        // activity state was already saved.
        transaction.commitAllowingStateLoss();
        apiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // Connects the location client; if the connection is suspended or fails, the fragment
        // removes itself from the back stack.
        apiClient.connect();
        // The map arrives asynchronously in onMapReady, so map stays null until then and every use
        // checks it.
        mapFragment.getMapAsync(this);
        RelativeLayout searchLayout = (RelativeLayout) v.findViewById(R.id.layout_search);
        Button addButton = (Button) v.findViewById(R.id.btn_add);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        addressAdapter = new AddressAdapter2(new ArrayList<>());
        addressAdapter.setListener(this);
        recyclerView.setAdapter(addressAdapter);
        searchLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);

        searchProgress = (AVLoadingIndicatorView) v.findViewById(R.id.progress_search);
        placesList = (RecyclerView) v.findViewById(R.id.places_recycler_view);
        addressLayout = (LinearLayout) v.findViewById(R.id.layout_address);
        addressEditText = (CustomEditText) v.findViewById(R.id.text_address_api);
        addressEditText.setCallBackListener(this);
        addressEditText.addTextChangedListener(searchWatcher);
        // Returning false lets the text field still handle the touch itself (focus, cursor) after
        // edit mode is flagged.
        addressEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                addressEditText.setCursorVisible(true);
                isEditingAddress = true;
                return false;
            }
        });
        cancelButton = (ImageView) v.findViewById(R.id.btn_cancel);
        placesAdapter = new PlaceAdapter(new ArrayList<>());
        placesAdapter.setListener(this);
        placesList.setLayoutManager(new LinearLayoutManager(getContext()));
        placesList.setAdapter(placesAdapter);
        cancelButton.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analytics.sendGoogleAnalytics("Map View");
        View v = inflater.inflate(R.layout.fragment_location_search, container, false);
        Utility.setTitleBar("Location", false);
        EventBus_Singleton.getInstance().post(new EventBus_Poster("ToolBarGone"));
        // Called with null, onBusEvent does nothing, because its body only acts on a non-null
        // message.
        onBusEvent(null);
        progressHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        // Taken from Global before initViews, so it is ready by the time onMapReady moves the
        // camera.
        currentLatLng = new LatLng(Global.LATITUDE, Global.LONGITUDE);
        placesService = new RemoteApiClient();
        placesService.setListener(this);
        initViews(v);
        // Uses the cached address list if it has entries. Otherwise it fetches only when a session
        // is set; the result comes back in callBack under code 14.
        if (Global.ADDRESS_LIST.size() > 0) {
            addressAdapter.setAddresses(Global.ADDRESS_LIST);
        } else if (!TextUtils.isEmpty(Global.SESSION)) {
            placesService.fetchAddresses();
        }
        return v;
    }

    @Subscribe
    public void onBusEvent(EventBus_Poster msg) {
        if (msg != null) {
            if (msg.string.equals("double_tapped_map")) {
                if (map != null) {
                    map.getUiSettings().setZoomGesturesEnabled(false);
                    map.getUiSettings().setRotateGesturesEnabled(false);
                    map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                        @Override
                        public void onCameraChange(CameraPosition cameraPosition) {
                            map.getUiSettings().setZoomGesturesEnabled(true);
                            map.getUiSettings().setRotateGesturesEnabled(true);
                        }
                    });
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target, map.getCameraPosition().zoom + 1), 400, null);
                }
            }
        }
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    /**
     * Leaves this screen when the location client drops. If the pop throws (for example after
     * state is saved), it is deferred to onResume through pendingPop.
     */
    @Override
    public void onConnectionSuspended(int i) {
        try {
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            pendingPop = true;
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        try {
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            pendingPop = true;
        }
    }


    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Returns early when neither location permission is granted, leaving the map without the
        // my-location layer, the idle listener or the initial camera move. The check is skipped
        // entirely when detached.
        if (getActivity() != null && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        map.setMyLocationEnabled(true);
        map.setOnCameraIdleListener(this);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 15.0f));
        if (mapFragment != null && mapFragment.getView() != null) {
            // Moves a view in the map fragment's view tree, found through the parent of another
            // view. Its top alignment is replaced with bottom alignment, and right and bottom
            // margins come from Utility.getValueOfPixel of 20.
            View locationButton = ((View) mapFragment.getView().findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rlp.setMargins(0, 0, Utility.getValueOfPixel(getContext(), 20), Utility.getValueOfPixel(getContext(), 20));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_search:
                launchAutocomplete();
                break;
            // Resolves the current camera target. With a LocationSetListener it asks placesService
            // for the city, handled in callBack under code 71; otherwise it reverse geocodes. The
            // HUD shown here is dismissed on those paths. Nothing happens before the map is ready.
            case R.id.btn_add:
                //check location
                if (map != null) {
                    if (locationSetListener != null) {
                        //show loader
                        progressHud.show();
                        //search city of target
                        placesService.fetchCity(map.getCameraPosition().target.latitude, map.getCameraPosition().target.longitude);
                    } else if (addressSelectListener != null) {
                        //show loader
                        progressHud.show();
                        //reverse geocode target
                        reverseGeocode(map.getCameraPosition().target);
                    }
                }
                break;
            // Clearing the text triggers the watcher's empty branch. The address layout returns
            // only when the field is not being edited.
            case R.id.btn_cancel:
                addressEditText.setText(null);
                if (!isEditingAddress) {
                    showAddressLayout();
                }
                break;
            // Switches from the address summary into edit mode: shows the field, clears and
            // focuses it, and asks for the soft keyboard.
            case R.id.layout_address:
                addressLayout.setVisibility(View.GONE);
                addressEditText.setVisibility(View.VISIBLE);
                addressEditText.setText(null);
                addressEditText.requestFocus();
                addressEditText.setCursorVisible(true);
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(addressEditText, InputMethodManager.SHOW_IMPLICIT);
                isEditingAddress = true;
                break;
        }
    }

    public final void showAddressLayout() {
        addressLayout.setVisibility(View.VISIBLE);
        addressEditText.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        bus.register(this);
        // Retries a pop that failed earlier in a connection callback.
        if (pendingPop) {
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Disconnected with the view because initViews builds and connects a new client each time
        // the view is created.
        if (apiClient != null) {
            apiClient.disconnect();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stops a pending debounced search so it does not run against a destroyed fragment.
        if (handler != null && searchRunnable != null) {
            handler.removeCallbacks(searchRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void callBack(int requestCode, Object response) {
        // Results that arrive after detachment are dropped, since every branch below needs the
        // activity or its context.
        if (getActivity() == null) return;
        try {
            // Saved addresses: only a status of "200" (compared case-insensitively) is used. The
            // data goes through a Gson tree into AddressParser, and the result replaces
            // Global.ADDRESS_LIST even when empty. The adapter is updated only when the list has
            // entries.
            if (requestCode == 14) {
                GetAddressResponse addressResponse = (GetAddressResponse) response;
                if (addressResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                    JsonElement dataArray = new Gson().toJsonTree(addressResponse.getResponse().getData());
                    AddressParser parser = new AddressParser();
                    Global.ADDRESS_LIST = parser.parse(dataArray);
                    if (Global.ADDRESS_LIST.size() > 0) {
                        addressAdapter.setAddresses(Global.ADDRESS_LIST);
                    }
                }
            } else if (requestCode == 66) {
                if (response != null) {
                    // Places search: each result gets its distance from the Global coordinates and
                    // the list is sorted nearest first. Distances 2.0 and 0.5 end up ordered 0.5
                    // then 2.0.
                    ArrayList<TplPlaceResponse> responses = (ArrayList<TplPlaceResponse>) response;
                    for (TplPlaceResponse res : responses) {
                        res.setDistance(Utility.distance(Global.LATITUDE, Global.LONGITUDE, res.getLat(), res.getLng()));
                    }
                    Collections.sort(responses, new Comparator<TplPlaceResponse>() {
                        @Override
                        public int compare(TplPlaceResponse o1, TplPlaceResponse o2) {
                            return o1.getDistance().compareTo(o2.getDistance());
                        }
                    });
                    placesAdapter.replacePlaces(responses);
                }
                // The spinner is hidden and cancel shown even when the response was null, so the
                // search UI never stays stuck loading.
                searchProgress.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
            } else if (requestCode == 71) {
                if (response != null) {
                    CityResponse cityResponse = (CityResponse) response;
                    if (cityResponse.getResponse().getStatus().equalsIgnoreCase("200")) {
                        if (locationSetListener != null && map != null) {
                            Global.CITY_NAME = cityResponse.getResponse().getData().getArea_name();
                            Global.LATITUDE = map.getCameraPosition().target.latitude;
                            Global.LONGITUDE = map.getCameraPosition().target.longitude;
                            // A non-numeric city id throws here. The catch below then ends the
                            // callback and dismisses the HUD.
                            Global.CITY_CODE = Integer.parseInt(cityResponse.getResponse().getData().getCityId());
                            Global.STREET_NAME = cityResponse.getResponse().getData().getArea_name();
                            locationSetListener.onLocationSet(true);
                        } else if (addressSelectListener != null){
                            LatLng latLng = new LatLng(map.getCameraPosition().target.latitude, map.getCameraPosition().target.longitude);
                            addressSelectListener.onAddressSelect(latLng, null, null, cityResponse.getResponse().getData().getArea_name());
                        }
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    } else {
                        Toast.makeText(getContext(), cityResponse.getResponse().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "Some Error Occurred.", Toast.LENGTH_SHORT).show();
                }
                // Dismissed on every non-throwing path of the city branch, including error toasts.
                progressHud.dismiss();
            }
        } catch (Exception ignored) {
            // Exceptions from other request codes are swallowed with no message; only the city
            // lookup reports one and dismisses its HUD.
            if (requestCode == 71) {
                progressHud.dismiss();
                Toast.makeText(getContext(), "Some Error Occurred.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCallBack(boolean success, LatLng latLng) {
        if (success) {
            Global.LATITUDE = latLng.latitude;
            Global.LONGITUDE = latLng.longitude;
            if (locationSetListener != null) {
                locationSetListener.onLocationSet(true);
            }
        } else {
            int lat = (int) latLng.latitude;
            if (lat == 24) {
                setCityForLocation("Karachi", latLng);
            } else if (lat == 31) {
                setCityForLocation("Lahore", latLng);
            } else if (lat == 33) {
                setCityForLocation("Islamabad", latLng);
            } else {
                setCityForLocation("N/A", latLng);
            }
        }
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    //When Address from API is clicked
    public void onAddressClick(int position) {
        try {
            AddressData address = Global.ADDRESS_LIST.get(position);
            LatLng targetLatLng = new LatLng(Double.parseDouble(address.getLat()), Double.parseDouble(address.getLong_()));
            currentLatLng = targetLatLng;
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(targetLatLng, 15.0f);
            if (map != null) {
                map.animateCamera(cu);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed autocomplete results are ignored; on success the camera animates to
        // the picked point at zoom 15.
        if (requestCode == RC_AUTOCOMPLETE && resultCode == Activity.RESULT_OK) {
            try {
                Place place = Autocomplete.getPlaceFromIntent(data);
                currentLatLng = place.getLatLng();
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLatLng, 15.0f);
                if (map != null) {
                    map.animateCamera(cameraUpdate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overwrites the city, street and coordinates in Global, then sets CITY_CODE from the first
     * city-model entry whose lowercased name is contained in the lowercased city. "Karachi"
     * matches an entry named "karachi"; with no match the code stays 0.
     */
    public final void setCityForLocation(String city, LatLng latLng) {
        Global.CITY_NAME = city;
        Global.STREET_NAME = city;
        Global.LATITUDE = latLng.latitude;
        Global.LONGITUDE = latLng.longitude;
        Global.CITY_CODE = 0; //default value if nothing is matched
        for (CityModel.Data data : Utility.getCityModel().getData()) {
            if (Global.CITY_NAME.toLowerCase().contains(data.getName().toLowerCase())) {
                Global.CITY_CODE = Integer.parseInt(data.getId());
                break;
            }
        }
    }

    @Override
    public void onKeyBoardDismiss() {
        isEditingAddress = false;
        if(TextUtils.isEmpty(addressEditText.getText())) {
            showAddressLayout();
        }
    }

    @Override
    public void onCameraIdle() {
    }

    /**
     * Uses its own client and callback, so this result bypasses callBack's request-code dispatch.
     * The query is "lat;lng", for example "24.86;67.01". The first place returned is applied. An
     * empty or null result falls back to placesService.fetchCity, whose reply reaches callBack.
     */
    public final void reverseGeocode(LatLng latLng) {
        RemoteApiClient tracker = new RemoteApiClient();
        tracker.setListener(new RemoteApiClient.ResponseCallback() {
            @Override
            public void callBack(int requestCode, Object response) {
                if (getActivity() == null) return;
                if (response != null) {
                    ArrayList<TplPlaceResponse> places = (ArrayList<TplPlaceResponse>) response;
                    if (places.size() > 0) {
                        currentLatLng = latLng;
                        applyPlaceResponse(places.get(0));
                    } else {
                        placesService.fetchCity(latLng.latitude, latLng.longitude);
                    }
                } else {
                    placesService.fetchCity(latLng.latitude, latLng.longitude);
                }
            }
        });
        tracker.fetchTplPlacesAround(String.valueOf(latLng.latitude) +";"+String.valueOf(latLng.longitude), getString(R.string.tpl_key));
    }



    @Override
    public void onPlaceSelected(TplPlaceResponse response) {
        Utility.hideSoftKeyboard(getActivity());
        isEditingAddress = false;
        handler.removeCallbacks(searchRunnable);
        addressEditText.setText(null);
        addressEditText.setCursorVisible(false);
        currentLatLng = new LatLng(response.getLat(), response.getLng());
        addressLayout.setVisibility(View.VISIBLE);
        addressEditText.setVisibility(View.GONE);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLatLng, 15.0f);
        if (map != null) {
            map.animateCamera(cameraUpdate);
        }
    }

    /**
     * For the location listener: city from parent2, street from parent, else parent1, else "N/A".
     * An empty city falls back to the truncated-latitude choice, which also resets Global's
     * coordinates to currentLatLng. For the address listener: parent1, parent2 and parent3 are
     * joined with ", ".
     */
    public final void applyPlaceResponse(TplPlaceResponse place) {
        if (locationSetListener != null) {
            Global.CITY_NAME = place.getParent2();
            Global.LATITUDE = place.getLat();
            Global.LONGITUDE = place.getLng();
            Global.CITY_CODE = 0; //default value if nothing is matched
            Global.STREET_NAME = "N/A";
            if (!TextUtils.isEmpty(place.getParent())) {
                Global.STREET_NAME = place.getParent();
            } else if (!TextUtils.isEmpty(place.getParent1())) {
                Global.STREET_NAME = place.getParent1();
            }
            if (TextUtils.isEmpty(Global.CITY_NAME)) {
                int lat = (int) currentLatLng.latitude;
                if (lat == 24) {
                    setCityForLocation("Karachi", currentLatLng);
                } else if (lat == 31) {
                    setCityForLocation("Lahore", currentLatLng);
                } else if (lat == 33) {
                    setCityForLocation("Islamabad", currentLatLng);
                } else {
                    setCityForLocation("N/A", currentLatLng);
                }
            }
            // Runs after the fallback too. For a fallback city this repeats setCityForLocation's
            // match and gives the same code.
            for (CityModel.Data data : Utility.getCityModel().getData()) {
                if (Global.CITY_NAME.toLowerCase().contains(data.getName().toLowerCase())) {
                    Global.CITY_CODE = Integer.parseInt(data.getId());
                    break;
                }
            }
            locationSetListener.onLocationSet(true);
        } else if (addressSelectListener != null) {
            String address = "";
            if (!TextUtils.isEmpty(place.getParent1())) {
                address = TextUtils.concat(address, place.getParent1()).toString();
            }
            if (!TextUtils.isEmpty(place.getParent2())) {
                address = TextUtils.concat(address, ", ", place.getParent2()).toString();
            }
            if (!TextUtils.isEmpty(place.getParent3())) {
                address = TextUtils.concat(address, ", ", place.getParent3()).toString();
            }
            // drop the leading ", " left when the first part is missing
            if (address.length() > 0 && String.valueOf(address.charAt(0)).equalsIgnoreCase(",")) {
                address = address.substring(2);
            }

            addressSelectListener.onAddressSelect(currentLatLng, place.getName(), place.getParent(), address);
        }
        // The HUD is dismissed and the screen closed only while attached; a detached fragment
        // leaves both as they are.
        if (getActivity() != null) {
            progressHud.dismiss();
            getActivity().onBackPressed();
        }
    }

    public void setLocationSetListener(LocationSetListener locationSetListener) {
        this.locationSetListener = locationSetListener;
    }

    public void setAddressSelectListener(AddressSelectListener addressSelectListener) {
        this.addressSelectListener = addressSelectListener;
    }

    /**
     * Notified with true from every call in this fragment.
     */
    public interface LocationSetListener {
        void onLocationSet(boolean isCurrentLocation);
    }

    public interface AddressSelectListener {
        /**
         * name and formatted are null when the address comes from the city lookup; only the
         * reverse-geocoded place supplies them.
         */
        void onAddressSelect(LatLng latLng, String name, String formatted, String addressString);
    }
}
