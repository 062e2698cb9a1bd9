/*
 * Stand-in for RxHttp's ExceptionHelper (not served): the body of a successful response, or a
 * ParseException with the HTTP status as its code.
 */
package rxhttp.wrapper.exception;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class ExceptionHelper {

    public static ResponseBody throwIfFatal(Response response) throws ParseException {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            response.close();
            throw new ParseException(String.valueOf(response.code()), "服务器异常(" + response.code() + ")", response);
        }
        return body;
    }
}
