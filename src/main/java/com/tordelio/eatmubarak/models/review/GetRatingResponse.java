/*
 * Reply holding a status and a single Data with one rating string.
 */
package com.tordelio.eatmubarak.models.review;

public class GetRatingResponse {
    public Response response;

    public Response getResponse() {
        return response;
    }

    public class Response {
        public String status;

        /**
         * One object rather than a list; it stays null when never assigned.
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
        public String rating;

        public String getRating() {
            return rating;
        }
    }
}
