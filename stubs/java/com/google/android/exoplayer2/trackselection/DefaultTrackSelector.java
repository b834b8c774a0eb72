// Stand-in for ExoPlayer r2.4 (not served here); a video renderer is not rebuilt.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {

    /** No tracks are chosen here, so the factory is not needed. */
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
