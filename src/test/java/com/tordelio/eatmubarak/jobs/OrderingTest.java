package com.tordelio.eatmubarak.jobs;

import com.tordelio.eatmubarak.host.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Menu, cart and placing an order (J23-J27), from the launcher through search to the restaurant's menu. */
public class OrderingTest extends AppTest {

    /** Logs in, searches the restaurant by name and opens its menu with "Order Now". */
    private void openMenu(String name) {
        startLoggedIn();
        screen.tap("btn_search").type("text_search", name).tap("layout_order");
    }

    /** Zinger Burger with Lemonade and Cheese, two of them. */
    private void addZinger() {
        screen.tap("up", 0).tap("parent_layout", 0).tap("parent_layout", 1).tap("btn_confirm")
                .tap("parent_layout", 1).tap("parent_layout", 0).tap("btn_confirm").tap("up", 0).tap("btn_add");
    }

    /** The last shown view with the id name: the screen added last lies on top. */
    private int last(String idName) {
        int n = 0;
        while (true) {
            try {
                screen.find(idName, n + 1);
                n++;
            } catch (IllegalArgumentException e) {
                return n;
            }
        }
    }

    /** Opens the cart and adds the device's location as the first saved address, then picks it. */
    private void openCartWithNewAddress() {
        screen.tap("layout_cart").tap("btn_select_address").tap("icon_location")
                .type("editText_house_num", "12").type("editText_street", "Main Street").tap("btn_save");
        screen.tap("parent_layout", last("parent_layout"));
    }

    @Test
    public void menuDishWithOptionsAndQuantities() {
        openMenu("Burger");
        assertEquals("Burgers", screen.text("tab_text"));
        addZinger();
        screen.tap("up", 1);
        assertEquals("3 items", screen.text("text_item_cart"));
        assertEquals("Rs. 720.0", screen.text("text_amount"));
    }

    @Test
    public void cartAddressTimeAndQuantities() {
        openMenu("Burger");
        addZinger();
        openCartWithNewAddress();
        System.out.println(screen.print());
    }

    @Test
    public void placeOrderWithCash() {
        openMenu("Burger");
        screen.tap("up", 1).tap("up", 2);
        openCartWithNewAddress();
        screen.tap("layout_payment");
        System.out.println(screen.print());
        screen.tapThrough("text_method", 0).tap("btn_confirm").tap("layout_place_order");
        System.out.println(screen.print());
        screen.tap("button1");
        System.out.println(ShadowToast.getTextOfLatestToast());
        System.out.println(screen.print());
    }
}
