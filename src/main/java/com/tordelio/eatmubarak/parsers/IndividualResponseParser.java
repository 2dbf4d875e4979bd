/*
 * Turns restaurant-list JSON into TypeResponse objects on a background thread and hands the
 * resulting list to a CallBackListener. Each public entry point starts a new thread. That thread
 * feeds every object of the input, or the single input object, through typeParser. typeParser
 * builds the restaurant and, through branchParser and the small per-entity parsers, its branches,
 * promotions, timings, radiuses, geofences and other nested lists. geoFenceParser also keeps only
 * restaurants whose first branch serves a given location, using geoFenceList, and the ids of
 * accepted restaurants collect in restList across calls, so non-search parses on the same instance
 * skip restaurants already delivered.
 */
package com.tordelio.eatmubarak.parsers;

import com.tordelio.eatmubarak.api.RemoteApiClient;
import com.tordelio.eatmubarak.models.category.Categories;
import com.tordelio.eatmubarak.models.category.Cuisines;
import com.tordelio.eatmubarak.models.category.Establishments;
import com.tordelio.eatmubarak.models.category.Infos;
import com.tordelio.eatmubarak.models.category.Medias;
import com.tordelio.eatmubarak.models.category.Owner;
import com.tordelio.eatmubarak.models.category.Promotions;
import com.tordelio.eatmubarak.models.category.RestaurantBranchContacts;
import com.tordelio.eatmubarak.models.category.RestaurantBranchDeliveryRadiuses;
import com.tordelio.eatmubarak.models.category.RestaurantBranchGeofence;
import com.tordelio.eatmubarak.models.category.RestaurantBranchTimings;
import com.tordelio.eatmubarak.models.category.RestaurantBranches;
import com.tordelio.eatmubarak.models.category.TypeResponse;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.Utility;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;

public class IndividualResponseParser {
    /**
     * Ids of every restaurant accepted by any parse on this instance, in acceptance order.
     * typeParser checks it to reject repeats in non-search parses. Nothing in this class clears
     * it, so it grows for the life of the instance.
     */
    public ArrayList<String> restList = new ArrayList<>();
    /**
     * Read only once the worker thread has built its list. A listener set after that point misses
     * the result, and a null listener means the result is dropped.
     */
    public CallBackListener listener;

    /**
     * Builds one branch from its JSON object. Every scalar read through get(...).getAsString() is
     * required: a missing key gives a null element and a JSON null throws. Either failure escapes
     * to typeParser, whose catch drops the whole restaurant. Nested collections accept either an
     * array or a single object, and a single object becomes a one-element list.
     */
    private RestaurantBranches branchParser(JsonObject response) {
        RestaurantBranches restaurantResponse = new RestaurantBranches();
        restaurantResponse.setId(response.get("id").getAsString());
        restaurantResponse.setDeliveryCharges(response.get("deliveryCharges").getAsString());
        restaurantResponse.setHouseNum(response.get("houseNum").getAsString());
        restaurantResponse.setIsdelivery(response.get("isdelivery").getAsString());
        restaurantResponse.setIsPreOrderOnly(response.get("isPreOrderOnly").getAsString());
        restaurantResponse.setSameDayPreOrder(response.get("sameDayPreOrder").getAsString());
        restaurantResponse.setTaxPercentage(response.get("taxPercentage").getAsString());
        restaurantResponse.setDisclaimer(response.get("disclaimer").getAsString());
        restaurantResponse.setUrlKey(response.get("urlKey").getAsString());
        restaurantResponse.setLat(response.get("lat").getAsString());
        restaurantResponse.setLng(response.get("lng").getAsString());
        restaurantResponse.setMinorder(response.get("minorder").getAsString());
        restaurantResponse.setPayType(response.get("payType").getAsString());
        restaurantResponse.setPhotosCount(response.get("photosCount").getAsString());
        // overallRating is parsed as a float and clamped to 0..5 before being stored back as text.
        // For example "7.5" becomes "5.0", "-1" becomes "0.0" and "4.2" stays "4.2". A non-numeric
        // value throws NumberFormatException up to typeParser.
        Float rating = Float.parseFloat(response.get("overallRating").getAsString());
        if (rating > 5) {
            rating = 5F;
        } else if (rating < 0) {
            rating = 0F;
        }
        restaurantResponse.setOverallRating(String.valueOf(rating));
        restaurantResponse.setRestType(response.get("restType").getAsString());
        restaurantResponse.setReviewsCount(response.get("reviewsCount").getAsString());
        restaurantResponse.setCheckInCount(response.get("checkInCount").getAsString());
        restaurantResponse.setStreet(response.get("street").getAsString());
        restaurantResponse.setPopularitems(response.get("popularitems").getAsString());
        restaurantResponse.setArea(response.get("area").getAsString());
        restaurantResponse.setCountry(response.get("country").getAsString());
        restaurantResponse.setCity(response.get("city").getAsString());
        restaurantResponse.setState(response.get("state").getAsString());
        restaurantResponse.setStage_type(response.get("stage_type").getAsString());
        restaurantResponse.setIsAsapOnly(response.get("isAsapOnly").getAsString());
        restaurantResponse.setMax_preorder_hrs(response.get("max_preorder_hrs").getAsString());
        restaurantResponse.setDelivery_type(response.get("delivery_type").getAsString());
        restaurantResponse.setOrder_prep_time_in_min(response.get("order_prep_time_in_min").getAsString());
        restaurantResponse.setMin_preorder_hrs(response.get("min_preorder_hrs").getAsString());
        restaurantResponse.setIsTemporaryClosed(response.get("isTemporaryClosed").getAsString());
        // tempCloseReason is the only optional scalar here: when it is absent or JSON null, it is
        // left unset instead of failing.
        if (response.has("tempCloseReason") && !response.get("tempCloseReason").isJsonNull()) {
            restaurantResponse.setTempCloseReason(response.get("tempCloseReason").getAsString());
        }

        // promoParser returns null for promotions not meant for the app, and those are left out.
        // This list can therefore be shorter than the JSON array, or empty.
        ArrayList<Promotions> arrayPromo = new ArrayList<>();
        if (response.has("promotions")) {
            if (response.get("promotions").isJsonArray()) {
                JsonArray promoArray = response.getAsJsonArray("promotions");
                for (int iPromo = 0; iPromo < promoArray.size(); iPromo++) {
                    Promotions promotions = promoParser(promoArray.get(iPromo).getAsJsonObject());
                    if (promotions != null) {
                        arrayPromo.add(promotions);
                    }
                }
            } else {
                // A lone promotions object passes through the same platform filter as array
                // elements.
                Promotions promotions = promoParser(response.getAsJsonObject("promotions"));
                if (promotions != null) {
                    arrayPromo.add(promotions);
                }
            }
        }
        restaurantResponse.setPromotions(arrayPromo);

        // Radiuses, geofences, contacts, infos and timings are always set, as an empty list when
        // the key is missing. geoFenceList iterates the radiuses and calls size() on the
        // geofences, and typeParser calls size() on the timings.
        ArrayList<RestaurantBranchDeliveryRadiuses> arrayRadius = new ArrayList<>();
        if (response.has("restaurantBranchDeliveryRadiuses")) {
            if (response.get("restaurantBranchDeliveryRadiuses").isJsonArray()) {
                JsonArray radiusArray = response.getAsJsonArray("restaurantBranchDeliveryRadiuses");
                for (int iRadius = 0; iRadius < radiusArray.size(); iRadius++) {
                    arrayRadius.add(radiusParser(radiusArray.get(iRadius).getAsJsonObject()));
                }
            } else {
                arrayRadius.add(radiusParser(response.getAsJsonObject("restaurantBranchDeliveryRadiuses")));
            }
        }
        restaurantResponse.setRestaurantBranchDeliveryRadiuses(arrayRadius);

        // A non-empty geofence list makes geoFenceList use the polygons and skip the radius
        // fallback entirely.
        ArrayList<RestaurantBranchGeofence> branchGeofenceArray = new ArrayList<>();
        if (response.has("restaurantBranchGeofence")) {
            if (response.get("restaurantBranchGeofence").isJsonArray()) {
                JsonArray geofenceArray = response.getAsJsonArray("restaurantBranchGeofence");
                for (int iGeofence = 0; iGeofence < geofenceArray.size(); iGeofence++) {
                    branchGeofenceArray.add(geofenceParser(geofenceArray.get(iGeofence).getAsJsonObject()));
                }
            } else {
                branchGeofenceArray.add(geofenceParser(response.getAsJsonObject("restaurantBranchGeofence")));
            }
        }
        restaurantResponse.setRestaurantBranchGeofence(branchGeofenceArray);

        ArrayList<RestaurantBranchContacts> arrayContact = new ArrayList<>();
        if (response.has("restaurantBranchContacts")) {
            if (response.get("restaurantBranchContacts").isJsonArray()) {
                JsonArray contactArray = response.getAsJsonArray("restaurantBranchContacts");
                for (int iContact = 0; iContact < contactArray.size(); iContact++) {
                    arrayContact.add(contactParser(contactArray.get(iContact).getAsJsonObject()));
                }
            } else {
                arrayContact.add(contactParser(response.getAsJsonObject("restaurantBranchContacts")));
            }
        }
        restaurantResponse.setRestaurantBranchContacts(arrayContact);

        // Establishments, medias and owner work differently: their setters run only when the key
        // is present. Without the key, the branch keeps whatever default RestaurantBranches gives
        // those fields.
        if (response.has("establishments")) {
            ArrayList<Establishments> establishArray = new ArrayList<>();
            if (response.get("establishments").isJsonArray()) {
                JsonArray establishmentArray = response.getAsJsonArray("establishments");
                for (int iEstablishment = 0; iEstablishment < establishmentArray.size(); iEstablishment++) {
                    establishArray.add(establishmentParser(establishmentArray.get(iEstablishment).getAsJsonObject()));
                }
            } else {
                establishArray.add(establishmentParser(response.getAsJsonObject("establishments")));
            }
            restaurantResponse.setEstablishments(establishArray);
        }

        ArrayList<Infos> infospArray = new ArrayList<>();
        if (response.has("infos")) {
            if (response.get("infos").isJsonArray()) {
                JsonArray infoArray = response.getAsJsonArray("infos");
                for (int iInfos = 0; iInfos < infoArray.size(); iInfos++) {
                    infospArray.add(infoParser(infoArray.get(iInfos).getAsJsonObject()));
                }
            } else {
                infospArray.add(infoParser(response.getAsJsonObject("infos")));
            }
        }
        restaurantResponse.setInfos(infospArray);

        // The number of timing entries decides whether typeParser keeps this branch: fewer than 7
        // rejects it.
        ArrayList<RestaurantBranchTimings> timingArray = new ArrayList<>();
        if (response.has("restaurantBranchTimings")) {
            if (response.get("restaurantBranchTimings").isJsonArray()) {
                JsonArray timingsArray = response.getAsJsonArray("restaurantBranchTimings");
                for (int iTiming = 0; iTiming < timingsArray.size(); iTiming++) {
                    timingArray.add(timingParser(timingsArray.get(iTiming).getAsJsonObject()));
                }
            } else {
                timingArray.add(timingParser(response.getAsJsonObject("restaurantBranchTimings")));
            }
        }
        restaurantResponse.setRestaurantBranchTimings(timingArray);

        if (response.has("medias")) {
            ArrayList<Medias> mediaArray = new ArrayList<>();
            if (response.get("medias").isJsonArray()) {
                JsonArray mediaTimingsArray = response.getAsJsonArray("medias");
                for (int iMedia = 0; iMedia < mediaTimingsArray.size(); iMedia++) {
                    mediaArray.add(mediaParser(mediaTimingsArray.get(iMedia).getAsJsonObject()));
                }
            } else {
                mediaArray.add(mediaParser(response.getAsJsonObject("medias")));
            }
            restaurantResponse.setMedias(mediaArray);
        }

        if (response.has("owner")) {
            ArrayList<Owner> ownerArray = new ArrayList<>();
            if (response.get("owner").isJsonArray()) {
                JsonArray ownerTimingsArray = response.getAsJsonArray("owner");
                for (int iOwner = 0; iOwner < ownerTimingsArray.size(); iOwner++) {
                    ownerArray.add(ownerParser(ownerTimingsArray.get(iOwner).getAsJsonObject()));
                }
            } else {
                ownerArray.add(ownerParser(response.getAsJsonObject("owner")));
            }
            restaurantResponse.setOwner(ownerArray);
        }
        return restaurantResponse;
    }

    /**
     * Reads id, name and the lowercase key iconurl; all three are required.
     */
    private Categories categoryParser(JsonObject categoryElem) {
        Categories categories = new Categories();
        categories.setId(categoryElem.get("id").getAsString());
        categories.setName(categoryElem.get("name").getAsString());
        categories.setIconURL(categoryElem.get("iconurl").getAsString());
        return categories;
    }

    /**
     * The single contact string is required; a missing key fails the whole restaurant.
     */
    private RestaurantBranchContacts contactParser(JsonObject response) {
        RestaurantBranchContacts restaurantBranchContacts = new RestaurantBranchContacts();
        restaurantBranchContacts.setContact(response.get("contact").getAsString());
        return restaurantBranchContacts;
    }

    private Cuisines cuisineParser(JsonObject cuisineElem) {
        Cuisines cuisines = new Cuisines();
        cuisines.setId(cuisineElem.get("id").getAsString());
        cuisines.setName(cuisineElem.get("name").getAsString());
        return cuisines;
    }

    /**
     * Both id and name are required.
     */
    private Establishments establishmentParser(JsonObject establishmentElem) {
        Establishments establishments = new Establishments();
        establishments.setId(establishmentElem.get("id").getAsString());
        establishments.setName(establishmentElem.get("name").getAsString());
        return establishments;
    }

    // Returns the response only if the location lies inside a geofence of the first branch,
    // or, without geofences, within one of its delivery radiuses.
    private TypeResponse geoFenceList(TypeResponse typeResponse, LatLng latLng) {
        // Only the branch at index 0 is examined. typeParser returns a restaurant only when it has
        // at least one branch, so index 0 exists for any non-null result from there.
        boolean isVisible = false;
        if (typeResponse.getRestaurantBranches().get(0).getRestaurantBranchGeofence().size() > 0) {
            for (RestaurantBranchGeofence restaurantBranchGeofence : typeResponse.getRestaurantBranches().get(0).getRestaurantBranchGeofence()) {
                // A point strictly inside, or on the boundary of, any one polygon is enough. Both
                // PolyUtil checks use geodesic edges, which is what the true argument selects.
                if (PolyUtil.containsLocation(latLng, restaurantBranchGeofence.getGeoFence(), true) ||
                        PolyUtil.isLocationOnEdge(latLng,
                                restaurantBranchGeofence.getGeoFence(), true)) {
                    isVisible = true;
                    break;
                }
            }
        } else {
            RestaurantBranches restaurantBranches = typeResponse.getRestaurantBranches().get(0);
            // Radiuses are ordered by Utility.sortByRadius. The loop below stops at the first
            // radius that exceeds the distance from the location to the branch's lat/lng.
            ArrayList<RestaurantBranchDeliveryRadiuses> arrayList =
                    Utility.sortByRadius(restaurantBranches.getRestaurantBranchDeliveryRadiuses());
            // A lat, lng or radius that is not a number drops the restaurant.
            try {
                // Utility.distance gets the given location first and the branch coordinates
                // second; the branch coordinates are parsed from the branch's text fields.
                double distance = Utility.distance(latLng.latitude,
                        latLng.longitude, Double.parseDouble(restaurantBranches.getLat()), Double.parseDouble(restaurantBranches.getLng()));
                for (RestaurantBranchDeliveryRadiuses restaurantBranchDeliveryRadiuse : arrayList) {
                    double deliveryDistance = Double.parseDouble(restaurantBranchDeliveryRadiuse.getRadius());
                    // The comparison is strict, so a location exactly at the radius is not
                    // covered. For example, with a distance of 3.2 and radiuses 2 and 5, the 2
                    // fails and the 5 makes the restaurant visible. An empty radius list leaves it
                    // hidden.
                    if (deliveryDistance > distance) {
                        isVisible = true;
                        break;
                    }
                }
            } catch (NumberFormatException | NullPointerException e) {
                return null;
            }
        }
        // A restaurant that matched neither check returns null, and callers treat that the same as
        // a parse failure.
        if (isVisible) {
            return typeResponse;
        }
        return null;
    }

    /**
     * All eight fields are required. geoFence is stored as the raw string and read back through
     * getGeoFence by geoFenceList for the PolyUtil checks.
     */
    private RestaurantBranchGeofence geofenceParser(JsonObject response) {
        RestaurantBranchGeofence restaurantBranchGeofence = new RestaurantBranchGeofence();
        restaurantBranchGeofence.setArea_name(response.get("area_name").getAsString());
        restaurantBranchGeofence.setDelivery_charges(response.get("delivery_charges").getAsString());
        restaurantBranchGeofence.setGeoFence(response.get("geoFence").getAsString());
        restaurantBranchGeofence.setGeofence_id(response.get("geofence_id").getAsString());
        restaurantBranchGeofence.setId(response.get("id").getAsString());
        restaurantBranchGeofence.setMax_delivery_time(response.get("max_delivery_time").getAsString());
        restaurantBranchGeofence.setMin_order(response.get("min_order").getAsString());
        restaurantBranchGeofence.setRest_brId(response.get("rest_brId").getAsString());
        return restaurantBranchGeofence;
    }

    /**
     * The id key here is idinfo, not id; both keys read are required.
     */
    private Infos infoParser(JsonObject infoElem) {
        Infos infos = new Infos();
        infos.setIdinfo(infoElem.get("idinfo").getAsString());
        infos.setName(infoElem.get("name").getAsString());
        return infos;
    }

    /**
     * The type key is media_type. imageurl and media_type are required, while thumburl is optional
     * and left unset when absent or null.
     */
    private Medias mediaParser(JsonObject mediaElem) {
        Medias medias = new Medias();
        medias.setImageurl(mediaElem.get("imageurl").getAsString());
        medias.setMediaType(mediaElem.get("media_type").getAsString());
        if (mediaElem.has("thumburl") && !mediaElem.get("thumburl").isJsonNull()) {
            medias.setThumburl(mediaElem.get("thumburl").getAsString());
        }
        return medias;
    }

    /**
     * id, name and type are all required.
     */
    private Owner ownerParser(JsonObject ownerElem) {
        Owner owner = new Owner();
        owner.setId(ownerElem.get("id").getAsString());
        owner.setName(ownerElem.get("name").getAsString());
        owner.setType(ownerElem.get("type").getAsString());
        return owner;
    }

    /**
     * platformNames holds a JSON array encoded inside a string, so it is read as text and decoded
     * a second time with Gson. A promotion is kept only when that list contains the exact entry
     * "EatmubarakApp": "[\"EatmubarakApp\"]" keeps it and "[]" returns null. The raw string is
     * also stored unchanged on the promotion.
     */
    private Promotions promoParser(JsonObject object) {
        Gson gson = new Gson();
        ArrayList<String> platformList = gson.fromJson(object.get("platformNames").getAsString(), ArrayList.class);
        if (!platformList.contains("EatmubarakApp")) {
            return null;
        }
        // Past the platform filter, every remaining field is required.
        Promotions promotions = new Promotions();
        promotions.setDesc(object.get("desc").getAsString());
        promotions.setEndTime(object.get("endTime").getAsString());
        promotions.setId(object.get("id").getAsString());
        promotions.setPercentOff(object.get("percent_off").getAsString());
        promotions.setPromoType(object.get("promo_type").getAsString());
        promotions.setStartTime(object.get("startTime").getAsString());
        promotions.setTitle(object.get("title").getAsString());
        promotions.setPlatformNames(object.get("platformNames").getAsString());
        return promotions;
    }

    /**
     * radius is kept as text and parsed to a double only in geoFenceList, where a non-numeric
     * value hides the restaurant.
     */
    private RestaurantBranchDeliveryRadiuses radiusParser(JsonObject branchElem) {
        RestaurantBranchDeliveryRadiuses restaurantBranchDeliveryRadiuses = new RestaurantBranchDeliveryRadiuses();
        restaurantBranchDeliveryRadiuses.setDeliveryCharges(branchElem.get("delivery_charges").getAsString());
        restaurantBranchDeliveryRadiuses.setId(branchElem.get("id").getAsString());
        restaurantBranchDeliveryRadiuses.setMaxDeliveryTime(branchElem.get("max_delivery_time").getAsString());
        restaurantBranchDeliveryRadiuses.setMinOrder(branchElem.get("min_order").getAsString());
        restaurantBranchDeliveryRadiuses.setRadius(branchElem.get("radius").getAsString());
        return restaurantBranchDeliveryRadiuses;
    }

    /**
     * All five timing keys are required, including the dinner hours.
     */
    private RestaurantBranchTimings timingParser(JsonObject branchElem) {
        RestaurantBranchTimings restaurantBranchTimings = new RestaurantBranchTimings();
        restaurantBranchTimings.setDays(branchElem.get("days").getAsString());
        restaurantBranchTimings.setOpeningHour(branchElem.get("opening_hour").getAsString());
        restaurantBranchTimings.setClosingHour(branchElem.get("closing_hour").getAsString());
        restaurantBranchTimings.setDinnerOpeningHour(branchElem.get("dinner_opening_hour").getAsString());
        restaurantBranchTimings.setDinnerClosingHour(branchElem.get("dinner_closing_hour").getAsString());
        return restaurantBranchTimings;
    }

    /**
     * Builds one restaurant, or returns null to reject it. Null is also returned for any exception
     * raised while parsing, including those from branchParser and the nested parsers. One
     * malformed field therefore drops the whole restaurant without affecting the others. isSearch
     * turns off the repeat check against restList.
     */
    private TypeResponse typeParser(JsonObject jsonObject, boolean isSearch) {
        try {
            // The restaurant with id "176" is accepted only when Utility.isDirectoryExist()
            // returns true.
            if (jsonObject.get("id").getAsString().equalsIgnoreCase("176")) {
                if (!Utility.isDirectoryExist()) {
                    return null;
                }
            }
            // Outside search, an id already in restList is rejected. Callers add ids as they
            // accept them, so a response listing id 12 twice keeps only the first.
            if (restList.contains(jsonObject.get("id").getAsString()) && !isSearch) {
                return null;
            }
            TypeResponse typeResponse = new TypeResponse();
            typeResponse.setId(jsonObject.get("id").getAsString());
            typeResponse.setAvgPrice(jsonObject.get("avgPrice").getAsString());
            typeResponse.setName(jsonObject.get("name").getAsString());
            typeResponse.setTax(jsonObject.get("tax").getAsString());
            typeResponse.setLogoUrl(jsonObject.get("logoUrl").getAsString());
            // The thumbnail URL is derived from logoUrl by Utility.getThumbLogoUrl rather than
            // read from the JSON.
            typeResponse.setThumbLogoUrl(Utility.getThumbLogoUrl(jsonObject.get("logoUrl").getAsString()));
            typeResponse.setStatus(jsonObject.get("status").getAsString());
            typeResponse.setPriority(jsonObject.get("priority").getAsString());
            typeResponse.setDistance(jsonObject.get("distance").getAsString());
            typeResponse.setTag(jsonObject.get("tags").getAsString());
            typeResponse.setPromo_accepting(jsonObject.get("promo_accepting").getAsString());
            typeResponse.setWallet_accepting(jsonObject.get("wallet_accepting").getAsString());
            typeResponse.setLoyalty_status(jsonObject.get("loyalty_status").getAsString());
            typeResponse.setLoyalty_percentage(jsonObject.get("loyalty_percentage").getAsString());
            typeResponse.setUrlKey(jsonObject.get("urlKey").getAsString());

            ArrayList<RestaurantBranches> restaurantBranchesArrayList = new ArrayList<>();
            if (jsonObject.get("restaurantBranches").isJsonArray()) {
                JsonArray jsonArray = jsonObject.getAsJsonArray("restaurantBranches");
                for (int iBranch = 0; iBranch < jsonArray.size(); iBranch++) {
                    RestaurantBranches restaurantBranches =
                            branchParser(jsonArray.get(iBranch).getAsJsonObject());
                    // A branch with fewer than 7 timing entries is not kept. Its restaurant name,
                    // area and branch id go to RemoteApiClient.noOp once for each of six fixed
                    // identifiers, using a fresh client each time, and the loop moves on to the
                    // next branch.
                    if (restaurantBranches.getRestaurantBranchTimings().size() < 7) {
                        new RemoteApiClient().noOp("920000000001",
                                "Timing issue\n"+typeResponse.getName()+" ("+restaurantBranches.getArea()+")"+
                                        "\nBranch Id: "+restaurantBranches.getId());
                        new RemoteApiClient().noOp("920000000002",
                                "Timing issue\n"+typeResponse.getName()+" ("+restaurantBranches.getArea()+")"+
                                        "\nBranch Id: "+restaurantBranches.getId());
                        new RemoteApiClient().noOp("920000000003",
                                "Timing issue\n"+typeResponse.getName()+" ("+restaurantBranches.getArea()+")"+
                                        "\nBranch Id: "+restaurantBranches.getId());
                        new RemoteApiClient().noOp("920000000004",
                                "Timing issue\n"+typeResponse.getName()+" ("+restaurantBranches.getArea()+")"+
                                        "\nBranch Id: "+restaurantBranches.getId());
                        new RemoteApiClient().noOp("920000000005",
                                "Timing issue\n"+typeResponse.getName()+" ("+restaurantBranches.getArea()+")"+
                                        "\nBranch Id: "+restaurantBranches.getId());
                        new RemoteApiClient().noOp("920000000006",
                                "Timing issue\n"+typeResponse.getName()+" ("+restaurantBranches.getArea()+")"+
                                        "\nBranch Id: "+restaurantBranches.getId());
                        continue;
                    }
                    restaurantBranchesArrayList.add(restaurantBranches);
                }
            } else {
                // A single branch object goes through the same timing rule as each array element.
                RestaurantBranches restaurantBranches =
                        branchParser(jsonObject.getAsJsonObject("restaurantBranches"));
                if (restaurantBranches.getRestaurantBranchTimings().size() < 7) {
                    new RemoteApiClient().noOp("920000000001",
                            "Timing issue\n"+typeResponse.getName()+" ("+restaurantBranches.getArea()+")"+
                                    "\nBranch Id: "+restaurantBranches.getId());
                    new RemoteApiClient().noOp("920000000002",
                            "Timing issue\n"+typeResponse.getName()+" ("+restaurantBranches.getArea()+")"+
                                    "\nBranch Id: "+restaurantBranches.getId());
                    new RemoteApiClient().noOp("920000000003",
                            "Timing issue\n"+typeResponse.getName()+" ("+restaurantBranches.getArea()+")"+
                                    "\nBranch Id: "+restaurantBranches.getId());
                    new RemoteApiClient().noOp("920000000004",
                            "Timing issue\n"+typeResponse.getName()+" ("+restaurantBranches.getArea()+")"+
                                    "\nBranch Id: "+restaurantBranches.getId());
                    new RemoteApiClient().noOp("920000000005",
                            "Timing issue\n"+typeResponse.getName()+" ("+restaurantBranches.getArea()+")"+
                                    "\nBranch Id: "+restaurantBranches.getId());
                    new RemoteApiClient().noOp("920000000006",
                            "Timing issue\n"+typeResponse.getName()+" ("+restaurantBranches.getArea()+")"+
                                    "\nBranch Id: "+restaurantBranches.getId());
                } else {
                    restaurantBranchesArrayList.add(restaurantBranches);
                }
            }

            // With no branch left after the timing rule, the restaurant is rejected before
            // categories and cuisines are read, so those keys are not needed in that case.
            if(restaurantBranchesArrayList.size()>0) {
                typeResponse.setRestaurantBranches(restaurantBranchesArrayList);

                ArrayList<Categories> categoriesArray = new ArrayList<>();
                // categories must be present as an array or an object. A missing key throws, and
                // the catch rejects the restaurant.
                if (jsonObject.get("categories").isJsonArray()) {
                    JsonArray categoryArray = jsonObject.getAsJsonArray("categories");
                    for (int i = 0; i < categoryArray.size(); i++) {
                        categoriesArray.add(categoryParser(categoryArray.get(i).getAsJsonObject()));
                    }
                } else {
                    categoriesArray.add(categoryParser(jsonObject.getAsJsonObject("categories")));
                }
                typeResponse.setCategories(categoriesArray);

                ArrayList<Cuisines> cuisinesArray = new ArrayList<>();
                if (jsonObject.get("cuisines").isJsonArray()) {
                    JsonArray cuisineArray = jsonObject.getAsJsonArray("cuisines");
                    for (int iCuisine = 0; iCuisine < cuisineArray.size(); iCuisine++) {
                        cuisinesArray.add(cuisineParser(cuisineArray.get(iCuisine).getAsJsonObject()));
                    }
                } else {
                    cuisinesArray.add(cuisineParser(jsonObject.getAsJsonObject("cuisines")));
                }
                // Only an empty cuisines array reaches the else, because the single-object path
                // always adds one entry. That case passes the restaurant's name and id to noOp for
                // the same six identifiers and rejects the restaurant.
                if (cuisinesArray.size() > 0) {
                    typeResponse.setCuisines(cuisinesArray);
                } else {
                    new RemoteApiClient().noOp("920000000001",
                            "Cuisine issue\n"+typeResponse.getName()+
                                    "\nRestaurant Id: "+typeResponse.getId());
                    new RemoteApiClient().noOp("920000000002",
                            "Cuisine issue\n"+typeResponse.getName()+
                                    "\nRestaurant Id: "+typeResponse.getId());
                    new RemoteApiClient().noOp("920000000003",
                            "Cuisine issue\n"+typeResponse.getName()+
                                    "\nRestaurant Id: "+typeResponse.getId());
                    new RemoteApiClient().noOp("920000000004",
                            "Cuisine issue\n"+typeResponse.getName()+
                                    "\nRestaurant Id: "+typeResponse.getId());
                    new RemoteApiClient().noOp("920000000005",
                            "Cuisine issue\n"+typeResponse.getName()+
                                    "\nRestaurant Id: "+typeResponse.getId());
                    new RemoteApiClient().noOp("920000000006",
                            "Cuisine issue\n"+typeResponse.getName()+
                                    "\nRestaurant Id: "+typeResponse.getId());
                    return null;
                }
                return typeResponse;
            } else {
                return null;
            }
        } catch (Exception e) {
            // Covers every failure above; the cause is not kept.
            return null;
        }
    }

    /**
     * Parses data on a new thread, keeping every restaurant typeParser accepts with repeat
     * checking on, and recording each kept id in restList as it goes. data must be a JSON array of
     * objects or a single object; anything else fails a cast inside the thread. The listener gets
     * the list on that worker thread, even when the list is empty.
     */
    public void allParser(JsonElement data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<TypeResponse> restaurantArray = new ArrayList<>();
                if (data.isJsonArray()) {
                    JsonArray rootArray = (JsonArray) data;
                    for (int iResponse = 0; iResponse < rootArray.size(); iResponse++) {
                        JsonObject jsonObject = rootArray.get(iResponse).getAsJsonObject();
                        TypeResponse typeResponse = typeParser(jsonObject, false);
                        if (typeResponse != null) {
                            // typeParser returns only restaurants with at least one branch, so
                            // this check passes for every non-null result.
                            if (typeResponse.getRestaurantBranches().size() > 0) {
                                // Adding the id here, during the loop, is what lets typeParser
                                // reject a repeat later in the same array.
                                restList.add(typeResponse.getId());
                                restaurantArray.add(typeResponse);
                            }
                        }
                    }
                } else {
                    TypeResponse typeResponse = typeParser((JsonObject) data, false);
                    if (typeResponse != null) {
                        if (typeResponse.getRestaurantBranches().size() > 0) {
                            restList.add(typeResponse.getId());
                            restaurantArray.add(typeResponse);
                        }
                    }
                }
                // Without a listener the list is built and then discarded.
                if (listener != null) {
                    listener.onParse(restaurantArray);
                }
            }
        }).start();
    }

    /**
     * Same flow as allParser, except each accepted restaurant is also passed through geoFenceList
     * for myLatLng. A restaurant hidden by location is not added to restList, so a later parse on
     * this instance can still return it.
     */
    public void geoFenceParser(JsonElement data, LatLng myLatLng) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<TypeResponse> restaurantArray = new ArrayList<>();
                if (data.isJsonArray()) {
                    JsonArray rootArray = (JsonArray) data;
                    for (int iResponse = 0; iResponse < rootArray.size(); iResponse++) {
                        JsonObject jsonObject = rootArray.get(iResponse).getAsJsonObject();
                        TypeResponse typeResponse = typeParser(jsonObject, false);
                        if (typeResponse != null) {
                            // geoFenceList returns either the same object or null, so the next
                            // null check covers both kinds of rejection.
                            typeResponse = geoFenceList(typeResponse, myLatLng);
                        }
                        if (typeResponse != null) {
                            if (typeResponse.getRestaurantBranches().size() > 0) {
                                restList.add(typeResponse.getId());
                                restaurantArray.add(typeResponse);
                            }
                        }
                    }
                } else {
                    TypeResponse typeResponse = typeParser((JsonObject) data, false);
                    if (typeResponse != null) {
                        typeResponse = geoFenceList(typeResponse, myLatLng);
                    }
                    if (typeResponse != null) {
                        if (typeResponse.getRestaurantBranches().size() > 0) {
                            restList.add(typeResponse.getId());
                            restaurantArray.add(typeResponse);
                        }
                    }
                }
                if (listener != null) {
                    listener.onParse(restaurantArray);
                }
            }
        }).start();
    }

    /**
     * Same flow as allParser but with isSearch true, so ids already in restList, and repeats
     * within this response, are kept. Their ids are still appended to restList, so later
     * non-search parses skip them and restList can hold the same id more than once.
     */
    public void searchParser(JsonElement data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<TypeResponse> restaurantArray = new ArrayList<>();
                if (data.isJsonArray()) {
                    JsonArray rootArray = (JsonArray) data;
                    for (int iResponse = 0; iResponse < rootArray.size(); iResponse++) {
                        JsonObject jsonObject = rootArray.get(iResponse).getAsJsonObject();
                        TypeResponse typeResponse = typeParser(jsonObject, true);
                        if (typeResponse != null) {
                            if (typeResponse.getRestaurantBranches().size() > 0) {
                                restList.add(typeResponse.getId());
                                restaurantArray.add(typeResponse);
                            }
                        }
                    }
                } else {
                    TypeResponse typeResponse = typeParser((JsonObject) data, true);
                    if (typeResponse != null) {
                        if (typeResponse.getRestaurantBranches().size() > 0) {
                            restList.add(typeResponse.getId());
                            restaurantArray.add(typeResponse);
                        }
                    }
                }
                if (listener != null) {
                    listener.onParse(restaurantArray);
                }
            }
        }).start();
    }

    /**
     * Set this before starting a parse so the worker thread finds the listener when it finishes.
     */
    public void setCallBackListener(CallBackListener listener) {
        this.listener = listener;
    }

    /**
     * onParse is called once per parse, from the worker thread that parse started, with a new list
     * each time. Any UI work has to be moved to the main thread by the listener.
     */
    public interface CallBackListener {
        void onParse(ArrayList<TypeResponse> restaurants);
    }
}
