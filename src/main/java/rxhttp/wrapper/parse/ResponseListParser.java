/*
 * Parses a response envelope whose data field is a list of mType elements. onParse reads the text
 * via getResult, and fixContent replaces a null or empty data with an empty array on non-200
 * codes. Gson then deserialises the text into Response<List<T>>. When the configured code checker
 * reports success, the list is returned without looking at code. Otherwise any code other than 200
 * becomes a ParseException carrying code and msg. In both paths a null list is returned as an
 * empty one.
 */
package rxhttp.wrapper.parse;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import rxhttp.DefaultConfig;
import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.exception.ParseException;
import rxhttp.wrapper.utils.GsonUtil;

public class ResponseListParser<T> extends AbstractParser<List<T>> {

    public <T> ResponseListParser(Class<T> tClass) {
        super(tClass);
    }

    public ResponseListParser() {}

    @SuppressWarnings("unchecked")
    @Override
    public List<T> onParse(Response response) throws IOException {
        String value = fixContent(getResult(response));
        String requestUrl = response.request().url().url().toString();

        if (requestUrl.contains("continuous/statics/group")) {
            int length = value.length();
        }

        // The target type is built as Response<List<mType>>, so Gson is given the element type of
        // the list.
        rxhttp.wrapper.entity.Response<List<T>> data = (rxhttp.wrapper.entity.Response<List<T>>) GsonUtil.getObject(value,
                ParameterizedTypeImpl.get(rxhttp.wrapper.entity.Response.class, List.class, mType));
        // A null result from GsonUtil.getObject is reported as a parse failure.
        if (data == null) {
            throw new ParseException("data parse fail", response);
        }
        if (DefaultConfig.getCodeChecker() != null && DefaultConfig.getCodeChecker().isSucceed()) {
            if (data.getData() == null)
                data.setData(new ArrayList<>());

            return data.getData();
        } else {
            if (data.getCode() != 200) {
                throw new ParseException(String.valueOf(data.getCode()), data.getMsg(), response);
            }

            List<T> dataList = data.getData();
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            return dataList;
        }
    }

    public String fixContent(String value) {
        // The "data" substring test is only a text filter. Text that is not a JSON object fails in
        // the JSONObject constructor and is returned unchanged after logging.
        if (!TextUtils.isEmpty(value) && value.contains("data")) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(value);
                // A missing code counts as 200 and leaves the text untouched. For example,
                // {"code":500,"data":null} is rewritten with data as []. Android's getString
                // returns "null" for a JSON null, which is why that string is checked. A missing
                // data field makes getString throw, and the text is kept as it was.
                int code = jsonObject.optInt("code", 200);
                if (code != 200) {
                    String data = jsonObject.getString("data");
                    if (TextUtils.isEmpty(data) || "null".equals(data)) {
                        JSONArray jsonArray = new JSONArray();
                        jsonObject.putOpt("data", jsonArray);
                        value = jsonObject.toString();
                    }
                }
            } catch (Exception e) {
                if (null != e.getMessage() && !e.getMessage().isEmpty()) {
                    Log.e("ResponseListParser", e.getMessage());
                }
            }

        }
        return value;
    }
}
