package d.n.a.l;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ss.clean.base.BaseApplication;

/**
 * 当前网络类型，例如 "WIFI"、"MOBILE"；没有网络时为空
 */
public class NetworkType {

    public static String currentNetType = read(BaseApplication.getContext());

    private static String read(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() ? info.getTypeName() : "";
    }
}
