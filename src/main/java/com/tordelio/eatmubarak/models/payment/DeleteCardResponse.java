/*
 * Reply holding only a status string; Response is an inner class and needs an enclosing
 * DeleteCardResponse instance.
 */
package com.tordelio.eatmubarak.models.payment;

public class DeleteCardResponse {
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
