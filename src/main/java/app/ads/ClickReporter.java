/*
 * Reports a native-ad click on a background thread, once per show id. It logs the click, tells the
 * forwarder's listener, marks the show id in key-value storage and adds 10 to the stored
 * "userintegral" count. Scene, context, ad type and listener come from the NativeEventForwarder
 * that created it.
 */
package app.ads;

import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;

import d.n.a.h.AdEventLogger;
import app.storage.KvStorage;

public class ClickReporter implements Runnable {
    private NativeEventForwarder forwarder;

    //数据
    private final ATAdInfo adInfo;

    public ClickReporter(NativeEventForwarder forwarder, ATAdInfo adInfo) {
        this.forwarder = forwarder;
        this.adInfo = adInfo;
    }

    @Override
    public void run() {
        try {
            if (forwarder.context != null && adInfo != null && !TextUtils.isEmpty(adInfo.getShowId())) {
                // A repeat click on the same show finds its flag already set and is skipped, so
                // the listener and the count change at most once per show id.
                if (!KvStorage.getInstance().getBoolean(adInfo.getShowId(), false)) {
                    // Scene type 0 passes "4" to the logger and every other scene passes "3", the
                    // same split used for load and impression logging.
                    if (forwarder.sceneType == 0) {
                        AdEventLogger.logAdShow(forwarder.context, forwarder.sceneType + "", "A3", "4", adInfo, forwarder.adType, "YOUR_NATIVE_PLACEMENT_ID");
                    } else {
                        AdEventLogger.logAdShow(forwarder.context, forwarder.sceneType + "", "A3", "3", adInfo, forwarder.adType, "YOUR_NATIVE_PLACEMENT_ID");
                    }
                    if (forwarder.callback != null) {
                        forwarder.callback.onClicked(adInfo);
                    }
                    KvStorage.getInstance().putBoolean(adInfo.getShowId(), true);
                    int userintegral = KvStorage.getInstance().getInt("userintegral", 0);
                    KvStorage.getInstance().putInt("userintegral", userintegral + 10);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
