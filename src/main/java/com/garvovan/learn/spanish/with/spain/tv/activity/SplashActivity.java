/*
 * Splash screen that downloads a JSON app configuration, may show a cross-promotion layout, then
 * loads the configured interstitial ads and shows one before handing off to MainActivity. onCreate
 * checks connectivity and starts ConfigFetchTask, which stores the raw body in configJson and the
 * parsed object in configuration, then shows the promo and calls refresh to build adUnits and
 * start every load. Ad network callbacks update each unit's state in adUnits; the first load
 * schedules a delayed showAd. Several paths lead to startMainActivity: every unit failing, an ad
 * being closed, the promo being closed, or nothing to load.
 */
package com.garvovan.learn.spanish.with.spain.tv.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvovan.learn.spanish.with.spain.tv.R;
import com.garvovan.learn.spanish.with.spain.tv.ads.AdMobNetwork;
import com.garvovan.learn.spanish.with.spain.tv.ads.AdNetwork;
import com.garvovan.learn.spanish.with.spain.tv.ads.AdNetworkName;
import com.garvovan.learn.spanish.with.spain.tv.ads.AppnextNetwork;
import com.garvovan.learn.spanish.with.spain.tv.ads.FacebookNetwork;
import com.garvovan.learn.spanish.with.spain.tv.ads.StartAppNetwork;
import com.garvovan.learn.spanish.with.spain.tv.b.AdUnitListener;
import com.garvovan.learn.spanish.with.spain.tv.b.Refreshable;
import com.garvovan.learn.spanish.with.spain.tv.c.NetworkUtil;
import com.garvovan.learn.spanish.with.spain.tv.entity.AdUnit;
import com.garvovan.learn.spanish.with.spain.tv.entity.AdUnitState;
import com.garvovan.learn.spanish.with.spain.tv.entity.AppConfiguration;
import com.squareup.picasso.Picasso;

import org.jsoup.Jsoup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends AppCompatActivity implements AdUnitListener, Refreshable {

	/**
	 * Raw response body, forwarded unchanged to MainActivity; it stays empty if the fetch fails
	 * before the body arrives or never runs.
	 */
	private String configJson = "";

	/**
	 * Written by ConfigFetchTask on its background thread, then read on the UI thread once the
	 * task posts its result.
	 */
	private AppConfiguration configuration;
	/**
	 * Units in the order they should be shown, rebuilt by loadInterstitialOrder; callbacks update
	 * states here and showAd scans it in this order.
	 */
	private List<AdUnit> adUnits;
	private Map<Integer, AdUnit> adUnitsById;

	/**
	 * Guards the delayed show so it is scheduled once, even when several networks report a load.
	 */
	private boolean awaitingFirstLoad;

	/**
	 * loadAd replaces the field on each load, so when two units use the same network, showAd calls
	 * the instance created last.
	 */
	private AdNetwork admobAd;
	private AdNetwork facebookAd;
	private AdNetwork startAppAd;
	private AdNetwork appnextAd;

	public AdUnitListener adListener = null;
	public Refreshable configListener = null;

	public SplashActivity() {
		awaitingFirstLoad = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cross);

		adListener = this;
		configListener = this;

		// A Facebook initialisation error is only printed, so the splash flow continues without
		// it.
		try {
			FacebookSdk.sdkInitialize(getApplicationContext());
			AppEventsLogger.activateApp(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// The fetch starts only with a network and no VPN; otherwise the dialog and a retry
			// button appear.
			if (NetworkUtil.isNetworkAvailable(this) && ! NetworkUtil.isVpnConnected()) {
				ConfigFetchTask task = new ConfigFetchTask();
				task.listener = this;
				task.execute(new String[]{getString(R.string.url_configuration)});
			} else {
				showNoInternetDialog();

				final Button retryButton = (Button) findViewById(R.id.buttonRetry);
				retryButton.setVisibility(View.VISIBLE);
				retryButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Retry repeats the same check and hides the button only once a fetch has
						// actually started.
						if (NetworkUtil.isNetworkAvailable(SplashActivity.this) && ! NetworkUtil.isVpnConnected()) {
							retryButton.setVisibility(View.INVISIBLE);
							ConfigFetchTask task = new ConfigFetchTask();
							task.listener = SplashActivity.this;
							task.execute(new String[]{getString(R.string.url_configuration)});
						} else {
							showNoInternetDialog();
						}
					}
				});
			}
		} catch (Exception e) {
			// Any error here skips ads and opens MainActivity, with configJson still empty because
			// no fetch has completed.
			startMainActivity();
		}
	}

	/**
	 * The dialog only informs; dismissing it does not retry, which is left to the retry button.
	 */
	public void showNoInternetDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SplashActivity.this);
		dialogBuilder
			.setTitle(getString(R.string.dialog_internet_mandatory_title))
			.setMessage(getString(R.string.noInternetConnection))
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
		dialogBuilder.create().show();
	}

	@Override
	public void refresh() {
		// Called once the promo step is done, using order row 0. If the fetch failed,
		// configuration is null, loadInterstitialOrder logs the error with adUnits empty, and this
		// goes straight to MainActivity.
		try {
			loadInterstitialOrder(0);
			if (adUnits.size() > 0) {
				for (AdUnit adUnit : adUnits) {
					loadAd(adUnit);
				}
			} else {
				startMainActivity();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * finish removes the splash so Back from MainActivity does not return here.
	 */
	private void startMainActivity() {
		Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
		myIntent.putExtra("APP_C_KEY", configJson); // json
		startActivity(myIntent);
		finish();
	}

	/**
	 * Rebuilds adUnits from scratch, in the sequence given by the chosen row of the interstitials
	 * order. An index past the end wraps to row 0; with 3 rows, order 5 loads row 0. An ID with no
	 * matching interstitial is skipped.
	 */
	private void loadInterstitialOrder(int order) {
		// Both collections are replaced before anything can throw, so after an error adUnits is
		// empty rather than holding an earlier list.
		adUnitsById = new HashMap<>();
		adUnits = new ArrayList<>();

		try {
			for (AdUnit adUnit : configuration.getInterstitials()) {
				// A repeated id in the interstitials list keeps the later unit; a repeated id in
				// an order row adds that unit twice.
				adUnitsById.put(adUnit.getId(), adUnit);
			}

			int orderToLoad = order;
			if (orderToLoad >= configuration.getInterstitialsOrder().length) {
				orderToLoad = 0;
			}

			int[] orderIds = configuration.getInterstitialsOrder()[orderToLoad];
			for (int adId : orderIds) {
				if (adUnitsById.containsKey(adId)) {
					adUnits.add(adUnitsById.get(adId));
				}
			}
		} catch (IndexOutOfBoundsException e) {
			// An empty order array has length 0, so order 0 falls to row 0 and indexing that row
			// throws here.
			Log.e("SPLASH_ACTIVITY", "Add at least one interstitialOrder");
		} catch (Exception e) {
			// A null configuration or null arrays end up here, leaving adUnits empty.
			Log.e("SPLASH_ACTIVITY", String.valueOf(e.getMessage()));
		}
	}

	protected void loadAd(AdUnit adUnit) {

		AdNetworkName networkName;
		try {
			// A network type outside the enum becomes DUMMY, for which no load is started.
			networkName = AdNetworkName.valueOf(adUnit.getNetworkType());
		} catch (IllegalArgumentException e) {
			networkName = AdNetworkName.DUMMY;
		}

		Log.d("SPLASH_ACTIVITY", "Loading " + adUnit.getNetworkType() + " - " + adUnit.getState().getInsterstitialState());
		switch (networkName) {
			case DUMMY:
				break;
			case ADMOB:
				admobAd = new AdMobNetwork();
				admobAd.interstitialListener = this;
				admobAd.loadInterstitial(this, adUnit);
				break;
			case STARTAPP:
				startAppAd = new StartAppNetwork();
				startAppAd.interstitialListener = this;
				startAppAd.loadInterstitial(this, adUnit);
				break;
			case FACEBOOK:
				facebookAd = new FacebookNetwork();
				facebookAd.interstitialListener = this;
				facebookAd.loadInterstitial(this, adUnit);
				break;
			case APPNEXT:
				appnextAd = new AppnextNetwork();
				appnextAd.interstitialListener = this;
				appnextAd.loadInterstitial(this, adUnit);
				break;
		}
	}

	/**
	 * Shows only the first LOADED unit in configured order, then returns. With order [3, 1], where
	 * 3 failed and 1 loaded, unit 1 is shown; with none loaded, MainActivity starts.
	 */
	protected void showAd() {
		Log.d("SPLASH_ACTIVITY", "Showing AdUnit! :)");
		for (AdUnit adUnit : adUnits) {
			if (adUnit.getState().equals(AdUnitState.LOADED)) {
				AdNetworkName networkName = AdNetworkName.valueOf(adUnit.getNetworkType());

				switch (networkName) {
					case DUMMY:
						break;
					case ADMOB:
						admobAd.showInterstitial(adUnit);
						break;
					case STARTAPP:
						startAppAd.showInterstitial(adUnit);
						break;
					case FACEBOOK:
						facebookAd.showInterstitial(adUnit);
						break;
					case APPNEXT:
						appnextAd.showInterstitial(adUnit);
						break;
				}
				return;
			}
		}
		Log.d("SPLASH_ACTIVITY", "There are not insterstitial loaded to show. Starting MainActivity... ");
		startMainActivity();
	}

	@Override
	public void onInterstitialDisplayed(AdUnit adUnit) {
		adUnit.setState(AdUnitState.SHOWED);
		updateAdUnit(adUnit);
		Log.d("SPLASH_ACTIVITY", "On AdUnit Showed - INTERSTITIAL SHOWED " + adUnit.getNetworkType() + " - " + adUnit.getState().getInsterstitialState());
	}

	@Override
	public void onInterstitialLoaded(AdUnit adUnit) {
		// Marked LOADED before the check below, so the delayed showAd already sees this unit.
		adUnit.setState(AdUnitState.LOADED);
		updateAdUnit(adUnit);
		Log.d("SPLASH_ACTIVITY", "On AdUnit Loaded - INTERSTITIAL LOADED " + adUnit.getNetworkType() + " - " + adUnit.getState().getInsterstitialState());
		// Only the first load starts the 1200 ms wait; later loads just change state. If B loads
		// first and A, earlier in the order, loads within the wait, showAd picks A.
		if (awaitingFirstLoad) {
			awaitingFirstLoad = false;
			DelayTask task = new DelayTask();
			task.execute(new Integer[]{1200});
		}
	}

	@Override
	public void onInterstitialFailed(AdUnit adUnit) {
		adUnit.setState(AdUnitState.FAILED);
		updateAdUnit(adUnit);
		Log.d("SPLASH_ACTIVITY", "On AdUnit Failed - INTERSTITIAL FAILED " + adUnit.getNetworkType() + " - " + adUnit.getState().getInsterstitialState());
		// Moves on once every unit has failed. While any unit is still loading or loaded, the next
		// step stays with its callback.
		for (AdUnit unit : adUnits) {
			if (! unit.getState().equals(AdUnitState.FAILED)) {
				return;
			}
		}
		// Example: with two units where one failed and the other is still loading, the loop
		// returns early and nothing starts yet.
		startMainActivity();
	}

	@Override
	public void onInterstitialClosed(AdUnit adUnit) {
		adUnit.setState(AdUnitState.CLOSED);
		updateAdUnit(adUnit);
		Log.d("SPLASH_ACTIVITY", "On AdUnit Closed - INTERSTITIAL CLOSED " + adUnit.getNetworkType() + " - " + adUnit.getState().getInsterstitialState());
		// Closing the ad leads on to MainActivity unless the promo layout is showing. Then it stays
		// up and its close button moves on.
		if (findViewById(R.id.layoutCrossApp).getVisibility() != View.VISIBLE) {
			startMainActivity();
		}
	}

	@Override
	public void onAdClicked(AdUnit adUnit) {
		adUnit.setState(AdUnitState.OPENED);
		updateAdUnit(adUnit);
		Log.d("SPLASH_ACTIVITY", "On AdUnit Clicked - INTERSTITIAL CLICKED " + adUnit.getNetworkType() + " - " + adUnit.getState().getInsterstitialState());
	}

	@Override
	public void onAdNotReady(AdUnit adUnit) {
		// Resetting to INIT makes the unit neither LOADED nor FAILED, so showAd skips it and the
		// all-failed check in onInterstitialFailed does not pass.
		adUnit.setState(AdUnitState.INIT);
		updateAdUnit(adUnit);
		Log.d("SPLASH_ACTIVITY", "On AdUnit OutTime - INTERSTITIAL NOT LOADED IN TIME " + adUnit.getNetworkType() + " - " + adUnit.getState().getInsterstitialState());
	}

	@Override
	public void onBannerLoaded(AdUnit adUnit) {
		//no implemented
	}

	@Override
	public void onBannerFailed(AdUnit adUnit) {
		//no implemented
	}

	@Override
	public void onBannerClicked(AdUnit adUnit) {
		//no implemented
	}

	@Override
	public void onBannerClosed(AdUnit adUnit) {
		//no implemented
	}

	@Override
	public void onBannerImpression(AdUnit adUnit) {
		//no implemented
	}

	@Override
	public void onBannerNotReady(AdUnit adUnit) {
		//no implemented
	}

	private void updateAdUnit(AdUnit adUnit) {
		// indexOf compares with equals; the unit must already be in adUnits, since a position of
		// -1 makes set throw.
		int position = adUnits.indexOf(adUnit);
		adUnits.set(position, adUnit);
	}

	/**
	 * Lets the promo close button choose between showing an ad and going straight to MainActivity.
	 */
	protected boolean hasLoadedAd() {
		for (AdUnit adUnit : adUnits) {
			if (adUnit.getState().equals(AdUnitState.LOADED)) {
				return true;
			}
		}
		return false;
	}

	class DelayTask extends AsyncTask {

		@Override
		protected Object doInBackground(final Object[] params) {
			// The background step returns at once; the actual wait runs on the separate thread
			// started below.
			return waitThenShowAd((Integer[]) params);
		}

		protected String waitThenShowAd(Integer... params) {
			final int delay = params[0];

			Log.d("SPLASH_ACTIVITY", "Waiting for " + delay + " miliseconds");

			new Thread(new Runnable() {
				@Override
				public void run() {

					try {
						// If the sleep is interrupted the stack trace is printed and the ad is
						// still shown, only sooner.
						Thread.sleep(delay);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// showAd reads views and starts activities, so it is posted back to the UI
					// thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showAd();
						}
					});
				}
			}).start();
			return null;
		}
	}

	class ConfigFetchTask extends AsyncTask {

		private Refreshable listener = null;

		@Override
		protected Object doInBackground(Object[] params) {
			// The configuration URL is the first parameter; onCreate passes exactly one.
			return fetchConfiguration((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Null when the download or parsing failed; showCrossPromo then skips the promo.
			AppConfiguration configuration = (AppConfiguration) result;
			showCrossPromo(configuration);
		}

		protected AppConfiguration fetchConfiguration(String... urls) {
			try {
				// ignoreContentType lets Jsoup accept a JSON body instead of rejecting a non-HTML
				// content type; the timeout is 10000 ms.
				String jsonData = Jsoup.connect(urls[0])
					.userAgent("Google Chrome").ignoreContentType(true).timeout(10000).execute().body();

				Type type = new TypeToken<AppConfiguration>() {
				}.getType();
				Gson googleJson = new Gson();

				// Stored before parsing, so a body that fails to parse is still kept here while
				// the task returns null.
				configJson = jsonData;

				configuration = googleJson.fromJson(jsonData, type);
				return configuration;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		protected void showCrossPromo(AppConfiguration configuration) {
			super.onPostExecute(configuration);

			if (configuration != null) {
				// The promo appears only when a package is configured and its flag is not set yet,
				// that is until "open" marks it.
				if (configuration.getAppPackage().length() > 0 && NetworkUtil.isFlagNotSet(SplashActivity.this, configuration.getAppPackage())) {
					RelativeLayout crossLayout = (RelativeLayout) findViewById(R.id.layoutCrossApp);
					Button openButton = (Button) findViewById(R.id.buttonOpenCross);
					Button closeButton = (Button) findViewById(R.id.buttonCloseCross);
					ImageView crossImage = (ImageView) findViewById(R.id.imageViewImageCross);

					Picasso picasso = Picasso.with(getApplicationContext());
					// The outer field is the same object as the parameter on a successful fetch,
					// since fetchConfiguration assigns both.
					picasso.load(SplashActivity.this.configuration.getAppImage()).into(crossImage);

					openButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The flag is marked before opening the store, so the promo is not
							// offered again even if the store fails to open.
							NetworkUtil.markFlag(SplashActivity.this, SplashActivity.this.configuration.getAppPackage());

							// The market scheme opens the store app; if nothing handles it,
							// startActivity throws and the web page URL is used instead.
							try {
								Uri appStoreUri = Uri.parse("market://details?id=" + SplashActivity.this.configuration.getAppPackage());
								Intent openStore = new Intent(Intent.ACTION_VIEW, appStoreUri);
								startActivity(openStore);
							} catch (Exception e) {
								Uri appStoreUri = Uri.parse("https://play.google.com/store/apps/details?id=" + SplashActivity.this.configuration.getAppPackage());
								Intent openStore = new Intent(Intent.ACTION_VIEW, appStoreUri);
								startActivity(openStore);
							}
						}
					});

					closeButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Closing the promo shows an ad if one loaded meanwhile;
							// onInterstitialClosed then finds the layout still visible and does
							// not start MainActivity itself.
							if (hasLoadedAd()) {
								showAd();
							} else {
								startMainActivity();
							}
						}
					});

					crossLayout.setVisibility(View.VISIBLE);
				}
			}

			// Runs whether or not the promo is shown, so ads load behind it; with a null
			// configuration this leads straight to MainActivity through refresh.
			listener.refresh();
		}

	}

}
