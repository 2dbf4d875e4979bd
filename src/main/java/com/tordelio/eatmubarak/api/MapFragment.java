/*
 * Shows a destination on a Google map with a marker, plus a road route from the position in
 * Global.LATITUDE and Global.LONGITUDE. The map and the route reply arrive asynchronously, in
 * either order. Both onMapReady and callBack call drawRoute, which draws only once map and route
 * are both set. addMap and readRoute are static so other fragments can reuse them.
 */
package com.tordelio.eatmubarak.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.route.TplRouteResponse;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.Utility;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Shows a restaurant on the map and the road route to it from the user's location.
 */
public class MapFragment extends Fragment implements OnMapReadyCallback, RemoteApiClient.ResponseCallback {

    public LatLng destination;
    public GoogleMap map;
    public List<LatLng> route;
    public TextView infoText;

    /**
     * onCreateView reads the "COORDINATE" argument, so the fragment must be created here.
     */
    public static MapFragment newInstance(LatLng coordinate) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putParcelable("COORDINATE", coordinate);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts a map into the layout's map frame; shared with TrackingFragment.
     */
    public static void addMap(Fragment host, OnMapReadyCallback callback) {
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        // commitAllowingStateLoss avoids an exception when the host's state is already saved; the
        // map replaces whatever sits in R.id.map.
        host.getChildFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commitAllowingStateLoss();
        mapFragment.getMapAsync(callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_map, container, false);
        Utility.setTitleBar("Directions", false);
        destination = getArguments().getParcelable("COORDINATE");
        infoText = rootView.findViewById(R.id.text_info);
        addMap(this, this);

        RemoteApiClient presenter = new RemoteApiClient();
        presenter.setListener(this);
        // Sends the start and the destination as one encoded polyline, together with the key from
        // resources.
        presenter.fetchTplRoute(PolyUtil.encode(Arrays.asList(new LatLng(Global.LATITUDE, Global.LONGITUDE), destination)), getString(R.string.tpl_key));
        return rootView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.addMarker(new MarkerOptions().position(destination));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(destination, 14.0f));
        drawRoute();
    }

    /**
     * Whichever of onMapReady and callBack runs second does the drawing, so the line is drawn
     * once. A null route from a failed reply draws nothing.
     */
    public final void drawRoute() {
        if (map != null && route != null)
            map.addPolyline(new PolylineOptions().addAll(route).width(8).color(0xFFE18645));
    }

    @Override
    public void callBack(int taskName, Object taskResult) {
        // Replies of other types, or replies that arrive after the fragment is detached, are
        // ignored.
        if (getActivity() == null || taskName != 68)
            return;

        // readRoute appends, so the text is cleared first.
        infoText.setText("");
        route = readRoute((TplRouteResponse) taskResult, infoText);
        drawRoute();
    }

    /**
     * The points of the reply's first path, with its length and time added to infoText; shared with
     * TrackingFragment. A null reply (any failure) gives null and a notice instead.
     */
    public static List<LatLng> readRoute(TplRouteResponse response, TextView infoText) {
        try {
            List<LatLng> points = PolyUtil.decode(response.getPaths().get(0).getPoints());
            // Locale.US keeps a dot as the decimal mark. A time of 754000 gives 12.57 minutes,
            // which rounds to 13.
            infoText.append(String.format(Locale.US, "%.1f km by road, about %d min",
                    response.getPaths().get(0).getDistance() / 1000, Math.round(response.getPaths().get(0).getTime() / 60000.0)));
            return points;
        } catch (Exception e) {
            infoText.append("Directions are not available at the moment.");
            return null;
        }
    }
}
