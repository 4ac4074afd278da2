/*
 * Receives ad events for both of AppActivity's ads, with adType choosing the behaviour: a loaded
 * banner is shown unless the game hid it, a closed interstitial is reloaded, and a failed load
 * other than no fill retries the matching ad. The activity is kept in a static field, so every
 * listener shares whichever activity was set last.
 */
package org.cocos2dx.cpp;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class GoogleAdListener extends AdListener {

    public static final int FULL_AD = 0;
    public static final int BANNER_AD = 1;

    @Override
    public void onAdLoaded() {
        // A banner that the game hid (hideBannerAd disables it) stays hidden.
        if (adType == BANNER_AD && sActivity.adView.isEnabled()) {
            AppActivity.showBannerAd();
        }
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
        // Reloading on close means the next showInterstitialAd call finds an ad ready.
        if (adType == FULL_AD) {
            sActivity.reloadInterstitialAd();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // No fill is left alone; any other error code, such as a network error, reloads the same
        // ad at once.
        boolean hasError = true;
        switch (errorCode) {
            case AdRequest.ERROR_CODE_NO_FILL:
                hasError = false;
                break;
            default:
                break;
        }
        if (hasError) {
            if (adType == FULL_AD) {
                sActivity.reloadInterstitialAd();
            } else {
                sActivity.reloadBannerAd();
            }
        }
    }

    @Override
    public void onAdLeftApplication() {
    }

    public void setActivity(AppActivity activity) {
        sActivity = activity;
    }
    public void setAdType(int nType) {
        adType = nType;
    }

    /**
     * Static, so setActivity on either listener sets it for both.
     */
    private static AppActivity sActivity;
    /**
     * Defaults to FULL_AD when setAdType is never called.
     */
    private int adType = FULL_AD;
}
