/*
 * The shown video lives in customView and customViewCallback: onShowCustomView sets both and swaps
 * the layouts, and onHideCustomView swaps them back, calls the callback and clears both.
 * isCustomViewShowing reads that state, and the listener, if set, is told after each swap. WebView
 * gets the constructor's loading view from getVideoLoadingProgressView.
 */
package com.garvovan.learn.spanish.with.spain.tv.c;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows a page's full-screen video in videoLayout in place of nonVideoLayout, and puts the page
 * back when the video leaves full screen. The listener hears of both changes.
 */
public class FullscreenChromeClient extends WebChromeClient {

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    /**
     * Set together with customViewCallback in onShowCustomView and cleared in onHideCustomView;
     * isCustomViewShowing only tests it for null.
     */
    private View customView;
    private CustomViewCallback customViewCallback;
    private OnFullscreenListener fullscreenListener;

    public interface OnFullscreenListener {
        void onFullscreenChanged(boolean isFullscreen);
    }

    public FullscreenChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, WebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
    }

    public void setFullscreenListener(OnFullscreenListener listener) {
        this.fullscreenListener = listener;
    }

    public boolean isCustomViewShowing() {
        return customView != null;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        customView = view;
        customViewCallback = callback;

        // INVISIBLE, unlike GONE, keeps the page laid out, so it comes back in place when the
        // video leaves.
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);

        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenChanged(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // A hide with no video shown, or a second hide, returns here, so the callback below is
        // never called while it is null.
        if (customView == null) {
            return;
        }

        videoLayout.setVisibility(View.GONE);
        videoLayout.removeView(customView);
        nonVideoLayout.setVisibility(View.VISIBLE);

        // Tells the page that its video left full screen.
        customViewCallback.onCustomViewHidden();
        // Clearing both makes isCustomViewShowing false and turns a repeat hide into a no-op.
        customView = null;
        customViewCallback = null;

        // The listener runs after the state is cleared, so it already sees isCustomViewShowing as
        // false.
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenChanged(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        return loadingView;
    }
}
