// Stand-in for ExoPlayer r2.4 (not served here); a video renderer is not rebuilt.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AdaptiveTrackSelection {

    public static final class Factory {

        /** No tracks are chosen here, so the meter is not needed. */
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
