/*
 * Names the groups a Channel can belong to, which filterByGroup uses to split the channel list;
 * each constant stores a label equal to its own name.
 */
package com.garvovan.learn.spanish.with.spain.tv.entity;

public enum ChannelGroup {
    NACIONALES("NACIONALES"),
    AUTONOMICOS("AUTONOMICOS"),
    DEPORTES("DEPORTES"),
    INFANTILES("INFANTILES"),
    MUSICALES("MUSICALES"),
    OTROS("OTROS");

    private final String channelGroup;

    ChannelGroup(String channelGroup) {
        this.channelGroup = channelGroup;
    }
}
