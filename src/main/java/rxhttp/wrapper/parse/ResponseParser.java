/*
 * Parses a response envelope into its data field of type mType. onParse first deserialises the
 * cleaned text from normalizeJson as Response<mType>. If that yields null, it retries with the raw
 * text against the plain Response class, and any failure along the way becomes a ParseException. A
 * succeeding code checker skips the code test; otherwise code must be 200. For String targets, a
 * null data becomes "".
 */
package rxhttp.wrapper.parse;

import android.util.Log;

import java.io.IOException;

import okhttp3.Response;

import rxhttp.DefaultConfig;
import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.exception.ParseException;
import rxhttp.wrapper.utils.GsonUtil;

public class ResponseParser<T> extends AbstractParser<T> {

    public <T> ResponseParser(Class<T> tClass) {
        super(tClass);
    }

    public ResponseParser() {}

    /** 失败解析、成功解析 */
    @SuppressWarnings("unchecked")
    @Override
    public T onParse(Response response) throws IOException {
        String value = getResult(response);
        ParameterizedTypeImpl type = ParameterizedTypeImpl.get(rxhttp.wrapper.entity.Response.class, mType);
        rxhttp.wrapper.entity.Response<T> data;
        try {
            data = (rxhttp.wrapper.entity.Response<T>) GsonUtil.getObject(normalizeJson(value), type);
            if (data == null) {
                // The fallback parses the uncleaned text against the raw Response class, without
                // mType.
                data = (rxhttp.wrapper.entity.Response<T>) GsonUtil.getObject(value,
                        rxhttp.wrapper.entity.Response.class);
            }

            if (data == null) {
                throw new ParseException("data parse fail", response);
            }
        } catch (Exception e) {
            if (null != e.getMessage() && !e.getMessage().isEmpty()) {
                Log.e("ResponseParser", e.getMessage());
            }
            // A ParseException thrown inside the try is caught here as well, logged, and replaced
            // by a new one with the same message.
            throw new ParseException("data parse fail", response);
        }

        if (DefaultConfig.getCodeChecker() != null && DefaultConfig.getCodeChecker().isSucceed()) {
            // Only a target of exactly String.class gets the "" default; for other types, null
            // data is returned as null.
            if (data.getData() == null && mType == String.class) {
                data.setData((T) "");
            }

            return data.getData();
        } else {

            if (data.getCode() != 200) {
                throw new ParseException(String.valueOf(data.getCode()), data.getMsg(), response);
            }


            if (data.getData() == null && mType == String.class) {
                data.setData((T) "");
            }

            return data.getData();
        }
    }

    public static String normalizeJson(String value) {
        if (value == null) return null;
        String v = value.trim();
        // 去掉 UTF-8 BOM
        if (v.startsWith("\uFEFF")) v = v.substring(1);
        // 处理被引号包着的整串非标准JSON
        if ((v.startsWith("\"") && v.endsWith("\""))) {
            v = v.substring(1, v.length() - 1);
        }
        return v.trim();
    }
}
