package com.im.framework.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 只允许输入字母和数字，且不超过maxLength个字符
 */
public class ProhibitSpecialCharFilter implements InputFilter {
    private final int maxLength;

    public ProhibitSpecialCharFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            }
        }
        int room = maxLength - (dest.length() - (dend - dstart));
        if (room <= 0) {
            return "";
        }
        return sb.length() > room ? sb.substring(0, room) : sb.toString();
    }
}
