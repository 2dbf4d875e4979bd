/*
 * Plain holder for four reply strings, result, version, merchant and session, each reachable by
 * public field or by getter and setter.
 */
package com.tordelio.eatmubarak.models.payment;

import com.google.gson.annotations.SerializedName;

public class PayerDataResponse {
    public String result;
    public String version;

    /**
     * Gson maps this field to the literal key shown, braces included, instead of to the field name
     * merchant.
     */
    @SerializedName("url:merchant/{merchantId}")
    public String merchant;

    public String session;

    public String getResult ()
    {
        return result;
    }

    public String getVersion ()
    {
        return version;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getSession ()
    {
        return session;
    }

    public void setResult (String result)
    {
        this.result = result;
    }

    public void setVersion (String version)
    {
        this.version = version;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setSession (String session)
    {
        this.session = session;
    }

    @Override
    public String toString()
    {
        // Prints only session and version; result and merchant do not appear.
        return "ClassPojo [session = "+session+", version = "+version+"]";
    }
}
