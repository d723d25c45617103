/*
 * Runs at app start: it records the first-launch time and, when the stored agreement flag is true,
 * makes sure a 16-character user ID exists and fetches the OAID before starting the third-party
 * SDKs. SDK start is reached from the OAID success or failure callback, from a five-second
 * fallback, or at once when an OAID is already cached. The sdkStarted flag lets only the first of
 * these run the staged init of statistics, ads and risk data.
 */
package app.sdkinit;

import android.text.TextUtils;

import com.ss.clean.base.BaseApplication;
import com.ss.clean.sdk.sdkOAIDHelper;

import app.storage.KvStorage;
import app.risk.RiskControlClient;
import app.main.core.task.TaskScheduler;

import java.util.UUID;

/**
 * 启动流程：OAID → SDK 初始化
 */
public class StartupManager {
    /**
     * Set by initSdks on its first run; every later call returns early, so the staged init happens
     * once per process.
     */
    public static boolean sdkStarted = false;

    /**
     * Set by both OAID callbacks; the five-second fallback reads it and skips its own start when a
     * callback has already fired.
     */
    private static boolean oaidDone = false;

    public static boolean getOaidDone() {
        return oaidDone;
    }

    public static boolean setOaidDone(boolean done) {
        oaidDone = done;
        return oaidDone;
    }

    /**
     * 记录首次启动时间；已同意协议时初始化用户标识并启动 SDK
     */
    public static void onAppStart() {
        long startTime = KvStorage.getInstance().getLong("appstarttime", 0L);
        // A stored 0 means no start time has been saved yet, so only the first launch writes the
        // timestamp and later launches keep it.
        if (startTime == 0) {
            KvStorage.getInstance().putLong("appstarttime", System.currentTimeMillis());
        }

        boolean agreed = KvStorage.getInstance().getBoolean("xieyi", false);
        if (agreed) {
            initUserIds();
        }
    }

    private static void initUserIds() {
        String existingUuid = KvStorage.getInstance().getString("user_uuid", null);
        String existingOaid = KvStorage.getInstance().getString("user_oaid", null);

        if (TextUtils.isEmpty(existingUuid)) {
            // A UUID has 32 hex digits once its dashes are removed, and the first 16 are kept; for
            // example, 550e8400-e29b-41d4-... becomes 550e8400e29b41d4.
            String newUuid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            KvStorage.getInstance().putString("user_uuid", newUuid);
        }

        if (TextUtils.isEmpty(existingOaid)) {
            new sdkOAIDHelper(BaseApplication.getContext(), new sdkOAIDHelper.OaidCallback() {
                @Override
                public void onSuccess(String oaid) {
                    setOaidDone(true);
                    // Only a non-empty OAID that is not made up solely of zeros and underscores is
                    // cached, and the SDKs start either way.
                    if (!TextUtils.isEmpty(oaid) && isValidOaid(oaid)) {
                        KvStorage.getInstance().putString("user_oaid", oaid);
                    }
                    startSdks();
                }

                @Override
                public void onFailure() {
                    setOaidDone(true);
                    startSdks();
                }
            });
            // 获取 OAID 超时后仍启动 SDK
            TaskScheduler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 5000 ms after the request; if neither callback has fired by then, the
                    // SDKs start without an OAID.
                    if (!getOaidDone()) {
                        startSdks();
                    }
                }
            }, 5000L);
        } else {
            // 已有缓存的 OAID，直接启动 SDK
            startSdks();
        }
    }

    public static boolean isValidOaid(String oaid) {
        return isNotPlaceholder(oaid);
    }

    /**
     * Strips every underscore and zero, and if nothing is left the value counts as a placeholder:
     * "0000_0000" gives false while "00a0" gives true. Null or empty input skips the check and
     * returns true.
     */
    private static boolean isNotPlaceholder(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            try {
                String trimmed = uid.replace("_", "").replace("0", "");
                if (TextUtils.isEmpty(trimmed)) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public static void startSdks() {
        initSdks();
    }

    private static void initSdks() {
        if (sdkStarted) {
            return;
        }
        // The flag is set before anything is scheduled, so a call that arrives after this point
        // returns at the check above.
        sdkStarted = true;

        // 第一阶段：统计
        TaskScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each stage catches its own Exception, so a failure here does not stop the ad or
                // risk stages, which are posted separately.
                try {
                    BaiduStatsInit.init(BaseApplication.getInstance());
                    AnalyticsHelper.initUmeng(BaseApplication.getInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1L);

        // 第二阶段：广告 SDK
        TaskScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    AdSdkInit.initAdSdk(BaseApplication.getInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 20L);

        // 第三阶段：风控
        TaskScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The delays of 1, 20 and 30 ms order the stages as statistics, then ads, then
                    // risk refresh, as long as TaskScheduler runs tasks in the order they fall
                    // due.
                    RiskControlClient.refreshRiskData(BaseApplication.getInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 30L);
    }
}
