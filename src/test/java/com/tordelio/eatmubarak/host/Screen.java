package com.tordelio.eatmubarak.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import com.tordelio.eatmubarak.device.TokenService;
import com.tordelio.eatmubarak.server.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the device's screen under Robolectric: starts the launcher activity, starts each activity the app asks
 * for and hands results back, lets the main looper, its timers and the network callbacks run, and taps, types and
 * reads views by their id names. Used by the launcher and by the tests.
 */
public class Screen {

    /** A position in Karachi, the first city of assets/cities.json. */
    public static final double LATITUDE = 24.8786511, LONGITUDE = 67.0642024;

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private int unanswered = -1;
    private Intent unhandled;
    private boolean unhandledShown, outside, countOnTop;
    private Class<? extends Activity> launcher;
    private int toastsShown;

    /**
     * Starts the manifest's content providers, grants what the app asks for and gives the device a location and a
     * Play services token service, as a phone with location on would.
     */
    @SuppressWarnings("unchecked")
    public Screen() {
        // Frames come at the display's pace as the clock moves, so a screen that animates forever (an order's pulsing
        // icon) still settles.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers == null ? new ProviderInfo[0] : info.providers) {
                Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LATITUDE);
        location.setLongitude(LONGITUDE);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        TokenService.install(app);
    }

    /** A fix from the device's GPS, as a phone standing in Karachi gets once a second. */
    private void fix() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LATITUDE);
        location.setLongitude(LONGITUDE);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** Starts an activity as the launcher would, then settles. */
    public Screen start(Class<? extends Activity> launcher, Intent intent) {
        this.launcher = launcher;
        push(Robolectric.buildActivity(launcher, intent), -1);
        return settle();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /**
     * Lets the app run: the main looper and its timers advance, network replies arrive, started activities are
     * started and finished ones hand back their results.
     */
    public Screen settle() {
        int waits = 0;
        for (int i = 0; i < 60; i++) {
            if (i % 10 == 0) fix();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (View root : windows()) frame(root);
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (followActivities()) i = 0;
            // A reply that left the server in the last 0.3 s (real time) may still be on its way to the app.
            else if (i == 59 && System.nanoTime() - Backend.lastAnswer < 300_000_000L && waits++ < 100) i = 49;
        }
        return this;
    }

    private boolean followActivities() {
        boolean changed = false;
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            ShadowActivity.IntentForResult forResult = shadowOf(c.get()).getNextStartedActivityForResult();
            if (forResult != null) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                startIntent(forResult.intent, forResult.requestCode);
                changed = true;
            }
        }
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent != null) {
            startIntent(intent, -1);
            changed = true;
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            int requestCode = requestCodes.pop();
            ShadowActivity finished = shadowOf(done.get());
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                if (requestCode >= 0) {
                    shadowOf(stack.peek().get()).receiveResult(done.get().getIntent(), finished.getResultCode(), finished.getResultIntent());
                }
                stack.peek().restart().resume();
            }
            changed = true;
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private void startIntent(Intent intent, int requestCode) {
        if (intent.getComponent() == null) {
            unanswered = requestCode;
            unhandled = intent;
            unhandledShown = false;
            outside = true;
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!stack.isEmpty()) stack.peek().pause().stop();
        push(Robolectric.buildActivity(cls, intent), requestCode);
    }

    private void push(ActivityController<? extends Activity> controller, int requestCode) {
        stack.push(controller);
        requestCodes.push(requestCode);
        controller.setup();
    }

    /** The windows shown, the top one first: each dialog of the top activity that still shows, the latest first, then the activity. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : dialogs()) roots.add(dialog.getWindow().getDecorView());
        if (top() != null) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** The dialogs that show over the top activity, the latest first. */
    private List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            Dialog d = all.get(i);
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && d.getWindow() != null && !shown.contains(d) && (!(c instanceof Activity) || c == top())) shown.add(d);
        }
        return shown;
    }

    /** The n-th shown view (from 0) with the id name, in the top window that has one. */
    public View find(String idName, int n) {
        return find(windows(), idName, n);
    }

    private View find(List<View> roots, String idName, int n) {
        for (View root : roots) {
            List<View> found = new ArrayList<>();
            collect(root, idName, found);
            if (found.size() > n) return found.get(n);
        }
        throw new IllegalArgumentException("no view '" + idName + "'" + (n > 0 ? " #" + n : "") + " on the screen");
    }

    /** The window a finger reaches: the dialog while one shows, else the activity. */
    private List<View> reachable() {
        List<View> roots = windows();
        return roots.subList(0, Math.min(1, roots.size()));
    }

    /**
     * The view a finger reaches: the n-th shown one (from 0) with the id name, or for n < 0 the first one on the screen on
     * top, where screens stacked in one frame share the id. After {@link #countOnTop()}, n counts on the screen on top too.
     */
    public View reach(String idName, int n) {
        return waiting(() -> {
            if (n >= 0 && !countOnTop) return find(reachable(), idName, n);
            List<View> found = new ArrayList<>();
            if (!reachable().isEmpty()) onTop(reachable().get(0), idName, found);
            if (found.size() <= Math.max(n, 0)) throw new IllegalArgumentException("no view '" + idName + "'" + (n > 0 ? " #" + n : "") + " on the screen");
            return found.get(Math.max(n, 0));
        });
    }

    /** From now on, the n-th view with an id name counts only the views of the screen on top, as a user reads that screen. */
    public Screen countOnTop() {
        countOnTop = true;
        return this;
    }

    /** Looks for what a finger touches; while a dialog is up (a spinner), the clock runs on as a user waits, up to 30 s. */
    private <T> T waiting(Supplier<T> look) {
        for (int i = 0; ; i++) {
            try {
                return look.get();
            } catch (IllegalArgumentException e) {
                if (i == 5 || windows().size() < 2) throw e;
                settle();
            }
        }
    }

    /** The shown views with the id name, in order; of the children of a frame, which lie on one another, only the last that has one counts. */
    private static void onTop(View v, String idName, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (idName.equals(idName(v))) out.add(v);
        if (!(v instanceof ViewGroup)) return;
        ViewGroup g = (ViewGroup) v;
        List<View> last = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            List<View> found = new ArrayList<>();
            onTop(g.getChildAt(i), idName, found);
            if (!(g instanceof FrameLayout)) out.addAll(found);
            else if (!found.isEmpty()) last = found;
        }
        out.addAll(last);
    }

    /** The texts of the shown views with the id name ("" for one without text), in order: the screen added last lies on top. */
    public List<String> shownAll(String idName) {
        List<String> texts = new ArrayList<>();
        try {
            for (int n = 0; ; n++) {
                View v = find(idName, n);
                texts.add(v instanceof TextView ? ((TextView) v).getText().toString() : "");
            }
        } catch (IllegalArgumentException e) {
            return texts;
        }
    }

    /** The text of the last shown view with the id name (the top screen's), or null if none shows. */
    public String shown(String idName) {
        List<String> texts = shownAll(idName);
        return texts.isEmpty() ? null : texts.get(texts.size() - 1);
    }

    /** The index of the last shown view with the id name (the top screen's); 0 if none shows. */
    public int last(String idName) {
        return Math.max(0, shownAll(idName).size() - 1);
    }

    private void collect(View v, String idName, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (idName.equals(idName(v))) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), idName, out);
        }
    }

    /** Taps the view with the id name on the screen on top. */
    public Screen tap(String idName) {
        return tap(idName, -1);
    }

    public Screen tap(String idName, int n) {
        View v = reach(idName, n);
        if (!v.performClick()) v.callOnClick();
        return settle();
    }

    /** Types into the view with the id name on the screen on top. */
    public Screen type(String idName, String text) {
        return type(idName, -1, text);
    }

    /** Presses back: on an outside page that the app opened, back to the app, with a cancelled result if it asked for one. */
    public Screen back() {
        List<Dialog> dialogs = dialogs();
        if (outside) {
            outside = false;
            if (unanswered >= 0) return answer(Activity.RESULT_CANCELED, null);
        } else if (!dialogs.isEmpty()) dialogs.get(0).onBackPressed();
        else top().onBackPressed();
        return settle();
    }

    /** Closes the dialog on top, as a tap outside it would, then settles. */
    public Screen dismissDialog() {
        List<Dialog> dialogs = dialogs();
        if (!dialogs.isEmpty()) dialogs.get(0).dismiss();
        return settle();
    }

    /** Ends every activity, the top one first, as the system does when the app's task is removed. */
    public void close() {
        if (!stack.isEmpty()) stack.peek().pause().stop();
        while (!stack.isEmpty()) {
            stack.pop().destroy();
            requestCodes.pop();
        }
    }

    /** The user leaves the app and comes back to it later (home, then its task again): the top activity stops and starts again. */
    public Screen away() {
        stack.peek().pause().stop();
        stack.peek().restart().resume();
        return settle();
    }

    /** Closes the app as {@link #close()} does, then starts the launcher activity again, as a tap on its icon (or a notification) does. */
    public Screen relaunch(Intent intent) {
        close();
        outside = false;
        start(launcher, intent);
        // A signed-in user's splash waits for a location fix: the device's fused provider (its stand-in has no fix) times out first.
        for (int i = 0; i < 4 && launcher.isInstance(top()); i++) settle();
        return settle();
    }

    /** The text of the first shown view with the id name. */
    public String text(String idName) {
        return ((TextView) find(idName, 0)).getText().toString();
    }

    /** The screen as text: its title, then each shown view that has an id or shows text, indented by depth. */
    public String print() {
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        sb.append("== ").append(a == null ? "(no activity)" : a.getClass().getSimpleName() + ": " + a.getTitle()).append('\n');
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            sb.append("(toast) ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        if (unhandled != null && !unhandledShown) {
            unhandledShown = true;
            sb.append("(the app opened ").append(unhandled.toUri(0)).append(": nothing on this host handles it)\n");
        }
        List<View> roots = windows();
        for (int i = 0; i < roots.size(); i++) {
            if (i < roots.size() - 1) sb.append(i == 0 ? "-- dialog\n" : "-- dialog under it\n");
            else if (i > 0) sb.append("-- under it\n");
            print(roots.get(i), 0, sb);
        }
        return sb.toString();
    }

    private void print(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        String text = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ') : null;
        if (v instanceof WebView) text = shadowOf((WebView) v).getLastLoadedUrl();
        boolean shown = id != null || (text != null && !text.isEmpty());
        if (shown) {
            for (int i = 0; i < depth; i++) sb.append("  ");
            sb.append(id == null ? "-" : id).append(" [").append(v.getClass().getSimpleName());
            if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? ", checked" : ", unchecked");
            if (v instanceof SimpleRatingBar) sb.append(", rating ").append(((SimpleRatingBar) v).getRating());
            if (v instanceof RatingBar) sb.append(", rating ").append(((RatingBar) v).getRating());
            if (v.isSelected()) sb.append(", selected");
            if (v.hasOnClickListeners()) sb.append(", tap");
            if (v instanceof EditText) sb.append(", type");
            sb.append(']');
            if (text != null) sb.append(" \"").append(text).append('"');
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), shown ? depth + 1 : depth, sb);
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() <= 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** What drawing a frame does for scrolls and slides (a drawer opening, a pager turning): each shown view's computeScroll. */
    private static void frame(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        v.computeScroll();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) frame(g.getChildAt(i));
        }
    }

    /** Hands an intent to the activity on top, as the system does for a singleTop activity (a notification tapped). */
    public Screen newIntent(Intent intent) {
        stack.peek().newIntent(intent);
        return settle();
    }

    /** Taps the n-th shown view with the id name where a finger would: on it, or on the nearest ancestor that takes taps (a tab's text). */
    public Screen press(String idName, int n) {
        View v = reach(idName, n);
        while (!v.isClickable() && !v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        return settle();
    }

    /** Lifts a finger off the n-th shown view with the id name at a fraction of its width (a star of a rating bar). */
    public Screen touch(String idName, int n, float xFraction) {
        View v = reach(idName, n);
        float x = v.getWidth() * xFraction, y = v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        return settle();
    }

    /** Holds a finger on the n-th shown view with the id name (a long press). */
    public Screen longPress(String idName, int n) {
        reach(idName, n).performLongClick();
        return settle();
    }

    /**
     * Taps the topmost shown view that reads the text, where a finger would (on it or its nearest ancestor that takes taps),
     * or else the tappable span of a text that reads it (a link).
     */
    public Screen pressText(String text) {
        return pressText(text, -1);
    }

    /** Taps the n-th shown view (from 0; n < 0: the topmost) that reads the text, or else the link that reads it. */
    public Screen pressText(String text, int n) {
        return waiting(() -> {
            for (View root : reachable()) {
                List<View> found = new ArrayList<>();
                withText(root, text, found);
                if (found.isEmpty()) {
                    if (tapSpan(root, text)) return settle();
                    continue;
                }
                if (found.size() <= n) break;
                View v = found.get(n < 0 ? found.size() - 1 : n);
                while (!v.isClickable() && !v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performClick();
                return settle();
            }
            throw new IllegalArgumentException("no view reads '" + text + "'" + (n > 0 ? " #" + n : ""));
        });
    }

    private static boolean tapSpan(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned s = (Spanned) ((TextView) v).getText();
            for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
                if (text.equals(s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString())) {
                    span.onClick(v);
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tapSpan(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Swipes the list row that holds the n-th view with the id name (n < 0: on the screen on top) away, as ItemTouchHelper reports a swipe. */
    public Screen swipe(String idName, int n) throws ReflectiveOperationException {
        View v = reach(idName, n);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        RecyclerView list = (RecyclerView) v.getParent();
        RecyclerView.ViewHolder row = list.getChildViewHolder(v);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (!(list.getItemDecorationAt(i) instanceof ItemTouchHelper)) continue;
            ItemTouchHelper.Callback c = (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i));
            c.onSwiped(row, Integer.lowestOneBit(c.getMovementFlags(list, row) >> 8 & 0xff));
            return settle();
        }
        throw new IllegalArgumentException("the list of '" + idName + "' takes no swipe");
    }

    private void withText(View v, String text, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) withText(((ViewGroup) v).getChildAt(i), text, out);
    }

    /** Scrolls the list or scroll view with the id name on by its own length, as a finger does, so that the next rows show. */
    public Screen scroll(String idName) {
        View v = reach(idName, -1);
        boolean across = !v.canScrollVertically(1) && v.canScrollHorizontally(1);
        if (v instanceof AbsListView) ((AbsListView) v).scrollListBy(v.getHeight());
        else v.scrollBy(across ? v.getWidth() : 0, across ? 0 : v.getHeight());
        return settle();
    }

    /** The web page on top writes the message to its console, as a page's script tells the app its result. */
    public Screen pageLogs(String message) {
        WebView page = (WebView) reach("webView", -1);
        shadowOf(page).getWebChromeClient().onConsoleMessage(new ConsoleMessage(message, "", 1, ConsoleMessage.MessageLevel.LOG));
        return settle();
    }

    /**
     * Does what the script of the hosted card page on top does with these card details (and a CVV, whose form alone is
     * checked): posts them to the server, then logs the session it answers with, or its error.
     */
    public Screen card(String number, String month, String year) throws IOException {
        WebView page = (WebView) reach("webView", -1);
        URL session = new URL(new URL(shadowOf(page).getLastLoadedUrl()), "card/session");
        JsonObject reply = JsonParser.parseString(post(session, "number=" + number + "&month=" + month + "&year=" + year + "&cvv=123")).getAsJsonObject();
        return pageLogs(reply.has("session") ? "Session updated with data: " + reply.get("session").getAsString()
                : "Session update failed: " + reply.get("error").getAsString());
    }

    /** Does what the browser does with the 3-D Secure page on top: posts its form to the issuer's return page and hands on what that page logs. */
    public Screen threeDSecure() throws IOException {
        String html = shadowOf((WebView) reach("webView", -1)).getLastLoadDataWithBaseURL().data;
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(html);
        if (!action.find()) throw new IllegalArgumentException("no form on the page: " + html);
        StringBuilder form = new StringBuilder();
        Matcher input = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(html);
        while (input.find()) form.append(form.length() == 0 ? "" : "&").append(input.group(1)).append('=').append(URLEncoder.encode(input.group(2), "UTF-8"));
        String page = post(new URL(action.group(1)), form.toString());
        Matcher log = Pattern.compile("console\\.log\\('([^']*)'\\)").matcher(page);
        if (!log.find()) throw new IllegalStateException("the return page logs nothing: " + page);
        return pageLogs(log.group(1));
    }

    /** Posts a form as a page does; the reply's body, an error's too. */
    private static String post(URL url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Sets the date and time pickers in the dialog on top (month from 1), as a user turns them. */
    public Screen pick(int year, int month, int day, int hour, int minute) {
        List<View> all = new ArrayList<>();
        all.add(windows().get(0));
        for (int i = 0; i < all.size(); i++) {
            View v = all.get(i);
            if (v instanceof android.widget.DatePicker) ((android.widget.DatePicker) v).updateDate(year, month - 1, day);
            if (v instanceof android.widget.TimePicker) {
                ((android.widget.TimePicker) v).setHour(hour);
                ((android.widget.TimePicker) v).setMinute(minute);
            }
            if (v instanceof ViewGroup) for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) all.add(((ViewGroup) v).getChildAt(c));
        }
        return settle();
    }

    /** Flips the switch with the id name on the screen on top, as a user's flick does. */
    public Screen toggle(String idName) {
        ((Checkable) reach(idName, -1)).toggle();
        return settle();
    }

    /** Types into the n-th shown view (from 0) with the id name, where screens stacked on one another share an id. */
    public Screen type(String idName, int n, String text) {
        View v = reach(idName, n);
        v.requestFocus();
        ((EditText) v).setText(text);
        return settle();
    }

    /**
     * Hands the top activity the result of its last request that nothing on this host handles (a system picker), as that
     * picker would on closing, then settles.
     */
    public Screen answer(int resultCode, Intent data) {
        outside = false;
        shadowOf(top()).callOnActivityResult(unanswered, resultCode, data);
        return settle();
    }

    /** Answers the gallery picker the app opened with a photo file. */
    public Screen photo(File file) {
        return answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Answers the gallery picker the app opened with a video file: an MP4 whose length the device's player reads from it. */
    public Screen video(File file) throws IOException {
        Uri uri = Uri.fromFile(file);
        try (IsoFile mp4 = new IsoFile(file.getPath())) {
            MovieHeaderBox header = mp4.getMovieBox().getMovieHeaderBox();
            int ms = (int) (header.getDuration() * 1000 / header.getTimescale());
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri), new ShadowMediaPlayer.MediaInfo(ms, 0));
        }
        return answer(Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Answers the contacts picker the app opened with a contact of this phone number. */
    public Screen contact(String number) {
        Contacts.number = number;
        return answer(Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "1")));
    }

    /** The device's contacts: the one contact that the contacts picker last answered with. */
    public static class Contacts extends ContentProvider {
        static String number;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[]{1, "Friend", number});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The last intent the app opened that nothing on this host handles (a store page, a picker), or null. */
    public Intent unhandled() {
        return unhandled;
    }
}
