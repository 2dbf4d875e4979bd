/*
 * Checks the app's hand-written parsers on JSON built inside the test. AddressParser, DishParser
 * and OrderParser each take a Gson JsonElement that may be an array, a single object or JSON null.
 * RestaurantDetailConverter copies a TypeResponse into a RestaurantDetail. Replies are written
 * with single quotes and become valid JSON when those are swapped for double quotes. For address
 * and order replies, data() runs the whole envelope through Gson into the response class and back
 * into a tree, so the parsers see the data the way callers hand it over. The tests pin down which
 * entries are kept, dropped, defaulted to an empty list or left null.
 */
package com.tordelio.eatmubarak.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tordelio.eatmubarak.models.address.AddressData;
import com.tordelio.eatmubarak.models.address.GetAddressResponse;
import com.tordelio.eatmubarak.models.category.RestaurantDetail;
import com.tordelio.eatmubarak.models.category.TypeResponse;
import com.tordelio.eatmubarak.models.order.DishOptions;
import com.tordelio.eatmubarak.models.order.DishSubSection;
import com.tordelio.eatmubarak.models.order.Dishes;
import com.tordelio.eatmubarak.models.order.OrderData;
import com.tordelio.eatmubarak.models.order.OrderResponse;

import org.junit.Test;

import java.util.ArrayList;

public class ParsersTest {
    /**
     * ADDRESS lacks its closing brace, so each use appends its own addressText or closing braces.
     */
    private static final String ADDRESS = "{'id':'7','lat':'24.8','long':'67.0','houseNum':'12','street':'Main',"
            + "'area':'Clifton','city':'Karachi','state':'Sindh','country':'PK'";

    /** The data of a reply as the callers hand it over: Gson's tree of the envelope's data. */
    private static JsonElement data(String reply, TypeToken<?> type) {
        Gson gson = new Gson();
        // Deserialising into the typed envelope and then re-serialising only its data gives the
        // parser Gson's own tree of the JsonElement field. Only GetAddressResponse and
        // OrderResponse envelopes are handled, and any other type fails the cast below.
        Object response = gson.fromJson(reply.replace('\'', '"'), type.getType());
        Object data = response instanceof GetAddressResponse
                ? ((GetAddressResponse<?>) response).getResponse().getData()
                : ((OrderResponse<?>) response).getResponse().getData();
        return gson.toJsonTree(data);
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text.replace('\'', '"')).getAsJsonObject();
    }

    @Test
    public void addressesComeFromAnArrayOrASingleObject() {
        TypeToken<GetAddressResponse<JsonElement>> type = new TypeToken<GetAddressResponse<JsonElement>>() {};
        ArrayList<AddressData> list = new AddressParser().parse(data("{'response':{'status':'200','data':["
                + ADDRESS + ",'addressText':'Near the park'}," + ADDRESS + ",'addressText':null},{'id':'8'}]}}", type));
        // The third element, {'id':'8'}, carries only an id and is dropped, leaving the two full
        // addresses.
        assertEquals(2, list.size());
        assertEquals("Near the park", list.get(0).getAddressText());
        assertNull(list.get(1).getAddressText());
        assertEquals("67.0", list.get(1).getLong_());

        // a number stays as sent: the reply's data is Gson's tree, not maps of doubles
        list = new AddressParser().parse(data("{'response':{'status':'200','data':" + ADDRESS.replace("'7'", "7") + "}}}", type));
        // A single object not wrapped in an array still yields a list of one.
        assertEquals(1, list.size());
        assertEquals("7", list.get(0).getId());
        assertEquals("Sindh", list.get(0).getState());
        // The absent addressText key reads as null, just like the explicit null in the array case.
        assertNull(list.get(0).getAddressText());
    }

    @Test
    public void serverSectionsTakeArraysOrObjectsAndMissingListsBecomeEmpty() {
        // Three sections: the first has a dish array whose Tikka carries dishOptions as a single
        // object, the second has dishs as a single object, and the third is empty.
        JsonElement sections = JsonParser.parseString(("[{'dishs':[{'id':'1','name':'Tikka','price':'500',"
                + "'special_delivery_type':'VENDOR','dishOptions':{'id':'3','name':'Size','linked_option':'0',"
                + "'dishSubOptions':[{'id':'4','price':'50','linked_suboption':'0'}]}},{'id':'2','name':'Naan'}]},"
                + "{'dishs':{'id':'5','name':'Tea'}},{}]").replace('\'', '"'));
        ArrayList<DishSubSection> list = new DishParser().parse(sections);
        assertEquals(3, list.size());
        Dishes tikka = list.get(0).getDishs().get(0);
        assertEquals("VENDOR", tikka.getSpecial_delivery_type());
        assertEquals("50", tikka.getDishOptions().get(0).getDishSubOptions().get(0).getPrice());
        // Naan has no dishOptions key and gets an empty list, not null.
        assertEquals(0, list.get(0).getDishs().get(1).getDishOptions().size());
        assertEquals("Tea", list.get(1).getDishs().get(0).getName());
        // The empty section gets an empty dish list.
        assertEquals(0, list.get(2).getDishs().size());
        // One section object passed on its own, rather than the array, yields a list of one.
        assertEquals(1, new DishParser().parse(sections.getAsJsonArray().get(1)).size());
    }

    @Test
    public void gsonTreesOfTheAppsObjectsParseIntoIndependentCopies() {
        // Of the two options, the second has no dishSubOptions.
        Dishes dish = new DishParser().parseDishes(json("{'id':'1','name':'Tikka','price':'500','dishOptions':"
                + "[{'id':'3','linked_option':'0','dishSubOptions':[{'id':'4','price':'50'}]},{'id':'6'}]}"));
        Gson gson = new Gson();
        // Round-trips the parsed dish through Gson's tree and parses it again.
        Dishes copy = new DishParser().parseDishes(gson.toJsonTree(dish).getAsJsonObject());
        // The copy holds new list objects, which the clear below relies on.
        assertNotSame(dish.getDishOptions(), copy.getDishOptions());
        // A desc absent from the input stays null after the round trip.
        assertNull(copy.getDesc());
        assertEquals("50", copy.getDishOptions().get(0).getDishSubOptions().get(0).getPrice());
        // The missing dishSubOptions became an empty list in the first parse and stays empty in
        // the copy.
        assertEquals(0, copy.getDishOptions().get(1).getDishSubOptions().size());
        copy.getDishOptions().get(0).getDishSubOptions().clear();
        // Clearing the copy's sub-options leaves the original's single sub-option in place.
        assertEquals(1, dish.getDishOptions().get(0).getDishSubOptions().size());

        DishOptions option = new DishParser().parseOption(gson.toJsonTree(dish.getDishOptions().get(0)).getAsJsonObject());
        assertEquals("0", option.getLinked_option());
        // parseOptionElement takes an array (two options here), a single object (one) or JSON null
        // (none).
        assertEquals(2, new DishParser().parseOptionElement(gson.toJsonTree(dish.getDishOptions())).size());
        assertEquals(1, new DishParser().parseOptionElement(gson.toJsonTree(option)).size());
        assertEquals(0, new DishParser().parseOptionElement(JsonNull.INSTANCE).size());
    }

    @Test
    public void ordersComeWithLogsDetailsAndBranch() {
        // Like ADDRESS, the order object lacks its closing brace, so each reply can add orderlogs
        // and orderDetails before closing it.
        String order = "{'id':'91','numericOrderId':'1091','ordertime':'2026-12-16 9:30:00','deliveryType':'1',"
                + "'isActionByUser':'0','dispute_status':'0','preOrderDeliveryTime':'ASAP','deliveryEta':'45',"
                + "'loyalty_amount':'0','user_wallet_credit':'0','promoDiscount':'0','paymentVerificationStatus':'1',"
                + "'paymentType':null,'userAddressText':'12 Main','subtotal':'500','deliverycharges':'50','totalprice':'550',"
                + "'restaurantBranch':{'id':'3','name':'Grill','branchContacts':'021','houseNum':'1','street':'Main',"
                + "'area':'Clifton','city':'Karachi','logoUrl':'http://127.0.0.1/logo.png'}";
        TypeToken<OrderResponse<JsonElement>> type = new TypeToken<OrderResponse<JsonElement>>() {};
        // The second array entry, {'id':'92'}, carries only an id and is left out of the result.
        ArrayList<OrderData> list = new OrderParser().parse(data("{'response':{'status':'200','data':[" + order
                + ",'orderlogs':[{'orderStatus':'1','actionTime':'2026-12-16 9:30:00'},{'orderStatus':'2',"
                + "'actionTime':'2026-12-16 9:35:00','statusText':'Accepted'}],'orderDetails':{'details':'Tikka~Size: L'}},"
                + "{'id':'92'}]}}", type));
        assertEquals(1, list.size());
        OrderData data = list.get(0);
        assertEquals(2, data.getOrderlogs().size());
        assertEquals("Accepted", data.getOrderlogs().get(1).getStatusText());
        // orderDetails sent as a single object becomes a one-element list.
        assertEquals("Tikka~Size: L", data.getOrderDetails().get(0).getDetails());
        assertNull(data.getPaymentType());
        // agent_id is absent from the input and reads as null, while paymentType was sent as an
        // explicit null.
        assertNull(data.getAgent_id());
        assertEquals("Grill", data.getRestaurantBranch().getName());
        // The thumbnail URL comes from logoUrl with _small inserted before the extension, so
        // logo.png becomes logo_small.png.
        assertEquals("http://127.0.0.1/logo_small.png", data.getRestaurantBranch().getThumbLogoUrl());

        list = new OrderParser().parse(data("{'response':{'status':'200','data':" + order + ",'orderlogs':"
                + "{'orderStatus':'1','actionTime':'2026-12-16 9:30:00'}}}}", type));
        assertEquals(1, list.size());
        // A single orderlogs object gives one log, and the absent orderDetails gives an empty
        // list.
        assertEquals(1, list.get(0).getOrderlogs().size());
        assertEquals(0, list.get(0).getOrderDetails().size());
    }

    @Test
    public void converterMapsATypeResponseOntoARestaurantDetail() {
        // Branch 3 has every nested list filled, while branch 4 has them all empty and no medias
        // key.
        TypeResponse type = new Gson().fromJson(("{'id':'5','name':'Grill','tag':'BBQ','avgPrice':'900','cuisines':"
                + "[{'id':'1','name':'Pakistani'}],'restaurantBranches':[{'id':'3','lat':'24.8','isdelivery':'1',"
                + "'tempCloseReason':'Eid','promotions':[{'id':'9','percentOff':'10','promoType':'1','title':'Ten'}],"
                + "'restaurantBranchDeliveryRadiuses':[{'deliveryCharges':'50','maxDeliveryTime':'45','minOrder':'300',"
                + "'radius':'5'}],'restaurantBranchTimings':[{'days':'1','openingHour':'12:00','closingHour':'23:00',"
                + "'dinnerOpeningHour':'19:00','dinnerClosingHour':'23:30'}],'restaurantBranchGeofence':[{'id':'2'}],"
                + "'medias':[{'imageurl':'a.png','media_type':'0'}]},{'id':'4','promotions':[],"
                + "'restaurantBranchDeliveryRadiuses':[],'restaurantBranchTimings':[],'restaurantBranchGeofence':[]}]}")
                .replace('\'', '"'), TypeResponse.class);
        RestaurantDetail detail = new RestaurantDetailConverter().convert(type);
        // Source names are mapped onto other getters, for example tag to getTags and percentOff to
        // getPercent_off.
        assertEquals("BBQ", detail.getTags());
        assertEquals("900", detail.getAvgPrice());
        assertEquals("Pakistani", detail.getCuisines().get(0).getName());
        assertEquals(2, detail.getRestaurantBranches().size());
        RestaurantDetail.RestaurantBranches branch = detail.getRestaurantBranches().get(0);
        assertEquals("24.8", branch.getLat());
        assertEquals("Eid", branch.getTempCloseReason());
        // TypeResponse sends no distance, so it stays null.
        assertNull(branch.getDistance());
        assertEquals("10", branch.getPromotions().get(0).getPercent_off());
        assertEquals("1", branch.getPromotions().get(0).getPromo_type());
        assertEquals("50", branch.getRestaurantBranchDeliveryRadiuses().get(0).getDelivery_charges());
        assertEquals("300", branch.getRestaurantBranchDeliveryRadiuses().get(0).getMin_order());
        assertEquals("12:00", branch.getRestaurantBranchTimings().get(0).getOpening_hour());
        assertEquals("23:30", branch.getRestaurantBranchTimings().get(0).getDinner_closing_hour());
        // The geofence list is handed over by reference, as the same list object rather than a
        // copy.
        assertSame(type.getRestaurantBranches().get(0).getRestaurantBranchGeofence(), branch.getRestaurantBranchGeofence());
        assertEquals("0", branch.getMedias().get(0).getMedia_type());
        // A branch with no medias key keeps null medias, while its empty timings array gives an
        // empty list.
        assertNull(detail.getRestaurantBranches().get(1).getMedias());
        assertTrue(detail.getRestaurantBranches().get(1).getRestaurantBranchTimings().isEmpty());
    }
}
