/*
 * Prints a trace of a launch and of each call named in the calls property instead of asserting,
 * reusing AppActivityTest's helpers; after each call it prints the banner's state and any activity
 * the call started.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part of a run: launches AppActivity as Android launches the launcher activity, then
 * makes the JNI calls named by -Dcalls, in order, as the game's native code would. Run it with
 * `mvn -q test -Dtest=Start -Dcalls=hideBannerAd,showBannerAd,showInterstitialAd,share`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        // Sends Log output, including the stubs' "Ads" lines, to standard output so it interleaves
        // with the printed trace.
        ShadowLog.stream = System.out;
        AppActivity activity = AppActivityTest.launch(AppActivity.class).get();
        AdView banner = AppActivityTest.banner(activity);
        Point display = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(display);
        System.out.println("started " + activity.getLocalClassName() + ", banner " + banner.getLayoutParams().width
                + " px wide (display " + display.x + ") at y=" + banner.getTop() + ", " + state(banner));

        // With no property the split gives one empty entry, skipped below, as is the empty entry
        // from a doubled comma.
        for (String call : System.getProperty("calls", "").split(",")) {
            if (call.isEmpty()) {
                continue;
            }
            AppActivityTest.callFromGameThread(() -> {
                try {
                    // Only a public no-argument method can be found, called as static; a failure
                    // ends only the game thread, since join does not rethrow it, and the loop goes
                    // on.
                    AppActivity.class.getMethod(call).invoke(null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException(call, e);
                }
            });
            System.out.println(call + ": banner " + state(banner));
            // Taking the intent removes it, so each one is printed once, after the call that
            // started it.
            Intent sent = shadowOf(activity).getNextStartedActivity();
            if (sent != null) {
                System.out.println(call + ": started " + sent.getAction() + " " + sent.getType() + " \""
                        + sent.getStringExtra(Intent.EXTRA_TEXT) + "\"");
            }
        }
    }

    private static String state(AdView banner) {
        int visibility = banner.getVisibility();
        return (visibility == View.VISIBLE ? "VISIBLE" : visibility == View.INVISIBLE ? "INVISIBLE" : "GONE")
                + (banner.isEnabled() ? ", enabled" : ", disabled");
    }
}
