package com.tordelio.eatmubarak.device;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Reports Google Play services available, as a phone that has them does. The device's Play services are stand-ins
 * (TokenService, ShadowMapsModule, ShadowLocationService): unsigned and, for firebase-iid's sake, of an old version, so
 * play-services-basement's own check (the one its API clients, maps and GoogleApiAvailability ask) would find them
 * invalid, and an API client made for an activity would show its "won't run without Google Play services" dialog.
 * Registered in robolectric.properties.
 */
@Implements(value = GooglePlayServicesUtilLight.class, isInAndroidSdk = false)
public class ShadowPlayServicesCheck {

    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return ConnectionResult.SUCCESS;
    }
}
