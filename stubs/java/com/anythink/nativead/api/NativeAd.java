package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandInAd;

import java.util.List;

/**
 * Stand-in for the ad SDK's native ad (not the real SDK): a title and a call to action, drawn by
 * the app's renderer. prepare makes the click views report clicks and the renderer's close view
 * report to the dislike listener, then reports the impression on the main looper.
 */
public class NativeAd {
    private final ATAdInfo info;
    private NativeAdRenderer renderer;
    private ATNativeEventExListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    NativeAd(ATAdInfo info) {
        this.info = info;
    }

    public String getTitle() {
        return "Ad " + info.getNetworkPlacementId();
    }

    public String getCallToAction() {
        return "Open";
    }

    public void setNativeEventListener(ATNativeEventExListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public void renderAdView(ATNativeAdView view, NativeAdRenderer renderer) {
        this.renderer = renderer;
        view.addView(renderer.createView(this));
    }

    /**
     * choiceParams would place the ad-choice mark; the stand-in has none.
     */
    public void prepare(final ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams choiceParams) {
        for (View clickView : clickViews) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null) {
                        eventListener.onAdClicked(view, info);
                    }
                }
            });
        }
        View closeView = renderer != null ? renderer.getCloseView() : null;
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dislikeListener != null) {
                        dislikeListener.onAdCloseButtonClick(view, info);
                    }
                }
            });
        }
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onAdImpressed(view, info);
                }
            }
        });
    }

    /**
     * The ad is spent: no more events reach the app.
     */
    public void destory() {
        eventListener = null;
        dislikeListener = null;
    }
}
