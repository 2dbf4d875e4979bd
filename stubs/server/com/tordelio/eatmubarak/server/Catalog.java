// Stands in for the app's backend: cities, categories, restaurants, menus, ratings, reviews,
// check-ins and the maps services (place search, reverse geocode, route) of the replacement server.
package com.tordelio.eatmubarak.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import static com.tordelio.eatmubarak.server.Backend.*;

class Catalog {
    private final Backend b;
    final Map<String, Map<String, Double>> ratings = new HashMap<>();   // branch id -> phone -> stars
    final List<JsonObject> reviews = new ArrayList<>();
    final Map<String, byte[]> media = new HashMap<>();

    Catalog(Backend b) {
        this.b = b;
        b.catalog = this;
        b.route("services/getAllCategories", r -> {
            JsonElement list = b.seed.getAsJsonObject("categories").get(r.p("cityId"));
            if (list == null) throw fail("Sorry, we are not serving in this city yet.");
            JsonObject out = ok(list);
            out.getAsJsonObject("response").add("deals_tab", b.seed.get("dealsTab"));
            return out;
        });
        b.route("services/getRestaurantSphinx", r -> {
            double lat = r.num("lat"), lng = r.num("lng"), d = r.p("d").isEmpty() ? 50 : r.num("d");
            boolean promo = r.p("promo").equals("1");
            return page(r, lat, lng, rest -> inCity(rest, r.p("cityId")) && inCategory(rest, r.p("catId"))
                    && (!promo || hasPromotion(rest)) && distance(rest, lat, lng) <= d);
        });
        b.route("services/getRestaurant_by_gf", r -> {
            double lat = r.num("lat"), lng = r.num("lng");
            return page(r, lat, lng, rest -> inCategory(rest, r.p("catId")) && delivers(rest, lat, lng));
        });
        b.route("services/getRestaurantByCity", r ->
                page(r, Double.NaN, 0, rest -> inCity(rest, r.p("cityId")) && inCategory(rest, r.p("catId"))));
        b.route("services/searchRestaurant_new", r -> {
            String q = r.p("name").trim().toLowerCase();
            return page(r, Double.NaN, 0, rest -> inCity(rest, r.p("cityId")) && !q.isEmpty()
                    && (s(rest, "name").toLowerCase().contains(q) || s(rest, "tags").toLowerCase().contains(q) || rest.get("cuisines").toString().toLowerCase().contains(q)));
        });
        b.route("services/getRestaurantBranch", r -> {
            JsonObject rest = restaurantOf(r.p("brId"));
            if (rest == null) throw fail("Restaurant not found.");
            JsonObject out = restaurantJson(rest, Double.NaN, 0);
            JsonArray only = new JsonArray();
            for (JsonElement br : out.getAsJsonArray("restaurantBranches")) if (s(br.getAsJsonObject(), "id").equals(r.p("brId"))) only.add(br);
            out.add("restaurantBranches", only);
            return ok(out);
        });
        b.route("services/getGeofence", r -> {
            JsonObject br = branch(r.p("brId"));
            if (br == null) throw fail("Branch not found.");
            return ok(branchJson(br, restaurantOf(r.p("brId"))).get("restaurantBranchGeofence"));
        });
        b.route("services/getAllmenu", r -> {
            JsonObject rest = restaurantOf(r.p("restbrId"));
            if (rest == null || !s(rest, "id").equals(r.p("restId"))) throw fail("Menu not found.");
            JsonArray menu = b.seed.getAsJsonObject("menus").getAsJsonArray(r.p("restId"));
            return ok(menu == null ? new JsonArray() : menu);
        });
        b.route("services/getRating", r -> {
            Double stars = ratingsOf(r.p("restbrId")).get(s(r.user(), "phone"));
            return ok(obj("rating", stars == null ? "0" : String.valueOf(stars)));
        });
        b.route("services/addRating", r -> {
            JsonObject u = r.user();
            double stars = r.num("rating");
            if (branch(r.p("restbrId")) == null || stars < 1 || stars > 5) throw fail("Invalid rating.");
            ratingsOf(r.p("restbrId")).put(s(u, "phone"), stars);
            return okMsg("Thanks for rating.");
        });
        b.route("services/resetRating", r -> {
            ratingsOf(r.p("restbrId")).remove(s(r.user(), "phone"));
            return okMsg("Rating removed.");
        });
        // The app's full review list reads getRecentReview; its profile shows the newest of getBranchReview, which a
        // branch without reviews answers with a non-200 status.
        b.route("services/getRecentReview", r -> ok(branchReviews(r.p("restbrId"), Integer.MAX_VALUE)));
        b.route("services/getBranchReview", r -> {
            JsonArray list = branchReviews(r.p("restbrId"), Integer.MAX_VALUE);
            if (list.size() == 0) throw fail("No reviews yet.");
            return ok(list);
        });
        b.route("services/addReviewMedia", this::addReview);
        b.route("services/getUserReview", r -> {
            JsonArray out = new JsonArray();
            String phone = s(r.user(), "phone");
            for (int i = reviews.size() - 1; i >= 0; i--) {
                JsonObject v = reviews.get(i);
                if (!s(v, "phone").equals(phone)) continue;
                JsonObject rest = restaurantOf(s(v, "restbrId"));
                JsonObject o = reviewJson(v);
                o.add("branch", obj("id", s(v, "restbrId"), "area", s(branch(s(v, "restbrId")), "area")));
                o.add("restaurant", obj("id", s(rest, "id"), "name", s(rest, "name"), "logo", s(rest, "logoUrl")));
                out.add(o);
            }
            return ok(out);
        });
        b.route("services/deleteReview", r -> {
            String phone = s(r.user(), "phone");
            if (!reviews.removeIf(v -> s(v, "id").equals(r.p("id")) && s(v, "phone").equals(phone))) throw fail("Review not found.");
            return okMsg("Review deleted.");
        });
        b.route("services/checkIn", r -> {
            JsonObject u = r.user(), rest = restaurantOf(r.p("restbrId"));
            if (rest == null) throw fail("Restaurant not found.");
            if (!u.has("checkins")) u.add("checkins", new JsonArray());
            for (JsonElement c : u.getAsJsonArray("checkins")) {
                if (s(c.getAsJsonObject(), "restbrId").equals(r.p("restbrId"))) throw fail("This restaurant is already in your favourites.");
            }
            String logo = s(rest, "logoUrl");
            u.getAsJsonArray("checkins").add(obj("id", b.newId(), "restbrId", r.p("restbrId"), "restId", s(rest, "id"),
                    "restaurantName", s(rest, "name"), "area", s(branch(r.p("restbrId")), "area"), "restaurantLogoUrl", logo,
                    "thumbLogoUrl", logo.contains(".") ? logo.substring(0, logo.lastIndexOf('.')) + "_small" + logo.substring(logo.lastIndexOf('.')) : logo,
                    "dated", now()));
            return okMsg("Added to your favourites.");
        });
        b.route("services/getCheckIn", r -> ok(arr(r.user(), "checkins")));
        b.route("services/deleteCheckIn", r -> {
            if (!Accounts.remove(arr(r.user(), "checkins"), "id", r.p("checkInId"))) throw fail("Check-in not found.");
            return okMsg("Removed from your favourites.");
        });
        b.route("services/media/", r -> {
            String id = r.path.substring("services/media/".length());
            byte[] data = media.get(id);
            if (data != null) return new Raw(200, id.endsWith(".mp4") ? "video/mp4" : "image/jpeg", data);
            return new Raw(200, "image/png", placeholder(id));
        });
        b.route("tpl/search", r -> {
            String q = r.p("name").trim().toLowerCase();
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : arr(b.seed, "places")) {
                JsonObject p = e.getAsJsonObject();
                if (!q.isEmpty() && (s(p, "name") + " " + s(p, "parent") + " " + s(p, "parent2")).toLowerCase().contains(q)) found.add(p);
            }
            return places(found, r.p("output"));
        });
        b.route("tpl/search/rgeocode", r -> {
            String[] pt = r.p("point").split("[;,]");
            if (pt.length < 2) return new Raw(400, "text/plain", "point must be lat;lng");
            double lat = num(pt[0]), lng = num(pt[1]);
            List<JsonObject> found = nearby(lat, lng, 10);
            return places(found.subList(0, Math.min(5, found.size())), r.p("output"));
        });
        b.route("tpl/route", r -> route(r.p("points"), r.p("pointsencoded").equals("true")));
        b.route("maps/geocode/json", r -> {
            String[] pt = r.p("latlng").split(",");
            // A result comes only from a seeded place within 5 km of the point, and any other
            // point gives ZERO_RESULTS. A real geocoding service answers for points anywhere it
            // has map data.
            JsonObject place = pt.length < 2 ? null : nearestPlace(num(pt[0]), num(pt[1]));
            JsonArray results = new JsonArray();
            if (place != null) {
                JsonArray parts = new JsonArray();
                String[][] kinds = {{"name", "sublocality"}, {"parent", "sublocality_level_1"}, {"parent2", "locality"}, {"parent3", "administrative_area_level_1"}};
                for (String[] k : kinds) {
                    JsonArray types = new JsonArray();
                    types.add(k[1]);
                    types.add("political");
                    parts.add(obj("long_name", s(place, k[0]), "short_name", s(place, k[0]), "types", types));
                }
                JsonArray country = new JsonArray();
                country.add("country");
                // The country component is always Pakistan here, whatever the coordinates. A real
                // reverse geocoder reports the country the point actually lies in.
                parts.add(obj("long_name", "Pakistan", "short_name", "PK", "types", country));
                results.add(obj("formatted_address", s(place, "name") + ", " + s(place, "parent") + ", " + s(place, "parent2") + ", Pakistan", "address_components", parts));
            }
            return obj("status", results.size() > 0 ? "OK" : "ZERO_RESULTS", "results", results);
        });
    }

    // ---- restaurants ----

    JsonArray restaurants() { return b.seed.getAsJsonArray("restaurants"); }

    JsonObject restaurant(String id) {
        for (JsonElement e : restaurants()) if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    JsonObject restaurantOf(String branchId) {
        for (JsonElement e : restaurants()) {
            for (JsonElement br : arr(e.getAsJsonObject(), "restaurantBranches")) if (s(br.getAsJsonObject(), "id").equals(branchId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A branch with the seed defaults filled in (raw, before the JSON the app reads is built). */
    JsonObject branch(String branchId) {
        JsonObject rest = restaurantOf(branchId);
        if (rest == null) return null;
        for (JsonElement br : arr(rest, "restaurantBranches")) {
            if (!s(br.getAsJsonObject(), "id").equals(branchId)) continue;
            JsonObject full = b.seed.getAsJsonObject("branchDefaults").deepCopy();
            for (Map.Entry<String, JsonElement> f : br.getAsJsonObject().entrySet()) full.add(f.getKey(), f.getValue().deepCopy());
            return full;
        }
        return null;
    }

    private Object page(Backend.Req r, double lat, double lng, Predicate<JsonObject> keep) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : restaurants()) if (keep.test(e.getAsJsonObject())) found.add(e.getAsJsonObject());
        found.sort(Comparator.comparingDouble(rest -> Double.isNaN(lat) ? num(s(rest, "priority")) : distance(rest, lat, lng)));
        int start = (int) r.num("start"), limit = r.p("limit").isEmpty() ? 20 : (int) r.num("limit");
        JsonArray out = new JsonArray();
        for (int i = start; i < found.size() && i < start + limit; i++) out.add(restaurantJson(found.get(i), lat, lng));
        // The app's lists page on until a reply that isn't "200".
        if (out.size() == 0) throw fail("No restaurants found.");
        return ok(out);
    }

    private boolean inCity(JsonObject rest, String cityId) { return cityId.isEmpty() || s(rest, "cityId").equals(cityId); }

    private boolean inCategory(JsonObject rest, String catId) {
        if (catId.isEmpty() || catId.equals("0")) return true;
        if (catId.equals(s(b.seed, "dealsCategory"))) return hasPromotion(rest);
        for (JsonElement c : arr(rest, "categoryIds")) if (c.getAsString().equals(catId)) return true;
        return false;
    }

    private boolean hasPromotion(JsonObject rest) {
        for (JsonElement br : arr(rest, "restaurantBranches")) if (arr(br.getAsJsonObject(), "promotions").size() > 0) return true;
        return false;
    }

    double distance(JsonObject rest, double lat, double lng) {
        double best = Double.MAX_VALUE;
        for (JsonElement br : arr(rest, "restaurantBranches")) {
            JsonObject o = br.getAsJsonObject();
            best = Math.min(best, km(lat, lng, num(s(o, "lat")), num(s(o, "lng"))));
        }
        return best;
    }

    /** The delivery terms (charges, min order, time) of a branch at a point, or null if it doesn't deliver there. */
    JsonObject deliveryAt(JsonObject branch, double lat, double lng) {
        JsonArray fences = arr(branch, "restaurantBranchGeofence");
        for (JsonElement f : fences) if (inFence(s(f.getAsJsonObject(), "geoFence"), lat, lng)) return f.getAsJsonObject();
        if (fences.size() > 0) return null;
        double d = km(lat, lng, num(s(branch, "lat")), num(s(branch, "lng")));
        JsonObject best = null;
        for (JsonElement e : arr(branch, "restaurantBranchDeliveryRadiuses")) {
            JsonObject rad = e.getAsJsonObject();
            if (num(s(rad, "radius")) > d && (best == null || num(s(rad, "radius")) < num(s(best, "radius")))) best = rad;
        }
        return best;
    }

    private boolean delivers(JsonObject rest, double lat, double lng) {
        for (JsonElement br : arr(rest, "restaurantBranches")) if (deliveryAt(branch(s(br.getAsJsonObject(), "id")), lat, lng) != null) return true;
        return false;
    }

    /** A restaurant as the parsers read it: every branch scalar as text, seven timings, live counts. */
    JsonObject restaurantJson(JsonObject rest, double lat, double lng) {
        JsonObject o = rest.deepCopy();
        o.remove("cityId");
        o.remove("categoryIds");
        o.addProperty("distance", Double.isNaN(lat) ? "0" : money(distance(rest, lat, lng)));
        JsonArray cats = new JsonArray();
        JsonArray all = b.seed.getAsJsonObject("categories").getAsJsonArray(s(rest, "cityId"));
        for (JsonElement c : all == null ? new JsonArray() : all) {
            JsonObject cat = c.getAsJsonObject();
            if (inCategory(rest, s(cat, "id"))) cats.add(obj("id", s(cat, "id"), "name", s(cat, "name"), "iconurl", s(cat, "iconURL")));
        }
        o.add("categories", cats);
        JsonArray branches = new JsonArray();
        for (JsonElement br : arr(rest, "restaurantBranches")) branches.add(branchJson(branch(s(br.getAsJsonObject(), "id")), rest));
        o.add("restaurantBranches", branches);
        return o;
    }

    JsonObject branchJson(JsonObject full, JsonObject rest) {
        JsonObject o = full.deepCopy();
        String id = s(o, "id");
        JsonArray hours = o.getAsJsonArray("hours");
        JsonArray timings = new JsonArray();
        for (int day = 1; day <= 7; day++) {
            timings.add(obj("days", day, "opening_hour", hours.get(0).getAsString(), "closing_hour", hours.get(1).getAsString(),
                    "dinner_opening_hour", hours.get(2).getAsString(), "dinner_closing_hour", hours.get(3).getAsString()));
        }
        o.remove("hours");
        o.add("restaurantBranchTimings", timings);
        JsonArray contacts = new JsonArray();
        for (JsonElement c : arr(o, "contacts")) contacts.add(obj("contact", c.getAsString()));
        o.remove("contacts");
        o.add("restaurantBranchContacts", contacts);
        if (!o.has("promotions")) o.add("promotions", new JsonArray());
        if (!o.has("restaurantBranchGeofence")) o.add("restaurantBranchGeofence", new JsonArray());
        for (JsonElement f : arr(o, "restaurantBranchGeofence")) f.getAsJsonObject().addProperty("rest_brId", id);
        Map<String, Double> stars = ratingsOf(id);
        double sum = 0;
        for (double v : stars.values()) sum += v;
        o.addProperty("overallRating", stars.isEmpty() ? "0" : String.format(java.util.Locale.US, "%.1f", sum / stars.size()));
        int reviewCount = 0;
        JsonArray medias = new JsonArray();
        if (rest != null && !s(rest, "logoUrl").isEmpty()) medias.add(obj("imageurl", s(rest, "logoUrl"), "media_type", "1", "thumburl", s(rest, "logoUrl")));
        for (JsonObject v : reviews) {
            if (!s(v, "restbrId").equals(id)) continue;
            reviewCount++;
            for (JsonElement m : arr(v, "media")) {
                JsonObject mo = m.getAsJsonObject();
                if (s(mo, "type").equals("0")) medias.add(obj("imageurl", s(mo, "imageurl"), "media_type", "2", "thumburl", s(mo, "thumburl")));
            }
        }
        o.add("medias", medias);
        o.addProperty("photosCount", String.valueOf(medias.size() - (rest != null && !s(rest, "logoUrl").isEmpty() ? 1 : 0)));
        o.addProperty("reviewsCount", String.valueOf(reviewCount));
        int checkIns = 0;
        for (JsonObject u : b.users.values()) for (JsonElement c : arr(u, "checkins")) if (s(c.getAsJsonObject(), "restbrId").equals(id)) checkIns++;
        o.addProperty("checkInCount", String.valueOf(checkIns));
        return o;
    }

    Map<String, Double> ratingsOf(String branchId) { return ratings.computeIfAbsent(branchId, k -> new HashMap<>()); }

    /** A dish of a restaurant's menu, or null. */
    JsonObject dish(String restId, String dishId) {
        JsonArray menu = b.seed.getAsJsonObject("menus").getAsJsonArray(restId);
        for (JsonElement section : menu == null ? new JsonArray() : menu) {
            for (JsonElement d : arr(section.getAsJsonObject(), "dishs")) if (s(d.getAsJsonObject(), "id").equals(dishId)) return d.getAsJsonObject();
        }
        return null;
    }

    // ---- reviews ----

    private Object addReview(Backend.Req r) {
        JsonObject u = r.user();
        JsonObject part = com.google.gson.JsonParser.parseString(r.p("json")).getAsJsonObject();
        String branchId = s(part, "restbrId");
        if (branch(branchId) == null) throw fail("Restaurant not found.");
        double overall = num(s(part, "overall"));
        if (overall < 1 || overall > 5) throw fail("Please rate the restaurant.");
        // The parts of one review share its timestamp: the first creates it, each part adds its media.
        JsonObject review = null;
        for (JsonObject v : reviews) {
            if (s(v, "phone").equals(s(u, "phone")) && s(v, "restbrId").equals(branchId) && s(v, "timestamp").equals(s(part, "timestamp"))) review = v;
        }
        if (review == null) {
            review = obj("id", b.newId(), "phone", s(u, "phone"), "restbrId", branchId, "timestamp", s(part, "timestamp"), "text", s(part, "comment"),
                    "overall", s(part, "overall"), "food", s(part, "food"), "service", s(part, "service"), "lookandfeel", s(part, "lookandfeel"),
                    "total_media", s(part, "total_media"), "dated", now(), "media", new JsonArray());
            reviews.add(review);
        }
        byte[] file = r.parts.get("media");
        if (file != null && file.length > 0) {
            String type = s(part, "type").equals("1") ? "1" : "0";
            String id = b.newId() + (type.equals("1") ? ".mp4" : ".jpg");
            media.put(id, file);
            String url = b.baseUrl() + "services/media/" + id, thumb = url;
            byte[] t = r.parts.get("thumbnail");
            if (t != null && t.length > 0) { media.put(id + "-thumb.jpg", t); thumb = url + "-thumb.jpg"; }
            review.getAsJsonArray("media").add(obj("type", type, "imageurl", url, "thumburl", thumb, "sequence", s(part, "sequence")));
        }
        boolean complete = review.getAsJsonArray("media").size() >= (int) num(s(review, "total_media"));
        return ok(obj("media_status", complete ? "1" : "0", "details", complete ? "Your review has been submitted." : "Media received."));
    }

    private JsonArray branchReviews(String branchId, int max) {
        JsonArray out = new JsonArray();
        for (int i = reviews.size() - 1; i >= 0 && out.size() < max; i--) if (s(reviews.get(i), "restbrId").equals(branchId)) out.add(reviewJson(reviews.get(i)));
        return out;
    }

    private JsonObject reviewJson(JsonObject v) {
        JsonObject u = b.users.get(s(v, "phone"));
        return obj("id", s(v, "id"), "user", obj("fullname", s(u, "fullname"), "image_url", s(u, "image_url")), "text", s(v, "text"),
                "overall", s(v, "overall"), "rating", s(v, "overall"), "food", s(v, "food"), "service", s(v, "service"),
                "lookandfeel", s(v, "lookandfeel"), "dated", s(v, "dated"), "time", s(v, "dated"), "media", v.get("media").deepCopy());
    }

    /** A small solid PNG for seed images (logos, icons, banners), its colour taken from the name. */
    private static byte[] placeholder(String name) throws java.io.IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.replace("_small", "").hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- places ----

    JsonObject cityAt(double lat, double lng) {
        for (JsonElement e : arr(b.seed, "cities")) {
            JsonObject c = e.getAsJsonObject();
            if (km(lat, lng, c.get("lat").getAsDouble(), c.get("lng").getAsDouble()) <= c.get("radiusKm").getAsDouble()) return c;
        }
        return null;
    }

    List<JsonObject> nearby(double lat, double lng, double maxKm) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : arr(b.seed, "places")) {
            JsonObject p = e.getAsJsonObject();
            if (km(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble()) <= maxKm) found.add(p);
        }
        found.sort(Comparator.comparingDouble(p -> km(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble())));
        return found;
    }

    JsonObject nearestPlace(double lat, double lng) {
        List<JsonObject> found = nearby(lat, lng, 5);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Places with only the fields the output list asks for (all of them when it is empty). */
    private Raw places(List<JsonObject> found, String output) {
        JsonArray out = new JsonArray();
        for (JsonObject p : found) {
            JsonObject full = p.deepCopy();
            full.addProperty("compound_address_parents", s(p, "parent") + ", " + s(p, "parent1") + ", " + s(p, "parent2"));
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> f : full.entrySet()) if (output.isEmpty() || ("," + output + ",").contains("," + f.getKey() + ",")) o.add(f.getKey(), f.getValue());
            out.add(o);
        }
        return json(200, out);
    }

    /** A route through the given points (encoded polyline or "lat,lng;lat,lng"), as straight legs at 25 km/h. */
    private Object route(String points, boolean encoded) {
        List<double[]> pts = new ArrayList<>();
        if (encoded) {
            int index = 0, lat = 0, lng = 0;
            while (index < points.length()) {
                int[] v = new int[2];
                for (int k = 0; k < 2; k++) {
                    int shift = 0, result = 0, c;
                    do { c = points.charAt(index++) - 63; result |= (c & 0x1f) << shift; shift += 5; } while (c >= 0x20 && index < points.length());
                    v[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
                }
                lat += v[0];
                lng += v[1];
                pts.add(new double[]{lat / 1e5, lng / 1e5});
            }
        } else {
            for (String p : points.split(";")) {
                String[] c = p.split(",");
                if (c.length == 2) pts.add(new double[]{num(c[0]), num(c[1])});
            }
        }
        if (pts.size() < 2) return new Raw(400, "application/json", "{\"message\":\"At least two points are needed.\"}");
        double meters = 0, minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        JsonArray coordinates = new JsonArray();
        StringBuilder line = new StringBuilder();
        int pLat = 0, pLng = 0;
        // The geometry sent back is just the input points in order. A real routing engine would
        // add shape points along the roads between them.
        for (int i = 0; i < pts.size(); i++) {
            double[] p = pts.get(i);
            if (i > 0) meters += 1000 * km(pts.get(i - 1)[0], pts.get(i - 1)[1], p[0], p[1]);
            minLat = Math.min(minLat, p[0]); maxLat = Math.max(maxLat, p[0]); minLng = Math.min(minLng, p[1]); maxLng = Math.max(maxLng, p[1]);
            JsonArray c = new JsonArray();
            c.add(p[1]);
            c.add(p[0]);
            coordinates.add(c);
            int la = (int) Math.round(p[0] * 1e5), lo = (int) Math.round(p[1] * 1e5);
            encode(la - pLat, line);
            encode(lo - pLng, line);
            pLat = la;
            pLng = lo;
        }
        JsonArray bbox = new JsonArray();
        bbox.add(minLng); bbox.add(minLat); bbox.add(maxLng); bbox.add(maxLat);
        JsonObject path = new JsonObject();
        path.addProperty("distance", Math.round(meters * 10) / 10.0);
        // The time depends only on the distance at one fixed speed and is given in milliseconds.
        // For example, 1000 m at 25000/3600 m/s is 144 s, so the time is 144000. A real routing
        // service uses road speeds instead.
        path.addProperty("time", Math.round(meters / (25000.0 / 3600) * 1000));
        path.add("bbox", bbox);
        path.addProperty("points_encoded", encoded);
        if (encoded) path.addProperty("points", line.toString());
        else path.add("points", obj("type", "LineString", "coordinates", coordinates));
        JsonArray paths = new JsonArray();
        paths.add(path);
        // The "took" value is the fixed string "0" and not a measured processing time.
        return obj("paths", paths, "info", obj("took", "0"));
    }

    private static void encode(int v, StringBuilder out) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) { out.append((char) ((0x20 | (v & 0x1f)) + 63)); v >>= 5; }
        out.append((char) (v + 63));
    }
}
