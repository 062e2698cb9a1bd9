package com.im;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.dordabex.im.BuildConfig;
import com.im.framework.Framework;
import com.im.framework.manager.ReportManager;

/**
 * 应用入口
 */
public class App extends Application {
    /** 在线时长的上报周期(ms) */
    private static final long ONLINE_REPORT_PERIOD = 60 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean reporting;

    @Override
    public void onCreate() {
        super.onCreate();
        Framework.getFramework().initFramework(this, isMainProcess(), BuildConfig.ENV_DEVELOP);
    }

    public boolean isMainProcess() {
        return getPackageName().equals(getProcessName());
    }

    /**
     * 开始上报在线时长：每个周期上报一次，重复调用只开始一次
     */
    public void toOnlnerepot() {
        if (reporting) {
            return;
        }
        reporting = true;
        ReportManager.getInstance().init();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ReportManager.getInstance().report_online_time(ONLINE_REPORT_PERIOD / 1000);
                handler.postDelayed(this, ONLINE_REPORT_PERIOD);
            }
        }, ONLINE_REPORT_PERIOD);
    }
}
