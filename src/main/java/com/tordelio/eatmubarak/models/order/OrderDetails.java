/*
 * Holds one order's details string; Serializable, so the object can travel in an Intent or Bundle.
 */
package com.tordelio.eatmubarak.models.order;

import java.io.Serializable;

public class OrderDetails implements Serializable {
    /**
     * Null until set, since nothing here assigns it otherwise.
     */
    public String details;

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
