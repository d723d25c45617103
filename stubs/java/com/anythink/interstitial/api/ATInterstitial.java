package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAd;

/**
 * Stand-in for the ad SDK's interstitial (not the real SDK): show lays a plain blue ad over the
 * activity with a "Close" control; a click on the ad reports a click, Close removes it and
 * reports the close.
 */
public class ATInterstitial extends StandInAd {
    private static final int AD_COLOR = 0xFF1565C0;

    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        startLoad();
    }

    @Override
    protected void onLoadSucceeded() {
        listener.onInterstitialAdLoaded();
    }

    @Override
    protected void onLoadFailed(AdError error) {
        listener.onInterstitialAdLoadFail(error);
    }

    public void show(Activity activity) {
        if (!isAdReady()) {
            return;
        }
        final ATAdInfo info = takeAd();
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(adFrame(activity, AD_COLOR, "Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onInterstitialAdClicked(info);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdClose(info);
            }
        }));
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdShow(info);
            }
        });
    }
}
