/*
 * Holds the fields of a payment result as thirteen String values, each reachable both as a public
 * field and through a getter and setter pair that reads or writes that same field. Nothing is
 * parsed, checked or converted, so amounts, dates and codes stay exactly as they were assigned,
 * and any field left unset reads as null.
 */
package com.tordelio.eatmubarak.models;

/**
 * There is no declared constructor, so a new instance starts with every field null and is filled
 * only by direct assignment or the setters.
 */
public class EasyPaisaResponse {

    /**
     * The fields are public and the setters do no validation, so direct writes and setter calls
     * are interchangeable. A read returns whatever was last stored by either route.
     */
    public String responseDesc;
    public String accountNum;
    public String orderId;
    public String transactionStatus;
    public String transactionDateTime;
    public String paymentMode;
    /**
     * transactionAmount is kept as text, so any arithmetic or comparison on it needs the caller to
     * parse it first, and that parse can fail on whatever text was stored.
     */
    public String transactionAmount;
    public String storeName;
    public String storeId;
    public String msisdn;
    public String responseCode;
    public String paymentResponse;
    public String transactionId;

    public String getAccountNum() {
        return accountNum;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPaymentResponse() {
        return paymentResponse;
    }

    public void setPaymentResponse(String paymentResponse) {
        this.paymentResponse = paymentResponse;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseDesc() {
        return responseDesc;
    }

    public void setResponseDesc(String responseDesc) {
        this.responseDesc = responseDesc;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getTransactionDateTime() {
        return transactionDateTime;
    }

    public void setTransactionDateTime(String transactionDateTime) {
        this.transactionDateTime = transactionDateTime;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    /**
     * Builds a one-line summary in square brackets from name = value pairs joined by commas, in
     * field declaration order from responseDesc to responseCode. String concatenation prints an
     * unset field as the word null rather than throwing.
     */
    @Override
    public String toString() {
        return
                "[" +
                        "responseDesc = " + responseDesc + ", " +
                        "accountNum = " + accountNum + ", " +
                        "orderId = " + orderId + ", " +
                        "transactionStatus = " + transactionStatus + ", " +
                        "transactionDateTime = " + transactionDateTime + ", " +
                        "paymentMode = " + paymentMode + ", " +
                        "transactionAmount = " + transactionAmount + ", " +
                        "storeName = " + storeName + ", " +
                        "storeId = " + storeId + ", " +
                        "msisdn = " + msisdn + ", " +
                        "responseCode = " + responseCode +
                        "]";
    }
}
