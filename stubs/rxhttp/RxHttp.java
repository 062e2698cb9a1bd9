/*
 * Stand-in for the RxHttp class rxhttp-compiler generates (not served): builds GET / JSON / form
 * requests on OkHttp, signs them through the project's DataEncryptInterceptor, and parses them
 * with the project's ResponseParser / ResponseListParser on RxJava 2.
 */
package rxhttp;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import rxhttp.wrapper.entity.Progress;
import rxhttp.wrapper.interceptor.DataEncryptInterceptor;
import rxhttp.wrapper.parse.Parser;
import rxhttp.wrapper.parse.ResponseListParser;
import rxhttp.wrapper.parse.ResponseParser;
import rxhttp.wrapper.utils.GsonUtil;
import rxhttp.wrapper.utils.LogUtil;

public class RxHttp {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient client;
    private static DefaultConfig.DefaultDomain defaultDomain;

    private final String method;
    private final String url;
    private final boolean json;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private final Headers.Builder headers = new Headers.Builder();
    private final List<String> fileKeys = new ArrayList<>();
    private final List<File> files = new ArrayList<>();
    private boolean retryOnConnectionFailure = true;

    private RxHttp(String method, String url, boolean json) {
        this.method = method;
        this.url = url;
        this.json = json;
    }

    public static RxHttp get(String url) {
        return new RxHttp("GET", url, false);
    }

    public static RxHttp postJson(String url) {
        return new RxHttp("POST", url, true);
    }

    public static RxHttp postForm(String url) {
        return new RxHttp("POST", url, false);
    }

    public static void setDebug(boolean debug) {
        LogUtil.setDebug(debug);
    }

    /** 不以http开头的地址拼在默认域名后 */
    public static void setDefaultDomain(DefaultConfig.DefaultDomain domain) {
        defaultDomain = domain;
    }

    /** 域名拦截器（DefaultConfig里设置的）在前，签名拦截器在后 */
    private static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Interceptor domain = DefaultConfig.getDomainProviderInterceptor();
                        return domain == null ? chain.proceed(chain.request()) : domain.intercept(chain);
                    })
                    .addInterceptor(new DataEncryptInterceptor())
                    .build();
        }
        return client;
    }

    public RxHttp add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public RxHttp add(String key, Object value, boolean isAdd) {
        return isAdd ? add(key, value) : this;
    }

    public RxHttp add(Map<String, ?> map) {
        params.putAll(map);
        return this;
    }

    public RxHttp addHeader(String key, String value) {
        headers.add(key, value);
        return this;
    }

    public RxHttp addFile(String key, File file) {
        fileKeys.add(key);
        files.add(file);
        return this;
    }

    public RxHttp addFile(String key, List<File> fileList) {
        for (File file : fileList) addFile(key, file);
        return this;
    }

    public RxHttp retryOnConnectionFailure(boolean retry) {
        retryOnConnectionFailure = retry;
        return this;
    }

    public <T> Observable<T> asResponse(Class<T> type) {
        return asParser(new ResponseParser<T>(type));
    }

    public <T> Observable<List<T>> asResponseList(Class<T> type) {
        return asParser(new ResponseListParser<T>(type));
    }

    /** 上传进度：结果为null的进度事件，最后一个事件带响应体原文 */
    public Observable<Progress> asUploadProgress() {
        Parser<String> parser = new Parser<String>() {
            @Override
            public String onParse(okhttp3.Response response) throws IOException {
                return getResult(response);
            }
        };
        return Observable.<Progress>create(emitter -> {
            OkHttpClient progressClient = client().newBuilder().addNetworkInterceptor(chain -> {
                Request request = chain.request();
                RequestBody body = new ProgressBody(request.body(), emitter);
                return chain.proceed(request.newBuilder().method(request.method(), body).build());
            }).build();
            Call call = progressClient.newCall(buildRequest());
            emitter.setCancellable(call::cancel);
            try {
                emitter.onNext(new Progress(100, parser.onParse(call.execute())));
                emitter.onComplete();
            } catch (Throwable e) {
                emitter.tryOnError(e); // 已取消的请求不再报错
            }
        }).subscribeOn(Schedulers.io());
    }

    private <T> Observable<T> asParser(Parser<T> parser) {
        return Observable.<T>create(emitter -> {
            Call call = client().newCall(buildRequest());
            emitter.setCancellable(call::cancel);
            try {
                emitter.onNext(parser.onParse(call.execute()));
                emitter.onComplete();
            } catch (Throwable e) {
                emitter.tryOnError(e); // 已取消的请求不再报错
            }
        }).subscribeOn(Schedulers.io());
    }

    private OkHttpClient client() {
        OkHttpClient c = getOkHttpClient();
        return retryOnConnectionFailure ? c : c.newBuilder().retryOnConnectionFailure(false).build();
    }

    Request buildRequest() {
        String fullUrl = url;
        if (!fullUrl.startsWith("http") && defaultDomain != null) fullUrl = defaultDomain.getBaseURL() + fullUrl;
        Request.Builder builder = new Request.Builder().headers(headers.build());
        if ("GET".equals(method)) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(fullUrl).newBuilder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() != null) urlBuilder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        RequestBody body;
        if (json) {
            body = RequestBody.create(JSON, GsonUtil.toJson(params));
        } else if (!files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() != null) multipart.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
            }
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                multipart.addFormDataPart(fileKeys.get(i), file.getName(), RequestBody.create(mediaType, file));
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() != null) form.add(e.getKey(), String.valueOf(e.getValue()));
            }
            body = form.build();
        }
        return builder.url(fullUrl).post(body).build();
    }

    /** 写请求体时按已写字节发出进度 */
    private static class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final ObservableEmitter<Progress> emitter;

        ProgressBody(RequestBody delegate, ObservableEmitter<Progress> emitter) {
            this.delegate = delegate;
            this.emitter = emitter;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;
                int last = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    int percent = total > 0 ? (int) (written * 100 / total) : 0;
                    if (percent != last && percent < 100) {
                        last = percent;
                        emitter.onNext(new Progress(percent, null));
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
