/*
 * Posts a report to the server with every map entry sent as a JSON field, and returns a stream
 * bound to the caller's Scope that sends nothing until subscribed.
 */
package com.im.api;

import com.im.framework.base.http.BaseHttpApi;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.rxjava.rxlife.Scope;

import java.util.Map;

import rxhttp.RxHttp;

public class ReportApi extends BaseHttpApi {
    private static final String REPORT = "/report";

    public ObservableLife<String> commitReport(Scope owner, Map params) {
        return getApi(RxHttp.postJson(getBaseUrl() + REPORT))
                .add(params)
                .asResponse(String.class)
                .as(RxLife.as(owner));
    }

}
