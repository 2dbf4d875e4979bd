/*
 * Binds a rider position reply, with message and data at the top level rather than under a
 * response wrapper.
 */
package com.tordelio.eatmubarak.models.order;

public class RiderLocationResponse {
    public String message;

    public Data data;

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public class Data {
        /**
         * The coordinates arrive as text, so lat and lng must be parsed before use.
         */
        public String lat;

        public String lng;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
