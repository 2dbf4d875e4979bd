package com.tordelio.eatmubarak.device;

import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the instance-ID token service of Google Play services (package com.google.android.gms), which a
 * Robolectric device lacks. firebase-iid asks it for an app instance's token: it checks that the package holds the
 * c2dm SEND permission, then broadcasts com.google.iid.TOKEN_REQUEST to it with the instance id (appid), sender, scope,
 * a request id (kid), the caller's PendingIntent (app) and a Messenger to answer on (google.messenger). The answer is a
 * c2dm REGISTRATION intent whose registration_id (unregistered, for a delete) is the request id followed by the token.
 * Each app instance, sender and scope gets its own random token, kept until deleted. Play services older than 12.0
 * are asked this way; newer ones over a bound Messenger service, which this stand-in does not offer.
 */
public class TokenService extends BroadcastReceiver {

    private static final String PACKAGE = "com.google.android.gms";
    private static final String REQUEST = "com.google.iid.TOKEN_REQUEST";

    private final Map<String, String> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Puts the service's package on the device and lets it take token requests. */
    public static void install(Application app) {
        PackageInfo gms = new PackageInfo();
        gms.packageName = PACKAGE;
        gms.versionCode = 11_000_000;  // before 12.0: firebase-iid asks by broadcast
        gms.requestedPermissions = new String[]{"com.google.android.c2dm.permission.SEND"};
        gms.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(app.getPackageManager()).installPackage(gms);
        ComponentName component = new ComponentName(PACKAGE, TokenService.class.getName());
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(component, new IntentFilter(REQUEST));
        app.registerReceiver(new TokenService(), new IntentFilter(REQUEST), Context.RECEIVER_EXPORTED);
    }

    @Override
    public void onReceive(Context context, Intent request) {
        PendingIntent app = request.getParcelableExtra("app");
        String instance = request.getStringExtra("appid");
        String key = app.getCreatorPackage() + "/" + instance + "/" + request.getStringExtra("sender") + "/" + request.getStringExtra("scope");
        String kid = request.getStringExtra("kid");
        Intent answer = new Intent("com.google.android.c2dm.intent.REGISTRATION");
        if (request.hasExtra("delete")) {
            tokens.remove(key);
            answer.putExtra("unregistered", kid + app.getCreatorPackage());
        } else {
            answer.putExtra("registration_id", kid + tokens.computeIfAbsent(key, k -> instance + ":" + newSecret()));
        }
        Message message = Message.obtain();
        message.obj = answer;
        try {
            ((Messenger) request.getParcelableExtra("google.messenger")).send(message);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    private String newSecret() {
        byte[] b = new byte[32];
        random.nextBytes(b);
        return Base64.encodeToString(b, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
