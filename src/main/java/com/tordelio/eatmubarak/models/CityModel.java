/*
 * Wraps a list of Data entries, each an id and name pair held as text; data is null, not empty,
 * until something assigns it.
 */
package com.tordelio.eatmubarak.models;

import java.util.ArrayList;

public class CityModel {
    public ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public class Data {
        public String id;

        public String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
