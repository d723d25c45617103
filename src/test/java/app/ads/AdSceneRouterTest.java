/*
 * Robolectric tests that drive AdSceneRouter through load and show for image and video
 * interstitials, splash and native ads. They check the listener call order, the point totals in
 * userintegral, the per-show flags and the event types written to adlog. Each test starts from a
 * set-up activity with every static loaded flag cleared. TestSupport.drain is called after each
 * asynchronous step before asserting. A single Recorder implements all four listener interfaces,
 * so one list shows the whole sequence of calls.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.ss.clean.TestSupport;
import com.ss.clean.base.BaseApplication;
import com.ss.clean.calendar.activity.AlmanacModernTextActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.sdkinit.AdSdkInit;
import app.storage.KvStorage;

@RunWith(RobolectricTestRunner.class)
public class AdSceneRouterTest {

    /** Records every listener call as "name" or "name:showId". */
    static class Recorder implements NativeAdLoadListener, NativeAdEventListener, SplashAdListener, SplashDisplayCallback {
        /**
         * Writes go through the synchronized add; the tests compare the list only after the last
         * drain or click.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Holds the ATAdInfo of the latest show, so a test can check that its show id was saved as
         * a flag.
         */
        ATAdInfo shown;

        private synchronized void add(String call) {
            calls.add(call);
        }

        public void onLoaded() { add("loaded"); }
        /**
         * Load failures and show failures both record the AdError code, so a test sees, for
         * example, failed:2001 for each format.
         */
        public void onLoadFailed(AdError e) { add("failed:" + e.getCode()); }
        public void onTimeout() { add("timeout"); }
        public void onFailed(AdError e) { add("failed:" + e.getCode()); }
        public void onShown(ATAdInfo info) { shown = info; add("shown"); }
        public void onClicked(ATAdInfo info) { add("clicked"); }
        public void onClosed(ATAdInfo info) { add("closed"); }
        /**
         * The splash callbacks record the same names as the native and interstitial ones, so every
         * format can be checked against one expected sequence.
         */
        public void onAdShow(ATAdInfo info) { shown = info; add("shown"); }
        public void onAdClick(ATAdInfo info) { add("clicked"); }
        public void onAdDismiss(ATAdInfo info) { add("closed"); }
    }

    private Activity activity;
    private final KvStorage kv = KvStorage.getInstance();

    @Before
    public void setUp() {
        // setup moves the activity through create, start and resume, so its content view exists
        // for interstitials to attach to.
        activity = Robolectric.buildActivity(AlmanacModernTextActivity.class).setup().get();
        // These loaded flags are static and outlive a test, so they are reset here to keep an
        // earlier load from making an ad look ready.
        ImgInterstitialAdLoader.setLoaded(false);
        VideoInterstitialAdLoader.setLoaded(false);
        NativeAdManager.setLoaded(false);
        SplashAdManager.setSplashLoaded(false);
    }

    /**
     * Reads the stored adlog set and returns each entry's eventType, or an empty list when no set
     * exists; the set has no order, so callers use containsAll or compare lists of identical
     * items.
     */
    private List<String> adLogTypes() {
        Set<String> logs = kv.getStringSet("adlog", null);
        List<String> types = new ArrayList<>();
        if (logs != null) {
            for (String log : logs) {
                types.add(JSON.parseObject(log).getString("eventType"));
            }
        }
        return types;
    }

    /**
     * The shown interstitial is the last child added to the content view; the cast assumes that
     * child is a ViewGroup.
     */
    private static ViewGroup lastChild(ViewGroup parent) {
        return (ViewGroup) parent.getChildAt(parent.getChildCount() - 1);
    }

    @Test
    public void interstitialsLoadShowCountClicksOnceAndClose() throws Exception {
        // Without this initialization, every load fails, as loadsBeforeSdkInitFailWithA4 shows.
        AdSdkInit.initAdSdk(BaseApplication.getInstance());
        for (String code : new String[]{"img", "video"}) {
            Recorder r = new Recorder();
            // Both formats add to the same userintegral counter, so the starting value is read
            // again each round.
            int points = kv.getInt("userintegral", 0);
            if (code.equals("img")) {
                AdSceneRouter.loadImgInterstitial(activity, 1, r);
            } else {
                AdSceneRouter.loadVideoInterstitial(activity, 1, r);
            }
            // The ad counts as loading right after the load call; after drain it is ready and no
            // longer loading.
            assertTrue(AdSceneRouter.isAdLoading(code));
            TestSupport.drain();
            assertTrue(AdSceneRouter.isAdReady(code));
            assertFalse(AdSceneRouter.isAdLoading(code));

            if (code.equals("img")) {
                AdSceneRouter.showImgInterstitial(activity, 1, r);
            } else {
                AdSceneRouter.showVideoInterstitial(activity, 1, r);
            }
            TestSupport.drain();
            // Showing consumes the ad, so it is no longer ready.
            assertFalse(AdSceneRouter.isAdReady(code));
            ViewGroup content = activity.findViewById(android.R.id.content);
            ViewGroup ad = lastChild(content);
            // The double click on the first child checks that a click is counted once: a single
            // clicked entry and a single reward must follow.
            ad.getChildAt(0).performClick();
            ad.getChildAt(0).performClick();
            TestSupport.drain();
            // The second child closes the ad, which detaches it from the content view.
            ad.getChildAt(1).performClick();
            assertNull(ad.getParent());

            assertEquals(List.of("loaded", "shown", "clicked", "closed"), r.calls);
            // Each round adds 5 plus 15 points; starting from 0, the img round ends at 20 and the
            // video round at 40.
            assertEquals(points + 5 + 15, kv.getInt("userintegral", 0));
            // The displayed ad's show id is stored as a boolean key set to true.
            assertTrue(kv.getBoolean(r.shown.getShowId(), false));
        }
        // Across both rounds the log must contain at least the A5, A2 and A3 event types; other
        // entries may also be present.
        assertTrue(adLogTypes().containsAll(List.of("A5", "A2", "A3")));
    }

    @Test
    public void splashShowsInItsContainerCountsClicksOnceAndDismisses() throws Exception {
        AdSdkInit.initAdSdk(BaseApplication.getInstance());
        Recorder r = new Recorder();
        // The splash format is addressed by the code kp.
        AdSceneRouter.loadSplashAd(activity, 0, r);
        assertTrue(AdSceneRouter.isAdLoading("kp"));
        TestSupport.drain();
        assertTrue(AdSceneRouter.isAdReady("kp"));

        FrameLayout container = new FrameLayout(activity);
        // Unlike interstitials, the splash goes into the container the caller passes, so it is
        // found as that container's first child.
        AdSceneRouter.showSplashAd(activity, 0, container, r);
        TestSupport.drain();
        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        ad.getChildAt(0).performClick();
        ad.getChildAt(0).performClick();
        TestSupport.drain();
        ad.getChildAt(1).performClick();

        // Closing the splash empties the container.
        assertEquals(0, container.getChildCount());
        assertEquals(List.of("loaded", "shown", "clicked", "closed"), r.calls);
        // A splash round adds 10 points, counted from the 0 of a fresh store.
        assertEquals(10, kv.getInt("userintegral", 0));
        assertTrue(adLogTypes().containsAll(List.of("A5", "A2", "A3")));
    }

    @Test
    public void nativeAdRendersWithCloseButtonCountsClicksOnceAndCloses() throws Exception {
        AdSdkInit.initAdSdk(BaseApplication.getInstance());
        Recorder r = new Recorder();
        // The native format is addressed by the code xxl.
        AdSceneRouter.loadNativeAd(activity, 1, r);
        assertTrue(AdSceneRouter.isAdLoading("xxl"));
        TestSupport.drain();
        assertTrue(AdSceneRouter.isAdReady("xxl"));

        FrameLayout container = new FrameLayout(activity);
        AdSceneRouter.showNativeAd(activity, 1, container, r);
        TestSupport.drain();
        // The ATNativeAdView's first child is the rendered content, whose two children are clicked
        // below.
        ATNativeAdView adView = (ATNativeAdView) container.getChildAt(0);
        ViewGroup content = (ViewGroup) adView.getChildAt(0);
        // Clicking the second and then the first content child still yields one clicked entry and
        // one 10-point reward.
        content.getChildAt(1).performClick();
        content.getChildAt(0).performClick();
        TestSupport.drain();
        assertEquals(10, kv.getInt("userintegral", 0));
        // Readiness is gone once the ad is shown, even before it is closed.
        assertFalse(AdSceneRouter.isAdReady("xxl"));

        // the close button sits on top of the rendered ad
        adView.getChildAt(1).performClick();
        // Closing removes the ad view from the container and also empties the ad view itself.
        assertEquals(0, container.getChildCount());
        assertEquals(0, adView.getChildCount());
        assertEquals(List.of("loaded", "shown", "clicked", "closed"), r.calls);
        assertTrue(adLogTypes().containsAll(List.of("A5", "A2", "A3")));
    }

    @Test
    public void loadsBeforeSdkInitFailWithA4() throws Exception {
        // No initAdSdk call here, so all four loads fail.
        Recorder r = new Recorder();
        AdSceneRouter.loadImgInterstitial(activity, 0, r);
        AdSceneRouter.loadVideoInterstitial(activity, 0, r);
        AdSceneRouter.loadNativeAd(activity, 0, r);
        AdSceneRouter.loadSplashAd(activity, 0, r);
        // Even before drain, the img load is not reported as loading; its failure callback only
        // arrives after drain.
        assertFalse(AdSceneRouter.isAdLoading("img"));
        TestSupport.drain();
        // All four loads report code 2001, in the order they were called.
        assertEquals(List.of("failed:2001", "failed:2001", "failed:2001", "failed:2001"), r.calls);
        for (String code : new String[]{"img", "video", "xxl", "kp"}) {
            assertFalse(code, AdSceneRouter.isAdReady(code));
        }
        // Exactly four A4 entries and nothing else are logged, so a plain list comparison works
        // despite the unordered set.
        assertEquals(List.of("A4", "A4", "A4", "A4"), adLogTypes());
    }

    @Test
    public void readinessGoesStaleAfterThirtyMinutesAndUnknownCodesAnswerFalse() throws Exception {
        AdSdkInit.initAdSdk(BaseApplication.getInstance());
        // A null listener is accepted; the loads still proceed without callbacks.
        AdSceneRouter.loadNativeAd(activity, 1, null);
        AdSceneRouter.loadSplashAd(activity, 1, null);
        AdSceneRouter.loadImgInterstitial(activity, 1, null);
        AdSceneRouter.loadVideoInterstitial(activity, 1, null);
        for (String code : new String[]{"img", "video", "xxl", "kp"}) {
            assertTrue(code, AdSceneRouter.isAdLoading(code));
        }
        // The constants SPLASH and NATIVE are not accepted as codes by isAdLoading and isAdReady;
        // only the short codes are.
        assertFalse(AdSceneRouter.isAdLoading(AdSceneRouter.SPLASH));
        TestSupport.drain();
        for (String code : new String[]{"img", "video", "xxl", "kp"}) {
            assertTrue(code, AdSceneRouter.isAdReady(code));
        }
        assertFalse(AdSceneRouter.isAdReady(AdSceneRouter.NATIVE));
        // An unknown code such as banner answers false rather than throwing.
        assertFalse(AdSceneRouter.isAdReady("banner"));

        // Backdates each load time to just past the 30-minute window: now minus 1,800,000 ms minus
        // 1,000 ms, or 1,801,000 ms ago.
        long stale = System.currentTimeMillis() - 30 * 60 * 1000 - 1000;
        ImgInterstitialAdLoader.setLoadTime(stale);
        VideoInterstitialAdLoader.setLoadTime(stale);
        NativeAdManager.setLoadTime(stale);
        SplashAdManager.setLoadTime(stale);
        for (String code : new String[]{"img", "video", "xxl", "kp"}) {
            // Past the window, each format reports not ready even though its loaded flag was not
            // reset.
            assertFalse(code, AdSceneRouter.isAdReady(code));
        }
    }
}
