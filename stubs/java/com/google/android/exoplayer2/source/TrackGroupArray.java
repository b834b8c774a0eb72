// Stand-in for ExoPlayer r2.4 (not served here); a video renderer is not rebuilt.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
