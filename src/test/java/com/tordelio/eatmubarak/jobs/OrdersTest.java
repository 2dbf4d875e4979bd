/*
 * Seeds orders straight into the test backend with the helpers below, moves them through numbered
 * states and lets backend time pass. It then logs in and checks the home order card, the order
 * history and the order detail screen. States are passed as numbers, and the screens show them in
 * these ways: 1 shows as CONFIRMED, 1 then 2 as ENROUTE, and 4 as CANCELLED, declined by the
 * restaurant.
 */
package com.tordelio.eatmubarak.jobs;


import com.tordelio.eatmubarak.host.AppTest;
import com.tordelio.eatmubarak.server.Backend;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The user's orders after placing them, as the restaurant's side moves them on. */
public class OrdersTest extends AppTest {

    static final String USER = "923001234567";

    /** Places a delivery order of two of each dish for the user, to a new address of theirs, as the cart's order_save does. */
    static String order(Backend backend, String restId, String branchId, String... dishIds) {
        // Each call adds a new address for the user and uses its returned id, so repeated orders
        // don't share an address.
        String address = backend.addAddress(USER, "{\"lat\":\"24.8700\",\"lng\":\"67.0500\",\"addressText\":\"House 1, Street 2, PECHS\"}");
        StringBuilder lines = new StringBuilder();
        // Joins one upload line per dish id, each with quantity 2, separated by commas with no
        // leading comma; no dish ids give an empty list.
        for (String dishId : dishIds) lines.append(lines.length() > 0 ? "," : "").append("{\"dishId\":\"").append(dishId).append("\",\"quantity\":\"2\"}");
        // The returned string is the order id that tests pass to moveOrder and compare with what
        // the screens show.
        return backend.placeOrder(USER, "{\"restId\":\"" + restId + "\",\"restaurantBranchId\":\"" + branchId + "\",\"delivery_type\":\"0\",\"userAddressId\":\""
                + address + "\",\"userAddressText\":\"House 1, Street 2, PECHS\",\"payment_type\":\"Cash\",\"orderDetailsUpload\":[" + lines + "]}");
    }

    private String order(String restId, String branchId, String... dishIds) {
        return order(backend, restId, branchId, dishIds);
    }

    private void openHistory() {
        screen.tap("btn_drawer").tap("layout_order");
    }

    @Test
    public void activeOrderCardOpensTheOrderWithItsStatus() {
        String id = order("101", "201", "1002");
        backend.moveOrder(id, 1);
        startLoggedIn();
        assertEquals("Burger Point", screen.shown("text_title"));
        assertEquals("CONFIRMED", screen.shown("text_status"));
        assertEquals("Order #" + id + "  Rs. 1210.00", screen.shown("text_order"));

        screen.tap("layout_order_card");
        assertEquals(id, screen.shown("text_order_num"));
        assertEquals("1210.00", screen.shown("text_grand_total"));
        assertTrue(screen.shown("text_status").startsWith("Your order has been confirmed. The restaurant will deliver your order by "));
        // Without backend time passing the order isn't due, so the Delivered button is absent; the
        // tests below call passTime(6 * 60) to make it appear.
        assertNull("no feedback before the order is due", screen.shown("btn_delivered"));
    }

    @Test
    public void cardsShowOnlyDeliveriesInProgressAndCloseAway() {
        // delivery_type 2 with no address makes a pick-up order; once confirmed it still gets no
        // card, and neither does the order moved to state 3, leaving only the pending one.
        String pickup = backend.placeOrder(USER, "{\"restId\":\"103\",\"restaurantBranchId\":\"204\",\"delivery_type\":\"2\",\"payment_type\":\"Cash\","
                + "\"orderDetailsUpload\":[{\"dishId\":\"3001\",\"quantity\":\"1\"}]}");
        backend.moveOrder(pickup, 1);
        String delivered = order("102", "203", "2001");
        backend.moveOrder(delivered, 3);
        String sent = order("101", "201", "1003");
        startLoggedIn();
        assertEquals("PENDING", screen.shown("text_status"));
        assertEquals("Order #" + sent + "  Rs. 532.00", screen.shown("text_order"));
        assertEquals(1, screen.shownAll("text_order").size());

        screen.tap("btn_close");
        // Closing the card removes the order pager from view.
        assertNull(screen.shown("pager_order"));
    }

    @Test
    public void historyListsOrdersNewestFirstAndOpensOne() {
        String first = order("101", "201", "1002");
        backend.moveOrder(first, 4);
        String second = order("102", "203", "2001", "2002");
        backend.moveOrder(second, 1);
        backend.moveOrder(second, 2);
        startLoggedIn();
        openHistory();
        assertEquals("My Orders", screen.text("main_title"));
        assertEquals(List.of("Chicken Karahi (half), Naan", "Beef Burger"), screen.shownAll("text_item"));
        // Rows run newest first; the first text_status match is left out so that the two history
        // rows are compared, second's ENROUTE then first's CANCELLED.
        assertEquals(List.of("ENROUTE", "CANCELLED"), screen.shownAll("text_status").subList(1, 3));

        // Row 1 is the older, declined order, and its detail gives the decline reason.
        screen.press("text_item", 1);
        assertEquals(first, screen.shown("text_order_num"));
        assertEquals("Sorry, the restaurant has declined your order.\nReason: Declined", screen.shown("text_status"));
        screen.back().press("text_item", 0);
        assertEquals(List.of("Chicken Karahi (half)", "Naan"), screen.shownAll("text_item_name"));
    }

    @Test
    public void withNoOrdersHistorySaysSoAndNoCardShows() {
        startLoggedIn();
        assertNull(screen.shown("pager_order"));
        openHistory();
        assertEquals("You haven't placed any order as yet.", screen.shown("text_error"));
    }

    @Test
    public void confirmingDeliveryMarksTheOrderDelivered() {
        String id = order("101", "201", "1002");
        backend.moveOrder(id, 1);
        // Moves the backend clock forward by 6 * 60 so the confirmed order is due and the
        // Delivered button shows.
        backend.passTime(6 * 60);
        startLoggedIn();
        screen.tap("layout_order_card").tap("btn_delivered");
        assertEquals("This order was delivered successfully. Hope you enjoyed your meal!", screen.shown("text_status"));
        assertNull(screen.shown("btn_delivered"));

        screen.back();
        openHistory();
        assertEquals("DELIVERED", screen.shown("text_status"));
    }

    @Test
    public void deliveryOfADeclinedOrderIsRefused() {
        String id = order("101", "201", "1002");
        backend.moveOrder(id, 1);
        backend.passTime(6 * 60);
        startLoggedIn();
        screen.tap("layout_order_card");
        // The order is declined after its screen has opened, so the button is still offered and
        // the server refuses it; the button keeps its Delivered label.
        backend.moveOrder(id, 4);
        screen.tap("btn_delivered");
        assertEquals("Some error occurred, please try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals("Delivered", screen.shown("btn_delivered"));
    }

    @Test
    public void disputeReasonsComeFromTheServerAndSomeMarkTheOrderDelivered() {
        String late = order("101", "201", "1002");
        backend.moveOrder(late, 1);
        String missing = order("101", "201", "1003");
        backend.moveOrder(missing, 1);
        backend.passTime(6 * 60);
        startLoggedIn();
        openHistory();
        // With the newest first, row 1 is the late order and row 0 the missing one.
        screen.press("text_item", 1).tap("btn_dispute");
        assertEquals(List.of("Order was delivered", "Order is late", "Items were missing"), screen.shownAll("text_reason"));
        screen.press("text_reason", 1);
        assertEquals("We have received your feedback. You will be contacted shortly by our team.\n\nYour feedback: Order is late", screen.shown("text_status"));

        screen.back();
        screen.press("text_item", 0).tap("btn_dispute").press("text_reason", 2).dismissDialog();
        assertEquals("We have received your feedback. You will be contacted shortly by our team.\n\nYour feedback: Items were missing", screen.shown("text_status"));

        screen.back().back();
        openHistory();
        List<String> statuses = screen.shownAll("text_status");
        // The last two rows are the missing order, now DELIVERED, then the late one, still
        // CONFIRMED: only the missing-items reason marked its order delivered.
        assertEquals(List.of("DELIVERED", "CONFIRMED"), statuses.subList(statuses.size() - 2, statuses.size()));
    }

    @Test
    public void trackingShowsWhereTheRiderIs() {
        String id = order("102", "203", "2001");
        backend.moveOrder(id, 1);
        backend.moveOrder(id, 2);
        startLoggedIn();
        screen.tap("layout_order_card");
        assertTrue(screen.shown("text_status").startsWith("Your order is on its way and should reach you by "));
        screen.tap("layout_tracking");
        assertEquals("Track Order", screen.text("main_title"));
        // The info line must name an assigned rider and give a road distance in km with a
        // whole-minute estimate.
        assertTrue(screen.text("text_info").matches("Rider assigned\\.\n[0-9.]+ km by road, about [0-9]+ min"));
    }

    @Test
    public void trackingIsOfferedOnlyOnceALiveTrackedRiderIsOnTheWay() {
        String confirmed = order("102", "203", "2001");
        backend.moveOrder(confirmed, 1);
        String ownRider = order("101", "201", "1002");
        backend.moveOrder(ownRider, 1);
        backend.moveOrder(ownRider, 2);
        startLoggedIn();
        openHistory();
        // Row 0 is the newest order, from restaurant 101, which is en route yet offers no
        // tracking; row 1, from 102, is only confirmed and offers none either, while the test
        // above tracked a 102 order that was en route.
        screen.press("text_item", 0);
        assertEquals(ownRider, screen.shown("text_order_num"));
        assertNull(screen.shown("layout_tracking"));
        screen.back();
        screen.press("text_item", 1);
        assertEquals(confirmed, screen.shown("text_order_num"));
        assertNull(screen.shown("layout_tracking"));
    }
}
