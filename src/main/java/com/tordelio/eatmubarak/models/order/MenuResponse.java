/*
 * Binds a menu reply: a status and a list of categories, each with a name, one value per weekday,
 * an availability window and its dishes left as a raw Gson tree. The getters only return fields,
 * and nothing here parses the day or time values.
 */
package com.tordelio.eatmubarak.models.order;

import com.google.gson.JsonElement;

import java.util.ArrayList;

public class MenuResponse {
    public Response response;

    public Response getResponse() {
        return response;
    }

    public class Response {
        public String status;

        public ArrayList<Data> data;

        public String getStatus() {
            return status;
        }

        public ArrayList<Data> getData() {
            return data;
        }
    }

    public class Data {
        public String name;

        /**
         * Holds one text field per weekday, sun through sat; which value marks a day as open is
         * not fixed here, so readers must interpret it.
         */
        public String sun;

        public String mon;

        public String tues;

        public String wed;

        public String thurs;

        public String fri;

        public String sat;

        /**
         * The window bounds are text too, and no format is enforced when the reply is bound.
         */
        public String available_from;

        public String available_till;

        /**
         * The category's dishes as sent; MenuPagerAdapter hands this whole object to DishParser.parse.
         */
        public JsonElement dishs;

        public String getName() {
            return name;
        }

        public String getSun() {
            return sun;
        }

        public String getMon() {
            return mon;
        }

        public String getTues() {
            return tues;
        }

        public String getWed() {
            return wed;
        }

        public String getThurs() {
            return thurs;
        }

        public String getFri() {
            return fri;
        }

        public String getSat() {
            return sat;
        }

        public String getAvailable_from() {
            return available_from;
        }

        public String getAvailable_till() {
            return available_till;
        }
    }
}
