/*
 * Reads the active network's type once, when the class is first initialized, and keeps the label
 * in a public static field that nothing here refreshes.
 */
package d.n.a.l;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ss.clean.base.BaseApplication;

/**
 * 当前网络类型："WIFI"、"MOBILE"、"OTHER"；没有网络时为空，在首次使用时读取
 */
public class NetworkType {

    /**
     * Class initialization calls BaseApplication.getContext, so touching this class before the
     * application's onCreate fails; later network changes are not reflected.
     */
    public static String currentNetType = read(BaseApplication.getContext());

    private static String read(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Connected types other than Wi-Fi and mobile, such as Ethernet or Bluetooth, map to
        // OTHER.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            default:
                return "OTHER";
        }
    }
}
