/*
 * Drives the logged-in app with screen taps against the test backend. It checks that support chat
 * opens from both the active order card and the order's own screen, each with its own heading. It
 * also checks that the call-centre and contact pages load URLs built from the backend's base URL.
 * Both tests first place one order through OrdersTest.order, so that an order card exists once
 * startLoggedIn has run.
 */
package com.tordelio.eatmubarak.jobs;

import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tordelio.eatmubarak.helper.finestwebview.FinestWebViewActivity;
import com.tordelio.eatmubarak.host.AppTest;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;

import zendesk.messaging.MessagingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Support chat from an order, and the call-centre and contact pages. */
public class SupportTest extends AppTest {

    /** The view the top activity shows as its content. */
    private android.view.View content() {
        // Child 0 of the content frame is the root view the activity set, which the tests cast to
        // TextView for the chat and to WebView for the pages.
        return ((ViewGroup) screen.top().findViewById(android.R.id.content)).getChildAt(0);
    }

    private String page() {
        // Reads the URL the shadow WebView last loaded, so the address is checked without
        // rendering the page.
        return shadowOf((WebView) content()).getLastLoadedUrl();
    }

    @Test
    public void chatOpensFromTheActiveOrderCardAndTheOrder() {
        OrdersTest.order(backend, "101", "201", "1002");
        startLoggedIn();
        screen.tap("btn_chat");
        assertTrue(screen.top() instanceof MessagingActivity);
        assertEquals("Tasty Bites Support\n\nNo agent is online.", ((TextView) content()).getText().toString());

        // Back returns to the list first, and the chat reached from the order screen shows a
        // different heading from the one the card's button opens.
        screen.back().tap("layout_order_card").tap("btn_chat", 1);
        assertEquals("Food App Support\n\nNo agent is online.", ((TextView) content()).getText().toString());
    }

    @Test
    public void callCentreAndContactPagesComeFromTheServer() throws Exception {
        String id = OrdersTest.order(backend, "101", "201", "1002");
        startLoggedIn();
        screen.tap("layout_order_card").tap("layout_call_center");
        assertTrue(screen.top() instanceof FinestWebViewActivity);
        // The user and the order id are each Base64-encoded with NO_WRAP, so no line break lands
        // inside the query string.
        String up = Base64.encodeToString(OrdersTest.USER.getBytes(), Base64.NO_WRAP), oi = Base64.encodeToString(id.getBytes(), Base64.NO_WRAP);
        assertEquals(backend.baseUrl() + "support?up=" + up + "&oi=" + oi, page());
        // Opens a real connection to the built URL, so a 200 shows the backend serves that page
        // and not only that the string matches.
        assertEquals(200, ((HttpURLConnection) new URL(page()).openConnection()).getResponseCode());

        // Two backs leave the web page and the order screen before the drawer's contact entry is
        // tapped; its URL carries no query.
        screen.back().back().tap("btn_drawer").tap("layout_contact");
        assertEquals(backend.baseUrl() + "support", page());
    }
}
