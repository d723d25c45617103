/*
 * Wraps one private SharedPreferences file, named by NAME, behind a process-wide singleton with
 * typed get and put pairs. Every write goes through apply, so it returns before the value reaches
 * disk, while later reads in the same process already see the new value.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.clean.base.BaseApplication;

import java.util.Set;

/**
 * 键值存储：应用的 SharedPreferences
 */
public class KvStorage {
    private static final String NAME = "kv_storage";
    private static final KvStorage instance = new KvStorage();

    public static KvStorage getInstance() {
        return instance;
    }

    /**
     * Looked up on every call, so the store always belongs to the running application.
     */
    private SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public Set<String> getStringSet(String key, Set<String> defValues) {
        // SharedPreferences does not allow the returned set to be modified, so callers copy it
        // before changing it or keeping it across later writes.
        return prefs().getStringSet(key, defValues);
    }

    public void putStringSet(String key, Set<String> values) {
        // Replaces the whole stored set under the key; passing a set that is later modified is not
        // supported by SharedPreferences.
        prefs().edit().putStringSet(key, values).apply();
    }

    /**
     * Removing an absent key changes nothing; afterwards every getter returns the caller's default
     * for that key.
     */
    public void removeKey(String key) {
        prefs().edit().remove(key).apply();
    }
}
