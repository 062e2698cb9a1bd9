package livedata;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.im.framework.base.BaseActivity;
import com.im.framework.util.ToastUtils;

/**
 * LiveDataObserver that hides the host's loading dialog and shows the error message as a toast.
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
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideDialogLoading();
        }
        ToastUtils.showToast(context, msg);
    }
}
