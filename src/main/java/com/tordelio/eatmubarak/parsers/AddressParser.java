package com.tordelio.eatmubarak.parsers;

import com.tordelio.eatmubarak.models.address.AddressData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Turns the data of a saved-address reply (an array of addresses or a single one) into
 * AddressData, on the caller's thread. The result is never null. An address missing a required
 * field is left out; addressText is optional and stays null when absent.
 */
public class AddressParser {

    public ArrayList<AddressData> parse(JsonElement data) {
        ArrayList<AddressData> addresses = new ArrayList<>();
        if (data.isJsonArray()) {
            JsonArray array = data.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                AddressData address = addressParser(array.get(i).getAsJsonObject());
                if (address != null) {
                    addresses.add(address);
                }
            }
        } else if (data.isJsonObject()) {
            AddressData address = addressParser(data.getAsJsonObject());
            if (address != null) {
                addresses.add(address);
            }
        }
        return addresses;
    }

    private AddressData addressParser(JsonObject data) {
        try {
            AddressData address = new AddressData();
            address.setId(data.get("id").getAsString());
            address.setLat(data.get("lat").getAsString());
            address.setLong_(data.get("long").getAsString());
            address.setHouseNum(data.get("houseNum").getAsString());
            address.setStreet(data.get("street").getAsString());
            address.setArea(data.get("area").getAsString());
            address.setCity(data.get("city").getAsString());
            address.setState(data.get("state").getAsString());
            address.setCountry(data.get("country").getAsString());
            if (data.has("addressText") && !data.get("addressText").isJsonNull()) {
                address.setAddressText(data.get("addressText").getAsString());
            }
            return address;
        } catch (Exception e) {
            return null;
        }
    }
}
