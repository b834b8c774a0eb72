/*
 * Shows the bundled programacion_tv.html asset in a WebView with JavaScript on and automatic
 * pop-up windows off, then starts the banner delay; each step has its own try, so a WebView
 * failure does not stop the banner.
 */
package com.garvovan.learn.spanish.with.spain.tv.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.garvovan.learn.spanish.with.spain.tv.R;

public class ProgramacionActivity extends BaseActivity {

	@SuppressLint("MissingSuperCall")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setUp(savedInstanceState, R.layout.activity_programacion, 2);

		try {
			WebView webView = (WebView)findViewById(R.id.webview);
			webView.loadUrl("file:///android_asset/programacion_tv.html");
			webView.clearCache(true);
			webView.clearHistory();

			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			startBannerDelay();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
