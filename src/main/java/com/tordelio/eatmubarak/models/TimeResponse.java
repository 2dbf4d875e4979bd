/*
 * Holds a reply whose Response has a status and a data field that is a single String, not a nested
 * object.
 */
package com.tordelio.eatmubarak.models;

public class TimeResponse {
    public Response response;

    public Response getResponse() {
        return response;
    }

    public class Response {
        public String status;

        public String data;

        public String getStatus() {
            return status;
        }

        public String getData() {
            return data;
        }
    }
}
