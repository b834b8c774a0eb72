// Stand-in for ExoPlayer r2.4 (not served here); a video renderer is not rebuilt.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        // Both arguments are ignored here, unlike ExoPlayer, which builds the player with them.
        return new SimpleExoPlayer();
    }
}
