/*
 * A GlideUrl that also carries the secret and extend values parsed by UrlHelper; plain URLs get
 * serect -1. A null or empty URL is replaced with a fixed non-empty string, since GlideUrl rejects
 * empty text.
 */
package com.im.framework.util.glide;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;

public class LoaderUrl extends GlideUrl {

    private int serect;
    private String extend;

    public LoaderUrl(String url) {
        super(TextUtils.isEmpty(url)? "papa" :url);
        this.serect = -1;
    }

    public LoaderUrl(String loaderUrl, int serect, String extend) {
        super(TextUtils.isEmpty(loaderUrl)? "papa" :loaderUrl);
        this.serect = serect;
        this.extend = extend;
    }

    /**
     * Delegates unchanged, so the cache key is the URL alone and ignores serect and extend.
     */
    @Override
    public String getCacheKey() {
        return super.getCacheKey();
    }

    public int getSerect() {
        return serect;
    }

    public void setSerect(int serect) {
        this.serect = serect;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
