/*
 * Keeps app-wide mutable state in public static fields that any class reads and writes directly:
 * server responses, order and cart contents, saved addresses and cards, location defaults, and the
 * signed-in user's profile and session. No method guards these fields. They live only in memory
 * for the life of the process. Implementing Serializable does not carry them, because Java
 * serialization writes instance state and not static fields.
 */
package com.tordelio.eatmubarak.utilities;

import com.tordelio.eatmubarak.models.VersionResponse;
import com.tordelio.eatmubarak.models.address.AddressData;
import com.tordelio.eatmubarak.models.category.CategoryResponse;
import com.tordelio.eatmubarak.models.category.RestaurantDetail;
import com.tordelio.eatmubarak.models.category.TypeResponse;
import com.tordelio.eatmubarak.models.order.DishSubSection;
import com.tordelio.eatmubarak.models.order.Dishes;
import com.tordelio.eatmubarak.models.order.OrderData;
import com.tordelio.eatmubarak.models.payment.CardResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Global implements Serializable {

    public static ArrayList<OrderData> ORDER_LIST = new ArrayList<OrderData>();
    /**
     * Starts null, as do CATEGORY_RESPONSE and CARD, so readers must check for null before
     * dereferencing.
     */
    public static VersionResponse VERSION_RESPONSE;
    /**
     * Keyed by an integer; LinkedHashMap keeps insertion order, so iteration returns entries in
     * the order they were first put, and re-putting an existing key keeps its place.
     */
    public static LinkedHashMap<Integer, ArrayList<TypeResponse>> DATA_RESPONSE = new LinkedHashMap<>();
    public static LinkedHashMap<Integer, ArrayList<RestaurantDetail>> RESTAURANT_RESPONSE = new LinkedHashMap<>();
    public static ArrayList<RestaurantDetail> PROMO_RESTAURANT_LIST = new ArrayList<RestaurantDetail>();
    public static LinkedHashMap<Integer, Integer> DATA_RESPONSE_QUANTITY = new LinkedHashMap<>();
    public static CategoryResponse CATEGORY_RESPONSE;
    public static LinkedHashMap<String, TypeResponse> BRANCH_RESPONSE = new LinkedHashMap<String, TypeResponse>();
    public static ArrayList<Integer> DATA_RESPONSE_MORE = new ArrayList<Integer>();
    public static ArrayList<Integer> DATA_RESPONSE_ENDED = new ArrayList<Integer>();
    public static ArrayList<AddressData> ADDRESS_LIST = new ArrayList<>();
    public static ArrayList<CardResponse.Data> CARD_LIST = new ArrayList<>();
    public static LinkedHashMap<String, ArrayList<DishSubSection>> DISH_RESPONSE = new LinkedHashMap<>();
    /**
     * A two-level map with string keys at both levels; CART_ITEM_QUANTITY has the same nested
     * shape but holds integer counts instead of Dishes.
     */
    public static LinkedHashMap<String, LinkedHashMap<String, Dishes>> CART_ITEM = new LinkedHashMap<>();
    public static LinkedHashMap<String, LinkedHashMap<String, Integer>> CART_ITEM_QUANTITY = new LinkedHashMap<>();
    public static ArrayList<Integer> PAYMENT_METHODS = new ArrayList<>();

    public static String ITEM_TYPE = "VENDOR";

    public static CardResponse.Data CARD = null;

    /**
     * These location values hold until other code assigns new ones; FORMATTED_ADDRESS starts empty
     * while city and street start as "N/A".
     */
    public static String FORMATTED_ADDRESS = "";
    public static String CITY_NAME = "N/A";
    public static String STREET_NAME = "N/A";
    public static double LONGITUDE = 67.0642024;
    public static double LATITUDE = 24.8786511;
    public static int CITY_CODE = 31594;
    public static int DISTANCE = 50;

    /**
     * Zero is the value before any user or owner id is assigned.
     */
    public static int USER_ID = 0;
    public static int OWNER_ID = 0;

    public static double WALLET_AMOUNT = 0.0;

    /**
     * Profile, device and session strings start empty rather than null, so they can be read
     * without a null check.
     */
    public static String SOCIAL_ID = "";
    public static String SOCIAL_PLATFORM = "";
    public static String PROFILE_PIC_URL = "";
    public static String EMAIL = "";
    public static String USERNAME = "";
    public static String CONTACT_NUM = "";

    public static String DEVICE_ID = "";

    public static String SESSION = "";

    public static String RSA_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtu8dkQZYsvK3WwtrxXj+4Tq2fp9C48sCvEI1hbocjb4wKwGdUIcdzvAvUfMf7OBsf72z5IqRfZzLytQ17m5675qjGoaXyRUSBTLAz9rP7SQE3DsMAi/ptTxm6yYLiXht6K/i+RY7cM0UYQ5LuiMyozQrj9rk2bxnuf1UbwhVOp4UztFyHZtwSs9SAwhwC0a2ODwSAUrUSgzD2W7bsi51AIiBWgFi6WpYyMuQRb6xRuhNQsdWOrnfyHfcBLgBJfD5Ra698lf1+2Reu3dWmwksbFLXCEsE3y21S8tc/ykaFF3+Va7HXt+Kg8OX4XgqarFET7kQwOKlC82LCXlBnS41YQIDAQAB" +
            "/ptTxm6yYLiXht6K/i+RY7cM0UYQ5LuiMyozQrj9rk2bxnuf1UbwhVOp4UztFyHZtwSs9SAwhwC0a2ODwSAUrUSgzD2W7bsi51AIiBWgFi6WpYyMuQRb6xRuhNQsdWOrnfyHfcBLgBJfD5Ra698lf1+2Reu3dWmwksbFLXCEsE3y21S8tc/ykaFF3+Va7HXt+Kg8OX4XgqarFET7kQwOKlC82LCXlBnS41YQIDAQAB";

}
