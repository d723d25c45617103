package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAd;

/**
 * Stand-in for the ad SDK's splash ad (not the real SDK): it answers a load at once, so its
 * timeout never passes. show puts a plain green ad, sized by the key_width and key_height extras,
 * into the container with a "Skip" control; a click reports a click, Skip removes it and
 * reports the dismiss.
 */
public class ATSplashAd extends StandInAd {
    private static final int AD_COLOR = 0xFF2E7D32;

    private final ATSplashAdListener listener;

    /**
     * fetchTimeout and defaultConfig are ignored here, unlike the real SDK, which ends a load that
     * outlasts fetchTimeout.
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchTimeout, String defaultConfig) {
        super(context, placementId);
        this.listener = listener;
    }

    public void loadAd() {
        startLoad();
    }

    @Override
    protected void onLoadSucceeded() {
        listener.onAdLoaded(false);
    }

    @Override
    protected void onLoadFailed(AdError error) {
        listener.onNoAdError(error);
    }

    public void show(Activity activity, ViewGroup container) {
        if (!isAdReady()) {
            return;
        }
        final ATAdInfo info = takeAd();
        container.addView(adFrame(activity, AD_COLOR, "Skip", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(info);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdDismiss(info, new ATSplashAdExtraInfo());
            }
        }), new ViewGroup.LayoutParams(size("key_width"), size("key_height")));
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(info);
            }
        });
    }

    private int size(String key) {
        Object value = localExtra != null ? localExtra.get(key) : null;
        return value instanceof Integer ? (Integer) value : ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
