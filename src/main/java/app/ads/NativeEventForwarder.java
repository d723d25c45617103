/*
 * Receives the SDK's events for one native-ad show and hands impressions and clicks to
 * ImpressionReporter and ClickReporter on NativeAdManager's shared pool. Both events clear
 * NativeAdManager's loaded flag so that the next loadAd fetches a new ad. Video and deeplink
 * events are ignored. The public final fields are what the reporters read.
 */
package app.ads;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventExListener;

public class NativeEventForwarder implements ATNativeEventExListener {
    public final int sceneType;
    public final Context context;
    public final String adType;
    public final NativeAdEventListener callback;

    public NativeEventForwarder(int sceneType, Context context, String adType, NativeAdEventListener callback) {
        this.sceneType = sceneType;
        this.context = context;
        this.adType = adType;
        this.callback = callback;
    }

    @Override
    public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
        // The flag is cleared before reporting, so the ad counts as used even when no pool is
        // available.
        NativeAdManager.setLoaded(false);
        Runnable runnable = new ImpressionReporter(this, atAdInfo);
        // Without a pool the report is dropped, not run on the calling thread.
        if (NativeAdManager.getExecutor() != null) {
            NativeAdManager.getExecutor().execute(runnable);
        }
    }

    @Override
    public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
        // A click likewise marks the ad as used.
        NativeAdManager.setLoaded(false);
        Runnable runnable = new ClickReporter(this, atAdInfo);
        if (NativeAdManager.getExecutor() != null) {
            NativeAdManager.getExecutor().execute(runnable);
        }
    }

    @Override
    public void onAdVideoStart(ATNativeAdView atNativeAdView) {

    }

    @Override
    public void onAdVideoEnd(ATNativeAdView atNativeAdView) {

    }

    @Override
    public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {

    }

    @Override
    public void onDeeplinkCallback(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo, boolean b) {

    }
}
