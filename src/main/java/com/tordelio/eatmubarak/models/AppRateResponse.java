/*
 * Holds a two-level reply: response carries a status text and a Data whose show_rating value is
 * kept as a String.
 */
package com.tordelio.eatmubarak.models;

public class AppRateResponse {
    public Response response;

    public Response getResponse() {
        return response;
    }

    public class Response {
        public String status;

        public Data data;

        public String getStatus() {
            return status;
        }

        public Data getData() {
            return data;
        }
    }

    public class Data {
        /**
         * A String, so compare its value with equals rather than ==, which tests identity.
         */
        public String show_rating;

        public String getShow_rating() {
            return show_rating;
        }
    }
}
