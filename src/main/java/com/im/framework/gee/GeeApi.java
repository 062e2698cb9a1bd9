package com.im.framework.gee;

import com.im.framework.base.http.BaseHttpApi;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.util.JsonUtil;
import com.rxjava.rxlife.RxLife;

import java.util.HashMap;

import rxhttp.RxHttp;

public class GeeApi extends BaseHttpApi {
    /**
     * 极验v4二次校验
     */
    private static final String GEE_VALIDATE_CHECK_V4 = "/web/chat/geeValidateCheckV4";

    public void postGeeValidateCheckV4(GeeValidateCheckV4 check, BaseObserver<String> observer) {
        getApi(RxHttp.postJson(getBaseUrl() + GEE_VALIDATE_CHECK_V4))
                .add(JsonUtil.toObject(JsonUtil.toStr(check), HashMap.class))
                .asResponse(String.class)
                .as(RxLife.asOnMain(observer.getOwner()))
                .subscribe(observer);
    }
}
