/*
 * Holds one address as ten text fields with a getter and setter for each: id, coordinates, house
 * number, street, free text, area, city, state and country.
 */
package com.tordelio.eatmubarak.models.address;

public class AddressData {
    public String id;

    /**
     * Coordinates are Strings here but doubles in AddAddressRequest, so moving between them needs
     * Double.parseDouble one way and String.valueOf the other, e.g. 31.5 to "31.5".
     */
    public String lat;

    /**
     * Named long_ because long is a reserved word in Java and cannot be a field name.
     */
    public String long_;

    public String houseNum;

    public String street;

    public String addressText;

    public String area;

    public String city;

    public String state;

    public String country;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLong_() {
        return long_;
    }

    public void setLong_(String long_) {
        this.long_ = long_;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddressText() {
        return addressText;
    }

    public void setAddressText(String addressText) {
        this.addressText = addressText;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
