/*
 * Request body carrying from, to, amount, time and secure_hash as strings. Each field has a setter
 * and all but secure_hash have a getter, so the hash is read only through its public field.
 */
package com.tordelio.eatmubarak.models.wallet;

public class WalletSharingRequest {
    /**
     * from and to are plain strings; nothing here checks them.
     */
    public String from;

    public String to;

    public String amount;

    public String time;

    public String secure_hash;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSecure_hash(String secure_hash) {
        this.secure_hash = secure_hash;
    }
}
