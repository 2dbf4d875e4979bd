package com.tordelio.eatmubarak.device;

import com.google.firebase.installations.remote.FirebaseInstallationServiceClient;
import com.tordelio.eatmubarak.api.ApiServices;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Keeps firebase-installations on this machine: its calls to the Firebase Installations service go to the same path
 * under fis/ on the replacement server (stubs/server Installations), which this host reaches as the app's other
 * services. Everything else of the library's client is its own. Registered in robolectric.properties.
 */
@Implements(value = FirebaseInstallationServiceClient.class, isInAndroidSdk = false)
public class ShadowInstallationsClient {

    @RealObject
    private FirebaseInstallationServiceClient real;

    @Implementation
    protected HttpURLConnection openHttpURLConnection(URL url, String apiKey) throws IOException {
        return reflector(Client.class, real).openHttpURLConnection(new URL(ApiServices.serverUrl("fis" + url.getFile())), apiKey);
    }

    @ForType(FirebaseInstallationServiceClient.class)
    interface Client {
        @Direct
        HttpURLConnection openHttpURLConnection(URL url, String apiKey) throws IOException;
    }
}
