/*
 * Parses small channel lists from inline JSON and checks Channel.filterByGroup. Matching channels
 * must come back in list order, and a group with no matches gives an empty array. Once any channel
 * without a group is in the list, the filter returns nothing, even for a group that otherwise
 * matches.
 */
package com.garvovan.learn.spanish.with.spain.tv.entity;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    private static List<Channel> channels(String json) {
        // Wraps the array as the "channels" field so Gson can fill MultimediaContent.
        return new Gson().fromJson("{\"channels\":" + json + "}", MultimediaContent.class).getChannels();
    }

    @Test
    public void filterByGroupKeepsTheListOrderAndAChannelWithoutAGroupHidesAll() {
        List<Channel> list = channels("[{\"channelName\":\"A\",\"channelGroup\":\"OTROS\"},"
                + "{\"channelName\":\"B\",\"channelGroup\":\"DEPORTES\"},{\"channelName\":\"C\",\"channelGroup\":\"OTROS\"}]");
        Channel[] others = Channel.filterByGroup(list, ChannelGroup.OTROS);
        assertEquals(2, others.length);
        assertEquals("A", others[0].getChannelName());
        assertEquals("C", others[1].getChannelName());
        // No matches give an empty array, not null.
        assertEquals(0, Channel.filterByGroup(list, ChannelGroup.MUSICALES).length);

        // Inserted between A and B, with no channelGroup, so its group stays null after parsing.
        // That alone drops the OTROS result from 2 to 0.
        list.add(1, channels("[{\"channelName\":\"Sin grupo\"}]").get(0));
        assertEquals(0, Channel.filterByGroup(list, ChannelGroup.OTROS).length);
    }
}
