/*
 * Plays addresses from StubServer in PlayActivity, built from an intent with the url extra, and
 * checks how each ends. A served stream keeps playing, and back gives RESULT_OK. A missing one
 * toasts error_load_channel and finishes with RESULT_CANCELED. A stream that breaks while the
 * screen is stopped is read again and fails on restart.
 */
package com.garvovan.learn.spanish.with.spain.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garvovan.learn.spanish.with.spain.tv.R;
import com.garvovan.learn.spanish.with.spain.tv.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    @Before
    public void serve() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    /**
     * Builds and resumes the player with the given address as its url extra.
     */
    private static PlayActivity play(String url) {
        return Screens.show(PlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putExtra("url", url));
    }

    @Test
    public void aServedStreamKeepsPlayingAndBackReturnsOk() throws Exception {
        PlayActivity player = play("http://localhost:8089/live.m3u8");
        // 1.5 s of looper time, enough for a load error to finish the screen and leave a toast.
        Screens.run(1500);
        assertFalse(player.isFinishing());
        assertNull(ShadowToast.getLatestToast());

        player.onBackPressed();
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
    }

    @Test
    public void aStreamThatFailsShowsTheErrorAndFinishesWithoutOk() throws Exception {
        PlayActivity player = play("http://localhost:8089/missing.m3u8");
        // The wait ends as soon as isFinishing turns true, or fails after 5 s.
        assertTrue(Screens.runUntil(player::isFinishing, 5000));
        assertEquals(player.getString(R.string.error_load_channel), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(player).getResultCode());
    }

    @Test
    public void comingBackToThePlayerReadsTheStreamAgain() throws Exception {
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)
                        .putExtra("url", "http://localhost:8089/live.m3u8")).setup();
        Screens.run(500);
        controller.pause().stop();
        // Between stop and restart the server now returns an empty body for the stream.
        StubServer.serve("/live.m3u8", "");
        controller.restart().resume();
        // The first read succeeded, so an error after restart can only come from a new read.
        assertTrue(Screens.runUntil(controller.get()::isFinishing, 5000));
        assertEquals(controller.get().getString(R.string.error_load_channel), ShadowToast.getTextOfLatestToast());
    }
}
