package com.tordelio.eatmubarak.jobs;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tordelio.eatmubarak.R;
import com.tordelio.eatmubarak.activities.LoginActivity;
import com.tordelio.eatmubarak.activities.MainActivity;
import com.tordelio.eatmubarak.api.AddressSaveFragment;
import com.tordelio.eatmubarak.api.ChangePasswordFragment;
import com.tordelio.eatmubarak.api.CheckInListFragment;
import com.tordelio.eatmubarak.api.HomeFragment;
import com.tordelio.eatmubarak.api.OrderListFragment;
import com.tordelio.eatmubarak.api.PaymentFragment;
import com.tordelio.eatmubarak.api.ReviewListFragment;
import com.tordelio.eatmubarak.api.WalletFragment;
import com.tordelio.eatmubarak.helper.finestwebview.FinestWebViewActivity;
import com.tordelio.eatmubarak.host.AppTest;
import com.tordelio.eatmubarak.utilities.AlarmReciever;
import com.tordelio.eatmubarak.utilities.DeliveryAlert;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch and its routing, the main screen and its side menu, the update prompt, offers and notifications. */
public class LaunchTest extends AppTest {

    @Test
    public void launchLeadsToLoginAndLoggingInToHome() {
        start();
        assertTrue(screen.top() instanceof LoginActivity);
        login();
        assertTrue(screen.top() instanceof MainActivity);
        assertEquals("Fast Food", screen.text("tab_text"));
    }

    /** Once logged in, the next launch goes straight to the home screen, and a notification's order opens its detail. */
    @Test
    public void launchWhenLoggedInGoesHomeAndForwardsTheNotificationsOrder() {
        startLoggedIn();
        screen.relaunch(new Intent(Intent.ACTION_MAIN));
        assertTrue(screen.top() instanceof MainActivity);
        assertEquals("Fast Food", screen.text("tab_text"));

        Bundle bundle = new Bundle();
        bundle.putString("orderId", "1234");
        screen.relaunch(new Intent(Intent.ACTION_MAIN).putExtra("bundle", bundle));
        // The order detail asks the server for order 1234, which the user hasn't: it says so and gives way to home.
        assertTrue(screen.top() instanceof MainActivity);
        assertEquals("Some error occurred, please try again later.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof HomeFragment);
    }

    /** The side menu shows the user and the wallet the server holds, each entry opens its screen, back closes it. */
    @Test
    public void sideMenuShowsTheUserAndOpensEachScreen() {
        startLoggedIn();
        screen.tap("btn_drawer");
        assertEquals("Test User", screen.text("text_name"));
        assertEquals("+923001234567", screen.text("text_num"));
        assertEquals("Wallet: 1,000 points", screen.text("text_wallet"));
        // The picture the server holds, loaded in place of the placeholder.
        assertEquals("PicassoDrawable", ((ImageView) screen.find("profile_pic", 0)).getDrawable().getClass().getSimpleName());
        String[] entries = {"layout_wallet", "layout_order", "layout_check_ins", "layout_reviews", "layout_payment", "layout_password"};
        Class<?>[] screens = {WalletFragment.class, OrderListFragment.class, CheckInListFragment.class, ReviewListFragment.class,
                PaymentFragment.class, ChangePasswordFragment.class};
        for (int i = 0; i < entries.length; i++) {
            screen.tap("btn_drawer").tap(entries[i]);
            assertTrue(entries[i] + " " + shown() + "\n" + screen.print(), screens[i].isInstance(shown()));
            screen.back();
            assertTrue(entries[i], shown() instanceof HomeFragment);
        }
        for (String page : new String[] {"layout_loyalty", "layout_contact"}) {
            screen.tap("btn_drawer").tap(page);
            assertTrue(page, screen.top() instanceof FinestWebViewActivity);
            assertTrue(page, screen.top().getIntent().getExtras().toString().contains(backend.baseUrl()));
            screen.back();
            assertTrue(page, screen.top() instanceof MainActivity);
        }
        screen.tap("btn_drawer").back();
        assertFalse(((MainActivity) screen.top()).drawerLayout.isDrawerOpen(GravityCompat.START));
        // Without saved addresses the address list opens the form that adds one.
        screen.tap("btn_drawer").tap("layout_address");
        assertTrue(shown() instanceof AddressSaveFragment);
    }

    /** A server version above the app's 132 brings up the update prompt instead of the offers. */
    @Test
    public void newerVersionOnTheServerPromptsAnUpdate() {
        backend.setVersion("140", false);
        start();
        screen.type("text_email", "test@example.com").type("text_password", "secret").tap("btn_login").settle();
        String shown = screen.print();
        assertTrue(shown, shown.contains("Update available") && shown.contains("Not Now"));
        screen.tap("button2");
        shown = screen.print();
        assertFalse(shown, shown.contains("Update available"));
        assertTrue(screen.top() instanceof MainActivity);
    }

    /** A forced update: back from the store page, the app asks again. */
    @Test
    public void forcedUpdateAsksAgainAfterTheStore() {
        backend.setVersion("140", true);
        start();
        screen.type("text_email", "test@example.com").type("text_password", "secret").tap("btn_login").tap("button1");
        assertEquals("market://details?id=com.example.foodorder", screen.unhandled().getDataString());
        assertFalse(screen.print().contains("Update available"));
        String shown = screen.back().print();
        assertTrue(shown, shown.contains("Update available") && !shown.contains("Not Now"));
    }

    /** The splash offers show once in 12 h; an offer from a notification shows on the open main screen. */
    @Test
    public void offersShowOnceAndANotificationsOfferReachesTheOpenApp() {
        start();
        screen.type("text_email", "test@example.com").type("text_password", "secret").tap("btn_login").settle();
        Dialog offers = ShadowDialog.getLatestDialog();
        assertTrue(offers.isShowing());
        assertNotNull(offers.findViewById(R.id.pager));
        screen.dismissDialog();
        screen.relaunch(new Intent(Intent.ACTION_MAIN));
        assertTrue(screen.top() instanceof MainActivity);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest.isShowing() && latest.findViewById(R.id.pager) != null);

        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, AlarmReciever.class));
        screen.settle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertTrue(String.valueOf(n.extras.get(Notification.EXTRA_TITLE)).endsWith("Sign-up Offer!"));
        Intent opened = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        screen.newIntent(opened);
        String shown = screen.print();
        assertTrue(shown, shown.contains("Sign-up Offer!") && shown.contains("KHANA200"));
    }

    /** The delivery question shows on the open screen and asks again 15 s after a NO. */
    @Test
    public void deliveryQuestionAsksAgainAfterNo() {
        startLoggedIn();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, DeliveryAlert.class).putExtra("RestaurantName", "Burger Hub").putExtra("OrderId", 77));
        screen.settle();
        String shown = screen.print();
        assertTrue(shown, shown.contains("Has your order been delivered?") && shown.contains("# 77"));
        // On a device, a dialog on the receiver's own context has no window to show in.
        assertTrue(((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext() instanceof MainActivity);
        long before = System.currentTimeMillis();
        screen.pressText("NO", 0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertTrue(alarm.triggerAtTime >= before + 14000);
        Intent again = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(DeliveryAlert.class.getName(), again.getComponent().getClassName());
        assertEquals(77, again.getIntExtra("OrderId", 0));
    }

    private Fragment shown() {
        return ((FragmentActivity) screen.top()).getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }
}
