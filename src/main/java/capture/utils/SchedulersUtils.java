package capture.utils;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * 网络请求所在的线程
 */
public class SchedulersUtils {

    public static Scheduler getScheduler() {
        return Schedulers.io();
    }
}
