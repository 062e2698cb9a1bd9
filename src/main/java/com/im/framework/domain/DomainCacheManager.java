package com.im.framework.domain;

import android.preference.PreferenceManager;

import com.im.framework.R;

import org.devio.hi.library.util.AppGlobals;

/**
 * 当前使用的域名。默认取资源base_url，可由应用设置里的"base_url"覆盖
 */
public class DomainCacheManager {
    public static final String KEY_BASE_URL = "base_url";
    private static final DomainCacheManager instance = new DomainCacheManager();

    public static DomainCacheManager getInstance() {
        return instance;
    }

    public String getBaseUrl() {
        String def = AppGlobals.INSTANCE.get().getString(R.string.base_url);
        return PreferenceManager.getDefaultSharedPreferences(AppGlobals.INSTANCE.get()).getString(KEY_BASE_URL, def);
    }
}
