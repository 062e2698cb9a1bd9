package livedata;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.im.framework.util.ToastUtils;

/**
 * LiveDataObserver that shows the error message as a toast.
 */
public abstract class LiveDataDefaultObserver<T> extends LiveDataObserver<T> {
    private final Context context;

    public LiveDataDefaultObserver(Context context) {
        this.context = context;
    }

    public LiveDataDefaultObserver(Fragment fragment) {
        this(fragment.requireContext());
    }

    @Override
    public void onFailed(int code, String msg) {
        ToastUtils.showToast(context, msg);
    }
}
