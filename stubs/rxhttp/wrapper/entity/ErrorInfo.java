/*
 * Stand-in for the RxHttp fork's ErrorInfo (not served): turns a request's Throwable into the
 * code and message BaseObserver hands to onFailed.
 */
package rxhttp.wrapper.entity;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rxhttp.wrapper.exception.ParseException;

public class ErrorInfo {
    private String errorCode = "-1";
    private String errorMsg;

    public ErrorInfo(Throwable throwable) {
        if (throwable instanceof ParseException) {
            errorCode = ((ParseException) throwable).getErrorCode();
            errorMsg = throwable.getMessage();
        } else if (throwable instanceof UnknownHostException) {
            errorMsg = "当前无网络，请检查你的网络设置";
        } else if (throwable instanceof SocketTimeoutException) {
            errorMsg = "连接超时,请稍后再试";
        } else if (throwable instanceof ConnectException) {
            errorMsg = "网络不给力,请稍后再试";
        } else if (throwable instanceof JsonParseException) {
            errorMsg = "数据解析失败,请稍后再试";
        } else {
            errorMsg = throwable == null ? null : throwable.getMessage();
        }
        if (errorMsg == null || errorMsg.isEmpty()) errorMsg = "请求失败,请稍后再试";
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
