/*
 * Wraps the Umeng analytics calls for setup, page and custom events, and error reports.
 * reportError turns an exception's stack into text through stackTraceToString and sends it with a
 * message. Any Exception raised while reporting is only printed and is not passed to the caller.
 */
package app.sdkinit;

import android.content.Context;

import com.ss.clean.base.BaseApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * 友盟统计分析帮助类
 */
public class AnalyticsHelper {
    public static void initUmeng(Context ctx) {
        // preInit runs before init with the same key and channel; the 1 passed to init fills the
        // device-type argument and null fills the push secret.
        UMConfigure.setLogEnabled(false);
        UMConfigure.preInit(ctx, "YOUR_UMENG_APP_KEY", "wwtiq");
        UMConfigure.init(ctx, "YOUR_UMENG_APP_KEY", "wwtiq", 1, null);
    }

    /**
     * logPageStart 页面进入事件
     */
    public static void logPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    /**
     * logEvent 自定义事件
     */
    public static void logEvent(Context ctx, String eventId) {
        MobclickAgent.onEvent(ctx, eventId);
    }

    /**
     * logEmptyEvent 空事件
     */
    public static void logEmptyEvent(Context ctx) {
        MobclickAgent.onEvent(ctx, "");
    }

    /**
     * reportError 错误上报
     */
    public static void reportError(Exception e, String errorMsg) {
        try {
            String trace = stackTraceToString(e);
            // Uses the application context, so callers need no Context; the message and the trace
            // are joined by a full-width colon.
            MobclickAgent.reportError(BaseApplication.getContext(), errorMsg + "：" + trace);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Builds one line per stack frame, each ending in a newline; for example, two frames give
     * "A.f(A.java:3)\nB.g(B.java:9)\n". If anything fails, such as a null exception, it prints the
     * error and returns an empty string.
     */
    public static String stackTraceToString(Exception ex) {
        try {
            StringBuffer buffer = new StringBuffer();
            StackTraceElement[] stackElements = ex.getStackTrace();
            for (int i = 0; i < stackElements.length; i++) {
                buffer.append(stackElements[i].toString() + "\n");
            }
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
