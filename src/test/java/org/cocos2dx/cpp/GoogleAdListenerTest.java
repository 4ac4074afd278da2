/*
 * Checks that GoogleAdListener retries a failed load of the same kind of ad through the launched
 * AppActivity, except on no-fill, reading the requests from the stubs' "Ads" log.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.AdRequest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoogleAdListenerTest {

    /** A listener wired as AppActivity wires its own. */
    private static GoogleAdListener listener(AppActivity activity, int adType) {
        GoogleAdListener listener = new GoogleAdListener();
        listener.setActivity(activity);
        listener.setAdType(adType);
        return listener;
    }

    @Test
    public void aFailedLoadRequestsTheSameKindOfAdAgain() {
        AppActivity activity = AppActivityTest.launch(AppActivity.class).get();
        ShadowLog.clear();

        // Error codes 0 and 2 each retry; the lines are checked without idling the looper, so
        // loadAd is called within onAdFailedToLoad.
        listener(activity, GoogleAdListener.BANNER_AD).onAdFailedToLoad(0);
        listener(activity, GoogleAdListener.FULL_AD).onAdFailedToLoad(2);
        assertEquals(List.of("banner loadAd " + AppActivityTest.BANNER_ID, "interstitial loadAd " + AppActivityTest.FULL_ID),
                AppActivityTest.adCalls());
    }

    @Test
    public void noFillRequestsNothing() {
        AppActivity activity = AppActivityTest.launch(AppActivity.class).get();
        ShadowLog.clear();

        // ERROR_CODE_NO_FILL is 3 in the stub.
        listener(activity, GoogleAdListener.BANNER_AD).onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        listener(activity, GoogleAdListener.FULL_AD).onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        assertEquals(List.of(), AppActivityTest.adCalls());
    }
}
