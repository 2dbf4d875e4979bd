/*
 * Reverse-geocodes one coordinate through an asynchronous Retrofit maps service. On success it
 * copies city, street, formatted address and city code into Global. Success or failure is reported
 * with the original coordinate to the single listener set through setCallBackListener, which must
 * be in place before the reply arrives.
 */
package com.tordelio.eatmubarak.utilities;

import com.tordelio.eatmubarak.api.ApiServices;
import com.tordelio.eatmubarak.models.CityModel;
import com.tordelio.eatmubarak.models.LocationResponse;
import com.google.android.gms.maps.model.LatLng;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeocoderHelper {
    public CallBackListener listener;

    /**
     * The coordinate is sent as "lat,lng", for example "24.86,67.0". A network failure, a null
     * body or any status other than "OK" reports false without touching Global.
     */
    public void requestGetLocation(final LatLng latLng) {
        ApiServices.mapsService().getUpdatedLocation(latLng.latitude+","+latLng.longitude, "false", "YOUR_MAPS_API_KEY").enqueue(new Callback<LocationResponse>() {
            @Override
            public void onFailure(Call<LocationResponse> call, Throwable t) {
                if (listener != null) {
                    listener.onCallBack(false, latLng);
                }
            }

            @Override
            public void onResponse(Call<LocationResponse> call, Response<LocationResponse> response) {
                LocationResponse location = response.body();
                if (location != null) {
                    if (location.getStatus().equalsIgnoreCase("OK")) {
                        boolean found = false;
                        // The first result with a "locality" component wins, and its short name
                        // becomes the city. The found flag breaks both loops. If no result has a
                        // locality, Global stays unchanged and false is reported.
                        for (LocationResponse.Results result: location.getResults()) {
                            for (LocationResponse.Address_components address_component: result.getAddress_components()) {
                                if (address_component.getTypes().contains("locality")) {
                                    Global.CITY_NAME = address_component.getShort_name();
                                    // Scans that result's components in order. The first one typed
                                    // route, neighborhood, sublocality or political becomes the
                                    // street. If none matches, STREET_NAME keeps its earlier
                                    // value.
                                    for (LocationResponse.Address_components component: result.getAddress_components()) {
                                        if (component.getTypes().contains("route")) {
                                            Global.STREET_NAME = component.getLong_name();
                                            break;
                                        } else if (component.getTypes().contains("neighborhood")) {
                                            Global.STREET_NAME = component.getLong_name();
                                            break;
                                        } else if (component.getTypes().contains("sublocality")) {
                                            Global.STREET_NAME = component.getLong_name();
                                            break;
                                        } else if (component.getTypes().contains("political")) {
                                            Global.STREET_NAME = component.getLong_name();
                                            break;
                                        }
                                    }
                                    Global.FORMATTED_ADDRESS = result.getFormatted_address();
                                    // City code is reset, then set from the first city model name
                                    // contained in the city name, compared case-insensitively.
                                    Global.CITY_CODE = 0;

                                    for (CityModel.Data data: Utility.getCityModel().getData()) {
                                        if (Global.CITY_NAME.toLowerCase().contains(data.getName().toLowerCase())) {
                                            Global.CITY_CODE = Integer.parseInt(data.getId());
                                            break;
                                        }
                                    }
                                    found = true;
                                    break;
                                }
                            }

                            if (found) {
                                break;
                            }
                        }
                        if (listener != null) {
                            listener.onCallBack(found, latLng);
                        }
                    } else {
                        if (listener != null) {
                            listener.onCallBack(false, latLng);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onCallBack(false, latLng);
                    }
                }
            }
        });
    }

    public void setCallBackListener(CallBackListener listener) {
        this.listener = listener;
    }

    /**
     * Receives whether a locality was found, together with the coordinate that was queried.
     */
    public interface CallBackListener {
        void onCallBack(boolean status, LatLng result);
    }
}
