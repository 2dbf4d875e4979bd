/*
 * Serializable record of one delivery radius entry. Its id, timing, minimum order, charge and
 * radius are all kept as unparsed strings, along with an excluded_geofence string held as is.
 */
package com.tordelio.eatmubarak.models.category;

import java.io.Serializable;

public class RestaurantBranchDeliveryRadiuses implements Serializable
{
    public String id;

    public String maxDeliveryTime;

    public String minOrder;

    public String deliveryCharges;

    /**
     * The radius is stored as text with no unit attached in this class, so a caller comparing it
     * against a distance must parse it first.
     */
    public String radius;

    public String excluded_geofence;

    public String getId ()
    {
        return id;
    }

    public String getMaxDeliveryTime ()
    {
        return maxDeliveryTime;
    }

    public String getMinOrder ()
    {
        return minOrder;
    }

    public String getDeliveryCharges ()
    {
        return deliveryCharges;
    }

    public String getRadius ()
    {
        return radius;
    }

    /**
     * Unlike the other accessors, this pair keeps the field's underscore name, as
     * getExcluded_geofence and setExcluded_geofence.
     */
    public String getExcluded_geofence() {
        return excluded_geofence;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public void setMaxDeliveryTime (String maxDeliveryTime)
    {
        this.maxDeliveryTime = maxDeliveryTime;
    }

    public void setMinOrder (String minOrder)
    {
        this.minOrder = minOrder;
    }

    public void setDeliveryCharges (String deliveryCharges)
    {
        this.deliveryCharges = deliveryCharges;
    }

    public void setRadius (String radius)
    {
        this.radius = radius;
    }

    public void setExcluded_geofence(String excluded_geofence) {
        this.excluded_geofence = excluded_geofence;
    }

    @Override
    public String toString()
    {
        // Prints five of the six fields. excluded_geofence is not included, so it has to be read
        // through its getter.
        return "ClassPojo [id = "+id+", maxDeliveryTime = "+maxDeliveryTime+", minOrder = "+minOrder+", deliveryCharges = "+deliveryCharges+", radius = "+radius+"]";
    }
}
