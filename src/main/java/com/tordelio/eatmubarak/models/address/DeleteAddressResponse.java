/*
 * Holds a reply carrying only a status text inside response; there is no data or message field to
 * read.
 */
package com.tordelio.eatmubarak.models.address;

public class DeleteAddressResponse {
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
