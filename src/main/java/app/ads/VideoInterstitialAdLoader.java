/*
 * Manages one video interstitial ad through static state shared by all callers. It follows the
 * same load, show and reward flow as the image loader, with its own fields and placement. loadAd
 * builds and loads an ATInterstitial only when nothing fresh is held or loading. SDK callbacks
 * update the loaded flag and load time, log through AdEventLogger, and notify either the load
 * listener or the listener stored by showAd. Show and click work, including "userintegral" point
 * updates, runs as executor tasks whose exceptions go to AnalyticsHelper.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.ss.clean.base.BaseApplication;

import java.util.concurrent.ExecutorService;

import d.n.a.h.AdEventLogger;
import d.n.a.h.ThreadPoolHolder;
import app.sdkinit.AnalyticsHelper;
import app.storage.KvStorage;

public class VideoInterstitialAdLoader {

    /**
     * Only the newest instance is kept; isAdLoading and showAd look at this one alone.
     */
    private static ATInterstitial interstitialAd;
    private static boolean loaded = false;
    /**
     * Stays 0 until the first successful load, so isAdLoaded is false before then.
     */
    private static long loadTime = 0;
    /**
     * Written only by showAd. Callbacks read it when they fire, so they use whatever listener the
     * most recent showAd stored.
     */
    private static NativeAdEventListener listener;

    /**
     * Shared pool taken from ThreadPoolHolder once, when the class initializes.
     */
    private static ExecutorService executor = ThreadPoolHolder.getInstance().getExecutor();

    public static boolean setLoaded(boolean loaded) {
        VideoInterstitialAdLoader.loaded = loaded;
        return loaded;
    }

    public static long setLoadTime(long loadTime) {
        VideoInterstitialAdLoader.loadTime = loadTime;
        return loadTime;
    }

    public static NativeAdEventListener getListener() {
        return listener;
    }

    public static ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Example: with loadTime = t, a check at t + 1,799,999 ms returns loaded. A check at t +
     * 1,800,001 ms returns false whatever loaded says.
     */
    public static boolean isAdLoaded() {
        // a loaded ad counts as stale after 30 minutes
        if (System.currentTimeMillis() - loadTime > 30 * 60 * 1000) {
            return false;
        }
        return loaded;
    }

    /**
     * Returns false until the first loadAd creates an instance, and whenever the SDK gives no
     * status.
     */
    public static boolean isAdLoading() {
        if (interstitialAd != null && interstitialAd.checkAdStatus() != null) {
            return interstitialAd.checkAdStatus().isLoading();
        }
        return false;
    }

    /**
     * Overwrites interstitialAd before loading. A showAd call between this point and the new
     * load's success sees the new, not yet ready instance and shows nothing. Setup failures are
     * reported with the -initInterstitialAD tag and never reach the caller.
     */
    private static void initInterstitialAd(Activity context, final int type, String placementId, final String adType, final NativeAdLoadListener loadAdListener) {
        try {
            interstitialAd = new ATInterstitial(context, placementId);
            interstitialAd.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    setLoaded(true);
                    setLoadTime(System.currentTimeMillis());
                    // The logged code depends only on whether type is 0 ("4") or anything else
                    // ("3").
                    if (type == 0) {
                        AdEventLogger.logAdEvent(BaseApplication.getContext(), type + "", "A5", "4", adType, "YOUR_VIDEO_INTERSTITIAL_PLACEMENT_ID");
                    } else {
                        AdEventLogger.logAdEvent(BaseApplication.getContext(), type + "", "A5", "3", adType, "YOUR_VIDEO_INTERSTITIAL_PLACEMENT_ID");
                    }
                    // The load listener may be null. Load success and failure are the only calls
                    // it receives.
                    if (null != loadAdListener) {
                        loadAdListener.onLoaded();
                    }
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    setLoaded(false);
                    if (type == 0) {
                        AdEventLogger.logAdError(BaseApplication.getContext(), type + "", "A4", "4", adError, adType, "YOUR_VIDEO_INTERSTITIAL_PLACEMENT_ID");
                    } else {
                        AdEventLogger.logAdError(BaseApplication.getContext(), type + "", "A4", "3", adError, adType, "YOUR_VIDEO_INTERSTITIAL_PLACEMENT_ID");
                    }
                    if (null != loadAdListener) {
                        loadAdListener.onLoadFailed(adError);
                    }
                }

                @Override
                public void onInterstitialAdClicked(final ATAdInfo adInfo) {
                    // Marks the ad as used as soon as it is clicked, before the reward task runs.
                    setLoaded(false);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (null != adInfo) {
                                    // Without a show id there is no key to record the reward
                                    // against, so the click does nothing beyond clearing loaded.
                                    if (!TextUtils.isEmpty(adInfo.getShowId())) {
                                        // Per-impression flag keyed by the show id. Example: with
                                        // userintegral at 40, the first click on id S logs, calls
                                        // onClicked, stores S = true and writes 55. A repeat click
                                        // on S reads true and changes nothing.
                                        boolean isIntegralCounted = KvStorage.getInstance().getBoolean(adInfo.getShowId(), false);
                                        if (!isIntegralCounted) {
                                            if (type == 0) {
                                                AdEventLogger.logAdShow(BaseApplication.getContext(), type + "", "A3", "4", adInfo, adType, "YOUR_VIDEO_INTERSTITIAL_PLACEMENT_ID");
                                            } else {
                                                AdEventLogger.logAdShow(BaseApplication.getContext(), type + "", "A3", "3", adInfo, adType, "YOUR_VIDEO_INTERSTITIAL_PLACEMENT_ID");
                                            }
                                            if (null != getListener()) {
                                                getListener().onClicked(adInfo);
                                            }
                                            // If onClicked throws, these writes are skipped and
                                            // the error goes to AnalyticsHelper, so the same show
                                            // id can still be rewarded on a later click.
                                            KvStorage.getInstance().putBoolean(adInfo.getShowId(), true);
                                            int userintegral = KvStorage.getInstance().getInt("userintegral", 0);
                                            KvStorage.getInstance().putInt("userintegral", userintegral + 15);
                                        }
                                    }

                                }

                            } catch (Exception e) {
                                AnalyticsHelper.reportError(e, VideoInterstitialAdLoader.class.getSimpleName() + "-onInterstitialAdClicked");
                            }
                        }
                    };
                    // With no executor, the click is not logged, forwarded or rewarded.
                    if (null != getExecutor()) {
                        getExecutor().execute(runnable);
                    }
                }

                @Override
                public void onInterstitialAdShow(final ATAdInfo adInfo) {
                    // Cleared on show, so loadAd can replace the ad once it is no longer loading.
                    setLoaded(false);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {

                            try {
                                // A null adInfo skips logging, onShown and the 5-point reward
                                // altogether.
                                if (null != adInfo) {
                                    if (type == 0) {
                                        AdEventLogger.logAdShow(BaseApplication.getContext(), type + "", "A2", "4", adInfo, adType, "YOUR_VIDEO_INTERSTITIAL_PLACEMENT_ID");
                                    } else {
                                        AdEventLogger.logAdShow(BaseApplication.getContext(), type + "", "A2", "3", adInfo, adType, "YOUR_VIDEO_INTERSTITIAL_PLACEMENT_ID");
                                    }
                                    if (null != getListener()) {
                                        getListener().onShown(adInfo);
                                    }
                                    // Added on every show callback with no per-id check, so a show
                                    // plus one click totals 5 + 15 = 20 points.
                                    int userintegral = KvStorage.getInstance().getInt("userintegral", 0);
                                    KvStorage.getInstance().putInt("userintegral", userintegral + 5);
                                }
                            } catch (Exception e) {
                                AnalyticsHelper.reportError(e, VideoInterstitialAdLoader.class.getSimpleName() + "-onInterstitialAdShow");
                            }
                        }
                    };
                    if (null != getExecutor()) {
                        getExecutor().execute(runnable);
                    }
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

                }

                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                    // Called directly rather than through the executor, so onClosed can reach the
                    // listener before the queued onShown or onClicked task.
                    setLoaded(false);
                    if (null != getListener()) {
                        getListener().onClosed(atAdInfo);
                    }
                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    // Playback errors are logged but neither clear loaded nor notify any listener.
                    if (type == 0) {
                        AdEventLogger.logAdError(BaseApplication.getContext(), type + "", "A6", "4", adError, adType, "YOUR_VIDEO_INTERSTITIAL_PLACEMENT_ID");
                    } else {
                        AdEventLogger.logAdError(BaseApplication.getContext(), type + "", "A6", "3", adError, adType, "YOUR_VIDEO_INTERSTITIAL_PLACEMENT_ID");
                    }
                }
            });
            interstitialAd.load();
        } catch (Exception e) {
            AnalyticsHelper.reportError(e, VideoInterstitialAdLoader.class.getSimpleName() + "-initInterstitialAD");
        }
    }

    /**
     * Skips loading while a fresh ad is held or a load is in flight, so a replaced instance cannot
     * set the shared loaded flag.
     */
    public static void loadAd(Activity activity, final int type, String adid, final String adType, NativeAdLoadListener loadAdListener) {
        // An ad older than 30 minutes fails isAdLoaded, so it is reloaded unless a load is already
        // running.
        if (!isAdLoaded() && !isAdLoading()) {
            initInterstitialAd(activity, type, adid, adType, loadAdListener);
        }
    }

    /**
     * Returns at once on a null context without touching the stored listener. Otherwise the
     * listener is replaced before the ready check, so it changes even when nothing is shown.
     */
    public static void showAd(Activity context, final int type, final NativeAdEventListener eventListener) {
        if (null != context) {
            listener = eventListener;
            if (interstitialAd != null) {
                try {
                    if (interstitialAd.isAdReady()) {
                        interstitialAd.show(context);
                    }
                } catch (Exception e) {
                    AnalyticsHelper.reportError(e, VideoInterstitialAdLoader.class.getSimpleName() + "-showAD");
                }
            }
        }
    }

}
