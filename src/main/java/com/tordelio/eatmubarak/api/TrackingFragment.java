/*
 * Polls the server for the rider's position through RemoteApiClient, starting as soon as the view
 * is made and repeating every 10 seconds until the view is destroyed. Each position moves the
 * rider marker and the camera. It also asks for a road route from the rider to the point in
 * Global.LATITUDE and Global.LONGITUDE, which is drawn as a polyline. The map and the location can
 * arrive in either order, so showRider draws only once both are present and is called again after
 * each one arrives.
 */
package com.tordelio.eatmubarak.api;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.order.OrderData;
import com.tordelio.eatmubarak.models.order.RiderLocationResponse;
import com.tordelio.eatmubarak.models.route.TplRouteResponse;
import com.tordelio.eatmubarak.utilities.Global;
import com.tordelio.eatmubarak.utilities.Utility;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Shows the rider of an order on the map, asking for the rider's location every 10 seconds while
 * the screen is open, and the road route from the rider to the delivery location.
 */
public class TrackingFragment extends Fragment implements OnMapReadyCallback, RemoteApiClient.ResponseCallback {

    public OrderData orderData;
    public GoogleMap map;
    public Marker riderMarker;
    public Polyline routeLine;
    public List<LatLng> route;
    public LatLng riderLocation;
    public TextView infoText;
    public RemoteApiClient presenter;
    public Handler handler = new Handler();
    /**
     * Fetches once and reschedules itself 10000 ms later. One post starts the whole chain, and one
     * removeCallbacks ends it.
     */
    public Runnable locationRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.fetchRiderLocation(orderData.getId(), orderData.getRestaurantBranch().getId());
            handler.postDelayed(this, 10000);
        }
    };

    public static TrackingFragment newInstance(OrderData orderData) {
        TrackingFragment fragment = new TrackingFragment();
        Bundle args = new Bundle();
        args.putSerializable("ORDER", orderData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_map, container, false);
        Utility.setTitleBar("Track Order", false);
        orderData = (OrderData) getArguments().getSerializable("ORDER");
        infoText = rootView.findViewById(R.id.text_info);
        MapFragment.addMap(this, this);

        presenter = new RemoteApiClient();
        presenter.setListener(this);
        // post is used rather than postDelayed, so the first request goes out at once instead of
        // after 10 seconds.
        handler.post(locationRunnable);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops the polling along with the view. Without this line, the runnable would go on
        // fetching every 10 seconds after the screen is left.
        handler.removeCallbacks(locationRunnable);
        super.onDestroyView();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        showRider();
    }

    public final void showRider() {
        if (map == null || riderLocation == null)
            return;
        if (riderMarker == null)
            riderMarker = map.addMarker(new MarkerOptions().position(riderLocation).title("Rider"));
        else
            riderMarker.setPosition(riderLocation);
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(riderLocation, 15.0f));
        // The old line is removed first, so each redraw leaves exactly one route on the map.
        if (routeLine != null)
            routeLine.remove();
        if (route != null)
            routeLine = map.addPolyline(new PolylineOptions().addAll(route).width(8).color(0xFFE18645));
    }

    @Override
    public void callBack(int taskName, Object taskResult) {
        // Results can arrive after the fragment is detached, and those results are dropped.
        if (getActivity() == null)
            return;

        try {
            if (taskName == 45) {
                RiderLocationResponse response = (RiderLocationResponse) taskResult;
                infoText.setText(response.getMessage());
                if (response.getData() != null) {
                    // The coordinates arrive as strings. A value that does not parse throws and
                    // lands in the catch below, which shows the fallback message.
                    riderLocation = new LatLng(Double.parseDouble(response.getData().getLat()), Double.parseDouble(response.getData().getLng()));
                    showRider();
                    // The rider point and the Global point, in that order, are encoded as one
                    // polyline string for the route request.
                    presenter.fetchTplRoute(PolyUtil.encode(Arrays.asList(riderLocation, new LatLng(Global.LATITUDE, Global.LONGITUDE))), getString(R.string.tpl_key));
                }
            } else if (taskName == 68) {
                // The newline is added before readRoute is given infoText, so whatever is written
                // there next starts below the rider message.
                infoText.append("\n");
                route = MapFragment.readRoute((TplRouteResponse) taskResult, infoText);
                showRider();
            } else if (taskName == 0) {
                infoText.setText((String) taskResult);
            }
        } catch (Exception e) {
            // Any failure in parsing, casting or drawing replaces the text with this message.
            // Polling continues regardless, since the runnable is not touched here.
            infoText.setText("Rider location is not available at the moment.");
        }
    }
}
