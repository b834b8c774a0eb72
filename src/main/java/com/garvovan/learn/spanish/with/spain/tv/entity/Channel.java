/*
 * Describes one TV channel and lets it pass between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same strings in the same order: name,
 * description, image, url. filterByGroup picks the channels of one group out of a list into an
 * array.
 */
package com.garvovan.learn.spanish.with.spain.tv.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Channel implements Parcelable {
    private String channelName;
    private String channelDescription;
    private String channelImage;
    private String channelUrl;
    private ChannelType channelType;
    private ChannelGroup channelGroup;

    /**
     * Reads the strings in the exact order writeToParcel writes them; reordering either side would
     * shift values into the wrong fields.
     */
    protected Channel(Parcel in) {
        channelName = in.readString();
        channelDescription = in.readString();
        channelImage = in.readString();
        channelUrl = in.readString();
    }

    /**
     * Lets Android rebuild single Channel objects and Channel arrays from a Parcel.
     */
    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    public String getChannelName() {
        return channelName;
    }

    public String getChannelImage() {
        return channelImage;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public ChannelType getChannelType() { return channelType; }

    public ChannelGroup getChannelGroup() { return channelGroup; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelName);
        dest.writeString(channelDescription);
        dest.writeString(channelImage);
        dest.writeString(channelUrl);
    }

    /**
     * Walks the list in order, keeps the channels whose group equals the given one, and returns
     * them as an array; any exception during the walk is logged and yields an empty array instead.
     */
    public static Channel[] filterByGroup(List<Channel> channelList, ChannelGroup channelGroup) {
        int idx = 0;
        try {
            List<Channel> channelArrayList = new ArrayList<>();
            for (Channel channel : channelList) {
                // idx is incremented before the group check, so it holds the 1-based position of
                // the channel being examined; if the third channel throws, the log reads "Channel
                // 3 failed".
                idx += 1;
                if (channel.getChannelGroup().equals(channelGroup)) {
                    channelArrayList.add(channel);
                }
            }
            // When nothing matches, the result is a zero-length array, not null.
            return channelArrayList.toArray(new Channel[channelArrayList.size()]);
        } catch (Exception e) {
            Log.e("CHANNEL", "Channel " + idx + " failed" + e.getMessage());
            return new Channel[0];
        }
    }
}
