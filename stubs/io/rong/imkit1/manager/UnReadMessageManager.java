/*
 * Stand-in for the IM kit's UnReadMessageManager (kit forked as io.rong.imkit1, can't be had):
 * tells observers the unread count of the conversation types they watch whenever it may change.
 */
package io.rong.imkit1.manager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UnReadMessageManager {
    private static final UnReadMessageManager instance = new UnReadMessageManager();
    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> observers = new ConcurrentHashMap<>();

    public interface IUnReadMessageObserver {
        void onCountChanged(int count);
    }

    public static UnReadMessageManager getInstance() {
        return instance;
    }

    /** types null: every type. The observer hears the count at once and on each change. */
    public void addObserver(Conversation.ConversationType[] types, IUnReadMessageObserver observer) {
        Conversation.ConversationType[] watched = types == null ? new Conversation.ConversationType[0] : types;
        observers.put(observer, watched);
        tell(observer, watched);
    }

    public void removeObserver(IUnReadMessageObserver observer) {
        observers.remove(observer);
    }

    public void refresh() {
        observers.forEach(this::tell);
    }

    private void tell(IUnReadMessageObserver observer, Conversation.ConversationType[] types) {
        RongIMClient.getInstance().getUnreadCount(types, false, new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                if (observers.containsKey(observer)) {
                    observer.onCountChanged(count);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }
}
