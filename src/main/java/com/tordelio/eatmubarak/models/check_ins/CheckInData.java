package com.tordelio.eatmubarak.models.check_ins;

public class CheckInData {
    public String restaurantLogoUrl;

    public String thumbLogoUrl;

    public String getRestaurantLogoUrl() {
        return restaurantLogoUrl;
    }

    public String getThumbLogoUrl() {
        return thumbLogoUrl;
    }

    public void setThumbLogoUrl(String thumbLogoUrl) {
        this.thumbLogoUrl = thumbLogoUrl;
    }
}
