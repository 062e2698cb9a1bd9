/*
 * Stand-in for the IM SDK's RongCoreClient (not served): the core client; here it answers from
 * RongIMClient.
 */
package io.rong.imlib;

public class RongCoreClient {
    private static final RongCoreClient INSTANCE = new RongCoreClient();

    public static RongCoreClient getInstance() {
        return INSTANCE;
    }

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }
}
