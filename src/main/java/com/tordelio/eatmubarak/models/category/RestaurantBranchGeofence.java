/*
 * Serializable record of one delivery area, holding its charges, minimum order, delivery time,
 * area name and ids as strings. The boundary is stored as one raw string. Utility.getGoeFenceList
 * turns it into a list of LatLng points only when getGeoFence is called, so every call parses the
 * string again instead of reusing an earlier result.
 */
package com.tordelio.eatmubarak.models.category;

import com.tordelio.eatmubarak.utilities.Utility;
import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;

public class RestaurantBranchGeofence implements Serializable {

    public String delivery_charges;

    public String id;

    public String geofence_id;

    public String geoFence;

    public String min_order;

    public String area_name;

    public String rest_brId;

    public String max_delivery_time;

    public String getDelivery_charges ()
    {
        return delivery_charges;
    }

    public String getId ()
    {
        return id;
    }

    public String getGeofence_id ()
    {
        return geofence_id;
    }

    /**
     * Returns the parsed list, while setGeoFence takes a String, so the reader and writer for
     * geoFence differ in type. getGeoFenceString gives the stored text back unchanged.
     */
    public ArrayList<LatLng> getGeoFence() {
        return Utility.getGoeFenceList(geoFence);
    }

    /**
     * Use this to copy or store the boundary, since it returns exactly the string that setGeoFence
     * stored, with no parsing.
     */
    public String getGeoFenceString() {
        return geoFence;
    }

    public String getMin_order ()
    {
        return min_order;
    }

    public String getArea_name ()
    {
        return area_name;
    }

    public String getRest_brId ()
    {
        return rest_brId;
    }

    public String getMax_delivery_time ()
    {
        return max_delivery_time;
    }

    public void setDelivery_charges (String delivery_charges)
    {
        this.delivery_charges = delivery_charges;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public void setGeofence_id (String geofence_id)
    {
        this.geofence_id = geofence_id;
    }

    public void setGeoFence (String geoFence)
    {
        this.geoFence = geoFence;
    }

    public void setMin_order (String min_order)
    {
        this.min_order = min_order;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setRest_brId (String rest_brId)
    {
        this.rest_brId = rest_brId;
    }

    public void setMax_delivery_time (String max_delivery_time)
    {
        this.max_delivery_time = max_delivery_time;
    }

    @Override
    public String toString()
    {
        // Prints geoFence as its raw string, not as parsed points, and shows any unset field as
        // null.
        return "ClassPojo [delivery_charges = "+delivery_charges+", id = "+id+", geofence_id = "+geofence_id+", geoFence = "+geoFence+", min_order = "+min_order+", area_name = "+area_name+", rest_brId = "+rest_brId+", max_delivery_time = "+max_delivery_time+"]";
    }
}
