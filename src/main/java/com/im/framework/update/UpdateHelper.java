package com.im.framework.update;

import android.app.Application;

/**
 * 应用更新。更新地址为空（Framework.getUpdateURL），不检查更新
 */
public class UpdateHelper {
    private static final UpdateHelper instance = new UpdateHelper();
    private Application application;

    public static UpdateHelper getInstance() {
        return instance;
    }

    public void initManager(Application application) {
        this.application = application;
    }
}
