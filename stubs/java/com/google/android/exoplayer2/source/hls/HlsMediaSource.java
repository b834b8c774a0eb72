// Stand-in for ExoPlayer r2.4 (not served here); a video renderer is not rebuilt.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * An HLS playlist at a Uri, read through the given factory's sources. Events go to eventHandler's
 * looper; the stand-in has no separate event listener to tell.
 */
public final class HlsMediaSource {

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final Handler eventHandler;

    public HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Handler eventHandler,
                          Object eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.eventHandler = eventHandler;
    }

    public Uri getUri() {
        return uri;
    }

    public DataSource.Factory getDataSourceFactory() {
        return dataSourceFactory;
    }

    public Handler getEventHandler() {
        return eventHandler;
    }
}
