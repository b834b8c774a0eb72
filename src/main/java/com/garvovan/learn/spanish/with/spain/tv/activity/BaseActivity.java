/*
 * Base activity for the app's screens that sets up the layout, an optional navigation drawer, the
 * app configuration and rotating interstitial and banner ads, and offers a rate-the-app prompt.
 * setUp must run first: it parses the JSON configuration from the launching intent, builds ordered
 * ad unit lists from it, and starts loading every unit. Each load creates a network object that
 * reports back through this activity's listener callbacks. The callbacks update the unit's state,
 * and a unit that reaches SHOWED is loaded again. showInterstitial and showBanner pick the first
 * unit in list order whose state is LOADED, and startBannerDelay calls showBanner about two
 * seconds later on the UI thread.
 */
package com.garvovan.learn.spanish.with.spain.tv.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.RelativeLayout;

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
import com.garvovan.learn.spanish.with.spain.tv.entity.AdUnit;
import com.garvovan.learn.spanish.with.spain.tv.entity.AdUnitState;
import com.garvovan.learn.spanish.with.spain.tv.entity.AppConfiguration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.view.Gravity.START;

/**
 * Base Activity with common methods for the app's activities: navigation drawer,
 * ads and rate dialog
 */
public abstract class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, AdUnitListener {
    /**
     * Banner views are added here by showBanner; setUp looks it up by id.
     */
    protected RelativeLayout adContainer;
    /**
     * setUp fills this from the intent's JSON extra, or with a fresh AppConfiguration when reading
     * or parsing throws.
     */
    protected AppConfiguration configuration;
    /**
     * Each network field holds the most recent object that loadInterstitial created for that
     * network. showInterstitial calls it, so a field stays null until a unit of that network has
     * been loaded.
     */
    protected AdNetwork admobInterstitial;
    protected AdNetwork facebookInterstitial;
    protected AdNetwork startAppInterstitial;
    protected AdNetwork appNextInterstitial;
    /**
     * Banner counterparts, filled by loadBanner and read by showBanner through getView.
     */
    protected AdNetwork admobBanner;
    protected AdNetwork facebookBanner;
    protected AdNetwork startAppBanner;
    protected AdNetwork appNextBanner;
    protected String pendingMessage;
    /**
     * Raw configuration JSON read in setUp and passed unchanged to the activities started from the
     * drawer, so each screen parses the same settings.
     */
    protected String configJson = "";

    /**
     * Units in the chosen display order; the show methods and hasLoadedInterstitial scan them
     * front to back.
     */
    private List<AdUnit> interstitialUnits;
    /**
     * Id-to-unit lookup, used only while the ordered list is built.
     */
    private Map<Integer, AdUnit> interstitialById;
    private List<AdUnit> bannerUnits;
    private Map<Integer, AdUnit> bannerById;

    /**
     * Set to this activity in setUp.
     */
    public AdUnitListener adListener = null;
    /**
     * 2 * 1000 = 2000 ms, the wait before startBannerDelay shows a banner.
     */
    private final int timeoutMillis = 2 * 1000;
    /**
     * Preference key whose missing value reads as true, so the rate prompt keeps appearing until a
     * store visit stores false.
     */
    private String rateKey = "app_rate";


    /**
     * setUp calls super.onCreate itself. The same order index selects both the interstitial and
     * the banner order. Each stage has its own try, so a missing drawer, a bad configuration or an
     * ad error does not stop the later stages.
     */
    protected void setUp(Bundle savedInstanceState, int layout, int interstitialOrder) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        adListener = this;

        adContainer = (RelativeLayout) findViewById(R.id.ad);


        // findViewById returns null when the layout lacks these views, and the
        // NullPointerException that follows skips drawer setup, including the navigation listener.
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();
            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
        } catch (NullPointerException npe) {
            Log.d("BASE_ACTIVITY", "Drawer Layout not available");
        }


        try {
            Gson gson = new Gson();
            Type appconf = new TypeToken<AppConfiguration>() {
            }.getType();
            // If the intent carries no extras, getExtras() returns null and the exception is
            // caught below, giving a default configuration.
            configJson = getIntent().getExtras().getString("APP_C_KEY");
            configuration = gson.fromJson(configJson, appconf);
        } catch (Exception e) {
            configuration = new AppConfiguration();
            Log.e("BASE_ACTIVITY", "Error getting AppConfigurator: " + e.getMessage());
        }

        try {
            // initInterstitials catches its own errors and always leaves a non-null list. The
            // outer catch therefore covers a loader that throws, and an empty list makes the loop
            // do nothing.
            initInterstitials(interstitialOrder);
            for (AdUnit unit : interstitialUnits) {
                loadInterstitial(unit);
            }
        } catch (Exception e) {
            Log.d("BASE_ACTIVITY", "THERE ARE NOT INTERSTITIAL TO SHOW ");
        }

        try {
            // Banners reuse interstitialOrder as their order index, so both lists come from the
            // same position in their order arrays.
            initBanners(interstitialOrder);
            for (AdUnit unit : bannerUnits) {
                loadBanner(unit);
            }
        } catch (Exception e) {
            Log.d("BASE_ACTIVITY", "THERE ARE NOT BANNERS TO SHOW ");
        }
    }

    /**
     * Network objects call these methods because the load methods register this activity as their
     * listener. Each callback sets the unit's state and hands the unit to updateInterstitial,
     * where only SHOWED starts a reload.
     */
    @Override
    public void onInterstitialDisplayed(AdUnit unit) {
        unit.setState(AdUnitState.SHOWED);
        updateInterstitial(unit);
        Log.d("On AdUnit Showed", "INTERSTITIAL SHOWED " + unit.getNetworkType() + " - " + unit.getState().getInsterstitialState());
    }

    @Override
    public void onInterstitialLoaded(AdUnit unit) {
        unit.setState(AdUnitState.LOADED);
        updateInterstitial(unit);
        Log.d("On AdUnit Loaded", "INTERSTITIAL LOADED " + unit.getNetworkType() + " - " + unit.getState().getInsterstitialState());
    }

    @Override
    public void onInterstitialFailed(AdUnit unit) {
        // A failed unit is neither shown nor reloaded by this class.
        unit.setState(AdUnitState.FAILED);
        updateInterstitial(unit);
        Log.d("On AdUnit Failed", "INTERSTITIAL FAILED " + unit.getNetworkType() + " - " + unit.getState().getInsterstitialState());
    }

    @Override
    public void onInterstitialClosed(AdUnit unit) {
        unit.setState(AdUnitState.CLOSED);
        updateInterstitial(unit);
        Log.d("On AdUnit Closed", "INTERSTITIAL CLOSED " + unit.getNetworkType() + " - " + unit.getState().getInsterstitialState());
    }

    @Override
    public void onAdNotReady(AdUnit unit) {
        // INIT is not LOADED, so showInterstitial skips this unit, and no reload is started for
        // it.
        unit.setState(AdUnitState.INIT);
        updateInterstitial(unit);
        Log.d("On AdUnit OutTime", "INTERSTITIAL NOT LOADED IN TIME " + unit.getNetworkType() + " - " + unit.getState().getInsterstitialState());
    }

    @Override
    public void onAdClicked(AdUnit unit) {
        // OPENED keeps the unit out of showInterstitial until a later callback changes its state.
        unit.setState(AdUnitState.OPENED);
        updateInterstitial(unit);
        Log.d("On AdUnit Clicked", "INTERSTITIAL CLICKED " + unit.getNetworkType() + " - " + unit.getState().getInsterstitialState());
    }

    @Override
    public void onBannerImpression(AdUnit unit) {
        // Banner callbacks mirror the interstitial ones through updateBanner. An impression sets
        // SHOWED, which makes updateBanner load a fresh banner for the unit.
        unit.setState(AdUnitState.SHOWED);
        updateBanner(unit);
        Log.d("On AdUnit Showed", "BANNER SHOWED " + unit.getNetworkType() + " - " + unit.getState().getInsterstitialState());
    }

    @Override
    public void onBannerLoaded(AdUnit unit) {
        unit.setState(AdUnitState.LOADED);
        updateBanner(unit);
        Log.d("On AdUnit Loaded", "BANNER LOADED " + unit.getNetworkType() + " - " + unit.getState().getInsterstitialState());
    }

    @Override
    public void onBannerFailed(AdUnit unit) {
        unit.setState(AdUnitState.FAILED);
        updateBanner(unit);
        Log.d("On AdUnit Failed", "BANNER FAILED " + unit.getNetworkType() + " - " + unit.getState().getInsterstitialState());
    }

    @Override
    public void onBannerClosed(AdUnit unit) {
        unit.setState(AdUnitState.CLOSED);
        updateBanner(unit);
        Log.d("On AdUnit Closed", "BANNER CLOSED " + unit.getNetworkType() + " - " + unit.getState().getInsterstitialState());
    }

    @Override
    public void onBannerNotReady(AdUnit unit) {
        unit.setState(AdUnitState.INIT);
        updateBanner(unit);
        Log.d("On AdUnit OutTime", "BANNER NOT LOADED IN TIME " + unit.getNetworkType() + " - " + unit.getState().getInsterstitialState());
    }

    @Override
    public void onBannerClicked(AdUnit unit) {
        unit.setState(AdUnitState.OPENED);
        updateBanner(unit);
        Log.d("On AdUnit Clicked", "INTERSTITIAL CLICKED " + unit.getNetworkType() + " - " + unit.getState().getInsterstitialState());
    }

    /**
     * indexOf matches by equals, and set stores the passed instance in that slot. A unit that is
     * not in the list gives index -1, and set then throws.
     */
    private void updateInterstitial(AdUnit unit) {
        int index = interstitialUnits.indexOf(unit);
        interstitialUnits.set(index, unit);

        // Reloading right after display keeps the unit in rotation. For example, a unit goes
        // SHOWED, loadInterstitial creates a new network object, and a later onInterstitialLoaded
        // sets the unit back to LOADED.
        if (unit.getState().equals(AdUnitState.SHOWED)) {
            loadInterstitial(unit);
        }
    }

    private void updateBanner(AdUnit unit) {
        int index = bannerUnits.indexOf(unit);
        bannerUnits.set(index, unit);

        if (unit.getState().equals(AdUnitState.SHOWED)) {
            loadBanner(unit);
        }
    }

    protected void loadInterstitial(AdUnit unit) {
        AdNetworkName networkName = null;

        try {
            // valueOf needs the exact constant name. Any other string raises
            // IllegalArgumentException, which maps the unit to DUMMY.
            networkName = AdNetworkName.valueOf(unit.getNetworkType());
        } catch (IllegalArgumentException iae) {
            // In Case of adding new AdNetworks to configuration, it could break the app
            networkName = AdNetworkName.DUMMY;
        }

        Log.d("LOADING INTERSTITIAL", "Loading " + unit.getNetworkType() + " - " + unit.getState().getInsterstitialState());

        // DUMMY matches no case, so such a unit is only logged and never loaded.
        switch (networkName) {
            case ADMOB:
                // A new object replaces the field on each load, so with two units of the same
                // network the field holds the object of whichever was loaded last.
                admobInterstitial = new AdMobNetwork();
                admobInterstitial.interstitialListener = this;
                admobInterstitial.loadInterstitial(this, unit);
                break;

            case STARTAPP:
                startAppInterstitial = new StartAppNetwork();
                startAppInterstitial.interstitialListener = this;
                startAppInterstitial.loadInterstitial(this, unit);
                break;

            case FACEBOOK:
                facebookInterstitial = new FacebookNetwork();
                facebookInterstitial.interstitialListener = this;
                facebookInterstitial.loadInterstitial(this, unit);
                break;

            case APPNEXT:
                appNextInterstitial = new AppnextNetwork();
                appNextInterstitial.interstitialListener = this;
                appNextInterstitial.loadInterstitial(this, unit);
                break;
        }
    }

    /**
     * Asks the matching network object to show the first LOADED unit and returns that unit, or
     * returns null when none is loaded. The state change arrives later through a callback. For
     * example, with units [A FAILED, B LOADED, C LOADED], B is shown and returned.
     */
    protected AdUnit showInterstitial() {
        for (AdUnit unit : interstitialUnits) {
            if (unit.getState().equals(AdUnitState.LOADED)) {
                switch (AdNetworkName.valueOf(unit.getNetworkType())) {
                    case ADMOB:
                        admobInterstitial.showInterstitial(unit);
                        return unit;

                    case STARTAPP:
                        startAppInterstitial.showInterstitial(unit);
                        return unit;

                    case FACEBOOK:
                        facebookInterstitial.showInterstitial(unit);
                        return unit;

                    case APPNEXT:
                        appNextInterstitial.showInterstitial(unit);
                        return unit;

                    // Reached for a network name without a case; returns null without trying later
                    // units.
                    default:
                        return null;
                }
            }
        }

        return null;
    }

    protected void loadBanner(AdUnit unit) {
        AdNetworkName networkName = null;

        try {
            // Same name mapping as loadInterstitial; DUMMY units are logged and never loaded.
            networkName = AdNetworkName.valueOf(unit.getNetworkType());
        } catch (IllegalArgumentException iae) {
            // In Case of adding new AdNetworks to configuration, it could break the app
            networkName = AdNetworkName.DUMMY;
        }

        Log.d("LOADING BANNER", "Loading " + unit.getNetworkType() + " - " + unit.getState().getInsterstitialState());

        switch (networkName) {
            case ADMOB:
                admobBanner = new AdMobNetwork();
                admobBanner.bannerListener = this;
                admobBanner.loadBanner(this, unit);
                break;

            case STARTAPP:
                startAppBanner = new StartAppNetwork();
                startAppBanner.bannerListener = this;
                startAppBanner.loadBanner(this, unit);
                break;

            case FACEBOOK:
                facebookBanner = new FacebookNetwork();
                facebookBanner.bannerListener = this;
                facebookBanner.loadBanner(this, unit);
                break;

            case APPNEXT:
                appNextBanner = new AppnextNetwork();
                appNextBanner.bannerListener = this;
                appNextBanner.loadBanner(this, unit);
                break;
        }
    }

    /**
     * Adds the first LOADED banner's view to adContainer and returns that unit, or returns null.
     * It changes views, so it must run on the UI thread, as BannerDelayTask arranges.
     */
    protected AdUnit showBanner() {
        for (AdUnit unit : bannerUnits) {
            if (unit.getState().equals(AdUnitState.LOADED)) {
                switch (AdNetworkName.valueOf(unit.getNetworkType())) {
                    case ADMOB:
                        adContainer.addView(admobBanner.getView(unit));
                        return unit;

                    case STARTAPP:
                        adContainer.addView(startAppBanner.getView(unit));
                        return unit;

                    case FACEBOOK:
                        adContainer.addView(facebookBanner.getView(unit));
                        return unit;

                    case APPNEXT:
                        adContainer.addView(appNextBanner.getView(unit));
                        return unit;

                    default:
                        return null;
                }
            }
        }

        return null;
    }

    /**
     * Shows a banner about timeoutMillis (2000 ms) after the call.
     */
    protected void startBannerDelay() {
        BannerDelayTask bannerDelayTask = new BannerDelayTask();

        bannerDelayTask.execute(new Integer[]{timeoutMillis});
    }

    /**
     * Builds interstitialUnits from the id lists in getInterstitialsOrder. For example, with
     * orders {{3,1},{2}} and interstitialOrder 5, the index is out of range, so it falls back to
     * order 0 and the list becomes units 3 then 1. An id with no matching unit is skipped. A null
     * list or array is caught and logged, which leaves the lists empty.
     */
    private void initInterstitials(int interstitialOrder) {
        // Both collections are replaced before the try, so any failure below leaves them empty
        // rather than null.
        interstitialById = new HashMap<>();
        interstitialUnits = new ArrayList<>();

        try {
            for (AdUnit ad : configuration.getInterstitials()) {
                // A repeated id keeps only the last unit with that id, because put overwrites.
                interstitialById.put(ad.getId(), ad);
            }

            // Fall back to the first order when the index is out of range
            if (interstitialOrder >= configuration.getInterstitialsOrder().length) {
                interstitialOrder = 0;
            }

            // A negative index passes the range check and throws ArrayIndexOutOfBoundsException,
            // which the first catch handles. An empty order array resets the index to 0, and this
            // lookup throws the same way.
            int[] ordersUnitsByIndex = configuration.getInterstitialsOrder()[interstitialOrder];

            // An id listed twice in an order adds the same unit twice.
            for (int adId : ordersUnitsByIndex) {
                if (interstitialById.containsKey(adId)) {
                    interstitialUnits.add(interstitialById.get(adId));
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // Every failure point comes before the first add, so after either catch
            // interstitialUnits is empty.
            Log.e("ACTIVITY", "Add at least one interstitialOrder");
        } catch (Exception ex) {
            Log.e("ACTIVITY", "Add at least one interstitialOrder");
        }
    }

    /**
     * Mirrors initInterstitials, but reads getBanners and getBannersOrder.
     */
    private void initBanners(int bannerOrder) {
        // Same edge cases as initInterstitials: a negative index, an empty or missing order, or a
        // null banner list all leave bannerUnits empty.
        bannerById = new HashMap<>();
        bannerUnits = new ArrayList<>();

        try {
            for (AdUnit ad : configuration.getBanners()) {
                bannerById.put(ad.getId(), ad);
            }

            // Fall back to the first order when the index is out of range
            if (bannerOrder >= configuration.getBannersOrder().length) {
                bannerOrder = 0;
            }

            int[] ordersUnitsByIndex = configuration.getBannersOrder()[bannerOrder];

            for (int adId : ordersUnitsByIndex) {
                if (bannerById.containsKey(adId)) {
                    bannerUnits.add(bannerById.get(adId));
                }
            }
        } catch (IndexOutOfBoundsException e) {
            Log.e("ACTIVITY", "Add at least one banner");
        } catch (Exception ex) {
            Log.e("ACTIVITY", "Add at least one banner");
        }
    }

    /**
     * Unmatched ids never reach the unit lists, so this and the other loops over them see only
     * configured units.
     */
    protected boolean hasLoadedInterstitial() {
        // Uses the same LOADED test as showInterstitial, so a true result means showInterstitial
        // will find a unit to try.
        for (AdUnit unit : interstitialUnits) {
            if (unit.getState().equals(AdUnitState.LOADED)) {
                return true;
            }
        }
        return false;
    }

    /**
     * doInBackground only starts a worker thread and returns null at once, so the task finishes
     * before the wait ends.
     */
    class BannerDelayTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return waitAndShow((Integer[]) params);
        }

        protected String waitAndShow(final Integer... params) {
            final int delay = params[0];
            Log.d("BASE_ACTIVITY", "Waiting for " + delay + " miliseconds");

            // The wait happens on a separate thread, and the result is posted back with
            // runOnUiThread because showBanner adds views.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // An interrupted sleep is only printed; the banner is still shown, just
                        // sooner.
                        Thread.sleep(delay);
                    } catch (Exception e) {
                        // interruption... failed to wait!
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            showBanner();
                        }
                    });
                }


            }).start();

            return null;
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Closes an open drawer before leaving the screen. When the layout has no drawer, the
            // null lookup throws, and the catch falls back to the default back action.
            final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(START)) {
                drawer.closeDrawer(START);
            } else {
                super.onBackPressed();
            }
        } catch (Exception ex) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Both screen entries forward configJson under APP_C_KEY, the extra that setUp reads, so
        // the new activity gets the same configuration.
        if (id == R.id.nav_gallery_channels) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("APP_C_KEY", configJson);
            startActivity(intent);
        } else if (id == R.id.nav_programacion) {
            Intent intent = new Intent(getApplicationContext(), ProgramacionActivity.class);
            intent.putExtra("APP_C_KEY", configJson);
            startActivity(intent);
        } else if (id == R.id.nav_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The shared text is the share_text string followed directly by the package name.
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text) + getPackageName());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }

        // No null check is needed here, because setUp registers this listener only after the
        // drawer was found. Returning true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(START);
        return true;
    }

    protected void showRateDialog() {
        // Preferences are stored in a file named after the app_name string. The editor is created
        // up front so the dialog listeners below can write to it.
        SharedPreferences prefs = getSharedPreferences(
                getString(R.string.app_name), Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        if (prefs.getBoolean(rateKey, true)) {

            // API 23 and above use RateMeDialog. If building or showing it throws, the catch shows
            // the same AlertDialog used on older versions.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                try {


                    new com.androidsx.rateme.RateMeDialog.Builder(getPackageName(),
                            getString(R.string.app_name))
                            .enableFeedbackByEmail(getString(R.string.email_contact))
                            .setHeaderBackgroundColor(getResources().getColor(R.color.colorPrimaryDark))
                            .setHeaderTextColor(getResources().getColor(R.color.colorWhite))
                            .setBodyTextColor(getResources().getColor(R.color.textColor))
                            .setRateButtonBackgroundColor(getResources().getColor(R.color.colorPrimaryDark))
                            .setRateButtonPressedBackgroundColor(getResources().getColor(R.color.colorPrimary))
                            .setShowShareButton(true)
                            .showAppIcon(R.drawable.ic_launcher)
                            .setOnRatingListener(new com.androidsx.rateme.OnRatingListener() {
                                @Override
                                public void onRating(RatingAction action, float rating) {
                                    // Only a high rating sent to the store stops future prompts;
                                    // other actions leave the flag true. apply writes the change
                                    // asynchronously.
                                    if (action.equals(RatingAction.HIGH_RATING_WENT_TO_GOOGLE_PLAY)) {
                                        editor.putBoolean(rateKey, false);
                                        editor.apply();
                                    }
                                }

                                // These overrides come from the listener type's supertypes; they
                                // report no special contents and write nothing.
                                @Override
                                public int describeContents() {
                                    return 0;
                                }

                                @Override
                                public void writeToParcel(Parcel dest, int flags) {

                                }
                            })
                            .build().show(getFragmentManager(), "plain-dialog");

                } catch (Exception ex) {
                    Log.e("BASE_ACTIVITY", ex.getMessage());

                    // setCancelable(false) means only the buttons close the dialog. The negative
                    // button leaves the flag true, so the prompt returns on the next call.
                    new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.voteAppTitle))
                            .setCancelable(false)
                            .setNegativeButton(getString(R.string.voteAppDontShow), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            })
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // commit writes synchronously before the app hands off to the
                                    // store.
                                    editor.putBoolean(rateKey, false);
                                    editor.commit();
                                    try {
                                        // Tries the store app's market URI first. If starting it
                                        // throws, for example when no app handles that scheme, the
                                        // catch opens the web store page instead.
                                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(goToMarket);
                                    } catch (Exception e) {
                                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(goToMarket);
                                    }
                                }
                            })
                            .create().show();


                }
            } else {
                // Versions below API 23 always get this AlertDialog, which behaves the same as the
                // fallback above.
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.voteAppTitle))
                        .setCancelable(false)
                        .setNegativeButton(getString(R.string.voteAppDontShow), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                editor.putBoolean(rateKey, false);
                                editor.commit();
                                try {
                                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(goToMarket);
                                } catch (Exception e) {
                                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(goToMarket);
                                }
                            }
                        })
                        .create().show();
            }
        }
    }
}
