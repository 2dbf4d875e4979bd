/*
 * Sends user, browsing, cart and order events to Mixpanel, Firebase Analytics and Google Analytics
 * through static methods that share one MyApplication reference, which setApplication must install
 * first. The Mixpanel methods return silently when that reference is null or Global.SESSION is
 * empty. They build a JSONObject from Global user fields or the passed models, and any exception
 * is printed and swallowed. The Firebase methods check neither condition and catch nothing, so
 * parse or index errors reach the caller. Seven of the event methods come in two overloads: those
 * taking TypeResponse or RestaurantBranches read the city from the branch, while the
 * RestaurantDetail ones use Global.CITY_NAME.
 */
package com.tordelio.eatmubarak.utilities;

import android.os.Bundle;
import android.text.TextUtils;

import com.tordelio.eatmubarak.MyApplication;
import com.tordelio.eatmubarak.activities.MainActivity;
import com.tordelio.eatmubarak.models.category.RestaurantBranches;
import com.tordelio.eatmubarak.models.category.RestaurantDetail;
import com.tordelio.eatmubarak.models.category.TypeResponse;
import com.tordelio.eatmubarak.models.order.Dishes;
import com.tordelio.eatmubarak.models.order.OrderRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import org.json.JSONObject;

public class Analytics {
    /**
     * Every Mixpanel and Google Analytics call reads its tracker from this reference and does
     * nothing while it is null.
     */
    public static MyApplication application;

    /**
     * Fixed labels suited to the event and screenName parameters below; nothing in this class
     * reads them itself.
     */
    public static final String CATEGORY_MAIN_VIEW = "Category Main View";
    public static final String CATEGORY_LIST_VIEW = "Category List View";
    public static final String PROFILE_VIEW = "Restaurant Profile View";
    public static final String MENU_VIEW = "Restaurant Menu View";
    public static final String ADD_ITEM = "Add to Cart";
    public static final String REMOVE_ITEM = "Remove from Cart";
    public static final String CART_VIEW = "Initiate Checkout (Cart View)";

    /**
     * Must run before any Mixpanel or Google Analytics call, or those calls return without
     * sending; a later call replaces the stored reference.
     */
    public static void setApplication(MyApplication mApplication) {
        application = mApplication;
    }

    /**
     * Attaches the logged-in user's details to Mixpanel. The same props become super properties,
     * which Mixpanel adds to every later tracked event, and also people-profile properties. The
     * contact number is the distinct id for both.
     */
    public static void registerMixPanelSuperProperties() {
        if (application == null) {
            return;
        }

        if (TextUtils.isEmpty(Global.SESSION)){
            // No Session Found
            return;
        }

        try {
            // Property For Current User
            JSONObject props = new JSONObject();
            props.put("name", Global.USERNAME);
            props.put("email", Global.EMAIL);
            props.put("phone", Global.CONTACT_NUM);
            props.put("socialPlatform", Global.SOCIAL_PLATFORM);
            // getToken can return null before the Firebase instance token exists, and
            // JSONObject.put with a null value drops the key, so a missing token or null Global
            // field is simply left out.
            props.put("firebaseToken", FirebaseInstanceId.getInstance().getToken());

            // Super properties are registered before identify is called; if an exception is caught
            // partway, whichever of these four calls already ran stays in effect.
            application.getMixpanel().registerSuperProperties(props);
            application.getMixpanel().identify(Global.CONTACT_NUM);
            application.getMixpanel().getPeople().identify(Global.CONTACT_NUM);
            application.getMixpanel().getPeople().set(props);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a screen view. The name is set on the shared Tracker, so later hits from that
     * tracker carry it too, and then a ScreenViewBuilder hit is sent. Unlike the Mixpanel methods,
     * this needs no session.
     */
    public static void sendGoogleAnalytics(String screenName) {
        if (application == null) {
            return;
        }
        Tracker mTracker = application.getTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Tracks "Sign Up" with the same user fields as registerMixPanelSuperProperties and is skipped
     * entirely while Global.SESSION is empty.
     */
    public static void sendMixPanelSignUpData() {
        if (application == null) {
            return;
        }

        if (TextUtils.isEmpty(Global.SESSION)){
            // No Session Found
            return;
        }

        try {
            // Property For Current User
            JSONObject props = new JSONObject();
            props.put("name", Global.USERNAME);
            props.put("email", Global.EMAIL);
            props.put("phone", Global.CONTACT_NUM);
            props.put("socialPlatform", Global.SOCIAL_PLATFORM);
            props.put("firebaseToken", FirebaseInstanceId.getInstance().getToken());

            // Sent as a plain event: it neither registers super properties nor identifies the
            // user, so registerMixPanelSuperProperties is still needed for that.
            application.getMixpanel().track("Sign Up", props);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the given event with the subcategory under "Category"; a null subCat drops the key and
     * leaves an empty property set.
     */
    public static void sendMixPanelListData(String event,  String subCat) {
        if (application == null) {
            return;
        }

        if (TextUtils.isEmpty(Global.SESSION)){
            // No Session Found
            return;
        }

        try {
            JSONObject props = new JSONObject();
            props.put("Category", subCat);

            application.getMixpanel().track(event, props);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This branch address joins house number, street, area, city and country. A null currentBranch
     * throws inside the try, and the event is lost silently.
     */
    public static void sendMixPanelRestaurantData(String event, String restName, RestaurantBranches currentBranch) {
        if (application == null) {
            return;
        }

        if (TextUtils.isEmpty(Global.SESSION)){
            // No Session Found
            return;
        }

        try {
            JSONObject props = new JSONObject();
            props.put("Restaurant", restName);
            // Unlike the other address properties, the concatenated CharSequence is stored as
            // returned, without toString.
            props.put("Branch", TextUtils.concat(currentBranch.getHouseNum(), ", ", currentBranch.getStreet(), ", " , currentBranch.getArea(), ", " , currentBranch.getCity(), ", " , currentBranch.getCountry()));

            application.getMixpanel().track(event, props);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Computes a line total from the dish price and quantity and reports it together with the
     * dish, restaurant and branch. The branch is picked from response by currentBranchSelected, so
     * an index outside 0 to size - 1 throws IndexOutOfBoundsException, which the catch swallows.
     */
    public static void sendMixPanelItemAnalytics(String event, TypeResponse response, Dishes dishes, int currentBranchSelected, int quantity) {
        if (application == null) {
            return;
        }

        if (TextUtils.isEmpty(Global.SESSION)){
            // No Session Found
            return;
        }

        try {

            // Total Amount Calculation For Dish
            float dishPrice;
            // A positive discount price takes precedence over the list price. For example,
            // discount "150", price "200" and quantity 3 give 450.0, while discount "0" gives 3 ×
            // 200 = 600.0. A null or non-numeric discount string throws before either branch runs,
            // and the whole event is skipped.
            if (Float.parseFloat(dishes.getDiscountPrice()) > 0) {
                dishPrice = Float.parseFloat(dishes.getDiscountPrice());
            } else {
                dishPrice = Float.parseFloat(dishes.getPrice());
            }
            float dishTotalPrice = quantity * dishPrice;

            RestaurantBranches branch = response.getRestaurantBranches().get(currentBranchSelected);

            JSONObject props = new JSONObject();
            props.put("DishID", dishes.getId());
            props.put("DishName", dishes.getName());
            props.put("Quantity", String.valueOf(quantity));
            // String.valueOf on a float always shows a decimal part, e.g. "450.0", and switches to
            // exponent form from ten million upward, e.g. "1.0E7".
            props.put("TotalQuantityPrice", String.valueOf(dishTotalPrice));
            props.put("RestName", response.getName());
            // This address omits the country and is converted to a String, unlike the Branch
            // property of sendMixPanelRestaurantData.
            props.put("BranchAddress", TextUtils.concat(branch.getHouseNum(), ", ", branch.getStreet(), ", " , branch.getArea(), ", " , branch.getCity()).toString());
            props.put("Source", "EATMUBARAK_ANDROID");
            // The timestamp is taken when this method runs, not when the cart changed.
            props.put("TimeStamp", MyApplication.getFormattedTime());

            application.getMixpanel().track(event, props);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the chosen payment method under a fixed event name; like the other Mixpanel calls,
     * it is dropped when there is no session.
     */
    public static void sendMixPanelDataPaymentType(String paymentType) {
        if (application == null) {
            return;
        }

        if (TextUtils.isEmpty(Global.SESSION)){
            // No Session Found
            return;
        }

        try {
            JSONObject props = new JSONObject();
            props.put("PaymentMethod", paymentType);

            application.getMixpanel().track("Payment Method Selected", props);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This branch address stops at the city, without the country used by
     * sendMixPanelRestaurantData.
     */
    public static void sendMixPanelDataPromoApply(String restName, RestaurantBranches branches, String promoCode) {
        if (application == null) {
            return;
        }

        if (TextUtils.isEmpty(Global.SESSION)){
            // No Session Found
            return;
        }

        try {
            JSONObject props = new JSONObject();
            props.put("RestName", restName);
            props.put("BranchAddress", TextUtils.concat(branches.getHouseNum(), ", ", branches.getStreet(), ", " , branches.getArea(), ", " , branches.getCity()).toString());
            props.put("PromoCode", promoCode);

            application.getMixpanel().track("Applied Promo", props);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a completed order. Amount, promo and payment fields are copied from request exactly
     * as its getters return them, and the ordered dishes are serialised to JSON with Gson so they
     * fit into a single property.
     */
    public static void sendMixPanelDataPurchase(String restName, RestaurantBranches rBranch, OrderRequest request) {
        if (application == null) {
            return;
        }

        if (TextUtils.isEmpty(Global.SESSION)){
            // No Session Found
            return;
        }

        try {
            JSONObject props = new JSONObject();
            props.put("RestName", restName);
            props.put("BranchAddress", TextUtils.concat(rBranch.getHouseNum(), ", ", rBranch.getStreet(), ", " , rBranch.getArea(), ", " , rBranch.getCity()).toString());
            props.put("UserAddress", request.getUserAddressText());
            props.put("PaymentMethod", request.getPayment_type());
            props.put("PromoCode", request.getPromo_code());
            props.put("PromoDiscount", request.getPromo_discount());
            props.put("ActualSubtotal", request.getActual_subtotal());
            props.put("Subtotal", request.getSubtotal());
            props.put("TaxAmount", request.getTaxAmount());
            props.put("DeliveryCharges", request.getDeliverycharges());
            // The Gson output goes in as a string rather than a nested JSONObject, so the dishes
            // arrive as one text value.
            props.put("DishesDetail", new Gson().toJson(request.getOrderDetailsUpload()));
            props.put("Source", "EATMUBARAK_ANDROID");
            props.put("TimeStamp", MyApplication.getFormattedTime());

            application.getMixpanel().track("Purhcase", props);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs a sign-up to Firebase with the user fields from Global. It takes the application
     * instance as context and needs neither a session nor setApplication; null Global fields are
     * put into the Bundle as null values.
     */
    public static void sendFirebaseSignUpAnalytics() {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.getInstance());
        Bundle bundle = new Bundle();
        bundle.putString("UserPhone", Global.CONTACT_NUM);
        bundle.putString("UserName", Global.USERNAME);
        bundle.putString("UserEmail", Global.EMAIL);
        bundle.putString("UserSocialPlatform", Global.SOCIAL_PLATFORM);
        bundle.putString("Source", "EATMUBARAK_ANDROID");
        bundle.putString("TimeStamp", MyApplication.getFormattedTime());

        mFirebaseAnalytics.logEvent("sign_up", bundle);
    }

    /**
     * Firebase counterpart of the TypeResponse item overload: same price rule and branch lookup,
     * plus the user's phone and name. With no try/catch, a bad price string or branch index throws
     * to the caller and nothing is logged.
     */
    public static void sendFirebaseItemAnalytics(String event, TypeResponse response, Dishes dishes, int currentBranchSelected, int quantity) {
        // The context comes from the static MainActivity.currentActivity, not from the application
        // as in sendFirebaseSignUpAnalytics.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.currentActivity);

        // Total Amount Calculation For Dish
        float dishPrice;
        if (Float.parseFloat(dishes.getDiscountPrice()) > 0) {
            dishPrice = Float.parseFloat(dishes.getDiscountPrice());
        } else {
            dishPrice = Float.parseFloat(dishes.getPrice());
        }
        float dishTotalPrice = quantity * dishPrice;

        // The lookup runs after the price is parsed, so a bad price throws first even when the
        // index is also out of range.
        RestaurantBranches branch = response.getRestaurantBranches().get(currentBranchSelected);

        Bundle bundle = new Bundle();
        bundle.putString("DishID", dishes.getId());
        bundle.putString("DishName", dishes.getName());
        bundle.putString("Quantity", String.valueOf(quantity));
        bundle.putString("TotalQuantityPrice", String.valueOf(dishTotalPrice));
        bundle.putString("RestName", response.getName());
        bundle.putString("BranchAddress", TextUtils.concat(branch.getHouseNum(), ", ", branch.getStreet(), ", " , branch.getArea(), ", " , branch.getCity()).toString());
        bundle.putString("UserPhone", Global.CONTACT_NUM);
        bundle.putString("UserName", Global.USERNAME);
        bundle.putString("Source", "EATMUBARAK_ANDROID");
        bundle.putString("TimeStamp", MyApplication.getFormattedTime());
        mFirebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * Logs the start of checkout with the restaurant, branch, user and the caller's subtotal,
     * formatted by String.valueOf; for example, 1250.5f becomes "1250.5".
     */
    public static void sendFirebaseCartAnalytics(TypeResponse response, int currentBranchSelected, float subtotal) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.currentActivity);

        RestaurantBranches branch = response.getRestaurantBranches().get(currentBranchSelected);

        Bundle bundle = new Bundle();
        bundle.putString("RestName", response.getName());
        bundle.putString("BranchAddress", TextUtils.concat(branch.getHouseNum(), ", ", branch.getStreet(), ", " , branch.getArea(), ", " , branch.getCity()).toString());
        bundle.putString("UserPhone", Global.CONTACT_NUM);
        bundle.putString("UserName", Global.USERNAME);
        bundle.putString("Subtotal", String.valueOf(subtotal));
        bundle.putString("Source", "EATMUBARAK_ANDROID");
        bundle.putString("TimeStamp", MyApplication.getFormattedTime());

        mFirebaseAnalytics.logEvent("begin_checkout", bundle);
    }

    /**
     * Firebase version of the purchase report with the user's phone and name added; the dishes are
     * again serialised by Gson into one string value.
     */
    public static void sendFirebaseOrderAnalytics(TypeResponse response, OrderRequest orderRequest, int currentBranchSelected) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.currentActivity);

        RestaurantBranches branch = response.getRestaurantBranches().get(currentBranchSelected);

        Bundle bundle = new Bundle();
        bundle.putString("RestName", response.getName());
        bundle.putString("BranchAddress", TextUtils.concat(branch.getHouseNum(), ", ", branch.getStreet(), ", " , branch.getArea(), ", " , branch.getCity()).toString());
        bundle.putString("UserPhone", Global.CONTACT_NUM);
        bundle.putString("UserName", Global.USERNAME);
        bundle.putString("UserAddress", orderRequest.getUserAddressText());
        bundle.putString("PaymentMethod", orderRequest.getPayment_type());
        bundle.putString("PromoCode", orderRequest.getPromo_code());
        bundle.putString("PromoDiscount", orderRequest.getPromo_discount());
        bundle.putString("ActualSubtotal", orderRequest.getActual_subtotal());
        bundle.putString("Subtotal", orderRequest.getSubtotal());
        bundle.putString("TaxAmount", orderRequest.getTaxAmount());
        bundle.putString("DeliveryCharges", orderRequest.getDeliverycharges());
        bundle.putString("DishesDetail", new Gson().toJson(orderRequest.getOrderDetailsUpload()));
        bundle.putString("Source", "EATMUBARAK_ANDROID");
        bundle.putString("TimeStamp", MyApplication.getFormattedTime());

        mFirebaseAnalytics.logEvent("ecommerce_purchase", bundle);
    }

    /**
     * This and the overloads after it take RestaurantDetail types, and their addresses read only
     * house number, street and area from the branch, with the city always taken from
     * Global.CITY_NAME.
     */
    public static void sendMixPanelDataPromoApply(String restName, RestaurantDetail.RestaurantBranches branches, String promoCode) {
        if (application == null) {
            return;
        }

        if (TextUtils.isEmpty(Global.SESSION)){
            // No Session Found
            return;
        }

        try {
            JSONObject props = new JSONObject();
            props.put("RestName", restName);
            props.put("BranchAddress", TextUtils.concat(branches.getHouseNum(), ", ", branches.getStreet(), ", " , branches.getArea(), ", " , Global.CITY_NAME).toString());
            props.put("PromoCode", promoCode);

            application.getMixpanel().track("Applied Promo", props);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the RestaurantBranches overload except that the country is left out and the city is
     * Global.CITY_NAME; the CharSequence again goes in without toString.
     */
    public static void sendMixPanelRestaurantData(String event, String restName, RestaurantDetail.RestaurantBranches currentBranch) {
        if (application == null) {
            return;
        }

        if (TextUtils.isEmpty(Global.SESSION)){
            // No Session Found
            return;
        }

        try {
            JSONObject props = new JSONObject();
            props.put("Restaurant", restName);
            props.put("Branch", TextUtils.concat(currentBranch.getHouseNum(), ", ", currentBranch.getStreet(), ", " , currentBranch.getArea(), ", " , Global.CITY_NAME));

            application.getMixpanel().track(event, props);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the TypeResponse item overload, including the discount-first price rule and the
     * swallowed exceptions; only the branch type and the city source differ.
     */
    public static void sendMixPanelItemAnalytics(String event, RestaurantDetail response, Dishes dishes, int currentBranchSelected, int quantity) {
        if (application == null) {
            return;
        }

        if (TextUtils.isEmpty(Global.SESSION)){
            // No Session Found
            return;
        }

        try {

            // Total Amount Calculation For Dish
            float dishPrice;
            if (Float.parseFloat(dishes.getDiscountPrice()) > 0) {
                dishPrice = Float.parseFloat(dishes.getDiscountPrice());
            } else {
                dishPrice = Float.parseFloat(dishes.getPrice());
            }
            float dishTotalPrice = quantity * dishPrice;

            // An index outside the branch list throws here, and the catch drops the event.
            RestaurantDetail.RestaurantBranches branch = response.getRestaurantBranches().get(currentBranchSelected);

            JSONObject props = new JSONObject();
            props.put("DishID", dishes.getId());
            props.put("DishName", dishes.getName());
            props.put("Quantity", String.valueOf(quantity));
            props.put("TotalQuantityPrice", String.valueOf(dishTotalPrice));
            props.put("RestName", response.getName());
            props.put("BranchAddress", TextUtils.concat(branch.getHouseNum(), ", ", branch.getStreet(), ", " , branch.getArea(), ", " , Global.CITY_NAME).toString());
            props.put("Source", "EATMUBARAK_ANDROID");
            props.put("TimeStamp", MyApplication.getFormattedTime());

            application.getMixpanel().track(event, props);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the RestaurantBranches purchase overload with Global.CITY_NAME as the city; the
     * event name and every other property are identical.
     */
    public static void sendMixPanelDataPurchase(String restName, RestaurantDetail.RestaurantBranches rBranch, OrderRequest request) {
        if (application == null) {
            return;
        }

        if (TextUtils.isEmpty(Global.SESSION)){
            // No Session Found
            return;
        }

        try {
            JSONObject props = new JSONObject();
            props.put("RestName", restName);
            props.put("BranchAddress", TextUtils.concat(rBranch.getHouseNum(), ", ", rBranch.getStreet(), ", " , rBranch.getArea(), ", " , Global.CITY_NAME).toString());
            props.put("UserAddress", request.getUserAddressText());
            props.put("PaymentMethod", request.getPayment_type());
            props.put("PromoCode", request.getPromo_code());
            props.put("PromoDiscount", request.getPromo_discount());
            props.put("ActualSubtotal", request.getActual_subtotal());
            props.put("Subtotal", request.getSubtotal());
            props.put("TaxAmount", request.getTaxAmount());
            props.put("DeliveryCharges", request.getDeliverycharges());
            props.put("DishesDetail", new Gson().toJson(request.getOrderDetailsUpload()));
            props.put("Source", "EATMUBARAK_ANDROID");
            props.put("TimeStamp", MyApplication.getFormattedTime());

            application.getMixpanel().track("Purhcase", props);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Applies the same price rule: for example, discount "0", price "80" and quantity 2 give
     * "160.0". As with the other Firebase methods, parse and index errors propagate to the caller.
     */
    public static void sendFirebaseItemAnalytics(String event, RestaurantDetail response, Dishes dishes, int currentBranchSelected, int quantity) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.currentActivity);

        // Total Amount Calculation For Dish
        float dishPrice;
        if (Float.parseFloat(dishes.getDiscountPrice()) > 0) {
            dishPrice = Float.parseFloat(dishes.getDiscountPrice());
        } else {
            dishPrice = Float.parseFloat(dishes.getPrice());
        }
        float dishTotalPrice = quantity * dishPrice;

        RestaurantDetail.RestaurantBranches branch = response.getRestaurantBranches().get(currentBranchSelected);

        Bundle bundle = new Bundle();
        bundle.putString("DishID", dishes.getId());
        bundle.putString("DishName", dishes.getName());
        bundle.putString("Quantity", String.valueOf(quantity));
        bundle.putString("TotalQuantityPrice", String.valueOf(dishTotalPrice));
        bundle.putString("RestName", response.getName());
        bundle.putString("BranchAddress", TextUtils.concat(branch.getHouseNum(), ", ", branch.getStreet(), ", " , branch.getArea(), ", " , Global.CITY_NAME).toString());
        bundle.putString("UserPhone", Global.CONTACT_NUM);
        bundle.putString("UserName", Global.USERNAME);
        bundle.putString("Source", "EATMUBARAK_ANDROID");
        bundle.putString("TimeStamp", MyApplication.getFormattedTime());
        mFirebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * RestaurantDetail version of the checkout event; currentBranchSelected must lie within
     * response's branch list, or the call throws.
     */
    public static void sendFirebaseCartAnalytics(RestaurantDetail response, int currentBranchSelected, float subtotal) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.currentActivity);

        RestaurantDetail.RestaurantBranches branch = response.getRestaurantBranches().get(currentBranchSelected);

        Bundle bundle = new Bundle();
        bundle.putString("RestName", response.getName());
        bundle.putString("BranchAddress", TextUtils.concat(branch.getHouseNum(), ", ", branch.getStreet(), ", " , branch.getArea(), ", " , Global.CITY_NAME).toString());
        bundle.putString("UserPhone", Global.CONTACT_NUM);
        bundle.putString("UserName", Global.USERNAME);
        bundle.putString("Subtotal", String.valueOf(subtotal));
        bundle.putString("Source", "EATMUBARAK_ANDROID");
        bundle.putString("TimeStamp", MyApplication.getFormattedTime());

        mFirebaseAnalytics.logEvent("begin_checkout", bundle);
    }

    /**
     * RestaurantDetail version of the purchase event, identical to the TypeResponse one apart from
     * the city, which comes from Global.CITY_NAME.
     */
    public static void sendFirebaseOrderAnalytics(RestaurantDetail response, OrderRequest orderRequest, int currentBranchSelected) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.currentActivity);

        RestaurantDetail.RestaurantBranches branch = response.getRestaurantBranches().get(currentBranchSelected);

        Bundle bundle = new Bundle();
        bundle.putString("RestName", response.getName());
        bundle.putString("BranchAddress", TextUtils.concat(branch.getHouseNum(), ", ", branch.getStreet(), ", " , branch.getArea(), ", " , Global.CITY_NAME).toString());
        bundle.putString("UserPhone", Global.CONTACT_NUM);
        bundle.putString("UserName", Global.USERNAME);
        bundle.putString("UserAddress", orderRequest.getUserAddressText());
        bundle.putString("PaymentMethod", orderRequest.getPayment_type());
        bundle.putString("PromoCode", orderRequest.getPromo_code());
        bundle.putString("PromoDiscount", orderRequest.getPromo_discount());
        bundle.putString("ActualSubtotal", orderRequest.getActual_subtotal());
        bundle.putString("Subtotal", orderRequest.getSubtotal());
        bundle.putString("TaxAmount", orderRequest.getTaxAmount());
        bundle.putString("DeliveryCharges", orderRequest.getDeliverycharges());
        bundle.putString("DishesDetail", new Gson().toJson(orderRequest.getOrderDetailsUpload()));
        bundle.putString("Source", "EATMUBARAK_ANDROID");
        bundle.putString("TimeStamp", MyApplication.getFormattedTime());

        mFirebaseAnalytics.logEvent("ecommerce_purchase", bundle);
    }
}
