/*
 * Checks ChannelStorage against the Robolectric application context. It covers the first-launch
 * flag, which starts true and turns false once marked. It also checks that a saved channel list
 * loads back with the same size and fields. The channels come from the stub server's
 * channels.json, parsed by Gson into MultimediaContent.
 */
package com.garvovan.learn.spanish.with.spain.tv.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garvovan.learn.spanish.with.spain.tv.entity.Channel;
import com.garvovan.learn.spanish.with.spain.tv.entity.ChannelGroup;
import com.garvovan.learn.spanish.with.spain.tv.entity.ChannelType;
import com.garvovan.learn.spanish.with.spain.tv.entity.MultimediaContent;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelStorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aFirstLaunchHasNoChannelsUntilTheyAreSavedAndIsMarkedOnce() throws Exception {
        // Robolectric gives each test a fresh application, so nothing has been saved or marked
        // yet.
        assertTrue(ChannelStorage.isFirstLaunch(context));
        assertTrue(ChannelStorage.loadChannels(context).isEmpty());
        ChannelStorage.markFirstLaunchDone(context);
        assertFalse(ChannelStorage.isFirstLaunch(context));

        List<Channel> served = new Gson().fromJson(StubServer.file("channels.json"), MultimediaContent.class).getChannels();
        ChannelStorage.saveChannels(served, context);
        List<Channel> saved = ChannelStorage.loadChannels(context);
        assertEquals(served.size(), saved.size());
        // Index 3 depends on the order in channels.json. Name, type and group are all checked so
        // that enum fields survive the round trip.
        assertEquals("Teledeporte", saved.get(3).getChannelName());
        assertEquals(ChannelType.YOUTUBE, saved.get(3).getChannelType());
        assertEquals(ChannelGroup.DEPORTES, saved.get(3).getChannelGroup());

        // Saving one channel after the full list loads back 1, not the full size plus one, so a
        // save replaces the stored list rather than adding to it.
        ChannelStorage.saveChannels(served.subList(0, 1), context);
        assertEquals(1, ChannelStorage.loadChannels(context).size());
    }
}
