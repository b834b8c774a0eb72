package com.garvovan.learn.spanish.with.spain.tv.c;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the web player; its FullscreenChromeClient takes a page's full-screen video out
 * of it and puts it back.
 */
public class FullscreenWebView extends WebView {

    /**
     * This two-argument constructor lets a layout file inflate the view.
     */
    public FullscreenWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
