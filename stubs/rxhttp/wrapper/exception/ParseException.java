/*
 * Stand-in for RxHttp's ParseException (not served): a failed envelope, carrying its code (the
 * envelope's code, or "-1" when the body could not be parsed).
 */
package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;

public class ParseException extends IOException {
    private final String errorCode;

    public ParseException(String message, Response response) {
        this("-1", message, response);
    }

    public ParseException(String code, String message, Response response) {
        super(message);
        this.errorCode = code;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
