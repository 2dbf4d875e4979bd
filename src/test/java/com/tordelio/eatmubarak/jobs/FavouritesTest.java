/*
 * Tests of side-menu pages reached from a logged-in start: adding a restaurant to favourites and
 * removing it, the loyalty and terms pages shown in a WebView, and the rating dialog after an
 * order. Each page is checked twice, once by the URL the WebView last loaded and once by fetching
 * that URL from the test backend with fetch. ratingBar finds the stars inside a dialog's view tree
 * so that a touch can be sent to them.
 */
package com.tordelio.eatmubarak.jobs;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RatingBar;

import com.tordelio.eatmubarak.host.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites from the side menu, the loyalty page, the terms and conditions, rating the app. */
public class FavouritesTest extends AppTest {

    @Test
    public void aFavouriteIsListedAndRemoved() {
        startLoggedIn();
        // The first restaurant's info page bookmarks it once. A second tap is refused with its own
        // toast instead of adding a duplicate.
        screen.press("text_title", 0).tap("btn_info").tap("layout_bookmark");
        assertEquals("Added to your favourites.", ShadowToast.getTextOfLatestToast());
        screen.tap("layout_bookmark");
        assertEquals("This restaurant is already in your favourites.", ShadowToast.getTextOfLatestToast());
        screen.back().back();
        screen.tap("btn_drawer").tap("layout_check_ins");
        assertEquals("Biryani Corner", screen.text("text_name"));
        // text_action asks to remove the favourite, and button1, the dialog's positive button,
        // confirms it, which leaves the empty message.
        screen.tap("text_action").tap("button1");
        assertEquals("You haven't added any restaurant to your favourites as yet.", screen.text("text_empty"));
    }

    @Test
    public void loyaltyPageTermsAndRatingTheApp() throws IOException {
        startLoggedIn();
        screen.tap("btn_drawer").tap("layout_loyalty");
        // The loyalty page is the WebView placed as the first child of the activity's content
        // view.
        WebView page = (WebView) ((ViewGroup) screen.top().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(backend.baseUrl() + "brownie-points?up=OTIzMDAxMjM0NTY3", shadowOf(page).getLastLoadedUrl());
        // Fetching the same URL checks the page's content, here a row of points per restaurant.
        assertTrue(fetch(shadowOf(page).getLastLoadedUrl()).contains("<tr><td>Burger Point</td><td>150.00</td></tr>"));
        screen.back();

        screen.press("text_title", 0).tap("up", 0).tap("layout_cart");
        screen.pressText("TERMS & CONDITIONS");
        assertEquals(backend.baseUrl() + "terms-and-conditions", shadowOf((WebView) screen.find("pdwebView", 0)).getLastLoadedUrl());
        assertTrue(fetch(backend.baseUrl() + "terms-and-conditions").contains("<h1>Terms and conditions</h1>"));
        screen.back();

        // After the order is placed and confirmed with button1, the latest dialog is the one
        // holding the rating stars.
        screen.tap("layout_payment").press("text_method", 0).tap("btn_confirm").tap("btn_place_order").tap("button1");
        View stars = ratingBar(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The touch lands 2 px from the bar's right end and halfway down, so it aims at the last
        // star.
        float x = stars.getWidth() - 2f, y = stars.getHeight() / 2f;
        // A down event followed by an up event 50 ms later makes a complete touch that the
        // RatingBar acts on.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        screen.settle();
        // The rating leads to an intent for the app's store page, which nothing handles in the
        // test, and the dialog closes.
        assertEquals("market://details?id=com.tordelio.eatmubarak", screen.unhandled().getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Reads the whole response at url as UTF-8. The stream closes even when reading fails.
     */
    private static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Depth-first search of the view tree that returns the first RatingBar found, or null if there
     * is none.
     */
    private static View ratingBar(View v) {
        if (v instanceof RatingBar) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = ratingBar(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
