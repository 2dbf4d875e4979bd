/*
 * Holds one restaurant and its branches as plain mutable objects: the restaurant has lists of
 * cuisines and branches, and each branch has lists of delivery radiuses, timings, promotions,
 * media and geofence entries. The outer class and every nested class declared here implement
 * Serializable, and the nested classes are static, so none of them holds a hidden reference to an
 * enclosing instance that serialization would drag along. State lives in public fields with getter
 * and setter pairs that read and write the same field directly, with no checks, copies or defaults
 * beyond isGeoFenceFetch starting false. No call order is required, and any field stays null until
 * something sets it.
 */
package com.tordelio.eatmubarak.models.category;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes that value, and an instance serialized before the change then fails to
 * deserialize with InvalidClassException.
 */
public class RestaurantDetail implements Serializable {

    /**
     * Fields are public, and each getter and setter below touches exactly the named field, so a
     * direct write such as detail.name = x is seen through getName(), and the reverse also holds.
     */
    public String thumbLogoUrl;
    public String urlKey;
    /**
     * These yes/no style values are Strings, not booleans, so a null means "never set" rather than
     * false. Compare them with equals(), because == compares references and can be false for equal
     * text.
     */
    public String wallet_accepting;
    public String promo_accepting;
    /**
     * avgPrice, tax, priority and distance are kept as text, so callers must parse them first.
     * Integer.parseInt("250") gives 250, but a null or an empty string throws
     * NumberFormatException, so check before parsing.
     */
    public String avgPrice;
    /**
     * The getter hands out this list reference and the setter stores the caller's list as-is.
     * Adding to a list obtained from either side therefore changes this object too; the same holds
     * for restaurantBranches.
     */
    public ArrayList<Cuisines> cuisines;
    /**
     * Plural here, while TypeResponse declares a field named tag. Code that copies fields between
     * the two classes has to map these names by hand.
     */
    public String tags;
    public String id;
    public String tax;
    public String status;
    public String priority;
    public String name;
    public String logoUrl;
    /**
     * Each element is a RestaurantBranches instance with its own address, rules and nested lists.
     */
    public ArrayList<RestaurantBranches> restaurantBranches;
    public String loyalty_status;
    public String loyalty_percentage;
    /**
     * A String here, while RestaurantBranches.distance is a Double. The two are separate fields,
     * and nothing in this class keeps them in step.
     */
    public String distance;



    /**
     * Plain accessor: returns the field with no fallback, so an unset logo thumbnail comes back as
     * null.
     */
    public String getThumbLogoUrl ()
    {
        return thumbLogoUrl;
    }

    public void setThumbLogoUrl (String thumbLogoUrl)
    {
        this.thumbLogoUrl = thumbLogoUrl;
    }

    public String getUrlKey ()
    {
        return urlKey;
    }

    public void setUrlKey (String urlKey)
    {
        this.urlKey = urlKey;
    }

    public String getWallet_accepting ()
    {
        return wallet_accepting;
    }

    public void setWallet_accepting (String wallet_accepting)
    {
        this.wallet_accepting = wallet_accepting;
    }

    public String getPromo_accepting ()
    {
        return promo_accepting;
    }

    public void setPromo_accepting (String promo_accepting)
    {
        this.promo_accepting = promo_accepting;
    }

    public String getAvgPrice ()
    {
        return avgPrice;
    }

    public void setAvgPrice (String avgPrice)
    {
        this.avgPrice = avgPrice;
    }

    public ArrayList<Cuisines> getCuisines ()
    {
        return cuisines;
    }

    public void setCuisines (ArrayList<Cuisines> cuisines)
    {
        this.cuisines = cuisines;
    }

    public String getTags ()
    {
        return tags;
    }

    public void setTags (String tags)
    {
        this.tags = tags;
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

    public String getLogoUrl ()
    {
        return logoUrl;
    }

    public void setLogoUrl (String logoUrl)
    {
        this.logoUrl = logoUrl;
    }

    public ArrayList<RestaurantBranches> getRestaurantBranches ()
    {
        return restaurantBranches;
    }

    public void setRestaurantBranches (ArrayList<RestaurantBranches> restaurantBranches)
    {
        this.restaurantBranches = restaurantBranches;
    }

    /**
     * Same field-for-field pattern as the accessors above; the loyalty values are Strings and need
     * parsing before any arithmetic.
     */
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


    /**
     * Carries only a name. Neither Cuisines nor RestaurantDetail overrides toString, so printing
     * either gives Object's class-name-and-hash form rather than the field values.
     */
    public static class Cuisines implements Serializable{
        public String name;

        public String getName ()
        {
            return name;
        }

        public void setName (String name)
        {
            this.name = name;
        }

        }

    /**
     * Each entry pairs a media_type with two URLs, a full image and a thumbnail, stored exactly as
     * given.
     */
    public static class Medias  implements Serializable{
        public String media_type;
        public String imageurl;
        public String thumburl;

        public String getMedia_type ()
        {
            return media_type;
        }

        public void setMedia_type (String media_type)
        {
            this.media_type = media_type;
        }

        public String getImageurl ()
        {
            return imageurl;
        }

        public void setImageurl (String imageurl)
        {
            this.imageurl = imageurl;
        }

        public String getThumburl ()
        {
            return thumburl;
        }

        public void setThumburl (String thumburl)
        {
            this.thumburl = thumburl;
        }

        /**
         * String concatenation turns a null field into the text null. For example, an entry with
         * no media_type prints "ClassPojo [media_type = null, imageurl = ..., thumburl = ...]".
         * The ClassPojo label is shared by every toString in this file, so which class printed a
         * line can only be told from its field names.
         */
        @Override
        public String toString()
        {
            return "ClassPojo [media_type = "+media_type+", imageurl = "+imageurl+", thumburl = "+thumburl+"]";
        }
    }

    /**
     * One branch of the restaurant: its address and coordinates, ordering and pre-order rules,
     * delivery radiuses, timings, promotions, media and geofence. The branch keeps its own id and
     * urlKey, separate from the outer restaurant's.
     */
    public static class RestaurantBranches implements Serializable{
        /**
         * Branch-wide minimum order, as text. Each RestaurantBranchDeliveryRadiuses entry also has
         * its own min_order and delivery_charges, and nothing in this class chooses between the
         * branch value and the per-radius one.
         */
        public String minorder;

        public String deliveryCharges;

        public String id;

        public String area;

        /**
         * Like isTemporaryClosed, sameDayPreOrder, isdelivery and isAsapOnly, this flag is a
         * String: null is unset and is neither true nor false, and matching must use equals().
         */
        public String isPreOrderOnly;

        public String delivery_type;

        public ArrayList<RestaurantBranchDeliveryRadiuses> restaurantBranchDeliveryRadiuses;

        /**
         * A boxed Double, so it can be null. Assigning getDistance() to a primitive double unboxes
         * it and throws NullPointerException when nothing was set.
         */
        public Double distance;

        /**
         * Stored independently of isTemporaryClosed, so a reason can be present while the flag
         * says otherwise; callers check both.
         */
        public String tempCloseReason;

        public ArrayList<Promotions> promotions;

        public ArrayList<RestaurantBranchTimings> restaurantBranchTimings;

        public String disclaimer;

        /**
         * Used by callers together with tempCloseReason; being text, any value other than what the
         * caller tests for counts as "not closed".
         */
        public String isTemporaryClosed;

        public String taxPercentage;

        public String houseNum;

        public String street;

        public String payType;

        public String sameDayPreOrder;

        /**
         * Hour limits kept as Strings, like max_preorder_hrs below. Parse both before comparing,
         * since text order puts "12" before "2".
         */
        public String min_preorder_hrs;

        public String isdelivery;

        public String overallRating;

        public String isAsapOnly;

        /**
         * Minutes as text. Integer.parseInt("30") gives 30, but a decimal such as "30.5" throws,
         * so the parse method must match the stored form.
         */
        public String order_prep_time_in_min;

        /**
         * Latitude as text, paired with lng further down. Double.parseDouble is needed before any
         * distance math, and it throws on null or on text that is not a number.
         */
        public String lat;

        public ArrayList<Medias> medias;

        public String stage_type;

        public ArrayList<RestaurantBranchGeofence> restaurantBranchGeofence;

        public String lng;

        public String max_preorder_hrs;

        /**
         * A primitive that defaults to false when constructed, and it is not transient, so Java
         * serialization keeps its value. It is the only field with a default in this class.
         */
        public boolean isGeoFenceFetch=false;

        public String urlKey;

        /**
         * Java lets a field and a method share the name isGeoFenceFetch. Because the setter is
         * setGeoFenceFetch, bean-style introspection sees a property called geoFenceFetch, not
         * isGeoFenceFetch.
         */
        public boolean isGeoFenceFetch() {
            return isGeoFenceFetch;
        }

        public void setGeoFenceFetch(boolean geoFenceFetch) {
            isGeoFenceFetch = geoFenceFetch;
        }

        public String getMinorder ()
        {
            return minorder;
        }

        public void setMinorder (String minorder)
        {
            this.minorder = minorder;
        }

        public String getDeliveryCharges ()
        {
            return deliveryCharges;
        }

        public void setDeliveryCharges (String deliveryCharges)
        {
            this.deliveryCharges = deliveryCharges;
        }

        public String getId ()
        {
            return id;
        }

        public void setId (String id)
        {
            this.id = id;
        }

        public String getArea ()
        {
            return area;
        }

        public void setArea (String area)
        {
            this.area = area;
        }

        public String getIsPreOrderOnly ()
        {
            return isPreOrderOnly;
        }

        public void setIsPreOrderOnly (String isPreOrderOnly)
        {
            this.isPreOrderOnly = isPreOrderOnly;
        }

        public String getDelivery_type ()
        {
            return delivery_type;
        }

        public void setDelivery_type (String delivery_type)
        {
            this.delivery_type = delivery_type;
        }

        public ArrayList<RestaurantBranchDeliveryRadiuses> getRestaurantBranchDeliveryRadiuses ()
        {
            return restaurantBranchDeliveryRadiuses;
        }

        public void setRestaurantBranchDeliveryRadiuses (ArrayList<RestaurantBranchDeliveryRadiuses> restaurantBranchDeliveryRadiuses)
        {
            this.restaurantBranchDeliveryRadiuses = restaurantBranchDeliveryRadiuses;
        }

        public Double getDistance ()
        {
            return distance;
        }

        public void setDistance (Double distance)
        {
            this.distance = distance;
        }

        public String getTempCloseReason ()
        {
            return tempCloseReason;
        }

        public void setTempCloseReason (String tempCloseReason)
        {
            this.tempCloseReason = tempCloseReason;
        }

        public ArrayList<Promotions> getPromotions ()
        {
            return promotions;
        }

        public void setPromotions (ArrayList<Promotions> promotions)
        {
            this.promotions = promotions;
        }

        public ArrayList<RestaurantBranchTimings> getRestaurantBranchTimings ()
        {
            return restaurantBranchTimings;
        }

        public void setRestaurantBranchTimings (ArrayList<RestaurantBranchTimings> restaurantBranchTimings)
        {
            this.restaurantBranchTimings = restaurantBranchTimings;
        }

        public String getDisclaimer ()
        {
            return disclaimer;
        }

        public void setDisclaimer (String disclaimer)
        {
            this.disclaimer = disclaimer;
        }

        public String getIsTemporaryClosed ()
        {
            return isTemporaryClosed;
        }

        public void setIsTemporaryClosed (String isTemporaryClosed)
        {
            this.isTemporaryClosed = isTemporaryClosed;
        }

        public String getTaxPercentage ()
        {
            return taxPercentage;
        }

        public void setTaxPercentage (String taxPercentage)
        {
            this.taxPercentage = taxPercentage;
        }

        public String getHouseNum ()
        {
            return houseNum;
        }

        public void setHouseNum (String houseNum)
        {
            this.houseNum = houseNum;
        }

        public String getStreet ()
        {
            return street;
        }

        public void setStreet (String street)
        {
            this.street = street;
        }

        public String getPayType ()
        {
            return payType;
        }

        public void setPayType (String payType)
        {
            this.payType = payType;
        }

        public String getSameDayPreOrder ()
        {
            return sameDayPreOrder;
        }

        public void setSameDayPreOrder (String sameDayPreOrder)
        {
            this.sameDayPreOrder = sameDayPreOrder;
        }

        public String getMin_preorder_hrs ()
        {
            return min_preorder_hrs;
        }

        public void setMin_preorder_hrs (String min_preorder_hrs)
        {
            this.min_preorder_hrs = min_preorder_hrs;
        }

        public String getIsdelivery ()
        {
            return isdelivery;
        }

        public void setIsdelivery (String isdelivery)
        {
            this.isdelivery = isdelivery;
        }

        public String getOverallRating ()
        {
            return overallRating;
        }

        public void setOverallRating (String overallRating)
        {
            this.overallRating = overallRating;
        }

        public String getIsAsapOnly ()
        {
            return isAsapOnly;
        }

        public void setIsAsapOnly (String isAsapOnly)
        {
            this.isAsapOnly = isAsapOnly;
        }

        public String getOrder_prep_time_in_min ()
        {
            return order_prep_time_in_min;
        }

        public void setOrder_prep_time_in_min (String order_prep_time_in_min)
        {
            this.order_prep_time_in_min = order_prep_time_in_min;
        }

        public String getLat ()
        {
            return lat;
        }

        public void setLat (String lat)
        {
            this.lat = lat;
        }

        public ArrayList<Medias> getMedias ()
        {
            return medias;
        }

        public void setMedias (ArrayList<Medias> medias)
        {
            this.medias = medias;
        }

        public String getStage_type ()
        {
            return stage_type;
        }

        public void setStage_type (String stage_type)
        {
            this.stage_type = stage_type;
        }

        public ArrayList<RestaurantBranchGeofence> getRestaurantBranchGeofence() {
            return restaurantBranchGeofence;
        }

        public void setRestaurantBranchGeofence(ArrayList<RestaurantBranchGeofence> restaurantBranchGeofence) {
            this.restaurantBranchGeofence = restaurantBranchGeofence;
        }

        public String getLng ()
        {
            return lng;
        }

        public void setLng (String lng)
        {
            this.lng = lng;
        }

        public String getMax_preorder_hrs ()
        {
            return max_preorder_hrs;
        }

        public void setMax_preorder_hrs (String max_preorder_hrs)
        {
            this.max_preorder_hrs = max_preorder_hrs;
        }

        public String getUrlKey() {
            return urlKey;
        }

        public void setUrlKey(String urlKey) {
            this.urlKey = urlKey;
        }

        @Override
        public String toString()
        {
            // Nested lists print through ArrayList.toString, which calls each element's toString,
            // so radiuses, timings, promotions and media expand to their own ClassPojo strings. A
            // null list prints as null. delivery_type, distance, order_prep_time_in_min and
            // isGeoFenceFetch are not part of this string.
            return "ClassPojo [deliveryCharges = "+deliveryCharges+", isPreOrderOnly = "+isPreOrderOnly+", isTemporaryClosed = "+isTemporaryClosed+", restaurantBranchGeofence = "+restaurantBranchGeofence+", payType = "+payType+", sameDayPreOrder = "+sameDayPreOrder+", restaurantBranchDeliveryRadiuses = "+restaurantBranchDeliveryRadiuses+", street = "+street+", id = "+id+", lat = "+lat+", disclaimer = "+disclaimer+", area = "+area+", overallRating = "+overallRating+", lng = "+lng+", stage_type = "+stage_type+", taxPercentage = "+taxPercentage+", minorder = "+minorder+", isdelivery = "+isdelivery+", urlKey = "+ urlKey +", restaurantBranchTimings = "+restaurantBranchTimings+", tempCloseReason = "+tempCloseReason+", medias = "+medias+", promotions = "+promotions+", isAsapOnly = "+isAsapOnly+", max_preorder_hrs = "+max_preorder_hrs+", houseNum = "+houseNum+", min_preorder_hrs = "+min_preorder_hrs+"]";
        }

    }

    /**
     * One delivery band: a radius with the charge, minimum order and maximum delivery time that go
     * with it. All are Strings whose units are not fixed by this class.
     */
    public static class RestaurantBranchDeliveryRadiuses implements Serializable {
        public String delivery_charges;

        public String min_order;

        /**
         * Text, so sorting bands by radius needs parsing: as strings, "10" sorts before "5".
         */
        public String radius;

        public String max_delivery_time;

        public String getDelivery_charges ()
        {
            return delivery_charges;
        }

        public void setDelivery_charges (String delivery_charges)
        {
            this.delivery_charges = delivery_charges;
        }

        public String getMin_order ()
        {
            return min_order;
        }

        public void setMin_order (String min_order)
        {
            this.min_order = min_order;
        }

        public String getRadius ()
        {
            return radius;
        }

        public void setRadius (String radius)
        {
            this.radius = radius;
        }

        public String getMax_delivery_time ()
        {
            return max_delivery_time;
        }

        public void setMax_delivery_time (String max_delivery_time)
        {
            this.max_delivery_time = max_delivery_time;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [delivery_charges = "+delivery_charges+", min_order = "+min_order+", radius = "+radius+", max_delivery_time = "+max_delivery_time+"]";
        }
    }

    /**
     * One timing row: a main opening and closing pair, a second dinner pair, a days value and its
     * own id plus rest_brId. Hours are plain text and are not validated here.
     */
    public static class RestaurantBranchTimings implements Serializable {
        public String closing_hour;

        public String rest_brId;

        public String dinner_closing_hour;

        /**
         * Comparing hour strings as text gives the right order only when every value has the same
         * fixed width, so parse them before deciding whether a time lies between opening and
         * closing.
         */
        public String opening_hour;

        public String dinner_opening_hour;

        public String days;

        public String id;

        public String getClosing_hour ()
        {
            return closing_hour;
        }

        public void setClosing_hour (String closing_hour)
        {
            this.closing_hour = closing_hour;
        }

        public String getRest_brId ()
        {
            return rest_brId;
        }

        public void setRest_brId (String rest_brId)
        {
            this.rest_brId = rest_brId;
        }

        public String getDinner_closing_hour ()
        {
            return dinner_closing_hour;
        }

        public void setDinner_closing_hour (String dinner_closing_hour)
        {
            this.dinner_closing_hour = dinner_closing_hour;
        }

        public String getOpening_hour ()
        {
            return opening_hour;
        }

        public void setOpening_hour (String opening_hour)
        {
            this.opening_hour = opening_hour;
        }

        public String getDinner_opening_hour ()
        {
            return dinner_opening_hour;
        }

        public void setDinner_opening_hour (String dinner_opening_hour)
        {
            this.dinner_opening_hour = dinner_opening_hour;
        }

        public String getDays ()
        {
            return days;
        }

        public void setDays (String days)
        {
            this.days = days;
        }

        public String getId ()
        {
            return id;
        }

        public void setId (String id)
        {
            this.id = id;
        }

        @Override
        public String toString()
        {
            // Prints all seven fields, but rest_brId comes first instead of in declaration order.
            return "ClassPojo [rest_brId = "+rest_brId+", closing_hour = "+closing_hour+", dinner_closing_hour = "+dinner_closing_hour+", opening_hour = "+opening_hour+", dinner_opening_hour = "+dinner_opening_hour+", days = "+days+", id = "+id+"]";
        }
    }


    /**
     * One promotion record with ids, a time window, share values, section and branch exclusions,
     * and display text. Every value is a String, including list-like ones such as sectionIds and
     * excluded_branchIds, so any splitting into items is the caller's job.
     */
    public static class Promotions implements Serializable {
        public String rest_brId;

        public String restId;

        public String deactivate_sections;

        public String excluded_branchId_extra;

        public String title;

        public String creationDate;

        public String priority;

        public String platformNames;

        public String restaurant_share;

        public String excluded_branchIds;

        public String imgUrl;

        public String sectionIds;

        public String promo_type;

        public String em_share;

        public String modifiedDate;

        /**
         * startTime and endTime are both text, with no check here that the start precedes the end
         * or that either parses.
         */
        public String startTime;

        /**
         * Stored as text, so arithmetic needs parsing first, e.g. Double.parseDouble("20") gives
         * 20.0; a null or empty value throws.
         */
        public String percent_off;

        public String id;

        public String endTime;

        public String status;

        public String desc;

        public String tp_share;

        public String getRest_brId ()
        {
            return rest_brId;
        }

        public void setRest_brId (String rest_brId)
        {
            this.rest_brId = rest_brId;
        }

        public String getRestId ()
        {
            return restId;
        }

        public void setRestId (String restId)
        {
            this.restId = restId;
        }

        public String getDeactivate_sections ()
        {
            return deactivate_sections;
        }

        public void setDeactivate_sections (String deactivate_sections)
        {
            this.deactivate_sections = deactivate_sections;
        }

        public String getExcluded_branchId_extra ()
        {
            return excluded_branchId_extra;
        }

        public void setExcluded_branchId_extra (String excluded_branchId_extra)
        {
            this.excluded_branchId_extra = excluded_branchId_extra;
        }

        public String getTitle ()
        {
            return title;
        }

        public void setTitle (String title)
        {
            this.title = title;
        }

        public String getCreationDate ()
        {
            return creationDate;
        }

        public void setCreationDate (String creationDate)
        {
            this.creationDate = creationDate;
        }

        public String getPriority ()
        {
            return priority;
        }

        public void setPriority (String priority)
        {
            this.priority = priority;
        }

        public String getPlatformNames ()
        {
            return platformNames;
        }

        public void setPlatformNames (String platformNames)
        {
            this.platformNames = platformNames;
        }

        public String getRestaurant_share ()
        {
            return restaurant_share;
        }

        public void setRestaurant_share (String restaurant_share)
        {
            this.restaurant_share = restaurant_share;
        }

        public String getExcluded_branchIds ()
        {
            return excluded_branchIds;
        }

        public void setExcluded_branchIds (String excluded_branchIds)
        {
            this.excluded_branchIds = excluded_branchIds;
        }

        public String getImgUrl ()
        {
            return imgUrl;
        }

        public void setImgUrl (String imgUrl)
        {
            this.imgUrl = imgUrl;
        }

        public String getSectionIds ()
        {
            return sectionIds;
        }

        public void setSectionIds (String sectionIds)
        {
            this.sectionIds = sectionIds;
        }

        public String getPromo_type ()
        {
            return promo_type;
        }

        public void setPromo_type (String promo_type)
        {
            this.promo_type = promo_type;
        }

        public String getEm_share ()
        {
            return em_share;
        }

        public void setEm_share (String em_share)
        {
            this.em_share = em_share;
        }

        public String getModifiedDate ()
        {
            return modifiedDate;
        }

        public void setModifiedDate (String modifiedDate)
        {
            this.modifiedDate = modifiedDate;
        }

        public String getStartTime ()
        {
            return startTime;
        }

        public void setStartTime (String startTime)
        {
            this.startTime = startTime;
        }

        public String getPercent_off ()
        {
            return percent_off;
        }

        public void setPercent_off (String percent_off)
        {
            this.percent_off = percent_off;
        }

        public String getId ()
        {
            return id;
        }

        public void setId (String id)
        {
            this.id = id;
        }

        public String getEndTime ()
        {
            return endTime;
        }

        public void setEndTime (String endTime)
        {
            this.endTime = endTime;
        }

        public String getStatus ()
        {
            return status;
        }

        public void setStatus (String status)
        {
            this.status = status;
        }

        public String getDesc ()
        {
            return desc;
        }

        public void setDesc (String desc)
        {
            this.desc = desc;
        }

        public String getTp_share ()
        {
            return tp_share;
        }

        public void setTp_share (String tp_share)
        {
            this.tp_share = tp_share;
        }

        @Override
        public String toString()
        {
            // Lists all 22 fields in declaration order, each null printing as the text null.
            return "ClassPojo [rest_brId = "+rest_brId+", restId = "+restId+", deactivate_sections = "+deactivate_sections+", excluded_branchId_extra = "+excluded_branchId_extra+", title = "+title+", creationDate = "+creationDate+", priority = "+priority+", platformNames = "+platformNames+", restaurant_share = "+restaurant_share+", excluded_branchIds = "+excluded_branchIds+", imgUrl = "+imgUrl+", sectionIds = "+sectionIds+", promo_type = "+promo_type+", em_share = "+em_share+", modifiedDate = "+modifiedDate+", startTime = "+startTime+", percent_off = "+percent_off+", id = "+id+", endTime = "+endTime+", status = "+status+", desc = "+desc+", tp_share = "+tp_share+"]";
        }
    }
}
