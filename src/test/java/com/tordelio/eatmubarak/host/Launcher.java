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
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Starts the program the way Android would, with Robolectric as its host: the replacement backend on loopback, then the
 * application and the launcher activity of the manifest. It stands in for the device's screen, not a test: it reads
 * typed lines from standard input and prints each screen reached, until the input ends.
 * <pre>
 *   tap ID [N]             taps the view with that id name on the screen on top (or the N-th shown one, from 0)
 *   type ID TEXT           types TEXT into the view with that id name on the screen on top
 *   text TEXT              taps the view or the link that reads TEXT
 *   long ID [N]            holds a finger on the view
 *   swipe ID [N]           swipes the list row that holds the view away
 *   stars ID N FRACTION    lifts a finger off the N-th view at that fraction of its width (a star of a rating bar)
 *   toggle ID              flips the switch
 *   pick YYYY-MM-DD HH:MM  sets the date and time pickers of the dialog
 *   photo PATH             answers the gallery picker with that photo file
 *   video PATH             answers the gallery picker with that MP4 file
 *   contact NUMBER         answers the contacts picker with a contact of that phone number
 *   back                   presses back
 *   print                  prints the screen
 * </pre>
 * While a dialog shows, every tap reaches the dialog only.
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
            int n = w.length > 2 && w[2].matches("[0-9]+") ? Integer.parseInt(w[2]) : -1;
            String rest = line.trim().substring(w[0].length()).trim();
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            System.out.println("> " + line.trim());
            try {
                switch (w[0]) {
                    case "tap":
                        screen.tap(w[1], n);
                        break;
                    case "type":
                        screen.type(w[1], w.length > 2 ? w[2] : "");
                        break;
                    case "text":
                        screen.pressText(rest);
                        break;
                    case "long":
                        screen.longPress(w[1], n);
                        break;
                    case "swipe":
                        screen.swipe(w[1], n);
                        break;
                    case "stars":
                        String[] at = w[2].split("\\s+");
                        screen.touch(w[1], Integer.parseInt(at[0]), Float.parseFloat(at[1]));
                        break;
                    case "toggle":
                        screen.toggle(w[1]);
                        break;
                    case "pick":
                        String[] d = w[1].split("-"), t = w[2].split(":");
                        screen.pick(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]), Integer.parseInt(t[0]), Integer.parseInt(t[1]));
                        break;
                    case "photo":
                        screen.photo(new File(rest));
                        break;
                    case "video":
                        screen.video(new File(rest));
                        break;
                    case "contact":
                        screen.contact(rest);
                        break;
                    case "back":
                        screen.back();
                        break;
                    case "print":
                        break;
                    default:
                        System.out.println("commands: tap ID [N] | type ID TEXT | text TEXT | long ID [N] | swipe ID [N] | stars ID N FRACTION"
                                + " | toggle ID | pick YYYY-MM-DD HH:MM | photo PATH | video PATH | contact NUMBER | back | print");
                        continue;
                }
            } catch (RuntimeException | IOException | ReflectiveOperationException e) {
                System.out.println("! " + e);
                continue;
            }
            System.out.print(screen.print());
        }
    }
}
