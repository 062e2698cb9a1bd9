package rxhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.entity.ErrorInfo;
import rxhttp.wrapper.exception.ParseException;
import rxhttp.wrapper.parse.Parser;
import rxhttp.wrapper.parse.ResponseListParser;
import rxhttp.wrapper.parse.ResponseParser;

/** 响应外壳{code,msg,data}的解析规则 */
@RunWith(RobolectricTestRunner.class)
public class ResponseEnvelopeTest {

    private static Response response(String body) {
        return new Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1/x").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body))
                .build();
    }

    private static ParseException parseFailure(Parser<?> parser, String body) throws Exception {
        try {
            parser.onParse(response(body));
        } catch (ParseException e) {
            return e;
        }
        fail("no ParseException for " + body);
        return null;
    }

    @Test
    public void code200GivesTheDataAndOtherCodesFailWithTheirCode() throws Exception {
        assertEquals(Integer.valueOf(7), new ResponseParser<Integer>(Integer.class).onParse(response("{\"code\":200,\"msg\":\"\",\"data\":7}")));

        ParseException e = parseFailure(new ResponseParser<Integer>(Integer.class), "{\"code\":9529,\"msg\":\"登录过期\",\"data\":7}");
        ErrorInfo info = new ErrorInfo(e);
        assertEquals("9529", info.getErrorCode());
        assertEquals("登录过期", info.getErrorMsg());
    }

    @Test
    public void quotedBodyIsUnwrapped() throws Exception {
        assertEquals("x", new ResponseParser<String>(String.class).onParse(response("\"{\"code\":200,\"data\":\"x\"}\"")));
    }

    @Test
    public void nullDataGivesEmptyString() throws Exception {
        assertEquals("", new ResponseParser<String>(String.class).onParse(response("{\"code\":200,\"msg\":\"ok\",\"data\":null}")));
    }

    @Test
    public void listFailureWithEmptyDataKeepsItsCode() throws Exception {
        ParseException e = parseFailure(new ResponseListParser<String>(String.class), "{\"code\":500,\"msg\":\"服务器错误\",\"data\":\"\"}");
        assertEquals("500", new ErrorInfo(e).getErrorCode());
        assertEquals("服务器错误", e.getMessage());
    }

    @Test
    public void listNullDataGivesEmptyList() throws Exception {
        List<String> list = new ResponseListParser<String>(String.class).onParse(response("{\"code\":200,\"data\":null}"));
        assertTrue(list.isEmpty());
    }
}
