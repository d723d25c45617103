package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK's entry point (an ad service, not served here; not the real SDK).
 * init readies the SDK for the application it is given; before that every load fails.
 */
public class ATSDK {
    private static Context initialisedApp;
    private static boolean networkLogDebug;

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static void integrationChecking(Context context) {
        log("integration check: stand-in SDK for " + context.getPackageName());
    }

    public static void init(Context context, String appId, String appKey) {
        initialisedApp = context.getApplicationContext();
        log("init " + appId);
    }

    public static boolean isInitialised(Context context) {
        return initialisedApp != null && initialisedApp == context.getApplicationContext();
    }

    static void log(String message) {
        if (networkLogDebug) {
            Log.d("ATSDK", message);
        }
    }
}
