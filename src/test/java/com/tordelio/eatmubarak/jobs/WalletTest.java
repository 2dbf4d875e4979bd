/*
 * Drives the wallet screens end to end against the test backend and reads the balance from
 * text_amount before and after each action. It covers a card top-up through the gateway page and
 * 3-D Secure, the amount limits and a declined card, a SimSim top-up confirmed with a sent code,
 * and sharing points with a contact. The expected balances assume the logged-in user starts at
 * 1000, so each one is that start plus or minus the amount moved. The helpers at the end wrap the
 * drawer navigation and the first steps of a card top-up.
 */
package com.tordelio.eatmubarak.jobs;

import com.tordelio.eatmubarak.host.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The wallet balance and its top-up, sharing wallet points with a contact. */
public class WalletTest extends AppTest {

    /**
     * In the second test the card session is never marked paid, and 3-D Secure then ends with this
     * toast.
     */
    private static final String DECLINED = "Sorry, some error occurred. Please check with your card issuer and try again.";

    @Test
    public void cardTopUpPassesThreeDSecureAndAddsToTheBalance() throws Exception {
        startLoggedIn();
        openWallet();
        assertEquals("1000", screen.text("text_amount"));
        cardPage("500");
        String session = backend.cardSession("4111111111111111", "12", "30");
        // The backend marks this card session paid before 3-D Secure runs, which is what lets the
        // top-up succeed here.
        backend.markPaid(session);
        // The gateway page must have logged the update of this very session before the 3-D Secure
        // step.
        screen.pageLogs("Session updated with data: " + session);
        screen.threeDSecure();
        assertEquals("Top-Up Successful", screen.text("alertTitle"));
        assertEquals("500 points have been successfully added in your wallet.", screen.text("message"));
        screen.tap("button1");
        openWallet();
        // 1000 plus the 500 top-up gives 1500.
        assertEquals("1500", screen.text("text_amount"));
    }

    @Test
    public void topUpAmountRulesAndADeclinedCard() throws Exception {
        startLoggedIn();
        openWallet();
        screen.tap("btn_top_up").tap("btn_next");
        assertEquals("Please enter amount to top up", ShadowToast.getTextOfLatestToast());
        screen.type("text_amount", 1, "0").tap("btn_next");
        // Zero is rejected with its own message, separate from an empty field, and 5001 is one
        // over the 5,000 cap.
        assertEquals("Enter valid amount.", ShadowToast.getTextOfLatestToast());
        screen.type("text_amount", 1, "5001").tap("btn_next");
        assertEquals("Sorry, maximum top-up limit is 5,000. Please enter a value under the limit.", ShadowToast.getTextOfLatestToast());
        // Back leaves the amount screen, so cardPage can start again from the wallet.
        screen.back();

        cardPage("500");
        // A short card number already fails at the session update, before any 3-D Secure step.
        screen.card("1234", "12", "30");
        assertEquals("Session update failed: Please check the card details.", ShadowToast.getTextOfLatestToast());
        // The card details are valid this time, but the session is not marked paid, so the payment
        // ends declined.
        screen.card("4111111111111111", "12", "30").threeDSecure();
        assertEquals(DECLINED, ShadowToast.getTextOfLatestToast());
        screen.back().back();
        openWallet();
        // The declined top-up leaves the balance at 1000.
        assertEquals("1000", screen.text("text_amount"));
    }

    @Test
    public void simSimTopUpAddsToTheBalance() {
        startLoggedIn();
        openWallet();
        screen.tap("btn_top_up").type("text_amount", 1, "200").tap("btn_next");
        // Index 3 of text_method picks the method this test names SimSim, while cardPage uses
        // index 0 for the card.
        screen.press("text_method", 3).tap("btn_confirm");
        // The number typed below, 03001234567, is keyed at the backend as 923001234567, with the
        // leading 0 replaced by 92; both the paid mark and the sent code use that key.
        backend.markPaid("923001234567");
        screen.type("text_email_add", "03001234567").tap("btn_submit");
        // The second submit sends the code the backend recorded for this number, read back from
        // the backend itself.
        screen.type("text_email_add", backend.sentCode("simsim:923001234567")).tap("btn_submit");
        assertEquals("200 points have been successfully added in your wallet.", screen.text("message"));
        screen.tap("button1");
        openWallet();
        assertEquals("1200", screen.text("text_amount"));
    }

    @Test
    public void pointsSharedWithAContactShowOnBothSides() {
        startLoggedIn();
        openWallet();
        pickContact("0300 7654321");
        assertEquals("Second User", screen.text("text_username"));
        screen.type("text_amount", 1, "300").tap("btn_next");
        assertEquals("Are you sure you want to top-up 300 points in Second User's wallet?", screen.text("message"));
        screen.tap("button1");
        assertEquals("300 points have been successfully added in Second User's wallet.", screen.text("message"));
        screen.tap("button1");
        openWallet();
        // 1000 minus the 300 shared gives 700.
        assertEquals("700", screen.text("text_amount"));

        // Logs out and logs in as the contact's account to check the receiving side.
        screen.back().tap("btn_drawer").settle().tap("layout_logout").settle();
        screen.type("text_email", "second@example.com").type("text_password", "secret").tap("btn_login").settle();
        openWallet();
        // The receiver shows exactly 300, so the test expects that account to hold nothing before
        // the share.
        assertEquals("300", screen.text("text_amount"));
    }

    @Test
    public void sharingChecksTheNumberAndTheBalance() {
        startLoggedIn();
        openWallet();
        // Each rejected pick shows an alert that must be dismissed with button1 before the next
        // pick: the user's own number, a foreign number, a number the app calls invalid, and an
        // unregistered one.
        pickContact("+92 300 1234567");
        assertEquals("Sorry, you cannot send points to yourself.", screen.text("message"));
        screen.tap("button1");
        pickContact("+1 650 555 0100");
        assertEquals("Sorry, wallet sharing is only valid for Pakistan based mobile numbers.", screen.text("message"));
        screen.tap("button1");
        pickContact("021 3456 7890");
        assertEquals("Oops! Invalid phone number.", screen.text("message"));
        screen.tap("button1");
        pickContact("0333 1112222");
        assertEquals("This number is not registered with us.", screen.text("message"));
        screen.tap("button1");

        pickContact("0300 7654321");
        // 1001 is one more than the 1000 balance.
        screen.type("text_amount", 1, "1001").tap("btn_next");
        assertEquals("Sharing amount cannot exceed your current wallet balance.", screen.text("message"));
    }

    /** Send Credit: the device's contacts picker opens and the user picks the one contact. */
    private void pickContact(String number) {
        // contact supplies the given number as the picker's result.
        screen.tap("btn_send").contact(number);
    }

    private void openWallet() {
        // settle after each tap lets the drawer open and the wallet screen load before the next
        // view lookup.
        screen.tap("btn_drawer").settle().tap("layout_wallet").settle();
    }

    /** From the wallet: a top-up of the amount by card, up to the gateway's card page. */
    private void cardPage(String amount) {
        screen.tap("btn_top_up").type("text_amount", 1, amount).tap("btn_next");
        screen.press("text_method", 0).tap("btn_confirm");
    }
}
