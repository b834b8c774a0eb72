/*
 * Shows a channel page, whose URL arrives in the "url" extra, in a FullscreenWebView. The two
 * layouts, an inflated loading view and the WebView are handed to FullscreenChromeClient, which
 * reports full-screen changes to a listener here that adjusts window flags and system bars. Back
 * presses check the client's custom view first, then the page history.
 */
package com.garvovan.learn.spanish.with.spain.tv.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.garvovan.learn.spanish.with.spain.tv.R;
import com.garvovan.learn.spanish.with.spain.tv.c.FullscreenChromeClient;
import com.garvovan.learn.spanish.with.spain.tv.c.FullscreenWebView;

public class PlayWebViewActivity extends BaseActivity {

    private FullscreenWebView webView;
    private FullscreenChromeClient fullscreenClient;


    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full screen & keepon
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().
                setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.setUp(savedInstanceState, R.layout.activity_play_webview, 2);
        setContentView(R.layout.activity_play_webview);

        String streamUrl = getIntent().getStringExtra("url");

        // Find the WebView
        webView = (FullscreenWebView) findViewById(R.id.webView);

        // Add Layouts
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);

        // This subclass gives onProgressChanged an empty body, so page progress changes are
        // ignored here.
        fullscreenClient = new FullscreenChromeClient(nonVideoLayout, videoLayout, loadingView, webView) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

        };

        fullscreenClient.setFullscreenListener(new FullscreenChromeClient.OnFullscreenListener() {
            @Override
            public void onFullscreenChanged(boolean isFullscreen) {
                // Full-screen video hides the status bar, keeps the screen on and dims the
                // navigation bar; leaving only shows the navigation bar again, as the player keeps
                // the full-screen and keep-screen-on flags that onCreate set.
                if (isFullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
        });


        // The chrome client is attached before loadUrl so full-screen requests from the first page
        // load reach it.
        webView.setWebChromeClient(fullscreenClient);
        webView.loadUrl(streamUrl);

        // Points the inherited adContainer at this layout's ad view.
        adContainer = (RelativeLayout) findViewById(R.id.ad);
    }


    @Override
    public void onBackPressed() {
        // While the client shows a full-screen custom view the back press is consumed with no
        // action; otherwise it walks back through the page history, and only on the first page
        // does it leave the activity.
        if (fullscreenClient.isCustomViewShowing()) {

        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

}
