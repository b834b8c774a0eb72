/*
 * Names the kinds of channel source; each constant stores a label equal to its own name.
 */
package com.garvovan.learn.spanish.with.spain.tv.entity;

public enum ChannelType {
    STREAMING("STREAMING"),
    YOUTUBE("YOUTUBE"),
    WEBVIEW("WEBVIEW");

    private final String channelType;

    ChannelType(String channelType) {
        this.channelType = channelType;
    }
}
