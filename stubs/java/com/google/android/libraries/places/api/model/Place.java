// Stand-in for the Google Places SDK (Place): a place picked in the autocomplete screen, and the fields
// that can be asked of it.
package com.google.android.libraries.places.api.model;

import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public abstract class Place implements Parcelable {
    public enum Field { LAT_LNG }

    public abstract String getAddress();

    public abstract LatLng getLatLng();
}
