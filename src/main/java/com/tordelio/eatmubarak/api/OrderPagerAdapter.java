/*
 * Builds one card per order in a ViewPager, showing the branch name, the order's current status,
 * its number and total, and the logo. The status is the highest status code found in the order's
 * logs, used as an index into statusNames. Card taps go to the OrderRemovedListener, if one is
 * set, as open, chat or close events. Removal itself is left to the listener, which can then hand
 * a new list to setOrders.
 */
package com.tordelio.eatmubarak.api;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.order.OrderData;
import com.tordelio.eatmubarak.models.order.Orderlogs;
import com.tordelio.eatmubarak.utilities.Utility;

import java.util.ArrayList;

/**
 * One card per active order over the home screen: tapping the card opens the order, the chat
 * button opens support for it and the close button drops the card.
 */
public class OrderPagerAdapter extends PagerAdapter {

    public ArrayList<OrderData> orders = new ArrayList<>();
    /**
     * Indexed by status code, so codes run from 0 (PENDING) to 4 (CANCELLED).
     */
    public String[] statusNames = {"PENDING", "CONFIRMED", "ENROUTE", "DELIVERED", "CANCELLED"};
    public OrderRemovedListener listener;

    public OrderPagerAdapter(ArrayList<OrderData> orders) {
        this.orders.addAll(orders);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.adapter_order_pager, container, false);
        final OrderData order = orders.get(position);

        // Starting at 0 makes an order with no logs read as PENDING. Logs with codes "0", "1" and
        // "2" give 2, which is ENROUTE. Each code must parse as an int within the array's range.
        int maxStatus = 0;
        for (Orderlogs log : order.getOrderlogs()) {
            maxStatus = Math.max(maxStatus, Integer.parseInt(log.getOrderStatus()));
        }
        ((TextView) view.findViewById(R.id.text_title)).setText(order.getRestaurantBranch().getName());
        ((TextView) view.findViewById(R.id.text_status)).setText(statusNames[maxStatus]);
        ((TextView) view.findViewById(R.id.text_order)).setText(TextUtils.concat("Order #", order.getNumericOrderId(), "  Rs. ", order.getTotalprice()));
        Utility.setLogoImage(container.getContext(), order, (ImageView) view.findViewById(R.id.image_restaurant));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.openOrderFragment(order.getId());
            }
        });
        view.findViewById(R.id.btn_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.openSupportChat(order.getId());
            }
        });
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position was captured when the card was built. Because getItemPosition
                // forces every page to be rebuilt on a change, the captured positions are renewed
                // after each setOrders.
                if (listener != null)
                    listener.onOrderRemoved(position);
            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    /**
     * Pages are rebuilt on every change, since a removed order shifts the ones after it.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setOrders(ArrayList<OrderData> orders) {
        // The list is copied, so later changes to the caller's list do not reach the pager until
        // setOrders is called again.
        this.orders.clear();
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    public void setOrderRemovedListener(OrderRemovedListener listener) {
        this.listener = listener;
    }

    public interface OrderRemovedListener {
        void onOrderRemoved(int position);

        void openOrderFragment(String orderId);

        void openSupportChat(String orderId);
    }
}
