// Stands in for the app's backend: promo codes, card discounts, loyalty points, orders and their
// statuses, disputes and rider tracking of the replacement server (see Backend).
package com.tordelio.eatmubarak.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.tordelio.eatmubarak.server.Backend.*;

class Orders {
    private static final String[] STATUS_TEXT = {"Order sent", "Order confirmed", "On the way", "Delivered", "Declined"};
    private final Backend b;
    final List<JsonObject> orders = new ArrayList<>();
    final Map<String, String> promoUses = new HashMap<>();   // promoId|phone -> order id ("" = reserved)

    Orders(Backend b) {
        this.b = b;
        b.orders = this;
        b.route("services/loyalty_points", r -> {
            JsonObject points = r.user().getAsJsonObject("points");
            JsonElement p = points == null ? null : points.get(r.p("restId"));
            JsonArray out = new JsonArray();
            out.add(obj("restId", r.p("restId"), "points", p == null ? "0" : money(p.getAsDouble())));
            return ok(out);
        });
        b.route("services/card_discounts", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(b.seed, "cardDiscounts")) if (listed(s(e.getAsJsonObject(), "restIds"), r.p("restId"), true)) out.add(e);
            return ok(out);
        });
        b.route("services/getPromoCode", r -> {
            JsonObject promo = promo(r.p("code"));
            String error = promoError(promo, r.p("restId"), s(r.user(), "phone"), true);
            if (error != null) return envelope("500", "Failed", obj("details", error));
            return ok(promo);
        });
        b.route("services/usePromoCode", r -> {
            String key = r.p("promoId") + "|" + s(r.user(), "phone");
            JsonObject promo = null;
            for (JsonElement e : arr(b.seed, "promoCodes")) if (s(e.getAsJsonObject(), "id").equals(r.p("promoId"))) promo = e.getAsJsonObject();
            if (promo == null || promoUses.containsKey(key)) throw fail("Code already used.");
            promoUses.put(key, "");
            return okMsg("Promo code applied.");
        });
        b.route("services/order_save", r -> save(r.user(), r.json()));
        b.route("services/order_update", r -> {
            JsonObject in = r.json(), o = own(r, s(in, "orderId"));
            if (s(o, "paymentVerificationStatus").equals("1")) throw fail("This order is already paid.");
            if (status(o) == 4 || !b.gateways.settle(s(in, "payment_ref_id"), num(s(o, "totalprice")), "order:" + s(o, "id"))) {
                throw fail("The payment for this order was not received.");
            }
            o.addProperty("paymentVerificationStatus", "1");
            o.addProperty("payment_ref_id", s(in, "payment_ref_id"));
            if (!s(in, "card_num").isEmpty()) o.addProperty("card_num", s(in, "card_num"));
            b.log("order " + s(o, "id") + " paid, ref " + s(in, "payment_ref_id"));
            return okMsg("Payment confirmed.");
        });
        b.route("services/order_reject", r -> {
            JsonObject in = r.json(), o = own(r, s(in, "orderId"));
            if (status(o) != 0 || s(o, "paymentVerificationStatus").equals("1")) throw fail("This order can't be cancelled now.");
            o.addProperty("payment_response", s(in, "payment_response"));
            move(s(o, "id"), 4, s(in, "comment").isEmpty() ? "Online payment failed" : s(in, "comment"));
            return okMsg("Order cancelled.");
        });
        b.route("services/user_order_list", r -> {
            List<JsonObject> mine = ordersOf(r.user());
            JsonArray out = new JsonArray();
            if (!r.p("orderId").isEmpty()) {
                out.add(view(own(r, r.p("orderId"))));
                return ok(out);
            }
            int start = (int) r.num("start"), limit = r.p("limit").isEmpty() ? 10 : (int) r.num("limit");
            for (int i = mine.size() - 1 - start, n = 0; i >= 0 && n < limit; i--, n++) out.add(view(mine.get(i)));
            return ok(out);
        });
        b.route("services/user_order_confirm", r -> {
            JsonObject o = own(r, r.p("orderId"));
            if (!r.p("status").equals("3") || status(o) == 4) throw fail("This order can't be marked delivered.");
            o.addProperty("isActionByUser", "1");
            if (status(o) != 3) move(s(o, "id"), 3, null);
            return okMsg("Thanks for confirming.");
        });
        b.route("services/dispute_reasons", r -> ok(b.seed.get("disputeReasons")));
        b.route("services/user_dispute", r -> {
            JsonObject o = own(r, r.p("orderId"));
            boolean known = false;
            for (JsonElement e : arr(b.seed, "disputeReasons")) known |= s(e.getAsJsonObject(), "id").equals(r.p("disputeId"));
            if (!known) throw fail("Please choose a reason.");
            o.addProperty("dispute_status", "1");
            o.addProperty("dispute_id", r.p("disputeId"));
            o.addProperty("dispute_text", r.p("dispute_text"));
            o.addProperty("dispute_datetime", now());
            o.addProperty("isActionByUser", "1");
            b.log("dispute on order " + s(o, "id") + ": " + r.p("dispute_text"));
            return okMsg("We have received your feedback.");
        });
        // The contact page the app opens from its side menu and, with the caller and order in the query, from an order.
        b.route("support", r -> page("Support", "<p>Call us at 021-111-000-000, every day from 11 am to 2 am.</p>"));
        // The terms the cart links to, and the loyalty page of the side menu: the points of the user whose number is in up (base64).
        b.route("terms-and-conditions", r -> page("Terms and conditions", "<p>Prices include tax. An order can be cancelled until the restaurant"
                + " confirms it. Wallet credit and loyalty points can't be exchanged for cash.</p>"));
        b.route("brownie-points", r -> {
            String number;
            try { number = phone(new String(Base64.getMimeDecoder().decode(r.p("up")), StandardCharsets.UTF_8)); }
            catch (IllegalArgumentException e) { number = ""; }
            JsonObject user = b.users.get(number);
            if (user == null) return page("Brownie Points", "<p>This number is not registered with us.</p>");
            StringBuilder rows = new StringBuilder();
            for (Map.Entry<String, JsonElement> e : user.getAsJsonObject("points").entrySet()) {
                rows.append("<tr><td>").append(s(b.catalog.restaurant(e.getKey()), "name")).append("</td><td>").append(money(e.getValue().getAsDouble())).append("</td></tr>");
            }
            return page("Brownie Points", rows.length() == 0 ? "<p>You have no points yet.</p>" : "<table><tr><th>Restaurant</th><th>Points</th></tr>" + rows + "</table>");
        });
        b.route("rider/api/AgentLocation/GetAgentLocationByOrderId/EM/", r -> {
            String[] ids = r.path.substring("rider/api/AgentLocation/GetAgentLocationByOrderId/EM/".length()).split("/");
            JsonObject o = ids.length == 2 ? order(ids[0]) : null;
            if (o == null || !s(o, "restaurantBranchId").equals(ids[1])) return json(404, obj("status", "404", "message", "Order not found."));
            JsonObject br = b.catalog.branch(ids[1]);
            double fromLat = num(s(br, "lat")), fromLng = num(s(br, "lng")), f = 0;
            if (status(o) == 3) f = 1;
            if (status(o) == 2) f = Math.min(1, (System.currentTimeMillis() - o.get("_dispatched").getAsLong()) / (60000.0 * Math.max(1, num(s(o, "deliveryEta")))));
            double toLat = o.has("_lat") ? o.get("_lat").getAsDouble() : fromLat, toLng = o.has("_lng") ? o.get("_lng").getAsDouble() : fromLng;
            return json(200, obj("status", "200", "message", status(o) >= 2 ? "Rider assigned." : "No rider assigned yet.", "data",
                    obj("orderId", s(o, "id"), "branchId", ids[1], "agentId", s(o, "agent_id"), "orderStatus", String.valueOf(status(o)),
                            "lat", fromLat + (toLat - fromLat) * f, "lng", fromLng + (toLng - fromLng) * f, "updatedAt", now())));
        });
    }

    List<JsonObject> ordersOf(JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : orders) if (s(o, "_phone").equals(s(user, "phone"))) mine.add(o);
        return mine;
    }

    JsonObject order(String id) {
        for (JsonObject o : orders) if (s(o, "id").equals(id) || s(o, "numericOrderId").equals(id)) return o;
        return null;
    }

    private JsonObject own(Backend.Req r, String id) {
        JsonObject o = order(id);
        if (o == null || !s(o, "_phone").equals(s(r.user(), "phone"))) throw fail("Order not found.");
        return o;
    }

    static int status(JsonObject o) { return (int) num(s(o, "status")); }

    private JsonObject view(JsonObject o) {
        JsonObject v = new JsonObject();
        for (Map.Entry<String, JsonElement> f : o.entrySet()) if (!f.getKey().startsWith("_")) v.add(f.getKey(), f.getValue().deepCopy());
        return v;
    }

    private static boolean listed(String csv, String id, boolean emptyMeansAll) {
        if (csv.trim().isEmpty()) return emptyMeansAll;
        for (String x : csv.split(",")) if (x.trim().equals(id)) return true;
        return false;
    }

    private JsonObject promo(String code) {
        for (JsonElement e : arr(b.seed, "promoCodes")) if (s(e.getAsJsonObject(), "code").equalsIgnoreCase(code.trim())) return e.getAsJsonObject();
        return null;
    }

    private String promoError(JsonObject promo, String restId, String phone, boolean lookup) {
        if (promo == null) return "Invalid promo code.";
        String t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        if (t.compareTo(s(promo, "startTime")) < 0 || t.compareTo(s(promo, "endTime")) > 0) return "This promo code has expired.";
        if (!listed(s(promo, "restId"), restId, true) || listed(s(promo, "excluded_restIds"), restId, false)) return "This promo code is not valid for this restaurant.";
        String use = promoUses.get(s(promo, "id") + "|" + phone);
        if (use != null && (lookup || !use.isEmpty())) return "Code already used.";
        return null;
    }

    /** Prices the order from the menu, the branch and the user's wallet and points, then stores it. */
    JsonObject save(JsonObject u, JsonObject in) {
        String restId = s(in, "restId"), branchId = s(in, "restaurantBranchId");
        JsonObject rest = b.catalog.restaurant(restId), br = b.catalog.branch(branchId);
        if (rest == null || br == null || !s(b.catalog.restaurantOf(branchId), "id").equals(restId)) throw fail("Restaurant not found.");
        if (s(br, "isTemporaryClosed").equals("1")) throw fail("This restaurant is closed at the moment.");
        JsonArray details = new JsonArray();
        double subtotal = 0;
        for (JsonElement e : arr(in, "orderDetailsUpload")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject dish = b.catalog.dish(restId, s(line, "dishId"));
            int qty = (int) num(s(line, "quantity"));
            if (dish == null || qty < 1) throw fail("An item in your cart is no longer on the menu.");
            double unit = num(s(dish, "discountPrice")) > 0 ? num(s(dish, "discountPrice")) : num(s(dish, "price"));
            String ids = s(line, "selectedSubOptionsIds");
            for (JsonElement id : ids.isEmpty() ? new JsonArray() : JsonParser.parseString(ids).getAsJsonArray()) {
                JsonObject sub = subOption(dish, id.getAsString());
                if (sub == null) throw fail("An option of " + s(dish, "name") + " is no longer available.");
                unit += num(s(sub, "price"));
            }
            subtotal += unit * qty;
            details.add(obj("dishId", s(dish, "id"), "name", s(dish, "name"), "details", s(line, "details").isEmpty() ? s(dish, "name") : s(line, "details"),
                    "quantity", String.valueOf(qty), "price", money(unit * qty), "selectedSubOptionsIds", ids));
        }
        if (details.size() == 0) throw fail("Your cart is empty.");
        boolean pickup = s(in, "delivery_type").equals("2");
        double delivery = 0, minOrder = num(s(br, "minorder"));
        JsonObject address = null;
        if (!pickup) {
            if (s(br, "delivery_type").equals("2")) throw fail("This restaurant only takes pick-up orders.");
            for (JsonElement a : Accounts.addresses(u)) if (s(a.getAsJsonObject(), "id").equals(s(in, "userAddressId"))) address = a.getAsJsonObject();
            if (address == null) throw fail("Please select a delivery address.");
            JsonObject terms = b.catalog.deliveryAt(b.catalog.branchJson(br, rest), num(s(address, "lat")), num(s(address, "long")));
            if (terms == null) throw fail("This restaurant doesn't deliver to your address.");
            delivery = num(s(terms, "delivery_charges"));
            minOrder = num(s(terms, "min_order"));
        }
        if (subtotal < minOrder) throw fail("The minimum order is Rs. " + money(minOrder) + ".");
        double taxPercent = num(s(br, "taxPercentage")) > 0 ? num(s(br, "taxPercentage")) : num(s(rest, "tax"));
        double tax = subtotal * taxPercent / 100, promoDiscount = 0, cashback = 0, cardDiscount = 0;
        JsonObject promo = null;
        if (!s(in, "promo_code").isEmpty()) {
            promo = promo(s(in, "promo_code"));
            String error = promoError(promo, restId, s(u, "phone"), false);
            if (error == null && subtotal < num(s(promo, "min_order_amount"))) error = "The promo code needs an order of Rs. " + s(promo, "min_order_amount") + ".";
            if (error != null) throw fail(error);
            double off = num(s(promo, "discount_price")) > 0 ? num(s(promo, "discount_price")) : subtotal * num(s(promo, "discount_percent")) / 100;
            if (num(s(promo, "max_discount_amount")) > 0) off = Math.min(off, num(s(promo, "max_discount_amount")));
            if (s(promo, "promo_type").equals("1")) cashback = off; else promoDiscount = Math.min(off, subtotal);
        } else if (s(in, "card_num").length() >= 6) {
            for (JsonElement e : arr(b.seed, "cardDiscounts")) {
                JsonObject d = e.getAsJsonObject();
                if (!s(in, "card_num").startsWith(s(d, "bin_num")) || subtotal < num(s(d, "min_order_amount")) || !listed(s(d, "restIds"), restId, true)) continue;
                double off = num(s(d, "discount_price")) > 0 ? num(s(d, "discount_price")) : subtotal * num(s(d, "discount_percent")) / 100;
                cardDiscount = Math.max(cardDiscount, num(s(d, "max_discount_amount")) > 0 ? Math.min(off, num(s(d, "max_discount_amount"))) : off);
            }
        }
        double due = Math.max(0, subtotal + tax + delivery - promoDiscount - cardDiscount);
        double wallet = 0, points = 0;
        if (num(s(in, "user_wallet_credit")) > 0) {
            if (!s(rest, "wallet_accepting").equals("1")) throw fail("This restaurant doesn't accept wallet payments.");
            wallet = Math.min(Math.min(num(s(in, "user_wallet_credit")), u.get("wallet").getAsDouble()), due);
        }
        JsonObject userPoints = u.getAsJsonObject("points");
        if (num(s(in, "loyalty_amount")) > 0 && userPoints != null && userPoints.has(restId)) {
            points = Math.min(Math.min(num(s(in, "loyalty_amount")), userPoints.get(restId).getAsDouble()), due - wallet);
        }
        double total = due - wallet - points;
        if (Math.abs(total - num(s(in, "totalprice"))) > 0.5) b.log("order total: app sent " + s(in, "totalprice") + ", priced " + money(total));
        u.addProperty("wallet", u.get("wallet").getAsDouble() - wallet);
        if (points > 0) userPoints.addProperty(restId, userPoints.get(restId).getAsDouble() - points);
        String id = b.newId();
        if (promo != null) promoUses.put(s(promo, "id") + "|" + s(u, "phone"), id);
        boolean online = total > 0 && !s(in, "payment_type").matches("(?i)\\s*(cash|cod)\\b.*");
        String logo = s(rest, "logoUrl");
        JsonArray contacts = arr(br, "contacts");
        JsonObject o = obj("id", id, "numericOrderId", id, "ordertime", now(), "status", "0", "restId", restId, "restaurantBranchId", branchId,
                "deliveryType", pickup ? "2" : s(in, "delivery_type").equals("1") ? "1" : "0",
                "preOrderDeliveryTime", s(in, "preorder_deliveryTime").isEmpty() ? "ASAP" : s(in, "preorder_deliveryTime"),
                "deliveryEta", pickup ? s(br, "order_prep_time_in_min") : s(in, "deliveryEta").isEmpty() ? s(br, "order_prep_time_in_min") : s(in, "deliveryEta"),
                "userAddressText", pickup ? "PICK-UP" : s(in, "userAddressText"), "userAddressId", pickup ? "0" : s(address, "id"),
                "subtotal", money(subtotal), "tax", money(taxPercent), "taxAmount", money(tax), "deliverycharges", money(delivery),
                "promoCode", promo == null ? "" : s(promo, "code"), "promoDiscount", money(promoDiscount), "card_discount", money(cardDiscount),
                "user_wallet_credit", money(wallet), "user_wallet_to_add", money(cashback), "loyalty_amount", money(points), "totalprice", money(total),
                "paymentType", s(in, "payment_type"), "paymentVerificationStatus", online ? "0" : "1", "ainstruction", s(in, "ainstruction"),
                "branch_stage_type", s(br, "stage_type"), "agent_id", "", "trackingLink", "", "isActionByUser", "0",
                "dispute_status", "0", "dispute_text", "", "dispute_datetime", "", "orderDetails", details, "orderlogs", new JsonArray(),
                "restaurantBranch", obj("id", branchId, "name", s(rest, "name"), "branchContacts", contacts.size() > 0 ? contacts.get(0).getAsString() : "",
                        "houseNum", s(br, "houseNum"), "street", s(br, "street"), "area", s(br, "area"), "city", s(br, "city"),
                        "lat", s(br, "lat"), "lng", s(br, "lng"), "logoUrl", logo, "thumbLogoUrl", logo.contains(".")
                                ? logo.substring(0, logo.lastIndexOf('.')) + "_small" + logo.substring(logo.lastIndexOf('.')) : logo),
                "_phone", s(u, "phone"));
        if (address != null) { o.addProperty("_lat", num(s(address, "lat"))); o.addProperty("_lng", num(s(address, "long"))); }
        log(o, 0, STATUS_TEXT[0]);
        orders.add(o);
        b.log("order " + id + " saved: subtotal " + money(subtotal) + ", tax " + money(tax) + ", delivery " + money(delivery)
                + ", wallet " + money(wallet) + ", points " + money(points) + ", total " + money(total));
        return envelope("200", "Your order has been placed.", obj("orderId", id, "totalprice", money(total)));
    }

    private static JsonObject subOption(JsonObject dish, String id) {
        for (JsonElement opt : arr(dish, "dishOptions")) {
            for (JsonElement sub : arr(opt.getAsJsonObject(), "dishSubOptions")) if (s(sub.getAsJsonObject(), "id").equals(id)) return sub.getAsJsonObject();
        }
        return null;
    }

    /** A web page the app shows in its web view: the title as its heading, then the body. */
    private static Raw page(String title, String body) {
        return new Raw(200, "text/html; charset=utf-8", "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
    }

    private static void log(JsonObject o, int status, String text) {
        o.addProperty("status", String.valueOf(status));
        o.getAsJsonArray("orderlogs").add(obj("orderStatus", String.valueOf(status), "actionTime", now(), "statusText", text));
    }

    /** Moves an order forward (1 confirmed, 2 on the way, 3 delivered) or declines it (4, refunding wallet, points and promo). */
    void move(String orderId, int to, String comment) {
        JsonObject o = order(orderId);
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        int from = status(o);
        if (from >= 3 || to <= from || to > 4) throw new IllegalStateException("order " + orderId + " can't go from " + from + " to " + to);
        JsonObject u = b.users.get(s(o, "_phone"));
        if (to == 2) { o.addProperty("agent_id", b.newId()); o.addProperty("_dispatched", System.currentTimeMillis()); }
        if (to == 3) {
            JsonObject rest = b.catalog.restaurant(s(o, "restId"));
            u.addProperty("wallet", u.get("wallet").getAsDouble() + num(s(o, "user_wallet_to_add")));
            if (s(rest, "loyalty_status").equals("1")) {
                if (!u.has("points")) u.add("points", new JsonObject());
                JsonObject points = u.getAsJsonObject("points");
                double earned = num(s(o, "subtotal")) * num(s(rest, "loyalty_percentage")) / 100;
                points.addProperty(s(o, "restId"), (points.has(s(o, "restId")) ? points.get(s(o, "restId")).getAsDouble() : 0) + earned);
            }
        }
        if (to == 4) {
            u.addProperty("wallet", u.get("wallet").getAsDouble() + num(s(o, "user_wallet_credit")));
            if (num(s(o, "loyalty_amount")) > 0) {
                JsonObject points = u.getAsJsonObject("points");
                points.addProperty(s(o, "restId"), points.get(s(o, "restId")).getAsDouble() + num(s(o, "loyalty_amount")));
            }
            promoUses.values().removeIf(id -> id.equals(s(o, "id")));
        }
        String text = to == 4 && comment != null ? comment : to == 2 && s(o, "deliveryType").equals("2") ? "Ready for pick-up" : STATUS_TEXT[to];
        log(o, to, text);
        b.log("order " + orderId + " -> " + to + " (" + text + ")");
    }
}
