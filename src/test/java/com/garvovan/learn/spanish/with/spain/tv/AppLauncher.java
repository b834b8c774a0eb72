/*
 * The launcher intent that the manifest declares starts the first screen. A loop then polls for up
 * to 20 s until that screen starts another, and start() builds the next one from the class its
 * intent names. The run waits for channel names and a banner before it prints the tabs, the
 * selected tab, the shown channels and the banner's class.
 */
package com.garvovan.learn.spanish.with.spain.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/**
 * Starts the app as Android would, with Robolectric as its host and the stand-in server behind
 * it, and prints what MainActivity shows. Not part of the test suite: run it with
 * {@code mvn -q test -Dtest=AppLauncher}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = start(launcher);
        System.out.println("Started " + splash.getLocalClassName());

        Intent next = null;
        // Twenty seconds of wall clock; each pass runs the main looper for 100 ms, so the splash's
        // pending work and timers move on.
        long end = System.currentTimeMillis() + 20000;
        while (next == null && System.currentTimeMillis() < end) {
            Screens.run(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("SplashActivity opened no screen");
        }
        Activity main = start(next);
        System.out.println("Started " + main.getLocalClassName());

        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        ViewGroup ad = (ViewGroup) main.findViewById(R.id.ad);
        // The wait's result is not checked: if 15 s pass without both channels and a banner, the
        // run prints whatever is there.
        Screens.runUntil(() -> !Screens.texts(Screens.page(main), R.id.textViewChannelName).isEmpty()
                && ad.getChildCount() > 0, 15000);

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        System.out.println("Tabs: " + titles);
        System.out.println("Selected tab: " + tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        System.out.println("Channels: " + Screens.texts(Screens.page(main), R.id.textViewChannelName));
        System.out.println("Banner: " + (ad.getChildCount() > 0 ? ad.getChildAt(0).getClass().getName() : "none"));
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent names its target by class name; asSubclass throws ClassCastException if that
        // class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Screens.show runs the full setup lifecycle, so the returned activity is resumed and
        // visible.
        return Screens.show(type, intent);
    }
}
