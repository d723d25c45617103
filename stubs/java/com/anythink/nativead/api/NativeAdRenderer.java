package com.anythink.nativead.api;

import android.view.View;

/**
 * Stand-in for the ad SDK's native renderer contract (not the real SDK): the app builds the ad's
 * view from its content and names the view that closes it.
 */
public interface NativeAdRenderer {
    View createView(NativeAd ad);

    View getCloseView();
}
