/*
 * Builds and posts a high-priority offer notification each time its broadcast arrives. It picks
 * the activity a tap opens from the app's active state and packs the title and message into a
 * Bundle under the "offer" extra. That intent is wrapped in a one-shot PendingIntent. On Android
 * 8.0 and later it creates the notification channel before posting, since notifications without a
 * channel are not shown there.
 */
package com.tordelio.eatmubarak.utilities;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;

import com.tordelio.eatmubarak.MyApplication;
import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.activities.MainActivity;
import com.tordelio.eatmubarak.activities.SplashActivity;

import java.util.Calendar;

/*
    Receives the scheduled alarm and posts the sign-up offer notification
 */
public class AlarmReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The millisecond clock cast to int keeps only its low 32 bits and may be negative. It
        // serves as both the PendingIntent request code and the notification id, so alarms fired
        // at different moments post separate notifications instead of replacing one another.
        int num = (int) Calendar.getInstance().getTimeInMillis();

        String firstLineMessage = "Here’s a Rs. 200 discount code for your first order! Just enter promo code KHANA200 at checkout!";
        String secondLineMessage = firstLineMessage + "\n\nHappy Eating " + new String(Character.toChars(0x1F642));

        Intent intentOpen;
        // When MyApplication reports the app as active, the tap goes straight to MainActivity;
        // otherwise it starts from SplashActivity.
        if (MyApplication.isActive()) {
            intentOpen = new Intent(context, MainActivity.class);
        } else {
            intentOpen = new Intent(context, SplashActivity.class);
        }

        Bundle arguments = new Bundle();
        arguments.putString("title", "Eat Mubarak Sign-up Offer!");
        arguments.putString("body", secondLineMessage);

        // The title and body travel together as one nested Bundle, which the opened activity reads
        // back with getBundleExtra("offer") rather than as separate string extras.
        intentOpen.putExtra("offer", arguments);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, num, intentOpen,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(R.drawable.icon_notification);
        notificationBuilder.setContentText(secondLineMessage);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(secondLineMessage);
        notificationBuilder.setStyle(bigTextStyle);
        notificationBuilder.setTicker(secondLineMessage);
        notificationBuilder.setColor(0xffcc001e);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setContentTitle("Eat Mubarak Sign-up Offer!");
        // PRIORITY_MAX and the vibrate default shape the alert only before Android 8.0; from then
        // on the channel's IMPORTANCE_HIGH decides how it is shown.
        notificationBuilder.setPriority(Notification.PRIORITY_MAX);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = context.getString(R.string.default_notification_channel_id);
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Eat Mubarak", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }
        notificationManager.notify(num, notificationBuilder.build());
    }
}
