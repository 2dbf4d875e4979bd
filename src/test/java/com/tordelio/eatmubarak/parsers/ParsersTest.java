package com.tordelio.eatmubarak.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tordelio.eatmubarak.models.address.AddressData;
import com.tordelio.eatmubarak.models.address.GetAddressResponse;
import com.tordelio.eatmubarak.models.order.DishOptions;
import com.tordelio.eatmubarak.models.order.DishSubSection;
import com.tordelio.eatmubarak.models.order.Dishes;

import org.junit.Test;

import java.util.ArrayList;

public class ParsersTest {
    private static final String ADDRESS = "{'id':'7','lat':'24.8','long':'67.0','houseNum':'12','street':'Main',"
            + "'area':'Clifton','city':'Karachi','state':'Sindh','country':'PK'";

    /** The data of a reply as the callers hand it over: Gson's tree of the envelope's data. */
    private static JsonElement data(String reply, TypeToken<?> type) {
        Gson gson = new Gson();
        Object response = gson.fromJson(reply.replace('\'', '"'), type.getType());
        return gson.toJsonTree(((GetAddressResponse<?>) response).getResponse().getData());
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text.replace('\'', '"')).getAsJsonObject();
    }

    @Test
    public void addressesComeFromAnArrayOrASingleObject() {
        TypeToken<GetAddressResponse<JsonElement>> type = new TypeToken<GetAddressResponse<JsonElement>>() {};
        ArrayList<AddressData> list = new AddressParser().parse(data("{'response':{'status':'200','data':["
                + ADDRESS + ",'addressText':'Near the park'}," + ADDRESS + ",'addressText':null},{'id':'8'}]}}", type));
        assertEquals(2, list.size());
        assertEquals("Near the park", list.get(0).getAddressText());
        assertNull(list.get(1).getAddressText());
        assertEquals("67.0", list.get(1).getLong_());

        list = new AddressParser().parse(data("{'response':{'status':'200','data':" + ADDRESS + "}}}", type));
        assertEquals(1, list.size());
        assertEquals("7", list.get(0).getId());
        assertEquals("Sindh", list.get(0).getState());
        assertNull(list.get(0).getAddressText());
    }

    @Test
    public void serverSectionsTakeArraysOrObjectsAndMissingListsBecomeEmpty() {
        JsonElement sections = JsonParser.parseString(("[{'dishs':[{'id':'1','name':'Tikka','price':'500',"
                + "'special_delivery_type':'VENDOR','dishOptions':{'id':'3','name':'Size','linked_option':'0',"
                + "'dishSubOptions':[{'id':'4','price':'50','linked_suboption':'0'}]}},{'id':'2','name':'Naan'}]},"
                + "{'dishs':{'id':'5','name':'Tea'}},{}]").replace('\'', '"'));
        ArrayList<DishSubSection> list = new DishParser().parse(sections);
        assertEquals(3, list.size());
        Dishes tikka = list.get(0).getDishs().get(0);
        assertEquals("VENDOR", tikka.getSpecial_delivery_type());
        assertEquals("50", tikka.getDishOptions().get(0).getDishSubOptions().get(0).getPrice());
        assertEquals(0, list.get(0).getDishs().get(1).getDishOptions().size());
        assertEquals("Tea", list.get(1).getDishs().get(0).getName());
        assertEquals(0, list.get(2).getDishs().size());
        assertEquals(1, new DishParser().parse(sections.getAsJsonArray().get(1)).size());
    }

    @Test
    public void gsonTreesOfTheAppsObjectsParseIntoIndependentCopies() {
        Dishes dish = new DishParser().parseDishes(json("{'id':'1','name':'Tikka','price':'500','dishOptions':"
                + "[{'id':'3','linked_option':'0','dishSubOptions':[{'id':'4','price':'50'}]},{'id':'6'}]}"));
        Gson gson = new Gson();
        Dishes copy = new DishParser().parseDishes(gson.toJsonTree(dish).getAsJsonObject());
        assertNotSame(dish.getDishOptions(), copy.getDishOptions());
        assertNull(copy.getDesc());
        assertEquals("50", copy.getDishOptions().get(0).getDishSubOptions().get(0).getPrice());
        assertEquals(0, copy.getDishOptions().get(1).getDishSubOptions().size());
        copy.getDishOptions().get(0).getDishSubOptions().clear();
        assertEquals(1, dish.getDishOptions().get(0).getDishSubOptions().size());

        DishOptions option = new DishParser().parseOption(gson.toJsonTree(dish.getDishOptions().get(0)).getAsJsonObject());
        assertEquals("0", option.getLinked_option());
        assertEquals(2, new DishParser().parseOptionElement(gson.toJsonTree(dish.getDishOptions())).size());
        assertEquals(1, new DishParser().parseOptionElement(gson.toJsonTree(option)).size());
        assertEquals(0, new DishParser().parseOptionElement(JsonNull.INSTANCE).size());
    }
}
