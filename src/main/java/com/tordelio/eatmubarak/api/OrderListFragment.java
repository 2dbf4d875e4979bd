/*
 * Loads the user's orders from the server and lists them; tapping a row opens a detail screen for
 * that order. onCreateView builds the list on the shared orders field, starts the fetch and shows
 * a blocking progress HUD. callBack dismisses the HUD and then swaps in the parsed orders, shows
 * the empty message, or toasts an error. The task code tells the replies apart: 16 carries an
 * order response and 0 a message string.
 */
package com.tordelio.eatmubarak.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.order.OrderData;
import com.tordelio.eatmubarak.models.order.OrderResponse;
import com.tordelio.eatmubarak.parsers.OrderParser;
import com.tordelio.eatmubarak.utilities.Utility;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;

/**
 * The user's orders, newest first. A row opens the order's details.
 */
public class OrderListFragment extends Fragment implements RemoteApiClient.ResponseCallback, OrderListAdapter.OnItemClickListener {

    public OrderListAdapter adapter;
    public KProgressHUD progressHud;
    public RemoteApiClient presenter;
    /**
     * onItemClick reads this list by position, so it must stay the list the adapter was last
     * given.
     */
    public ArrayList<OrderData> orders = new ArrayList<>();
    public LinearLayout errorLayout;
    public TextView errorText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_adapter, container, false);
        Utility.setTitleBar("My Orders", false);

        // Opaque light grey behind the order cards.
        rootView.findViewById(R.id.parent_layout).setBackgroundColor(0xffe9e9e9);
        errorLayout = rootView.findViewById(R.id.layout_error);
        errorText = rootView.findViewById(R.id.text_error);
        rootView.findViewById(R.id.text_error_detail).setVisibility(View.GONE);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new OrderListAdapter(getActivity(), orders);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);

        presenter = new RemoteApiClient();
        presenter.setListener(this);
        // The reply arrives through callBack. The HUD is not cancellable, so it stays up until
        // then.
        presenter.fetchOrders(0, 50);
        progressHud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Please wait").setCancellable(false).setAnimationSpeed(2).setDimAmount(0.5f);
        progressHud.show();
        return rootView;
    }

    @Override
    public void onItemClick(int position) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.addToBackStack("OrderListFragment");
        ft.add(R.id.frameLayout, OrderDetailFragment.fromOrderData(orders.get(position)));
        ft.commitAllowingStateLoss();
    }

    @Override
    public void callBack(int taskName, Object taskResult) {
        // A null activity means the fragment is no longer attached, so the reply is dropped
        // without touching any view.
        if (getActivity() == null)
            return;

        progressHud.dismiss();
        try {
            switch (taskName) {
                case 16:
                    OrderResponse orderResponse = (OrderResponse) taskResult;
                    // On any status other than "200" the orders stay as they were, and the adapter
                    // is still refreshed with them.
                    if (orderResponse.getResponse().getStatus().equalsIgnoreCase("200"))
                        orders = new OrderParser().parse(new Gson().toJsonTree(orderResponse.getResponse().getData()));
                    adapter.setOrders(orders);
                    // The error view is made visible only here, when the list comes back empty.
                    if (orders.size() == 0) {
                        errorLayout.setVisibility(View.VISIBLE);
                        errorText.setText("You haven't placed any order as yet.");
                    }
                    break;
                case 0:
                    Toast.makeText(getActivity(), (String) taskResult, Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Unable to process data.", Toast.LENGTH_SHORT).show();
        }
    }
}
