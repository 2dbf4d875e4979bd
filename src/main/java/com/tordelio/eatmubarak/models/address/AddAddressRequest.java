/*
 * Builds an address to send, field by field through setters; lat and lng are doubles while the
 * other three fields are text.
 */
package com.tordelio.eatmubarak.models.address;

public class AddAddressRequest {
    public String addressText;

    public String street;

    public String housenum;

    /**
     * Primitive, so an unset coordinate reads 0.0 and cannot be told apart from a real zero.
     */
    public double lat;

    public double lng;

    public void setAddressText(String addressText) {
        this.addressText = addressText;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setHousenum(String housenum) {
        this.housenum = housenum;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
