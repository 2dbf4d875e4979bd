// Stands in for the app's backend: accounts, sessions, app settings, addresses, wallet and saved
// cards of the replacement server (see Backend).
package com.tordelio.eatmubarak.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.tordelio.eatmubarak.server.Backend.*;

/**
 * Registers the account, session, settings, address, wallet and card routes on the shared Backend,
 * each as a handler that takes a Req and returns a JSON reply. All state lives in the Backend's
 * maps: users keyed by the normalised phone, sessions from token to phone, and one-time codes
 * under keys such as "otp:", "sms:" and "reset:". A handler answers with ok or okMsg, throws
 * fail(...) to get a status-"500" envelope inside HTTP 200, or throws ApiError with another HTTP
 * status. Login, register and updatePassword issue a session token in the Session header, which
 * the Backend later maps back to r.user.
 */
class Accounts {
    /**
     * The backend whose maps every handler here reads and changes; its dispatch runs handlers
     * under the Backend lock.
     */
    private final Backend b;

    Accounts(Backend b) {
        this.b = b;
        b.route("services/userLogin", this::login);
        b.route("services/numberLoginOtp", r -> {
            // phone() turns "03001234567" and "+923001234567" alike into "923001234567", the form
            // users are keyed by.
            JsonObject u = b.users.get(phone(r.p("number")));
            if (u == null) throw fail("No account is registered with this number.");
            // Stores a fresh four-digit code under "otp:<phone>", replacing any earlier one;
            // login() compares it and removes it, so each code works once.
            text("otp:" + s(u, "phone"), u, "Your login code is ");
            return okMsg("A code has been sent to your number.");
        });
        b.route("services/userLogout", r -> {
            // Called only for its check: with no session user it throws 401, so logging out needs
            // a live session.
            r.user();
            b.sessions.remove(r.header("Session"));
            return okMsg("Logged out.");
        });
        b.route("services/sendSms", r -> {
            String number = phone(r.p("number"));
            // A normalised Pakistani mobile number has 12 digits, e.g. "03001234567" becomes
            // "923001234567".
            if (number.length() != 12) throw fail("Invalid phone number.");
            // %04d pads with zeros, so a draw of 7 gives "0007".
            String code = String.format("%04d", RANDOM.nextInt(10000));
            b.codes.put("sms:" + number, code);
            // The code only goes to the log; register() later checks it under the same "sms:" key.
            b.log("SMS to " + number + " (" + r.p("email") + "): Your verification code is " + code);
            return ok(obj("number", number));
        });
        b.route("services/userRegister", this::register);
        b.route("services/forgotPassword", r -> {
            JsonObject u = byEmail(r.p("email"));
            if (u == null) throw fail("Invalid email.");
            // Reset codes have six digits, padded like the SMS codes.
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            b.codes.put("reset:" + s(u, "email"), code);
            b.log("mail to " + s(u, "email") + ": Your password reset code is " + code);
            return okMsg("A reset code has been sent to your email.");
        });
        b.route("services/newPassword", r -> {
            JsonObject u = byEmail(r.p("usrname"));
            String key = u == null ? "" : "reset:" + s(u, "email");
            // A missing user, an empty code or a code other than the stored one all give the same
            // message.
            if (u == null || r.p("code").isEmpty() || !r.p("code").equals(b.codes.get(key))) throw fail("Invalid code.");
            b.codes.remove(key);
            // Passwords are stored lower-cased and compared ignoring case, so a password's letter
            // case never matters.
            u.addProperty("password", r.p("password").toLowerCase());
            return okMsg("Your password has been reset.");
        });
        b.route("services/updatePassword", r -> {
            JsonObject u = r.user();
            // A wrong old password answers a status-"500" envelope directly rather than through
            // fail().
            if (!s(u, "password").equalsIgnoreCase(r.p("oldpwd"))) {
                return envelope("500", "Failed", obj("details", "Your old password is not correct."));
            }
            u.addProperty("password", r.p("pwd").toLowerCase());
            // Drops every session of this user, since sessions map to the phone, then issues a
            // fresh one, so other devices must sign in again.
            b.sessions.values().removeIf(p -> p.equals(s(u, "phone")));
            return json(200, envelope("200", "Success", obj("details", "Your password has been changed.")))
                    .header("Session", newSession(u));
        });
        // Returns the seed's version object, which setVersion changes in place.
        b.route("services/appVersion", r -> ok(b.seed.get("version")));
        // now() adds the clock shift that passTime sets.
        b.route("services/getTime", r -> ok(new com.google.gson.JsonPrimitive(now())));
        b.route("services/getSplash", r -> {
            JsonArray out = new JsonArray();
            // The app sends its city or, once located, the area's name ("Area, City" or "Area"): an area stands for its city.
            String city = r.p("city_name").toLowerCase();
            // A place whose name equals the sent text is replaced by its parent2 value, e.g.
            // "gulberg" becomes that place's city; other text stays as sent.
            for (JsonElement p : arr(b.seed, "places")) if (s(p.getAsJsonObject(), "name").equalsIgnoreCase(city)) city = s(p.getAsJsonObject(), "parent2").toLowerCase();
            for (JsonElement e : arr(b.seed, "splash")) {
                // A substring match, so "gulberg, lahore" matches a splash whose city is "Lahore".
                if (city.contains(s(e.getAsJsonObject(), "city").toLowerCase())) out.add(e);
            }
            return ok(out);
        });
        b.route("services/app_rater", r -> {
            boolean delivered = false;
            // show_rating is "1" once any of the user's orders has status 3, delivered.
            for (JsonObject o : b.orders.ordersOf(r.user())) delivered |= Orders.status(o) == 3;
            return ok(obj("show_rating", delivered ? "1" : "0"));
        });
        b.route("services/getCityByCoard", r -> {
            JsonObject city = b.catalog.cityAt(r.num("lat"), r.num("lng"));
            if (city == null) throw fail("Sorry, we are not serving in your area yet.");
            JsonObject place = b.catalog.nearestPlace(r.num("lat"), r.num("lng"));
            // area_name is "Place, City" when a nearest place is found, else the city's name
            // alone; getSplash accepts either form.
            return ok(obj("area_name", place == null ? s(city, "name") : s(place, "name") + ", " + s(city, "name"), "cityId", s(city, "id"), "city", s(city, "name")));
        });
        b.route("services/userCity", r -> {
            // Without a session this still answers "Saved." but stores nothing.
            if (r.user != null) { r.user.addProperty("city", r.p("city")); r.user.addProperty("udid", r.p("uid")); }
            return okMsg("Saved.");
        });
        b.route("services/getAddress", r -> ok(addresses(r.user())));
        b.route("services/userAddress", r -> ok(saveAddress(r.user(), r.json())));
        b.route("services/deleteUserAddress", r -> {
            // Only the first address with this id is removed; an empty addressId never matches.
            if (!remove(addresses(r.user()), "id", r.p("addressId"))) throw fail("Address not found.");
            return okMsg("Address deleted.");
        });
        b.route("services/get_wallet", r -> ok(obj("wallet_balance", money(r.user().get("wallet").getAsDouble()))));
        b.route("services/add_wallet_balance1", this::topUp);
        b.route("services/share_wallet_balance", this::share);
        b.route("services/is_user_exist_in_em", r -> {
            // This route reads the number from the JSON body, not from a form parameter.
            JsonObject u = b.users.get(phone(s(r.json(), "phone_number")));
            if (u == null) return envelope("500", "Failed", obj("detail", "This number is not registered with us."));
            return ok(obj("fullname", s(u, "fullname"), "phone", "+" + s(u, "phone"), "detail", "User found."));
        });
        b.route("services/paymentMethod", r -> ok(b.seed.get("paymentMethods")));
        b.route("services/getCardToken", r -> ok(arr(r.user(), "cards")));
        b.route("services/deleteToken", r -> {
            JsonArray cards = arr(r.user(), "cards");
            // cardId may be either the saved card's id or its gateway token.
            if (!remove(cards, "id", r.p("cardId")) && !remove(cards, "token", r.p("cardId"))) throw fail("Card not found.");
            return okMsg("Card deleted.");
        });
        b.route("services/addCardToken", r -> {
            JsonObject u = r.user(), in = r.json();
            // Only tokens that the gateways created are accepted; brand, funding method and issuer
            // come from the gateway's record, the rest from the request.
            JsonObject card = b.gateways.tokens.get(s(in, "token"));
            if (card == null) throw fail("Unknown card token.");
            if (!u.has("cards")) u.add("cards", new JsonArray());
            // Removing any card with the same token first means saving a card again replaces it
            // instead of adding a duplicate.
            remove(arr(u, "cards"), "token", s(in, "token"));
            arr(u, "cards").add(obj("id", b.newId(), "token", s(in, "token"), "card_num", s(in, "card_num"), "brand", s(card, "brand"),
                    "expiry", s(in, "expiry"), "fundingMethod", s(card, "fundingMethod"), "issuer", s(card, "issuer"), "type", s(in, "type")));
            // This reply is a bare JSON string, not an envelope.
            return new com.google.gson.JsonPrimitive("Card saved.");
        });
    }

    private Object login(Backend.Req r) {
        JsonObject u;
        // A non-empty number means an OTP login; otherwise username may be an email or a phone
        // number.
        if (!r.p("number").isEmpty()) {
            u = b.users.get(phone(r.p("number")));
            String key = "otp:" + phone(r.p("number"));
            if (u == null || r.p("otp").isEmpty() || !r.p("otp").equals(b.codes.get(key))) throw fail("Invalid code.");
            b.codes.remove(key);
        } else {
            u = byEmail(r.p("username"));
            // The username is tried as an email first, then as a phone number.
            if (u == null) u = b.users.get(phone(r.p("username")));
            if (u == null || !s(u, "password").equalsIgnoreCase(r.p("password"))) throw fail("Invalid email or password.");
        }
        // The device token is overwritten on each login.
        u.addProperty("udid", r.p("udid"));
        return json(200, ok(profile(u))).header("Session", newSession(u));
    }

    private Object register(Backend.Req r) {
        JsonObject in = r.json();
        // first() takes the first non-empty value among these keys, since clients may name the
        // field differently.
        String number = phone(first(in, "phone", "number", "phone_number", "contact"));
        String email = first(in, "email", "username");
        if (number.length() != 12) throw fail("Please enter a valid phone number.");
        // An email counts as a duplicate only when one is given.
        if (b.users.containsKey(number) || (!email.isEmpty() && byEmail(email) != null)) throw fail("An account already exists with this number or email.");
        String sent = b.codes.get("sms:" + number), code = first(in, "code", "otp", "verification_code", "sms_code");
        // The sent code is compared only when sendSms has stored one for this number.
        if (sent != null && !sent.equals(code)) throw fail("Invalid verification code.");
        // Removed so that a verification code serves one registration.
        b.codes.remove("sms:" + number);
        JsonObject u = obj("id", b.newId(), "fullname", first(in, "fullname", "name", "full_name"), "phone", number, "email", email,
                "image_url", first(in, "image_url").isEmpty() ? b.baseUrl() + "services/media/user.png" : first(in, "image_url"), "social_id", first(in, "social_id"), "social_platform", first(in, "social_platform"),
                "password", first(in, "password").toLowerCase(), "udid", first(in, "udid"));
        // New accounts start with a zero wallet and no points.
        u.addProperty("wallet", 0);
        u.add("points", new JsonObject());
        b.users.put(number, u);
        b.log("registered " + number);
        return json(200, ok(profile(u))).header("Session", newSession(u));
    }

    private Object topUp(Backend.Req r) {
        JsonObject u = r.user(), in = r.json();
        String amount = s(in, "amount"), time = s(in, "time");
        // The hash is keyed by time+amount over the fields joined by "~": amount "500", method
        // "card", ref "R1", time "t", response "ok" give the key "t500" and the message
        // "500~card~R1~t~ok".
        String msg = amount + "~" + s(in, "payment_method") + "~" + s(in, "payment_ref_id") + "~" + time + "~" + s(in, "payment_response");
        if (!hmac(time + amount, msg).equalsIgnoreCase(s(in, "secure_hash"))) throw new ApiError(401, "Unauthorized Access");
        double value = num(amount);
        // num() strips everything but digits, dot and minus, so "Rs. 1,000" is 1000; text with no
        // number gives 0 and is refused.
        if (value <= 0 || value > 5000) return envelope("500", "Failed", new com.google.gson.JsonPrimitive("The amount must be between 1 and 5000."));
        // Only a payment that a gateway answered as paid, for at least this amount, tops up.
        if (!b.gateways.settle(s(in, "payment_ref_id"), value, "wallet:" + s(u, "phone"))) {
            return envelope("500", "Failed", new com.google.gson.JsonPrimitive("The payment was not received."));
        }
        // The balance grows only after the gateway has settled the reference.
        u.addProperty("wallet", u.get("wallet").getAsDouble() + value);
        b.log("wallet top-up " + s(u, "phone") + " +" + money(value));
        return envelope("200", "Success", new com.google.gson.JsonPrimitive("Rs. " + money(value) + " added to your wallet."));
    }

    private Object share(Backend.Req r) {
        JsonObject u = r.user(), in = r.json();
        String amount = s(in, "amount"), time = s(in, "time");
        String msg = amount + "~" + s(in, "from") + "~" + s(in, "to") + "~" + time;
        if (!hmac(time + amount, msg).equalsIgnoreCase(s(in, "secure_hash"))) throw new ApiError(401, "Unauthorized Access");
        // The from number, once normalised, must be the caller's own phone.
        if (!phone(s(in, "from")).equals(s(u, "phone"))) return envelope("500", "Failed", new com.google.gson.JsonPrimitive("You can only send from your own wallet."));
        JsonObject to = b.users.get(phone(s(in, "to")));
        double value = num(amount), balance = u.get("wallet").getAsDouble();
        // Checks run in order and the first failure is reported: with a balance of 100, sending
        // 150 to another registered user gives "too low".
        String error = to == null ? "This number is not registered with us." : to == u ? "You can't send points to yourself."
                : value <= 0 || value > 5000 ? "The amount must be between 1 and 5000." : value > balance ? "Your wallet balance is too low." : null;
        if (error != null) return envelope("500", "Failed", new com.google.gson.JsonPrimitive(error));
        // The debit and credit run together under the Backend lock, so no other request sees only
        // one of them.
        u.addProperty("wallet", balance - value);
        to.addProperty("wallet", to.get("wallet").getAsDouble() + value);
        b.log("wallet transfer " + s(u, "phone") + " -> " + s(to, "phone") + " " + money(value));
        return envelope("200", "Success", new com.google.gson.JsonPrimitive("Rs. " + money(value) + " sent to " + s(to, "fullname") + "."));
    }

    /**
     * The token maps to the phone, so every session of a user can be found and dropped by phone.
     */
    private String newSession(JsonObject u) {
        String t = token();
        b.sessions.put(t, s(u, "phone"));
        return t;
    }

    private void text(String key, JsonObject u, String words) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        b.codes.put(key, code);
        b.log("SMS to " + s(u, "phone") + ": " + words + code);
    }

    private JsonObject byEmail(String email) {
        // An empty email never matches, even for users who have none.
        for (JsonObject u : b.users.values()) if (!email.isEmpty() && s(u, "email").equalsIgnoreCase(email)) return u;
        return null;
    }

    /**
     * The phone is returned with a leading "+", e.g. "+923001234567".
     */
    static JsonObject profile(JsonObject u) {
        return obj("fullname", s(u, "fullname"), "image_url", s(u, "image_url"), "phone", "+" + s(u, "phone"), "email", s(u, "email"),
                "social_id", s(u, "social_id"), "social_platform", s(u, "social_platform"));
    }

    /** Adds an address to the user's book as userAddress does; returns the book. */
    JsonArray saveAddress(JsonObject u, JsonObject in) {
        double lat = num(s(in, "lat")), lng = num(s(in, "lng"));
        // num() turns unreadable coordinates into 0, so they are refused along with a missing
        // address text.
        if (s(in, "addressText").isEmpty() || lat == 0 || lng == 0) throw fail("Please select the area on the map.");
        JsonObject city = b.catalog.cityAt(lat, lng);
        JsonObject place = b.catalog.nearestPlace(lat, lng);
        // City and place may be null outside the served area; their fields are then left empty,
        // and area and state come from the place's parent and parent3.
        addresses(u).add(obj("id", b.newId(), "lat", s(in, "lat"), "long", s(in, "lng"), "houseNum", s(in, "housenum"),
                "street", s(in, "street"), "addressText", s(in, "addressText"), "area", place == null ? "" : s(place, "parent"),
                "city", city == null ? "" : s(city, "name"), "state", place == null ? "" : s(place, "parent3"), "country", "Pakistan"));
        // The whole book is returned; addAddress takes its last entry as the new address.
        return addresses(u);
    }

    static JsonArray addresses(JsonObject u) {
        // Creates the book on first use, so callers can always add to the returned array.
        if (!u.has("addresses")) u.add("addresses", new JsonArray());
        return u.getAsJsonArray("addresses");
    }

    static boolean remove(JsonArray a, String key, String value) {
        for (int i = 0; i < a.size(); i++) {
            // Removes at most the first match; an empty value matches nothing.
            if (!value.isEmpty() && s(a.get(i).getAsJsonObject(), key).equals(value)) { a.remove(i); return true; }
        }
        return false;
    }

    private static String first(JsonObject o, String... keys) {
        // Returns "" when every key is missing or empty.
        for (String k : keys) if (!s(o, k).isEmpty()) return s(o, k);
        return "";
    }
}
