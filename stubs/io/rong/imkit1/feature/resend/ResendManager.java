/*
 * Stand-in for the IM kit's ResendManager (kit forked as io.rong.imkit1, can't be had): the ids of
 * sent messages that failed and are to be sent again when the connection is back.
 */
package io.rong.imkit1.feature.resend;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ResendManager {
    private static final ResendManager instance = new ResendManager();
    private final Set<Integer> failed = ConcurrentHashMap.newKeySet();

    public static ResendManager getInstance() {
        return instance;
    }

    public void addResendMessage(int messageId) {
        failed.add(messageId);
    }

    public void removeResendMessage(int messageId) {
        failed.remove(messageId);
    }

    public boolean needResend(int messageId) {
        return failed.contains(messageId);
    }
}
