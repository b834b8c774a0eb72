/*
 * Opens ProgramacionActivity with the served configuration, then checks that it loads the schedule
 * page bundled in assets and shows a banner only after a delay.
 */
package com.garvovan.learn.spanish.with.spain.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garvovan.learn.spanish.with.spain.tv.R;
import com.garvovan.learn.spanish.with.spain.tv.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProgramacionActivityTest {

    @Test
    public void showsTheBundledScheduleAndABannerAfterTwoSeconds() throws Exception {
        // The configuration file goes in unchanged as APP_C_KEY.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgramacionActivity.class)
                .putExtra("APP_C_KEY", StubServer.file("configuration.json"));
        ProgramacionActivity schedule = Screens.show(ProgramacionActivity.class, intent);

        String page = shadowOf((WebView) schedule.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/programacion_tv.html", page);
        // Reading the asset confirms that the loaded address points at an HTML file packed in the
        // app's assets.
        try (InputStream html = schedule.getAssets().open("programacion_tv.html")) {
            assertTrue(new String(html.readAllBytes(), "UTF-8").contains("<html"));
        }

        ViewGroup ad = (ViewGroup) schedule.findViewById(R.id.ad);
        // No banner at 1.5 s, then one within the next 3 s, so the banner is added between 1.5 and
        // 4.5 s after start.
        Screens.run(1500);
        assertEquals(0, ad.getChildCount());
        assertTrue(Screens.runUntil(() -> ad.getChildCount() == 1, 3000));
        // The schedule takes order row 2, which starts with the StartApp banner.
        assertEquals("com.startapp.android.publish.ads.banner.Banner", ad.getChildAt(0).getClass().getName());
    }
}
