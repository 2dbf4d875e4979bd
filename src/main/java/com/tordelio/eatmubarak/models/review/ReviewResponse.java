/*
 * Reply holding a status and one Data object whose media_status and details are strings.
 */
package com.tordelio.eatmubarak.models.review;

public class ReviewResponse {
    public Response response;

    public Response getResponse() {
        return response;
    }

    public class Response {
        public String status;

        /**
         * A single object, not a list; it stays null when never assigned.
         */
        public Data data;

        public String getStatus() {
            return status;
        }

        public Data getData() {
            return data;
        }
    }

    public class Data {
        public String media_status;

        public String details;

        public String getMedia_status() {
            return media_status;
        }

        public String getDetails() {
            return details;
        }
    }
}
