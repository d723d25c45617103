/*
 * Keeps one image interstitial ad in static fields and drives it through the ad SDK's load, show
 * and click callbacks. loadAd builds a new ATInterstitial only when no fresh ad is held and none
 * is loading. Its callbacks set the loaded flag and load time, log through AdEventLogger, and
 * report load results to the caller's NativeAdLoadListener. showAd stores the event listener that
 * the later show, click and close callbacks notify. Show and click also add points to the stored
 * "userintegral" counter as tasks on the shared executor.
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

public class ImgInterstitialAdLoader {

    /**
     * Replaced on every load, so only the latest instance is checked for loading or shown.
     */
    private static ATInterstitial interstitialAd;
    /**
     * True from a successful load until the ad fails, shows, is clicked or closes.
     */
    private static boolean loaded = false;
    /**
     * Millisecond time of the last successful load. It is 0 before any load, which makes
     * isAdLoaded false.
     */
    private static long loadTime = 0;
    /**
     * Set by showAd and read by the callbacks. A later showAd call replaces it, so callbacks reach
     * only the most recent caller's listener.
     */
    private static NativeAdEventListener listener;

    /**
     * Show and click bookkeeping runs as tasks submitted here. If this is null, those tasks never
     * run.
     */
    private static ExecutorService executor = ThreadPoolHolder.getInstance().getExecutor();

    public static boolean setLoaded(boolean loaded) {
        ImgInterstitialAdLoader.loaded = loaded;
        return loaded;
    }

    public static long setLoadTime(long loadTime) {
        ImgInterstitialAdLoader.loadTime = loadTime;
        return loadTime;
    }

    public static NativeAdEventListener getListener() {
        return listener;
    }

    public static ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Example: with loadTime = t, a check at t + 1,800,001 ms exceeds 30 * 60 * 1000 = 1,800,000
     * and returns false, even if loaded is still true.
     */
    public static boolean isAdLoaded() {
        // a loaded ad counts as stale after 30 minutes
        if (System.currentTimeMillis() - loadTime > 30 * 60 * 1000) {
            return false;
        }
        return loaded;
    }

    public static boolean isAdLoading() {
        // No instance yet, or no status from the SDK, counts as not loading.
        if (interstitialAd != null && interstitialAd.checkAdStatus() != null) {
            return interstitialAd.checkAdStatus().isLoading();
        }
        return false;
    }

    /**
     * Each call builds a new ATInterstitial for the placement and discards any earlier one. It
     * attaches the listener before load(), so no load callback can be missed. Exceptions during
     * setup or load go to AnalyticsHelper instead of the caller.
     */
    private static void initInterstitialAd(final Activity context, final int type, final String placementId, final String adType, final NativeAdLoadListener loadAdListener) {
        try {
            interstitialAd = new ATInterstitial(context, placementId);
            interstitialAd.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    setLoaded(true);
                    setLoadTime(System.currentTimeMillis());
                    // Type 0 logs with code "4" and every other type with "3". The same split
                    // repeats in each callback below.
                    if (type == 0) {
                        AdEventLogger.logAdEvent(BaseApplication.getContext(), type + "", "A5", "4", adType, "YOUR_IMG_INTERSTITIAL_PLACEMENT_ID");
                    } else {
                        AdEventLogger.logAdEvent(BaseApplication.getContext(), type + "", "A5", "3", adType, "YOUR_IMG_INTERSTITIAL_PLACEMENT_ID");
                    }
                    if (null != loadAdListener) {
                        loadAdListener.onLoaded();
                    }
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    setLoaded(false);
                    if (type == 0) {
                        AdEventLogger.logAdError(BaseApplication.getContext(), type + "", "A4", "4", adError, adType, "YOUR_IMG_INTERSTITIAL_PLACEMENT_ID");
                    } else {
                        AdEventLogger.logAdError(BaseApplication.getContext(), type + "", "A4", "3", adError, adType, "YOUR_IMG_INTERSTITIAL_PLACEMENT_ID");
                    }
                    if (null != loadAdListener) {
                        loadAdListener.onLoadFailed(adError);
                    }
                }

                @Override
                public void onInterstitialAdClicked(final ATAdInfo adInfo) {
                    setLoaded(false);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (null != adInfo) {
                                    // A click without a show id is neither logged nor rewarded,
                                    // because the id is the key that records the reward.
                                    if (!TextUtils.isEmpty(adInfo.getShowId())) {
                                        // The show id is the KvStorage key marking that this
                                        // impression's click reward was paid. Example: the first
                                        // click on id S logs, notifies the listener, stores S =
                                        // true and raises userintegral from 20 to 35. A second
                                        // click on S reads true and does nothing.
                                        boolean isIntegralCounted = KvStorage.getInstance().getBoolean(adInfo.getShowId(), false);
                                        if (!isIntegralCounted) {
                                            if (type == 0) {
                                                AdEventLogger.logAdShow(BaseApplication.getContext(), type + "", "A3", "4", adInfo, adType, "YOUR_IMG_INTERSTITIAL_PLACEMENT_ID");
                                            } else {
                                                AdEventLogger.logAdShow(BaseApplication.getContext(), type + "", "A3", "3", adInfo, adType, "YOUR_IMG_INTERSTITIAL_PLACEMENT_ID");
                                            }
                                            if (null != getListener()) {
                                                getListener().onClicked(adInfo);
                                            }
                                            // This mark is stored after the listener call. If
                                            // onClicked throws, the mark and the reward are both
                                            // skipped, and a later click on the same show id tries
                                            // again.
                                            KvStorage.getInstance().putBoolean(adInfo.getShowId(), true);
                                            int userintegral = KvStorage.getInstance().getInt("userintegral", 0);
                                            KvStorage.getInstance().putInt("userintegral", userintegral + 15);
                                        }

                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    };
                    // With a null executor, the click's logging, listener call and reward are all
                    // dropped.
                    if (null != getExecutor()) {
                        getExecutor().execute(runnable);
                    }
                }

                @Override
                public void onInterstitialAdShow(final ATAdInfo adInfo) {
                    // Showing consumes the ad, so isAdLoaded turns false and the next loadAd can
                    // load another once nothing is loading.
                    setLoaded(false);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Unlike the click path, there is no per-show-id check, so every
                                // show callback adds 5 points. Example: a show followed by one
                                // click raises userintegral by 5 + 15 = 20.
                                if (type == 0) {
                                    AdEventLogger.logAdShow(BaseApplication.getContext(), type + "", "A2", "4", adInfo, adType, "YOUR_IMG_INTERSTITIAL_PLACEMENT_ID");
                                } else {
                                    AdEventLogger.logAdShow(BaseApplication.getContext(), type + "", "A2", "3", adInfo, adType, "YOUR_IMG_INTERSTITIAL_PLACEMENT_ID");
                                }
                                if (null != getListener()) {
                                    getListener().onShown(adInfo);
                                }
                                int userintegral = KvStorage.getInstance().getInt("userintegral", 0);
                                KvStorage.getInstance().putInt("userintegral", userintegral + 5);
                            } catch (Exception e) {
                                e.printStackTrace();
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
                    // Close is forwarded directly on the calling thread rather than through the
                    // executor, so onClosed can arrive before the queued onShown.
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
                    if (type == 0) {
                        AdEventLogger.logAdError(BaseApplication.getContext(), type + "", "A6", "4", adError, adType, "YOUR_IMG_INTERSTITIAL_PLACEMENT_ID");
                    } else {
                        AdEventLogger.logAdError(BaseApplication.getContext(), type + "", "A6", "3", adError, adType, "YOUR_IMG_INTERSTITIAL_PLACEMENT_ID");
                    }
                }
            });
            interstitialAd.load();
        } catch (Exception e) {
            AnalyticsHelper.reportError(e, ImgInterstitialAdLoader.class.getSimpleName() + "-initInterstitialAD");
        }
    }

    /**
     * Skips loading while a fresh ad is held or a load is in flight, so a second call does not
     * replace the loading instance.
     */
    public static void loadAd(Activity activity, final int type, String adid, final String adType, NativeAdLoadListener loadAdListener) {
        // An ad older than 30 minutes counts as not loaded here, so a new instance replaces it
        // unless the current one is still loading.
        if (!isAdLoaded() && !isAdLoading()) {
            initInterstitialAd(activity, type, adid, adType, loadAdListener);
        }
    }

    /**
     * A null context returns without storing the listener. Otherwise the listener is stored even
     * when no ad is ready; in that case nothing is shown and this call triggers no callback. SDK
     * exceptions go to AnalyticsHelper.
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
                    AnalyticsHelper.reportError(e, ImgInterstitialAdLoader.class.getSimpleName() + "-showAD");
                }
            }
        }

    }

}
