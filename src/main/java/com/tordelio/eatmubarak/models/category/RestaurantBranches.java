/*
 * Holds one restaurant branch as a flat record of 32 text fields plus nine lists of child records
 * such as promotions, contacts, timings and owners. Every scalar field is a String, so callers
 * parse or compare text themselves. The class is Serializable, so a whole branch and its lists can
 * be written out and read back as one object graph. Getters and setters only read and store
 * references, with no checks or copies.
 */
package com.tordelio.eatmubarak.models.category;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * With no serialVersionUID declared, Java computes one from the class's members. Adding, removing
 * or retyping a field here therefore makes copies serialized before the change fail to read back,
 * with InvalidClassException.
 */
public class RestaurantBranches implements Serializable {
    public String id;

    public String deliveryCharges;

    public String houseNum;

    /**
     * isdelivery, isPreOrderOnly, sameDayPreOrder, isAsapOnly and isTemporaryClosed are Strings,
     * not booleans, so code must test their text with equals. A null field makes
     * isdelivery.equals(...) throw NullPointerException, so put the literal first.
     */
    public String isdelivery;

    public String isPreOrderOnly;

    public String sameDayPreOrder;

    /**
     * taxPercentage, minorder and deliveryCharges are text, so arithmetic needs
     * Double.parseDouble: "16" gives 16.0, and an empty string throws NumberFormatException.
     */
    public String taxPercentage;

    public String disclaimer;

    public String urlKey;

    /**
     * lat and lng are Strings here while AddAddressRequest uses doubles, so parse both before any
     * numeric use; "24.86" becomes 24.86.
     */
    public String lat;

    public String lng;

    public String minorder;

    public String payType;

    /**
     * photosCount has a setter but no getter, as do restType, state and owner, so code that reads
     * these four uses the public field directly.
     */
    public String photosCount;

    public String overallRating;

    public String restType;

    public String reviewsCount;

    public String checkInCount;

    public String street;

    /**
     * popularitems is one String, not a list like the child records below.
     */
    public String popularitems;

    public String area;

    public String country;

    public String city;

    public String state;

    public String stage_type;

    public String isAsapOnly;

    /**
     * max_preorder_hrs, min_preorder_hrs and order_prep_time_in_min are text.
     * Integer.parseInt("48") yields 48, but a decimal such as "1.5" throws NumberFormatException,
     * so pick the parse method to match the values received.
     */
    public String max_preorder_hrs;

    public String delivery_type;

    public String order_prep_time_in_min;

    public String min_preorder_hrs;

    /**
     * isTemporaryClosed and tempCloseReason are separate fields that nothing here keeps in step,
     * so a reason may be set while the flag reads otherwise, or either may be null.
     */
    public String isTemporaryClosed;

    public String tempCloseReason;

    /**
     * Each list is null, not empty, until assigned, so loops over promotions or any sibling list
     * need a null check first.
     */
    public ArrayList<Promotions> promotions;

    /**
     * Serializing a branch also writes every element of each non-null list, so each element type
     * must implement Serializable, or writeObject throws NotSerializableException.
     */
    public ArrayList<RestaurantBranchDeliveryRadiuses> restaurantBranchDeliveryRadiuses;

    public ArrayList<RestaurantBranchGeofence> restaurantBranchGeofence;

    public ArrayList<RestaurantBranchContacts> restaurantBranchContacts;

    public ArrayList<Establishments> establishments;

    public ArrayList<Infos> infos;

    public ArrayList<RestaurantBranchTimings> restaurantBranchTimings;

    public ArrayList<Medias> medias;

    /**
     * Named in the singular but typed as a list of Owner entries, and setOwner replaces the whole
     * list.
     */
    public ArrayList<Owner> owner;

    public String getId() {
        return id;
    }

    /**
     * This setter and the ones after it accept any value, null included, without checking it.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(String deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }

    public String getIsdelivery() {
        return isdelivery;
    }

    public void setIsdelivery(String isdelivery) {
        this.isdelivery = isdelivery;
    }

    public String getIsPreOrderOnly() {
        return isPreOrderOnly;
    }

    public void setIsPreOrderOnly(String isPreOrderOnly) {
        this.isPreOrderOnly = isPreOrderOnly;
    }

    public String getSameDayPreOrder() {
        return sameDayPreOrder;
    }

    public void setSameDayPreOrder(String sameDayPreOrder) {
        this.sameDayPreOrder = sameDayPreOrder;
    }

    public String getTaxPercentage() {
        return taxPercentage;
    }

    public void setTaxPercentage(String taxPercentage) {
        this.taxPercentage = taxPercentage;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public String getUrlKey() {
        return urlKey;
    }

    public void setUrlKey(String urlKey) {
        this.urlKey = urlKey;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getMinorder() {
        return minorder;
    }

    public void setMinorder(String minorder) {
        this.minorder = minorder;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPhotosCount(String photosCount) {
        this.photosCount = photosCount;
    }

    /**
     * Text: "4.5" parses with Double.parseDouble to 4.5, while Integer.parseInt on it throws
     * NumberFormatException.
     */
    public String getOverallRating() {
        return overallRating;
    }

    public void setOverallRating(String overallRating) {
        this.overallRating = overallRating;
    }

    public void setRestType(String restType) {
        this.restType = restType;
    }

    public String getReviewsCount() {
        return reviewsCount;
    }

    public void setReviewsCount(String reviewsCount) {
        this.reviewsCount = reviewsCount;
    }

    public String getCheckInCount() {
        return checkInCount;
    }

    public void setCheckInCount(String checkInCount) {
        this.checkInCount = checkInCount;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getPopularitems() {
        return popularitems;
    }

    public void setPopularitems(String popularitems) {
        this.popularitems = popularitems;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStage_type() {
        return stage_type;
    }

    public void setStage_type(String stage_type) {
        this.stage_type = stage_type;
    }

    public String getIsAsapOnly() {
        return isAsapOnly;
    }

    public void setIsAsapOnly(String isAsapOnly) {
        this.isAsapOnly = isAsapOnly;
    }

    public String getMax_preorder_hrs() {
        return max_preorder_hrs;
    }

    public void setMax_preorder_hrs(String max_preorder_hrs) {
        this.max_preorder_hrs = max_preorder_hrs;
    }

    public String getDelivery_type() {
        return delivery_type;
    }

    public void setDelivery_type(String delivery_type) {
        this.delivery_type = delivery_type;
    }

    public String getOrder_prep_time_in_min() {
        return order_prep_time_in_min;
    }

    public void setOrder_prep_time_in_min(String order_prep_time_in_min) {
        this.order_prep_time_in_min = order_prep_time_in_min;
    }

    public String getMin_preorder_hrs() {
        return min_preorder_hrs;
    }

    public void setMin_preorder_hrs(String min_preorder_hrs) {
        this.min_preorder_hrs = min_preorder_hrs;
    }

    public String getIsTemporaryClosed() {
        return isTemporaryClosed;
    }

    public void setIsTemporaryClosed(String isTemporaryClosed) {
        this.isTemporaryClosed = isTemporaryClosed;
    }

    public String getTempCloseReason() {
        return tempCloseReason;
    }

    public void setTempCloseReason(String tempCloseReason) {
        this.tempCloseReason = tempCloseReason;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this
     * branch's promotions; the other list getters behave the same way.
     */
    public ArrayList<Promotions> getPromotions() {
        return promotions;
    }

    /**
     * Stores the caller's list reference without copying, so later changes the caller makes to
     * that list show through this branch.
     */
    public void setPromotions(ArrayList<Promotions> promotions) {
        this.promotions = promotions;
    }

    public ArrayList<RestaurantBranchDeliveryRadiuses> getRestaurantBranchDeliveryRadiuses() {
        return restaurantBranchDeliveryRadiuses;
    }

    public void setRestaurantBranchDeliveryRadiuses(ArrayList<RestaurantBranchDeliveryRadiuses> restaurantBranchDeliveryRadiuses) {
        this.restaurantBranchDeliveryRadiuses = restaurantBranchDeliveryRadiuses;
    }

    public ArrayList<RestaurantBranchGeofence> getRestaurantBranchGeofence() {
        return restaurantBranchGeofence;
    }

    public void setRestaurantBranchGeofence(ArrayList<RestaurantBranchGeofence> restaurantBranchGeofence) {
        this.restaurantBranchGeofence = restaurantBranchGeofence;
    }

    public ArrayList<RestaurantBranchContacts> getRestaurantBranchContacts() {
        return restaurantBranchContacts;
    }

    public void setRestaurantBranchContacts(ArrayList<RestaurantBranchContacts> restaurantBranchContacts) {
        this.restaurantBranchContacts = restaurantBranchContacts;
    }

    public ArrayList<Establishments> getEstablishments() {
        return establishments;
    }

    public void setEstablishments(ArrayList<Establishments> establishments) {
        this.establishments = establishments;
    }

    public ArrayList<Infos> getInfos() {
        return infos;
    }

    public void setInfos(ArrayList<Infos> infos) {
        this.infos = infos;
    }

    public ArrayList<RestaurantBranchTimings> getRestaurantBranchTimings() {
        return restaurantBranchTimings;
    }

    public void setRestaurantBranchTimings(ArrayList<RestaurantBranchTimings> restaurantBranchTimings) {
        this.restaurantBranchTimings = restaurantBranchTimings;
    }

    public ArrayList<Medias> getMedias() {
        return medias;
    }

    public void setMedias(ArrayList<Medias> medias) {
        this.medias = medias;
    }

    public void setOwner(ArrayList<Owner> owner) {
        this.owner = owner;
    }
}
