package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the ad SDK (not the real SDK): the load state shared by its ad formats. A load
 * answers on the main looper: success once ATSDK.init has run for this application, else an
 * AdError. Each show uses the loaded ad up and gets a new show id.
 */
public abstract class StandInAd {
    public static final String NOT_INITIALISED = "2001";
    private static final int CONTROL_COLOR = 0xFF424242;

    protected final Context context;
    protected final String placementId;
    protected Map<String, Object> localExtra;
    private boolean loading;
    private boolean ready;

    protected StandInAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setLocalExtra(Map<String, Object> extras) {
        localExtra = extras;
    }

    public AdStatus checkAdStatus() {
        return new AdStatus(loading);
    }

    public boolean isAdReady() {
        return ready;
    }

    protected void startLoad() {
        final boolean initialised = ATSDK.isInitialised(context);
        loading = initialised;
        ATSDK.log("load " + placementId);
        post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (initialised) {
                    ready = true;
                    onLoadSucceeded();
                } else {
                    onLoadFailed(new AdError(NOT_INITIALISED, "SDK not initialised", "", ""));
                }
            }
        });
    }

    protected abstract void onLoadSucceeded();

    protected abstract void onLoadFailed(AdError error);

    protected ATAdInfo takeAd() {
        ready = false;
        return new ATAdInfo(UUID.randomUUID().toString(), placementId);
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * A plain ad: the word "Ad" on one solid colour, with a grey control word at its top right
     * that takes the ad off the screen, then runs onControl.
     */
    protected static FrameLayout adFrame(Context context, int color, String control, View.OnClickListener onClick, final Runnable onControl) {
        final FrameLayout frame = new FrameLayout(context);
        frame.addView(placeholder(context, "Ad", color, onClick));
        frame.addView(placeholder(context, control, CONTROL_COLOR, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) frame.getParent()).removeView(frame);
                onControl.run();
            }
        }), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return frame;
    }

    private static TextView placeholder(Context context, String word, int color, View.OnClickListener click) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setTextSize(20);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 12, 24, 12);
        view.setBackgroundColor(color);
        view.setOnClickListener(click);
        return view;
    }
}
