package app.ads;

import com.anythink.core.api.ATAdInfo;

/**
 * Show and click run on the executor thread; dismiss runs on the SDK callback.
 */
public interface SplashDisplayCallback {
    void onAdShow(ATAdInfo adInfo);

    void onAdClick(ATAdInfo adInfo);

    /**
     * Runs on a different thread from onAdShow and onAdClick, so state shared with them needs
     * guarding.
     */
    void onAdDismiss(ATAdInfo adInfo);
}
