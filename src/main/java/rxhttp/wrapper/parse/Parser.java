/*
 * Defines how an OkHttp Response becomes a T, and supplies getResult, which reads the body as text
 * for implementations to parse. getResult may transform the text through
 * RxHttpPlugins.onResultAssembly, logs it, and passes it to a configured SSO handler. When the
 * text contains one of three marker strings, it also reports code and msg to a code listener.
 * Exceptions from these callbacks are logged and never stop the text from being returned.
 */
package rxhttp.wrapper.parse;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONObject;

import rxhttp.DefaultConfig;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.exception.ExceptionHelper;
import rxhttp.wrapper.utils.LogUtil;

public interface Parser<T> {

    T onParse(Response response) throws IOException;

    default String getResult(Response response) throws IOException {
        String value = ExceptionHelper.throwIfFatal(response).string();
        // The transform is skipped only when the request header data-decrypt is exactly "false". A
        // missing header still transforms.
        if (!"false".equals(response.request().header("data-decrypt"))) {
            value = RxHttpPlugins.onResultAssembly(value);
        }

        LogUtil.log(response, value);
        //统一回调处理
        try {
            if (DefaultConfig.getSsoHandle() != null)
                DefaultConfig.getSsoHandle().onHandler(value);

            // The markers are matched anywhere in the text. A matching body that is not a JSON
            // object throws inside the try and is only logged.
            boolean isCodeResultBody = value.contains("9527")
                    || value.contains("9528")
                    || value.contains("9529");
            if (!TextUtils.isEmpty(value) && isCodeResultBody) {

                JSONObject jsonBody = new JSONObject(value);
                // optInt returns 0 and optString returns "" when the field is absent.
                int code = jsonBody.optInt("code");
                String msg = jsonBody.optString("msg");

                if (DefaultConfig.getCodeListener() != null)
                    DefaultConfig.getCodeListener().onResult(code, msg);
            }
        } catch (Exception e) {
            if (null != e.getMessage() && !e.getMessage().isEmpty()) {
                Log.e("Parser", e.getMessage());
            }
        }
        return value;
    }
}
