package com.im.framework.util;

import com.tencent.mmkv.MMKV;

/**
 * 默认MMKV存储的静态封装（LocalSave用的是另一个存储"command_save"）
 */
public class MmkvUtils {

    private static MMKV kv() {
        return MMKV.defaultMMKV();
    }

    public static void put(String key, boolean value) {
        kv().encode(key, value);
    }

    public static void put(String key, String value) {
        kv().encode(key, value);
    }

    public static void put(String key, long value) {
        kv().encode(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return kv().decodeBool(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return kv().decodeString(key, defaultValue);
    }

    public static String getString(String key) {
        return kv().decodeString(key, "");
    }

    public static long getLong(String key, long defaultValue) {
        return kv().decodeLong(key, defaultValue);
    }

    public static void remove(String key) {
        kv().remove(key);
    }
}
