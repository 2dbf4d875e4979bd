package com.tordelio.eatmubarak.jobs;

import com.tordelio.eatmubarak.activities.LoginActivity;
import com.tordelio.eatmubarak.activities.MainActivity;
import com.tordelio.eatmubarak.api.ApiServices;
import com.tordelio.eatmubarak.api.FoodApiService;
import com.tordelio.eatmubarak.api.RemoteApiClient;
import com.tordelio.eatmubarak.host.AppTest;
import com.tordelio.eatmubarak.models.login.RegistrationRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okio.Buffer;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Logging in (password, SMS code), forgotten password, the calls no screen opens, logging out, changing the password. */
public class AccountTest extends AppTest {

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** What the login screen checks itself, and the server's answer to a wrong password. */
    @Test
    public void logInRefusesEmptyFieldsABadAddressAndAWrongPassword() {
        start();
        screen.type("text_email", "test@example.com").tap("btn_login");
        assertEquals("Field cannot be left empty.", toast());
        screen.type("text_email", "test.example.com").type("text_password", "secret").tap("btn_login");
        assertEquals("Please enter correct email.", toast());
        screen.type("text_email", "test@example.com").type("text_password", "wrong").tap("btn_login");
        assertEquals("Invalid email or password.", toast());
        assertTrue(screen.top() instanceof LoginActivity);
    }

    /** The number typed gets a code by SMS, and the code logs in. */
    @Test
    public void logInWithPhoneAndSmsCode() {
        start();
        screen.tap("btn_number_login").type("text_email_add", "03001234567").tap("btn_submit");
        String code = backend.sentCode("otp:923001234567");
        assertNotNull(code);
        screen.type("text_email_add", code).tap("btn_submit");
        assertTrue(screen.top() instanceof MainActivity);
    }

    /** A short number, a number the server doesn't know (the dialog comes back with it) and a wrong code. */
    @Test
    public void phoneLogInRefusesShortAndUnknownNumbersAndAWrongCode() {
        start();
        screen.tap("btn_number_login").type("text_email_add", "0300123").tap("btn_submit");
        assertEquals("Please enter correct mobile number.", toast());
        screen.type("text_email_add", "03330000000").tap("btn_submit");
        assertEquals("No account is registered with this number.", toast());
        assertEquals("03330000000", screen.text("text_email_add"));
        screen.type("text_email_add", "03001234567").tap("btn_submit");
        String code = backend.sentCode("otp:923001234567");
        screen.type("text_email_add", code.equals("0000") ? "1111" : "0000").tap("btn_submit");
        assertEquals("Invalid code.", toast());
        assertTrue(screen.top() instanceof LoginActivity);
    }

    /** Logging in, changing and resetting the password send the passwords in the body, never in the address. */
    @Test
    public void passwordsStayOutOfTheAddress() throws IOException {
        FoodApiService service = ApiServices.defaultService();
        for (Request request : new Request[]{service.loginUsingUdidPass("", "test@example.com", "secret1", "udid").request(),
                service.changePassword("", "secret1", "secret2").request(),
                service.updateResetPassword("", "123456", "test@example.com", "secret1").request()}) {
            assertFalse(request.url().toString(), request.url().toString().contains("secret"));
            Buffer body = new Buffer();
            request.body().writeTo(body);
            assertTrue(body.readUtf8().contains("secret1"));
        }
    }

    /** The code mailed resets the password, and the new password logs in. */
    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() {
        start();
        screen.tap("text_forgot").type("text_email_add", "test@example.com").tap("btn_submit");
        String code = backend.sentCode("reset:test@example.com");
        screen.type("text_code", code).type("text_password_new", "newsecret1").type("text_confirm_new", "newsecret1").tap("btn_submit");
        assertEquals("Your password has been reset.", toast());
        screen.type("text_email", "test@example.com").type("text_password", "newsecret1").tap("btn_login");
        assertTrue(screen.top() instanceof MainActivity);
    }

    /** An unknown address, a short or unconfirmed new password and a wrong code. */
    @Test
    public void passwordResetRefusesUnknownAddressesWeakPasswordsAndWrongCodes() {
        start();
        screen.tap("text_forgot").type("text_email_add", "nobody@example.com").tap("btn_submit");
        assertEquals("Invalid email.", toast());
        screen.tap("text_forgot").type("text_email_add", "test@example.com").tap("btn_submit");
        String code = backend.sentCode("reset:test@example.com");
        screen.type("text_code", code).type("text_password_new", "short").type("text_confirm_new", "short").tap("btn_submit");
        assertEquals("Insufficient password length.", toast());
        screen.type("text_password_new", "newsecret1").type("text_confirm_new", "NEWSECRET1").tap("btn_submit");
        assertEquals("Password doesn't match.", toast());
        screen.type("text_password_new", "newsecret1").type("text_confirm_new", "newsecret2").tap("btn_submit");
        assertEquals("Password doesn't match.", toast());
        screen.type("text_code", code.equals("000000") ? "111111" : "000000").type("text_confirm_new", "newsecret1").tap("btn_submit");
        assertEquals("Incorrect code.", toast());
    }

    /**
     * Nothing in the app opens registering, the SMS code or the Facebook profile (no screen has them), so they are
     * public calls of RemoteApiClient: the SMS code reaches the server, and registering reaches it and hears its answer.
     */
    @Test
    public void smsCodeAndRegisterReachTheServer() {
        start();
        List<Object> replies = new ArrayList<>();
        RemoteApiClient client = new RemoteApiClient();
        client.setListener((id, obj) -> replies.add(id == 13 ? ((Response<?>) obj).body() : id));
        client.sendSms("new@example.com", "923331112222");
        screen.settle();
        assertNotNull(backend.sentCode("sms:923331112222"));
        client.register(new RegistrationRequest());
        screen.settle();
        assertEquals(replies.toString(), 2, replies.size());
        assertEquals(42, replies.get(0));
        assertEquals("500", ((com.tordelio.eatmubarak.models.login.LoginResponse) replies.get(1)).getResponse().getStatus());
    }

    /** Logging out from the menu ends the session on the server and leads back to the login screen. */
    @Test
    public void logOutFromTheMenu() {
        startLoggedIn();
        screen.tap("btn_drawer").tap("layout_logout");
        assertTrue(screen.top() instanceof LoginActivity);
        assertFalse(com.tordelio.eatmubarak.utilities.Utility.initLoggedInParam(screen.top()));
    }

    /** A session the server no longer knows (401) logs the app out. */
    @Test
    public void unauthorizedReplyLogsOut() {
        startLoggedIn();
        screen.tap("btn_drawer");
        backend.endSessions("923001234567");
        screen.tap("layout_order");
        assertTrue(screen.top() instanceof LoginActivity);
        assertFalse(com.tordelio.eatmubarak.utilities.Utility.initLoggedInParam(screen.top()));
    }

    /** The password changes on the server, the app keeps its new session, and the new password logs in. */
    @Test
    public void changePassword() {
        startLoggedIn();
        screen.tap("btn_drawer").tap("layout_password");
        screen.type("text_password_old", "secret").type("text_password_new", "newsecret1").type("text_confirm_new", "newsecret1").tap("btn_update");
        assertEquals("Your password has been changed.", toast());
        screen.tap("btn_drawer").tap("layout_logout");
        screen.type("text_email", "test@example.com").type("text_password", "newsecret1").tap("btn_login");
        assertTrue(screen.top() instanceof MainActivity);
    }

    /** Empty, short, unconfirmed and unchanged new passwords, and a wrong old password the server refuses. */
    @Test
    public void changePasswordRefusesBadInput() {
        startLoggedIn();
        screen.tap("btn_drawer").tap("layout_password");
        screen.type("text_password_new", "newsecret1").type("text_confirm_new", "newsecret1").tap("btn_update");
        assertEquals("Field cannot be left empty.", toast());
        screen.type("text_password_old", "secret").type("text_password_new", "short").type("text_confirm_new", "short").tap("btn_update");
        assertEquals("Insufficient password length.", toast());
        screen.type("text_password_new", "newsecret1").type("text_confirm_new", "NEWSECRET1").tap("btn_update");
        assertEquals("Password doesn't match.", toast());
        screen.type("text_password_new", "newsecret1").type("text_confirm_new", "newsecret2").tap("btn_update");
        assertEquals("Password doesn't match.", toast());
        screen.type("text_password_old", "samesame1").type("text_password_new", "samesame1").type("text_confirm_new", "samesame1").tap("btn_update");
        assertEquals("New password must be different from current password.", toast());
        screen.type("text_password_old", "notmine12").tap("btn_update");
        assertEquals("Your old password is not correct.", toast());
    }
}
