package com.tordelio.eatmubarak.helper;

import java.util.LinkedHashMap;

public class EventBus_Poster {

    // Never null: subscribers switch on the string and read the map's size whatever was posted.
    public String string = "";
    private LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();

    public EventBus_Poster(String string) {
        this.string = string;
    }

    public EventBus_Poster(String string, LinkedHashMap<String, String> hashMap) {
        this.string = string;
        this.hashMap = hashMap;
    }

    public EventBus_Poster(LinkedHashMap<String, String> hashMap) {
        this.hashMap = hashMap;
    }

    public LinkedHashMap<String, String> getHashMap() {
        return hashMap;
    }
}
