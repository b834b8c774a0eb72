// Stand-in for ExoPlayer r2.4 (not served here); a video renderer is not rebuilt.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads the source's playlist on a background thread and reports on the source's event looper:
 * onPlayerError when the read fails or the body is no HLS playlist (#EXTM3U), otherwise
 * onPlayerStateChanged(playWhenReady, STATE_READY). After release nothing more is reported.
 */
public class SimpleExoPlayer implements ExoPlayer {

    private static final String PLAYLIST_HEADER = "#EXTM3U";

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private volatile boolean released;

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Unlike ExoPlayer, which loads, decodes and renders the media and passes through a buffering
     * state before ready, this stub decodes nothing and reports no buffering state; it reads only
     * the playlist's first seven bytes.
     */
    public void prepare(final HlsMediaSource source) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ExoPlaybackException error = null;
                try (InputStream in = source.getDataSourceFactory().createDataSource().open(source.getUri())) {
                    byte[] head = new byte[PLAYLIST_HEADER.length()];
                    int read = 0;
                    for (int n; read < head.length && (n = in.read(head, read, head.length - read)) > 0; ) {
                        read += n;
                    }
                    if (!PLAYLIST_HEADER.equals(new String(head, 0, read, StandardCharsets.UTF_8))) {
                        error = new ExoPlaybackException("Not an HLS playlist: " + source.getUri(), null);
                    }
                } catch (Exception e) {
                    error = new ExoPlaybackException("Cannot read " + source.getUri(), e);
                }
                final ExoPlaybackException result = error;
                // ExoPlayer delivers listener events on the looper of the thread that made the
                // player; this stub posts them to the source's event handler instead.
                source.getEventHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        for (EventListener listener : listeners) {
                            if (released) {
                                return;
                            }
                            if (result != null) {
                                listener.onPlayerError(result);
                            } else {
                                listener.onPlayerStateChanged(playWhenReady, STATE_READY);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    public void release() {
        released = true;
        listeners.clear();
    }
}
