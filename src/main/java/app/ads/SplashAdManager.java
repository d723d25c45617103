/*
 * Loads and shows one full-screen splash ad held in static state, in the same way NativeAdManager
 * handles native ads. loadSplashAd requests a new ad unless one loaded in the last 30 minutes is
 * still unused; the load listener records the result, logs it and tells the caller's
 * SplashAdListener. showSplashAd stores the SplashDisplayCallback that later show, click and
 * dismiss events go to, then shows the ad if it is ready. Show, click and dismiss each clear the
 * loaded flag; show and click logging run on a shared pool, and a click counts once per show id.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.ss.clean.base.BaseApplication;

import d.n.a.h.AdEventLogger;
import d.n.a.h.ThreadPoolHolder;
import app.sdkinit.AnalyticsHelper;
import app.storage.KvStorage;
import app.ui.util.DisplayUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class SplashAdManager {
    private static ATSplashAd splashAd;

    /**
     * Set on load, cleared on timeout, failure, show, click and dismiss.
     */
    private static boolean splashLoaded = false;

    //开屏广告显示回调
    private static SplashDisplayCallback splashCallback;

    //获取广告的时间
    private static long loadTime;

    /**
     * Shared pool that runs show and click reporting off the callback thread.
     */
    private static ExecutorService executor = ThreadPoolHolder.getInstance().getExecutor();

    /**
     * Returns the stored value so a caller can set and test in one step.
     */
    public static boolean setSplashLoaded(boolean splashLoaded) {
        SplashAdManager.splashLoaded = splashLoaded;
        return SplashAdManager.splashLoaded;
    }

    public static long setLoadTime(long loadTime) {
        SplashAdManager.loadTime = loadTime;
        return SplashAdManager.loadTime;
    }

    public static SplashDisplayCallback getSplashCallback() {
        return splashCallback;
    }

    public static ExecutorService getExecutor() {
        return executor;
    }


    /**
     * Same rule as the native ad: fresh only if the flag is set and the load was at most 1,800,000
     * ms (30 minutes) ago.
     */
    public static boolean isSplashFresh() {
        if (System.currentTimeMillis() - loadTime > 1000 * 60 * 30) {
            return false;
        }

        return splashLoaded;
    }

    /**
     * Returns false when there is no ad or the SDK gives no status.
     */
    public static boolean isSplashLoading() {

        if (splashAd != null && splashAd.checkAdStatus() != null) {
            return splashAd.checkAdStatus().isLoading();
        }
        return false;
    }

    /**
     * 初始化 - 同时获取广告
     */
    public static void initSplashAd(final Context context, final int sceneType, String placementId, final String adType, final SplashAdListener callback) {
        // Each call replaces the static splash ad with a new one and sends its request at the end;
        // the listener logs with the application context, not the context passed in.
        try {

            splashAd = new ATSplashAd(context, placementId, new ATSplashAdListener() {
                @Override
                public void onAdLoaded(boolean b) {
                    SplashAdManager.setSplashLoaded(true);

                    // The flag and the timestamp together start the 30-minute freshness window.
                    SplashAdManager.setLoadTime(System.currentTimeMillis());

                    AdEventLogger.logAdEvent(BaseApplication.getAppContext(), sceneType+ "", "A5", "4", adType, "YOUR_SPLASH_PLACEMENT_ID");
                    if(callback!=null) callback.onLoaded();
                }

                @Override
                public void onAdLoadTimeout() {
                    // A timeout and a no-fill error both clear the flag and log the same event
                    // code; a timeout goes through logAdEvent because it has no error object.
                    SplashAdManager.setSplashLoaded(false);
                    AdEventLogger.logAdEvent(BaseApplication.getAppContext(), sceneType+ "", "A4", "4", adType, "YOUR_SPLASH_PLACEMENT_ID");
                    if(callback!=null) callback.onTimeout();
                }

                @Override
                public void onNoAdError(AdError adError) {
                    SplashAdManager.setSplashLoaded(false);
                    AdEventLogger.logAdError(BaseApplication.getAppContext(), sceneType+ "", "A4", "4", adError, adType, "YOUR_SPLASH_PLACEMENT_ID");
                    if(callback!=null) callback.onFailed(adError);
                }

                @Override
                public void onAdShow(ATAdInfo atAdInfo) {
                    // A shown ad counts as used, so the next loadSplashAd requests again.
                    SplashAdManager.setSplashLoaded(false);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AdEventLogger.logAdShow(BaseApplication.getAppContext(), sceneType+ "", "A2", "4", atAdInfo, adType, "YOUR_SPLASH_PLACEMENT_ID");

                                // The callback is read when the task runs, so it is whichever one
                                // showSplashAd stored last.
                                if (SplashAdManager.getSplashCallback() != null) {
                                    SplashAdManager.getSplashCallback().onAdShow(atAdInfo);
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    };
                    if (SplashAdManager.getExecutor() != null) {
                        SplashAdManager.getExecutor().execute(runnable);
                    }
                }

                @Override
                public void onAdClick(ATAdInfo atAdInfo) {
                    SplashAdManager.setSplashLoaded(false);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {

                            try {

                                // Same once-per-show-id rule as ClickReporter: the first click for
                                // a show id logs, notifies, sets that id's flag and adds 10 to
                                // "userintegral", and later clicks with the same id do nothing.
                                if (context != null && atAdInfo != null && !TextUtils.isEmpty(atAdInfo.getShowId())) {
                                    if (!KvStorage.getInstance().getBoolean(atAdInfo.getShowId(), false)) {
                                        AdEventLogger.logAdShow(BaseApplication.getAppContext(), sceneType+ "", "A3", "4", atAdInfo, adType, "YOUR_SPLASH_PLACEMENT_ID");

                                        if (SplashAdManager.getSplashCallback() != null) {
                                            SplashAdManager.getSplashCallback().onAdClick(atAdInfo);
                                        }
                                        KvStorage.getInstance().putBoolean(atAdInfo.getShowId(), true);
                                        int userintegral = KvStorage.getInstance().getInt("userintegral", 0);
                                        KvStorage.getInstance().putInt("userintegral", userintegral + 10);
                                    }
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    };

                    if (SplashAdManager.getExecutor() != null) {
                        SplashAdManager.getExecutor().execute(runnable);
                    }
                }

                @Override
                public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo splashAdExtraInfo) {
                    // Dismiss is handled directly on the callback thread, unlike show and click.
                    SplashAdManager.setSplashLoaded(false);
                    if (SplashAdManager.getSplashCallback() != null) {
                        SplashAdManager.getSplashCallback().onAdDismiss(atAdInfo);
                    }
                }
            }, 10000, "");

            // The requested size is the full display in pixels, or 1080 by 1920 dp converted to
            // pixels if the metrics can't be read.
            ViewGroup.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            try {
                adParams.width = context.getResources().getDisplayMetrics().widthPixels;
                adParams.height = context.getResources().getDisplayMetrics().heightPixels;
            } catch (Exception ex) {
                adParams.width = DisplayUtil.dpToPixelInt(context, 1080.0F);
                adParams.height = DisplayUtil.dpToPixelInt(context, 1920.0F);
            }

            Map<String, Object> localExtras = new HashMap<>();
            localExtras.put("key_width", adParams.width);
            localExtras.put("key_height", adParams.height);
            // All three extras are set before loadAd so that the request carries them.
            localExtras.put("ad_click_confirm_status", true);
            splashAd.setLocalExtra(localExtras);

            splashAd.loadAd();
        } catch (Exception ex) {
            AnalyticsHelper.reportError(ex, SplashAdManager.class.getSimpleName() + "-initATSplashAd");
        }
    }

    /**
     * 外部调用
     * 进入广告平台，判断是否重新获取
     */

    public static void loadSplashAd(final Context context, final int sceneType, String placementId, final String adType, final SplashAdListener callback) {
        // Skips the request while a load from the last 30 minutes is still unused.
        if (!isSplashFresh()) {
            initSplashAd(context, sceneType, placementId, adType, callback);
        }
    }

    /**
     * 外部调用
     * 展示广告
     */
    public static void showSplashAd(Activity activity, final int sceneType, FrameLayout container, SplashDisplayCallback callback) {
        // A null activity changes nothing; otherwise the callback replaces the old one even when
        // no ad is ready to show.
        if (activity != null) {
            splashCallback = callback;
            if (splashAd != null && splashAd.isAdReady()) {
                try {
                    // Errors from showing are reported and not rethrown to the caller.
                    splashAd.show(activity, container);
                } catch (Exception ex) {
                    AnalyticsHelper.reportError(ex, SplashAdManager.class.getSimpleName() + "-showAD");
                }
            }
        }
    }
}
