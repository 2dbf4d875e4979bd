/*
 * Builds a request body from an apiOperation, a 3DSecure block holding an authentication redirect
 * responseUrl, a source-of-funds token, and an order amount and currency. Every value is a string
 * set through its setter and read from the public fields, and nothing is validated here.
 */
package com.tordelio.eatmubarak.models.payment;

import com.google.gson.annotations.SerializedName;

public class EnrollCardRequest {
    public String apiOperation;

    /**
     * SerializedName makes Gson use the key 3DSecure, which cannot be a Java field name because it
     * starts with a digit.
     */
    @SerializedName("3DSecure")
    public DSecure dSecure;

    public SourceOfFunds sourceOfFunds;

    public Order order;

    public void setApiOperation(String apiOperation) {
        this.apiOperation = apiOperation;
    }

    /**
     * Named after the JSON key rather than the field dSecure.
     */
    public void set3DSecure(DSecure dSecure) {
        this.dSecure = dSecure;
    }

    public void setSourceOfFunds(SourceOfFunds sourceOfFunds) {
        this.sourceOfFunds = sourceOfFunds;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public static class DSecure {
        public AuthenticationRedirect authenticationRedirect;

        public void setAuthenticationRedirect(AuthenticationRedirect authenticationRedirect) {
            this.authenticationRedirect = authenticationRedirect;
        }
    }

    public static class AuthenticationRedirect {
        public String responseUrl;

        public void setResponseUrl(String responseUrl) {
            this.responseUrl = responseUrl;
        }
    }

    /**
     * Unlike CreateTokenRequest, the source of funds here carries a token rather than a type.
     */
    public static class SourceOfFunds {
        public String token;

        public void setToken(String token) {
            this.token = token;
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
