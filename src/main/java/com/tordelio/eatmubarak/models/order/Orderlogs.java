/*
 * Holds one entry of an order's status history: the status, when it happened and a display text,
 * all as text. It is Serializable so it can be written out inside OrderData.
 */
package com.tordelio.eatmubarak.models.order;

import java.io.Serializable;

public class Orderlogs implements Serializable {
    public String orderStatus;

    /**
     * The time is kept as text, with no parsing here.
     */
    public String actionTime;

    public String statusText;

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getActionTime() {
        return actionTime;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
}
