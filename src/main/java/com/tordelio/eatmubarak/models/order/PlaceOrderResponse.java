/*
 * Binds the reply to placing an order: a status, a message, and a data block carrying the new
 * orderId.
 */
package com.tordelio.eatmubarak.models.order;

public class PlaceOrderResponse {
    public Response response;

    public Response getResponse() {
        return response;
    }

    public class Response {
        public String status;

        public String msg;

        /**
         * Null whenever the reply has no data block, so check it before calling getOrderId.
         */
        public Data data;

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public Data getData() {
            return data;
        }
    }

    public class Data {
        public String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
