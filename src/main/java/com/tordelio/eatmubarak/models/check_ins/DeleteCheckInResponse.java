/*
 * Holds a reply that carries only a status text inside response, with no data or message to read.
 */
package com.tordelio.eatmubarak.models.check_ins;

public class DeleteCheckInResponse {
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
