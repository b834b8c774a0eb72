/*
 * Drives MainActivity against StubServer, whose served files give seven stored channels across six
 * tabs. Each test builds the screen with a configuration in APP_C_KEY, runs the looper until the
 * state it asserts appears, and reads started intents, toasts and log lines. noAds empties both
 * order lists so taps lead straight to the next screen. Other tests put in ad units and orders, or
 * change what the server returns, to reach the ad, rating and fallback paths.
 */
package com.garvovan.learn.spanish.with.spain.tv.activity;

import static com.garvovan.learn.spanish.with.spain.tv.Screens.config;
import static com.garvovan.learn.spanish.with.spain.tv.Screens.logged;
import static com.garvovan.learn.spanish.with.spain.tv.Screens.page;
import static com.garvovan.learn.spanish.with.spain.tv.Screens.runUntil;
import static com.garvovan.learn.spanish.with.spain.tv.Screens.started;
import static com.garvovan.learn.spanish.with.spain.tv.Screens.tap;
import static com.garvovan.learn.spanish.with.spain.tv.Screens.texts;
import static com.garvovan.learn.spanish.with.spain.tv.Screens.unit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.garvovan.learn.spanish.with.spain.tv.R;
import com.garvovan.learn.spanish.with.spain.tv.Screens;
import com.garvovan.learn.spanish.with.spain.tv.c.ChannelStorage;
import com.garvovan.learn.spanish.with.spain.tv.channels.ChannelPagerAdapter;
import com.garvovan.learn.spanish.with.spain.tv.entity.Channel;
import com.garvovan.learn.spanish.with.spain.tv.entity.MultimediaContent;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A single order row that holds no ids, so no ad unit can be picked.
     */
    private static final String NO_ADS = "[[]]";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void serve() throws Exception {
        // reset follows start so that each test begins from the same responses, whatever an
        // earlier test changed with serve.
        StubServer.start();
        StubServer.reset();
    }

    private static String noAds() throws Exception {
        return config("interstitialsOrder", NO_ADS, "bannersOrder", NO_ADS);
    }

    /**
     * Channel names shown on the pager's current page, in layout order; empty until that page's
     * fragment has a view.
     */
    private static List<String> cards(MainActivity main) {
        return texts(page(main), R.id.textViewChannelName);
    }

    @Test
    public void firstLaunchShowsTheSyncOverlayUntilTheServedChannelsFillSixTabs() throws Exception {
        // Only create() runs here, so the sync overlay can be checked before the rest of the
        // lifecycle.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("APP_C_KEY", noAds())).create();
        MainActivity main = controller.get();
        View sync = main.findViewById(R.id.layoutSync);
        assertEquals(View.VISIBLE, sync.getVisibility());
        controller.start().resume().visible();

        // Cards appear once the served channels arrive, and the overlay must be gone by then.
        assertTrue(runUntil(() -> !cards(main).isEmpty(), 10000));
        assertEquals(View.GONE, sync.getVisibility());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        assertEquals(6, tabs.getTabCount());
        assertEquals("NACIONALES", tabs.getTabAt(0).getText());
        // Tab 0 lists two of the seven stored channels.
        assertEquals(Arrays.asList("La 1", "24 Horas"), cards(main));
        assertEquals(7, ChannelStorage.loadChannels(context).size());

        // Tab 2 holds one channel; the wait lets the pager move to that page.
        tabs.getTabAt(2).select();
        assertTrue(runUntil(() -> cards(main).equals(Arrays.asList("Teledeporte")), 5000));
    }

    @Test
    public void laterLaunchesShowTheSavedChannelsAtOnceThenTheDownloadedOnes() throws Exception {
        // One saved channel whose name is served nowhere, so the test can tell the saved list from
        // the downloaded one.
        String saved = "{\"channels\":[{\"channelName\":\"Guardado\",\"channelType\":\"STREAMING\",\"channelGroup\":\"NACIONALES\"}]}";
        ChannelStorage.saveChannels(new Gson().fromJson(saved, MultimediaContent.class).getChannels(), context);
        // With the first launch marked done, the overlay must stay hidden.
        ChannelStorage.markFirstLaunchDone(context);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("APP_C_KEY", noAds())).create();
        MainActivity main = controller.get();
        assertEquals(View.GONE, main.findViewById(R.id.layoutSync).getVisibility());
        ChannelPagerAdapter tabs = (ChannelPagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
        // Tab 0's fragment receives its channels as a parcelable array under KEY_MODEL; right
        // after create it holds only the saved channel.
        Channel[] national = (Channel[]) tabs.getItem(0).getArguments().getParcelableArray("KEY_MODEL");
        assertEquals("Guardado", national[0].getChannelName());
        controller.start().resume().visible();

        // The download then replaces the saved channel with the served ones.
        assertTrue(runUntil(() -> cards(main).equals(Arrays.asList("La 1", "24 Horas")), 10000));

        // After the process dies, the tabs come back from their arguments read out of a parcel.
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start; the round trip sends
        // Channel through real parceling instead of a Bundle kept in memory.
        parcel.setDataPosition(0);
        MainActivity restored = Robolectric.buildActivity(MainActivity.class, main.getIntent())
                .setup(Bundle.CREATOR.createFromParcel(parcel)).get();
        assertTrue(runUntil(() -> cards(restored).equals(Arrays.asList("La 1", "24 Horas")), 10000));
    }

    @Test
    public void tabsStayUnwiredWhenGroupingIsOff() throws Exception {
        // showChannels "N" turns grouping off.
        MainActivity main = Screens.main(config("showChannels", "\"N\"", "interstitialsOrder", NO_ADS, "bannersOrder", NO_ADS));
        // All seven channels must be stored first, so the null adapter below cannot come from a
        // download that has not yet finished.
        assertTrue(runUntil(() -> ChannelStorage.loadChannels(context).size() == 7, 10000));
        assertNull(((ViewPager) main.findViewById(R.id.pager)).getAdapter());
    }

    @Test
    public void eachChannelTypeOpensItsPlayer() throws Exception {
        MainActivity main = Screens.main(noAds());

        // La 1 is a stream: it opens PlayActivity for a result, with its address in the url extra.
        tap(main, "La 1");
        Intent stream = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PlayActivity.class.getName(), stream.getComponent().getClassName());
        assertEquals("http://localhost:8089/live.m3u8", stream.getStringExtra("url"));

        // 24 Horas is a web channel: its page goes out as an ACTION_VIEW intent.
        tap(main, "24 Horas");
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://localhost:8089/player.html", web.getDataString());

        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        tap(main, "Teledeporte");
        // A YouTube channel first targets the vnd.youtube scheme with the video id.
        assertEquals("vnd.youtube:sKq1x6Jd2Yc", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutTheirAppsYoutubeOpensTheWebAndAWebChannelShowsAnError() throws Exception {
        MainActivity main = Screens.main(noAds());
        // From here only http and https resolve, so the vnd.youtube intent finds no app and the
        // web watch address is used.
        Screens.onlyBrowser();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        tap(main, "Teledeporte");
        assertEquals("http://www.youtube.com/watch?v=sKq1x6Jd2Yc", shadowOf(main).getNextStartedActivity().getDataString());

        // 24 Horas now has an rtmp address that no app handles, so the tap starts nothing and
        // toasts error_load_channel; a new activity downloads the changed list.
        StubServer.serve("/channels.json", StubServer.file("channels.json").replace("http://localhost:8089/player.html", "rtmp://localhost/live"));
        MainActivity other = Screens.main(noAds());
        tap(other, "24 Horas");
        assertNull(shadowOf(other).getNextStartedActivity());
        assertEquals(context.getString(R.string.error_load_channel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachNetworkShowsABannerAndAnInterstitialBeforeThePlayer() throws Exception {
        // Each pass builds a new MainActivity with one interstitial and one banner, both from the
        // same network.
        for (String network : new String[]{"ADMOB", "FACEBOOK", "STARTAPP", "APPNEXT"}) {
            // bannersOrder [[9, 2]] begins with id 9, which matches no unit, so the banner has to
            // come from unit 2; the interstitial comes from unit 1 through [[1]].
            MainActivity main = Screens.main(config(
                    "interstitials", "[" + unit(1, "interstitial", network) + "]", "interstitialsOrder", "[[1]]",
                    "banners", "[" + unit(2, "banner", network) + "]", "bannersOrder", "[[9, 2]]"));
            ViewGroup ad = (ViewGroup) main.findViewById(R.id.ad);
            assertTrue(runUntil(() -> logged("BANNER LOADED " + network), 5000));
            // Right after the load is logged, no banner is attached yet; it must appear within 5
            // s.
            assertEquals(0, ad.getChildCount());
            assertTrue(network, runUntil(() -> ad.getChildCount() == 1, 5000));
            assertTrue(logged("BANNER SHOWED " + network));

            tap(main, "La 1");
            // The tap starts nothing at once; the player starts within 5 s, and by then the
            // interstitial has been logged as shown and closed.
            assertNull(shadowOf(main).peekNextStartedActivity());
            Intent player = started(main, 5000);
            assertEquals(PlayActivity.class.getName(), player.getComponent().getClassName());
            assertTrue(logged("INTERSTITIAL SHOWED " + network));
            assertTrue(logged("INTERSTITIAL CLOSED " + network));
        }
    }

    @Test
    public void missingOrderRowFallsBackToRowZeroAndUnitsThatCannotLoadOrAreUnknownAreSkipped() throws Exception {
        // A unit with no id, on a network outside the four used above.
        String idLessUnknown = "{\"placementId\":\"x\",\"networkType\":\"APPLOVIN\"}";
        // The order [[0, 9, 3]] runs past the id-less unit, past 9, which matches nothing, and
        // reaches unit 3, whose empty placement is expected to fail loading. Unit 5 is not in the
        // order, so no log line may name its network.
        MainActivity main = Screens.main(config("interstitials",
                "[" + idLessUnknown + "," + unit(3, "", "ADMOB") + "," + unit(5, "p", "FACEBOOK") + "]",
                "interstitialsOrder", "[[0, 9, 3]]", "bannersOrder", NO_ADS));
        assertTrue(runUntil(() -> logged("INTERSTITIAL FAILED ADMOB"), 5000));

        tap(main, "La 1");
        // With no interstitial loaded, the tap opens the player at once.
        assertEquals(PlayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(logged("FACEBOOK"));
    }

    private static DialogFragment ratePrompt(Activity activity) throws InterruptedException {
        // Lets a pending dialog commit run before the lookup; the result is null when no prompt is
        // shown.
        Screens.run(100);
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("plain-dialog");
    }

    /** Gives the stars in the prompt's RatingBar and taps its rate button. */
    private static Intent rate(Activity activity, float stars) throws InterruptedException {
        AlertDialog dialog = (AlertDialog) ratePrompt(activity).getDialog();
        ViewGroup view = (ViewGroup) dialog.findViewById(android.R.id.custom);
        // Goes down through first children until it reaches a group whose last child is the
        // RatingBar; this relies on that nesting under android.R.id.custom.
        while (!(view.getChildAt(view.getChildCount() - 1) instanceof RatingBar)) {
            view = (ViewGroup) view.getChildAt(0);
        }
        ((RatingBar) view.getChildAt(view.getChildCount() - 1)).setRating(stars);
        // Clears earlier starts so started() returns only what the rate button opens.
        shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return started(activity, 2000);
    }

    @Test
    public void backFromAPlayingStreamShowsTheRatePromptUntilAHighRatingGoesToTheStore() throws Exception {
        MainActivity main = Screens.main(noAds());
        tap(main, "La 1");
        Intent play = shadowOf(main).getNextStartedActivityForResult().intent;
        PlayActivity player = Screens.show(PlayActivity.class, play);
        // Half a second of play before back, which PlayActivityTest shows ends with RESULT_OK.
        Screens.run(500);
        player.onBackPressed();
        // Hands the player's result back to MainActivity as Android would, and this brings up the
        // rate prompt.
        shadowOf(main).receiveResult(play, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());

        // Five stars open this package's store page.
        assertEquals("market://details?id=" + context.getPackageName(), rate(main, 5).getDataString());
        assertNull(ratePrompt(main));
        shadowOf(main).receiveResult(play, Activity.RESULT_OK, new Intent());
        // After a high rating, a further OK result shows no prompt.
        assertNull(ratePrompt(main));
    }

    @Test
    public void aLowRatingSendsFeedbackAndTheRatePromptComesBack() throws Exception {
        MainActivity main = Screens.main(noAds());
        tap(main, "La 1");
        Intent play = shadowOf(main).getNextStartedActivityForResult().intent;
        // A cancelled play shows no prompt; only an OK result does.
        shadowOf(main).receiveResult(play, Activity.RESULT_CANCELED, null);
        assertNull(ratePrompt(main));

        shadowOf(main).receiveResult(play, Activity.RESULT_OK, new Intent());
        // Two stars open a mail to the contact address instead of the store.
        assertEquals("mailto:" + context.getString(R.string.email_contact), rate(main, 2).getDataString());
        assertNull(ratePrompt(main));
        shadowOf(main).receiveResult(play, Activity.RESULT_OK, new Intent());
        // After a low rating, the next OK result brings the prompt back.
        assertTrue(ratePrompt(main).getDialog().isShowing());
    }

    @Test
    public void drawerOpensEachScreenWithTheConfigurationAndBackClosesItFirst() throws Exception {
        String config = noAds();
        MainActivity main = Screens.main(config);
        NavigationView navigation = (NavigationView) main.findViewById(R.id.nav_view);

        // Each drawer item is fired through its menu id, and each screen it opens must carry the
        // same APP_C_KEY string.
        navigation.getMenu().performIdentifierAction(R.id.nav_programacion, 0);
        Intent schedule = shadowOf(main).getNextStartedActivity();
        assertEquals(ProgramacionActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals(config, schedule.getStringExtra("APP_C_KEY"));
        navigation.getMenu().performIdentifierAction(R.id.nav_gallery_channels, 0);
        Intent channels = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), channels.getComponent().getClassName());
        assertEquals(config, channels.getStringExtra("APP_C_KEY"));
        navigation.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text ends with this package's store details link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + context.getPackageName()));

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // Nothing draws here, so the test moves the drawer's closing animation on.
        assertTrue(runUntil(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        }, 3000));
        // The first back only closes the drawer; the second one finishes.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
