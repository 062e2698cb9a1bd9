package com.im.framework.util;

import java.util.Locale;

public class StringUtil {

    /**
     * 非数字返回0
     */
    public static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }

    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * 连续的空白压成一个空格，去掉首尾空白
     */
    public static String compressSpace(String value) {
        return value == null ? null : value.trim().replaceAll("\\s+", " ");
    }

    /**
     * 手机号中间四位打码，如138****8000
     */
    public static String maskPhoneNumber(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
