/*
 * Recognises image URLs that carry secret and extend query parameters, and splits them into a bare
 * address plus those two values packed in a LoaderUrl. The two methods run independently: the
 * check is a plain substring test, while the parser needs a '?' to return anything.
 */
package com.im.framework.util;

import android.text.TextUtils;

import com.im.framework.util.glide.LoaderUrl;
import com.scorenet.sncomponent.loglib.Logan;

public class UrlHelper {

    private static final String TAG = "UrlHelper";

    /**
     * 是否需要加密的网络图片
     */
    public static boolean isSecretImage(String url) {
        // The substrings may appear at any position, so "x?extend=1&secret=2" is true.
        if (!TextUtils.isEmpty(url) && url.contains("secret=") && url.contains("extend=")) {
            return true;
        }
        return false;
    }

    /**
     * 解析出图片真实链接
     * secret、extend 取自链接的查询参数
     */
    public static LoaderUrl getLoaderUrl(String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            return null;
        }
        String param;
        String[] url;
        url = urlStr.split("[?]");
        if (url.length > 1) {
            urlStr = url[0];
            Logan.d(TAG, "url:" + urlStr + "\nparam:" + url[1]);
            param = url[1];
            String[] strSplits = param.split("[&]");
            // These defaults remain when the parameter is absent.
            int secret = 0;
            String extend = "";
            for (String strSplit : strSplits) {
                Logan.d(TAG, "strSplit:" + strSplit);
                // "extend=a=b" keeps "a=b". A pair without "=" is skipped and a non-numeric
                // secret leaves the default.
                String[] key = strSplit.split("[=]", 2);
                if (key.length < 2) {
                    continue;
                }
                if (key[0].equals("secret")) {
                    try {
                        secret = Integer.parseInt(key[1]);
                    } catch (NumberFormatException e) {
                        Logan.d(TAG, "invalid secret:" + key[1]);
                    }
                } else if (key[0].equals("extend")) {
                    extend = key[1];
                }
            }
            Logan.d(TAG, "secret:" + secret + "  extend:" + extend);
            return new LoaderUrl(urlStr, secret, extend);
        }
        return null;
    }

}
