/*
 * Static helpers shared across the app: geometry and unit conversion, view animations, file and
 * asset reading, and SharedPreferences stores for the login session, contact number, restaurant,
 * search, splash and topic history, plus the process-wide Global fields they mirror. Sign-in
 * writes through initSignInParam and is read back by initLoggedInParam, while logOut and
 * resetParams empty the same Global fields. Restaurant availability combines
 * getRestaurantDetailMap, which finds the delivery zone for the current Global location, with the
 * weekday timing rows. Request signing chains getAuthentication into getSecureHash and bytesToHex,
 * and several helpers need MainActivity.currentActivity to be set.
 */
package com.tordelio.eatmubarak.utilities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tordelio.eatmubarak.MyApplication;
import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.activities.MainActivity;
import com.tordelio.eatmubarak.helper.EventBus_Poster;
import com.tordelio.eatmubarak.helper.EventBus_Singleton;
import com.tordelio.eatmubarak.models.CityModel;
import com.tordelio.eatmubarak.models.WalletResponse;
import com.tordelio.eatmubarak.models.address.AddressData;
import com.tordelio.eatmubarak.models.category.RestaurantBranchDeliveryRadiuses;
import com.tordelio.eatmubarak.models.category.RestaurantBranchGeofence;
import com.tordelio.eatmubarak.models.category.RestaurantDetail;
import com.tordelio.eatmubarak.models.category.TypeResponse;
import com.tordelio.eatmubarak.models.check_ins.CheckInData;
import com.tordelio.eatmubarak.models.login.LoginResponse;
import com.tordelio.eatmubarak.models.order.OrderData;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.maps.android.PolyUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Holds no instance state; every member is static, and shared state lives in Global or in the
 * named preference files.
 */
public class Utility
{
    /**
     * Converts degrees to radians; e.g. 180 gives π.
     */
    public static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    /**
     * Inverse of deg2rad; e.g. π gives 180.
     */
    public static double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    /**
     *
     * @param lat1 Latitude of first point
     * @param lng1 Longtude of first point
     * @param lat2 Latitude of second point
     * @param lng2 Longtude of second point
     * @return Distance in KM
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        // Haversine formula on a sphere of radius 6371 km: x is the squared half-chord between the
        // points and y is the central angle in radians. E.g. two points one degree of latitude
        // apart on the same meridian give x = sin²(0.5°), y = π/180 and a result of about 111.19
        // km.
        double earthRadius = 6371; // in KM
        double dLat = deg2rad(lat2 - lat1);
        double dLng = deg2rad(lng2 - lng1);
        double x = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) *
                        Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double y = 2 * Math.atan2(Math.sqrt(x), Math.sqrt(1 - x));

        return earthRadius * y;
    }

    /**
     * Multiplies by display density and adds 0.5 before the int cast, so the result rounds to the
     * nearest pixel instead of truncating; e.g. 3 dp at density 1.5 is 4.5 + 0.5 = 5 px.
     */
    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Gives a pressed feel: on ACTION_DOWN the view shrinks to 97% on both axes in 100 ms, and on
     * ACTION_UP or ACTION_CANCEL it returns to full size. Every other action, such as ACTION_MOVE,
     * leaves the scale alone, and the event is not consumed here.
     */
    public static void animateTouchEvent(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(view, "scaleX", 0.97f);
                ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(view, "scaleY", 0.97f);
                scaleDownX.setDuration(100);
                scaleDownY.setDuration(100);
                AnimatorSet scaleDown = new AnimatorSet();
                scaleDown.play(scaleDownX).with(scaleDownY);
                scaleDown.start();
                break;
            }
            case MotionEvent.ACTION_UP:
            // CANCEL is handled with UP so that a gesture taken over by a parent, such as a
            // scroll, does not leave the view shrunk.
            case MotionEvent.ACTION_CANCEL: {
                ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f);
                ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f);
                scaleUpX.setDuration(100);
                scaleUpY.setDuration(100);
                AnimatorSet scaleUp = new AnimatorSet();
                scaleUp.play(scaleUpX).with(scaleUpY);
                scaleUp.start();
                break;
            }
        }
    }

    /**
     * Copies the content behind a Uri into a timestamped .mp4 file in the ReviewTempFiles folder
     * of external storage and returns its path, or null if reading or writing throws an
     * IOException.
     */
    public static String copyFile(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        String directoryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ReviewTempFiles";
        File directory = new File(directoryPath);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        File outputFile = null;
        try {
            inputStream = contentResolver.openInputStream(uri);
            // The name has one-second resolution, so two copies started in the same second share a
            // name; because append is false, the later copy overwrites the earlier one.
            outputFile = new File(directory, "VIDEO_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4");
            outputStream = new FileOutputStream(outputFile, false);
            byte[] buffer = new byte[1024];
            int read;
            // Streams in 1 KB chunks until read returns -1, so memory use does not grow with the
            // file size.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
        }
        catch (IOException e) {
            Log.e("Copy Exception", "", e);
            // Clearing outputFile makes the method return null even if part of the file was
            // already written.
            outputFile = null;
        }
        finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException e) {
                    Log.e("Copy Exception", "", e);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                }
                catch (IOException e) {
                    Log.e("Copy Exception", "", e);
                }
            }
        }

        if (outputFile != null) {
            return outputFile.getPath();
        }
        return null;
    }

    /**
     * Starts from OkHttp's MODERN_TLS spec and appends two ECDHE-ECDSA AES-CBC-SHA suites to its
     * cipher list. Building from MODERN_TLS keeps that spec's TLS versions, and only the cipher
     * list is replaced by the combined one.
     */
    public static ConnectionSpec getKitKatConnectionSpecs() {
        List<CipherSuite> cipherSuites = new ArrayList<>();
        cipherSuites.addAll(ConnectionSpec.MODERN_TLS.cipherSuites());
        cipherSuites.add(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA);
        cipherSuites.add(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA);
        return new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .cipherSuites(cipherSuites.toArray(new CipherSuite[0]))
                .build();
    }

    /**
     * Stores the contact number under ContactPreferences/ContactInfo. apply writes to disk in the
     * background, but the in-memory value is visible to getContactNumber at once.
     */
    public static void initContactNumber(Context context, String contactNo) {
        SharedPreferences preferences = context.getSharedPreferences("ContactPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ContactInfo", contactNo);
        editor.apply();
    }

    /**
     * Falls back to Constant.EM_UAN until initContactNumber has stored a value.
     */
    public static String getContactNumber(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("ContactPreferences", Context.MODE_PRIVATE);
        return preferences.getString("ContactInfo", Constant.EM_UAN);
    }

    /**
     * Converts dp to pixels through TypedValue and truncates on the int cast, unlike dp2px, which
     * rounds; e.g. 3 dp at density 1.5 gives 4 here and 5 from dp2px. Returns 0 when there is no
     * context.
     */
    public static int getValueOfPixel(Context context, int value) {
        if (context == null) {
            return 0;
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Fits the bitmap inside a 200 × 200 box and keeps its aspect ratio: the relatively longer
     * side becomes 200 and the other side is scaled to match. E.g. 400 × 200 (ratio 2) gives 200 ×
     * 100, and 100 × 400 (ratio 0.25) gives 50 × 200. Smaller images are scaled up to the box as
     * well.
     */
    public static Bitmap scaleImages(Bitmap bitmap) {
        float widthRatio, heightRatio, ratio;
        int width, height;
        ratio = (float)bitmap.getWidth() / bitmap.getHeight();
        widthRatio = (float)(width = 200);
        heightRatio = (float)(height = 200);

        // widthRatio/heightRatio is 1 here, so this branch is taken when the image is taller than
        // it is wide.
        if(widthRatio/heightRatio > ratio){
            width = (int)(heightRatio * ratio);
        }
        else{
            height = (int)(widthRatio / ratio);
        }

        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Same fit as scaleImages but into an 800 × 800 box; e.g. 1600 × 1200 (ratio 1.33) becomes 800
     * × 600.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        float widthRatio, heightRatio, ratio;
        int width, height;
        ratio = (float)bitmap.getWidth() / bitmap.getHeight();
        widthRatio = (float)(width = 800);
        heightRatio = (float)(height = 800);

        if(widthRatio/heightRatio > ratio){
            width = (int)(heightRatio * ratio);
        }
        else{
            height = (int)(widthRatio / ratio);
        }

        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Hides the keyboard using the window token of the focused view; when nothing has focus there
     * is no token to pass, and the call is skipped.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Restores a saved session at startup: parses the LoginInfo JSON stored by initSignInParam and
     * copies its fields into Global. Returns false when nothing is stored or the token is empty.
     * On any parse failure it calls logOut, so the bad entry is cleared and Global is reset.
     */
    public static boolean initLoggedInParam(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        if (!preferences.contains("LoginInfo")) {
            return false;
        }

        try {
            Gson gson = new Gson();
            String json = preferences.getString("LoginInfo", "");

            // An empty stored string makes Gson return null, so data.getToken() throws and the
            // catch path logs the user out.
            LoginResponse.Data data = gson.fromJson(json, LoginResponse.Data.class);

            // A record without a token does not count as logged in, but it stays in storage.
            if (TextUtils.isEmpty(data.getToken())) {
                return false;
            }

            // Must set the same Global fields as initSignInParam, so a restored session looks the
            // same as a fresh sign-in.
            Global.USERNAME = data.getFullname();
            Global.PROFILE_PIC_URL = data.getImage_url();
            Global.CONTACT_NUM = data.getPhone();
            Global.EMAIL = data.getEmail();
            Global.SOCIAL_ID = data.getSocial_id();
            Global.SOCIAL_PLATFORM= data.getSocial_platform();
            Global.SESSION = data.getToken();

            return true;

        } catch (Exception ex) {
            logOut(context);
            return false;
        }
    }

    /**
     * Returns the stored login record without touching Global; null when nothing is stored or the
     * JSON cannot be parsed.
     */
    public static LoginResponse.Data getLoggedInData(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        if (!preferences.contains("LoginInfo")) {
            return null;
        }
        try {
            Gson gson = new Gson();
            String json = preferences.getString("LoginInfo", "");
            return gson.fromJson(json, LoginResponse.Data.class);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds a tilde-separated client description: the package name, a fixed version name and
     * code, then manufacturer, brand, model and OS release.
     */
    public static String getUserDetail()
    {
        String userDetail = TextUtils.concat("com.tordelio.eatmubarak", "~", "2.4.5", "~", String.valueOf(132), "~", Build.MANUFACTURER, "~", Build.BRAND, "~", Build.MODEL, "~", Build.VERSION.RELEASE).toString();
        // Characters outside the class are removed. Inside it, _-~ is a range from '_' to '~',
        // which keeps the backtick, '{', '|', '}' and '~', while '-' itself is not listed and is
        // stripped; e.g. a model "SM-A105F" becomes "SMA105F".
        return userDetail.replaceAll("[^a-zA-Z0-9_-~. ]", "");
    }

    /**
     * Computes the device id once per process and returns at once if Global.DEVICE_ID is already
     * set. The id is an HMAC-SHA256 hex string keyed by the sanitized device description, computed
     * over that description plus "~" and UniqueIdentifier.id. It stays the same across runs as
     * long as UniqueIdentifier.id returns the same value.
     */
    public static void setDeviceId(Context context) {
        if (!TextUtils.isEmpty(Global.DEVICE_ID)) {
            return;
        }
        String uniqueId = UniqueIdentifier.id(context);
        String deviceDetail = TextUtils.concat("com.tordelio.eatmubarak", "~", Build.MANUFACTURER, "~", Build.BRAND, "~", Build.MODEL, "~", Build.VERSION.RELEASE).toString().replaceAll("[^a-zA-Z0-9_-~. ]", "");
        Global.DEVICE_ID = getSecureHash(deviceDetail, TextUtils.concat(deviceDetail, "~", uniqueId).toString());
    }

    /**
     * Persists the login record as JSON under LoginPreferences/LoginInfo and copies its fields
     * into Global, so later calls to initLoggedInParam or getLoggedInData see it.
     */
    public static void initSignInParam(Context context, LoginResponse.Data data) {
        SharedPreferences preferences = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        Gson gson = new Gson();

        String json = gson.toJson(data);

        editor.putString("LoginInfo", json);
        editor.apply();

        Global.USERNAME = data.getFullname();
        Global.PROFILE_PIC_URL = data.getImage_url();
        Global.CONTACT_NUM = data.getPhone();
        Global.EMAIL = data.getEmail();
        Global.SOCIAL_ID = data.getSocial_id();
        Global.SOCIAL_PLATFORM = data.getSocial_platform();
        Global.SESSION = data.getToken();
    }

    /**
     * Clears the UserDataPreferences snapshot written by onSaveInstanceState; commit writes
     * synchronously, so the clear is on disk before the method returns.
     */
    public static void onDestroyActivity(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("UserDataPreferences", Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
    }

    /**
     * Snapshots selected Global fields into UserDataPreferences so onRestoreInstanceState can
     * rebuild them after the process is recreated. The keys here must match the ones read back
     * there.
     */
    public static void onSaveInstanceState(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("UserDataPreferences", Context.MODE_PRIVATE);

        try {
            SharedPreferences.Editor editor = preferences.edit();

            editor.putString("CITY_NAME", Global.CITY_NAME);
            editor.putString("STREET_NAME", Global.STREET_NAME);
            // SharedPreferences has no double type, so coordinates are stored as strings and
            // parsed back with Double.parseDouble.
            editor.putString("LONGITUDE", String.valueOf(Global.LONGITUDE));
            editor.putString("LATITUDE", String.valueOf(Global.LATITUDE));
            editor.putInt("CITY_CODE", Global.CITY_CODE);
            editor.putInt("DISTANCE", Global.DISTANCE);
            editor.putString("SOCIAL_ID", Global.SOCIAL_ID);
            editor.putString("SOCIAL_PLATFORM", Global.SOCIAL_PLATFORM);
            editor.putString("PROFILE_PIC_URL", Global.PROFILE_PIC_URL);
            editor.putString("EMAIL", Global.EMAIL);
            editor.putString("USERNAME", Global.USERNAME);
            editor.putString("CONTACT_NUM", Global.CONTACT_NUM);
            editor.putString("ITEM_TYPE", Global.ITEM_TYPE);
            editor.putString("SESSION", Global.SESSION);

            editor.apply();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the Global fields saved by onSaveInstanceState and uses defaults for missing keys.
     * It then replaces the restaurant, promo, address, card, dish and cart collections with new
     * empty ones and clears the selected card, because none of these are saved.
     */
    public static void onRestoreInstanceState(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("UserDataPreferences", Context.MODE_PRIVATE);
        try {
            Global.CITY_NAME = preferences.getString("CITY_NAME", "");
            Global.STREET_NAME = preferences.getString("STREET_NAME", "");
            // If a stored coordinate cannot be parsed, the exception ends the try block, and every
            // field after this one keeps its previous value.
            Global.LONGITUDE = Double.parseDouble(preferences.getString("LONGITUDE", "67.0642024"));
            Global.LATITUDE = Double.parseDouble(preferences.getString("LATITUDE", "24.8786511"));
            Global.CITY_CODE = preferences.getInt("CITY_CODE", 31594);
            Global.DISTANCE = preferences.getInt("DISTANCE", 50);
            Global.SOCIAL_ID = preferences.getString("SOCIAL_ID", "");
            Global.SOCIAL_PLATFORM = preferences.getString("SOCIAL_PLATFORM", "");
            Global.PROFILE_PIC_URL = preferences.getString("PROFILE_PIC_URL", "");
            Global.EMAIL = preferences.getString("EMAIL", "");
            Global.USERNAME = preferences.getString("USERNAME", "");
            Global.CONTACT_NUM = preferences.getString("CONTACT_NUM", "");
            Global.ITEM_TYPE = preferences.getString("ITEM_TYPE", "VENDOR");
            Global.SESSION = preferences.getString("SESSION", "");
            Global.RESTAURANT_RESPONSE = new LinkedHashMap<>();
            Global.PROMO_RESTAURANT_LIST = new ArrayList<>();
            Global.ADDRESS_LIST = new ArrayList<>();
            Global.CARD_LIST = new ArrayList<>();
            Global.DISH_RESPONSE = new LinkedHashMap<>();
            Global.CART_ITEM = new LinkedHashMap<>();
            Global.CART_ITEM_QUANTITY = new LinkedHashMap<>();
            Global.CARD = null;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the Base64 of "username:password" built from the two Constant values. Base64.DEFAULT
     * wraps lines and ends with a newline, so trim and the newline removal leave one unbroken
     * token; e.g. the bytes of "a:b" encode to "YTpi".
     */
    public static String getEasyPaisaHeader(){
        String creds = String.format("%s:%s",Constant.EASYPAISA_USERNAME,Constant.EASYPAISA_PASSWORD);
        String authorizationKey = Base64.encodeToString(creds.getBytes(), Base64.DEFAULT).trim().replace("\n", "");
        return authorizationKey;
    }

    /**
     * Ends the session. It clears LoginPreferences synchronously with commit, so initLoggedInParam
     * finds no LoginInfo on the next start, then empties the user fields and collections in Global
     * and resets ITEM_TYPE to "VENDOR". City, location and device id in Global are left as they
     * are.
     */
    public static void logOut(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        preferences.edit().clear().commit();

        Global.USERNAME = "";
        Global.SOCIAL_ID = "";
        Global.SOCIAL_PLATFORM = "";
        Global.PROFILE_PIC_URL = "";
        Global.CONTACT_NUM = "";
        Global.EMAIL = "";
        Global.RESTAURANT_RESPONSE = new LinkedHashMap<>();
        Global.PROMO_RESTAURANT_LIST = new ArrayList<>();
        Global.ADDRESS_LIST = new ArrayList<>();
        Global.CARD_LIST = new ArrayList<>();
        Global.CART_ITEM = new LinkedHashMap<>();
        Global.CART_ITEM_QUANTITY = new LinkedHashMap<>();
        Global.ITEM_TYPE = "VENDOR";
        Global.CARD = null;
        Global.SESSION = "";
    }

    /**
     * Resets the same Global fields as logOut but keeps LoginPreferences, so initLoggedInParam can
     * still restore the stored session.
     */
    public static void resetParams(Context context) {
        Global.USERNAME = "";
        Global.SOCIAL_ID = "";
        Global.SOCIAL_PLATFORM = "";
        Global.PROFILE_PIC_URL = "";
        Global.CONTACT_NUM = "";
        Global.EMAIL = "";
        Global.RESTAURANT_RESPONSE = new LinkedHashMap<>();
        Global.PROMO_RESTAURANT_LIST = new ArrayList<>();
        Global.ADDRESS_LIST = new ArrayList<>();
        Global.CARD_LIST = new ArrayList<>();
        Global.CART_ITEM = new LinkedHashMap<>();
        Global.CART_ITEM_QUANTITY = new LinkedHashMap<>();
        Global.ITEM_TYPE = "VENDOR";
        Global.CARD = null;
        Global.SESSION = "";
    }

    /**
     * Parses an XML string into a DOM Document and throws on malformed input.
     */
    public static Document loadXMLFromString(String xml) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // Refuse DOCTYPE declarations where the parser supports it
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        DocumentBuilder builder = factory.newDocumentBuilder();
        InputSource is = new InputSource(new StringReader(xml));
        return builder.parse(is);
    }

    /**
     * Builds a 1000 ms grow-in: the view scales from 0 to full size while it slides up from 100 px
     * below its place. The pivot is the touch point as a fraction of the screen, applied
     * RELATIVE_TO_SELF, so it lands at the same fraction of the view; e.g. x = 540 on a 1080 px
     * wide screen gives pivotX 0.5, the view's horizontal center.
     */
    public static AnimationSet getAnimatePopUp(Activity activity, float x, float y) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int mScreenHeight = metrics.heightPixels;
        int mScreenWidth = metrics.widthPixels;

        float pivotX = 1.0f * x / mScreenWidth;
        float pivotY = 1.0f * y / mScreenHeight;

        AnimationSet mAnimationSet = new AnimationSet(true);

        ScaleAnimation mScaleAnimation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f,
                Animation.RELATIVE_TO_SELF, pivotX,
                Animation.RELATIVE_TO_SELF, pivotY);
        mScaleAnimation.setFillAfter(false);
        mScaleAnimation.setInterpolator(new LinearInterpolator());
        mScaleAnimation.setDuration(1000);
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 100f, Animation.ABSOLUTE, 0f);
        mTranslateAnimation.setDuration(1000);

        mAnimationSet.addAnimation(mScaleAnimation);
        mAnimationSet.addAnimation(mTranslateAnimation);

        return mAnimationSet;
    }

    /**
     * Reverse of getAnimatePopUp: over 1000 ms the view scales from full size to 0 around the same
     * kind of pivot while it slides 100 px down.
     */
    public static AnimationSet getAnimatePopBack(Activity activity, float x, float y) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int mScreenHeight = metrics.heightPixels;
        int mScreenWidth = metrics.widthPixels;

        float pivotX = 1.0f * x / mScreenWidth;
        float pivotY = 1.0f * y / mScreenHeight;

        AnimationSet mAnimationSet = new AnimationSet(true);

        ScaleAnimation mScaleAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f,
                Animation.RELATIVE_TO_SELF, pivotX,
                Animation.RELATIVE_TO_SELF, pivotY);
        mScaleAnimation.setFillAfter(false);
        mScaleAnimation.setInterpolator(new LinearInterpolator());
        mScaleAnimation.setDuration(1000);
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 100f);
        mTranslateAnimation.setDuration(1000);

        mAnimationSet.addAnimation(mScaleAnimation);
        mAnimationSet.addAnimation(mTranslateAnimation);

        return mAnimationSet;
    }

    /**
     * Checks for a TestRestaurant folder under the path in the EXTERNAL_STORAGE environment
     * variable; returns false when the folder does not exist or is a plain file.
     */
    public static boolean isDirectoryExist() {
        File mediaStorageDir = new File(System.getenv("EXTERNAL_STORAGE"), "/TestRestaurant");
        return mediaStorageDir.exists() && mediaStorageDir.isDirectory();
    }

    /**
     * Sums every quantity in a two-level map of group key to item id to count; e.g. {A: {d1: 2,
     * d2: 1}, B: {d3: 4}} gives 7. An empty map gives 0.
     */
    public static int totalItems(LinkedHashMap<String, LinkedHashMap<String, Integer>> data) {
        int total = 0;
        for (String key: data.keySet()) {
            LinkedHashMap<String, Integer> dishMap = data.get(key);
            for (String dishId: dishMap.keySet()) {
                int quantity = dishMap.get(dishId);
                total += quantity;
            }
        }
        return total;
    }

    /**
     * Returns a new Date one minute later and leaves the input unchanged. isRestaurantOpen and
     * getRestaurantStatus use it with subtractMinute to widen each opening window by a minute on
     * each side.
     */
    public static Date addMinute(Date date) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, 1);
        return calendar.getTime();
    }

    public static Date subtractMinute(Date date) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, -1);
        return calendar.getTime();
    }

    /**
     * Posts a notification with a fixed title and message that opens MainActivity when tapped.
     */
    public static void sendNotification(Context context) {
        // The id is the current time in milliseconds cast to int, which keeps the low 32 bits. It
        // is also the PendingIntent request code, so each call gets its own notification and its
        // own one-shot intent instead of replacing the previous one.
        int notificationId = (int) Calendar.getInstance().getTimeInMillis();
        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);

        String message = "You can create public repositories for an open source project. When creating your public repository, make sure to include a license file that determines how you want your project to be shared with others.";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.icon_notification);
        builder.setTicker(message);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        builder.setStyle(bigTextStyle);
        builder.setContentText(message);
        builder.setColor(0xFFCC001E);
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle("Eat Mubarak");
        builder.setDefaults(2);
        builder.setAutoCancel(true);
        builder.setPriority(2);

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // From API 26 a notification is only shown on a channel, so the channel named by
        // default_notification_channel_id is created with high importance and attached. Creating
        // an existing channel again does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = context.getString(R.string.default_notification_channel_id);
            NotificationChannel channel = new NotificationChannel(channelId, "Eat Mubarak", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(channelId);
        }

        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Reports whether the active network is connected, getting the system service from
     * MainActivity.currentActivity. Any exception, including a missing current activity, yields
     * false.
     */
    public static boolean isInternetAvailable() {
        try {
            ConnectivityManager connectivityManager = ((ConnectivityManager) MainActivity.currentActivity.getSystemService (Context.CONNECTIVITY_SERVICE));
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            return networkInfo != null && networkInfo.isConnected();
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Asks subscribers on the app event bus to update the title bar by posting a "SetTitleBar"
     * event that carries the title and a Visibility of "VISIBLE" or "GONE".
     */
    public static void setTitleBar(String title, boolean isVisible) {
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        hashMap.put("Title", title);
        if (isVisible) {
            hashMap.put("Visibility", "VISIBLE");
        }
        else {
            hashMap.put("Visibility", "GONE");
        }
        EventBus_Singleton.getInstance().post(new EventBus_Poster("SetTitleBar", hashMap));
    }

    /**
     * Reads a whole asset into a UTF-8 string; returns null if the asset cannot be opened or read.
     */
    public static String loadJSONFromAsset(Context context, String assetName) {
        String json;

        try {
            InputStream is = context.getAssets().open(assetName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Loads the city list from assets/cities.json. The current activity is preferred as context,
     * with the application instance as the fallback before any activity exists.
     */
    public static CityModel getCityModel(){
        final Context context = MainActivity.currentActivity != null ? MainActivity.currentActivity : MyApplication.instance;
        String jsonData = loadJSONFromAsset(context, "cities.json");
        Gson gson = new Gson();
        return gson.fromJson(jsonData, CityModel.class);
    }

    /**
     * Parses a polygon written as bracketed "lat, lng" pairs into LatLng points. E.g. "[1.5,
     * 2.5],[3.5, 4.5]" splits on "]," into "[1.5, 2.5" and "[3.5, 4.5]"; the brackets are stripped
     * and each part is split on comma-space, giving (1.5, 2.5) and (3.5, 4.5). A pair separated by
     * a bare comma leaves one field, and coordinates[1] throws.
     */
    public static ArrayList<LatLng> getGoeFenceList(String polygonString){
        ArrayList<LatLng> list = new ArrayList<>();
        String[] polygonCoordinates = polygonString.split("],");
        for(int x = 0; x < polygonCoordinates.length; x++){
            String coordinate = polygonCoordinates[x];
            coordinate = coordinate.replace("[", "");
            coordinate = coordinate.replace("]", "");
            final String[] coordinates = coordinate.split(", ");
            final double latitude = Double.parseDouble(coordinates[0]);
            final double longitude = Double.parseDouble(coordinates[1]);
            final LatLng latLng = new LatLng(latitude, longitude);
            list.add(latLng);
        }
        return list;
    }

    /**
     * Reads the restaurant stored under RestaurantPreferences/Restaurant as a TypeResponse;
     * returns an empty TypeResponse when nothing or an empty string is stored.
     */
    public static TypeResponse getRestaurant()
    {
        SharedPreferences appSharedPrefs = MainActivity.currentActivity.getSharedPreferences("RestaurantPreferences", Context.MODE_PRIVATE);
        if (!appSharedPrefs.contains("Restaurant"))
        {
            return new TypeResponse();
        }
        Gson gson = new Gson();
        String json = appSharedPrefs.getString("Restaurant", "");
        TypeResponse restaurant = new TypeResponse();
        return TextUtils.isEmpty(json) ? restaurant : gson.fromJson(json, TypeResponse.class);
    }
    /**
     * Both setRestaurant overloads write to the same key, so whichever runs last decides what
     * getRestaurant and getRestaurantDetail read. Gson fills only the fields whose JSON names
     * match the requested class.
     */
    public static void setRestaurant(TypeResponse restaurant)
    {
        SharedPreferences appSharedPrefs = MainActivity.currentActivity.getSharedPreferences("RestaurantPreferences", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        String json = gson.toJson(restaurant);
        prefsEditor.putString("Restaurant", json);
        prefsEditor.apply();
    }
    public static void setRestaurant(RestaurantDetail restaurant)
    {
        SharedPreferences appSharedPrefs = MainActivity.currentActivity.getSharedPreferences("RestaurantPreferences", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        String json = gson.toJson(restaurant);
        prefsEditor.putString("Restaurant", json);
        prefsEditor.apply();
    }
    /**
     * Accepts only a response whose status is "200". It parses the wallet balance string into
     * Global.WALLET_AMOUNT and sends a local "WALLET_UPDATE" broadcast carrying it as
     * WALLET_AMOUNT, so receivers in the same process can refresh. A null response is ignored, and
     * a non-numeric balance throws NumberFormatException to the caller.
     */
    public static void setWalletAmount(Context context, WalletResponse response){
        Log.i("abcd","setWalletAmount");
        if(response == null){
            return;
        }
        if(!response.getResponse().getStatus().equals("200")){
            return;
        }
        final Double walletAmount = Double.parseDouble(response.getResponse().getData().getWallet_balance());
        Global.WALLET_AMOUNT = walletAmount;
        final Intent intent = new Intent("WALLET_UPDATE");
        intent.putExtra("WALLET_AMOUNT", Global.WALLET_AMOUNT);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    /**
     * Counterpart of getRestaurant that reads the same stored JSON as a RestaurantDetail.
     */
    public static RestaurantDetail getRestaurantDetail()
    {
        SharedPreferences appSharedPrefs = MainActivity.currentActivity.getSharedPreferences("RestaurantPreferences", Context.MODE_PRIVATE);
        if (!appSharedPrefs.contains("Restaurant"))
        {
            return new RestaurantDetail();
        }
        Gson gson = new Gson();
        String json = appSharedPrefs.getString("Restaurant", "");
        RestaurantDetail restaurant = new RestaurantDetail();
        return TextUtils.isEmpty(json) ? restaurant : gson.fromJson(json, RestaurantDetail.class);
    }
    /**
     * Loads a restaurant logo into the view. When the thumbnail and full logo URLs are equal,
     * ignoring case, the full logo is loaded at 200 px wide with height 0, so Picasso keeps the
     * aspect ratio. Otherwise the thumbnail is tried first. If it fails, the model's thumbnail URL
     * is overwritten with the logo URL and the full logo is loaded, so the next call goes straight
     * to the logo.
     */
    public static void setLogoImage(Context context, TypeResponse restaurant, ImageView logoView) {
        if (restaurant.getThumbLogoUrl().equalsIgnoreCase(restaurant.getLogoUrl())) {
            Picasso.with(context).load(restaurant.getLogoUrl()).placeholder(R.drawable.placeholder).resize(200, 0).error(R.drawable.placeholder).into(logoView);
        }
        else {
            Picasso.with(context).load(restaurant.getThumbLogoUrl()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(logoView, new Callback() {
                @Override
                public void onSuccess() {}

                @Override
                public void onError() {
                    restaurant.setThumbLogoUrl(restaurant.getLogoUrl());
                    Picasso.with(context).load(restaurant.getLogoUrl()).placeholder(R.drawable.placeholder).resize(200, 0).error(R.drawable.placeholder).into(logoView);
                }
            });
        }
    }

    /**
     * Same thumbnail-then-logo fallback for a check-in record, using its restaurant logo URL. Any
     * exception, such as a null URL, is caught and logged, and the view is left as it is.
     */
    public static void setLogoImage(Context context, CheckInData restaurant, ImageView logoView) {
        try {
            if (restaurant.getThumbLogoUrl().equalsIgnoreCase(restaurant.getRestaurantLogoUrl())) {
                Picasso.with(context).load(restaurant.getRestaurantLogoUrl()).placeholder(R.drawable.placeholder).resize(200, 0).error(R.drawable.placeholder).into(logoView);
            }
            else {
                Picasso.with(context).load(restaurant.getThumbLogoUrl()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(logoView, new Callback() {
                    @Override
                    public void onSuccess() {}

                    @Override
                    public void onError() {
                        restaurant.setThumbLogoUrl(restaurant.getRestaurantLogoUrl());
                        Picasso.with(context).load(restaurant.getRestaurantLogoUrl()).placeholder(R.drawable.placeholder).resize(200, 0).error(R.drawable.placeholder).into(logoView);
                    }
                });
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fallback for an order, reading both URLs from its restaurant branch.
     */
    public static void setLogoImage(Context context, OrderData restaurant, ImageView logoView) {
        if (restaurant.getRestaurantBranch().getThumbLogoUrl().equalsIgnoreCase(restaurant.getRestaurantBranch().getLogoUrl())) {
            Picasso.with(context).load(restaurant.getRestaurantBranch().getLogoUrl()).placeholder(R.drawable.placeholder).resize(200,0).error(R.drawable.placeholder).into(logoView);
        }
        else {
            Picasso.with(context).load(restaurant.getRestaurantBranch().getThumbLogoUrl()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(logoView, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    restaurant.getRestaurantBranch().setThumbLogoUrl(restaurant.getRestaurantBranch().getLogoUrl());
                    Picasso.with(context).load(restaurant.getRestaurantBranch().getLogoUrl()).placeholder(R.drawable.placeholder).resize(200,0).error(R.drawable.placeholder).into(logoView);
                }
            });
        }
    }

    /**
     * Unlike the other overloads, this one rebuilds the thumbnail URL from the logo URL with
     * getThumbLogoUrl before loading, so the stored thumbnail value is used only in the equality
     * check.
     */
    public static void setLogoImage(Context context, RestaurantDetail restaurant, ImageView logoView) {
        try {
            if (restaurant.getThumbLogoUrl().equalsIgnoreCase(restaurant.getLogoUrl())) {
                Picasso.with(context).load(restaurant.getLogoUrl()).placeholder(R.drawable.placeholder).resize(200, 0).error(R.drawable.placeholder).into(logoView);
            }
            else {
                restaurant.setThumbLogoUrl(Utility.getThumbLogoUrl(restaurant.getLogoUrl()));
                Picasso.with(context).load(restaurant.getThumbLogoUrl()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(logoView, new Callback() {
                    @Override
                    public void onSuccess() {}

                    @Override
                    public void onError() {
                        restaurant.setThumbLogoUrl(restaurant.getLogoUrl());
                        Picasso.with(context).load(restaurant.getLogoUrl()).placeholder(R.drawable.placeholder).resize(200, 0).error(R.drawable.placeholder).into(logoView);
                    }
                });
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Always tries thumbUrl first and falls back on error to logoUrl at 200 px wide; no model is
     * updated.
     */
    public static void setLogoImage(Context context, String logoUrl, String thumbUrl, ImageView logoView) {
        Picasso.with(context).load(thumbUrl).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(logoView, new Callback() {
            @Override
            public void onSuccess() {}
            @Override
            public void onError() {
                Picasso.with(context).load(logoUrl).placeholder(R.drawable.placeholder).resize(200, 0).error(R.drawable.placeholder).into(logoView);
            }
        });
    }

     /**
      * Returns a Picasso Target that fits the loaded bitmap inside a maxSize × maxSize square,
      * keeping its aspect ratio as scaleImages does, and puts it into imageView; e.g. maxSize 300
      * and a 600 × 400 bitmap give 300 × 200. A maxSize of 0 or less sets the bitmap unscaled. The
      * failure and prepare callbacks do nothing, so the view keeps what it showed.
      */
     public static Target getPicassoTarget(ImageView imageView, int maxSize)
     {

        return new Target()
        {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
               int width = bitmap.getWidth();
               int height = bitmap.getHeight();
               int newSize = maxSize;

               if ((newSize > 0) && (newSize > 0)) {
                  float ratio = ((float) width) / ((float) height);
                  int finalWidth = newSize;
                  int finalHeight = newSize;
                  if (((float) newSize) / ((float) newSize) > ratio) {
                     finalWidth = (int) ((float) newSize * ratio);
                  } else {
                     finalHeight = (int) ((float) newSize / ratio);
                  }

                  Bitmap rescaledBitmap = Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, true);
                  imageView.setImageBitmap(rescaledBitmap);

               }
               else
               {
                  imageView.setImageBitmap(bitmap);
               }
            }
            @Override
            public void onBitmapFailed(Drawable errorDrawable) { }
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) { }
         };
     }

    /**
     * Decodes a Base64 X.509 (SubjectPublicKeyInfo) encoded RSA public key; returns null if the
     * RSA algorithm is unavailable or the bytes are not a valid key spec.
     */
    public static PublicKey getPublicKey(String key) {
        PublicKey publicKey = null;
        try{
            final byte[] byteKey = Base64.decode(key.getBytes(), Base64.DEFAULT);
            final X509EncodedKeySpec keySpec = new X509EncodedKeySpec(byteKey);
            final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = keyFactory.generatePublic(keySpec);
            return publicKey;
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return publicKey;
    }

    /**
     * RSA-encrypts the default-charset bytes of value with PKCS#1 v1.5 padding under the key in
     * Global.RSA_KEY and returns Base64.DEFAULT text, which contains line breaks. With this
     * padding the input may be at most the key length in bytes minus 11, e.g. 245 bytes for a
     * 2048-bit key. A longer value, or a key that could not be decoded, ends in the catch, and the
     * method returns an empty string.
     */
    public static String encrypt(String value) {
        String encrypted = "";
        try {
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(Global.RSA_KEY));
            encrypted = Base64.encodeToString(cipher.doFinal(value.getBytes()), Base64.DEFAULT);


        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }

        return encrypted;
    }
    /**
     * Records a searched restaurant name with its branch id in a JSON map under SearchPreferences.
     * The map is keyed by name, so searching the same name again replaces its branch id but keeps
     * its original place in insertion order.
     */
    public static void setSearchHistory(Activity activity, String restaurantName, String branchId) {
        SharedPreferences preferences = activity.getSharedPreferences("SearchPreferences", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        LinkedHashMap<String, String> searchHistoryMap = new LinkedHashMap<>();
        if (preferences.contains("SearchHistoryMap")) {
            String json = preferences.getString("SearchHistoryMap", "");
            if (!TextUtils.isEmpty(json)) {
                searchHistoryMap = gson.fromJson(json, LinkedHashMap.class);
            }
        }

        searchHistoryMap.put(restaurantName, branchId);
        SharedPreferences.Editor editor = preferences.edit();
        String json = gson.toJson(searchHistoryMap);
        editor.putString("SearchHistoryMap", json);
        editor.apply();
    }

    /**
     * Marks a branch as just shown by storing its id with the time from
     * MyApplication.getCurrentDate in milliseconds, as a string; a repeat call refreshes the time.
     */
    public static void setSplashHistory(Activity activity, String branchId) {
        SharedPreferences preferences = activity.getSharedPreferences("SplashPreferences", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        LinkedHashMap<String, String> splashHistoryMap = new LinkedHashMap<>();
        if (preferences.contains("SplashHistoryMap")) {
            String json = preferences.getString("SplashHistoryMap", "");
            if (!TextUtils.isEmpty(json)) {
                splashHistoryMap = gson.fromJson(json, LinkedHashMap.class);
            }
        }
        splashHistoryMap.put(branchId, String.valueOf(MyApplication.getCurrentDate().getTime()));
        SharedPreferences.Editor editor = preferences.edit();
        String json = gson.toJson(splashHistoryMap);
        editor.putString("SplashHistoryMap", json);
        editor.apply();
    }

    /**
     * Returns the ids of branches recorded by setSplashHistory within the last 12 hours. Older
     * entries are removed and the pruned map is written back, so stale ids do not pile up in
     * storage.
     */
    public static ArrayList<String> getSplashHistory(Activity activity) {
        ArrayList<String> branchIdList = new ArrayList<>();
        SharedPreferences preferences = activity.getSharedPreferences("SplashPreferences", Context.MODE_PRIVATE);
        if (!preferences.contains("SplashHistoryMap")) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        String json = preferences.getString("SplashHistoryMap", "");
        LinkedHashMap<String, String> splashHistoryMap = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(json)) {
            splashHistoryMap = gson.fromJson(json, LinkedHashMap.class);
        }

        // Expired keys are collected first and removed after the loop, because removing from a map
        // while iterating its key set throws ConcurrentModificationException.
        ArrayList<String> keyList = new ArrayList<>();

        for (String key: splashHistoryMap.keySet()) {
            Calendar calendar = Calendar.getInstance(Locale.US);
            // E.g. an entry stored at time t expires once the current time is after t plus 12
            // hours.
            calendar.setTimeInMillis(Long.parseLong(splashHistoryMap.get(key)));
            calendar.add(Calendar.HOUR, 12);

            if (MyApplication.getCurrentDate().after(calendar.getTime())) {
                keyList.add(key);
            }
        }

        for (String key: keyList) {
            splashHistoryMap.remove(key);
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("SplashHistoryMap", gson.toJson(splashHistoryMap));
        editor.apply();

        for (String key: splashHistoryMap.keySet()) {
            branchIdList.add(key);
        }

        return branchIdList;
    }

    /**
     * Returns the stored name-to-branch-id map in insertion order, or an empty map when none is
     * stored.
     */
    public static LinkedHashMap<String, String> getSearchHistory(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("SearchPreferences", Context.MODE_PRIVATE);
        if (!preferences.contains("SearchHistoryMap")) {
            return new LinkedHashMap<>();
        }
        Gson gson = new Gson();
        String json = preferences.getString("SearchHistoryMap", "");
        LinkedHashMap<String, String> searchHistoryMap = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(json)) {
            searchHistoryMap = gson.fromJson(json, LinkedHashMap.class);
        }
        return searchHistoryMap;
    }

    /**
     * Removes one name from the search history and writes the map back; a name that is not present
     * leaves the map unchanged.
     */
    public static void removeSearchHistory(Activity activity, String restaurantName) {
        SharedPreferences preferences = activity.getSharedPreferences("SearchPreferences", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        LinkedHashMap<String, String> searchHistoryMap = new LinkedHashMap<>();
        if (preferences.contains("SearchHistoryMap")) {
            String json = preferences.getString("SearchHistoryMap", "");
            if (!TextUtils.isEmpty(json)) {
                searchHistoryMap = gson.fromJson(json, LinkedHashMap.class);
            }
        }
        searchHistoryMap.remove(restaurantName);
        SharedPreferences.Editor editor = preferences.edit();
        String json = gson.toJson(searchHistoryMap);
        editor.putString("SearchHistoryMap", json);
        editor.apply();
    }

    /**
     * Returns the HMAC-SHA256 of data under key as 64 lowercase hex characters, or an empty string
     * if the algorithm or key is rejected. getAuthentication and setDeviceId both depend on this
     * output format.
     */
    public static String getSecureHash(String key, String data)
    {
        try {
            byte[] bytes = data.getBytes("UTF-8");
            data = new String(bytes, "UTF-8");
            bytes = data.getBytes();
            Mac mac = Mac.getInstance("HmacSHA256");
            SecretKeySpec secret_key = new SecretKeySpec(key.getBytes("UTF-8"),"HmacSHA256");
            mac.init(secret_key);
            byte[] digest = mac.doFinal(bytes);
            return bytesToHex(digest);
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Turns each byte into two lowercase hex digits, high nibble first. E.g. byte -81 is masked to
     * 175 (0xAF), giving 'a' for 175 >>> 4 = 10 and 'f' for 175 & 0x0F = 15. An empty array gives
     * an empty string.
     */
    public static String bytesToHex(byte[] bytes)
    {
        final char[] hexArray = "0123456789abcdef".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ )
        {
            // Masking with 0xFF drops the sign extension, so a negative byte becomes an index from
            // 0 to 255 instead of a negative value.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Returns the topic names stored by setLocationPreferences, or an empty list when none are
     * stored.
     */
    public static ArrayList<String> getLocationPreferences(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("LocationPreferences", Context.MODE_PRIVATE);
        if (!preferences.contains("CityList")) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        String json = preferences.getString("CityList", "[]");
        return gson.fromJson(json, ArrayList.class);
    }

    /**
     * Appends one topic to the stored list without filtering duplicates, which is why
     * subscribedToNewTopic clears the list before it adds.
     */
    public static void setLocationPreferences(Activity activity, String topic) {
        SharedPreferences preferences = activity.getSharedPreferences("LocationPreferences", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        ArrayList<String> topicList = new ArrayList<>();
        if (preferences.contains("CityList")) {
            String json = preferences.getString("CityList", "[]");
            topicList = gson.fromJson(json, ArrayList.class);
        }
        topicList.add(topic);
        SharedPreferences.Editor editor = preferences.edit();
        String json = gson.toJson(topicList);
        editor.putString("CityList", json);
        editor.apply();
    }

    /**
     * Clears every key in LocationPreferences, not just CityList.
     */
    public static void removeLocationPreferences(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("LocationPreferences", Context.MODE_PRIVATE);
        preferences.edit().clear().apply();
    }

    /**
     * Moves the device's push subscription to the city named in the given address text. The first
     * city in cities.json whose name occurs in the text, compared case-insensitively, gives a
     * topic "<city>-Android"; e.g. "12 Main Road, Springfield" and a city "Springfield" give
     * "Springfield-Android". Every stored topic is unsubscribed, "all-Android" and the new topic
     * are subscribed, and the stored list is replaced by the new topic alone. When no city
     * matches, subscriptions and storage are left unchanged.
     */
    public static void subscribedToNewTopic(Activity activity, String contactName) {
        if (TextUtils.isEmpty(contactName)) {
            return;
        }

        CityModel cityModel = getCityModel();
        String cityName = "";

        for (CityModel.Data data: cityModel.getData()) {
            if (contactName.toLowerCase().contains(data.getName().toLowerCase())) {
                cityName = data.getName();
                break;
            }
        }

        if (!TextUtils.isEmpty(cityName)) {
            String topicName = TextUtils.concat(cityName, "-", "Android").toString();

            // The stored list is read before removeLocationPreferences clears it, so the old
            // topics can still be unsubscribed.
            ArrayList<String> locationTopicList = Utility.getLocationPreferences(activity);
            for (String tempTopic: locationTopicList) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(tempTopic);
            }

            FirebaseMessaging.getInstance().subscribeToTopic("all-Android");
            FirebaseMessaging.getInstance().subscribeToTopic(topicName);

            Utility.removeLocationPreferences(activity);
            Utility.setLocationPreferences(activity, topicName);
        }
    }

    /**
     * Decides whether a branch can take a delivery order now. It needs a session, hours that are
     * not all equal (unless the branch is pre-order only), the current time inside the lunch or
     * dinner window or a pre-order-only branch, delivery enabled, a delivery zone covering the
     * current location, and no temporary closure. Any exception, such as an unparseable hour,
     * gives false.
     */
    public static boolean isRestaurantOpen(RestaurantDetail restaurant, int position) {
        if (TextUtils.isEmpty(Global.SESSION)) {
            return false;
        }

        try {
            HashMap<String, String> map = Utility.getRestaurantDetailMap(restaurant, position);
            RestaurantDetail.RestaurantBranches restaurantBranches = restaurant.getRestaurantBranches().get(position);
            Calendar calendar = Calendar.getInstance(Locale.US);
            calendar.setTime(MyApplication.getCurrentDate());
            // The clock is moved back five hours before the weekday is read, so the first five
            // hours after midnight still use the previous day's timing row; e.g. 02:00 on a
            // Saturday selects the Friday row.
            calendar.add(Calendar.HOUR, -5);
            final int day = calendar.get(Calendar.DAY_OF_WEEK);
            // The first timing row is the fallback when no row matches today's weekday number,
            // which Calendar reports as 1 for Sunday up to 7 for Saturday.
            RestaurantDetail.RestaurantBranchTimings restaurantBranchTimings = restaurantBranches.getRestaurantBranchTimings().get(0);
            for (RestaurantDetail.RestaurantBranchTimings branchTimings : restaurantBranches.getRestaurantBranchTimings()) {
                if (branchTimings.getDays().equalsIgnoreCase(String.valueOf(day))) {
                    restaurantBranchTimings = branchTimings;
                    break;
                }
            }

            //Reverting Back time to fix previous calculated offset
            calendar.add(Calendar.HOUR, 5);

            // A row whose four hours are all identical means closed that day, but only when
            // isPreOrderOnly is "0".
            boolean isOpen = !(restaurantBranchTimings.getOpening_hour().equalsIgnoreCase(restaurantBranchTimings.getDinner_closing_hour())
                    && restaurantBranchTimings.getOpening_hour().equalsIgnoreCase(restaurantBranchTimings.getClosing_hour())
                    && restaurantBranchTimings.getOpening_hour().equalsIgnoreCase(restaurantBranchTimings.getDinner_opening_hour())
                    && restaurantBranches.getIsPreOrderOnly().equalsIgnoreCase("0"));

            if (!isOpen) {
                return false;
            }

            Date currentDateTime = calendar.getTime();
            // Each hour string, such as "11:00 AM", is joined to today's date and parsed with a
            // 12-hour pattern, so hours must be in hh:mm a form.
            @SuppressLint("SimpleDateFormat") String dateString = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(currentDateTime);
            @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm a", Locale.US);

            // Each window is widened by a minute at both ends because the comparisons below use
            // strict after and before. E.g. an opening of 11:00 AM and a closing of 3:00 PM admit
            // 11:00 AM through 3:00 PM inclusive.
            Date lunchStartTime = Utility.subtractMinute(dateFormat.parse(dateString + " " + restaurantBranchTimings.getOpening_hour()));
            Date lunchEndTime = Utility.addMinute(dateFormat.parse(dateString + " " + restaurantBranchTimings.getClosing_hour()));
            Date dinnerStartTime = Utility.subtractMinute(dateFormat.parse(dateString + " " + restaurantBranchTimings.getDinner_opening_hour()));
            Date dinnerEndTime = Utility.addMinute(dateFormat.parse(dateString + " " + restaurantBranchTimings.getDinner_closing_hour()));

            // A dinner start later than its end means the window crosses midnight. E.g. for 7:00
            // PM to 2:00 AM the end moves to 2:01 AM tomorrow. If it is now before today's 2:00
            // AM, the window instead runs from yesterday's 6:59 PM to today's 2:00 AM, so
            // early-morning times still count.
            if (dinnerStartTime.after(dinnerEndTime)) {
                Calendar cal = Calendar.getInstance(Locale.US);
                cal.setTime(dinnerEndTime);
                cal.add(Calendar.DAY_OF_MONTH, 1);
                dinnerEndTime = cal.getTime();
                if (currentDateTime.before(dinnerEndTime) && currentDateTime.before(dateFormat.parse(dateString + " " + restaurantBranchTimings.getDinner_closing_hour()))) {
                    dinnerEndTime = dateFormat.parse(dateString + " " + restaurantBranchTimings.getDinner_closing_hour());
                    Calendar cal2 = Calendar.getInstance(Locale.US);
                    cal2.setTime(dinnerStartTime);
                    cal2.add(Calendar.DAY_OF_MONTH, -1);
                    dinnerStartTime = cal2.getTime();
                }
            }

            // Formatting and reparsing drops seconds and milliseconds, so the current time is
            // compared with the window edges at minute precision.
            Date newCurrentTime = dateFormat.parse(dateFormat.format(currentDateTime));

            isOpen = (newCurrentTime.after(lunchStartTime) && newCurrentTime.before(lunchEndTime)) || (newCurrentTime.after(dinnerStartTime) && newCurrentTime.before(dinnerEndTime)) || restaurantBranches.getIsPreOrderOnly().equalsIgnoreCase("1");

            // map.containsKey("DELIVERY_TIME") holds only when getRestaurantDetailMap found a
            // geofence or radius that covers the current location.
            return isOpen && restaurantBranches.getIsdelivery().equalsIgnoreCase("1") && map.containsKey("DELIVERY_TIME") && !restaurantBranches.getIsTemporaryClosed().equalsIgnoreCase("1");

        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the SHA-256 of value's default-charset bytes as lowercase hex. The format width is
     * twice the digest length, "%064x" for 32 bytes, so leading zero bytes that BigInteger would
     * drop are kept; BigInteger(1, b) reads the bytes as a positive number.
     */
    public static String getEncodedValue(String value) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        digest.reset();
        byte[] b = digest.digest(value.getBytes());
        @SuppressLint("DefaultLocale") String hash = String.format("%0" + (b.length * 2) + "x", new BigInteger(1, b));
        return hash;
    }

    /**
     * Signs an OkHttp request. The raw query string, or an empty string if there is none, is
     * joined with the body text, and the result is HMAC-SHA256 hashed by getSecureHash with the
     * package name string as key. E.g. query "a=1" and body "{}" sign "a=1{}".
     */
    public static String getAuthentication(Request request) {
        String params = "";
        if (!TextUtils.isEmpty(request.url().query())) {
            params = request.url().query();
        }
        String body = "";
        try {
            RequestBody requestBody = request.body();
            if (requestBody != null) {
                // The body is written into an okio Buffer so its text can be read. If writing
                // fails, body stays empty and only the query is signed.
                final Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                body = buffer.readUtf8();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        String encodedData = params + body;

        return getSecureHash("com.tordelio.eatmubarak", encodedData);
    }

    /**
     * Collects a branch's coordinates, ids, index and the restaurant distance. It adds
     * DELIVERY_TIME, DELIVERY_CHARGE and MIN_ORDER from the first delivery zone that covers the
     * current Global location. Those three keys are absent when no zone matches, which
     * isRestaurantOpen treats as not deliverable.
     */
    public static HashMap<String, String> getRestaurantDetailMap(RestaurantDetail restaurantDetail, int position) {
        RestaurantDetail.RestaurantBranches restaurantBranches = restaurantDetail.getRestaurantBranches().get(position);
        HashMap<String, String> map = new HashMap<>();

        map.put("LAT", restaurantBranches.getLat());
        map.put("LNG", restaurantBranches.getLng());
        map.put("DISTANCE", restaurantDetail.getDistance());
        map.put("BRANCH_ID", restaurantBranches.getId());
        map.put("RESTAURANT_ID", restaurantDetail.getId());
        map.put("BRANCH_INDEX", String.valueOf(position));

        // Geofence polygons take priority, and radius rules are used only when the branch has no
        // geofence at all. containsLocation with geodesic set to true treats polygon edges as
        // great-circle segments.
        if (restaurantBranches.getRestaurantBranchGeofence().size() > 0) {
            for (RestaurantBranchGeofence geofence : restaurantBranches.getRestaurantBranchGeofence()) {
                if (PolyUtil.containsLocation(new LatLng(Global.LATITUDE, Global.LONGITUDE), geofence.getGeoFence(), true)) {
                    map.put("DELIVERY_TIME", geofence.getMax_delivery_time());
                    map.put("DELIVERY_CHARGE", geofence.getDelivery_charges());
                    map.put("MIN_ORDER", geofence.getMin_order());
                    break;
                }
            }
        }
        else {
            // Radii are sorted ascending in place, and the first one larger than the straight-line
            // distance wins, so the smallest ring that covers the customer sets the charges; e.g.
            // rings of 3, 5 and 8 km with the customer 4.2 km away pick the 5 km ring.
            ArrayList<RestaurantDetail.RestaurantBranchDeliveryRadiuses> radiuses = Utility.sortBranchByRadius(restaurantBranches.getRestaurantBranchDeliveryRadiuses());
            double distance = Utility.distance(Global.LATITUDE, Global.LONGITUDE, Double.parseDouble(restaurantBranches.getLat()), Double.parseDouble(restaurantBranches.getLng()));

            for (RestaurantDetail.RestaurantBranchDeliveryRadiuses radius : radiuses) {
                double radiusValue = Double.parseDouble(radius.getRadius());
                if (radiusValue > distance) {
                    map.put("DELIVERY_TIME", radius.getMax_delivery_time());
                    map.put("DELIVERY_CHARGE", radius.getDelivery_charges());
                    map.put("MIN_ORDER", radius.getMin_order());
                    break;
                }
            }
        }
        return map;
    }

    /**
     * Classifies a branch for display. It returns NOT_LIVE if delivery is off, no timing row
     * matches today or an hour cannot be parsed; CLOSED if the day's four hours are all equal;
     * OPEN_AT outside the lunch and dinner windows; TEMP inside them but temporarily closed;
     * otherwise OPEN. Any other exception gives ERROR. Windows are built as in isRestaurantOpen,
     * but there is no fallback to the first timing row and pre-order-only branches get no special
     * case.
     */
    public static Constant.Status getRestaurantStatus(RestaurantDetail.RestaurantBranches restaurantBranches) {
        try {
            if(restaurantBranches.getIsdelivery().equalsIgnoreCase("1")){
                Calendar calendar = Calendar.getInstance(Locale.US);
                calendar.setTime(MyApplication.getCurrentDate());
                // Same five-hour shift as in isRestaurantOpen, so the early hours after midnight
                // still use the previous day's row.
                calendar.add(Calendar.HOUR, -5);
                final int day = calendar.get(Calendar.DAY_OF_WEEK);
                RestaurantDetail.RestaurantBranchTimings restaurantBranchTimings = null;
                for (RestaurantDetail.RestaurantBranchTimings branchTimings : restaurantBranches.getRestaurantBranchTimings()) {
                    if (branchTimings.getDays().equalsIgnoreCase(String.valueOf(day))) {
                        restaurantBranchTimings = branchTimings;
                        break;
                    }
                }
                //Reverting Back time to fix previous calculated offset
                calendar.add(Calendar.HOUR, 5);

                if(restaurantBranchTimings != null){
                    boolean isOpen = !(restaurantBranchTimings.getOpening_hour().equalsIgnoreCase(restaurantBranchTimings.getDinner_closing_hour())
                            && restaurantBranchTimings.getOpening_hour().equalsIgnoreCase(restaurantBranchTimings.getClosing_hour())
                            && restaurantBranchTimings.getOpening_hour().equalsIgnoreCase(restaurantBranchTimings.getDinner_opening_hour()));

                    if (!isOpen) {
                        return Constant.Status.CLOSED;
                    }

                    Date currentDateTime = calendar.getTime();
                    @SuppressLint("SimpleDateFormat") String dateString = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(currentDateTime);
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm a", Locale.US);

                    try {
                        Date lunchStartTime = Utility.subtractMinute(dateFormat.parse(dateString + " " + restaurantBranchTimings.getOpening_hour()));
                        Date lunchEndTime = Utility.addMinute(dateFormat.parse(dateString + " " + restaurantBranchTimings.getClosing_hour()));
                        Date dinnerStartTime = Utility.subtractMinute(dateFormat.parse(dateString + " " + restaurantBranchTimings.getDinner_opening_hour()));
                        Date dinnerEndTime = Utility.addMinute(dateFormat.parse(dateString + " " + restaurantBranchTimings.getDinner_closing_hour()));

                        if (dinnerStartTime.after(dinnerEndTime)) {
                            Calendar cal = Calendar.getInstance(Locale.US);
                            cal.setTime(dinnerEndTime);
                            cal.add(Calendar.DAY_OF_MONTH, 1);
                            dinnerEndTime = cal.getTime();
                            if (currentDateTime.before(dinnerEndTime) && currentDateTime.before(dateFormat.parse(dateString + " " + restaurantBranchTimings.getDinner_closing_hour()))) {
                                dinnerEndTime = dateFormat.parse(dateString + " " + restaurantBranchTimings.getDinner_closing_hour());
                                Calendar cal2 = Calendar.getInstance(Locale.US);
                                cal2.setTime(dinnerStartTime);
                                cal2.add(Calendar.DAY_OF_MONTH, -1);
                                dinnerStartTime = cal2.getTime();
                            }
                        }

                        Date newCurrentTime = dateFormat.parse(dateFormat.format(currentDateTime));

                        isOpen = (newCurrentTime.after(lunchStartTime) && newCurrentTime.before(lunchEndTime)) || (newCurrentTime.after(dinnerStartTime) && newCurrentTime.before(dinnerEndTime));

                        if (!isOpen) {
                            return Constant.Status.OPEN_AT;
                        }
                        // Temporary closure is checked only inside the opening hours; outside them
                        // the branch reports OPEN_AT rather than TEMP.
                        if(restaurantBranches.getIsTemporaryClosed().equalsIgnoreCase("1")) {
                            return Constant.Status.TEMP;
                        }
                        return Constant.Status.OPEN;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            return Constant.Status.NOT_LIVE;
        } catch (Exception ex) {
            return Constant.Status.ERROR;
        }
    }
    /**
     * Sorts delivery radii ascending by numeric radius in place and returns the same list. For
     * each position i from the end, every earlier item that is larger is swapped into i, which
     * leaves the largest of 0..i at i; e.g. radii 5, 2, 8 become 2, 5, 8. A non-numeric radius
     * throws NumberFormatException.
     */
    public static ArrayList<RestaurantBranchDeliveryRadiuses> sortByRadius(ArrayList<RestaurantBranchDeliveryRadiuses> items) {

        int len = items.size() - 1;
        for (int i = len; i > 0; i--) {

            for (int j = i - 1; j >= 0; j--) {

                if (Float.parseFloat(items.get(i).getRadius()) < Float.parseFloat(items.get(j).getRadius())) {

                    Collections.swap(items, i, j);
                }
            }
        }
        return items;
    }
    /**
     * Same in-place ascending sort for the RestaurantDetail nested radius type;
     * getRestaurantDetailMap relies on this order.
     */
    public static ArrayList<RestaurantDetail.RestaurantBranchDeliveryRadiuses> sortBranchByRadius(ArrayList<RestaurantDetail.RestaurantBranchDeliveryRadiuses> items) {
        int len = items.size() - 1;
        for (int i = len; i > 0; i--) {
            for (int j = i - 1; j >= 0; j--) {
                if (Float.parseFloat(items.get(i).getRadius()) < Float.parseFloat(items.get(j).getRadius())) {
                    Collections.swap(items, i, j);
                }
            }
        }
        return items;
    }
    /**
     * Sorts addresses in place, nearest first, by distance from the current Global location, using
     * the same swap pattern as sortByRadius. Distances are recomputed on every comparison, so the
     * cost grows with the square of the list size.
     */
    public static void sortByDistance(ArrayList<AddressData> items) {

        int len = items.size() - 1;
        for (int i = len; i > 0; i--) {

            for (int j = i - 1; j >= 0; j--) {

                double dist1 = distance(Double.parseDouble(items.get(i).getLat()), Double.parseDouble(items.get(i).getLong_()), Global.LATITUDE, Global.LONGITUDE);
                double dist2 = distance(Double.parseDouble(items.get(j).getLat()), Double.parseDouble(items.get(j).getLong_()), Global.LATITUDE, Global.LONGITUDE);

                if (dist1 < dist2) {

                    Collections.swap(items, i, j);
                }
            }
        }
    }

    /**
     * Inserts "_small" before the extension taken from the last dot; e.g. "/img/logo.png" becomes
     * "/img/logo_small.png". replace changes every occurrence of that dotted extension, and any
     * exception returns the input unchanged.
     */
    public static String getThumbLogoUrl(String logoUrl) {
        try {
            final String[] extensionArray = logoUrl.split("\\.");
            final String extension = extensionArray[extensionArray.length - 1];
            logoUrl = logoUrl.replace("." + extension, "_small" + "." + extension);
        }
        catch (Exception e) { }

        return logoUrl;
    }
}
