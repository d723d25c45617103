/*
 * Static front for the app's ad loaders. It maps short ad type keys to each manager's ready and
 * loading checks, and pairs every load call with a fixed placement id and a scene tag before
 * delegating. Callers load an ad first, poll isAdReady or isAdLoading, then call the matching show
 * method. All ad state lives in the delegated classes; this class holds none.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

public class AdSceneRouter {

    public static final String SPLASH = "Splash";
    public static final String SPLASH_LOCK = "SplashLock";

    public static final String NATIVE = "Native";
    public static final String NATIVE_LOCK = "NativeLock";

    public static final String INTERSTITIAL = "Interstitial";
    public static final String INTERSTITIAL_IMG = "InterstitialImg";

    /**
     * Unknown keys return false. A null adType throws NullPointerException, because Java's switch
     * on a null String throws.
     */
    public static boolean isAdReady(String adType) {
        switch (adType) {
            case "video":
                return VideoInterstitialAdLoader.isAdLoaded();
            case "img":
                return ImgInterstitialAdLoader.isAdLoaded();
            case "xxl":
                return NativeAdManager.isAdFresh();
            case "kp":
                return SplashAdManager.isSplashFresh();

        }
        return false;

    }

    /**
     * Uses the same key set as isAdReady. A key added there must be added here too, or it will
     * always report not loading.
     */
    public static boolean isAdLoading(String adType) {
        switch (adType) {
            case "video":
                return VideoInterstitialAdLoader.isAdLoading();
            case "img":
                return ImgInterstitialAdLoader.isAdLoading();
            case "xxl":
                return NativeAdManager.isAdLoading();
            case "kp":
                return SplashAdManager.isSplashLoading();

        }
        return false;

    }

    /**
     * Both interstitial loaders receive the INTERSTITIAL tag, so their load calls differ only by
     * loader class and placement id.
     */
    public static void loadVideoInterstitial(Activity activity, int scene, NativeAdLoadListener loadAdListener) {
        VideoInterstitialAdLoader.loadAd(activity, scene, "YOUR_VIDEO_INTERSTITIAL_PLACEMENT_ID", INTERSTITIAL, loadAdListener);
    }

    public static void loadImgInterstitial(Activity activity, int scene, NativeAdLoadListener loadAdListener) {
        ImgInterstitialAdLoader.loadAd(activity, scene, "YOUR_IMG_INTERSTITIAL_PLACEMENT_ID", INTERSTITIAL, loadAdListener);
    }

    public static void loadNativeAd(Context context, int scene, NativeAdLoadListener adLoadListener) {
        NativeAdManager.loadAd(context, scene, "YOUR_NATIVE_PLACEMENT_ID", NATIVE, adLoadListener);
    }


    public static void loadSplashAd(Context context, int type, SplashAdListener listener) {
        SplashAdManager.loadSplashAd(context, type, "YOUR_SPLASH_PLACEMENT_ID", SPLASH, listener);
    }


    public static void showVideoInterstitial(Activity activity, int scene, NativeAdEventListener listener) {
        VideoInterstitialAdLoader.showAd(activity, scene, listener);
    }

    public static void showImgInterstitial(Activity activity, int scene, NativeAdEventListener listener) {
        ImgInterstitialAdLoader.showAd(activity, scene, listener);
    }

    /**
     * NATIVE is passed on show as well as on load, so NativeAdManager gets the same tag at both
     * steps.
     */
    public static void showNativeAd(Context context, int type, FrameLayout bannerLay, NativeAdEventListener eventListener) {
        NativeAdManager.showAd(context, type, bannerLay, NATIVE, eventListener);
    }

    public static void showSplashAd(Activity activity, int type, FrameLayout container, SplashDisplayCallback callback) {
        SplashAdManager.showSplashAd(activity, type, container, callback);
    }

}
