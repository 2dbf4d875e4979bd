/*
 * Binds a list of orders to rows. Each row shows the restaurant branch name, address and logo, a
 * short list of ordered items, the order time, the total price and a status label with its own
 * colours. The adapter keeps its own copy of the list, which the constructor fills and setOrders
 * replaces. A click on a row passes its position to the OnItemClickListener.
 */
package com.tordelio.eatmubarak.api;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.models.order.OrderData;
import com.tordelio.eatmubarak.models.order.OrderDetails;
import com.tordelio.eatmubarak.models.order.Orderlogs;
import com.tordelio.eatmubarak.utilities.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderViewHolder> {
    public ArrayList<OrderData> orders;
    public LayoutInflater inflater;
    public Activity activity;
    public LinkedHashMap<Integer, String> statusNames;
    public OrderListAdapter(Activity activity, ArrayList<OrderData> orders) {
        // The list is copied, so later changes to the caller's list do not reach the adapter until
        // setOrders is called; the order objects themselves are shared.
        this.orders = new ArrayList<>();
        this.statusNames = new LinkedHashMap<>();
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.orders.addAll(orders);
        initStatusNames();
    }

    /**
     * Status codes 0 to 4 map to the label shown when no special case applies; any other code has
     * no entry in the map.
     */
    public final void initStatusNames() {
        statusNames.put(0, "PENDING");
        statusNames.put(1, "CONFIRMED");
        statusNames.put(2, "ENROUTE");
        statusNames.put(3, "DELIVERED");
        statusNames.put(4, "CANCELLED");
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so a holder is only reused for the same
        // position; onCreateViewHolder ignores the type and inflates one layout for all.
        return position;
    }


    public class OrderViewHolder extends RecyclerView.ViewHolder {

        /**
         * UI Components.
         */
        public TextView titleView, statusView, addressView, itemsView, totalView, dateView;
        public RelativeLayout parentLayout;
        public ImageView restaurantImage;

        public OrderViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.text_title);
            statusView = (TextView) v.findViewById(R.id.text_status);
            addressView = (TextView) v.findViewById(R.id.text_address);
            itemsView = (TextView) v.findViewById(R.id.text_item);
            totalView = (TextView) v.findViewById(R.id.text_total);
            dateView = (TextView) v.findViewById(R.id.text_date);
            parentLayout = (RelativeLayout) v.findViewById(R.id.parent_layout);
            restaurantImage = (ImageView) v.findViewById(R.id.image_restaurant);

        }
    }

    @Override
    public void onBindViewHolder(final OrderViewHolder holder, final int position) {
        final OrderData order = orders.get(position);

        //On click event
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Reports the position captured when the row was bound, not the holder's
                    // current position.
                    itemClickListener.onItemClick(position);
                }
            }
        });

        CharSequence temp = "";
        for (OrderDetails od : order.getOrderDetails()) {
            // Only the text before the first "~" is kept, so "Burger~Large" is listed as "Burger".
            if (od.getDetails().contains("~")) {
                temp = TextUtils.concat(temp, od.getDetails().split("~")[0], ", ");
            } else {
                temp = TextUtils.concat(temp, od.getDetails(), ", ");
            }
        }

        try {
            // Drops the trailing ", ", so "Burger, Fries, " becomes "Burger, Fries". With no
            // details, substring(0, -2) throws and the view is cleared.
            holder.itemsView.setText(temp.toString().substring(0, temp.toString().length() - 2));                                    //Items
        } catch (Exception e) {
            e.printStackTrace();
            holder.itemsView.setText("");
        }

        //Setting up date and time format
        SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.US);
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd H:mm:ss", Locale.US);
        SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM, yyyy", Locale.US);
        try {
            //getting date
            Date myDate = input.parse(order.getOrdertime());
            // The parsed time is moved forward five hours before display, so 13:00 in the data
            // shows as 6:00 PM, and the date line can roll over to the next day as well.
            Calendar calendar = Calendar.getInstance(Locale.US);
            calendar.setTime(myDate);
            calendar.add(Calendar.HOUR, 5);
            holder.dateView.setText(dateFormat.format(calendar.getTime()) + "\n" + timeFormat.format(calendar.getTime()));                                    //Order Date

        } catch (ParseException e) {
            // On a parse failure the date view keeps whatever text it already had.
            e.printStackTrace();
        }

        //Highest status in the order logs
        int maxStatus = 0;
        // Logs hold status codes as strings and the highest one wins; an order with no logs stays
        // at 0 and shows PENDING.
        for (Orderlogs log : order.getOrderlogs()) {
            if (Integer.parseInt(log.getOrderStatus()) > maxStatus) {
                maxStatus = Integer.parseInt(log.getOrderStatus());
            }
        }
        // Status 3 uses the green background, 4 the red one, and any other status the default one,
        // each with its own text colour.
        if (maxStatus == 3) {
            holder.statusView.setBackgroundResource(R.drawable.bg_order_status_green);
            holder.statusView.setTextColor(0xFF1B9B53);
        } else if (maxStatus == 4) {
            holder.statusView.setBackgroundResource(R.drawable.bg_order_status_red);
            holder.statusView.setTextColor(0xFFCC001E);
        } else {
            holder.statusView.setBackgroundResource(R.drawable.bg_order_status);
            holder.statusView.setTextColor(0xFFE18645);
        }

        // Status 2 shows "PICK-UP" for delivery type "2", or else "CONFIRMED" when the branch
        // stage type is "1"; only when neither case applies is the map name used.
        if (order.getDeliveryType().equalsIgnoreCase("2") && maxStatus == 2)
            holder.statusView.setText("PICK-UP");                      //Status
        else if (order.getBranch_stage_type().equalsIgnoreCase("1") && maxStatus == 2)
            holder.statusView.setText("CONFIRMED");
        else
            holder.statusView.setText(statusNames.get(maxStatus)); //Status

        //Total label
        holder.totalView.setText(order.getTotalprice());

        // The address line joins house number, street, area and city with commas and ends with a
        // full stop.
        holder.titleView.setText(order.getRestaurantBranch().getName());                                    //Restaurant Name

        //Address
        holder.addressView.setText(TextUtils.concat(order.getRestaurantBranch().getHouseNum(), ", ", order.getRestaurantBranch().getStreet(), ", ", order.getRestaurantBranch().getArea(), ", ", order.getRestaurantBranch().getCity(), "."));
        //Setting Logo
        Utility.setLogoImage(activity, order, holder.restaurantImage);

    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.adapter_order_list, parent, false);
        OrderViewHolder sh = new OrderViewHolder(v);
        return sh;
    }

    /**
     * Replaces the contents of the same list and redraws every row.
     */
    public void setOrders(ArrayList<OrderData> orders) {
        this.orders.clear();
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    //Click Listeners
    public OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
