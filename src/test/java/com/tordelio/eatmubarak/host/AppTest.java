package com.tordelio.eatmubarak.host;

import android.content.Intent;

import com.tordelio.eatmubarak.MyApplication;
import com.tordelio.eatmubarak.activities.SplashActivity;
import com.tordelio.eatmubarak.api.ApiServices;
import com.tordelio.eatmubarak.server.Backend;
import com.tordelio.eatmubarak.utilities.Constant;
import com.tordelio.eatmubarak.utilities.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

/**
 * The base of the job tests: the replacement backend in-process on a free port, the app's settings pointed at it, and
 * the screen that the app runs on. The app's static state starts each test as a fresh process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static final Class<?>[] STATE = {Global.class, Constant.class};
    private static Map<Field, Object> fresh;

    protected Backend backend;
    protected Screen screen;

    @Before
    public void startHost() throws IllegalAccessException {
        if (fresh == null) {
            fresh = new HashMap<>();
            for (Class<?> c : STATE) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                        f.setAccessible(true);
                        fresh.put(f, copy(f.get(null)));
                    }
                }
            }
        } else {
            for (Map.Entry<Field, Object> e : fresh.entrySet()) e.getKey().set(null, copy(e.getValue()));
        }
        backend = Backend.start(0);
        System.setProperty("eatmubarak.server", backend.baseUrl());
        ApiServices.resetClients();
        screen = new Screen();
    }

    /** A collection or map is copied, so that what a test adds to it doesn't reach the next test. */
    @SuppressWarnings("unchecked")
    private static Object copy(Object v) {
        try {
            if (v instanceof Collection) {
                Collection<Object> c = (Collection<Object>) v.getClass().getConstructor().newInstance();
                c.addAll((Collection<Object>) v);
                return c;
            }
            if (v instanceof Map) {
                Map<Object, Object> m = (Map<Object, Object>) v.getClass().getConstructor().newInstance();
                m.putAll((Map<Object, Object>) v);
                return m;
            }
            return v;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void stopHost() {
        screen.close();
        backend.stop();
        // Each test's application adds a tick to the shared timer; a process that ends takes its clock with it.
        MyApplication.timer.cancel();
        MyApplication.timer = new Timer();
        MyApplication.calendar = Calendar.getInstance(Locale.US);
    }

    /** Starts the app from its launcher activity. */
    protected Screen start() {
        return screen.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    /** Logs in on the login screen as the seeded user, up to the home screen (the offers shown there closed). */
    protected Screen login() {
        screen.type("text_email", "test@example.com").type("text_password", "secret").tap("btn_login");
        return screen.settle().dismissDialog();
    }

    /** Starts the app and logs in. */
    protected Screen startLoggedIn() {
        start();
        return login();
    }
}
