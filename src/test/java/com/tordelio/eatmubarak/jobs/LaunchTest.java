package com.tordelio.eatmubarak.jobs;

import com.tordelio.eatmubarak.activities.LoginActivity;
import com.tordelio.eatmubarak.activities.MainActivity;
import com.tordelio.eatmubarak.host.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J1, J5: the launcher leads a new user to the login screen, and logging in leads to the home screen. */
public class LaunchTest extends AppTest {

    @Test
    public void launchLeadsToLoginAndLoggingInToHome() {
        start();
        assertTrue(screen.top() instanceof LoginActivity);
        login();
        assertTrue(screen.top() instanceof MainActivity);
        assertEquals("Fast Food", screen.text("tab_text"));
    }
}
