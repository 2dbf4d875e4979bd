/*
 * Holds a restaurant record much like RestaurantDetail but with an extra categories list and a
 * singular tag field, as public fields mirrored one-to-one by getters and setters that neither
 * copy nor check. Cuisines, Categories and RestaurantBranches are named without an import, so they
 * resolve to top-level types of this package rather than RestaurantDetail's nested classes.
 * Because generic types are invariant, ArrayList<Cuisines> here and
 * ArrayList<RestaurantDetail.Cuisines> cannot be assigned to each other.
 */
package com.tordelio.eatmubarak.models.category;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so changing the field set changes the derived one and breaks
 * reading back older serialized instances.
 */
public class TypeResponse implements Serializable {
    public ArrayList<Cuisines> cuisines;

    public String id;

    public String tax;

    public String avgPrice;

    public String urlKey;

    public String thumbLogoUrl;

    public String status;

    public String priority;

    public String name;

    public ArrayList<Categories> categories;

    public String logoUrl;

    public String wallet_accepting;

    public String promo_accepting;

    public ArrayList<RestaurantBranches> restaurantBranches;

    public String loyalty_status;

    public String loyalty_percentage;

    /**
     * Text, like RestaurantDetail.distance; parse it before comparing or sorting by it.
     */
    public String distance;

    /**
     * Singular tag, whereas RestaurantDetail uses tags.
     */
    public String tag;


    public ArrayList<Cuisines> getCuisines ()
    {
        return cuisines;
    }

    public void setCuisines (ArrayList<Cuisines> cuisines)
    {
        this.cuisines = cuisines;
    }

    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public String getTax ()
    {
        return tax;
    }

    public void setTax (String tax)
    {
        this.tax = tax;
    }

    public String getAvgPrice ()
    {
        return avgPrice;
    }

    public void setAvgPrice (String avgPrice)
    {
        this.avgPrice = avgPrice;
    }

    public String getUrlKey ()
    {
        return urlKey;
    }

    public void setUrlKey (String urlKey)
    {
        this.urlKey = urlKey;
    }

    public String getThumbLogoUrl ()
    {
        return thumbLogoUrl;
    }

    public void setThumbLogoUrl (String thumbLogoUrl)
    {
        this.thumbLogoUrl = thumbLogoUrl;
    }

    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    public String getPriority ()
    {
        return priority;
    }

    public void setPriority (String priority)
    {
        this.priority = priority;
    }

    public String getName ()
    {
        return name;
    }

    public void setName (String name)
    {
        this.name = name;
    }

    public ArrayList<Categories> getCategories ()
    {
        return categories;
    }

    public void setCategories (ArrayList<Categories> categories)
    {
        this.categories = categories;
    }

    public String getLogoUrl ()
    {
        return logoUrl;
    }

    public void setLogoUrl (String logoUrl)
    {
        this.logoUrl = logoUrl;
    }

    public String getWallet_accepting() {
        return wallet_accepting;
    }

    public void setWallet_accepting(String wallet_accepting) {
        this.wallet_accepting = wallet_accepting;
    }

    public String getPromo_accepting() {
        return promo_accepting;
    }

    public void setPromo_accepting(String promo_accepting) {
        this.promo_accepting = promo_accepting;
    }

    public ArrayList<RestaurantBranches> getRestaurantBranches() {
        return restaurantBranches;
    }

    public void setRestaurantBranches(ArrayList<RestaurantBranches> restaurantBranches) {
        this.restaurantBranches = restaurantBranches;
    }


    public String getLoyalty_status() {
        return loyalty_status;
    }

    public void setLoyalty_status(String loyalty_status) {
        this.loyalty_status = loyalty_status;
    }

    public String getLoyalty_percentage() {
        return loyalty_percentage;
    }

    public void setLoyalty_percentage(String loyalty_percentage) {
        this.loyalty_percentage = loyalty_percentage;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString()
    {
        // Prints ten fields only; urlKey, thumbLogoUrl, wallet_accepting, promo_accepting, the
        // loyalty fields, distance and tag never appear in this string. Each list prints through
        // ArrayList.toString, and a null field prints as null.
        return "ClassPojo [cuisines = "+cuisines+", id = "+id+", tax = "+tax+", avgPrice = "+avgPrice+", status = "+status+", priority = "+priority+", name = "+name+", categories = "+categories+", logoUrl = "+logoUrl+", restaurantBranches = "+restaurantBranches+"]";
    }
}
