/*
 * Detects and parses image URLs that carry secret and extend query parameters, producing a
 * LoaderUrl for the text before '?' together with those two values.
 */
package com.im.framework.util.glide;

import android.text.TextUtils;

import com.scorenet.sncomponent.loglib.Logan;

public class UrlHelper {
    private static final String TAG = "UrlHelper";


    /**
     * A substring test: both markers must appear somewhere, not necessarily as exact parameter
     * names.
     */
    public static boolean isSecretImage(String url) {
            return !TextUtils.isEmpty(url) && url.contains("secret=") && url.contains("extend=");
        }
        public static LoaderUrl getLoaderUrl(String url)
        {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            // Only the text between the first and second '?' is read as the query; with no '?',
            // the result is null.
            String[] urlArray = url.split("[?]");
            if (urlArray.length <= 1) {
                return null;
            }
            String mainUrl = urlArray[0];
            Logan.d(TAG, "url:" + mainUrl + "\nparam:" + urlArray[1]);
            String[] strSplitArray = urlArray[1].split("[&]");
            String ext = "";
            // If a parameter is missing, secret stays 0 and extend stays empty. A repeated key
            // keeps its last value, and an unparsable secret is logged and leaves the earlier
            // value.
            int secret = 0;
            for (String strSplit : strSplitArray) {
                Logan.d(TAG, "strSplit:" + strSplit);
                // The limit of 2 keeps '=' inside a value, so a.jpg?secret=3&extend=x=y gives
                // secret 3 and extend x=y.
                String[] strSplitArray1 = strSplit.split("[=]", 2);
                if (strSplitArray1[0].equals("secret") && strSplitArray1.length > 1) {
                    try {
                        secret = Integer.parseInt(strSplitArray1[1]);
                    } catch (NumberFormatException e) {
                        Logan.d(TAG, "invalid secret:" + strSplitArray1[1]);
                    }
                }
                else if (strSplitArray1[0].equals("extend")) {
                    ext = strSplitArray1[1];
                }
            }
            Logan.d(TAG, "secret:" + secret + "  extend:" + ext);
            return new LoaderUrl(mainUrl, secret, ext);
        }
    }
