/*
 * Lets the user fill in and save a delivery address (area, street and house number plus
 * coordinates), then hands the refreshed address list back to whoever opened the screen. The area,
 * street and coordinates can come from a search fragment, from a GeoLocation lookup started by the
 * location icon, or from a Places autocomplete result, and each of these callbacks overwrites the
 * shared latitude/longitude fields. Saving checks the three fields, sends an AddAddressRequest
 * through RemoteApiClient and shows a progress HUD. The reply arrives in callBack, which passes
 * the parsed addresses to AddressResultListener, closes the screen and dismisses the HUD.
 */
package com.tordelio.eatmubarak.api;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.address.AddAddressRequest;
import com.tordelio.eatmubarak.models.address.AddressData;
import com.tordelio.eatmubarak.models.address.GetAddressResponse;
import com.tordelio.eatmubarak.parsers.AddressParser;
import com.tordelio.eatmubarak.utilities.GeoLocation;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.Utility;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;

public class AddressSaveFragment extends Fragment implements View.OnClickListener, RemoteApiClient.ResponseCallback,
        GeoLocation.CallBackListener, LocationSearchFragment.AddressSelectListener, GeoLocation.AddressListener {

    public EditText areaEditText;
    public EditText houseNumEditText;
    public EditText streetEditText;
    public GeoLocation geoLocation;
    public AddressResultListener addressResultListener;
    /**
     * Hold the coordinates of whichever source last filled the area field; they stay 0.0 until one
     * of the callbacks below runs, and the save request sends whatever they hold at that moment.
     */
    public double latitude, longitude;
    public KProgressHUD progressHud;

    /**
     * Only an activity result carrying this code is read in onActivityResult; any other code is
     * ignored.
     */
    public int requestCode = 10234;

    public AddressSaveFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_address_save, container, false);
        Utility.setTitleBar("My Address", false);

        initViews(view);

        // The HUD is shown when a save request goes out and dismissed in callBack; it cannot be
        // cancelled, so the user waits for the reply.
        progressHud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);


        return view;
    }

    public final void initViews(View view) {
        // The fragment registers itself as GeoLocation's address listener, so a lookup started
        // from the location icon comes back through onAddressFound.
        geoLocation = new GeoLocation(getActivity());

        Button saveButton = view.findViewById(R.id.btn_save);
        ImageView locationIcon = view.findViewById(R.id.icon_location);
        areaEditText = view.findViewById(R.id.editText_area);
        houseNumEditText = view.findViewById(R.id.editText_house_num);
        streetEditText = view.findViewById(R.id.editText_street);
        geoLocation.setAddressListener(this);

        // The area field opens the location search on click, so its text normally comes from a
        // picked place rather than from typing.
        areaEditText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
    }

    @Override
    public void callBack(int resCode, Object object) {
        // With no activity the fragment is detached, so it returns before showing toasts and
        // before dismissing the HUD.
        if (getActivity() == null) {
            return;
        }
        switch (resCode) {
            // Code 0 carries a message string; if the cast fails, a generic toast is shown
            // instead.
            case 0:
                try {
                    Toast.makeText(getActivity(), (String) object, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Code 14 carries the address list. Only status "200" is handled: Gson turns the data
            // back into a JSON tree for AddressParser, the listener gets the parsed list, and the
            // back press pops this fragment. Any other status leaves the screen open and only
            // dismisses the HUD.
            case 14:
                try {
                    GetAddressResponse response = (GetAddressResponse) object;

                    if (response.getResponse().getStatus().equalsIgnoreCase("200")) {
                        //success
                        JsonElement data = new Gson().toJsonTree(response.getResponse().getData());
                        AddressParser addressParser = new AddressParser();
                        if (addressResultListener != null) {
                            addressResultListener.onAddressesParsed(addressParser.parse(data));
                        }
                        getActivity().onBackPressed();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
                }
        }
        // Reached for every code, including codes the switch does not match, so the HUD never
        // stays up after a reply.
        progressHud.dismiss();
    }

    public void setAddressResultListener(AddressResultListener listener) {
        addressResultListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // On RESULT_OK the place's coordinates and address replace the current ones; on
        // RESULT_ERROR the status message is only logged.
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                LatLng selectedLocation = place.getLatLng();
                latitude = selectedLocation.latitude;
                longitude = selectedLocation.longitude;
                areaEditText.setText(place.getAddress());
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("Place", status.getStatusMessage());
            }
        }
    }

    @Override
    public void onAddressFound(Address address) {
        // Builds "subLocality, locality, adminArea, country", skipping null parts. With
        // subLocality null and locality "A", admin "B" and country "C", the text is ", A, B, C",
        // which the comma check below trims to "A, B, C".
        if (address != null) {
            String addressText = "";
            if (address.getSubLocality() != null) {
                addressText = TextUtils.concat(addressText, address.getSubLocality()).toString();
            }
            if (address.getLocality() != null) {
                addressText = TextUtils.concat(addressText, ", ", address.getLocality()).toString();
            }
            if (address.getAdminArea() != null) {
                addressText = TextUtils.concat(addressText, ", ", address.getAdminArea()).toString();
            }
            addressText = TextUtils.concat(addressText, ", ", address.getCountryName()).toString();

            //check if first character is a comma
            char formatChar = addressText.charAt(0);
            if (String.valueOf(formatChar).equalsIgnoreCase(",")) {
                addressText = addressText.substring(2);
            }

            //format address line and set to street
            if (address.getAddressLine(0) != null) {
                // Takes the second comma-separated part of the first address line as the street.
                // For example, "12 X, Y Road, Z" gives "Y Road"; a line with no ", " is used
                // whole.
                String[] splitLine = address.getAddressLine(0).split(", ");
                String streetName;
                if (splitLine.length >= 2) {
                    streetName = splitLine[1];
                } else {
                    streetName = address.getAddressLine(0);
                }
                streetEditText.setText(streetName);
            }
            areaEditText.setText(addressText);
            latitude = address.getLatitude();
            longitude = address.getLongitude();
        }
    }

    @Override
    public void onLocationFound() {

    }

    @Override
    public void onAddressSelect(LatLng latLng, String houseNum, String street, String area) {
        // Called by LocationSearchFragment when a place is picked, and replaces all three fields
        // and both coordinates.
        houseNumEditText.setText(houseNum);
        streetEditText.setText(street);
        areaEditText.setText(area);
        latitude = latLng.latitude;
        longitude = latLng.longitude;
    }

    @Override
    public void onStopSearching() {

    }

    @Override
    public void onCityFound(boolean status, LatLng latLng) {

        // On success the area shows the formatted address, falling back to "street, city" when it
        // is empty.
        if (status) {
            //display address
            if (TextUtils.isEmpty(Global.FORMATTED_ADDRESS)) {
                areaEditText.setText(Global.STREET_NAME + ", " + Global.CITY_NAME);
            } else {
                areaEditText.setText(Global.FORMATTED_ADDRESS);
            }
        } else {
            String cityName = "N/A";
            // The cast truncates the latitude toward zero, so 31.5 becomes 31 and the area reads
            // "Lahore"; an integer part not listed leaves "N/A".
            int lat = (int) latLng.latitude;

            if (lat == 24) {
                cityName = "Karachi";
            } else if (lat == 31) {
                cityName = "Lahore";
            } else if (lat == 33) {
                cityName = "Islamabad";
            }

            areaEditText.setText(cityName);
        }

        // The coordinates are stored in both branches, so a failed city lookup still saves the
        // reported position.
        latitude = latLng.latitude;
        longitude = latLng.longitude;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before each action so it does not cover the search fragment or
        // the toasts.
        Utility.hideSoftKeyboard(getActivity());
        switch (view.getId()) {
            case R.id.editText_area:
                LocationSearchFragment fragment = new LocationSearchFragment();
                fragment.setAddressSelectListener(this);
                // The search fragment is added on top rather than replacing this one, so popping
                // the back stack shows this screen again with its fields intact.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack("AddressSaveFragment");
                fragmentTransaction.add(R.id.frameLayout, fragment);
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case R.id.icon_location:
                geoLocation.requestPermission();
                break;
            case R.id.btn_save:

                // All three fields must be non-empty; the coordinates are not checked and may
                // still be 0.0.
                if (areaEditText.getText().toString().equalsIgnoreCase("") || houseNumEditText.getText().toString().equalsIgnoreCase("")
                        || streetEditText.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Field cannot be left empty.", Toast.LENGTH_SHORT).show();

                } else {
                    AddAddressRequest addressRequest = new AddAddressRequest();
                    addressRequest.setAddressText(areaEditText.getText().toString());
                    addressRequest.setStreet(streetEditText.getText().toString());
                    addressRequest.setHousenum(houseNumEditText.getText().toString());
                    addressRequest.setLat(latitude);
                    addressRequest.setLng(longitude);

                    // A new client is made for each save, with this fragment as listener, so its
                    // reply arrives in callBack.
                    RemoteApiClient client = new RemoteApiClient();
                    client.setListener(this);
                    client.addAddress(addressRequest);

                    progressHud.show();
                }
                break;
        }
    }

    /**
     * Receives the parsed address list after a successful save, just before the screen closes.
     */
    public interface AddressResultListener {
        void onAddressesParsed(ArrayList<AddressData> data);
    }
}
