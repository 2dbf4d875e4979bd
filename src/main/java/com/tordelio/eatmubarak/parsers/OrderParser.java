package com.tordelio.eatmubarak.parsers;

import com.tordelio.eatmubarak.models.order.OrderData;
import com.tordelio.eatmubarak.models.order.OrderDetails;
import com.tordelio.eatmubarak.models.order.Orderlogs;
import com.tordelio.eatmubarak.utilities.Utility;
import com.google.gson.JsonArray;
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
        for (JsonObject object : objects(data)) {
            OrderData order = orderParser(object);
            if (order != null) {
                orders.add(order);
            }
        }
        return orders;
    }

    private OrderData orderParser(JsonObject data) {
        try {
            OrderData order = new OrderData();
            order.setId(data.get("id").getAsString());
            order.setNumericOrderId(data.get("numericOrderId").getAsString());
            order.setOrdertime(data.get("ordertime").getAsString());
            order.setDeliveryType(data.get("deliveryType").getAsString());
            order.setIsActionByUser(data.get("isActionByUser").getAsString());
            order.setDispute_status(data.get("dispute_status").getAsString());
            order.setDispute_text(optional(data, "dispute_text"));
            order.setDispute_datetime(optional(data, "dispute_datetime"));
            order.setPreOrderDeliveryTime(data.get("preOrderDeliveryTime").getAsString());
            order.setDeliveryEta(data.get("deliveryEta").getAsString());
            order.setLoyalty_amount(data.get("loyalty_amount").getAsString());
            order.setUser_wallet_credit(data.get("user_wallet_credit").getAsString());
            order.setPromoDiscount(data.get("promoDiscount").getAsString());
            order.setPromoCode(optional(data, "promoCode"));
            order.setPaymentVerificationStatus(data.get("paymentVerificationStatus").getAsString());
            order.setBranch_stage_type(optional(data, "branch_stage_type"));
            order.setAgent_id(optional(data, "agent_id"));
            order.setTrackingLink(optional(data, "trackingLink"));
            order.setPaymentType(optional(data, "paymentType"));
            order.setUserAddressText(data.get("userAddressText").getAsString());
            order.setSubtotal(data.get("subtotal").getAsString());
            order.setDeliverycharges(data.get("deliverycharges").getAsString());
            order.setTotalprice(data.get("totalprice").getAsString());

            ArrayList<Orderlogs> logs = new ArrayList<>();
            for (JsonObject object : objects(data.get("orderlogs"))) {
                Orderlogs log = new Orderlogs();
                log.setOrderStatus(object.get("orderStatus").getAsString());
                log.setActionTime(object.get("actionTime").getAsString());
                log.setStatusText(optional(object, "statusText"));
                logs.add(log);
            }
            order.setOrderlogs(logs);

            ArrayList<OrderDetails> details = new ArrayList<>();
            for (JsonObject object : objects(data.get("orderDetails"))) {
                OrderDetails detail = new OrderDetails();
                detail.setDetails(object.get("details").getAsString());
                details.add(detail);
            }
            order.setOrderDetails(details);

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
            branch.setThumbLogoUrl(Utility.getThumbLogoUrl(object.get("logoUrl").getAsString()));
            order.setRestaurantBranch(branch);
            return order;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The objects of an array, the object itself, or none for an absent or null element.
     */
    private ArrayList<JsonObject> objects(JsonElement data) {
        ArrayList<JsonObject> list = new ArrayList<>();
        if (data == null || data.isJsonNull()) {
            return list;
        }
        if (data.isJsonArray()) {
            JsonArray array = data.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                list.add(array.get(i).getAsJsonObject());
            }
        } else {
            list.add(data.getAsJsonObject());
        }
        return list;
    }

    private String optional(JsonObject data, String key) {
        JsonElement value = data.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
