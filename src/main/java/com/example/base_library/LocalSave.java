/*
 * Process-wide key-value store built on one MMKV instance with the ID "command_save", opened in
 * multi-process mode. Callers use the static methods, each of which goes through getInstance, so
 * the store is opened on first use. Writes with an empty key or a null object value are ignored,
 * while reads pass their default straight to MMKV. The string-list helpers store lists as
 * normalized, de-duplicated string sets.
 */
package com.example.base_library;

import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocalSave {
    /**
     * Created together with kv on the first getInstance call.
     */
    private static LocalSave instance;
    private static MMKV kv;

    private LocalSave() {
        // 私有构造函数
    }

    public static LocalSave getInstance() {
        // Both fields are checked, so kv is opened even if the instance already exists.
        if (instance == null || kv == null) {
            synchronized (LocalSave.class) {
                if (instance == null) {
                    instance = new LocalSave();
                }
                if (kv == null) {
                    // MMKV must already be initialized for the process before this call.
                    kv = MMKV.mmkvWithID("command_save", MMKV.MULTI_PROCESS_MODE);
                }
            }
        }
        return instance;
    }

    private MMKV getKv() {
        return kv;
    }

    public static void remove(String key) {
        if (TextUtils.isEmpty(key)) return;
        // An empty key is ignored rather than passed on.
        getInstance().getKv().remove(key);
    }

    public static void clearAll() {
        getInstance().getKv().clear();
    }

    public static boolean contains(String key) {
        if (TextUtils.isEmpty(key)) return false;
        return getInstance().getKv().contains(key);
    }

    public static String[] getAllKeys() {
        return getInstance().getKv().allKeys();
    }

    // put方法，带空值检查
    public static void put(String key, boolean value) {
        if (TextUtils.isEmpty(key)) return;
        getInstance().getKv().encode(key, value);
    }

    public static void put(String key, int value) {
        if (TextUtils.isEmpty(key)) return;
        getInstance().getKv().encode(key, value);
    }

    public static void put(String key, long value) {
        if (TextUtils.isEmpty(key)) return;
        getInstance().getKv().encode(key, value);
    }

    public static void put(String key, float value) {
        if (TextUtils.isEmpty(key)) return;
        getInstance().getKv().encode(key, value);
    }

    public static void put(String key, double value) {
        if (TextUtils.isEmpty(key)) return;
        getInstance().getKv().encode(key, value);
    }

    public static void put(String key, String value) {
        if (TextUtils.isEmpty(key) || value == null) return;
        getInstance().getKv().encode(key, value);
    }


    public static void put(String key, Set<String> value) {
        if (TextUtils.isEmpty(key) || value == null) return;
        getInstance().getKv().encode(key, value);
    }


    public static void put(String key, byte[] value) {
        if (TextUtils.isEmpty(key) || value == null) return;
        getInstance().getKv().encode(key, value);
    }

    public static void put(String key, Parcelable value) {
        if (TextUtils.isEmpty(key) || value == null) return;
        getInstance().getKv().encode(key, value);
    }

    // getter 方法，带默认值处理
    public static boolean getBoolean(String key, boolean defaultValue) {
        // Getters do not check the key; an absent key yields the given default.
        return getInstance().getKv().decodeBool(key, defaultValue);
    }

    public static boolean getBoolean(String key) {
        return getInstance().getKv().decodeBool(key, false);
    }

    public static int getInt(String key, int defaultValue) {
        return getInstance().getKv().decodeInt(key, defaultValue);
    }

    public static int getInt(String key) {
        return getInstance().getKv().decodeInt(key, 0);
    }

    public static long getLong(String key, long defaultValue) {
        return getInstance().getKv().decodeLong(key, defaultValue);
    }

    public static long getLong(String key) {
        return getInstance().getKv().decodeLong(key, 0L);
    }

    public static double getDouble(String key, double defaultValue) {
        return getInstance().getKv().decodeDouble(key, defaultValue);
    }

    public static double getDouble(String key) {
        return getInstance().getKv().decodeDouble(key, 0.0);
    }

    public static float getFloat(String key, float defaultValue) {
        return getInstance().getKv().decodeFloat(key, defaultValue);
    }

    public static float getFloat(String key) {
        return getInstance().getKv().decodeFloat(key, 0f);
    }

    public static String getString(String key, String defaultValue) {
        return getInstance().getKv().decodeString(key, defaultValue);
    }

    public static String getString(String key) {
        // Defaults to an empty string, not null, unlike the set, bytes and parcelable getters.
        return getInstance().getKv().decodeString(key, "");
    }

    public static Set<String> getStringSet(String key, Set<String> defaultValue) {
        return getInstance().getKv().decodeStringSet(key, defaultValue);
    }

    public static Set<String> getStringSet(String key) {
        return getInstance().getKv().decodeStringSet(key, null);
    }

    public static byte[] getBytes(String key, byte[] defaultValue) {
        return getInstance().getKv().decodeBytes(key, defaultValue);
    }

    public static byte[] getBytes(String key) {
        return getInstance().getKv().decodeBytes(key, null);
    }

    public static <T extends Parcelable> T getParcelable(String key, Class<T> clazz, T defaultValue) {
        return getInstance().getKv().decodeParcelable(key, clazz, defaultValue);
    }

    public static <T extends Parcelable> T getParcelable(String key, Class<T> clazz) {
        return getInstance().getKv().decodeParcelable(key, clazz, null);
    }

    /**
     * 保存图片 Referer 请求头
     */
    public static void putImageReferer(String referer) {
        // A null referer is dropped by put, so the previously stored value remains.
        put("imgReferer", referer);
    }

    /**
     * 获取图片 Referer 请求头
     */
    public static String getImageReferer() {
        return getString("imgReferer", "");
    }

    /**
     * 保存字符串列表到本地（使用 Set 去重）
     */
    public static void putStringList(String key, List<String> list) {
        if (TextUtils.isEmpty(key) || list == null) return;
        Set<String> set = new HashSet<>();
        for (String item : list) {
            if (!TextUtils.isEmpty(item)) {
                // Items are trimmed and lower-cased, and empty items skipped, so ["A ", "a", ""]
                // is stored as {"a"}; duplicates after normalization collapse and list order is
                // lost.
                set.add(item.trim().toLowerCase());
            }
        }
        // An empty list stores an empty set instead of removing the key.
        put(key, set);
    }

    /**
     * 获取字符串列表
     */
    public static List<String> getStringList(String key) {
        Set<String> set = getStringSet(key, new HashSet<>());
        // A missing key gives an empty list; the order follows set iteration, not the order saved.
        return new ArrayList<>(set);
    }
}
