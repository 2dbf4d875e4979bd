package com.tordelio.eatmubarak.jobs;

import com.tordelio.eatmubarak.host.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Paying for an order, the saved cards. */
public class PaymentTest extends AppTest {

    /** A new card on the hosted card page, through 3-D Secure; declined while the gateway is unpaid, then paid. */
    @Test
    public void payByNewCard() throws Exception {
        placeOrder("Credit/Debit Card");
        screen.card("4111111111111111", "12", "30").threeDSecure();
        assertEquals("Sorry, some error occurred. Please check with your card issuer and try again.", ShadowToast.getTextOfLatestToast());

        screen.tap("layout_place_order").tap("btn_cancel").tap("button1");
        String session = backend.cardSession("4111111111111111", "12", "30");
        backend.markPaid(session);
        screen.pageLogs("Session updated with data: " + session);
        screen.threeDSecure();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Your order has been"));
    }

    /**
     * Saving the card: a paid new card with "save card" ticked is listed under Payment Methods; paying with it
     * again goes through 3-D Secure and is declined while the gateway is unpaid; deleting it empties the list.
     */
    @Test
    public void savedCardIsListedPaidWithAndDeleted() throws Exception {
        placeOrder("Credit/Debit Card", true);
        backend.markPaid("EM" + orderId());
        String session = backend.cardSession("4111111111111111", "12", "30");
        screen.pageLogs("Session updated with data: " + session);
        screen.threeDSecure().pressText("Not Now");

        screen.tap("btn_drawer").tap("layout_payment");
        assertEquals("411111xxxxxx1111", screen.text("text_card"));

        screen.back();
        screen.tap("btn_search").type("text_search", "Burger");
        screen.tap("layout_order").tap("up", 1).tap("layout_cart");
        screen.tap("layout_payment").pressText("Credit/Debit Card").pressText("411111xxxxxx1111");
        screen.tap("layout_place_order").tap("button1");
        screen.threeDSecure();
        assertEquals("Sorry, some error occurred. Please check with your card issuer and try again.", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 6 && !shows("btn_drawer"); i++) {
            if (shows("button1")) screen.tap("button1");
            else screen.back();
        }
        screen.tap("btn_drawer").tap("layout_payment").tap("btn_delete").tap("button1");
        assertEquals("You haven't saved any card as yet.", screen.text("text_empty"));
    }

    /**
     * JazzCash through its SOAP status call. The wallet number is checked first; the unpaid wallet declines and the
     * order is rejected; a paid one confirms the order.
     */
    @Test
    public void payByJazzCash() {
        placeOrder("JazzCash");
        screen.tap("btn_submit");
        assertEquals("Field cannot be left empty.", ShadowToast.getTextOfLatestToast());
        screen.type("text_email_add", "0300123").tap("btn_submit");
        assertEquals("Please enter correct mobile number.", ShadowToast.getTextOfLatestToast());
        screen.type("text_email_add", "03001234567").tap("btn_submit");
        assertEquals("Some error occurred in jazz cash payment process.", ShadowToast.getTextOfLatestToast());

        screen.tap("layout_place_order").tap("button1");
        backend.markPaid("03001234567");
        screen.type("text_email_add", "03001234567").tap("btn_submit");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Your order has been"));
    }

    /** EasyPaisa; the transaction stays pending (order rejected) until the gateway has it paid. */
    @Test
    public void payByEasyPaisa() {
        placeOrder("EasyPaisa");
        screen.type("text_email_add", "03001234567").tap("btn_submit");
        assertEquals("Some error occurred in easypaisa payment process.", ShadowToast.getTextOfLatestToast());

        screen.tap("layout_place_order").tap("button1");
        backend.markPaid(orderId());
        screen.type("text_email_add", "03001234567").tap("btn_submit");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Your order has been"));
    }

    /** SimSim with the one-time code it sends; a short code is refused, an unpaid wallet declines, a paid one confirms. */
    @Test
    public void payBySimSim() {
        placeOrder("Sim Sim");
        screen.type("text_email_add", "03001234567").tap("btn_submit");
        screen.type("text_email_add", "123").tap("btn_submit");
        assertEquals("Please enter complete OTP.", ShadowToast.getTextOfLatestToast());
        screen.type("text_email_add", backend.sentCode("simsim:923001234567")).tap("btn_submit");
        assertEquals("The payment was declined: insufficient balance.", ShadowToast.getTextOfLatestToast());

        screen.tap("layout_place_order").tap("button1");
        backend.markPaid("923001234567");
        screen.type("text_email_add", "03001234567").tap("btn_submit");
        screen.type("text_email_add", backend.sentCode("simsim:923001234567")).tap("btn_submit");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Your order has been"));
    }

    private boolean shows(String idName) {
        try {
            screen.find(idName, 0);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The id of the order the cart has placed, as the server answered it. */
    private String orderId() {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) screen.top()).getSupportFragmentManager().getFragments())
            if (f instanceof com.tordelio.eatmubarak.api.CartFragment) return ((com.tordelio.eatmubarak.api.CartFragment) f).orderId;
        throw new IllegalStateException("no cart");
    }

    /** Logs in, saves an address, puts a burger in the cart, picks the payment method and places the order. */
    private void placeOrder(String method) {
        placeOrder(method, false);
    }

    private void placeOrder(String method, boolean saveCard) {
        startLoggedIn();
        screen.tap("btn_drawer").tap("layout_address").tap("icon_location")
                .type("editText_house_num", "12").type("editText_street", "Street 1").tap("btn_save").back();
        screen.tap("btn_search").type("text_search", "Burger");
        screen.tap("layout_order").tap("up", 1).tap("layout_cart");
        screen.tap("layout_payment").pressText(method).tap("btn_confirm");
        if (saveCard) screen.tap("layout_card_save");
        screen.tap("layout_place_order");
        if (method.startsWith("Credit")) screen.tap("btn_cancel");
        screen.tap("button1");
    }
}
