/*
 * Stand-in for the RxHttp fork's DefaultConfig (not served): the hooks the app sets at start-up
 * and the calibrated server clock the request signer reads.
 */
package rxhttp;

import android.os.SystemClock;

import com.tencent.mmkv.MMKV;

import okhttp3.Interceptor;
import rxhttp.wrapper.parse.SSOHandle;
import rxhttp.wrapper.utils.ISignature;

public class DefaultConfig {
    private static boolean openCapture;
    private static Interceptor domainProviderInterceptor;
    private static ISignature signature;
    private static SSOHandle ssoHandle;
    private static CodeListener codeListener;
    private static CodeChecker codeChecker;

    public interface DefaultDomain {
        String getBaseURL();

        String getUpdateURL();
    }

    /** 收到9527/9528/9529类结果时回调 */
    public interface CodeListener {
        void onResult(int code, String msg);
    }

    /** 返回true时不再校验code */
    public interface CodeChecker {
        boolean isSucceed();
    }

    public static void setOpenCapture(boolean open) {
        openCapture = open;
    }

    /** 域名拦截器，RxHttp的OkHttpClient在签名之前调用它 */
    public static void setDomainProviderInterceptor(Interceptor interceptor) {
        domainProviderInterceptor = interceptor;
    }

    static Interceptor getDomainProviderInterceptor() {
        return domainProviderInterceptor;
    }

    public static void setSignature(ISignature iSignature) {
        signature = iSignature;
    }

    public static ISignature getSignature() {
        return signature;
    }

    public static void setSsoHandle(SSOHandle handle) {
        ssoHandle = handle;
    }

    public static SSOHandle getSsoHandle() {
        return ssoHandle;
    }

    public static CodeListener getCodeListener() {
        return codeListener;
    }

    public static CodeChecker getCodeChecker() {
        return codeChecker;
    }

    /**
     * 校准后的服务器时间：ImApi.saveServerTime存下的服务器时间加上此后经过的开机时间，
     * 没有存过时就是本地时间
     */
    public static long getCurrentServerTime() {
        MMKV kv = MMKV.defaultMMKV();
        long serverTime = kv.decodeLong("SERVER_TIME", System.currentTimeMillis());
        long localTime = kv.decodeLong("LOCAL_CURRENT_TIME", SystemClock.elapsedRealtime());
        if (localTime > SystemClock.elapsedRealtime()) {
            // The stored moment belongs to an earlier boot, so the pair cannot be used.
            serverTime = System.currentTimeMillis();
            localTime = SystemClock.elapsedRealtime();
        }
        return serverTime + SystemClock.elapsedRealtime() - localTime;
    }
}
