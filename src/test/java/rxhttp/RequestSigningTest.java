package rxhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rxhttp.wrapper.interceptor.ParamsSignature;

/** 请求签名：sign = sha1(md5(参数串&key=YOUR_SIGN_KEY&t=服务器时间+1000)) */
@RunWith(RobolectricTestRunner.class)
public class RequestSigningTest {
    private static final long SERVER_TIME = 1_900_000_000_000L;
    private static final String T = String.valueOf(SERVER_TIME + 1000);

    private HttpServer server;

    @Before
    public void calibrateClock() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        MMKV.defaultMMKV().encode("SERVER_TIME", SERVER_TIME);
        MMKV.defaultMMKV().encode("LOCAL_CURRENT_TIME", SystemClock.elapsedRealtime());
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    private static String hex(String algorithm, String data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(data.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static void assertSigned(String params, Map<String, String> sign) throws Exception {
        String data = (params.isEmpty() ? "" : params + "&") + "key=YOUR_SIGN_KEY&t=" + T;
        assertEquals(T, sign.get("t"));
        assertEquals(hex("SHA-1", hex("MD5", data)), sign.get("sign"));
        assertTrue(sign.get("r").matches("[0-9a-f]{32}"));
    }

    @Test
    public void getSignsTheDecodedQuerySortedByKeyLastValueWinning() throws Exception {
        assertSigned("B=3&a=中&b=4", ParamsSignature.getSign("http://127.0.0.1/p?b=2&a=%E4%B8%AD&B=3&b=4"));
    }

    @Test
    public void formSignsItsSortedPairs() throws Exception {
        assertSigned("a=x y&z=1", ParamsSignature.postSign(new FormBody.Builder().add("z", "1").add("a", "x y").build()));
    }

    @Test
    public void jsonSignsTheRawBody() throws Exception {
        String json = "{\"b\":1,\"a\":[\"x\"]}";
        assertSigned(json, ParamsSignature.postSign(RequestBody.create(MediaType.parse("application/json"), json)));
    }

    @Test
    public void multipartAndMissingBodiesSignOnlyKeyAndTime() throws Exception {
        MultipartBody multipart = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("a", "1").build();
        assertSigned("", ParamsSignature.postSign(multipart));
        assertSigned("", ParamsSignature.postSign(null));
    }

    @Test
    public void requestsSentThroughRxHttpCarryTheSignHeaders() throws Exception {
        String[] seen = new String[3];
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/p", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            seen[0] = body.toString("UTF-8");
            seen[1] = exchange.getRequestHeaders().getFirst("sign");
            seen[2] = exchange.getRequestHeaders().getFirst("t");
            byte[] reply = "{\"code\":200,\"msg\":\"ok\",\"data\":\"done\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();

        String result = RxHttp.postJson("http://127.0.0.1:" + server.getAddress().getPort() + "/p")
                .add("n", 1).add("ids", Arrays.asList("a", "b")).add("skip", null)
                .asResponse(String.class).blockingFirst();

        assertEquals("done", result);
        assertEquals("{\"n\":1,\"ids\":[\"a\",\"b\"]}", seen[0]);
        assertEquals(T, seen[2]);
        assertEquals(hex("SHA-1", hex("MD5", seen[0] + "&key=YOUR_SIGN_KEY&t=" + T)), seen[1]);
    }
}
