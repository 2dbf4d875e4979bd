/*
 * When an alarm broadcast fires, shows a dialog asking whether an order has arrived, and re-arms
 * the same alarm if the answer is no. The restaurant name and order id travel as intent extras.
 * The NO button builds a fresh intent with the same extras aimed back at this receiver, so the
 * question repeats every 15 seconds until the user taps YES.
 */
package com.tordelio.eatmubarak.utilities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.activities.MainActivity;

import java.util.Calendar;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

public class DeliveryAlert extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String restName = intent.getStringExtra("RestaurantName");
        // A missing OrderId extra reads as 0, and that value is also used as the retry alarm's
        // request code.
        final int orderId     = intent.getIntExtra("OrderId", 0);

        // A dialog needs an activity's window: the receiver's own context has none.
        final PrettyDialog prettyDialog = new PrettyDialog(MainActivity.currentActivity != null ? MainActivity.currentActivity : context);
        prettyDialog.setTitle("Has your order been delivered?");
        prettyDialog.setMessage("Please confirm if your order from "+restName+" with order # "+String.valueOf(orderId)+" has been delivered as yet or not?");
        prettyDialog.setIcon(R.drawable.pdlg_icon_info, R.color.pdlg_color_green, null);

        prettyDialog.addButton("YES", R.color.pdlg_color_white, R.color.pdlg_color_green,
                new PrettyDialogCallback() {
                    @Override
                    public void onClick() {
                        prettyDialog.dismiss();
                    }
                });

        prettyDialog.addButton("NO", R.color.pdlg_color_white, R.color.pdlg_color_red,
                new PrettyDialogCallback() {
                    @Override
                    public void onClick() {
                        prettyDialog.dismiss();

                        Calendar calendar = Calendar.getInstance();
                        // The retry fires 15 seconds after NO is tapped, measured in wall-clock
                        // time, and wakes the device if it is asleep.
                        calendar.add(Calendar.SECOND, 15);

                        Intent alarmIntent = new Intent(context, DeliveryAlert.class);
                        alarmIntent.putExtra("RestaurantName", restName);
                        alarmIntent.putExtra("OrderId", orderId);
                        // The order id is the request code, and FLAG_CANCEL_CURRENT first drops
                        // any pending intent for the same order. Each order therefore keeps at
                        // most one retry alarm, while different orders get separate ones.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, orderId, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

                    }
                });
        // Back presses and outside taps cannot close the dialog, so only the two buttons end it.
        prettyDialog.setCancelable(false);
        prettyDialog.show();
    }
}
