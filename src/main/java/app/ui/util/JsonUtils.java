/*
 * Converts between JSON text and objects through one shared Gson instance, reused by every call.
 */
package app.ui.util;

import com.google.gson.Gson;

/**
 * Json 转换
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
