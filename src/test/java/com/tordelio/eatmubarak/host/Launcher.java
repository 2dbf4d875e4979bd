package com.tordelio.eatmubarak.host;

import android.content.Intent;

import com.tordelio.eatmubarak.activities.SplashActivity;
import com.tordelio.eatmubarak.server.Backend;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the program the way Android would, with Robolectric as its host: the replacement backend on loopback, then the
 * application and the launcher activity of the manifest. It stands in for the device's screen, not a test: it reads
 * typed lines from standard input and prints each screen reached, until the input ends.
 * <pre>
 *   tap ID [N]             taps the view with that id name on the screen on top (or its N-th one there, from 0)
 *   type ID TEXT           types TEXT into the view with that id name on the screen on top
 *   text TEXT [#N]         taps the view or the link that reads TEXT (or the N-th view that reads it, from 0)
 *   long ID [N]            holds a finger on the view
 *   swipe ID [N]           swipes the list row that holds the view away
 *   stars ID N FRACTION    lifts a finger off the N-th view at that fraction of its width (a star of a rating bar)
 *   scroll ID              scrolls the list or scroll view on, so that the next rows show
 *   card NUMBER MM YY      fills the hosted card page with that card, as its script does
 *   3ds                    lets the 3-D Secure page post its form, as the browser does
 *   toggle ID              flips the switch
 *   pick YYYY-MM-DD HH:MM  sets the date and time pickers of the dialog
 *   photo PATH             answers the gallery picker with that photo file
 *   video PATH             answers the gallery picker with that MP4 file
 *   contact NUMBER         answers the contacts picker with a contact of that phone number
 *   restaurant ORDER STATUS  the restaurant's side moves the order (1 confirmed, 2 on the way, 3 delivered, 4 declined)
 *   later MINUTES          the server's clock moves on that far, and the user comes back to the app (it stops and starts)
 *   back                   presses back (on an outside page that the app opened, back to the app)
 *   relaunch               closes the app and starts it again from its launcher activity
 *   print                  prints the screen
 * </pre>
 * While a dialog shows, every tap reaches the dialog only. N counts the views on the screen on top.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        org.junit.runner.Result result = new JUnitCore().run(Launcher.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The backend starts here, beside the app, so that the commands for the restaurant's side and the clock reach it. */
    @Test
    public void run() throws Exception {
        Backend backend = Backend.start(Integer.getInteger("eatmubarak.port", 8080));
        System.setProperty("eatmubarak.server", backend.baseUrl());
        Screen screen = new Screen().countOnTop().start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        System.out.print(screen.print());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+", 3);
            String rest = line.trim().substring(w[0].length()).trim();
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            System.out.println("> " + line.trim());
            try {
                switch (w[0]) {
                    case "tap":
                        screen.tap(w[1], n(w));
                        break;
                    case "type":
                        screen.type(w[1], w.length > 2 ? w[2] : "");
                        break;
                    case "text":
                        Matcher nth = Pattern.compile("(.*?)\\s+#([0-9]+)").matcher(rest);
                        if (nth.matches()) screen.pressText(nth.group(1), Integer.parseInt(nth.group(2)));
                        else screen.pressText(rest);
                        break;
                    case "long":
                        screen.longPress(w[1], n(w));
                        break;
                    case "swipe":
                        screen.swipe(w[1], n(w));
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
                    case "scroll":
                        screen.scroll(w[1]);
                        break;
                    case "card":
                        String[] card = rest.split("\\s+");
                        screen.card(card[0], card[1], card[2]);
                        break;
                    case "3ds":
                        screen.threeDSecure();
                        break;
                    case "restaurant":
                        backend.moveOrder(w[1], Integer.parseInt(w[2]));
                        screen.settle();
                        break;
                    case "later":
                        backend.passTime(Integer.parseInt(w[1]));
                        screen.away();
                        break;
                    case "back":
                        screen.back();
                        break;
                    case "relaunch":
                        screen.relaunch(new Intent(Intent.ACTION_MAIN));
                        break;
                    case "print":
                        break;
                    default:
                        System.out.println("commands: tap ID [N] | type ID TEXT | text TEXT [#N] | long ID [N] | swipe ID [N] | stars ID N FRACTION"
                                + " | scroll ID | card NUMBER MM YY | 3ds | toggle ID | pick YYYY-MM-DD HH:MM | photo PATH | video PATH"
                                + " | contact NUMBER | restaurant ORDER STATUS | later MINUTES | back | relaunch | print");
                        continue;
                }
            } catch (RuntimeException | IOException | ReflectiveOperationException e) {
                System.out.println("! " + e);
                continue;
            }
            System.out.print(screen.print());
        }
        backend.stop();
    }

    /** The N a command may take after its id: the view's place among those on the screen on top; none, -1. */
    private static int n(String[] w) {
        return w.length > 2 ? Integer.parseInt(w[2]) : -1;
    }
}
