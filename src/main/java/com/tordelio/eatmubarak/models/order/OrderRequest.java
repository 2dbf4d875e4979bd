/*
 * Assembles the body for placing an order: client metadata, who and where, delivery and payment
 * choices, promo and wallet figures, the money breakdown and a list of line items. Values are set
 * one by one through setters, and every scalar is text, including amounts, so callers format
 * numbers before setting them. Most fields have only a setter, while a few payment and total
 * fields also have getters.
 */
package com.tordelio.eatmubarak.models.order;

import java.util.ArrayList;

public class OrderRequest {
    public String timestamp;

    public String appVersion;

    /**
     * user_wallet_credit and user_wallet_to_add are two distinct wallet figures, and nothing here
     * keeps them consistent with the totals.
     */
    public String user_wallet_credit;

    public String user_wallet_to_add;

    public String loyalty_amount;

    /**
     * totalprice is taken as set and not derived from subtotal, tax and deliverycharges, so
     * callers must keep them in step.
     */
    public String totalprice;

    public String tax;

    public String ainstruction;

    public String deliveryEta;

    public String userAddressId;

    public String restId;

    public String restaurantBranchId;

    /**
     * uniqueCode is set by the caller, and nothing here generates it or checks that it differs
     * between requests.
     */
    public String uniqueCode;

    public String orderType;

    public String status;

    /**
     * delivery_type, orderType and preorder_deliveryTime are set independently, and nothing here
     * enforces any combination of them.
     */
    public String delivery_type;

    public String preorder_deliveryTime;

    /**
     * card_discount and card_num are stored as given, with no format check.
     */
    public String card_discount;

    public String card_num;

    public String userAddressText;

    public String payment_type;

    public String promo_code;

    /**
     * promo_discount is an amount held as text, set independently of promo_code, and nothing
     * checks that the code backs it.
     */
    public String promo_discount;

    /**
     * actual_subtotal and subtotal are both kept and both set by callers, and neither is computed
     * from the line items here.
     */
    public String actual_subtotal;

    public String subtotal;

    public String taxAmount;

    public String deliverycharges;

    /**
     * setOrderDetailsUpload stores the caller's list itself, so items added to that list
     * afterwards are still part of this request.
     */
    public ArrayList<OrderDetailsUpload> orderDetailsUpload;

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setUser_wallet_credit(String user_wallet_credit) {
        this.user_wallet_credit = user_wallet_credit;
    }

    public void setUser_wallet_to_add(String user_wallet_to_add) {
        this.user_wallet_to_add = user_wallet_to_add;
    }

    public void setLoyalty_amount(String loyalty_amount) {
        this.loyalty_amount = loyalty_amount;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setAinstruction(String ainstruction) {
        this.ainstruction = ainstruction;
    }

    public void setDeliveryEta(String deliveryEta) {
        this.deliveryEta = deliveryEta;
    }

    public void setUserAddressId(String userAddressId) {
        this.userAddressId = userAddressId;
    }

    public void setRestId(String restId) {
        this.restId = restId;
    }

    public void setRestaurantBranchId(String restaurantBranchId) {
        this.restaurantBranchId = restaurantBranchId;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDelivery_type(String delivery_type) {
        this.delivery_type = delivery_type;
    }

    public void setPreorder_deliveryTime(String preorder_deliveryTime) {
        this.preorder_deliveryTime = preorder_deliveryTime;
    }

    public void setCard_discount(String card_discount) {
        this.card_discount = card_discount;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public String getUserAddressText() {
        return userAddressText;
    }

    public void setUserAddressText(String userAddressText) {
        this.userAddressText = userAddressText;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getPromo_code() {
        return promo_code;
    }

    public void setPromo_code(String promo_code) {
        this.promo_code = promo_code;
    }

    public String getPromo_discount() {
        return promo_discount;
    }

    public void setPromo_discount(String promo_discount) {
        this.promo_discount = promo_discount;
    }

    public String getActual_subtotal() {
        return actual_subtotal;
    }

    public void setActual_subtotal(String actual_subtotal) {
        this.actual_subtotal = actual_subtotal;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getDeliverycharges() {
        return deliverycharges;
    }

    public void setDeliverycharges(String deliverycharges) {
        this.deliverycharges = deliverycharges;
    }

    public ArrayList<OrderDetailsUpload> getOrderDetailsUpload() {
        return orderDetailsUpload;
    }

    public void setOrderDetailsUpload(ArrayList<OrderDetailsUpload> orderDetailsUpload) {
        this.orderDetailsUpload = orderDetailsUpload;
    }

    /**
     * Static nested, so items can be built without an OrderRequest instance; unlike the order read
     * models, it is not Serializable.
     */
    public static class OrderDetailsUpload {
        /**
         * quantity is text, so a count of 2 is set as "2".
         */
        public String quantity;

        /**
         * The selected sub-option ids travel as one string rather than a list, so the caller
         * decides how several ids are joined.
         */
        public String selectedSubOptionsIds;

        public String details;

        public String apply_commission;

        /**
         * price and actual_price are separate values per line, each set by the caller, and nothing
         * here multiplies either by quantity.
         */
        public String price;

        public String dishId;

        public String actual_price;

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public void setSelectedSubOptionsIds(String selectedSubOptionsIds) {
            this.selectedSubOptionsIds = selectedSubOptionsIds;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public void setApply_commission(String apply_commission) {
            this.apply_commission = apply_commission;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setDishId(String dishId) {
            this.dishId = dishId;
        }

        public void setActual_price(String actual_price) {
            this.actual_price = actual_price;
        }
    }
}
