/*
 * Builds an authorization request body like the token variant, except that the source of funds
 * names a type instead of a token and a session id is added. Each part is a small static nested
 * class filled through setters and attached with its own setter.
 */
package com.tordelio.eatmubarak.models.payment;

import com.google.gson.annotations.SerializedName;

public class AuthorizeWithoutTokenRequest {
    /**
     * The key 3DSecureId starts with a digit, so it needs the annotation, since a Java field name
     * cannot begin with one.
     */
    @SerializedName("3DSecureId")
    public String dSecureId;

    public String apiOperation;

    public SourceOfFunds sourceOfFunds;

    public Session session;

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

    public void setSession(Session session) {
        this.session = session;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public static class SourceOfFunds {
        /**
         * Carries a type only, since this class has no token field.
         */
        public String type;

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Static nested, so it can be built without an enclosing request and then passed to
     * setSession.
     */
    public static class Session {
        public String id;

        public void setId(String id) {
            this.id = id;
        }
    }

    public static class Order {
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
