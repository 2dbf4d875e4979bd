/*
 * Request body for a wallet top-up holding amount, payment_method, payment_ref_id, time,
 * payment_response and secure_hash, all as strings.
 */
package com.tordelio.eatmubarak.models.wallet;

public class WalletTopUpRequest {
    public String amount;

    public String payment_method;

    public String payment_ref_id;

    public String time;

    /**
     * A single string, so any structured payment result must be turned into text before it is set.
     */
    public String payment_response;

    public String secure_hash;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getPayment_ref_id() {
        return payment_ref_id;
    }

    public void setPayment_ref_id(String payment_ref_id) {
        this.payment_ref_id = payment_ref_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPayment_response() {
        return payment_response;
    }

    public void setPayment_response(String payment_response) {
        this.payment_response = payment_response;
    }

    /**
     * secure_hash has a setter but no getter and is read only through the public field.
     */
    public void setSecure_hash(String secure_hash) {
        this.secure_hash = secure_hash;
    }
}
