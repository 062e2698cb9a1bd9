/*
 * Stand-in for RxHttp's RxHttpPlugins (not served): the result hook Parser runs on each body.
 * No decoder is set by the app, so the body passes through unchanged.
 */
package rxhttp;

public class RxHttpPlugins {

    public static String onResultAssembly(String source) {
        return source;
    }
}
