/*
 * Keeps the running Application in a static field from onCreate onward. Before that, getInstance
 * and getContext return null, and getAppContext throws.
 */
package com.ss.clean.base;

import android.app.Application;
import android.content.Context;

import app.sdkinit.StartupManager;

/**
 * 应用入口：保存实例，并启动启动流程
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before StartupManager runs, so startup code calling getContext already sees
        // this instance.
        instance = this;
        StartupManager.onAppStart();
    }
}
