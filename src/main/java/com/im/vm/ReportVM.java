/*
 * Submits a report on a target with a reason and publishes the outcome through commitReportLW,
 * always sending an empty description. Success posts null data, so observers treat the arrival of
 * data as success, while a failure carries the server's code and message.
 */
package com.im.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.im.api.ReportApi;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.base.http.BaseViewModel;

import java.util.HashMap;
import java.util.Map;

import livedata.LiveDataWrap;

public class ReportVM extends BaseViewModel {

    public LiveDataWrap<String> commitReportLW = new LiveDataWrap<String>();

    public ReportApi mApi;

    public ReportVM(@NonNull Application application) {
        super(application);
        mApi = new ReportApi();
    }


    public void commitReport(String targetId, String targetType, String reportReason) {

        Map<String, Object> map = new HashMap<>();

        map.put("reportReason", reportReason);
        map.put("description", "");
        map.put("targetType", targetType);
        map.put("targetId", targetId);


        mApi.commitReport(this, map).subscribe(new BaseObserver<String>(this) {

            @Override
            public void onSuccess(String responseBean) {
                // The response body is discarded.
                commitReportLW.postData(null);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                commitReportLW.postError(errorCode, errorMsg);
            }
        });

    }
}
