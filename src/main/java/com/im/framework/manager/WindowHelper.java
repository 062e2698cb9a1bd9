package com.im.framework.manager;

import android.app.Application;

/**
 * 悬浮窗等窗口的辅助类，目前只保存应用
 */
public class WindowHelper {
    private static final WindowHelper instance = new WindowHelper();
    private Application application;

    public static WindowHelper getInstance() {
        return instance;
    }

    public void initWindow(Application application) {
        this.application = application;
    }
}
