/*
 * Holds a reply whose Response carries a status and a list of Data entries, each a points value
 * kept as text.
 */
package com.tordelio.eatmubarak.models;

import java.util.ArrayList;

public class LoyaltyResponse {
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
        /**
         * Text, so Integer.parseInt("120") gives 120, while "12.5" throws NumberFormatException.
         */
        public String points;

        public String getPoints() {
            return points;
        }
    }
}
