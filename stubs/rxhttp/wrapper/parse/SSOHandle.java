/*
 * Stand-in for the RxHttp fork's SSO hook (not served): Parser hands it every response body.
 */
package rxhttp.wrapper.parse;

public interface SSOHandle {
    void onHandler(String errorJson);
}
