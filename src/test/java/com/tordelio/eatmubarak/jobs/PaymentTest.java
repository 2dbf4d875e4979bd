package com.tordelio.eatmubarak.jobs;

import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.tordelio.eatmubarak.host.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28-J31 paying for an order, J45 the saved cards. */
public class PaymentTest extends AppTest {

    /** J28: a new card on the hosted card page, through 3-D Secure; declined while the gateway is unpaid, then paid. */
    @Test
    public void payByNewCard() {
        placeOrder("Credit/Debit Card");
        String session = backend.cardSession("4111111111111111", "12", "30");
        pageSays("Session updated with data: " + session);
        passThreeDSecure();
        assertEquals("Sorry, some error occurred. Please check with your card issuer and try again.", ShadowToast.getTextOfLatestToast());

        screen.tap("layout_place_order").tap("btn_cancel").tap("button1");
        session = backend.cardSession("4111111111111111", "12", "30");
        backend.markPaid(session);
        pageSays("Session updated with data: " + session);
        passThreeDSecure();
        System.out.println(screen.print());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Your order has been"));
    }

    /** Logs in, saves an address, puts a burger in the cart, picks the payment method and places the order. */
    private void placeOrder(String method) {
        startLoggedIn();
        screen.tap("btn_drawer").slide().tap("layout_address").slide().tap("icon_location")
                .type("editText_house_num", "12").type("editText_street", "Street 1").tap("btn_save").back();
        screen.tap("btn_search").type("text_search", "Burger");
        screen.tapText("Burger Point").tap("up", 1).tap("layout_cart");
        screen.tap("layout_payment").tapText(method).tap("btn_confirm");
        screen.tap("layout_place_order");
        if (method.startsWith("Credit")) screen.tap("btn_cancel");
        screen.tap("button1");
    }

    /** The shown page logs a console message, as its script does. */
    private void pageSays(String message) {
        WebView web = (WebView) screen.find("webView", 0);
        shadowOf(web).getWebChromeClient().onConsoleMessage(new ConsoleMessage(message, "", 0, ConsoleMessage.MessageLevel.LOG));
        screen.settle();
    }

    /** The 3-D Secure page posts its form to the issuer's return page, which logs the result. */
    private void passThreeDSecure() {
        String html = shadowOf((WebView) screen.find("webView", 0)).getLastLoadDataWithBaseURL().data;
        Matcher form = Pattern.compile("action=\"([^\"]+)\".*name=\"PaRes\" value=\"([^\"]*)\".*name=\"MD\" value=\"([^\"]*)\"").matcher(html);
        assertTrue(html, form.find());
        String page = post(form.group(1), "PaRes=" + form.group(2) + "&MD=" + form.group(3));
        Matcher log = Pattern.compile("console\\.log\\('([^']*)'\\)").matcher(page);
        assertTrue(page, log.find());
        pageSays(log.group(1));
    }

    private static String post(String url, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
