package livedata;

import android.content.Context;

import com.im.framework.util.ToastUtils;

/**
 * LiveDataObserver that shows the error message as a toast.
 */
public abstract class LiveDataDefaultObserver<T> extends LiveDataObserver<T> {
    private final Context context;

    public LiveDataDefaultObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onFailed(int code, String msg) {
        ToastUtils.showToast(context, msg);
    }
}
