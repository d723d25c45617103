/*
 * Keeps one native ad in static state shared by all callers. loadAd sends a request through the ad
 * SDK unless an ad loaded in the last 30 minutes is still unused. showAd puts the shared ad view
 * into a caller's container, renders the loader's newest ad with a close button and wires its
 * events. A successful load sets the loaded flag and time, and NativeEventForwarder clears the
 * flag on impression or click so that the next loadAd requests again. showAd does nothing until
 * loadAd has created the loader.
 */
package app.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.ss.clean.R;

import d.n.a.h.AdEventLogger;
import d.n.a.h.ThreadPoolHolder;
import app.sdkinit.AnalyticsHelper;
import app.ui.util.DisplayUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * 信息流广告
 */
public class NativeAdManager {

    /**
     * Rebuilt on each request; showAd uses it to render the ad and to supply the views that take
     * clicks.
     */
    private static NativeAdViewBuilder adRenderer;

    /**
     * Created once and kept across requests and shows, moving between containers.
     */
    private static ATNativeAdView adView;
    /**
     * The ad currently on screen; it is destroyed and replaced each time showAd gets a newer one.
     */
    private static NativeAd nativeAd;
    private static ATNative nativeAdLoader;

    //广告是否已获取
    private static boolean adLoaded = false;

    //获取广告的时间
    private static long loadTime;

    /**
     * Pixel width sent as the requested ad width, taken from the display or, on failure, 1080 dp
     * converted to pixels.
     */
    private static int screenWidth;
    /**
     * 360 dp in pixels, used both as the requested height and as the ad view's layout height in
     * showAd.
     */
    private static int adHeight;
    private static int contentHeight;
    /**
     * Rebuilt on each initNativeAd and attached to the ad view at the end of showAd.
     */
    private static ImageView closeButton;

    /**
     * Shared pool that NativeEventForwarder uses to run impression and click reporting off the
     * callback thread.
     */
    private static ExecutorService executor = ThreadPoolHolder.getInstance().getExecutor();

    /**
     * Returns the stored value so a caller can set and test in one step.
     */
    public static boolean setLoaded(boolean status) {
        adLoaded = status;
        return adLoaded;
    }

    public static ExecutorService getExecutor() {
        return executor;
    }

    public static long setLoadTime(long time) {
        loadTime = time;
        return loadTime;
    }

    /**
     * Fresh means the loaded flag is set and the load was at most 1000 * 60 * 30 = 1,800,000 ms
     * ago; loadTime starts at 0, so the first check is always stale.
     */
    public static boolean isAdFresh() {
        if (System.currentTimeMillis() - loadTime > 1000 * 60 * 30) {
            return false;
        }

        return adLoaded;
    }

    /**
     * Returns false when there is no loader yet or the SDK gives no status.
     */
    public static boolean isAdLoading() {
        if (nativeAdLoader != null && nativeAdLoader.checkAdStatus() != null) {
            return nativeAdLoader.checkAdStatus().isLoading();
        }
        return false;
    }
    /**
     * Builds a 30 dp close button with 5 dp padding, pinned 2 dp from the top-right corner of its
     * FrameLayout parent; if this throws, the error is reported and the previous button stays in
     * the field.
     */
    private static void initCloseView(Context context) {
        try {
            closeButton = new ImageView(context);
            closeButton.setImageResource(R.drawable.ad_close);
            int padding = DisplayUtil.dpToPixelInt(context, 5.0F);
            closeButton.setPadding(padding, padding, padding, padding);
            int size = DisplayUtil.dpToPixelInt(context, 30.0F);
            int margin = DisplayUtil.dpToPixelInt(context, 2.0F);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
            layoutParams.topMargin = margin;
            layoutParams.rightMargin = margin;
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            closeButton.setLayoutParams(layoutParams);
        } catch (Exception e) {
            AnalyticsHelper.reportError(e, NativeAdManager.class.getSimpleName() + "-initCloseView");
        }
    }

    /**
     * Replaces the renderer and loader for this placement and sends the request with the wanted
     * size; the outcome arrives through the listener below, which records it, logs it and forwards
     * it to the caller.
     */
    private static void initNativeAd(final Context context, final int sceneType, String placementId, final String adType, final NativeAdLoadListener callback) {
        initCloseView(context);
        try {
            adRenderer = new NativeAdViewBuilder(context);
            adRenderer.setCloseView(closeButton);

            nativeAdLoader = new ATNative(context, placementId, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    setLoaded(true);
                    // The timestamp starts the 30-minute window that isAdFresh checks.
                    setLoadTime(System.currentTimeMillis());

                    if (sceneType == 0) {
                        AdEventLogger.logAdEvent(context, sceneType + "", "A5", "4", adType, "YOUR_NATIVE_PLACEMENT_ID");
                    } else {
                        AdEventLogger.logAdEvent(context, sceneType + "", "A5", "3", adType, "YOUR_NATIVE_PLACEMENT_ID");
                    }

                    if (callback != null) {
                        callback.onLoaded();
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    // Clearing the flag makes the next loadAd request again; loadTime is left
                    // unchanged.
                    setLoaded(false);
                    if (sceneType == 0) {
                        AdEventLogger.logAdError(context, sceneType + "", "A4", "4", adError, adType, "YOUR_NATIVE_PLACEMENT_ID");
                    } else {
                        AdEventLogger.logAdError(context, sceneType + "", "A4", "3", adError, adType, "YOUR_NATIVE_PLACEMENT_ID");
                    }
                    if (callback != null) {
                        callback.onLoadFailed(adError);
                    }
                }
            });
            // Kept across requests, so a view already in a container is reused rather than
            // duplicated.
            if (adView == null) {
                adView = new ATNativeAdView(context);
            }
            adHeight = DisplayUtil.dpToPixelInt(context, 360.0F);
            try {
                screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            } catch (Exception ex) {
                screenWidth = DisplayUtil.dpToPixelInt(context, 1080.0F);
            }

            contentHeight = adHeight;

            // The "key_width" and "key_height" size hints are set before makeAdRequest so that the
            // request carries them.
            Map<String, Object> localParams = new HashMap<>();
            localParams.put("key_width", screenWidth);
            localParams.put("key_height", contentHeight);
            nativeAdLoader.setLocalExtra(localParams);
            nativeAdLoader.makeAdRequest();
        } catch (Exception ex) {
            AnalyticsHelper.reportError(ex, NativeAdManager.class.getSimpleName() + "-initNativeAd");
        }
    }

    /**
     * Requests only when isAdFresh is false, so an ad that loaded within 30 minutes and has not
     * been shown or clicked is kept for showAd.
     */
    public static void loadAd(Context context, int sceneType, String placeId, String adType, NativeAdLoadListener callback) {
        if (!isAdFresh()) {
            initNativeAd(context, sceneType, placeId, adType, callback);
        }
    }

    /**
     * Takes the loader's current ad, attaches the shared view to the container, replaces the
     * previous ad and renders the new one; if there is no loader or no ad, nothing changes.
     */
    public static void showAd(Context context, int sceneType, FrameLayout container, String adType, NativeAdEventListener callback) {
        try {

            if (nativeAdLoader != null) {
                NativeAd newNativeAd = nativeAdLoader.getNativeAd();
                if (newNativeAd != null) {

                    if (adView != null) {
                        // Removes what the last show rendered, including the close button, so that
                        // it is not added twice below.
                        adView.removeAllViews();

                        // The view is attached at full display width and 360 dp height; if it
                        // still sits in another parent it is detached first, since a view can have
                        // only one parent.
                        if (adView.getParent() == null) {
                            try {
                                container.addView(adView, new FrameLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels, adHeight));
                            } catch (Exception ex) {
                                container.addView(adView, new FrameLayout.LayoutParams(DisplayUtil.dpToPixelInt(context, 1080.0F), adHeight));
                            }
                        } else {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                            adView.removeAllViews();

                            try {
                                container.addView(adView, new FrameLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels, adHeight));
                            } catch (Exception ex) {
                                container.addView(adView, new FrameLayout.LayoutParams(DisplayUtil.dpToPixelInt(context, 1080.0F), adHeight));
                            }
                        }
                    }

                    // The old ad is destroyed only once a newer one exists, so a call with no new
                    // ad leaves the current one intact.
                    if (nativeAd != null) {
                        nativeAd.destory();
                    }
                    nativeAd = newNativeAd;
                    // Each show gets a new forwarder carrying this call's scene, context, ad type
                    // and listener.
                    nativeAd.setNativeEventListener(new NativeEventForwarder(sceneType, context, adType, callback));
                    nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                        @Override
                        public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo entity) {
                            // Closing detaches and empties the ad view, but the view stays in the
                            // static field for later shows.
                            if (atNativeAdView.getParent() != null) {
                                ((ViewGroup) atNativeAdView.getParent()).removeView(atNativeAdView);
                                atNativeAdView.removeAllViews();
                            }

                            if (callback != null) {
                                callback.onClosed(entity);
                            }
                        }
                    });
                    if (adView != null) {
                        try {
                            // A render failure is only printed; the close button, visibility and
                            // click wiring still run.
                            nativeAd.renderAdView(adView, adRenderer);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Added after rendering so it is the last child of the ad view.
                        adView.addView(closeButton);
                        adView.setVisibility(View.VISIBLE);
                        // Registers the renderer's click views on the rendered view.
                        nativeAd.prepare(adView, adRenderer.getClickViews(), null);
                    }
                }
            }
        } catch (Exception ex) {
            AnalyticsHelper.reportError(ex, NativeAdManager.class.getSimpleName() + "-showAD");
        }
    }
}
