/*
 * Static helpers for screen measurements, conversion between px, dp and sp, and showing or hiding
 * the soft keyboard. Conversions read density values from the context's resources and round by
 * adding 0.5 before truncating to int. Screen size comes from resources, except in getScreenSize,
 * which reads the Activity window's display.
 */
package app.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class DisplayUtil {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Returns -1 for a null context instead of throwing. The rounding variants then give 0, since
     * (int)(-1 + 0.5) truncates to 0.
     */
    public static float dpToPx(Context context, float dp) {
        if (context == null) {
            return -1;
        }
        return dp * getDensity(context);
    }

    /**
     * Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPixelInt(Context context, float dp) {
        // 0.5做四舍五入
        return (int) (dpToPx(context, dp) + 0.5f);
    }

    /**
     * 获取内容高度（屏幕高度 - 状态栏高度）
     */
    public static int getContentHeight(Context context) {
        // If the status bar lookup fails it returns 0, and this equals the full screen height.
        return getScreenHeight(context) - getStatusBarHeight(context);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        Activity activity;
        // Only one wrapper level is unwrapped. The context must be an Activity or directly wrap
        // one, or the cast throws ClassCastException.
        if (!(context instanceof Activity) && context instanceof ContextWrapper) {
            activity = (Activity) ((ContextWrapper) context).getBaseContext();
        } else {
            activity = (Activity) context;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    // Get Screen Size
    public static int[] getScreenSize(Context activity) {
        // Index 0 is the width and index 1 the height, both in pixels.
        int[] screenSize = new int[2];
        DisplayMetrics displayMetrics = getDisplayMetrics(activity);
        screenSize[0] = displayMetrics.widthPixels;
        screenSize[1] = displayMetrics.heightPixels;
        return screenSize;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Reads the status bar dimension id from the internal R$dimen class by reflection and converts
     * it to pixels. Any failure leaves the result at 0.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int sbar = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(sbar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Context context, View view) {
        // Does nothing when the view is null or not attached to a window, since there is then no
        // window token.
        if (view != null) {
            IBinder binder = view.getWindowToken();
            if (binder != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flags 0 also hides a keyboard that was shown with an explicit request, such as
                // showKeyboard's.
                imm.hideSoftInputFromWindow(binder, 0);
            }
        }
    }

    public static float pxToDp(Context context, float pxValue) {
        if (context == null) {
            return -1;
        }
        return (pxValue / getDensity(context));
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static float pxToDpInt(Context context, float pxValue) {
        // 0.5做四舍五入
        return (int) (pxToDp(context, pxValue) + 0.5f);
    }

    /**
     * scaledDensity includes the user's font scale. Example: 42 px at scaledDensity 3 gives 14 +
     * 0.5, truncated to 14.
     */
    public static int pxToSp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(Context context, View view) {
        // Unlike hideKeyboard, there is no null check here, so a null context throws
        // NullPointerException.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }


    /**
     * 根据设备的分辨率从 sp 转成为 px
     */
    public static int spToPx(Context context, float spValue) {
        // Example: 14 sp at scaledDensity 3 gives 42 + 0.5, truncated to 42.
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * density + 0.5f);
    }

}
