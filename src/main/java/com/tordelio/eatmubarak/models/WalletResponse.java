/*
 * Holds a two-level reply: response carries a status text and a Data whose wallet_balance is kept
 * as a String.
 */
package com.tordelio.eatmubarak.models;

public class WalletResponse {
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
         * Text, so Double.parseDouble("250.5") gives 250.5, and a null value throws
         * NullPointerException.
         */
        public String wallet_balance;

        public String getWallet_balance() {
            return wallet_balance;
        }
    }
}
