/*
 * Runs the game activity and places Google Mobile Ads in it: one interstitial and one banner.
 * onCreate stores the instance in a static field so the static entry points (showInterstitialAd,
 * showBannerAd, hideBannerAd, share) can reach it, then creates both ads and attaches the banner
 * at the top. Ad changes are posted to the UI thread. GoogleAdListener callbacks feed back into
 * the reload and show methods, so those methods need the ads created in onCreate first.
 */
package org.cocos2dx.cpp;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    public static final int BANNER_AD_TOP = 0;
    public static final int BANNER_AD_BOTTOM = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before the init calls below, because each passes AppActivity.sAppActivity to
        // its listener; every static method also dereferences it.
        sAppActivity = this;
        sInterstitial = null;

        // Keep the screen on.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initInterstitialAd();
        // Must precede setBannerLayout, which adds adView to the view tree.
        initBannerAd();
        setBannerLayout(BANNER_AD_TOP);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adView stays null if the AdView constructor throws in initBannerAd, so lifecycle
        // forwarding is guarded.
        if ( adView != null )
            adView.resume();
    }

    @Override
    protected void onPause() {
        if ( adView != null )
            adView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    /**
     * One InterstitialAd is created and reused for every showing; its FULL_AD listener reloads it
     * after it closes.
     */
    public void initInterstitialAd(){
        // Interstitial Ad.
        sInterstitial = new InterstitialAd(this);
        sInterstitial.setAdUnitId(AD_UNIT_FULL_ID);
        GoogleAdListener aCustomAdListener = new GoogleAdListener();
        aCustomAdListener.setActivity(AppActivity.sAppActivity);
        aCustomAdListener.setAdType(GoogleAdListener.FULL_AD);
        sInterstitial.setAdListener(aCustomAdListener);

        AdRequest adRequest = new AdRequest.Builder().build();
        sInterstitial.loadAd(adRequest);
    }

    /**
     * Reuses sInterstitial, so initInterstitialAd must have run; GoogleAdListener calls this after
     * a close or a failed load.
     */
    public void reloadInterstitialAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        sInterstitial.loadAd(adRequest);
    }

    /**
     * If no ad has loaded yet, this starts a load instead of showing, so that call displays
     * nothing and the game must call again later.
     */
    public static void showInterstitialAd(){
        sAppActivity.runOnUiThread(new Runnable() {
           public void run(){
            if (sInterstitial.isLoaded()) {
                sInterstitial.show();
            } else {
                AdRequest adRequest = new AdRequest.Builder().build();
                sInterstitial.loadAd(adRequest);
            }
           }
        });
    }

    /**
     * Any exception during setup is shown as a toast with its message; adView may then be null or
     * only partly configured.
     */
    protected void initBannerAd(){
        // Banner Ad.
        try {
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AD_UNIT_BANNER_ID);
            adView.setBackgroundColor(Color.BLACK);
            adView.setBackgroundColor(Color.TRANSPARENT);

            GoogleAdListener aCustomAdListener = new GoogleAdListener();
            aCustomAdListener.setActivity(AppActivity.sAppActivity);
            aCustomAdListener.setAdType(GoogleAdListener.BANNER_AD);
            adView.setAdListener(aCustomAdListener);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called by GoogleAdListener when a banner load fails with any code other than no fill.
     */
    public void reloadBannerAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Width is the full display width in pixels. Only BANNER_AD_BOTTOM pins the banner to the
     * bottom through a RelativeLayout in mFrameLayout; any other value adds it as a content view
     * at the top.
     */
    protected void setBannerLayout(int layout) {
        Display display = getWindowManager().getDefaultDisplay();
        // The banner spans the full display width, for example 1080 pixels on a 1080-wide screen.
        int w = getDisplaySize(display).x;
        if (layout == BANNER_AD_BOTTOM) {
            RelativeLayout relativeLayout = new RelativeLayout(this);
            mFrameLayout.addView(relativeLayout);
            RelativeLayout.LayoutParams adParams =
                    new RelativeLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayout.addView(adView, adParams);
        } else {
            LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
            addContentView(adView, adParams);
        }
    }

    /**
     * The enabled flag records whether the game wants the banner: hideBannerAd clears it, and
     * GoogleAdListener.onAdLoaded only re-shows a banner that is still enabled. Visibility is
     * changed only from INVISIBLE.
     */
    public static void showBannerAd(){
        sAppActivity.runOnUiThread(new Runnable(){
            @Override
            public void run(){
                if (!sAppActivity.adView.isEnabled()) {
                    sAppActivity.adView.setEnabled(true);
                }
                if (sAppActivity.adView.getVisibility() == View.INVISIBLE) {
                    sAppActivity.adView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Disabling as well as hiding keeps a later banner load from making it visible again through
     * the listener.
     */
    public static void hideBannerAd(){
        sAppActivity.runOnUiThread(new Runnable(){
            @Override
            public void run(){
                if (sAppActivity.adView.isEnabled()) {
                    sAppActivity.adView.setEnabled(false);
                }
                if (sAppActivity.adView.getVisibility() != View.INVISIBLE) {
                    sAppActivity.adView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Builds a plain-text ACTION_SEND intent with a fixed message and starts it from a newly
     * created thread.
     */
    public static void share() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Come on: " + "https://play.google.com/store/apps/details?id=org.cocos2dx.running");
                sendIntent.setType("text/plain");
                sAppActivity.startActivity(sendIntent);
            }
        }).start();
    }

    @SuppressWarnings("deprecation")
    private Point getDisplaySize(final Display d) {
        // API 13 and above use Display.getSize; older versions fall back to reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            return getDisplaySizeGE13(d);
        }
        return getDisplaySizeLT13(d);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private Point getDisplaySizeGE13(final Display d) {
        Point p = new Point(0, 0);
        d.getSize(p);
        return p;
    }

    /**
     * Calls getWidth and getHeight by reflection. A failure returns a point whose coordinates name
     * the exception: -1 for a missing method, -2 for a bad argument, -3 for denied access and -4
     * when the method itself throws.
     */
    private Point getDisplaySizeLT13(final Display d) {
        try {
            Method getWidth = Display.class.getMethod("getWidth");
            Method getHeight = Display.class.getMethod("getHeight");
            return new Point((Integer) getWidth.invoke(d), (Integer) getHeight.invoke(d));
        } catch (NoSuchMethodException e) {
            return new Point(-1, -1);
        } catch (IllegalArgumentException e) {
            return new Point(-2, -2);
        } catch (IllegalAccessException e) {
            return new Point(-3, -3);
        } catch (InvocationTargetException e) {
            return new Point(-4, -4);
        }
    }

    /**
     * Ad unit identifiers for the interstitial and the banner.
     */
    private static final String AD_UNIT_FULL_ID	= "ca-app-pub-0000000000000000/0000000001";
    private static final String AD_UNIT_BANNER_ID = "ca-app-pub-0000000000000000/0000000002";

    /**
     * Static so that the static showInterstitialAd can use it.
     */
    private static InterstitialAd sInterstitial;
    /**
     * Package-private so GoogleAdListener can read it directly.
     */
    AdView adView;
    private static AppActivity sAppActivity;
}
