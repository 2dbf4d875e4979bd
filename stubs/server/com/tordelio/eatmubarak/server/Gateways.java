// Stands in for the payment services the app's backend fronts (hosted card page, 3-D Secure,
// card authorisation, JazzCash, EasyPaisa, SimSim). Billing stand-ins: every payment is answered
// unpaid (declined or pending) unless a test marked it paid with Backend.markPaid.
package com.tordelio.eatmubarak.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.tordelio.eatmubarak.server.Backend.*;

class Gateways {
    private final Backend b;
    final Map<String, JsonObject> sessions = new HashMap<>();     // card session id -> card
    final Map<String, JsonObject> tokens = new HashMap<>();       // saved-card token -> card
    final Map<String, JsonObject> secure = new HashMap<>();       // 3DSecureId -> check
    final Map<String, JsonObject> settled = new HashMap<>();      // payment ref -> {amount, used}
    final Map<String, String> simTokens = new HashMap<>();        // FN-Token -> mobile number
    final Map<String, String> easyPaisaIds = new HashMap<>();     // orderId -> transactionId

    Gateways(Backend b) {
        this.b = b;
        b.route("services/card", r -> new Raw(200, "text/html; charset=utf-8", CARD_PAGE));
        b.route("services/card/session", r -> {
            String number = r.p("number").replaceAll("\\s", "");
            // Only the digit counts are checked here, so a number that fails the Luhn check or a
            // month such as 13 still gets a session, whereas a real card gateway rejects a number
            // failing the Luhn check; the CVV is checked for 3 or 4 digits but is never stored or
            // compared later.
            if (!number.matches("[0-9]{12,19}") || !r.p("month").matches("[0-9]{1,2}") || !r.p("year").matches("[0-9]{2,4}") || !r.p("cvv").matches("[0-9]{3,4}")) {
                return json(400, obj("error", "Please check the card details."));
            }
            return json(200, obj("session", newCardSession(number, r.p("month"), r.p("year"), r.p("name"))));
        });
        for (String p : new String[]{"services/redirect", "services/appservices/redirect", "services/payment/redirect"}) {
            b.route(p, r -> new Raw(200, "text/html; charset=utf-8", "<html><body><p id=\"paRes\">" + r.p("PaRes").replace("<", "")
                    + "</p><script>console.log('3DS result: " + r.p("PaRes").replaceAll("[^A-Za-z0-9]", "") + "');</script></body></html>"));
        }
        b.route("services/updatePayerData", r -> {
            JsonObject card = r.json().getAsJsonObject("sourceOfFunds").getAsJsonObject("provided").getAsJsonObject("card");
            JsonObject expiry = card.getAsJsonObject("expiry");
            String id = r.p("sessionId").isEmpty() ? "SESSION" + token() : r.p("sessionId");
            sessions.put(id, cardOf(s(card, "number"), s(expiry, "month"), s(expiry, "year"), s(card, "nameOnCard")));
            return obj("result", "SUCCESS", "session", id, "merchant", "TESTMERCHANT", "version", "45");
        });
        b.route("services/dSecure", r -> {
            JsonObject in = r.json(), card = source(in);
            String id = r.p("3DSecureId");
            JsonObject out = obj("3DSecureId", id, "merchant", "TESTMERCHANT");
            if (card == null || id.isEmpty()) {
                out.add("response", obj("gatewayRecommendation", "DO_NOT_PROCEED"));
                out.add("3DSecure", obj("summaryStatus", "NOT_ENROLLED", "gatewayCode", "DECLINED"));
                return out;
            }
            String paRes = token();
            String url = s(in.getAsJsonObject("3DSecure").getAsJsonObject("authenticationRedirect"), "responseUrl");
            secure.put(id, obj("card", card, "paRes", paRes, "amount", s(in.getAsJsonObject("order"), "amount"), "authenticated", "0"));
            String html = "<form id=\"acs\" method=\"POST\" action=\"" + url + "\"><input type=\"hidden\" name=\"PaRes\" value=\"" + paRes
                    + "\"/><input type=\"hidden\" name=\"MD\" value=\"" + id + "\"/><input type=\"submit\" value=\"Authenticate\"/></form>"
                    + "<script>document.getElementById('acs').submit();</script>";
            JsonObject dsecure = obj("summaryStatus", "CARD_ENROLLED", "xid", token(), "gatewayCode", "PENDING",
                    "authenticationRedirect", obj("simple", obj("htmlBodyContent", html)));
            out.add("3DSecure", dsecure);
            out.add("response", obj("gatewayRecommendation", "PROCEED", "3DSecure", obj("gatewayCode", "CARD_ENROLLED")));
            return out;
        });
        b.route("services/processAcsResult", r -> {
            JsonObject check = secure.get(r.p("3DSecureId"));
            String paRes = s(r.json().getAsJsonObject("3DSecure"), "paRes");
            boolean okay = check != null && s(check, "paRes").equals(paRes);
            if (okay) check.addProperty("authenticated", "1");
            // The ECI is 05 or 07 for every brand, and these are Visa's values; a real gateway
            // reports Mastercard's own ECI values (02 when authenticated) for Mastercard cards.
            return obj("3DSecureId", r.p("3DSecureId"), "merchant", "TESTMERCHANT",
                    "3DSecure", obj("summaryStatus", okay ? "AUTHENTICATION_SUCCESSFUL" : "AUTHENTICATION_FAILED", "paResStatus", okay ? "Y" : "N",
                            "acsEci", okay ? "05" : "07", "authenticationToken", okay ? token() : "", "gatewayCode", okay ? "AUTHENTICATED" : "NOT_AUTHENTICATED"),
                    "response", obj("gatewayRecommendation", okay ? "PROCEED" : "DO_NOT_PROCEED"));
        });
        b.route("services/createToken", r -> {
            JsonObject card = sessions.get(s(r.json().getAsJsonObject("session"), "id"));
            if (card == null) return obj("result", "ERROR", "status", "INVALID");
            String t = token();
            tokens.put(t, card);
            return obj("result", "SUCCESS", "status", "VALID", "token", t, "repositoryId", "1", "verificationStrategy", "NONE",
                    "sourceOfFunds", obj("type", "CARD", "provided", obj("card", publicCard(card, false))));
        });
        b.route("services/authorize", r -> {
            JsonObject in = r.json(), card = source(in), check = secure.get(s(in, "3DSecureId"));
            String amount = s(in.getAsJsonObject("order"), "amount");
            String sessionId = in.has("session") ? s(in.getAsJsonObject("session"), "id") : "";
            String tok = in.has("sourceOfFunds") ? s(in.getAsJsonObject("sourceOfFunds"), "token") : "";
            boolean authenticated = check != null && s(check, "authenticated").equals("1") && check.get("card").equals(card);
            boolean approved = card != null && authenticated && isPaid(r.p("orderId"), s(in, "3DSecureId"), sessionId, tok);
            JsonObject out = obj("result", approved ? "SUCCESS" : "FAILURE", "merchant", "TESTMERCHANT", "3DSecureId", s(in, "3DSecureId"),
                    "response", obj("gatewayCode", approved ? "APPROVED" : authenticated ? "DECLINED" : "AUTHENTICATION_FAILED", "acquirerCode", approved ? "00" : "05"),
                    "order", obj("id", r.p("orderId"), "amount", amount, "currency", s(in.getAsJsonObject("order"), "currency"), "status", approved ? "AUTHORIZED" : "FAILED"));
            if (card != null) out.add("sourceOfFunds", obj("type", "CARD", "token", tok, "provided", obj("card", publicCard(card, true))));
            if (approved) {
                String receipt = String.valueOf(100000000000L + RANDOM.nextInt(999999999));
                // The transaction currency is always PKR here, even when the order block above
                // echoes another currency from the request; a real gateway reports the transaction
                // in the order's currency.
                out.add("transaction", obj("id", r.p("transactionId"), "receipt", receipt, "amount", amount, "currency", "PKR", "type", "AUTHORIZATION", "authorizationCode", receipt.substring(6)));
                record(receipt, num(amount));
            }
            b.log("card authorize " + s(in, "3DSecureId") + " " + amount + ": " + s(out, "result"));
            return out;
        });
        b.route("PayAxisExternalStatusService/StatusService_v11.svc", r -> {
            Map<String, String> pp = new HashMap<>();
            Matcher m = Pattern.compile("<(?:\\w+:)?(pp_\\w+|ppmpf_\\d)(?:\\s[^>]*)?>([^<]*)</").matcher(r.text());
            while (m.find()) pp.put(m.group(1), m.group(2));
            boolean approved = isPaid(pp.get("pp_TxnRefNo"), pp.get("pp_BillReference"), pp.get("ppmpf_1"));
            String result = String.join("|", pp.getOrDefault("pp_Version", ""), pp.getOrDefault("pp_TxnType", ""), pp.getOrDefault("pp_MerchantID", ""),
                    pp.getOrDefault("pp_TxnRefNo", ""), pp.getOrDefault("pp_Amount", ""), pp.getOrDefault("pp_TxnDateTime", ""), approved ? "000" : "157",
                    approved ? "Thank you for using JazzCash, your transaction was successful." : "Transaction is pending: the customer has not approved it.",
                    approved ? "JC" + token().substring(0, 10) : "", pp.getOrDefault("pp_BillReference", ""));
            if (approved) record(result, num(pp.get("pp_Amount")) / 100);
            b.log("JazzCash " + pp.get("pp_TxnRefNo") + ": " + (approved ? "paid" : "pending"));
            return new Raw(200, "text/xml; charset=utf-8", "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                    + "<DoPaymentViaAPIResponse xmlns=\"http://tempuri.org/\"><DoPaymentViaAPIResult>" + result.replace("&", "&amp;").replace("<", "&lt;")
                    + "</DoPaymentViaAPIResult></DoPaymentViaAPIResponse></s:Body></s:Envelope>");
        });
        b.route("easypaisa/PartnerBusinessService", r -> {
            // initiateTransaction: the request reaches the customer's phone; inquire-transaction tells whether it was paid.
            Matcher m = Pattern.compile("<(?:\\w+:)?orderId(?:\\s[^>]*)?>([^<]*)</").matcher(r.text());
            String orderId = m.find() ? m.group(1) : "";
            // Any body, even one with no orderId, gets responseCode 0000 and a transaction id, and
            // no partner credentials or amount are checked, whereas the real EasyPaisa service
            // validates the partner's credentials before it accepts a transaction.
            String txn = easyPaisaIds.computeIfAbsent(orderId, k -> String.valueOf(10000000 + RANDOM.nextInt(89999999)));
            return new Raw(200, "text/xml; charset=utf-8", "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<ns2:initiateTransactionResponse xmlns:ns2=\"http://dto.transaction.partner.pg.systems.com/\"><ns2:responseCode>0000</ns2:responseCode>"
                    + "<orderId>" + orderId.replace("<", "") + "</orderId><transactionId>" + txn + "</transactionId><transactionDateTime>" + now()
                    + "</transactionDateTime></ns2:initiateTransactionResponse></soap:Body></soap:Envelope>");
        });
        b.route("easypaisa/inquire-transaction", r -> {
            JsonObject in = r.json();
            String orderId = s(in, "orderId");
            boolean approved = !orderId.isEmpty() && isPaid(orderId);
            String txn = easyPaisaIds.computeIfAbsent(orderId, k -> String.valueOf(10000000 + RANDOM.nextInt(89999999)));
            JsonObject order = b.orders.order(orderId);
            String amount = order == null ? "" : s(order, "totalprice");
            if (approved && !settled.containsKey(txn)) record(txn, order == null ? -1 : num(amount));
            return obj("responseCode", "0000", "responseDesc", "SUCCESS", "orderId", orderId, "storeId", s(in, "storeId"), "accountNum", s(in, "accountNum"),
                    "storeName", "Test Store", "transactionStatus", approved ? "PAID" : "PENDING", "transactionId", approved ? txn : "",
                    "transactionAmount", amount, "transactionDateTime", now(), "paymentMode", "MA", "msisdn", "", "paymentResponse", "");
        });
        b.route("simsim/getCustInfo", r -> {
            JsonObject u = b.users.get(phone(r.p("mobileNo")));
            if (u == null) return json(404, obj("code", "404", "msg", "No SimSim account with this number."));
            String t = token();
            simTokens.put(t, s(u, "phone"));
            String otp = String.format("%06d", RANDOM.nextInt(1000000));
            b.codes.put("simsim:" + s(u, "phone"), otp);
            // The one-time code only goes to the log, where a test can read it; the real SimSim
            // service sends it to the customer's phone by SMS.
            b.log("SMS to " + s(u, "phone") + ": Your SimSim payment code is " + otp);
            return json(200, obj("code", "200", "msg", "Success", "data", obj("customerId", "SS" + s(u, "id"), "customerName", s(u, "fullname"),
                    "mobileNumber", s(u, "phone"), "active", "1", "statusCode", "1", "customerTypeId", "1", "cwId", s(u, "id"), "created", now(),
                    "blackListReason", "", "header", ""))).header("FN-Token", t);
        });
        b.route("simsim/paymentToMerchant", r -> {
            String number = phone(r.p("mobileNo"));
            if (!number.equals(simTokens.get(r.header("FN-Token")))) return json(401, obj("code", "401", "msg", "Invalid token."));
            if (r.p("otp").isEmpty() || !r.p("otp").equals(b.codes.get("simsim:" + number))) return json(200, obj("code", "403", "msg", "Invalid OTP."));
            b.codes.remove("simsim:" + number);
            if (!isPaid(number, r.p("customerId"))) return json(200, obj("code", "402", "msg", "The payment was declined: insufficient balance."));
            String code = "SS" + token().substring(0, 12).toUpperCase();
            record(code, num(r.p("amount")) / 100);
            return json(200, obj("code", "200", "msg", "Payment successful.", "data", obj("transactionCode", code)));
        });
    }

    String newCardSession(String number, String month, String year, String name) {
        String id = "SESSION" + token();
        sessions.put(id, cardOf(number, month, year, name));
        return id;
    }

    private static JsonObject cardOf(String number, String month, String year, String name) {
        // Brand comes from the first digit alone, so a Mastercard 2-series number starting 2221 is
        // reported as CARD, and every card is CREDIT from TEST BANK; a real gateway derives brand,
        // funding method and issuer from the card's BIN range.
        String brand = number.startsWith("4") ? "VISA" : number.startsWith("5") ? "MASTERCARD" : "CARD";
        return obj("number", number, "month", month, "year", year, "nameOnCard", name, "brand", brand, "scheme", brand,
                "fundingMethod", "CREDIT", "issuer", "TEST BANK");
    }

    /** A card as gateways show it: first 6 and last 4 digits. */
    private static JsonObject publicCard(JsonObject c, boolean expiryObject) {
        String n = s(c, "number");
        String masked = n.length() > 10 ? n.substring(0, 6) + n.substring(6, n.length() - 4).replaceAll(".", "x") + n.substring(n.length() - 4) : n;
        JsonObject o = obj("number", masked, "brand", s(c, "brand"), "scheme", s(c, "scheme"), "fundingMethod", s(c, "fundingMethod"), "issuer", s(c, "issuer"));
        String year = s(c, "year").length() > 2 ? s(c, "year").substring(2) : s(c, "year");
        if (expiryObject) o.add("expiry", obj("month", s(c, "month"), "year", year));
        else o.addProperty("expiry", String.format("%2s", s(c, "month")).replace(' ', '0') + year);
        return o;
    }

    /** The card a request pays with: its session or its saved-card token. */
    private JsonObject source(JsonObject in) {
        if (in.has("session")) return sessions.get(s(in.getAsJsonObject("session"), "id"));
        if (in.has("sourceOfFunds")) return tokens.get(s(in.getAsJsonObject("sourceOfFunds"), "token"));
        return null;
    }

    private boolean isPaid(String... refs) {
        for (String ref : refs) if (ref != null && !ref.isEmpty() && b.paid.contains(ref)) return true;
        return false;
    }

    private void record(String ref, double amount) {
        settled.put(ref, obj("amount", amount, "used", ""));
    }

    /** Uses a paid gateway answer once, for at most the amount it paid (-1 = amount unknown). */
    boolean settle(String ref, double amount, String use) {
        JsonObject p = settled.get(ref);
        if (p == null || !s(p, "used").isEmpty()) return false;
        double paidAmount = num(s(p, "amount"));
        if (paidAmount >= 0 && amount > paidAmount + 0.01) return false;
        p.addProperty("used", use);
        return true;
    }

    private static final String CARD_PAGE = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>Card</title></head>"
            + "<body><h3>Enter your card</h3><form id=\"card\">"
            + "<p><input name=\"name\" placeholder=\"Name on card\"></p><p><input name=\"number\" placeholder=\"Card number\" inputmode=\"numeric\"></p>"
            + "<p><input name=\"month\" placeholder=\"MM\" size=\"2\"> / <input name=\"year\" placeholder=\"YY\" size=\"2\"> <input name=\"cvv\" placeholder=\"CVV\" size=\"4\"></p>"
            + "<p><button type=\"submit\">Save card</button></p></form><script>"
            + "document.getElementById('card').onsubmit=function(e){e.preventDefault();"
            + "var x=new XMLHttpRequest();x.open('POST','card/session');x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
            + "x.onload=function(){var r=JSON.parse(x.responseText);if(r.session){console.log('Session updated with data: '+r.session);}"
            + "else{console.log('Session update failed: '+r.error);}};"
            + "x.send(new URLSearchParams(new FormData(e.target)).toString());};</script></body></html>";
}
