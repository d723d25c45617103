/*
 * Stores the user info as JSON under the "SP_USER_INFO" key in KvStorage and reads it back,
 * returning null when nothing is stored.
 */
package app.ui.util;

import android.text.TextUtils;

import app.storage.KvStorage;

public class UserInfoHolder {

    public static UserInfo getUserInfo() {
        String info = KvStorage.getInstance().getString("SP_USER_INFO", "");
        if (!TextUtils.isEmpty(info)) {
            return JsonUtils.fromJson(info, UserInfo.class);
        }
        return null;
    }

    public static void saveUserInfo(UserInfo userInfo) {
        KvStorage.getInstance().putString("SP_USER_INFO", JsonUtils.toJson(userInfo));
    }
}
