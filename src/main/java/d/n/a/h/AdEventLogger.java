/*
 * Builds JSON event records and stores them on a background executor in two capped string sets in
 * KvStorage: ad events under "adlog" and app events under "applog". Ad records carry ad network
 * fields or an error summary; app records carry an optional value. logAppEventAndUpload also
 * queues a task that takes every stored "applog" record, sends them with device and app fields
 * through AdLogApi, and puts them back if the request fails. A static counter cycling through 0 to
 * 7 sets a short sleep before each save task. If the executor is null, records are dropped without
 * notice.
 */
package d.n.a.h;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.ss.clean.base.BaseResponse;

import app.storage.KvStorage;
import d.n.a.g.ApiCallback;
import d.n.a.g.ApiClient;
import app.sdkinit.AnalyticsHelper;
import d.n.a.l.CarrierUtil;
import d.n.a.l.DeviceIdUtil;
import d.n.a.l.DeviceInfo;
import d.n.a.l.NetworkType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import okhttp3.RequestBody;

/**
 * 事件日志类。写入要发送到服务端的事件到本地。
 */
public class AdEventLogger {

    // 场景
    public static final String SCENE_S1 = "S1";
    // 页面状态
    public static final String PAGE_P1 = "P1";
    public static final String PAGE_P2 = "P2";
    public static final String PAGE_P3 = "P3";
    // 广告
    public static final String AD_A1 = "A1";
    public static final String AD_A2 = "A2";
    public static final String AD_A3 = "A3";
    public static final String AD_A4 = "A4";
    public static final String AD_A5 = "A5";
    public static final String AD_A6 = "A6";
    // 来源
    public static final String SOURCE_1 = "1";
    public static final String SOURCE_2 = "2";
    public static final String SOURCE_3 = "3";
    public static final String SOURCE_4 = "4";
    /**
     * Rolls 1, 2 ... 7, 0, 1 ... because each save increments it and resets it to 0 once it passes
     * 7.
     */
    private static int sequence;
    /**
     * Taken once when the class loads; save and upload tasks all run on it.
     */
    private static ExecutorService executor = ThreadPoolHolder.getInstance().getExecutor();

    public static int getSequence() {
        // Returns the counter's current value, which later saves keep changing.
        return sequence;
    }


    public static void logAdShow(Context context, String sceneType, String pageState,
                                 String sourceType, ATAdInfo adInfo, String adType, String adPlacemenID) {
        JSONObject object = buildAdJson(sceneType, pageState, sourceType, adInfo, null, adType, adPlacemenID);
        saveAdLog(context, object.toJSONString());
    }

    public static void logAdError(Context context, String sceneType, String pageState,
                                  String sourceType, AdError adError, String adType, String adPlacemenID) {
        JSONObject object = buildAdJson(sceneType, pageState, sourceType, null, adError, adType, adPlacemenID);
        saveAdLog(context, object.toJSONString());
    }

    public static void logAdEvent(Context context, String sceneType, String pageState,
                                  String sourceType, String adType, String adPlacemenID) {
        JSONObject object = buildAdJson(sceneType, pageState, sourceType, null, null, adType, adPlacemenID);
        saveAdLog(context, object.toJSONString());
    }

    public static void logEvent(Context context, String sceneType, String pageState, String sourceType) {
        JSONObject object = buildEventJson(sceneType, pageState, sourceType, null);
        saveAppLog(context, object.toJSONString());
    }

    public static void logEventWithValue(Context context, String sceneType, String pageState,
                                         String sourceType, String eventValue) {
        JSONObject object = buildEventJson(sceneType, pageState, sourceType, eventValue);
        saveAppLog(context, object.toJSONString());
    }


    private static void saveAdLog(Context context, final String json) {
        // Example: at 7 the increment makes 8, which is reset to 0, so that task sleeps 0 ms.
        sequence++;
        if (sequence > 7) {
            sequence = 0;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The sleep reads the static counter when the task runs, not when it was
                    // queued, so it can differ from the value set just above; it is between 0 and
                    // 70 ms.
                    Thread.sleep(sequence * 10L);
                    Set<String> logs = KvStorage.getInstance().getStringSet("adlog", null);
                    // The stored set is copied before editing, and the copy is written back whole.
                    Set<String> set = logs != null ? new HashSet<>(logs) : new HashSet<String>();
                    int size = set.size();
                    // The cap starts above 30 entries: at 30 the record is simply added, giving
                    // 31.
                    if (size <= 30) {
                        set.add(json);
                        KvStorage.getInstance().putStringSet("adlog", set);
                    } else {
                        // 超出上限：先移除最多 9 条已有记录再写入
                        int index = 0;
                        // Removal works on a second copy while iterating the first. Which records
                        // go depends on HashSet order, not age. Example: 31 stored, 9 removed
                        // leaves 22, then the new record makes 23.
                        Set<String> temp = new HashSet<>(set);
                        try {
                            for (String value : set) {
                                index++;
                                if (index < 10) {
                                    temp.remove(value);
                                } else {
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            // If removal throws, every stored record is dropped and only the new
                            // one is kept.
                            temp.clear();
                        }
                        temp.add(json);
                        KvStorage.getInstance().putStringSet("adlog", temp);
                    }
                } catch (InterruptedException e) {
                    // An interrupted sleep skips the save entirely, so that record is lost.
                    AnalyticsHelper.reportError(e, AdEventLogger.class.getSimpleName() + "-saveAdLog");
                }
            }
        };
        if (executor != null) {
            executor.execute(runnable);
        }
    }

    private static void saveAppLog(Context context, final String json) {
        sequence++;
        if (sequence > 7) {
            sequence = 0;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Same counter, cap and trimming as saveAdLog, applied to the "applog" key.
                    Thread.sleep(sequence * 10L);
                    Set<String> logs = KvStorage.getInstance().getStringSet("applog", null);
                    Set<String> set = logs != null ? new HashSet<>(logs) : new HashSet<String>();
                    int size = set.size();
                    if (size <= 30) {
                        set.add(json);
                        KvStorage.getInstance().putStringSet("applog", set);
                    } else {
                        // 超出上限：先移除最多 9 条已有记录再写入
                        int index = 0;
                        Set<String> temp = new HashSet<>(set);
                        try {
                            for (String value : set) {
                                index++;
                                if (index < 10) {
                                    temp.remove(value);
                                } else {
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            temp.clear();
                        }
                        temp.add(json);
                        KvStorage.getInstance().putStringSet("applog", temp);
                    }
                } catch (InterruptedException e) {
                    AnalyticsHelper.reportError(e, AdEventLogger.class.getSimpleName() + "-saveAppLog");
                }
            }
        };
        if (executor != null) {
            executor.execute(runnable);
        }
    }


    public static void logAppEventAndUpload(Context context, String sceneType, String pageState, String sourceType) {
        JSONObject object = buildEventJson(sceneType, pageState, sourceType, null);
        saveAppLog(context, object.toJSONString());
        // The upload is queued behind the save on the same single-thread executor, so it sends the
        // event just logged and cannot run between the save's read and write.
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    uploadAppLogs(context, true);
                }
            });
        }
    }


    // 上传app 日志，失败时写回本地
    private static void uploadAppLogs(Context context, boolean isHeaderInfo) {
        JSONArray array = new JSONArray();
        Set<String> logs = KvStorage.getInstance().getStringSet("applog", null);
        // The key is removed before the request, so records saved while it is in flight start a
        // fresh set.
        KvStorage.getInstance().removeKey("applog");
        if (logs != null && logs.size() > 0) {
            for (String json : logs) {
                // Each stored string is parsed back into an object, so logJson is an array of
                // objects, not of strings.
                JSONObject object = JSON.parseObject(json);
                array.add(object);
            }
            Map<String, Object> map = new HashMap<>();
            // Device identifiers and model fields are sent only when this flag is true; the other
            // fields are always sent.
            if (isHeaderInfo) {
                map.put("deviceBrand", Build.BRAND);
                map.put("deviceModel", Build.MODEL);
                map.put("deviceVersion", Build.VERSION.RELEASE);
                map.put("imei", DeviceInfo.getImei(context));
                map.put("oaid", KvStorage.getInstance().getString("user_oaid",""));
                map.put("androidId", DeviceInfo.getAndroidId());
            }
            map.put("textSize", DeviceInfo.getTextSize());
            map.put("network", NetworkType.currentNetType);
            map.put("netOperator", CarrierUtil.getNetOperator(context));
            map.put("deviceId", DeviceIdUtil.getDeviceId(context));
            map.put("appChannel", "wwtiq");
            map.put("appVersion", DeviceInfo.getAppVersion(context));
            map.put("appPackageName", DeviceInfo.getPackageName(context));
            map.put("logJson", array);

            RequestBody requestBody = ApiClient.mapToJsonBody(map);

            AdLogApi.postLog(requestBody).subscribe(new ApiCallback<BaseResponse>() {
                @Override
                public void onFailure(String msg) {
                    Set<String> cacheLogs = KvStorage.getInstance().getStringSet("applog", null);
                    Set<String> set = cacheLogs != null ? new HashSet<>(cacheLogs) : new HashSet<String>();
                    // On failure the sent records are merged with any saved meanwhile. Identical
                    // strings collapse, so nothing is duplicated. On success nothing is written,
                    // and the sent records are gone from storage.
                    set.addAll(logs);
                    KvStorage.getInstance().putStringSet("applog", set);
                }

                @Override
                public void onSuccess(BaseResponse respose) {
                }
            });
        }
    }

    private static JSONObject buildAdJson(String sceneType, String pageState, String sourceType,
                                          ATAdInfo adInfo, AdError adError, String adType, String adPlacemenID) {
        JSONObject object = new JSONObject();
        object.put("eventName", sceneType);
        object.put("eventType", pageState);
        object.put("sourceType", sourceType);
        object.put("createTime", System.currentTimeMillis());
        // With ad info, tid comes from the ad info and the adPlacemenID argument is not used;
        // without it, tid is the adPlacemenID argument.
        if (adInfo != null) {
            object.put("fid", adInfo.getNetworkFirmId());
            object.put("pid", adInfo.getNetworkPlacementId());
            object.put("em", adInfo.getEcpm());
            object.put("sid", adInfo.getShowId());
            object.put("tid", adInfo.getTopOnPlacementId());
            object.put("tat", adType);
        } else {
            object.put("tat", adType);
            object.put("tid", adPlacemenID);
        }
        if (adError != null) {
            // Error parts are joined with colons in the order code:desc:platformCode:platformMSG.
            object.put("aor", adError.getCode() + ":" + adError.getDesc() + ":"
                    + adError.getPlatformCode() + ":" + adError.getPlatformMSG());
        }

        return object;
    }

    private static JSONObject buildEventJson(String sceneType, String pageState, String sourceType, String eventValue) {
        JSONObject object = new JSONObject();
        object.put("eventName", sceneType);
        object.put("eventType", pageState);
        object.put("sourceType", sourceType);
        object.put("createTime", System.currentTimeMillis());
        // A null or empty value leaves the eventValue key out of the record.
        if (!TextUtils.isEmpty(eventValue)) {
            object.put("eventValue", eventValue);
        }
        return object;
    }


}
