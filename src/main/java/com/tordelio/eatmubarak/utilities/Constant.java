package com.tordelio.eatmubarak.utilities;

import com.tordelio.eatmubarak.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Payment codes: 0 cash on delivery, -1 JazzCash, -2 EasyPaisa, -3 SimSim, -4 bank card and
 * -5 a saved card (sent to the server as a card payment).
 */
public class Constant {

    // Basic-auth pair of the backend; placeholders, the real values are not in the source.
    public static final String USER = "app_user";
    public static final String PASSWORD = "app_password";

    public static final String EASYPAISA_USERNAME = "easypaisa_user";
    public static final String EASYPAISA_PASSWORD = "easypaisa_password";
    public static final String EASYPAISA_ACCOUNT = "000000";
    public static final String EASYPAISA_STORE_ID = "0000";

    // Call-centre number used until the categories reply carries one.
    public static final String EM_UAN = "021-111-000-000";

    public static String CATEGORY_LIST = "";
    public static String RESTAURANT_NAME = "Restaurant";

    public enum Status {OPEN, OPEN_AT, TEMP, CLOSED, NOT_LIVE, ERROR}

    // Code -> payment_type sent to and read back from the server.
    public static final LinkedHashMap<Integer, String> payMap = new LinkedHashMap<>();
    public static final HashMap<Integer, String> methodMap = new HashMap<>();
    public static final HashMap<Integer, Integer> iconMap = new HashMap<>();
    // Card brand as the gateway names it -> logo.
    public static final HashMap<String, Integer> cardMap = new HashMap<>();

    static {
        payMap.put(0, "COD");
        payMap.put(-1, "JazzCash");
        payMap.put(-2, "EasyPaisa");
        payMap.put(-3, "SimSim");
        payMap.put(-4, "Card");

        methodMap.put(0, "Cash on Delivery");
        methodMap.put(-1, "JazzCash");
        methodMap.put(-2, "EasyPaisa");
        methodMap.put(-3, "Sim Sim");
        methodMap.put(-4, "Credit/Debit Card");

        iconMap.put(0, R.drawable.logo_cash);
        iconMap.put(-1, R.drawable.logo_jazzcash);
        iconMap.put(-2, R.drawable.logo_easypaisa);
        iconMap.put(-3, R.drawable.logo_simsim);
        iconMap.put(-4, R.drawable.logo_card);

        cardMap.put("VISA", R.drawable.logo_visa);
        cardMap.put("MASTERCARD", R.drawable.logo_mastercard);
    }
}
