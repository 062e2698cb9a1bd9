package com.im.framework.util;

/**
 * 当前环境：1开发 2测试 3预发布 0正式
 */
public class DebugUtils {
    public static final int ENV_RELEASE = 0;
    private static int currentEnv = ENV_RELEASE;
    private static boolean envLog;

    public static void setCurrentEnvModel(Integer type) {
        currentEnv = type == null ? ENV_RELEASE : type;
    }

    public static void setEnvLog(boolean log) {
        envLog = log;
    }

    public static boolean isReleaseModel() {
        return currentEnv == ENV_RELEASE;
    }
}
