/*
 * Builds an authorization request body with a 3D Secure id, an operation name, a stored card token
 * as the source of funds, and the order amount and currency.
 */
package com.tordelio.eatmubarak.models.payment;

import com.google.gson.annotations.SerializedName;

public class AuthorizeRequest {
    /**
     * A Java name cannot start with a digit, so the annotation maps this field to the key
     * 3DSecureId.
     */
    @SerializedName("3DSecureId")
    public String dSecureId;

    public String apiOperation;

    public SourceOfFunds sourceOfFunds;

    public Order order;

    public void set3DSecureId(String dSecureId) {
        this.dSecureId = dSecureId;
    }

    public void setApiOperation(String apiOperation) {
        this.apiOperation = apiOperation;
    }

    public void setSourceOfFunds(SourceOfFunds sourceOfFunds) {
        this.sourceOfFunds = sourceOfFunds;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public static class SourceOfFunds {
        public String token;

        public void setToken(String token) {
            this.token = token;
        }
    }

    public static class Order {
        /**
         * The amount is text, so callers format it, as in "12.50", before setting it.
         */
        public String amount;

        public String currency;

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }
    }
}
