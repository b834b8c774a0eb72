/*
 * Robolectric tests of the splash screen. Each test launches SplashActivity with the app's own
 * launcher intent while a stub server answers "/configuration.json". Each then expects
 * MainActivity to start, carrying the exact served text in the "APP_C_KEY" extra. The cases cover
 * a loaded interstitial, failing or unknown units, an empty fetch, the offline dialog with its
 * retry button, and the cross-promotion panel. The log lines read through logged are the only
 * evidence of which ad network ran and how it ended.
 */
package com.garvovan.learn.spanish.with.spain.tv.activity;

import static com.garvovan.learn.spanish.with.spain.tv.Screens.config;
import static com.garvovan.learn.spanish.with.spain.tv.Screens.logged;
import static com.garvovan.learn.spanish.with.spain.tv.Screens.runUntil;
import static com.garvovan.learn.spanish.with.spain.tv.Screens.started;
import static com.garvovan.learn.spanish.with.spain.tv.Screens.unit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

import com.garvovan.learn.spanish.with.spain.tv.R;
import com.garvovan.learn.spanish.with.spain.tv.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Served as appPackage by promo(), and expected at the end of the store web address that
     * opening the promotion starts.
     */
    private static final String PROMO = "com.example.promo";
    /**
     * Used both to build the launcher intent and to reach the connectivity service whose shadow
     * fakes being offline.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void serve() throws Exception {
        // Start comes before reset, and both run before every test. Tests that never call serve
        // expect the text of configuration.json as the config, so reset has to leave that default
        // in place.
        StubServer.start();
        StubServer.reset();
    }

    /**
     * getLaunchIntentForPackage gives null when the manifest declares no launcher activity for the
     * package, so this relies on SplashActivity being reachable that way.
     */
    private SplashActivity launch() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Screens.show(SplashActivity.class, launcher);
    }

    private static void assertOpensMain(SplashActivity splash, String configJson) throws Exception {
        // started is given 10000 as its limit, and a null result fails with the message below.
        Intent next = started(splash, 10000);
        assertNotNull("MainActivity not opened", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Compared as exact text, so the served string must reach MainActivity unchanged,
        // including an empty body.
        assertEquals(configJson, next.getStringExtra("APP_C_KEY"));
    }

    @Test
    public void launchShowsTheFirstLoadedInterstitialThenOpensMainWithTheConfiguration() throws Exception {
        // Taken before launch, so the 1200 ms bound below covers the whole splash, measured once
        // MainActivity has opened.
        long start = System.currentTimeMillis();
        SplashActivity splash = launch();

        assertOpensMain(splash, StubServer.file("configuration.json"));
        assertTrue(System.currentTimeMillis() - start >= 1200);
        // Both lines must appear: the ad was shown and then closed before the app moved on.
        assertTrue(logged("INTERSTITIAL SHOWED ADMOB"));
        assertTrue(logged("INTERSTITIAL CLOSED ADMOB"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noUnitsFailingOrUnknownUnitsOrAFailedFetchStillOpenMain() throws Exception {
        // No units and an order holding one empty group. Config values are passed as JSON text.
        String noUnits = config("interstitials", "[]", "interstitialsOrder", "[[]]");
        StubServer.serve("/configuration.json", noUnits);
        assertOpensMain(launch(), noUnits);

        // Both units have empty ids; the Appnext interstitial reports an error when its placement
        // id is empty. Unit 9 in the order matches no listed unit, yet main still opens.
        String failing = config("interstitials", "[" + unit(1, "", "ADMOB") + "," + unit(2, "", "APPNEXT") + "]",
                "interstitialsOrder", "[[1, 9, 2]]");
        StubServer.serve("/configuration.json", failing);
        assertOpensMain(launch(), failing);
        assertTrue(logged("INTERSTITIAL FAILED ADMOB"));
        assertTrue(logged("INTERSTITIAL FAILED APPNEXT"));

        // An empty body still leads to main, with "" as the extra.
        StubServer.serve("/configuration.json", "");
        assertOpensMain(launch(), "");
    }

    @Test
    public void offlineShowsTheDialogAndRetryFetchesOnceOnline() throws Exception {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // Kept so the real network can be restored later; a null active network is what makes the
        // app see itself as offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        SplashActivity splash = launch();
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        View retry = splash.findViewById(R.id.buttonRetry);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // The first dialog is dismissed, so the check after the retry proves that a new dialog was
        // shown rather than the old one still being up.
        offline.dismiss();
        retry.performClick();
        assertNotSame(offline, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // While still offline, the retry button stays visible for another try.
        assertEquals(View.VISIBLE, retry.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        retry.performClick();
        // Once online, a retry hides the button as INVISIBLE, not GONE, and the fetch goes on to
        // main with the default config.
        assertEquals(View.INVISIBLE, retry.getVisibility());
        assertOpensMain(splash, StubServer.file("configuration.json"));
    }

    /** One unit that loads: its ad closes over the promotion, which stays up. */
    private String promo() throws Exception {
        // The package is wrapped in quotes because values are JSON text. The non-empty
        // "admob-interstitial" id lets the unit load.
        return config("appPackage", "\"" + PROMO + "\"",
                "interstitials", "[" + unit(1, "admob-interstitial", "ADMOB") + "]", "interstitialsOrder", "[[1]]");
    }

    @Test
    public void crossPromotionShowsTheAppImageAndItsCloseButtonOpensMain() throws Exception {
        String config = promo();
        StubServer.serve("/configuration.json", config);
        SplashActivity splash = launch();

        View promo = splash.findViewById(R.id.layoutCrossApp);
        ImageView image = (ImageView) splash.findViewById(R.id.imageViewImageCross);
        // Waits for both the panel and its loaded image, since the image can arrive after the
        // panel appears.
        assertTrue(runUntil(() -> promo.getVisibility() == View.VISIBLE && image.getDrawable() != null, 10000));
        assertTrue(runUntil(() -> logged("INTERSTITIAL CLOSED ADMOB"), 5000));
        // After the ad closes, 200 more ms run with no activity started, proving the open panel
        // alone keeps the splash on screen.
        Screens.run(200);
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        assertEquals(View.VISIBLE, promo.getVisibility());

        // Only the close button moves on to main, with the served config.
        splash.findViewById(R.id.buttonCloseCross).performClick();
        assertOpensMain(splash, config);
    }

    @Test
    public void crossPromotionShowsUntilOpenedAndOpensTheStoreOrItsWebPage() throws Exception {
        StubServer.serve("/configuration.json", promo());
        Screens.onlyBrowser();
        SplashActivity first = launch();
        View promo = first.findViewById(R.id.layoutCrossApp);
        assertTrue(runUntil(() -> promo.getVisibility() == View.VISIBLE, 10000));

        first.findViewById(R.id.buttonOpenCross).performClick();
        // No store app here, so the market: address fails and the web page opens.
        assertEquals("https://play.google.com/store/apps/details?id=" + PROMO,
                shadowOf(first).getNextStartedActivity().getDataString());

        // Clearing the log makes the CLOSED check below belong to the second launch, not the
        // first.
        ShadowLog.clear();
        // After the open click in the first launch, a second launch still shows the ad and reaches
        // main, but the panel stays GONE.
        SplashActivity second = launch();
        assertOpensMain(second, promo());
        assertTrue(logged("INTERSTITIAL CLOSED ADMOB"));
        assertEquals(View.GONE, second.findViewById(R.id.layoutCrossApp).getVisibility());
    }
}
