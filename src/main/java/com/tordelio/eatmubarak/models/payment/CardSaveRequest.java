/*
 * Carries a card's details to be stored against a user: brand, issuer, funding method, the card
 * number, a single expiry string, a token, a type and the user id. It has plain public fields with
 * getters and setters and does no validation or formatting. Implementing Serializable lets
 * instances go through Java object serialization, and all eight fields are Strings, which are
 * themselves serializable.
 */
package com.tordelio.eatmubarak.models.payment;

import java.io.Serializable;

public class CardSaveRequest implements Serializable {

    public String brand;
    public String card_num;
    /**
     * A single string, unlike the separate month and year in AuthorizeResponse.Expiry. Turning one
     * form into the other is left to whoever fills this object.
     */
    public String expiry;
    public String fundingMethod;
    public String issuer;
    public String token;
    public String type;
    public String user_id;

    public String getBrand() {
        return brand;
    }

    public String getCard_num() {
        return card_num;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getFundingMethod() {
        return fundingMethod;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setFundingMethod(String fundingMethod) {
        this.fundingMethod = fundingMethod;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
