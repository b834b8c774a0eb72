/*
 * Binds the first two channels from channels.json into ChannelListAdapter inside a RecyclerView
 * hosted by a bare Activity. It then checks that the name view of each row shows those channels in
 * order. It also checks that clicking a row reaches the listener with that row's adapter position.
 * Only the short-click callback is checked; long clicks are ignored.
 */
package com.garvovan.learn.spanish.with.spain.tv.channels;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvovan.learn.spanish.with.spain.tv.R;
import com.garvovan.learn.spanish.with.spain.tv.Screens;
import com.garvovan.learn.spanish.with.spain.tv.entity.MultimediaContent;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelListAdapterTest {

    @Test
    public void cardsShowTheGivenChannelsAndReportTheTappedPosition() throws Exception {
        // setup takes the activity to resumed, so the list can be attached and laid out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultimediaContent content = new Gson().fromJson(StubServer.file("channels.json"), MultimediaContent.class);
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals but still needs to record the position.
        int[] tapped = {-1};
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Two channels only, so both rows fit and are bound at once.
        list.setAdapter(new ChannelListAdapter(content.getChannels().subList(0, 2), activity,
                new ChannelListAdapter.ChannelClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {
                        tapped[0] = position;
                    }

                    @Override
                    public void onItemLongClick(int position, View v) {
                    }
                }));
        activity.setContentView(list);
        // Runs pending main-looper work so that layout and binding happen before the rows are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(content.getChannels().get(0).getChannelName(),
                content.getChannels().get(1).getChannelName()), Screens.texts(list, R.id.textViewChannelName));
        // The second child must report position 1; a listener given a stale or fixed position
        // would leave a different value.
        list.getChildAt(1).performClick();
        assertEquals(1, tapped[0]);
    }
}
