package com.im.framework.manager;

import android.text.TextUtils;

import capture.utils.SchedulersUtils;

import com.im.framework.base.http.BaseHttpApi;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.util.MmkvUtils;
import com.im.tydomain.provider.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Future;

import rxhttp.RxHttp;

public class ServiceSettingManager {
    private static ServiceSettingManager instance;
    private BaseHttpApi httpApi;
    private String geeTestFourId;

    public ServiceSettingManager(){
        httpApi = new BaseHttpApi();
        geeTestFourId = "";
    }
    public static synchronized ServiceSettingManager getInstance() {
        if (instance == null) {
            instance = new ServiceSettingManager();
        }
        return instance;
    }
    /**
     * Asynchronous variant: the id is cached only in onSuccess.
     */
    public void getSetting(){
      httpApi.getApi(RxHttp.get(BaseHttpApi.getBaseUrl() + "/web/chat/getJiYanId"))
         .asResponse(String.class)
         .subscribeOn(SchedulersUtils.getScheduler())
             .observeOn(AndroidSchedulers.mainThread())
         .subscribe(new BaseObserver<String>() {
           @Override
           public void onSuccess(String id) {
               setGeeTestFourId(id);
           }
         });

    }
    //同步获取配置
    public Future<String> getSettingSYC(){
       return httpApi.getApi(RxHttp.get(BaseHttpApi.getBaseUrl() + "/web/chat/getJiYanId"))
           .asResponse(String.class)
           .observeOn(Schedulers.io())
           .toFuture();
    }

    /**
     * Writes both memory and MMKV so the id is still found after a process restart.
     */
    public void  setGeeTestFourId(String id){
        this.geeTestFourId = id;
        MmkvUtils.put("GEE_KEY",id);
    }

    /**
     * Lookup order is memory, then MMKV, then a blocking request. An empty result at any stage
     * falls through to the next.
     */
    public String getGeeTestFourId(){
        if (!TextUtils.isEmpty(geeTestFourId)) {
            return geeTestFourId;
        } else {
            String key = MmkvUtils.getString("GEE_KEY");
            if (!TextUtils.isEmpty(key)) return key;
            // Future.get blocks the calling thread until the request finishes.
            Future<String> settingSYC = getSettingSYC();
            try {
                String s = settingSYC.get();
                // An empty response is not cached, so the next call requests again.
                if (!TextUtils.isEmpty(s)){
                    setGeeTestFourId(s);
                    return s;
                }
            } catch (Exception e) {
                LogUtils.e("getGeeTestFourId error:"+e.getMessage());
            }
        }
        // Returned when memory, storage and the request all give nothing or the request throws.
        return "YOUR_GEETEST_CAPTCHA_ID";
    }
}
