package com.tordelio.eatmubarak.jobs;

import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.tordelio.eatmubarak.host.AppTest;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppTest {

    @Test
    public void explore() throws Exception {
        startLoggedIn();
        screen.tap("btn_drawer").drawFrames();
        screen.tap("layout_wallet").drawFrames();
        screen.tap("btn_top_up");
        screen.type("text_amount", 1, "500").tap("btn_next");
        screen.press("text_method", 0);
        System.out.println("XX4\n" + screen.print());
        screen.tap("btn_confirm");
        System.out.println("XX5\n" + screen.print());
        WebView web = (WebView) screen.find("webView", 0);
        System.out.println("XX url " + shadowOf(web).getLastLoadedUrl());
        String session = backend.cardSession("4111111111111111", "12", "30");
        backend.markPaid(session);
        shadowOf(web).getWebChromeClient().onConsoleMessage(new ConsoleMessage("Session updated with data: " + session, "", 1, ConsoleMessage.MessageLevel.LOG));
        screen.settle();
        System.out.println("XX6\n" + screen.print());
        web = (WebView) screen.find("webView", 0);
        acsPage(web);
        System.out.println("XX7\n" + screen.print());
    }

    /** Does what the issuer's 3-D Secure page does: posts its form to the return URL and logs what that page logs. */
    private void acsPage(WebView web) throws Exception {
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(html);
        action.find();
        StringBuilder form = new StringBuilder();
        Matcher input = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(html);
        while (input.find()) form.append(form.length() == 0 ? "" : "&").append(input.group(1)).append('=').append(URLEncoder.encode(input.group(2), "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(action.group(1)).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        String page = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher log = Pattern.compile("console\\.log\\('([^']*)'\\)").matcher(page);
        log.find();
        shadowOf(web).getWebChromeClient().onConsoleMessage(new ConsoleMessage(log.group(1), action.group(1), 1, ConsoleMessage.MessageLevel.LOG));
        screen.settle();
    }
}
