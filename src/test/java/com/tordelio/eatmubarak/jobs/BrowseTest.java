/*
 * Tests of browsing from the logged-in home screen: the category tabs and pager, a category's
 * restaurant grid with its More row, the deals list down to a chain's outlet, and search with its
 * history. Views are found by id name through the screen helper. Each test either reads one view's
 * text or searches screen.print(), a dump whose lines hold an id, the view class and the quoted
 * text.
 */
package com.tordelio.eatmubarak.jobs;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tordelio.eatmubarak.host.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home screen's category tabs and their restaurants, a category's full list, outlets, and search. */
public class BrowseTest extends AppTest {

    @Test
    public void categoryTabsTurnToTheirCategory() {
        startLoggedIn();
        assertEquals("Fast Food", screen.text("tab_text"));
        assertEquals("Burgers, pizza and wraps", screen.text("text_head"));
        // Deals is the third tab, so the pager's zero-based current item becomes 2.
        screen.pressText("Deals");
        assertEquals(2, ((ViewPager) screen.find("pager", 0)).getCurrentItem());
        // The expected line includes the id and class, so only a text_head view holding that text
        // matches.
        assertTrue(screen.print().contains("text_head [AppCompatTextView] \"Restaurants with running promotions\""));
    }

    @Test
    public void categoryGridShowsItsRestaurantsAndOpensThem() {
        startLoggedIn();
        assertEquals("Biryani Corner", screen.text("text_title"));
        // Index 1 picks the second text_address view, whose text begins with that restaurant's
        // outlet count, here 2.
        assertTrue(((TextView) screen.find("text_address", 1)).getText().toString().startsWith("2 OUTLETS IN "));
        screen.pressText("Biryani Corner");
        assertEquals("Chicken Biryani", screen.text("item_name_txt"));
    }

    @Test
    public void categoryGridShowsNineThenMoreShowsTheRest() {
        startLoggedIn();
        screen.pressText("Desi");
        String grid = screen.print();
        // The first Desi grid holds Sajji Spot but not Seekh Kabab House, which shows only after
        // layout_more is tapped.
        assertTrue(grid.contains("\"Sajji Spot\""));
        assertFalse(grid.contains("\"Seekh Kabab House\""));
        screen.tap("layout_more");
        assertTrue(screen.print().contains("text_title [AppCompatTextView] \"Seekh Kabab House\""));
    }

    @Test
    public void dealsListLeadsToAnOutletOfAChain() {
        startLoggedIn();
        screen.pressText("Deals");
        assertEquals("10% OFF", screen.shown("text_percent"));
        screen.tap("card_amazing");
        assertEquals("Amazing Delivery Deals!", screen.shown("main_title"));
        assertEquals("Weekday 10% off 10% off on all burgers", screen.shown("text_promotion"));
        // text_outlet lists the chain's outlets, and picking Clifton opens that outlet's menu.
        screen.tap("text_outlet");
        assertEquals("Gulshan-e-Iqbal", screen.text("text_name"));
        screen.pressText("Clifton");
        assertEquals("Zinger Burger", screen.text("item_name_txt"));
    }

    @Test
    public void searchFindsByNameAndKeepsHistory() {
        startLoggedIn();
        screen.tap("btn_search").type("text_search", "burger");
        assertEquals("Burger Point", screen.shown("text_title"));
        screen.pressText("Burger Point");
        assertEquals("Zinger Burger", screen.text("item_name_txt"));
        // Back returns to search, and clearing the query shows the recent searches, where the
        // Burger Point just opened now appears.
        screen.back().type("text_search", "");
        assertEquals("Recent searches", screen.shown("text_recent"));
        // Picking a recent search puts its text back in the search field and lists the restaurant
        // with its cuisines.
        screen.pressText("Burger Point");
        assertEquals("Burger Point", screen.shown("text_search"));
        assertEquals("Fast Food, Burgers", screen.shown("text_cuisine"));
        // The next search's first row is bound on the same view: Burger Point's points and outlets go.
        screen.type("text_search", "karahi");
        assertEquals("Karahi House", screen.shown("text_title"));
        assertNull(screen.shown("text_brownie"));
        assertNull(screen.shown("text_outlet"));
    }

    @Test
    public void searchWithoutMatchSaysSo() {
        startLoggedIn();
        screen.tap("btn_search").type("text_search", "zzz");
        // A query with no match makes the error layout visible with its message.
        assertEquals(View.VISIBLE, screen.find("layout_error", 0).getVisibility());
        assertEquals("No restaurants found.", screen.shown("text_detail"));
    }
}
