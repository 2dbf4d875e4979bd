/*
 * Carries an order id, a status, a free-text comment and a payment response, each as text set
 * through its own setter, and offers no getters.
 */
package com.tordelio.eatmubarak.models.order;

public class RejectOrderRequest {
    public String orderId;

    public String status;

    public String comment;

    public String payment_response;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setPayment_response(String payment_response) {
        this.payment_response = payment_response;
    }
}
