package com.tordelio.eatmubarak.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.IGmsCallbacks;
import com.google.android.gms.common.internal.IGmsServiceBroker;
import com.google.android.gms.common.stats.ConnectionTracker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Stands in for the location service of Google Play services, which a Robolectric device lacks. A client of
 * LocationServices.API (a GoogleApiClient, the fused location provider, the settings client) binds to it through
 * play-services-basement's ConnectionTracker; here that binding connects, on the main looper, to a service broker that
 * hands the client the location service, so the client connects (onConnected). The service answers every call empty:
 * it has no fix to give (the device's fixes come from its GPS provider, through LocationManager), and it calls no
 * listener back. Other bindings go on to the device. Registered in robolectric.properties.
 */
@Implements(value = ConnectionTracker.class, isInAndroidSdk = false)
public class ShadowLocationService {

    private static final String PACKAGE = "com.google.android.gms";
    private static final String ACTION = "com.google.android.location.internal.GoogleLocationManagerService.START";
    private static final String SERVICE = "com.google.android.gms.location.internal.IGoogleLocationManagerService";

    @RealObject
    private ConnectionTracker real;

    @Implementation
    protected boolean zza(Context context, String client, Intent service, ServiceConnection connection, int flags) {
        if (!ACTION.equals(service.getAction())) {
            return reflector(Tracker.class, real).zza(context, client, service, connection, flags);
        }
        new Handler(Looper.getMainLooper()).post(() -> connection.onServiceConnected(new ComponentName(PACKAGE, ACTION), new Broker()));
        return true;
    }

    /** Hands each client that asks the location service: a binder under its name that answers no call. */
    private static class Broker extends IGmsServiceBroker.Stub {
        @Override
        public void getService(IGmsCallbacks callbacks, GetServiceRequest request) throws RemoteException {
            Binder location = new Binder();
            location.attachInterface(null, SERVICE);
            callbacks.onPostInitComplete(ConnectionResult.SUCCESS, location, null);
        }
    }

    @ForType(ConnectionTracker.class)
    interface Tracker {
        @Direct
        boolean zza(Context context, String client, Intent service, ServiceConnection connection, int flags);
    }
}
