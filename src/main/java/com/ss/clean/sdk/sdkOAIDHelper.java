/*
 * Requests the OAID from DeviceOaidService as soon as an instance is constructed, and routes the
 * listener's answer to OaidCallback. onSuccess receives the id, while onFailure covers both an
 * unsupported device and an empty id. The object keeps no state; the callback is its only output.
 */
package com.ss.clean.sdk;

import android.content.Context;
import android.text.TextUtils;

import device.oaid.DeviceOaidService;

/**
 * 获取 OAID：向设备的 OAID 服务请求，结果回调一次
 */
public class sdkOAIDHelper {

    public interface OaidCallback {
        void onSuccess(String oaid);

        void onFailure();
    }

    public sdkOAIDHelper(Context context, final OaidCallback callback) {
        DeviceOaidService.request(context, new DeviceOaidService.Listener() {
            @Override
            public void onResult(boolean supported, String oaid) {
                // Only a non-empty id counts as success.
                if (supported && !TextUtils.isEmpty(oaid)) {
                    callback.onSuccess(oaid);
                } else {
                    callback.onFailure();
                }
            }
        });
    }
}
