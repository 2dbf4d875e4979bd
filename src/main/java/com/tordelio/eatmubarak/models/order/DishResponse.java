/*
 * Binds a dish reply made of a status and a data block whose dishSubSections stay an unparsed Gson
 * JsonElement.
 */
package com.tordelio.eatmubarak.models.order;

import com.google.gson.JsonElement;

public class DishResponse {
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
         * Kept as a raw tree, so any JSON shape is accepted here, and consumers must inspect and
         * convert it themselves.
         */
        public JsonElement dishSubSections;

        public JsonElement getDishSubSections() {
            return dishSubSections;
        }
    }
}
