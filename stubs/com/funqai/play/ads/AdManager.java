// Stand-in for the maker's ad library, which no registry serves: no ad network is reached. The
// banner place is the layout's placeholder view, shown and hidden here; interstitials are logged.
package com.funqai.play.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdManager {
    public enum AdType { Banner, Interstitial }

    public static final String OPT_ADTYPE_DEF = AdType.Interstitial.name();

    private static final String TAG = "AdManager";

    private final Activity activity;
    private final int placeholderViewId;

    public AdManager(Activity activity, int bannerViewId, int placeholderViewId, String interstitialUnitId,
            String[] keywords) {
        this.activity = activity;
        this.placeholderViewId = placeholderViewId;
    }

    public void showAdvertisement() {
        setBannerVisibility(View.VISIBLE);
    }

    public void hideAdvertisement() {
        setBannerVisibility(View.GONE);
    }

    public void initInterstitial() {
        Log.i(TAG, "interstitial requested");
    }

    public void showInterstitial(boolean displayAfterLoad) {
        Log.i(TAG, "interstitial shown, after load: " + displayAfterLoad);
    }

    private void setBannerVisibility(int visibility) {
        Log.i(TAG, visibility == View.VISIBLE ? "banner shown" : "banner hidden");
        activity.runOnUiThread(() -> activity.findViewById(placeholderViewId).setVisibility(visibility));
    }
}
