/*
 * Persists the channel list and a first-launch marker in the private C_PREFERENCES file, the same
 * file that NetworkUtil's flags use. Channels are stored as one Gson JSON string under CANALES and
 * rebuilt through a TypeToken for List<Channel>. The first-launch state depends only on whether a
 * FIRST string exists.
 */
package com.garvovan.learn.spanish.with.spain.tv.c;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvovan.learn.spanish.with.spain.tv.entity.Channel;

import java.util.ArrayList;
import java.util.List;

public class ChannelStorage {

    /**
     * Returns true until markFirstLaunchDone, or NetworkUtil.markFlag with "FIRST", stores a
     * value; the stored text itself is never checked.
     */
    public static boolean isFirstLaunch(Context context) {
        SharedPreferences sp = context.getSharedPreferences("C_PREFERENCES", Context.MODE_PRIVATE);
        return sp.getString("FIRST", null) == null;
    }

    /**
     * Returns an empty mutable list when nothing has been saved under CANALES yet.
     */
    public static List<Channel> loadChannels(Context context) {
        List<Channel> channels = new ArrayList<>();

        SharedPreferences sp = context.getSharedPreferences("C_PREFERENCES", Context.MODE_PRIVATE);
        String json;

        if ((json = sp.getString("CANALES", null)) != null) {
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<List<Channel>>() {
            }.getType();

            channels = gson.fromJson(json, type);
        }

        return channels;
    }

    public static void saveChannels(List<Channel> channels, Context context) {
        SharedPreferences sp = context.getSharedPreferences("C_PREFERENCES", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();

        String json = new Gson().toJson(channels);
        editor.putString("CANALES", json);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following loadChannels sees the new list.
        editor.apply();

    }

    public static void markFirstLaunchDone(Context context) {
        SharedPreferences sp = context.getSharedPreferences("C_PREFERENCES", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString("FIRST", "YES");
        editor.apply();
    }
}
