/*
 * Holds a flat reply, unlike the wrapped ones beside it: code and msg sit at the top level next to
 * a Data holding transactionCode.
 */
package com.tordelio.eatmubarak.models;

public class SimSimPaymentResponse {
    public String code;

    public String msg;

    public Data data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public class Data {
        public String transactionCode;

        public String getTransactionCode() {
            return transactionCode;
        }
    }
}
