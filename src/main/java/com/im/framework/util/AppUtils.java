package com.im.framework.util;

import android.os.Build;
import android.text.TextUtils;

import com.dordabex.im.BuildConfig;

import java.util.UUID;

import org.devio.hi.library.util.AppGlobals;

/**
 * 应用与设备信息
 */
public class AppUtils {
    /** 小助手、客服的账号 */
    private static final String ASENT_ID = "825170143825887232";
    private static final String CUSTOMER_SERVICE_ID = "829527295927517184";

    public static String getQtxChannel() {
        return BuildConfig.FLAVOR;
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public static String getPackageName() {
        return AppGlobals.INSTANCE.get().getPackageName();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 32位设备标识，首次生成后保存，卸载重装前不变
     */
    public static String getDeviceId32() {
        String id = MmkvUtils.getString("DEVICE_ID_32");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            MmkvUtils.put("DEVICE_ID_32", id);
        }
        return id;
    }

    public static String getAsentID() {
        return ASENT_ID;
    }

    public static String getCustomerService() {
        return CUSTOMER_SERVICE_ID;
    }
}
