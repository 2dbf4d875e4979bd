package com.tordelio.eatmubarak.models.payment;

import java.util.ArrayList;

public class CardResponse {
    public Response response;

    public Response getResponse() {
        return response;
    }

    public class Response {
        public String status;

        public ArrayList<Data> data;

        public String getStatus() {
            return status;
        }

        public ArrayList<Data> getData() {
            return data;
        }
    }

    /**
     * A saved card as the server lists it: the record that CardSaveRequest stored.
     */
    public static class Data extends CardSaveRequest {
    }
}
