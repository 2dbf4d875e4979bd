/*
 * Turns restaurant JSON into RestaurantDetail objects on a background thread and hands the
 * accepted ones to a CallBackListener. Each public entry point starts its own thread and runs
 * typeParser on every element, or on the single object when the payload is not an array.
 * typeParser builds the restaurant through branchParser and the smaller per-field parsers, and
 * returns null to drop it on any missing field or failed rule. Accepted restaurant ids are
 * appended to restList, which persists across calls: allParser and geoFenceParser skip ids already
 * there, while searchParser lets repeats through. geoFenceParser also keeps a restaurant only when
 * a given location falls within its first branch's delivery area.
 */
package com.tordelio.eatmubarak.parsers;

import com.tordelio.eatmubarak.api.RemoteApiClient;
import com.tordelio.eatmubarak.models.category.RestaurantBranchGeofence;
import com.tordelio.eatmubarak.models.category.RestaurantDetail;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.Utility;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;

public class RestaurantResponseParser {

    /**
     * Ids of every restaurant delivered so far by any of the three entry points, in delivery
     * order. It is never cleared here, so an id listed by one call makes typeParser drop that
     * restaurant in every later non-search call. The worker threads append to it.
     */
    public ArrayList<String> restList = new ArrayList<>();

    /**
     * Builds one RestaurantDetail from a restaurant object, or returns null to drop it. With add
     * false, an id already in restList is rejected; with add true (search) it is rebuilt anyway.
     * An absent required field makes JsonObject.get return null. That exception, like one thrown
     * from branchParser, promoParser or a Gson getter on a JSON null, lands in the catch below and
     * yields null, so one bad nested value discards the whole restaurant.
     */
    private RestaurantDetail typeParser(JsonObject data, boolean add) {
        try {
            // Id 176 is accepted only when Utility.isDirectoryExist() returns true; every other id
            // skips this check.
            if (data.get("id").getAsString().equalsIgnoreCase("176")) {
                if (!Utility.isDirectoryExist()) {
                    return null;
                }
            }
            // The duplicate check runs before any other field is read, so a repeated id is
            // rejected even if its data changed.
            if (restList.contains(data.get("id").getAsString()) && !add) {
                return null;
            }
            RestaurantDetail detail = new RestaurantDetail();
            detail.setId(data.get("id").getAsString());
            detail.setAvgPrice(data.get("avgPrice").getAsString());
            detail.setName(data.get("name").getAsString());
            detail.setTax(data.get("tax").getAsString());
            detail.setLogoUrl(data.get("logoUrl").getAsString());
            // The thumbnail URL is derived from the same logoUrl value through
            // Utility.getThumbLogoUrl rather than read from the payload.
            detail.setThumbLogoUrl(Utility.getThumbLogoUrl(data.get("logoUrl").getAsString()));
            detail.setStatus(data.get("status").getAsString());
            detail.setPriority(data.get("priority").getAsString());
            detail.setDistance(data.get("distance").getAsString());
            detail.setLoyalty_status(data.get("loyalty_status").getAsString());
            detail.setLoyalty_percentage(data.get("loyalty_percentage").getAsString());
            detail.setPromo_accepting(data.get("promo_accepting").getAsString());
            detail.setWallet_accepting(data.get("wallet_accepting").getAsString());
            detail.setUrlKey(data.get("urlKey").getAsString());
            // Branches without timings for all seven days are reported and skipped
            ArrayList<RestaurantDetail.RestaurantBranches> branchList = new ArrayList<>();
            // restaurantBranches may arrive as an array or as a single object; both shapes go
            // through the same timing check.
            if (data.get("restaurantBranches").isJsonArray()) {
                JsonArray array = data.getAsJsonArray("restaurantBranches");
                for (int i = 0; i < array.size(); i++) {
                    RestaurantDetail.RestaurantBranches branchObject = branchParser(array.get(i).getAsJsonObject());
                    // The test is fewer than seven entries, so eight timings also pass. For
                    // example, three branches with 7, 5 and 7 timings leave two in branchList and
                    // send one message per fixed id for the middle branch.
                    if (branchObject.getRestaurantBranchTimings().size() < 7) {
                        // The same message text goes to RemoteApiClient.noOp once for each of six
                        // fixed ids, each on a fresh client instance.
                        new RemoteApiClient().noOp("920000000001", "Timing issue\n" + detail.getName() + " (" + branchObject.getArea() + ")" + "\nBranch Id: " + branchObject.getId());
                        new RemoteApiClient().noOp("920000000002", "Timing issue\n" + detail.getName() + " (" + branchObject.getArea() + ")" + "\nBranch Id: " + branchObject.getId());
                        new RemoteApiClient().noOp("920000000003", "Timing issue\n" + detail.getName() + " (" + branchObject.getArea() + ")" + "\nBranch Id: " + branchObject.getId());
                        new RemoteApiClient().noOp("920000000004", "Timing issue\n" + detail.getName() + " (" + branchObject.getArea() + ")" + "\nBranch Id: " + branchObject.getId());
                        new RemoteApiClient().noOp("920000000005", "Timing issue\n" + detail.getName() + " (" + branchObject.getArea() + ")" + "\nBranch Id: " + branchObject.getId());
                        new RemoteApiClient().noOp("920000000006", "Timing issue\n" + detail.getName() + " (" + branchObject.getArea() + ")" + "\nBranch Id: " + branchObject.getId());
                    } else {
                        branchList.add(branchObject);
                    }
                }
            } else {
                // A single-object payload is checked exactly like one array element.
                RestaurantDetail.RestaurantBranches branchObject = branchParser(data.getAsJsonObject("restaurantBranches"));
                if (branchObject.getRestaurantBranchTimings().size() < 7) {
                    new RemoteApiClient().noOp("920000000001", "Timing issue\n" + detail.getName() + " (" + branchObject.getArea() + ")" + "\nBranch Id: " + branchObject.getId());
                    new RemoteApiClient().noOp("920000000002", "Timing issue\n" + detail.getName() + " (" + branchObject.getArea() + ")" + "\nBranch Id: " + branchObject.getId());
                    new RemoteApiClient().noOp("920000000003", "Timing issue\n" + detail.getName() + " (" + branchObject.getArea() + ")" + "\nBranch Id: " + branchObject.getId());
                    new RemoteApiClient().noOp("920000000004", "Timing issue\n" + detail.getName() + " (" + branchObject.getArea() + ")" + "\nBranch Id: " + branchObject.getId());
                    new RemoteApiClient().noOp("920000000005", "Timing issue\n" + detail.getName() + " (" + branchObject.getArea() + ")" + "\nBranch Id: " + branchObject.getId());
                    new RemoteApiClient().noOp("920000000006", "Timing issue\n" + detail.getName() + " (" + branchObject.getArea() + ")" + "\nBranch Id: " + branchObject.getId());
                } else {
                    branchList.add(branchObject);
                }
            }
            // A restaurant whose branches all failed the timing check is dropped, so any non-null
            // result holds at least one branch.
            if (branchList.size() > 0) {
                detail.setRestaurantBranches(branchList);
            } else {
                return null;
            }
            ArrayList<RestaurantDetail.Cuisines> cuisineList = new ArrayList<>();
            // Only an empty cuisines array gives an empty list. The single-object form always adds
            // one entry, and a JSON null there throws and ends in the catch.
            if (data.get("cuisines").isJsonArray()) {
                JsonArray array = data.getAsJsonArray("cuisines");
                for (int i = 0; i < array.size(); i++) {
                    cuisineList.add(cuisineParser(array.get(i).getAsJsonObject()));
                }
            } else {
                cuisineList.add(cuisineParser(data.getAsJsonObject("cuisines")));
            }
            if (cuisineList.size() > 0) {
                detail.setCuisines(cuisineList);
            } else {
                // Same six-id message pattern as the timing check, naming the restaurant id
                // instead of a branch id.
                new RemoteApiClient().noOp("920000000001", "Cuisine issue\n" + detail.getName() + "\nRestaurant Id: " + detail.getId());
                new RemoteApiClient().noOp("920000000002", "Cuisine issue\n" + detail.getName() + "\nRestaurant Id: " + detail.getId());
                new RemoteApiClient().noOp("920000000003", "Cuisine issue\n" + detail.getName() + "\nRestaurant Id: " + detail.getId());
                new RemoteApiClient().noOp("920000000004", "Cuisine issue\n" + detail.getName() + "\nRestaurant Id: " + detail.getId());
                new RemoteApiClient().noOp("920000000005", "Cuisine issue\n" + detail.getName() + "\nRestaurant Id: " + detail.getId());
                new RemoteApiClient().noOp("920000000006", "Cuisine issue\n" + detail.getName() + "\nRestaurant Id: " + detail.getId());
                return null;
            }
            return detail;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies one branch object into RestaurantBranches. It has no catch of its own: a missing
     * required field or a non-numeric overallRating throws up to typeParser and drops the whole
     * restaurant, not just this branch. Absent optional collections become empty lists, so an
     * absent restaurantBranchTimings yields zero timings and fails typeParser's seven-entry check.
     */
    private RestaurantDetail.RestaurantBranches branchParser(JsonObject data) {
        RestaurantDetail.RestaurantBranches branch = new RestaurantDetail.RestaurantBranches();
        branch.setId(data.get("id").getAsString());
        branch.setDeliveryCharges(data.get("deliveryCharges").getAsString());
        branch.setHouseNum(data.get("houseNum").getAsString());
        branch.setIsdelivery(data.get("isdelivery").getAsString());
        branch.setIsPreOrderOnly(data.get("isPreOrderOnly").getAsString());
        branch.setSameDayPreOrder(data.get("sameDayPreOrder").getAsString());
        branch.setTaxPercentage(data.get("taxPercentage").getAsString());
        branch.setDisclaimer(data.get("disclaimer").getAsString());
        branch.setUrlKey(data.get("urlKey").getAsString());
        branch.setLat(data.get("lat").getAsString());
        branch.setLng(data.get("lng").getAsString());
        branch.setMinorder(data.get("minorder").getAsString());
        branch.setPayType(data.get("payType").getAsString());
        // The rating is clamped to 0..5 and stored as float text: "6.2" becomes "5.0", "-1"
        // becomes "0.0" and "4" becomes "4.0".
        float rating = Float.parseFloat(data.get("overallRating").getAsString());
        if (rating > 5) {
            rating = 5;
        } else if (rating < 0) {
            rating = 0;
        }
        branch.setOverallRating(String.valueOf(rating));
        branch.setStreet(data.get("street").getAsString());
        branch.setArea(data.get("area").getAsString());
        branch.setStage_type(data.get("stage_type").getAsString());
        branch.setIsAsapOnly(data.get("isAsapOnly").getAsString());
        branch.setMax_preorder_hrs(data.get("max_preorder_hrs").getAsString());
        branch.setMin_preorder_hrs(data.get("min_preorder_hrs").getAsString());
        branch.setDelivery_type(data.get("delivery_type").getAsString());
        branch.setOrder_prep_time_in_min(data.get("order_prep_time_in_min").getAsString());
        branch.setIsTemporaryClosed(data.get("isTemporaryClosed").getAsString());
        // tempCloseReason is optional and may be JSON null; in either case the setter is not
        // called.
        if (data.has("tempCloseReason") && !data.get("tempCloseReason").isJsonNull()) {
            branch.setTempCloseReason(data.get("tempCloseReason").getAsString());
        }
        ArrayList<RestaurantDetail.Promotions> promoList = new ArrayList<>();
        if (data.has("promotions")) {
            if (data.get("promotions").isJsonArray()) {
                JsonArray array = data.getAsJsonArray("promotions");
                for (int i = 0; i < array.size(); i++) {
                    // promoParser returns null for promotions not listed for this app, so those
                    // are skipped rather than stored.
                    RestaurantDetail.Promotions promoObject = promoParser(array.get(i).getAsJsonObject());
                    if (promoObject != null) {
                        promoList.add(promoObject);
                    }
                }
            } else {
                RestaurantDetail.Promotions promoObject = promoParser(data.getAsJsonObject("promotions"));
                if (promoObject != null) {
                    promoList.add(promoObject);
                }
            }
        }
        branch.setPromotions(promoList);
        ArrayList<RestaurantDetail.RestaurantBranchDeliveryRadiuses> radiusList = new ArrayList<>();
        if (data.has("restaurantBranchDeliveryRadiuses")) {
            if (data.get("restaurantBranchDeliveryRadiuses").isJsonArray()) {
                JsonArray array = data.getAsJsonArray("restaurantBranchDeliveryRadiuses");
                for (int i = 0; i < array.size(); i++) {
                    radiusList.add(radiusParser(array.get(i).getAsJsonObject()));
                }
            } else {
                radiusList.add(radiusParser(data.getAsJsonObject("restaurantBranchDeliveryRadiuses")));
            }
        }
        branch.setRestaurantBranchDeliveryRadiuses(radiusList);
        ArrayList<RestaurantBranchGeofence> geofenceList = new ArrayList<>();
        if (data.has("restaurantBranchGeofence")) {
            if (data.get("restaurantBranchGeofence").isJsonArray()) {
                JsonArray array = data.getAsJsonArray("restaurantBranchGeofence");
                for (int i = 0; i < array.size(); i++) {
                    geofenceList.add(geofenceParser(array.get(i).getAsJsonObject()));
                }
            } else {
                geofenceList.add(geofenceParser(data.getAsJsonObject("restaurantBranchGeofence")));
            }
        }
        branch.setRestaurantBranchGeofence(geofenceList);
        ArrayList<RestaurantDetail.RestaurantBranchTimings> timingList = new ArrayList<>();
        if (data.has("restaurantBranchTimings")) {
            if (data.get("restaurantBranchTimings").isJsonArray()) {
                JsonArray array = data.getAsJsonArray("restaurantBranchTimings");
                for (int i = 0; i < array.size(); i++) {
                    timingList.add(timingParser(array.get(i).getAsJsonObject()));
                }
            } else {
                timingList.add(timingParser(data.getAsJsonObject("restaurantBranchTimings")));
            }
        }
        branch.setRestaurantBranchTimings(timingList);
        // Unlike the other collections, setMedias is called only when medias is present, so an
        // absent key leaves the branch's media value as RestaurantBranches initialises it.
        if (data.has("medias")) {
            ArrayList<RestaurantDetail.Medias> mediaList = new ArrayList<>();
            if (data.get("medias").isJsonArray()) {
                JsonArray array = data.getAsJsonArray("medias");
                for (int i = 0; i < array.size(); i++) {
                    mediaList.add(mediaParser(array.get(i).getAsJsonObject()));
                }
            } else {
                mediaList.add(mediaParser(data.getAsJsonObject("medias")));
            }
            branch.setMedias(mediaList);
        }
        return branch;
    }

    /**
     * Copies one media entry. imageurl and media_type are required, while thumburl is optional and
     * may be JSON null.
     */
    private RestaurantDetail.Medias mediaParser(JsonObject data) {
        RestaurantDetail.Medias media = new RestaurantDetail.Medias();
        media.setImageurl(data.get("imageurl").getAsString());
        media.setMedia_type(data.get("media_type").getAsString());
        if (data.has("thumburl") && !data.get("thumburl").isJsonNull()) {
            media.setThumburl(data.get("thumburl").getAsString());
        }
        return media;
    }

    /**
     * Only the cuisine name is kept; any other cuisine fields are ignored.
     */
    private RestaurantDetail.Cuisines cuisineParser(JsonObject data) {
        RestaurantDetail.Cuisines cuisineObject = new RestaurantDetail.Cuisines();
        cuisineObject.setName(data.get("name").getAsString());
        return cuisineObject;
    }

    // Only promotions that list this app among their platforms are kept
    private RestaurantDetail.Promotions promoParser(JsonObject data) {
        // platformNames holds JSON text inside a string, so Gson decodes it a second time into a
        // raw list, and the membership test is exact and case-sensitive. Text that is not valid
        // JSON throws JsonSyntaxException, which reaches typeParser's catch.
        ArrayList platformList = new Gson().fromJson(data.get("platformNames").getAsString(), ArrayList.class);
        if (platformList.contains("EatmubarakApp")) {
            RestaurantDetail.Promotions promotionObject = new RestaurantDetail.Promotions();
            promotionObject.setDesc(data.get("desc").getAsString());
            promotionObject.setEndTime(data.get("endTime").getAsString());
            promotionObject.setId(data.get("id").getAsString());
            promotionObject.setPercent_off(data.get("percent_off").getAsString());
            promotionObject.setPromo_type(data.get("promo_type").getAsString());
            promotionObject.setStartTime(data.get("startTime").getAsString());
            promotionObject.setTitle(data.get("title").getAsString());
            // The undecoded platformNames text is stored, not the parsed list.
            promotionObject.setPlatformNames(data.get("platformNames").getAsString());
            return promotionObject;
        } else {
            return null;
        }
    }

    /**
     * Copies one geofence. geoFence is stored as received and later read back through getGeoFence
     * for the point-in-polygon test in geoFenceList.
     */
    private RestaurantBranchGeofence geofenceParser(JsonObject data) {
        RestaurantBranchGeofence geofence = new RestaurantBranchGeofence();
        geofence.setArea_name(data.get("area_name").getAsString());
        geofence.setDelivery_charges(data.get("delivery_charges").getAsString());
        geofence.setGeoFence(data.get("geoFence").getAsString());
        geofence.setGeofence_id(data.get("geofence_id").getAsString());
        geofence.setId(data.get("id").getAsString());
        geofence.setMax_delivery_time(data.get("max_delivery_time").getAsString());
        geofence.setMin_order(data.get("min_order").getAsString());
        geofence.setRest_brId(data.get("rest_brId").getAsString());
        return geofence;
    }

    /**
     * Copies one timing entry. Entries are not checked against each other, so typeParser's
     * seven-entry rule counts entries, not distinct days.
     */
    private RestaurantDetail.RestaurantBranchTimings timingParser(JsonObject data) {
        RestaurantDetail.RestaurantBranchTimings timings = new RestaurantDetail.RestaurantBranchTimings();
        timings.setDays(data.get("days").getAsString());
        timings.setOpening_hour(data.get("opening_hour").getAsString());
        timings.setClosing_hour(data.get("closing_hour").getAsString());
        timings.setDinner_opening_hour(data.get("dinner_opening_hour").getAsString());
        timings.setDinner_closing_hour(data.get("dinner_closing_hour").getAsString());
        return timings;
    }

    /**
     * radius is kept as text; geoFenceList parses it as a double and compares it with the branch
     * distance.
     */
    private RestaurantDetail.RestaurantBranchDeliveryRadiuses radiusParser(JsonObject data) {
        RestaurantDetail.RestaurantBranchDeliveryRadiuses deliveryRadius = new RestaurantDetail.RestaurantBranchDeliveryRadiuses();
        deliveryRadius.setDelivery_charges(data.get("delivery_charges").getAsString());
        deliveryRadius.setMax_delivery_time(data.get("max_delivery_time").getAsString());
        deliveryRadius.setMin_order(data.get("min_order").getAsString());
        deliveryRadius.setRadius(data.get("radius").getAsString());
        return deliveryRadius;
    }

    /**
     * Parses a full listing without a location filter. Each call builds its result on a new thread
     * and passes it to onParse on that thread, not the caller's.
     */
    public void allParser(final JsonElement data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<RestaurantDetail> list = new ArrayList<RestaurantDetail>();
                // An element that is not a JSON object, or a payload that is neither an array nor
                // an object, throws here outside typeParser's catch. The thread then ends and
                // onParse is not called.
                if (data.isJsonArray()) {
                    JsonArray array = data.getAsJsonArray();
                    for (int i = 0; i < array.size(); i++) {
                        RestaurantDetail object = typeParser(array.get(i).getAsJsonObject(), false);
                        if (object != null && object.getRestaurantBranches().size() > 0) {
                            // The id is recorded before the next element is parsed, so a later
                            // duplicate in the same array is rejected by typeParser too.
                            restList.add(object.getId());
                            list.add(object);
                        }
                    }
                } else {
                    RestaurantDetail object = typeParser(data.getAsJsonObject(), false);
                    if (object != null && object.getRestaurantBranches().size() > 0) {
                        restList.add(object.getId());
                        list.add(object);
                    }
                }
                // listener is read only after parsing finishes. A listener set after this call but
                // before the thread completes still receives the list, and an empty list is still
                // delivered.
                if (listener != null)
                    listener.onParse(list);
            }
        }).start();
    }

    /**
     * Same flow as allParser, except that each built restaurant must also pass geoFenceList for
     * currentLoc before its id is recorded.
     */
    public void geoFenceParser(final JsonElement data, final LatLng currentLoc) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<RestaurantDetail> list = new ArrayList<RestaurantDetail>();
                if (data.isJsonArray()) {
                    JsonArray array = data.getAsJsonArray();
                    for (int i = 0; i < array.size(); i++) {
                        RestaurantDetail object = typeParser(array.get(i).getAsJsonObject(), false);
                        if (object != null) {
                            // geoFenceList returns the same object or null. A restaurant outside
                            // the delivery area therefore never enters restList and can still be
                            // accepted by a later call for another location.
                            object = geoFenceList(object, currentLoc);
                        }
                        if (object != null && object.getRestaurantBranches().size() > 0) {
                            restList.add(object.getId());
                            list.add(object);
                        }
                    }
                } else {
                    RestaurantDetail object = typeParser(data.getAsJsonObject(), false);
                    if (object != null) {
                        object = geoFenceList(object, currentLoc);
                    }
                    if (object != null && object.getRestaurantBranches().size() > 0) {
                        restList.add(object.getId());
                        list.add(object);
                    }
                }
                if (listener != null)
                    listener.onParse(list);
            }
        }).start();
    }

    /**
     * Search variant: typeParser gets add true, so restaurants already in restList are rebuilt and
     * returned again. Their ids are still appended, so restList can hold repeated ids after
     * searches.
     */
    public void searchParser(final JsonElement data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<RestaurantDetail> list = new ArrayList<RestaurantDetail>();
                if (data.isJsonArray()) {
                    JsonArray array = data.getAsJsonArray();
                    for (int i = 0; i < array.size(); i++) {
                        RestaurantDetail object = typeParser(array.get(i).getAsJsonObject(), true);
                        if (object != null && object.getRestaurantBranches().size() > 0) {
                            restList.add(object.getId());
                            list.add(object);
                        }
                    }
                } else {
                    RestaurantDetail object = typeParser(data.getAsJsonObject(), true);
                    if (object != null && object.getRestaurantBranches().size() > 0) {
                        restList.add(object.getId());
                        list.add(object);
                    }
                }
                if (listener != null)
                    listener.onParse(list);
            }
        }).start();
    }

    /**
     * Replaces any previous listener, so only one receives results.
     */
    public void setCallBackListener(CallBackListener callBackListener) {
        this.listener = callBackListener;
    }

    /**
     * Read by each worker thread when it finishes; while it is null, results are built and then
     * discarded.
     */
    public CallBackListener listener;

    /**
     * Receives each parse result. The list holds only restaurants that passed every filter, and it
     * may be empty.
     */
    public interface CallBackListener {
        void onParse(ArrayList<RestaurantDetail> list);
    }

    // Keeps the restaurant only if the location lies inside a geofence of its first branch,
    // or, without geofences, within one of its delivery radiuses
    private RestaurantDetail geoFenceList(RestaurantDetail object, LatLng currentLoc) {
        // Only the first branch is examined. When that branch has geofences, they decide alone and
        // its radiuses are ignored.
        if (object.getRestaurantBranches().get(0).getRestaurantBranchGeofence().size() > 0) {
            for (RestaurantBranchGeofence geofence : object.getRestaurantBranches().get(0).getRestaurantBranchGeofence()) {
                // A location that containsLocation rejects is retried with isLocationOnEdge, so
                // points on the polygon's border also count as inside. Both tests are geodesic.
                boolean contain = PolyUtil.containsLocation(currentLoc, geofence.getGeoFence(), true);
                if (!contain) {
                    contain = PolyUtil.isLocationOnEdge(currentLoc, geofence.getGeoFence(), true);
                }
                if (contain)
                    return object;
            }
            // No geofence of the first branch contained the location.
            return null;
        } else {
            RestaurantDetail.RestaurantBranches branchObject = object.getRestaurantBranches().get(0);
            // Utility.sortBranchByRadius orders the radius entries before the loop reads them.
            ArrayList<RestaurantDetail.RestaurantBranchDeliveryRadiuses> radiusList = Utility.sortBranchByRadius(branchObject.getRestaurantBranchDeliveryRadiuses());
            // The distance is measured from currentLoc.
            // A non-numeric branch lat, lng or radius drops the restaurant.
            try {
                double distance = Utility.distance(currentLoc.latitude, currentLoc.longitude, Double.parseDouble(branchObject.getLat()), Double.parseDouble(branchObject.getLng()));
                for (RestaurantDetail.RestaurantBranchDeliveryRadiuses range : radiusList) {
                    // The first radius strictly greater than the distance keeps the restaurant; an
                    // equal value does not count. For example, with radii 3 and 5 and a distance
                    // of 4, 3 fails and 5 keeps it.
                    if (Double.parseDouble(range.getRadius()) > distance) {
                        return object;
                    }
                }
            } catch (NumberFormatException | NullPointerException e) {
                // Also reached when currentLoc is null, because reading its fields throws
                // NullPointerException.
                return null;
            }
            // Reached when no radius exceeds the distance, including when the radius list is
            // empty.
            return null;
        }
    }
}
