/*
 * Sets up the ad SDK at application level: it turns off the SDK's network logging, runs its
 * integration check, then initializes it with the app ID and key.
 */
package app.sdkinit;

import com.anythink.core.api.ATSDK;
import com.ss.clean.base.BaseApplication;

/**
 * 广告 SDK 应用级初始化
 */
public class AdSdkInit {
    public static void initAdSdk(BaseApplication app) {
        // 关闭网络日志调试
        ATSDK.setNetworkLogDebug(false);
        // 集成检查
        ATSDK.integrationChecking(app.getApplicationContext());

        // 初始化广告 SDK
        ATSDK.init(app.getApplicationContext(), "YOUR_ANYTHINK_APP_ID", "YOUR_ANYTHINK_APP_KEY");
    }
}
