/*
 * Collects three text values through setters only; with no getters, other code reads the public
 * fields, and any value not set stays null.
 */
package com.tordelio.eatmubarak.models;

public class EasyPaisaRequest {
    public String storeId;

    public String accountNum;

    public String orderId;

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
