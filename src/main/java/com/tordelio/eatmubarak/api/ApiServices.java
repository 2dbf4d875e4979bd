package com.tordelio.eatmubarak.api;

import com.tordelio.eatmubarak.utilities.Constant;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.Utility;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit services. Every host the app talks to is a path on one server, given by the
 * system property eatmubarak.server: main API under services/, TPL maps under tpl/, rider tracking
 * under rider/, SimSim under simsim/, EasyPaisa under easypaisa/ and geocoding under maps/.
 */
public class ApiServices {

    private static FoodApiService defaultService;
    private static FoodApiService longSessionService;

    public static String serverUrl(String path) {
        return System.getProperty("eatmubarak.server", "http://127.0.0.1:8080/") + path;
    }

    public static synchronized FoodApiService defaultService() {
        if (defaultService == null) {
            defaultService = create("services/", appClient(30));
        }
        return defaultService;
    }

    /** Same backend with long timeouts, for media uploads. */
    public static synchronized FoodApiService longSessionService() {
        if (longSessionService == null) {
            longSessionService = create("services/", appClient(300));
        }
        return longSessionService;
    }

    public static FoodApiService tplMapsService() {
        return create("tpl/", client(30).build());
    }

    public static FoodApiService riderTrackingService() {
        return create("rider/", client(30).build());
    }

    /** SimSim; the token from the customer-info reply goes back with the payment. */
    public static FoodApiService tokenService(final String token) {
        OkHttpClient.Builder builder = client(30);
        if (!token.isEmpty()) {
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("FN-Token", token).build()));
        }
        return create("simsim/", builder.build());
    }

    public static FoodApiService easyPaisaService() {
        return create("easypaisa/", client(30).addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .header("Credentials", Utility.getEasyPaisaHeader()).build())).build());
    }

    public static FoodApiService mapsService() {
        return create("maps/", client(30).build());
    }

    /** Drops the cached clients, so the next call builds them anew (on logout). */
    public static synchronized void resetClients() {
        defaultService = null;
        longSessionService = null;
    }

    // The session is read per request, so a login takes effect without rebuilding the client.
    private static OkHttpClient appClient(long timeoutSeconds) {
        return client(timeoutSeconds).addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder()
                    .header("Authorization", Credentials.basic(Constant.USER, Constant.PASSWORD))
                    .header("User-Type", "1");
            if (Global.SESSION != null) {
                request.header("Session", Global.SESSION);
            }
            return chain.proceed(request.build());
        }).build();
    }

    private static OkHttpClient.Builder client(long timeoutSeconds) {
        return new OkHttpClient.Builder()
                .connectionSpecs(Arrays.asList(Utility.getKitKatConnectionSpecs(), ConnectionSpec.CLEARTEXT))
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
    }

    private static FoodApiService create(String path, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(serverUrl(path))
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(FoodApiService.class);
    }
}
