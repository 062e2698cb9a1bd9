package livedata;

import androidx.lifecycle.Observer;

import java.util.Map;

/**
 * Observer of a LiveDataWrap: a result goes to onSuccess, an error to onFailed.
 */
public abstract class LiveDataObserver<T> implements Observer<LiveDataWrap.Result<T>> {

    @Override
    public void onChanged(LiveDataWrap.Result<T> result) {
        if (result.success) {
            onSuccess(result.data);
        } else {
            onFailed(result.code, result.msg, result.args);
        }
    }

    public abstract void onSuccess(T data);

    public void onFailed(int code, String msg) {
    }

    /**
     * 带参数的错误，默认交给onFailed(code, msg)
     */
    public void onFailed(int code, String msg, Map<String, String> args) {
        onFailed(code, msg);
    }
}
