/*
 * Wraps the list of channels that makes up the multimedia content; the getter returns the stored
 * list itself.
 */
package com.garvovan.learn.spanish.with.spain.tv.entity;

import java.util.List;

public class MultimediaContent {
    private List<Channel> channels;

    public List<Channel> getChannels() {
        return channels;
    }
}
