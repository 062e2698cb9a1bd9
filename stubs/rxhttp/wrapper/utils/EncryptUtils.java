/*
 * Stand-in for the RxHttp fork's EncryptUtils (not served): MD5 / SHA-1 of the UTF-8 text as
 * lower-case hex, as ParamsSignature chains them.
 */
package rxhttp.wrapper.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class EncryptUtils {

    public static String md5Encode(String data) {
        return digest("MD5", data);
    }

    public static String sha1Encode(String data) {
        return digest("SHA-1", data);
    }

    private static String digest(String algorithm, String data) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
