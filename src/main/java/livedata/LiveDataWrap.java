package livedata;

import androidx.lifecycle.MutableLiveData;

import java.util.Map;

/**
 * LiveData that carries either a result or an error (code, message and optional args), observed
 * with LiveDataObserver.
 */
public class LiveDataWrap<T> extends MutableLiveData<LiveDataWrap.Result<T>> {

    public static class Result<T> {
        public final boolean success;
        public final T data;
        public final int code;
        public final String msg;
        public final Map<String, String> args;

        Result(boolean success, T data, int code, String msg, Map<String, String> args) {
            this.success = success;
            this.data = data;
            this.code = code;
            this.msg = msg;
            this.args = args;
        }
    }

    public void postData(T data) {
        postValue(new Result<>(true, data, 0, null, null));
    }

    public void setData(T data) {
        setValue(new Result<>(true, data, 0, null, null));
    }

    public void postError(int code, String msg) {
        postValue(new Result<>(false, null, code, msg, null));
    }

    public void setError(int code, String msg) {
        setValue(new Result<>(false, null, code, msg, null));
    }

    public void setError(int code, String msg, Map<String, String> args) {
        setValue(new Result<>(false, null, code, msg, args));
    }
}
