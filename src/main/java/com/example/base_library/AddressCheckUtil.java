/*
 * Finds wallet-address-like tokens in free text and checks them against an allow list. One shared
 * pattern drives both the quick yes/no check and the extraction of every match. The allow-list
 * check compares extracted tokens after trimming and lower-casing both sides.
 */
package com.example.base_library;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 地址检测工具类
 */
public class AddressCheckUtil {

    // 支持：ETH (0x...), TRON (T...) 及无前缀 hash，长度限定为 32~64
    private static final Pattern ADDRESS_PATTERN = Pattern.compile(
            "(0x[a-fA-F0-9]{40})|(T[1-9A-HJ-NP-Za-km-z]{33})|(?<![a-fA-F0-9])[a-fA-F0-9]{32,64}(?![a-fA-F0-9])"
    );

    /**
     * 判定文本中是否包含类似地址的字符
     */
    public static boolean containsPossibleAddress(String text) {
        if (TextUtils.isEmpty(text)) return false;
        // find() stops at the first match, so this is cheaper than extracting every match.
        return ADDRESS_PATTERN.matcher(text).find();
    }

    /**
     * 提取文本中所有可能的地址
     */
    public static List<String> extractAddresses(String text) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(text)) return list;

        Matcher matcher = ADDRESS_PATTERN.matcher(text);
        while (matcher.find()) {
            // The bare-hex branch is fenced by hex look-arounds, so a 70-character hex run yields
            // no match rather than a 64-character slice of it.
            list.add(matcher.group());
        }
        return list;
    }

    /**
     * 判定是否全部地址均在允许列表中（忽略大小写和首尾空白）
     */
    public static boolean allAddressesAllowed(List<String> addresses, List<String> allowedList) {
        // An empty candidate list passes even when the allow list is empty.
        if (addresses == null || addresses.isEmpty()) return true; // 无地址时返回 true
        if (allowedList == null || allowedList.isEmpty()) return false;

        Set<String> allowed = new HashSet<>();
        for (String a : allowedList) {
            // Allowed entries are normalized the same way as candidates, so " 0xAB" and "0xab"
            // compare equal.
            allowed.add(a.trim().toLowerCase());
        }

        for (String a : addresses) {
            if (!allowed.contains(a.trim().toLowerCase())) {
                return false;
            }
        }
        return true;
    }

    public static boolean containsUrl(String text) {
        return !TextUtils.isEmpty(text) && (text.contains("http://") || text.contains("https://"));
    }
}
