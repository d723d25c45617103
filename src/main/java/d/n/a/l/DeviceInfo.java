/*
 * Reads device and app facts for reports and uploads. The IMEI and Android id readers turn a null
 * or failing lookup into an empty string, and so does the version reader for an unknown package.
 * The font scale and Android id come from BaseApplication's context rather than a parameter.
 */
package d.n.a.l;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ss.clean.base.BaseApplication;

/**
 * 设备信息
 */
public class DeviceInfo {

    /**
     * The platform refuses the IMEI to ordinary apps; a refused or missing value is "".
     */
    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // tm may be null, and getImei may throw a SecurityException without the phone-state
            // permission; the catch below turns both into "".
            String imei = tm.getImei();
            return imei != null ? imei : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId() {
        // Relies on BaseApplication.getContext, so it fails if called before the application's
        // onCreate has run.
        String id = Settings.Secure.getString(BaseApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /**
     * 系统字体缩放比例
     */
    public static float getTextSize() {
        // 1.0 is the default scale; for example 1.15 means the user enlarged system text by 15
        // percent.
        return BaseApplication.getContext().getResources().getConfiguration().fontScale;
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
