/*
 * Stand-in for the RxHttp fork's response envelope (not served): {"code":int, "msg":string, "data":T}.
 */
package rxhttp.wrapper.entity;

public class Response<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
