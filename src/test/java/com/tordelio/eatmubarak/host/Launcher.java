package com.tordelio.eatmubarak.host;

import android.content.Intent;

import com.tordelio.eatmubarak.activities.SplashActivity;
import com.tordelio.eatmubarak.server.Backend;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Starts the program the way Android would, with Robolectric as its host: the replacement backend on loopback, then the
 * application and the launcher activity of the manifest. It stands in for the device's screen, not a test: it reads
 * typed lines from standard input and prints each screen reached, until the input ends.
 * <pre>
 *   tap ID [N]        taps the (N-th, from 0) shown view with that id name
 *   type ID TEXT      types TEXT into the view with that id name
 *   back              presses back
 *   print             prints the screen
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        Backend backend = Backend.start(Integer.getInteger("eatmubarak.port", 8080));
        System.setProperty("eatmubarak.server", backend.baseUrl());
        org.junit.runner.Result result = new JUnitCore().run(Launcher.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        backend.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Frames follow the clock, so a screen that animates forever (an order's pulsing icon) still settles.
        ShadowChoreographer.setPaused(true);
        Screen screen = new Screen().start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        System.out.print(screen.print());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            System.out.println("> " + line.trim());
            try {
                switch (w[0]) {
                    case "tap":
                        screen.tap(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0);
                        break;
                    case "type":
                        screen.type(w[1], w.length > 2 ? w[2] : "");
                        break;
                    case "back":
                        screen.back();
                        break;
                    case "print":
                        break;
                    default:
                        System.out.println("commands: tap ID [N] | type ID TEXT | back | print");
                        continue;
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
                continue;
            }
            System.out.print(screen.print());
        }
    }
}
