// Stand-in for ExoPlayer r2.4 (not served here); a video renderer is not rebuilt.
package com.google.android.exoplayer2.upstream;

/**
 * Hears of the transfers of a source of type S; the stand-in reports none.
 */
public interface TransferListener<S> {
}
