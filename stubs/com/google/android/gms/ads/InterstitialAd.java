package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the ads SDK's interstitial, which no registry serves; no ad service is reached.
 * Each request is answered with onAdLoaded(), posted to the main thread; the ad is then loaded
 * until show(), which has no ad screen to open and so calls onAdOpened() and onAdClosed(). Each
 * request and show logs one line under the tag "Ads" that names the ad unit id.
 */
public class InterstitialAd {

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "interstitial loadAd " + adUnitId);
        // Always succeeds, unlike the SDK, which may report a failure.
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("Ads", "interstitial show " + adUnitId);
        loaded = false;
        // Closes at once here; the SDK closes when the user dismisses the ad.
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
