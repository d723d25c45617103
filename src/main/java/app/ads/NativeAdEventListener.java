/*
 * Callbacks a native ad's caller receives when the ad is shown, clicked or closed.
 */
package app.ads;

import com.anythink.core.api.ATAdInfo;

public interface NativeAdEventListener {
    void onShown(ATAdInfo adInfo);
    void onClicked(ATAdInfo adInfo);
    void onClosed(ATAdInfo adInfo);
}
