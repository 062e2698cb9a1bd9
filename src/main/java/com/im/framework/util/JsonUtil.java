package com.im.framework.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson的封装
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    public static String toStr(Object object) {
        return gson.toJson(object);
    }

    /**
     * 空串返回null
     */
    public static <T> T toObject(String json, Class<T> clazz) {
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, clazz);
    }

    public static <T> List<T> toList(String json, Class<T> clazz) {
        return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
