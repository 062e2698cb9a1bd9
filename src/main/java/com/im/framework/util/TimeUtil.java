package com.im.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示
 */
public class TimeUtil {
    public static final String dateFormat = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前北京时间，秒
     */
    public static long getBeijingCurrentTime() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getStringByFormat(long millis, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 离线多久，如"5分钟前在线"；没有时间时为"离线"
     */
    public static String formatUnOnlineTime(long millis) {
        if (millis <= 0) {
            return "离线";
        }
        long minutes = Math.max(0, System.currentTimeMillis() - millis) / 60000;
        if (minutes < 1) {
            return "刚刚在线";
        } else if (minutes < 60) {
            return minutes + "分钟前在线";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前在线";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前在线";
        }
        return "近期在线";
    }

    /**
     * 同上，时间为"yyyy-MM-dd HH:mm:ss"
     */
    public static String formatUnOnlineTime(String time) {
        try {
            return formatUnOnlineTime(new SimpleDateFormat(dateFormat, Locale.getDefault()).parse(time).getTime());
        } catch (ParseException | NullPointerException e) {
            return "离线";
        }
    }

    /**
     * 今天的只显示时分，今年的显示月日，更早的显示年月日
     */
    public static String formatDateStr2Desc(long millis, String format) {
        String day = getStringByFormat(millis, "yyyyMMdd");
        String now = getStringByFormat(System.currentTimeMillis(), "yyyyMMdd");
        if (day.equals(now)) {
            return getStringByFormat(millis, "HH:mm");
        } else if (day.substring(0, 4).equals(now.substring(0, 4))) {
            return getStringByFormat(millis, "MM-dd");
        }
        return getStringByFormat(millis, format.substring(0, Math.min(10, format.length())));
    }
}
