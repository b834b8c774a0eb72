/*
 * Opens PlayWebViewActivity on the served player page and calls its WebChromeClient directly,
 * since Robolectric's WebView runs no page script. A plain View is passed as the page's
 * full-screen video. The test checks the layout swap both ways, that the callback fires, that the
 * window keeps FLAG_FULLSCREEN, and how back behaves in each state.
 */
package com.garvovan.learn.spanish.with.spain.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.garvovan.learn.spanish.with.spain.tv.R;
import com.garvovan.learn.spanish.with.spain.tv.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PlayWebViewActivityTest {

    private static final String PAGE = "http://localhost:8089/player.html";

    @Test
    public void playsThePageAndSwapsToItsFullScreenVideoAndBack() {
        PlayWebViewActivity activity = Screens.show(PlayWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayWebViewActivity.class).putExtra("url", PAGE));
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(webView);
        assertEquals(PAGE, page.getLastLoadedUrl());

        View nonVideo = activity.findViewById(R.id.nonVideoLayout);
        ViewGroup video = (ViewGroup) activity.findViewById(R.id.videoLayout);
        View fullscreenVideo = new View(activity);
        // A one-element array, so the lambda, which can capture only effectively final locals, can
        // record the call.
        boolean[] hidden = {false};
        // The lambda is the CustomViewCallback, which onHideCustomView must call.
        page.getWebChromeClient().onShowCustomView(fullscreenVideo, () -> hidden[0] = true);
        assertEquals(View.INVISIBLE, nonVideo.getVisibility());
        assertEquals(View.VISIBLE, video.getVisibility());
        assertSame(fullscreenVideo, video.getChildAt(0));
        assertTrue(fullscreen(activity));
        // Back while the video is up does not finish the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        page.getWebChromeClient().onHideCustomView();
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, nonVideo.getVisibility());
        assertEquals(View.GONE, video.getVisibility());
        // The window stays full screen after the video leaves.
        assertTrue(fullscreen(activity));

        // setCanGoBack stands for the WebView history: with history, back calls goBack once and
        // stays open; without it, back finishes.
        page.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        page.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static boolean fullscreen(PlayWebViewActivity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
