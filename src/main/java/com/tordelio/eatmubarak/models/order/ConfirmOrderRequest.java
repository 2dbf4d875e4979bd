/*
 * Collects an order id, a payment reference, a payment response and a card number, all as text.
 * Only setters are given, and each one just assigns its public field.
 */
package com.tordelio.eatmubarak.models.order;

public class ConfirmOrderRequest {
    public String orderId;

    public String payment_ref_id;

    public String payment_response;

    public String card_num;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayment_ref_id(String payment_ref_id) {
        this.payment_ref_id = payment_ref_id;
    }

    public void setPayment_response(String payment_response) {
        this.payment_response = payment_response;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }
}
