package com.im.framework.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5Utils {

    /**
     * 加盐后的32位小写md5
     */
    public static String md5WithSalt(String text, String salt) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text + salt).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
