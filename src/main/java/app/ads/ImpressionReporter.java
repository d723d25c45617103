/*
 * Logs a native-ad impression on a background thread and notifies the forwarder's listener, using
 * the scene, context and ad type held by its NativeEventForwarder. Unlike ClickReporter it has no
 * null or show-id checks and keeps no flag, so each run logs again.
 */
package app.ads;

import com.anythink.core.api.ATAdInfo;

import d.n.a.h.AdEventLogger;

public class ImpressionReporter implements Runnable {
    private NativeEventForwarder forwarder;

    //数据
    private final ATAdInfo adInfo;

    public ImpressionReporter(NativeEventForwarder forwarder, ATAdInfo adInfo) {
        this.forwarder = forwarder;
        this.adInfo = adInfo;
    }

    @Override
    public void run() {
        try {
            if (forwarder.sceneType == 0) {
                AdEventLogger.logAdShow(forwarder.context, forwarder.sceneType + "", "A2", "4", adInfo, forwarder.adType, "YOUR_NATIVE_PLACEMENT_ID");
            } else {
                AdEventLogger.logAdShow(forwarder.context, forwarder.sceneType + "", "A2", "3", adInfo, forwarder.adType, "YOUR_NATIVE_PLACEMENT_ID");
            }
            if (forwarder.callback != null) {
                forwarder.callback.onShown(adInfo);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
