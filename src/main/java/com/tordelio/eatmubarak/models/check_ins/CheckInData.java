/*
 * Holds one check-in as six text fields read through getters. Only thumbLogoUrl also has a setter,
 * so it is the one field a method can replace.
 */
package com.tordelio.eatmubarak.models.check_ins;

public class CheckInData {
    public String id;

    public String restbrId;

    public String restaurantName;

    public String area;

    public String restaurantLogoUrl;

    public String thumbLogoUrl;

    public String getId() {
        return id;
    }

    public String getRestbrId() {
        return restbrId;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public String getArea() {
        return area;
    }

    public String getRestaurantLogoUrl() {
        return restaurantLogoUrl;
    }

    public String getThumbLogoUrl() {
        return thumbLogoUrl;
    }

    /**
     * Lets a caller overwrite the thumbnail URL after the object is filled, leaving
     * restaurantLogoUrl unchanged.
     */
    public void setThumbLogoUrl(String thumbLogoUrl) {
        this.thumbLogoUrl = thumbLogoUrl;
    }
}
