/*
 * Builds a RestaurantDetail from a TypeResponse. It copies the top-level scalars, then rebuilds
 * each cuisine and each branch as RestaurantDetail's own nested types. convert loops over the
 * cuisines and branches and hands every branch to convertBranch. convertBranch copies the branch
 * scalars and rebuilds its promotions, delivery radiuses, timings and, when present, medias. Every
 * nested element is a new object, while the converter itself passes each getter's value straight
 * to the matching setter, including tags, the geofence and platform names.
 */
package com.tordelio.eatmubarak.parsers;

import com.tordelio.eatmubarak.models.category.Cuisines;
import com.tordelio.eatmubarak.models.category.Medias;
import com.tordelio.eatmubarak.models.category.Promotions;
import com.tordelio.eatmubarak.models.category.RestaurantBranchDeliveryRadiuses;
import com.tordelio.eatmubarak.models.category.RestaurantBranchTimings;
import com.tordelio.eatmubarak.models.category.RestaurantBranches;
import com.tordelio.eatmubarak.models.category.RestaurantDetail;
import com.tordelio.eatmubarak.models.category.TypeResponse;

import java.util.ArrayList;

/**
 * Copies a TypeResponse (from IndividualResponseParser) into the RestaurantDetail that the menu,
 * profile and opening-hours code take, field by field as RestaurantResponseParser fills one.
 * The branch distance has no source and stays null; medias stay null when the branch has none.
 */
public class RestaurantDetailConverter {

    /**
     * type must not be null, and getCuisines and getRestaurantBranches must return lists: a null
     * there throws a NullPointerException in the for-each loop, unlike medias, which is checked.
     */
    public RestaurantDetail convert(TypeResponse type) {
        RestaurantDetail detail = new RestaurantDetail();
        detail.setId(type.getId());
        detail.setName(type.getName());
        detail.setAvgPrice(type.getAvgPrice());
        detail.setTax(type.getTax());
        detail.setLogoUrl(type.getLogoUrl());
        detail.setThumbLogoUrl(type.getThumbLogoUrl());
        detail.setStatus(type.getStatus());
        detail.setPriority(type.getPriority());
        detail.setDistance(type.getDistance());
        detail.setUrlKey(type.getUrlKey());
        detail.setPromo_accepting(type.getPromo_accepting());
        detail.setWallet_accepting(type.getWallet_accepting());
        detail.setLoyalty_status(type.getLoyalty_status());
        detail.setLoyalty_percentage(type.getLoyalty_percentage());
        // The getter is getTag but the setter is setTags; the value passes through unchanged.
        detail.setTags(type.getTag());

        // Each source cuisine yields a RestaurantDetail.Cuisines carrying only its name, so a
        // source with two cuisines gives a two-element list in the same order.
        ArrayList<RestaurantDetail.Cuisines> cuisineList = new ArrayList<>();
        for (Cuisines cuisine : type.getCuisines()) {
            RestaurantDetail.Cuisines cuisineObject = new RestaurantDetail.Cuisines();
            cuisineObject.setName(cuisine.getName());
            cuisineList.add(cuisineObject);
        }
        detail.setCuisines(cuisineList);

        // Branch order is kept, so index i of the result matches index i of
        // getRestaurantBranches().
        ArrayList<RestaurantDetail.RestaurantBranches> branchList = new ArrayList<>();
        for (RestaurantBranches branch : type.getRestaurantBranches()) {
            branchList.add(convertBranch(branch));
        }
        detail.setRestaurantBranches(branchList);
        return detail;
    }

    /**
     * Returns a new branch. Every scalar is passed through as its getter returns it, with no
     * parsing or defaults, so a null source field stays null.
     */
    private RestaurantDetail.RestaurantBranches convertBranch(RestaurantBranches from) {
        RestaurantDetail.RestaurantBranches branch = new RestaurantDetail.RestaurantBranches();
        branch.setId(from.getId());
        branch.setDeliveryCharges(from.getDeliveryCharges());
        branch.setHouseNum(from.getHouseNum());
        branch.setIsdelivery(from.getIsdelivery());
        branch.setIsPreOrderOnly(from.getIsPreOrderOnly());
        branch.setSameDayPreOrder(from.getSameDayPreOrder());
        branch.setTaxPercentage(from.getTaxPercentage());
        branch.setDisclaimer(from.getDisclaimer());
        branch.setUrlKey(from.getUrlKey());
        branch.setLat(from.getLat());
        branch.setLng(from.getLng());
        branch.setMinorder(from.getMinorder());
        branch.setPayType(from.getPayType());
        branch.setOverallRating(from.getOverallRating());
        branch.setStreet(from.getStreet());
        branch.setArea(from.getArea());
        branch.setStage_type(from.getStage_type());
        branch.setIsAsapOnly(from.getIsAsapOnly());
        branch.setMax_preorder_hrs(from.getMax_preorder_hrs());
        branch.setMin_preorder_hrs(from.getMin_preorder_hrs());
        branch.setDelivery_type(from.getDelivery_type());
        branch.setOrder_prep_time_in_min(from.getOrder_prep_time_in_min());
        branch.setIsTemporaryClosed(from.getIsTemporaryClosed());
        branch.setTempCloseReason(from.getTempCloseReason());
        branch.setRestaurantBranchGeofence(from.getRestaurantBranchGeofence());

        ArrayList<RestaurantDetail.Promotions> promoList = new ArrayList<>();
        // Like the cuisines and branches, promotions, radiuses and timings are iterated without a
        // null check, so each of those getters must return a list, even an empty one.
        for (Promotions promo : from.getPromotions()) {
            RestaurantDetail.Promotions promotionObject = new RestaurantDetail.Promotions();
            promotionObject.setDesc(promo.getDesc());
            promotionObject.setEndTime(promo.getEndTime());
            promotionObject.setId(promo.getId());
            // Source and target names differ here (getPercentOff to setPercent_off, getPromoType
            // to setPromo_type), so a renamed accessor on either side must be matched by hand.
            promotionObject.setPercent_off(promo.getPercentOff());
            promotionObject.setPromo_type(promo.getPromoType());
            promotionObject.setStartTime(promo.getStartTime());
            promotionObject.setTitle(promo.getTitle());
            promotionObject.setPlatformNames(promo.getPlatformNames());
            promoList.add(promotionObject);
        }
        branch.setPromotions(promoList);

        ArrayList<RestaurantDetail.RestaurantBranchDeliveryRadiuses> radiusList = new ArrayList<>();
        for (RestaurantBranchDeliveryRadiuses radius : from.getRestaurantBranchDeliveryRadiuses()) {
            RestaurantDetail.RestaurantBranchDeliveryRadiuses deliveryRadius = new RestaurantDetail.RestaurantBranchDeliveryRadiuses();
            // Four fields map from camelCase getters to snake_case setters, for example
            // getDeliveryCharges to setDelivery_charges.
            deliveryRadius.setDelivery_charges(radius.getDeliveryCharges());
            deliveryRadius.setMax_delivery_time(radius.getMaxDeliveryTime());
            deliveryRadius.setMin_order(radius.getMinOrder());
            deliveryRadius.setRadius(radius.getRadius());
            radiusList.add(deliveryRadius);
        }
        branch.setRestaurantBranchDeliveryRadiuses(radiusList);

        ArrayList<RestaurantDetail.RestaurantBranchTimings> timingList = new ArrayList<>();
        for (RestaurantBranchTimings timing : from.getRestaurantBranchTimings()) {
            RestaurantDetail.RestaurantBranchTimings timings = new RestaurantDetail.RestaurantBranchTimings();
            // Each timing copies its days plus two opening and closing pairs, the plain hours and
            // the dinner hours, as the getters return them.
            timings.setDays(timing.getDays());
            timings.setOpening_hour(timing.getOpeningHour());
            timings.setClosing_hour(timing.getClosingHour());
            timings.setDinner_opening_hour(timing.getDinnerOpeningHour());
            timings.setDinner_closing_hour(timing.getDinnerClosingHour());
            timingList.add(timings);
        }
        branch.setRestaurantBranchTimings(timingList);

        // An empty source list still yields an empty list here, so readers of medias can meet both
        // null and empty.
        if (from.getMedias() != null) {
            ArrayList<RestaurantDetail.Medias> mediaList = new ArrayList<>();
            for (Medias media : from.getMedias()) {
                RestaurantDetail.Medias mediaObject = new RestaurantDetail.Medias();
                mediaObject.setImageurl(media.getImageurl());
                mediaObject.setMedia_type(media.getMediaType());
                // getMediaType feeds setMedia_type; the two names differ only in style.
                mediaObject.setThumburl(media.getThumburl());
                mediaList.add(mediaObject);
            }
            branch.setMedias(mediaList);
        }
        return branch;
    }
}
