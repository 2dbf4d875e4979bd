/*
 * Keeps an app-wide clock in a shared Calendar that a Timer moves forward one second at a time.
 * setTimeFromString sets the clock from a time string, and getCurrentDate and getFormattedTime
 * read it back. Readers and the timer thread lock the same Calendar object. At startup it also
 * creates the Google Analytics tracker and the Mixpanel client and stores them in static fields;
 * synchronized lazy getters create them if they are still null.
 */
package com.tordelio.eatmubarak;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;
import com.tordelio.eatmubarak.utilities.Analytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.urbanairship.UAirship;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class MyApplication  extends Application {

    /**
     * Assigned in onCreate, so it is null until the application object has been created.
     */
    public static MyApplication instance;
    public static Tracker mTracker;
    public static boolean active;
    public static GoogleAnalytics analytics;
    public static MixpanelAPI mixpanel;
    public static Timer timer = new Timer();
    /**
     * Shared clock, written by the timer thread and by setTimeFromString and read by
     * getCurrentDate, each under a lock on this object.
     */
    public static Calendar calendar = Calendar.getInstance(Locale.US);

    public static Calendar getCalendar(){
        return calendar;
    }

    public static void activate(){
        active = true;
    }

    public static void deactivate(){
        active = false;
    }

    public static void flushMixpanel(){
        mixpanel.flush();
    }

    public static Date getCurrentDate(){
        Calendar cal = getCalendar();
        synchronized (cal) {
            return cal.getTime();
        }
    }

    public static MyApplication getInstance(){
        return instance;
    }

    public static String getFormattedTime(){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd H:mm:ss", Locale.US);
        Calendar c = Calendar.getInstance();
        // Reverses the offset added in setTimeFromString. With a raw offset of +5 hours, a stored
        // 17:00:00 is printed as 12:00:00, the time that was parsed.
        c.setTime(MyApplication.getCurrentDate());
        int offset = TimeZone.getDefault().getRawOffset();
        c.add(Calendar.MILLISECOND, -offset);
        String formattedDate = df.format(c.getTime());
        return formattedDate;
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Creates the tracker only when onCreate has not already done so; it uses the analytics
     * instance set there.
     */
    synchronized public Tracker getTracker() {
        if (mTracker == null) {
            mTracker = analytics.newTracker(R.xml.global_tracker);
            mTracker.enableAdvertisingIdCollection(true);

        }
        return mTracker;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }

    /**
     * When the client is null, creates it and registers the super properties, passing this
     * application to Analytics first.
     */
    synchronized public MixpanelAPI getMixpanel() {
        if (mixpanel == null) {
            mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");
            Analytics.setApplication(this);
            Analytics.registerMixPanelSuperProperties();
        }
        return mixpanel;

    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        analytics = GoogleAnalytics.getInstance(this);
        instance = this;
        mTracker = analytics.newTracker(R.xml.global_tracker);
        mTracker.enableAdvertisingIdCollection(true);
        // Fires with no delay and then every 1000 ms, so the clock keeps moving between calls to
        // setTimeFromString.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Calendar cal = getCalendar();
                synchronized (cal) {
                    cal.add(Calendar.SECOND,1);
                }
            }
        },0,1000);
        mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");
        UAirship.shared().getLocationManager().setLocationUpdatesEnabled(true);
        UAirship.shared().getLocationManager().setBackgroundLocationAllowed(true);
    }

    /**
     * Parses the string in the default time zone and shifts it forward by the raw offset. If
     * parsing fails, the stack trace is printed and the clock stays unchanged.
     */
    public static void setTimeFromString(String time){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd H:mm:ss", Locale.US);
        Date date;
        try {
            date = df.parse(time);
            int offset = TimeZone.getDefault().getRawOffset();
            synchronized (calendar) {
                calendar.setTime(date);
                calendar.add(Calendar.MILLISECOND, offset);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
