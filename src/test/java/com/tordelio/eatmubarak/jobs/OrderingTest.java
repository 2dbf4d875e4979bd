/*
 * Places orders end to end through the shared test host. openMenu logs in and searches a
 * restaurant, the dish helpers fill the cart, and openCartWithNewAddress saves and selects an
 * address. The tests then check cart totals, discounts, payment choice, delivery or pick-up
 * switches and the order screen. The helpers must run in that order, since each taps views that
 * the previous step leaves on screen. Prices and messages come from the test backend, so each
 * asserted total is worked from the dishes the test adds.
 */
package com.tordelio.eatmubarak.jobs;

import android.widget.TextView;

import com.google.gson.JsonParser;
import com.tordelio.eatmubarak.api.DishSubOptionDialog;
import com.tordelio.eatmubarak.host.AppTest;
import com.tordelio.eatmubarak.models.order.DishOptions;
import com.tordelio.eatmubarak.models.order.DishSubOptions;
import com.tordelio.eatmubarak.parsers.DishParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Menu, cart and placing an order, from the launcher through search to the restaurant's menu. */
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

    /** Opens the cart and adds the device's location as the first saved address, then picks it. */
    private void openCartWithNewAddress() {
        screen.tap("layout_cart").tap("btn_select_address").tap("icon_location")
                .type("editText_house_num", "12").type("editText_street", "Main Street").tap("btn_save");
        // The address just saved is the last row of the list, so its index is looked up rather
        // than fixed.
        screen.tap("parent_layout", screen.last("parent_layout"));
    }

    /** Beef Burger and Fries: subtotal 700, tax 13% 91, delivery 80 in the Clifton geofence, total 871. */
    private void cartOfBeefAndFries() {
        openMenu("Burger");
        // Menu rows 1 and 2 hold Beef Burger and Fries, the item names the cash order later lists.
        screen.tap("up", 1).tap("up", 2);
        openCartWithNewAddress();
    }

    private void choosePayment(int row) {
        // Row 0 is Cash on Delivery and row 1 leads to card number entry, as the tests that use
        // them show.
        screen.tap("layout_payment").press("text_method", row).tap("btn_confirm");
    }

    @Test
    public void menuDishWithOptionsAndQuantities() {
        openMenu("Burger");
        assertEquals("Burgers", screen.text("tab_text"));
        assertEquals("Fries", ((TextView) screen.find("item_name_txt", 2)).getText().toString());
        addZinger();
        screen.tap("up", 1);
        // The two Zingers plus one item from row 1 make the three items in the cart.
        assertEquals("3 items", screen.text("text_item_cart"));
        assertEquals("Rs. 1620.0", screen.text("text_amount"));
    }

    /** Extras that need three: a confirm with two is refused, and the next confirm sums each price once. */
    @Test
    public void subOptionsConfirmedAfterARefusalAreSummedOnce() {
        start();
        // Gson's parseString reads the single-quoted JSON leniently; a min and max of three make
        // any confirm with fewer than three picks invalid.
        DishOptions extras = new DishParser().parseOption(JsonParser.parseString("{'multiselect':'1','min_multi_select_count':'3','max_multi_select_count':'3','dishSubOptions':["
                + "{'name':'Cheese','price':'50','taxPrice':'50'},{'name':'Jalapenos','price':'30','taxPrice':'30'},{'name':'Olives','price':'20','taxPrice':'20'}]}").getAsJsonObject());
        List<DishSubOptions> confirmed = new ArrayList<>();
        DishSubOptionDialog dialog = new DishSubOptionDialog(screen.top(), extras);
        dialog.setListener((cancelled, id, options) -> confirmed.addAll(options));
        dialog.show2();
        screen.tap("parent_layout", 0).tap("parent_layout", 1).tap("btn_confirm");
        assertEquals("Please select at least 3 options.", ShadowToast.getTextOfLatestToast());
        screen.tap("parent_layout", 2).tap("btn_confirm");
        // Cheese 50, Jalapenos 30 and Olives 20 sum to 100.0 on the first delivered option; had
        // the refused confirm's two picks also been added, the sum would be 180.
        assertEquals("100.0", confirmed.get(0).getPrice());
    }

    @Test
    public void cartAddressTimeAndQuantities() {
        openMenu("Burger");
        addZinger();
        openCartWithNewAddress();
        assertEquals("12, Main Street, Karachi East, Karachi, Sindh", screen.text("text_address"));
        assertEquals("Drink: Lemonade\nExtras: Cheese", screen.text("text_detail"));
        assertEquals("80", screen.text("text_delivery_charge"));
        assertEquals("1345.60", screen.text("text_grand_total"));

        // Raising the quantity of the last cart row lifts the subtotal to 1680.00.
        screen.tap("up", screen.last("up"));
        assertEquals("1680.00", screen.text("text_sub_total"));

        Calendar tomorrow = Calendar.getInstance(Locale.US);
        tomorrow.add(Calendar.DATE, 1);
        screen.tap("layout_delivery_time")
                .pick(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DATE), 13, 0).tap("button1");
        assertEquals(new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.US).format(tomorrow.getTime()) + " at 13:00",
                screen.text("text_delivery_time"));

        screen.tap("layout_pickup");
        assertEquals("PICK-UP TIME", screen.text("text_delivery_heading"));
        assertEquals("This is a take-away order.", screen.text("text_address"));
        assertEquals("1898.40", screen.text("text_grand_total"));
        screen.tap("layout_delivery");
        assertEquals("12, Main Street, Karachi East, Karachi, Sindh", screen.text("text_address"));
        // The pick-up total of 1898.40 and the delivery total of 1978.40 differ by 80, the
        // delivery charge shown at the top of this test.
        assertEquals("1978.40", screen.text("text_grand_total"));
    }

    @Test
    public void cardBinDiscountThenPromoCode() {
        cartOfBeefAndFries();
        choosePayment(1);
        // 512345 is the six-digit card bin entered before submit; with it the MASTERCARD offer
        // applies, and 871 less the 105.0 discount gives 766.00.
        screen.tap("layout_place_order").type("text_number", "512345").tap("btn_submit");
        assertEquals("MASTERCARD offer applied.", ShadowToast.getTextOfLatestToast());
        assertEquals("105.0", screen.text("text_card_discount"));
        assertEquals("766.00", screen.text("text_grand_total"));

        screen.type("text_promo", "KHANA200").tap("btn_apply_promo");
        assertEquals("200", screen.text("text_discount"));
        // 671.00 is 871 less the 200 promo alone, so the card discount no longer counts once the
        // promo is applied; switching to pick-up and back keeps both the discount and the total.
        assertEquals("671.00", screen.text("text_grand_total"));
        screen.tap("layout_pickup").tap("layout_delivery");
        assertEquals("200.0", screen.text("text_discount"));
        assertEquals("671.00", screen.text("text_grand_total"));
    }

    @Test
    public void walletAndPointsPayTheOrder() {
        cartOfBeefAndFries();
        screen.toggle("switch_brownie");
        assertEquals("150.0", screen.text("text_brownie_points"));
        // 871 less 150 brownie points is 721.00; the wallet then covers those 721, leaving 0.00,
        // and the order is placed for Rs. 0.00.
        assertEquals("721.00", screen.text("text_grand_total"));
        screen.toggle("switch_wallet");
        assertEquals("721.0", screen.text("text_wallet_amount"));
        assertEquals("0.00", screen.text("text_grand_total"));

        screen.tap("layout_place_order").tap("button1");
        assertTrue(screen.text("text_order"), screen.text("text_order").endsWith("Rs. 0.00"));
    }

    @Test
    public void placeOrderWithCash() {
        cartOfBeefAndFries();
        choosePayment(0);
        assertEquals("Cash on Delivery", screen.text("text_payment"));
        assertEquals(List.of("Beef Burger", "Fries"), screen.shownAll("text_item_name"));
        screen.tap("layout_place_order").tap("button1");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your order has been sent to restaurant."));
        assertEquals("PENDING", screen.text("text_status"));
        assertTrue(screen.text("text_order"), screen.text("text_order").endsWith("Rs. 871.00"));
        screen.touch("rating_overall", 0, 0.9f);
        assertEquals("market://details?id=com.tordelio.eatmubarak", screen.unhandled().getDataString());
        screen.back().tap("btn_drawer").tap("layout_order").press("text_item", 0);
        assertEquals("12, Main Street, Karachi East, Karachi, Sindh", screen.shown("text_user_address"));
    }

    @Test
    public void rulesOfMenuAndCart() {
        // Checks the refusals in the order they arise: an empty cart, a dish whose required
        // options are unset, an empty promo, an unknown promo, a promo below its 500 minimum, and
        // checkout below the 300 minimum with only the row 2 dish in the cart.
        openMenu("Burger");
        screen.tap("layout_cart");
        assertEquals("Select an item.", ShadowToast.getTextOfLatestToast());
        screen.tap("up", 0).tap("btn_add");
        assertEquals("Select required options.", ShadowToast.getTextOfLatestToast());
        screen.tap("btn_cancel").tap("up", 2);
        openCartWithNewAddress();

        screen.tap("btn_apply_promo");
        assertEquals("Enter promo code.", ShadowToast.getTextOfLatestToast());
        screen.type("text_promo", "NOSUCHCODE").tap("btn_apply_promo");
        assertEquals("Invalid promo code.", screen.text("message"));
        screen.tap("button1").type("text_promo", "KHANA200").tap("btn_apply_promo");
        assertEquals("Minimum order amount to use this promo is Rs. 500.0", screen.text("message"));

        screen.tap("button1");
        choosePayment(0);
        screen.tap("layout_place_order");
        assertEquals("Minimum order amount is 300. Please add more items to continue to checkout.", screen.text("message"));
    }

    @Test
    public void takeAwayOnlyBranch() {
        openMenu("Biryani");
        // The restaurant found for Biryani takes only take-away and no wallet credit, so the cart
        // opens in pick-up mode at 395.50 for its first dish.
        screen.tap("up", 0).tap("layout_cart");
        assertEquals("PICK-UP TIME", screen.text("text_delivery_heading"));
        assertEquals("This is a take-away order.", screen.text("text_address"));
        assertEquals("This restaurant doesn't accept wallet credit.", screen.text("text_wallet"));
        assertEquals("395.50", screen.text("text_grand_total"));
    }
}
