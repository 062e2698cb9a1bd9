/*
 * Sets up the app's shared services once per process through a lazily created singleton.
 * initFramework first initializes toasts, key-value storage, app globals and the environment model
 * in every process. Only the main process then configures networking and schedules logging,
 * update, window and other setup on the main looper. initNetWork sets the RxHttp defaults: each
 * request is signed by CDNSignature, and the base URL comes from BaseHttpApi whenever RxHttp asks
 * for it.
 */
package com.im.framework;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.hjq.toast.Toaster;
import com.im.framework.base.http.BaseHttpApi;
import com.im.framework.domain.DomainProviderInterceptor;
import com.im.framework.manager.InitDataManager;
import com.im.framework.manager.WindowHelper;
import com.im.framework.update.UpdateHelper;
import com.im.framework.util.DebugUtils;
import com.im.framework.util.ToastUtils;
import com.im.tydomain.provider.cdn.CDNSignature;
import com.scorenet.sncomponent.loglib.Logan;
import com.tencent.mmkv.MMKV;

import java.util.Map;

import org.devio.hi.library.util.AppGlobals;

import rxhttp.DefaultConfig;
import rxhttp.RxHttp;
import rxhttp.wrapper.parse.SSOHandle;
import rxhttp.wrapper.utils.ISignature;
import rxhttp.wrapper.utils.LogUtil;

/**
 * 项目的框架类
 */

public class Framework {
    /**
     * Volatile so the double-checked locking in getFramework never hands another thread a partly
     * constructed instance.
     */
    private volatile static Framework mFramework;

    private Framework() {
    }

    public static Framework getFramework() {
        if (mFramework == null) {
            synchronized (Framework.class) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited.
                if (mFramework == null) {
                    mFramework = new Framework();
                }
            }
        }
        return mFramework;
    }


    public void initFramework(final Application mContext, boolean isMainProcess, Integer type) {
        Toaster.init(mContext);
        ToastUtils.init(mContext);
        MMKV.initialize(mContext);
        AppGlobals.INSTANCE.init(mContext);
        //设置当前环境变量
        DebugUtils.setCurrentEnvModel(type);
        // Other processes stop here, so they get no network setup and none of the delayed tasks.
        if (!isMainProcess) {//非主进程不需要初始化其他配置
            return;
        }
        DebugUtils.setEnvLog(false);

        //网络及数据源相关初始化
        initNetWork(mContext);
        // These run 600 ms later on the main thread, after initFramework has returned, so code
        // running right after startup cannot count on them being ready.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            //日志系统
            Logan.init(true, 0, new String[]{"sampleapp"});
            //APP更新
            UpdateHelper.getInstance().initManager(AppGlobals.INSTANCE.get());
            //初始化layout的app
            WindowHelper.getInstance().initWindow(mContext);

            InitDataManager.initUmeng();
            InitDataManager.initZxing(mContext);
        }, 600);
    }
    /**
     * Debug output and packet capture are both on in every non-release model and both off in
     * release. The signature callback is invoked for each request with its URL, headers and
     * method.
     */
    private void initNetWork(Application application) {
        InitDataManager.initDomainProvider(application);
        //开启Debug模式
        RxHttp.setDebug(!DebugUtils.isReleaseModel());
        //开启抓包模式
        DefaultConfig.setOpenCapture(!DebugUtils.isReleaseModel());
        DefaultConfig.setDomainProviderInterceptor(new DomainProviderInterceptor());
        DefaultConfig.setSignature(new ISignature() {
            @Override
            public String signature(String url, Map<String, String> headers, String method) {
                LogUtil.log("--------->signature start:"+url);
                String sign = CDNSignature.getInstance().autoSignature(url, headers, method);
                LogUtil.log("--------->signature end:"+sign);
                return sign;
            }
        });
        DefaultConfig.setSsoHandle(new SSOHandle() {
            @Override
            public void onHandler(String errorJson) {
            }
        });
        RxHttp.setDefaultDomain(new DefaultConfig.DefaultDomain() {
            @NonNull
            @Override
            public String getBaseURL() {
                // The URL is looked up each time RxHttp calls this, rather than stored once.
                return BaseHttpApi.getBaseUrl();
            }

            @NonNull
            @Override
            public String getUpdateURL() {
                return "";
            }
        });

    }

}
