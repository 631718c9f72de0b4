/*
 * Base activity that hosts a game full screen and ties it to the Android lifecycle. onCreate
 * creates the Game once, and onResume and onPause start and stop its loop under a screen wake
 * lock, saving state on pause. Menu and key events are handed to the game or its current root. The
 * class also offers private file storage for saved state, cached package version lookup, and the
 * ad flow: consent, one-time SDK initialization, banner or interstitial display chosen by the
 * "adtype" preference, and an interstitial from the third app start onward.
 */
package com.quavevel.android.gameengine;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.quavevel.android.gameengine.game.tree.SaveStateAware;
import com.funqai.play.ads.AdManager;
import com.funqai.play.analytics.AnalyticsManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GameEngineActivity extends Activity {
    /**
     * Static and mutable, so one assignment applies to every activity in the process.
     */
    public static StoreBuild STORE_BUILD = StoreBuild.GOOGLE_PLAY;

    protected String         appPackage;
    private   PowerManager.WakeLock wakeLock;
    private   Game           game = null;
    protected AdManager      adManager;
    protected boolean        showAds = false;
    private   ConsentInformation consentInformation;

    /**
     * Per activity instance, so showFirstInterstitial counts and acts once per created activity.
     */
    private boolean shownFirstInterstitial = false;

    /**
     * Guards MobileAds.initialize, which both the consent callback and the direct check in
     * checkConsentAndInitAds can reach.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    /**
     * Cached by getPackageInfo after the first successful lookup.
     */
    PackageInfo pi = null;

    public GameEngineActivity(String packageStr) {
        appPackage = packageStr;
    }

    protected abstract void initResources();

    protected abstract void initStaticResources();

    protected void setupAds() {
    }

    protected abstract Game newGame();

    protected abstract GameEngineView getGameView();

    protected abstract int getMainViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        initResources();
        initStaticResources();

        // The layout is set before newGame because the Game constructor takes its view from
        // getGameView, so an implementation that looks the view up in the layout needs it in
        // place.
        setContentView(getMainViewId());

        // Keeps the existing game when onCreate runs again on the same instance.
        if (game == null)
            game = newGame();

        setupAds();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (game == null)
            return false;

        return game.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        if (game == null)
            return false;

        return game.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // A new lock is taken on each resume and released in onPause, so the screen stays on only
        // while the game is in front.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "CAH");
        wakeLock.acquire();

        game.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null)
            wakeLock.release();

        // Stops the loop and then writes state for save-aware roots, so leaving the app keeps
        // progress.
        if (game != null) {
            game.stop();
            game.saveState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cleanupResources();
    }

    protected abstract void cleanupResources();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the title screen finishes the activity. Elsewhere, a save-aware root is saved
        // first, then the root may handle back itself; if doBack returns false the game goes to
        // its title root. Back is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (Game.inst().getRoot().isTitle()) {
                finish();
            } else {
                if (Game.inst().getRoot() instanceof SaveStateAware)
                    Game.inst().saveState();
                if (!Game.inst().getRoot().doBack())
                    Game.inst().setTitleRoot();
            }

            return true;
        } else {
            // Other keys go to the root's interact handler and fall back to default handling when
            // there is no handler or it does not consume the key.
            if (game == null || game.getRoot() == null || game.getRoot().getInteract() == null)
                return super.onKeyDown(keyCode, event);

            if (game.getRoot().getInteract().onKey(game.getView(), keyCode, event))
                return true;
            else
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (game == null || game.getRoot() == null || game.getRoot().getInteract() == null)
            return super.onKeyUp(keyCode, event);

        if (game.getRoot().getInteract().onKey(game.getView(), keyCode, event))
            return true;
        else
            return super.onKeyUp(keyCode, event);
    }

    public static enum StoreBuild {
        GOOGLE_PLAY,
        AMAZON
    }

    /**
     * Replaces the whole private file with data. Errors are recorded as the game's last ignored
     * exception and logged, not thrown.
     */
    public void saveFile(String file, String data) {
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        try {
            fos = openFileOutput(file, MODE_PRIVATE);
            osw = new OutputStreamWriter(fos);
            osw.write(data);
            osw.flush();
        } catch (Exception e) {
            Game.inst().setLastIgnoredException(e);
            Log.e("CAH", "Error saving file", e);
        } finally {
            try {
                if (osw != null)
                    osw.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Reads the private file in 255-char chunks. A missing file gives null; other read errors are
     * logged and whatever was read so far is returned.
     */
    public String readFile(String file) {
        StringBuffer data = new StringBuffer();
        FileInputStream fis = null;
        InputStreamReader isr = null;
        char[] buf = new char[255];
        int read = -1;
        try {
            fis = openFileInput(file);
            isr = new InputStreamReader(fis);

            while ((read = isr.read(buf)) != -1) {
                data.append(buf, 0, read);
            }

        } catch (FileNotFoundException fnfe) {
            return null;
        } catch (Exception e) {
            Log.e("CAH", "Error reading file", e);
        } finally {
            try {
                isr.close();
                fis.close();
            } catch (Exception e) {
            }
        }

        return data.toString();
    }

    public Game getGame() {
        return game;
    }

    public PackageInfo getPackageInfo() {

        // A failed lookup leaves pi null, so the next call tries again.
        if (pi == null) {
            PackageManager pm = getPackageManager();
            try {
                pi = pm.getPackageInfo(appPackage, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        return pi;
    }

    public String getVersionName() {
        return getPackageInfo().versionName;
    }

    public int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    public boolean isShowingAds() {
        return showAds;
    }

    /**
     * With ads on, Banner shows the banner; any other type hides it and prepares an interstitial
     * on the UI thread. With ads off, the banner is hidden. Each branch sends an analytics event.
     */
    public void showAds() {
        AdManager.AdType adType = AdManager.AdType.valueOf(Game.inst().getSharedPref("adtype", AdManager.OPT_ADTYPE_DEF));
        if (showAds) {
            if (adType == AdManager.AdType.Banner) {
                AnalyticsManager.inst().sendEvent("Ads", "Banner");
                adManager.showAdvertisement();
            } else {
                AnalyticsManager.inst().sendEvent("Ads", "Interstitial");
                adManager.hideAdvertisement();
                runOnUiThread(new Runnable() {
                    public void run() {
                        adManager.initInterstitial();
                    }
                });
            }
        } else {
            AnalyticsManager.inst().sendEvent("Ads", "None");
            adManager.hideAdvertisement();
        }
    }

    /**
     * Acts only when ads are on and the stored type is Interstitial; the show call is posted to
     * the UI thread.
     */
    public void showInterstitialIfApplicable(boolean displayAfterLoad) {
        if (!showAds) {
            return;
        }
        AdManager.AdType adType = AdManager.AdType.valueOf(Game.inst().getSharedPref("adtype", AdManager.OPT_ADTYPE_DEF));
        if (adType == AdManager.AdType.Interstitial) {
            runOnUiThread(new Runnable() {
                public void run() {
                    adManager.showInterstitial(displayAfterLoad);
                }
            });
        }
    }

    /**
     * Counts app starts in a package-prefixed preference and shows an interstitial from the third
     * start on. Example: the stored value goes 1, 2, 3, and only 3 > 2 triggers. Any failure here
     * is swallowed.
     */
    public void showFirstInterstitial() {
        if (!shownFirstInterstitial) {
            shownFirstInterstitial = true;
            try {
                String key = this.appPackage + ".appStarts";
                long appStarts = Game.inst().getSharedPrefAsLong(key, 0) + 1;
                Game.inst().setSharedPref(key, "" + appStarts);
                Log.d("FNQ", key + " = " + appStarts);
                if (appStarts > 2) {
                    // A background thread that only posts the show back to the UI thread.
                    new Thread(new Runnable() {
                        public void run() {
                            showInterstitialIfApplicable(true);
                        }
                    }).start();
                }
            } catch (Exception e) {
            }
        }
    }

    public void checkConsentAndInitAds() {
        ConsentRequestParameters params =
                new ConsentRequestParameters
                        .Builder()
                        .setTagForUnderAgeOfConsent(false)
                        .build();

        // Set the tag for under age of consent. Here false means users are not
        // under age.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Asynchronous: on success the consent form is loaded and shown if required, then ads are
        // initialized if allowed; a failure is only logged.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    // The consent information state was updated.
                    // You are now ready to check if a form is available.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            loadAndShowError -> {
                                if (loadAndShowError != null) {
                                    // Consent gathering failed.
                                    Log.w(
                                            "FNQ",
                                            String.format(
                                                    "%s: %s",
                                                    loadAndShowError.getErrorCode(),
                                                    loadAndShowError.getMessage()));
                                }

                                // Consent has been gathered.
                                if (consentInformation.canRequestAds()) {
                                    initializeMobileAdsSdk();
                                }
                            });
                },
                requestConsentError -> {
                    // Consent gathering failed.
                    Log.w(
                            "FNQ",
                            String.format(
                                    "%s: %s",
                                    requestConsentError.getErrorCode(),
                                    requestConsentError.getMessage()));
                });

        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            // Consent kept from an earlier session can start the SDK without waiting for the
            // update above.
            initializeMobileAdsSdk();
        }
    }

    private void initializeMobileAdsSdk() {
        // getAndSet makes the check and mark one atomic step, so only the first caller
        // initializes.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        MobileAds.initialize(this);
    }
}
