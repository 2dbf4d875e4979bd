package com.tordelio.eatmubarak.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.internal.maps.zzz;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.internal.zzap;
import com.google.android.gms.maps.internal.zzc;
import com.google.android.gms.maps.internal.zze;
import com.google.android.gms.maps.internal.zzn;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

/**
 * Stands in for the maps module of Google Play services, which a Robolectric device lacks. play-services-maps loads its
 * creator from there (internal zzbz.zza): SupportMapFragment gets its delegate from it, and MapsInitializer the factory
 * that it hands CameraUpdateFactory. Here the creator is this stand-in, so the library's own SupportMapFragment,
 * getMapAsync, GoogleMap and CameraUpdateFactory run over it. Its map draws nothing: its view is a plain layout with
 * two empty views under the ids 1 and 2 of the map's own controls (2 is the my-location button, which a screen may
 * move). getMapAsync hands the map over on the main looper; the camera goes where moveCamera and animateCamera (only
 * CameraUpdateFactory.newLatLngZoom updates) send it, getCameraPosition reports it, and after each move the camera-idle
 * listener (and an animation's callback) is called. Markers keep their position, polylines their points; UI settings,
 * my-location and the other setters are taken and do nothing. What it doesn't offer throws. Registered in
 * robolectric.properties.
 */
@Implements(value = com.google.android.gms.maps.internal.zzbz.class, isInAndroidSdk = false)
public class ShadowMapsModule {

    private static final Object UNKNOWN = new Object();

    /** Answers a call on a stand-in by the method's name; UNKNOWN for a method it doesn't offer. */
    interface Answer {
        Object answer(String method, Object[] args) throws RemoteException;
    }

    interface Call {
        void run() throws RemoteException;
    }

    @Implementation
    protected static zze zza(Context context) {
        ICameraUpdateFactoryDelegate cameraUpdates = stub(ICameraUpdateFactoryDelegate.class, (name, args) -> name.equals("newLatLngZoom")
                ? ObjectWrapper.wrap(CameraPosition.fromLatLngZoom((LatLng) args[0], (Float) args[1])) : UNKNOWN);
        com.google.android.gms.internal.maps.zze bitmaps = stub(com.google.android.gms.internal.maps.zze.class, (name, args) -> UNKNOWN);
        return stub(zze.class, (name, args) -> {
            switch (name) {
                case "zzc": return fragment();
                case "zze": return cameraUpdates;
                case "zzf": return bitmaps;
                default: return UNKNOWN;
            }
        });
    }

    /** A map fragment's delegate: its view, and its map once asked for. */
    private static IMapFragmentDelegate fragment() {
        IGoogleMapDelegate map = stub(IGoogleMapDelegate.class, new MapDelegate());
        return stub(IMapFragmentDelegate.class, (name, args) -> {
            switch (name) {
                case "onCreateView":
                    Context context = ((LayoutInflater) ObjectWrapper.unwrap((IObjectWrapper) args[0])).getContext();
                    RelativeLayout view = new RelativeLayout(context);
                    for (int id = 1; id <= 2; id++) {
                        View control = new View(context);
                        control.setId(id);
                        view.addView(control);
                    }
                    return ObjectWrapper.wrap(view);
                case "getMapAsync":
                    later(() -> ((zzap) args[0]).zza(map));
                    return null;
                default:
                    return UNKNOWN;
            }
        });
    }

    /** The map: its camera, and the listener told when the camera comes to rest. */
    private static class MapDelegate implements Answer {
        private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 0);
        private zzn idle;
        private final IUiSettingsDelegate settings = stub(IUiSettingsDelegate.class, (name, args) -> UNKNOWN);

        @Override
        public Object answer(String method, Object[] args) {
            switch (method) {
                case "getCameraPosition":
                    return camera;
                case "moveCamera":
                case "animateCamera":
                case "animateCameraWithCallback":
                case "animateCameraWithDurationAndCallback":
                    camera = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                    zzc done = method.endsWith("Callback") ? (zzc) args[args.length - 1] : null;
                    later(() -> {
                        if (done != null) done.onFinish();
                        if (idle != null) idle.onCameraIdle();
                    });
                    return null;
                case "setOnCameraIdleListener":
                    idle = (zzn) args[0];
                    return null;
                case "getUiSettings":
                    return settings;
                case "addMarker":
                    LatLng[] position = {((MarkerOptions) args[0]).getPosition()};
                    return stub(zzt.class, (name, a) -> {
                        if (name.equals("setPosition")) position[0] = (LatLng) a[0];
                        return name.endsWith("Position") ? position[0] : UNKNOWN;
                    });
                case "addPolyline":
                    return stub(zzz.class, (name, a) -> name.equals("getPoints") ? ((PolylineOptions) args[0]).getPoints() : UNKNOWN);
                default:
                    return UNKNOWN;
            }
        }
    }

    /** Runs a call to the library on the main looper, after what runs now, as a map's answers come. */
    private static void later(Call call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                call.run();
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** A stand-in of a maps interface: the answer's methods; other void methods do nothing, the rest throw. */
    private static <T> T stub(Class<T> type, Answer answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName() + " stand-in";
            }
            Object result = answer.answer(method.getName(), args);
            if (result != UNKNOWN) return method.getReturnType() == void.class ? null : result;
            if (method.getReturnType() == void.class) return null;
            throw new UnsupportedOperationException(type.getName() + "." + method.getName() + " is not on the maps stand-in");
        }));
    }
}
