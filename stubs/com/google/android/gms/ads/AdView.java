package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the ads SDK's banner view, which no registry serves; no ad service is reached.
 * Each request is answered with onAdLoaded(), posted to the main thread. Each call logs one line
 * under the tag "Ads" that names the ad unit id.
 */
public class AdView extends View {

    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignores the size, which the SDK's AdView keeps and needs before loading.
     */
    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "banner loadAd " + adUnitId);
        // Always reports success; the SDK may report a failure.
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded());
    }

    public void pause() {
        Log.i("Ads", "banner pause " + adUnitId);
    }

    public void resume() {
        Log.i("Ads", "banner resume " + adUnitId);
    }

    public void destroy() {
        Log.i("Ads", "banner destroy " + adUnitId);
    }
}
