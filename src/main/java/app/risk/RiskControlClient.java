/*
 * Collects the device's brand, model, OS release, IMEI, stored OAID, Android id and derived device
 * id into a map. It posts the map as a JSON body through ApiRequests.postDeviceInfo. The reply's
 * code or the failure message is only logged.
 */
package app.risk;

import android.os.Build;
import android.util.Log;

import com.ss.clean.base.BaseApplication;
import com.ss.clean.base.BaseResponse;

import app.storage.KvStorage;
import d.n.a.g.ApiCallback;
import d.n.a.g.ApiClient;
import d.n.a.l.DeviceIdUtil;
import d.n.a.l.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 风控：上报本机标识，刷新风控数据
 */
public class RiskControlClient {

    public static void refreshRiskData(BaseApplication app) {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceBrand", Build.BRAND);
        map.put("deviceModel", Build.MODEL);
        map.put("deviceVersion", Build.VERSION.RELEASE);
        map.put("imei", DeviceInfo.getImei(app));
        // Reads the OAID saved under user_oaid; until something stores it, the empty default is
        // sent.
        map.put("oaid", KvStorage.getInstance().getString("user_oaid", ""));
        map.put("androidId", DeviceInfo.getAndroidId());
        map.put("deviceId", DeviceIdUtil.getDeviceId(app));

        // Nothing is retried or saved from the outcome, so a failed refresh leaves a trace only in
        // the error log.
        ApiRequests.postDeviceInfo(ApiClient.mapToJsonBody(map)).subscribe(new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                Log.i("RiskControl", "refreshed: " + response.getCode());
            }

            @Override
            public void onFailure(String msg) {
                Log.e("RiskControl", "refresh failed: " + msg);
            }
        });
    }
}
