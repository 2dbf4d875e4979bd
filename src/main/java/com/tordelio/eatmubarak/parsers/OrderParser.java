/*
 * Copies each order object of a reply into an OrderData with nested Orderlogs, OrderDetails and a
 * RestaurantBranch. parse passes every object from DishParser.objects to orderParser and keeps
 * only the non-null results. orderParser reads required fields with get(...).getAsString() and
 * optional ones with DishParser.string, all inside one try. OrderParser keeps no fields, so an
 * instance can be reused across calls.
 */
package com.tordelio.eatmubarak.parsers;

import com.tordelio.eatmubarak.models.order.OrderData;
import com.tordelio.eatmubarak.models.order.OrderDetails;
import com.tordelio.eatmubarak.models.order.Orderlogs;
import com.tordelio.eatmubarak.utilities.Utility;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Turns the data of an orders reply (an array of orders or a single one) into OrderData with
 * their logs, details and branch, on the caller's thread. The result is never null. An order
 * missing a required field is left out. agent_id, trackingLink, dispute_datetime, dispute_text,
 * branch_stage_type, paymentType, promoCode and a log's statusText may be absent or null; the
 * logs and details may come as an array or a single object, and a missing list gives an empty one.
 */
public class OrderParser {

    public ArrayList<OrderData> parse(JsonElement data) {
        ArrayList<OrderData> orders = new ArrayList<>();
        // DishParser.objects gives an empty list for a null or absent element and a one-item list
        // for a single object, so a single order object yields at most one order and JsonNull
        // yields none.
        for (JsonObject object : DishParser.objects(data)) {
            OrderData order = orderParser(object);
            if (order != null) {
                orders.add(order);
            }
        }
        return orders;
    }

    /**
     * Returns null rather than throwing. The whole body sits in one try, so an OrderData is handed
     * back only after every field, log, detail and the branch have been read, and a half-filled
     * one never reaches the list.
     */
    private OrderData orderParser(JsonObject data) {
        try {
            OrderData order = new OrderData();
            // get returns null for a missing key, so getAsString throws a NullPointerException,
            // and a key that is present with a JSON null value throws as well.
            order.setId(data.get("id").getAsString());
            // A JSON number comes back as text, so "numericOrderId": 1042 gives "1042".
            order.setNumericOrderId(data.get("numericOrderId").getAsString());
            order.setOrdertime(data.get("ordertime").getAsString());
            order.setDeliveryType(data.get("deliveryType").getAsString());
            order.setIsActionByUser(data.get("isActionByUser").getAsString());
            order.setDispute_status(data.get("dispute_status").getAsString());
            // DishParser.string returns null for an absent or null key instead of throwing, which
            // lets these optional fields keep the order.
            order.setDispute_text(DishParser.string(data, "dispute_text"));
            order.setDispute_datetime(DishParser.string(data, "dispute_datetime"));
            order.setPreOrderDeliveryTime(data.get("preOrderDeliveryTime").getAsString());
            order.setDeliveryEta(data.get("deliveryEta").getAsString());
            order.setLoyalty_amount(data.get("loyalty_amount").getAsString());
            order.setUser_wallet_credit(data.get("user_wallet_credit").getAsString());
            order.setPromoDiscount(data.get("promoDiscount").getAsString());
            order.setPromoCode(DishParser.string(data, "promoCode"));
            order.setPaymentVerificationStatus(data.get("paymentVerificationStatus").getAsString());
            order.setBranch_stage_type(DishParser.string(data, "branch_stage_type"));
            order.setAgent_id(DishParser.string(data, "agent_id"));
            order.setTrackingLink(DishParser.string(data, "trackingLink"));
            order.setPaymentType(DishParser.string(data, "paymentType"));
            order.setUserAddressText(data.get("userAddressText").getAsString());
            order.setSubtotal(data.get("subtotal").getAsString());
            order.setDeliverycharges(data.get("deliverycharges").getAsString());
            order.setTotalprice(data.get("totalprice").getAsString());

            ArrayList<Orderlogs> logs = new ArrayList<>();
            // A log missing orderStatus or actionTime throws inside the same try, so the whole
            // order is dropped, not just that log.
            for (JsonObject object : DishParser.objects(data.get("orderlogs"))) {
                Orderlogs log = new Orderlogs();
                log.setOrderStatus(object.get("orderStatus").getAsString());
                log.setActionTime(object.get("actionTime").getAsString());
                log.setStatusText(DishParser.string(object, "statusText"));
                logs.add(log);
            }
            order.setOrderlogs(logs);

            ArrayList<OrderDetails> details = new ArrayList<>();
            for (JsonObject object : DishParser.objects(data.get("orderDetails"))) {
                OrderDetails detail = new OrderDetails();
                // Likewise, a detail entry without details drops the whole order.
                detail.setDetails(object.get("details").getAsString());
                details.add(detail);
            }
            order.setOrderDetails(details);

            // getAsJsonObject returns null when restaurantBranch is absent, so the next get throws
            // and the order is dropped; a value that is not an object fails the cast in the same
            // way.
            JsonObject object = data.getAsJsonObject("restaurantBranch");
            OrderData.RestaurantBranch branch = new OrderData.RestaurantBranch();
            branch.setId(object.get("id").getAsString());
            branch.setName(object.get("name").getAsString());
            branch.setBranchContacts(object.get("branchContacts").getAsString());
            branch.setHouseNum(object.get("houseNum").getAsString());
            branch.setStreet(object.get("street").getAsString());
            branch.setArea(object.get("area").getAsString());
            branch.setCity(object.get("city").getAsString());
            branch.setLogoUrl(object.get("logoUrl").getAsString());
            // logoUrl is read a second time and passed to Utility.getThumbLogoUrl, so the branch
            // keeps both the raw URL and whatever that call returns.
            branch.setThumbLogoUrl(Utility.getThumbLogoUrl(object.get("logoUrl").getAsString()));
            order.setRestaurantBranch(branch);
            return order;
        } catch (Exception e) {
            return null;
        }
    }
}
