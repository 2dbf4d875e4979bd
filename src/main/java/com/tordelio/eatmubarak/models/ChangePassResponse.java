/*
 * Holds a two-level reply: response carries a status text and a Data with one details text. Both
 * nested types are inner classes, so creating one with new needs an enclosing instance.
 */
package com.tordelio.eatmubarak.models;

public class ChangePassResponse {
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
        public String details;

        public String getDetails() {
            return details;
        }
    }
}
