/*
 * Runs AppActivity under Robolectric with the ads SDK stubs, which log each call under the tag
 * "Ads", so the tests check ad traffic by reading those lines in order. The static helpers launch
 * the activity to resumed, read the log, find the banner in either layout and make calls from a
 * game thread. Tests clear the log after launch when only later calls should count.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Ad unit ids as the stubs log them; the expected lines show AppActivity giving FULL_ID to the
     * interstitial and BANNER_ID to the banner.
     */
    static final String FULL_ID = "ca-app-pub-0000000000000000/0000000001";
    static final String BANNER_ID = "ca-app-pub-0000000000000000/0000000002";

    /** Starts the activity that the launcher intent resolves to, as Android does. */
    static ActivityController<? extends AppActivity> launch(Class<? extends AppActivity> type) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest must declare AppActivity itself as the launcher even when a subclass is
        // launched; get(0) throws if nothing matches.
        assertEquals(AppActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name);
        // setup() takes the activity through create, start, resume and visible, so the ads are
        // requested and the banner is laid out before any check.
        ActivityController<? extends AppActivity> controller = Robolectric.buildActivity(type, launcher).setup();
        return controller;
    }

    /** What the ads stand-ins were asked, one line a call. */
    static List<String> adCalls() {
        List<String> calls = new ArrayList<>();
        // Entries come in logging order; tests call ShadowLog.clear() first when only later calls
        // should count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /**
     * With the top layout the banner is a direct child of the content view; otherwise it is the
     * first child of the first child of the content view's first child (the frame layout), and
     * that path throws ClassCastException if the layout differs.
     */
    static AdView banner(AppActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) {
                return (AdView) content.getChildAt(i);
            }
        }
        return (AdView) ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(0);
    }

    /**
     * Makes a call from a thread of its own, as the game's native code does, and waits for it and
     * for any thread that it starts (share() starts one) to end.
     */
    static void callFromGameThread(Runnable call) throws InterruptedException {
        // Threads that the call starts join this group by default, so they can be found and joined
        // below.
        ThreadGroup game = new ThreadGroup("game");
        Thread caller = new Thread(game, call);
        caller.start();
        caller.join();
        // Holds up to four; enumerate drops any further threads and counts only those still alive.
        Thread[] started = new Thread[4];
        for (int i = game.enumerate(started) - 1; i >= 0; i--) {
            started[i].join();
        }
        // Runs whatever the calls posted to the main thread, such as stub ad callbacks, before the
        // caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startKeepsTheScreenOnRequestsBothAdsAndPutsTheBannerAtTheTop() {
        AppActivity activity = launch(AppActivity.class).get();

        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Pins the order: interstitial requested first, then the banner, then the banner resumed
        // as the activity resumes.
        assertEquals(List.of("interstitial loadAd " + FULL_ID, "banner loadAd " + BANNER_ID, "banner resume " + BANNER_ID),
                adCalls());
        AdView banner = banner(activity);
        Point display = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(display);
        assertEquals(activity.findViewById(android.R.id.content), banner.getParent());
        assertEquals(display.x, banner.getLayoutParams().width);
        assertEquals(0, banner.getTop());
    }

    /**
     * Forces the bottom layout whatever AppActivity asks for, so the bottom path runs through the
     * same launch.
     */
    public static class BottomBannerActivity extends AppActivity {
        @Override
        protected void setBannerLayout(int layout) {
            super.setBannerLayout(BANNER_AD_BOTTOM);
        }
    }

    @Test
    public void bottomLayoutAlignsTheBannerToTheBottomOfTheFrameLayout() {
        AppActivity activity = launch(BottomBannerActivity.class).get();

        AdView banner = banner(activity);
        RelativeLayout holder = (RelativeLayout) banner.getParent();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(content.getChildAt(0), holder.getParent());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(holder.getHeight(), banner.getBottom());
    }

    @Test
    public void bannerHidesAndShowsAgainAndAnAdLoadLeavesItHidden() {
        AppActivity activity = launch(AppActivity.class).get();
        AdView banner = banner(activity);

        // Static calls act on the launched activity; hiding disables the banner and makes it
        // INVISIBLE, which keeps its layout space.
        AppActivity.hideBannerAd();
        assertFalse(banner.isEnabled());
        assertEquals(View.INVISIBLE, banner.getVisibility());
        AppActivity.showBannerAd();
        assertTrue(banner.isEnabled());
        assertEquals(View.VISIBLE, banner.getVisibility());

        AppActivity.hideBannerAd();
        // A reload whose onAdLoaded runs while the banner is hidden leaves it hidden.
        activity.reloadBannerAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(banner.isEnabled());
        assertEquals(View.INVISIBLE, banner.getVisibility());

        // showBannerAd leaves a banner that was set GONE elsewhere as it is.
        banner.setVisibility(View.GONE);
        AppActivity.showBannerAd();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void interstitialIsShownWhenLoadedAndTheNextOneRequestedOnClose() {
        launch(AppActivity.class);
        ShadowLog.clear();

        // The first interstitial loaded during launch, so it is shown; the stub closes it at once
        // and the close requests the next.
        AppActivity.showInterstitialAd();
        assertEquals(List.of("interstitial show " + FULL_ID, "interstitial loadAd " + FULL_ID), adCalls());

        // The next one has not loaded yet: nothing is shown, one more is requested.
        ShadowLog.clear();
        AppActivity.showInterstitialAd();
        assertEquals(List.of("interstitial loadAd " + FULL_ID), adCalls());
    }

    @Test
    public void shareSendsTheStoreLinkAsPlainText() throws InterruptedException {
        AppActivity activity = launch(AppActivity.class).get();

        // share starts a thread of its own; callFromGameThread waits for it before the intent is
        // read.
        callFromGameThread(AppActivity::share);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("Come on: https://play.google.com/store/apps/details?id=org.cocos2dx.running",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pauseResumeAndDestroyReachTheBanner() {
        ActivityController<? extends AppActivity> controller = launch(AppActivity.class);
        ShadowLog.clear();

        // stop logs nothing, so this gives four lines: pause, resume, pause, destroy.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(List.of("banner pause " + BANNER_ID, "banner resume " + BANNER_ID,
                "banner pause " + BANNER_ID, "banner destroy " + BANNER_ID), adCalls());
    }
}
