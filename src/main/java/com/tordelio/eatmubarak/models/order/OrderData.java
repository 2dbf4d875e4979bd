/*
 * Carries one placed order as read back: ids and times, delivery and dispute details, payment and
 * discount figures, the totals, and three nested parts for its status log, its line details and
 * the serving branch. Every scalar is text, so totals and amounts need parsing before any
 * arithmetic, and no getter checks or derives anything. The class and all the nested types it
 * holds (Orderlogs, OrderDetails and the static RestaurantBranch) are Serializable, so an order
 * can be written out as one graph.
 */
package com.tordelio.eatmubarak.models.order;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderData implements Serializable {
    /**
     * Two identifiers are kept, id and numericOrderId, both as text, and nothing here ties one to
     * the other.
     */
    public String id;

    public String numericOrderId;

    /**
     * ordertime is text, and no date format is parsed or checked.
     */
    public String ordertime;

    public String deliveryType;

    /**
     * isActionByUser is text, not boolean, so readers compare it against the literal strings the
     * service sends.
     */
    public String isActionByUser;

    /**
     * dispute_status, dispute_text and dispute_datetime are set independently, and any of them may
     * be null when absent.
     */
    public String dispute_status;

    public String dispute_text;

    public String dispute_datetime;

    /**
     * preOrderDeliveryTime and deliveryEta are two separate timing values, and nothing here
     * chooses between them or checks their format.
     */
    public String preOrderDeliveryTime;

    public String deliveryEta;

    /**
     * loyalty_amount, user_wallet_credit and promoDiscount are amounts held as text, so each must
     * be parsed, and a null handled, before it is used in a total.
     */
    public String loyalty_amount;

    public String user_wallet_credit;

    public String promoDiscount;

    public String promoCode;

    /**
     * The payment verification state is kept as text for readers to match.
     */
    public String paymentVerificationStatus;

    public String branch_stage_type;

    public String agent_id;

    /**
     * trackingLink is stored as given, and nothing here validates it as a URL.
     */
    public String trackingLink;

    public String paymentType;

    public String userAddressText;

    /**
     * subtotal, deliverycharges and totalprice are each taken as sent, and totalprice is not
     * recomputed from the others, so any mismatch passes straight through.
     */
    public String subtotal;

    public String deliverycharges;

    public String totalprice;

    /**
     * Status history entries, held in the order of the list given, which may be null or empty.
     */
    public ArrayList<Orderlogs> orderlogs;

    /**
     * Line items, each wrapping a single details string.
     */
    public ArrayList<OrderDetails> orderDetails;

    /**
     * The branch that serves the order, null when not sent.
     */
    public RestaurantBranch restaurantBranch;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumericOrderId() {
        return numericOrderId;
    }

    public void setNumericOrderId(String numericOrderId) {
        this.numericOrderId = numericOrderId;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getIsActionByUser() {
        return isActionByUser;
    }

    public void setIsActionByUser(String isActionByUser) {
        this.isActionByUser = isActionByUser;
    }

    public String getDispute_status() {
        return dispute_status;
    }

    public void setDispute_status(String dispute_status) {
        this.dispute_status = dispute_status;
    }

    public String getDispute_text() {
        return dispute_text;
    }

    public void setDispute_text(String dispute_text) {
        this.dispute_text = dispute_text;
    }

    public String getDispute_datetime() {
        return dispute_datetime;
    }

    public void setDispute_datetime(String dispute_datetime) {
        this.dispute_datetime = dispute_datetime;
    }

    public String getPreOrderDeliveryTime() {
        return preOrderDeliveryTime;
    }

    public void setPreOrderDeliveryTime(String preOrderDeliveryTime) {
        this.preOrderDeliveryTime = preOrderDeliveryTime;
    }

    public String getDeliveryEta() {
        return deliveryEta;
    }

    public void setDeliveryEta(String deliveryEta) {
        this.deliveryEta = deliveryEta;
    }

    public String getLoyalty_amount() {
        return loyalty_amount;
    }

    public void setLoyalty_amount(String loyalty_amount) {
        this.loyalty_amount = loyalty_amount;
    }

    public String getUser_wallet_credit() {
        return user_wallet_credit;
    }

    public void setUser_wallet_credit(String user_wallet_credit) {
        this.user_wallet_credit = user_wallet_credit;
    }

    public String getPromoDiscount() {
        return promoDiscount;
    }

    public void setPromoDiscount(String promoDiscount) {
        this.promoDiscount = promoDiscount;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getPaymentVerificationStatus() {
        return paymentVerificationStatus;
    }

    public void setPaymentVerificationStatus(String paymentVerificationStatus) {
        this.paymentVerificationStatus = paymentVerificationStatus;
    }

    public String getBranch_stage_type() {
        return branch_stage_type;
    }

    public void setBranch_stage_type(String branch_stage_type) {
        this.branch_stage_type = branch_stage_type;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getTrackingLink() {
        return trackingLink;
    }

    public void setTrackingLink(String trackingLink) {
        this.trackingLink = trackingLink;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getUserAddressText() {
        return userAddressText;
    }

    public void setUserAddressText(String userAddressText) {
        this.userAddressText = userAddressText;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getDeliverycharges() {
        return deliverycharges;
    }

    public void setDeliverycharges(String deliverycharges) {
        this.deliverycharges = deliverycharges;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    /**
     * Returns the live list, so changes a caller makes to it alter this order.
     */
    public ArrayList<Orderlogs> getOrderlogs() {
        return orderlogs;
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list show through this
     * order.
     */
    public void setOrderlogs(ArrayList<Orderlogs> orderlogs) {
        this.orderlogs = orderlogs;
    }

    public ArrayList<OrderDetails> getOrderDetails() {
        return orderDetails;
    }

    /**
     * Keeps the given list by reference, the same as setOrderlogs.
     */
    public void setOrderDetails(ArrayList<OrderDetails> orderDetails) {
        this.orderDetails = orderDetails;
    }

    public RestaurantBranch getRestaurantBranch() {
        return restaurantBranch;
    }

    /**
     * Replaces the branch reference, and passing null clears it.
     */
    public void setRestaurantBranch(RestaurantBranch restaurantBranch) {
        this.restaurantBranch = restaurantBranch;
    }

    /**
     * Static nested and Serializable, so it serializes without pulling in an enclosing OrderData
     * and can be built on its own. It holds the branch identity, contacts, address parts and two
     * logo links, all as text.
     */
    public static class RestaurantBranch implements Serializable {
        public String id;

        public String name;

        /**
         * branchContacts is one text value, and any list of contacts inside it is not split here.
         */
        public String branchContacts;

        /**
         * The address is kept in parts (houseNum, street, area and city), so the reader has to
         * assemble any display string.
         */
        public String houseNum;

        public String street;

        public String area;

        public String city;

        /**
         * Two logo links, full and thumb, both taken as sent.
         */
        public String logoUrl;

        public String thumbLogoUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBranchContacts() {
            return branchContacts;
        }

        public void setBranchContacts(String branchContacts) {
            this.branchContacts = branchContacts;
        }

        public String getHouseNum() {
            return houseNum;
        }

        public void setHouseNum(String houseNum) {
            this.houseNum = houseNum;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getThumbLogoUrl() {
            return thumbLogoUrl;
        }

        public void setThumbLogoUrl(String thumbLogoUrl) {
            this.thumbLogoUrl = thumbLogoUrl;
        }
    }
}
