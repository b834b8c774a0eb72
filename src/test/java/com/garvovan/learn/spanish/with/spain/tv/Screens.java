package com.garvovan.learn.spanish.with.spain.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvovan.learn.spanish.with.spain.tv.activity.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** Runs the main looper in real time and reads what a screen shows. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper, its clock following real time, until done holds or ms pass. */
    public static boolean runUntil(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return true;
    }

    /** Runs the main looper for ms of real time. */
    public static void run(long ms) throws InterruptedException {
        // done never holds, so this always runs the full ms.
        runUntil(() -> false, ms);
    }

    /** The page that the activity's ViewPager shows, or an empty view before it has one. */
    public static View page(Activity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Before the pager has an adapter or attached pages, this returns a detached view, so
        // texts finds nothing instead of throwing.
        if (pager.getAdapter() == null || pager.getChildCount() == 0) {
            return new View(activity);
        }
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        // A fragment that has no view yet also gives an empty view.
        return fragment.getView() == null ? new View(activity) : fragment.getView();
    }

    /** The served configuration with each key given a new JSON value: key, value, key, value... */
    public static String config(String... changes) throws IOException {
        JsonObject config = new JsonParser().parse(StubServer.file("configuration.json")).getAsJsonObject();
        // The changes come in pairs, and an odd count throws on the last key. Each value is parsed
        // as JSON, so a string keeps its quotes: "\"N\"" rather than "N".
        for (int i = 0; i < changes.length; i += 2) {
            config.add(changes[i], new JsonParser().parse(changes[i + 1]));
        }
        return config.toString();
    }

    /** An ad unit as the configuration lists it. */
    public static String unit(int id, String placementId, String networkType) {
        // The strings are put in without escaping, so they must hold no quotes; unit(2, "banner",
        // "ADMOB") gives {"id":2,"placementId":"banner","networkType":"ADMOB"}.
        return "{\"id\":" + id + ",\"placementId\":\"" + placementId + "\",\"networkType\":\"" + networkType + "\"}";
    }

    /** Builds and shows an activity of the app from the intent that opens it. */
    public static <T extends Activity> T show(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** MainActivity as SplashActivity opens it, with the configuration in APP_C_KEY. */
    public static MainActivity main(String config) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        return show(MainActivity.class, intent.putExtra("APP_C_KEY", config));
    }

    /** Waits up to ms for the activity to start another one, and returns its intent. */
    public static Intent started(Activity activity, long ms) throws InterruptedException {
        // peek leaves the intent queued so that the get below takes it; this returns null if
        // nothing starts within ms.
        runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, ms);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for the shown page of MainActivity to list its channels, and taps the named card. */
    public static void tap(MainActivity main, String channelName) throws InterruptedException {
        // A timeout is not failed here; the search below then finds no card and throws.
        runUntil(() -> texts(page(main), R.id.textViewChannelName).contains(channelName), 10000);
        ViewGroup grid = (ViewGroup) page(main);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The page must be a ViewGroup whose direct children are the cards; the first card
            // holding the name is clicked.
            if (texts(grid.getChildAt(i), R.id.textViewChannelName).contains(channelName)) {
                grid.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("No card " + channelName);
    }

    /** Whether the app logged a message holding text. */
    public static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Leaves only a web browser on the device: other addresses find no app to open them. */
    public static void onlyBrowser() {
        // With checkActivities on, starting an intent that no activity resolves throws, which is
        // how other addresses find no app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        // Only VIEW intents in the DEFAULT category with http or https data match the browser.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, filter);
    }

    /** The texts of the shown TextViews under view with the given id, in layout order. */
    public static List<String> texts(View view, int id) {
        List<String> texts = new ArrayList<>();
        // isShown leaves out TextViews hidden by themselves or by any ancestor; the search is
        // depth first, with a parent before its children.
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i), id));
            }
        }
        return texts;
    }
}
