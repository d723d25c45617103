/*
 * Starts Baidu statistics for the app: the app key is set first, then the channel, and
 * StatService.start runs only after both are set.
 */
package app.sdkinit;

import com.baidu.mobstat.StatService;
import com.ss.clean.base.BaseApplication;

/**
 * 百度统计初始化
 */
public class BaiduStatsInit {
    public static void init(BaseApplication app) {
        // 设置百度统计APP KEY
        StatService.setAppKey("YOUR_BAIDU_APP_KEY");
        // 设置百度渠道
        StatService.setAppChannel(app, "wwtiq", true);
        // 初始化百度统计
        StatService.start(app);
    }
}
