/*
 * Callbacks telling the caller whether a splash ad load succeeded, timed out or failed.
 */
package app.ads;

import com.anythink.core.api.AdError;

public interface SplashAdListener {
    void onLoaded();

    void onTimeout();

    void onFailed(AdError adError);
}
