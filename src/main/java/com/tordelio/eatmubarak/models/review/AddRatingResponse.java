/*
 * Reply holding only a status string, read through its getter.
 */
package com.tordelio.eatmubarak.models.review;

public class AddRatingResponse {
    public Response response;

    public Response getResponse() {
        return response;
    }

    public class Response {
        public String status;

        public String getStatus() {
            return status;
        }
    }
}
