/*
 * Shows TV channels in six category tabs and opens the chosen one in the matching player. onCreate
 * builds the tabs, shows stored channels (or a sync overlay on the first launch) and then starts
 * MultimediaContentDownloaderTask, whose result is saved through ChannelStorage and rebuilds the
 * tabs through setupTabs. A channel tap arrives from ChannelListFragment at onChannelSelected,
 * which stores selectedChannel and sets pendingMessage. It then either shows an interstitial first
 * or goes straight to openPlayer; after the ad closes, onInterstitialClosed continues with
 * openPlayer. Stream playback returns to onActivityResult, which shows the rate dialog on
 * RESULT_OK.
 */
package com.garvovan.learn.spanish.with.spain.tv.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvovan.learn.spanish.with.spain.tv.R;
import com.garvovan.learn.spanish.with.spain.tv.channels.ChannelListFragment;
import com.garvovan.learn.spanish.with.spain.tv.channels.ChannelPagerAdapter;
import com.garvovan.learn.spanish.with.spain.tv.entity.AdUnit;
import com.garvovan.learn.spanish.with.spain.tv.entity.Channel;
import com.garvovan.learn.spanish.with.spain.tv.entity.ChannelGroup;
import com.garvovan.learn.spanish.with.spain.tv.entity.MultimediaContent;
import com.garvovan.learn.spanish.with.spain.tv.c.ChannelStorage;

import java.lang.reflect.Type;
import java.util.List;

public class MainActivity extends BaseActivity
		implements ChannelListFragment.OnChannelSelectedListener {

	/**
	 * Channel the user last picked; openPlayer and its helpers read it only after a possible
	 * interstitial, so it must be set before showInterstitial is called.
	 */
	private Channel selectedChannel;

	/**
	 * Channels currently shown: the stored list on later launches, replaced by the downloaded list
	 * once the task finishes.
	 */
	private List<Channel> channels;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private RelativeLayout syncLayout;

	@SuppressLint("MissingSuperCall")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setUp(savedInstanceState, R.layout.activity_main, 1);

		syncLayout = (RelativeLayout) findViewById(R.id.layoutSync);

		tabLayout = (TabLayout) findViewById(R.id.tabs);
		// The six tabs are added in this order, which must match ChannelPagerAdapter positions 0
		// to 5 and the group order in setupTabs; their count, 6, becomes the pager's page count.
		tabLayout.addTab(tabLayout.newTab().setText("NACIONALES"));
		tabLayout.addTab(tabLayout.newTab().setText("AUTONOMICOS"));
		tabLayout.addTab(tabLayout.newTab().setText("DEPORTES"));
		tabLayout.addTab(tabLayout.newTab().setText("INFANTILES"));
		tabLayout.addTab(tabLayout.newTab().setText("MUSICALES"));
		tabLayout.addTab(tabLayout.newTab().setText("OTROS"));
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

		viewPager = (ViewPager) findViewById(R.id.pager);

		try {
			// On later launches the stored channels fill the tabs at once; on the first launch
			// nothing is stored yet, so the sync overlay stays up until the download finishes.
			if (!ChannelStorage.isFirstLaunch(this)) {
				channels = ChannelStorage.loadChannels(this);
				setupTabs(channels);
			} else {
				syncLayout.setVisibility(View.VISIBLE);
				ChannelStorage.markFirstLaunchDone(this);
			}
			// Runs on either path; its onPostExecute saves the result and rebuilds the tabs,
			// replacing the stored list.
			new MultimediaContentDownloaderTask().execute(configuration.getUrlMultimediaContent());
		} catch (Exception ex) {
			Log.e("MAIN_ACTIVITY", String.valueOf(ex.getMessage()));
		}


		try {
			startBannerDelay();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the pager only when the configuration flag equals "Y", ignoring case; otherwise the
	 * pager gets no adapter. Each group array is filtered from the whole list, the page change
	 * listener keeps the tab strip in step with swipes, and the tab listener moves the pager on
	 * taps.
	 */
	private void setupTabs(List<Channel> channels) {

		// VER SI ESTÁ ACTIVA LA AGRUPACIÓN
		if (configuration.getShowChannels().equalsIgnoreCase("Y")) {

			// FILTRAR LOS CANALES POR CATEGORIA
			final Channel[] nationalChannels = Channel.filterByGroup(channels, ChannelGroup.NACIONALES);
			final Channel[] autonomousChannels = Channel.filterByGroup(channels, ChannelGroup.AUTONOMICOS);
			final Channel[] sportsChannels = Channel.filterByGroup(channels, ChannelGroup.DEPORTES);
			final Channel[] kidsChannels = Channel.filterByGroup(channels, ChannelGroup.INFANTILES);
			final Channel[] musicChannels = Channel.filterByGroup(channels, ChannelGroup.MUSICALES);
			final Channel[] otherChannels = Channel.filterByGroup(channels, ChannelGroup.OTROS);

			// ------------ PREPARAR EL ADAPTER PARA LAS TAB
			final ChannelPagerAdapter adapter = new ChannelPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(),
					nationalChannels, autonomousChannels, sportsChannels, kidsChannels, musicChannels,
					otherChannels);

			viewPager.setAdapter(adapter);
			viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

			// AÑADIR LOS LISTENERS ORA EL EVENTO TouchTab
			tabLayout.addOnTabSelectedListener(createTabListener(viewPager));
		}
	}

	@Override
	public void onChannelSelected(final Channel channel) {
		openChannel(channel);
	}

	// EVENTO DE LA TAB
	private TabLayout.OnTabSelectedListener createTabListener(final ViewPager pager) {
		// A tab tap moves the pager to the same index and makes it visible; reselecting a tab only
		// restores visibility.
		return new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				pager.setCurrentItem(tab.getPosition());
				pager.setVisibility(View.VISIBLE);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				pager.setVisibility(View.VISIBLE);
			}
		};
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	private void openChannel(final Channel channel) {
		playChannel(channel);
	}

	private void playChannel(final Channel channel) {
		selectedChannel = channel;
		// pendingMessage marks that a channel is waiting to open, so openPlayer, which may run
		// only after the interstitial closes, still acts on it.
		pendingMessage = "VIEW_CHANNEL";

		if (hasLoadedInterstitial()) {
			showInterstitial();

		} else {
			openPlayer();
		}
	}

	@Override
	public void onInterstitialClosed(AdUnit adUnit) {
		// Loads the next interstitial for this ad unit, then continues to the player the ad
		// interrupted.
		super.onInterstitialClosed(adUnit);

		loadInterstitial(adUnit);
		openPlayer();
	}

	// VER CON QUE REPRODUCTOR HAY QUE REPRODUCIR EL CANAL SELECCIONADO
	private void openPlayer() {
		// Acts only when a channel selection is pending. STREAMING and any unlisted type go to
		// PlayActivity, WEBVIEW to an outside browser, and YOUTUBE to the YouTube app with the
		// channel URL used as the video id.
		if (pendingMessage.equalsIgnoreCase("VIEW_CHANNEL")) {
			switch (selectedChannel.getChannelType()) {
				case STREAMING :
					openStreamPlayer();
					break;

				case WEBVIEW :
					openInBrowser();
					break;

				case YOUTUBE :
					// Abrir con la aplicación de YOUTUBE
					final Intent appIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("vnd.youtube:" + selectedChannel.getChannelUrl()));
					final Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://www.youtube.com/watch?v=" + selectedChannel.getChannelUrl()));
					// If no app handles the vnd.youtube scheme, the same id opens as a watch page
					// in the browser.
					try {
						startActivity(appIntent);
					} catch (ActivityNotFoundException ex) {
							startActivity(browserIntent);
					}
					break;

				default :
					openStreamPlayer();

			}
		}
	}

	private void openInBrowser(){
		// Any failure, such as no app able to view the URL, shows an error toast instead of ending
		// the activity.
		try {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW);
			browserIntent.setData(Uri.parse(selectedChannel.getChannelUrl()));
			startActivity(browserIntent);
		} catch (Exception e) {

			Toast.makeText(this,
					getString(R.string.error_load_channel),
					Toast.LENGTH_LONG).show();
		}
	}

	private void openStreamPlayer() {
		String streamUrl = selectedChannel.getChannelUrl();

		Intent intent = new Intent(MainActivity.this,
				PlayActivity.class);

		intent.putExtra("url", streamUrl);
		// Request code 1 is the one onActivityResult checks.
		startActivityForResult(intent, 1);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// PlayActivity sets RESULT_OK only when the user backs out of a playback with no error, so
		// the rate dialog appears only then.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			showRateDialog();
		}
	}

	// Descargar contenido multimedia
	class MultimediaContentDownloaderTask
			extends AsyncTask<String, Void, MultimediaContent> {

		private MultimediaContent content;

		@Override
		protected MultimediaContent doInBackground(String... params) {
			// Descargar contenido
			return fetchContent(params);
		}

		@Override
		protected void onPostExecute(MultimediaContent result) {
			// Asignar contenido
			applyContent(result);
		}

		// Descargar contenido online
		protected MultimediaContent fetchContent(final String... params) {
			// Downloads params[0] with a 10 second timeout and an empty user agent, ignoring the
			// content type so a JSON body is accepted, then parses it with Gson into
			// MultimediaContent. Any failure logs and returns null.
			try {
				final String json = org.jsoup.Jsoup.connect(params[0])
						.userAgent("")
						.ignoreContentType(true)
						.timeout(10 * 1000)
						.execute()
						.body();

				final Type type = new TypeToken<MultimediaContent>() {}.getType();
				final Gson gson = new Gson();
				this.content = gson.fromJson(json, type);
				return this.content;

			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		/**
		 * Runs on the main thread. If the download returned null, the getChannels call throws and
		 * the catch logs it; the finally hides the sync overlay in both cases, so the first-launch
		 * screen goes away even when the download fails.
		 */
		protected void applyContent(final MultimediaContent content) {
			super.onPostExecute(content);
			try {

				// GUARDAR LOS CANALES
				ChannelStorage.saveChannels(content.getChannels(), MainActivity.this);

				// GUARDAR LOS CANALES DESCARGADOS
				channels = content.getChannels();

				setupTabs(channels);

			} catch (Exception ex) {
				Log.e("MULTIMEDIA_DOWNLOADER", ex.getMessage());
			} finally {
				syncLayout.setVisibility(View.GONE);
			}

		}
	}

}
