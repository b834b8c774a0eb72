/*
 * Plays an HLS stream, whose URL arrives in the "url" extra, full screen with ExoPlayer. onCreate
 * sets the window flags, creates the bandwidth meter and data source factory once, then calls
 * startPlayback, which builds a new track selector and player each time. The player is released in
 * onPause on API 23 and below and in onStop above it, and onResume rebuilds it when player is
 * null, carrying playWhenReady across. resultOk turns false on a setup or playback error and
 * decides whether back returns RESULT_OK to the caller.
 */
package com.garvovan.learn.spanish.with.spain.tv.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.garvovan.learn.spanish.with.spain.tv.R;

public class PlayActivity extends BaseActivity {
    /**
     * Starts true; cleared by a playback error or a failed startPlayback, and read in
     * onBackPressed.
     */
    private boolean resultOk = true;
    private DefaultTrackSelector trackSelector;
    private BandwidthMeter bandwidthMeter;
    private DataSource.Factory dataSourceFactory;
    SimpleExoPlayerView playerView;
    private SimpleExoPlayer player;
    /**
     * Copied from the player on release and applied to the next one, so a player rebuilt after
     * pause keeps the play or pause choice.
     */
    private boolean playWhenReady;

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full screen & keepon
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().
                setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.setUp(savedInstanceState, R.layout.activity_play, 2);
        setContentView(R.layout.activity_play);
        hideSystemUi();

        playerView = (SimpleExoPlayerView) this.findViewById(R.id.videoview);
        playerView.requestFocus();

        // Preparar el play
        playWhenReady = true;

        bandwidthMeter = new DefaultBandwidthMeter();
        // The same DefaultBandwidthMeter serves as the transfer listener, so it measures the
        // downloads whose bandwidth the adaptive track selection in startPlayback reads.
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this,
                getPackageName()), (TransferListener<? super DataSource>) bandwidthMeter);

        startPlayback();
    }

    private void hideSystemUi() {
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } catch (Exception ex) {
            Log.e("PLAY_ACTIVITY", ex.getMessage());
        }
    }

    /**
     * Needs bandwidthMeter, dataSourceFactory and playerView from onCreate. An exception while
     * building is logged and marks resultOk false; if it happens before player is assigned, player
     * stays null and onResume tries again.
     */
    public void startPlayback() {
        try {
            String url = getIntent().getStringExtra("url");
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(bandwidthMeter);

            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

            // Create a player instance.
            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
            playerView.setPlayer(player);
            player.setPlayWhenReady(playWhenReady);



            // Prepare the player with the source.
            HlsMediaSource videoSource = new HlsMediaSource(Uri.parse(url),
                    dataSourceFactory, new Handler(), null);
            player.prepare(videoSource);
            player.addListener(new ExoPlayer.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest) {
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException e) {
                    // Marks the run as failed, tells the user, frees the player and closes; finish
                    // without setResult leaves the caller with the default RESULT_CANCELED, so
                    // MainActivity shows no rate dialog.
                    resultOk = false;
                    Toast.makeText(PlayActivity.this,
                            getString(R.string.error_load_channel),
                            Toast.LENGTH_LONG).show();
                    releasePlayer();
                    finish();
                }

                @Override
                public void onPositionDiscontinuity() {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }
            });
        } catch (Exception e) {
            Log.e("PlayActivity", "Error preparing video... " + e.getMessage());
            resultOk = false;
        }

    }

    private void releasePlayer() {
        // The null check makes repeated calls do nothing, as when onPause or onStop follows an
        // error or a back press. playWhenReady is read before release so the next player can reuse
        // it.
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // On API 24 and above an activity can stay visible while paused in multi-window mode, so
        // release waits for onStop there; on older levels it happens in onPause.
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A player released on pause or stop is built again when the screen comes back.
        if (player == null) {
            // On the first resume the player built in onCreate already exists, so playback is not
            // started twice.
            startPlayback();
        }
    }

    @Override
    public void onBackPressed() {
        // The player is freed before leaving; only a run without errors reports RESULT_OK, which
        // MainActivity answers with the rate dialog.
        releasePlayer();

        if (resultOk) {
            setResult(RESULT_OK , new Intent());
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
