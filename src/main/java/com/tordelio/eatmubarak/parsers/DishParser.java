package com.tordelio.eatmubarak.parsers;

import com.tordelio.eatmubarak.models.order.DishOptions;
import com.tordelio.eatmubarak.models.order.DishSubOptions;
import com.tordelio.eatmubarak.models.order.DishSubSection;
import com.tordelio.eatmubarak.models.order.Dishes;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Builds dish sections, dishes, options and sub-options from the server's JSON, and fresh,
 * independent copies from the app's own objects turned into JSON by Gson: the keys are the
 * model field names. Every list may come as an array or a single object, and a missing list
 * gives an empty one. Gson leaves null fields out, so an absent or null scalar stays null.
 */
public class DishParser {

    public ArrayList<DishSubSection> parse(JsonElement data) {
        ArrayList<DishSubSection> sections = new ArrayList<>();
        for (JsonObject object : objects(data)) {
            DishSubSection section = new DishSubSection();
            ArrayList<Dishes> dishes = new ArrayList<>();
            for (JsonObject dish : objects(object.get("dishs"))) {
                dishes.add(parseDishes(dish));
            }
            section.setDishs(dishes);
            sections.add(section);
        }
        return sections;
    }

    public Dishes parseDishes(JsonObject data) {
        Dishes dish = new Dishes();
        dish.setId(string(data, "id"));
        dish.setName(string(data, "name"));
        dish.setDesc(string(data, "desc"));
        dish.setPrice(string(data, "price"));
        dish.setDiscountPrice(string(data, "discountPrice"));
        dish.setBaseprice(string(data, "baseprice"));
        dish.setTaxPrice(string(data, "taxPrice"));
        dish.setSectionId(string(data, "sectionId"));
        dish.setApply_commission(string(data, "apply_commission"));
        dish.setSpecial_delivery_type(string(data, "special_delivery_type"));
        dish.setDishOptions(parseOptionElement(data.get("dishOptions")));
        return dish;
    }

    public ArrayList<DishOptions> parseOptionElement(JsonElement data) {
        ArrayList<DishOptions> options = new ArrayList<>();
        for (JsonObject object : objects(data)) {
            options.add(parseOption(object));
        }
        return options;
    }

    public DishOptions parseOption(JsonObject data) {
        DishOptions option = new DishOptions();
        option.setId(string(data, "id"));
        option.setName(string(data, "name"));
        option.setLinked_option(string(data, "linked_option"));
        option.setRequired(string(data, "required"));
        option.setMultiselect(string(data, "multiselect"));
        option.setMax_multi_select_count(string(data, "max_multi_select_count"));
        option.setMin_multi_select_count(string(data, "min_multi_select_count"));
        ArrayList<DishSubOptions> subOptions = new ArrayList<>();
        for (JsonObject object : objects(data.get("dishSubOptions"))) {
            DishSubOptions subOption = new DishSubOptions();
            subOption.setId(string(object, "id"));
            subOption.setName(string(object, "name"));
            subOption.setPrice(string(object, "price"));
            subOption.setTaxPrice(string(object, "taxPrice"));
            subOption.setLinked_suboption(string(object, "linked_suboption"));
            subOptions.add(subOption);
        }
        option.setDishSubOptions(subOptions);
        return option;
    }

    /**
     * The objects of an array, the object itself, or none for an absent or null element (OrderParser uses it too).
     */
    static ArrayList<JsonObject> objects(JsonElement data) {
        ArrayList<JsonObject> list = new ArrayList<>();
        if (data == null || data.isJsonNull()) {
            return list;
        }
        if (data.isJsonArray()) {
            JsonArray array = data.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                list.add(array.get(i).getAsJsonObject());
            }
        } else {
            list.add(data.getAsJsonObject());
        }
        return list;
    }

    static String string(JsonObject data, String key) {
        JsonElement value = data.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
