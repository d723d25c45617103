/*
 * Callbacks telling the caller whether a native ad request succeeded or failed.
 */
package app.ads;

import com.anythink.core.api.AdError;

public interface NativeAdLoadListener {
    void onLoaded();
    void onLoadFailed(AdError adError);
}
