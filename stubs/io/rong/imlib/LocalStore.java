/*
 * Part of the IM SDK stand-in (see RongIMClient): one user's messages and conversation states in
 * memory. It mirrors the user's inbox on the server: a fresh process rebuilds it from there on
 * connect, a reconnect in the same process goes on from the cursor.
 */
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class LocalStore {
    /** What the server keeps per conversation for the user. */
    static class State {
        boolean top;
        int level;
        long readTime;
        long removedTime;
    }

    final String userId;
    /** The last server sequence number applied. */
    long cursor;
    boolean pushContentShow = true;
    private int nextId = 1;
    private final Map<String, List<Message>> byConv = new HashMap<>();
    private final Map<Integer, Message> byId = new HashMap<>();
    private final Map<String, Message> byUid = new HashMap<>();
    /** Edit version of each message by UId. */
    final Map<String, Integer> versions = new HashMap<>();
    private final Map<String, State> states = new HashMap<>();

    LocalStore(String userId) {
        this.userId = userId;
    }

    static String key(ConversationType type, String targetId) {
        return type.getValue() + "/" + targetId;
    }

    /** Stores a message under a new messageId, in sent-time order within its conversation. */
    synchronized void add(Message m) {
        m.setMessageId(nextId++);
        byId.put(m.getMessageId(), m);
        byUid.put(m.getUId(), m);
        insert(m);
    }

    private void insert(Message m) {
        List<Message> list = byConv.computeIfAbsent(key(m.getConversationType(), m.getTargetId()), k -> new ArrayList<>());
        int i = list.size();
        while (i > 0 && list.get(i - 1).getSentTime() > m.getSentTime()) {
            i--;
        }
        list.add(i, m);
    }

    /** Puts a message back in order after its sent time changed. */
    synchronized void resort(Message m) {
        List<Message> list = byConv.get(key(m.getConversationType(), m.getTargetId()));
        if (list != null && list.remove(m)) {
            insert(m);
        }
    }

    synchronized Message get(int id) {
        return byId.get(id);
    }

    synchronized Message byUid(String uid) {
        return byUid.get(uid);
    }

    /** The messages of a conversation, oldest first. */
    synchronized List<Message> messages(ConversationType type, String targetId) {
        List<Message> list = byConv.get(key(type, targetId));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    synchronized void remove(Message m) {
        byId.remove(m.getMessageId());
        byUid.remove(m.getUId());
        List<Message> list = byConv.get(key(m.getConversationType(), m.getTargetId()));
        if (list != null) {
            list.remove(m);
        }
    }

    synchronized State state(ConversationType type, String targetId) {
        return states.computeIfAbsent(key(type, targetId), k -> new State());
    }

    synchronized void putState(String key, State state) {
        states.put(key, state);
    }

    boolean isUnread(Message m, State s) {
        return m.getMessageDirection() == Message.MessageDirection.RECEIVE
                && (RongIMClient.flag(m.getObjectName()) & 2) != 0
                && m.getSentTime() > (s == null ? 0 : Math.max(s.readTime, s.removedTime));
    }

    /** The conversation as the list shows it, or null when it has nothing to show. */
    synchronized Conversation conversation(ConversationType type, String targetId) {
        String key = key(type, targetId);
        List<Message> list = byConv.containsKey(key) ? byConv.get(key) : new ArrayList<>();
        State s = states.get(key);
        Message latest = list.isEmpty() ? null : list.get(list.size() - 1);
        boolean top = s != null && s.top;
        if (!top && (latest == null || latest.getSentTime() <= (s == null ? 0 : s.removedTime))) {
            return null;
        }
        Conversation c = new Conversation(type, targetId);
        c.setLatestMessage(latest);
        c.setTop(top);
        c.setPushNotificationLevel(IRongCoreEnum.PushNotificationLevel.setValue(s == null ? 0 : s.level));
        int unread = 0;
        int mentioned = 0;
        for (Message m : list) {
            if (isUnread(m, s)) {
                unread++;
                MentionedInfo info = m.getContent() == null ? null : m.getContent().getMentionedInfo();
                if (info != null && (info.getType() == MentionedInfo.MentionedType.ALL
                        || info.getMentionedUserIdList() != null && info.getMentionedUserIdList().contains(userId))) {
                    mentioned++;
                }
            }
        }
        c.setUnreadMessageCount(unread);
        c.setMentionedCount(mentioned);
        return c;
    }

    /** The conversations of the given types (all when none are given): pinned first, then newest. */
    synchronized List<Conversation> conversations(ConversationType... types) {
        Set<String> keys = new LinkedHashSet<>(byConv.keySet());
        keys.addAll(states.keySet());
        List<ConversationType> wanted = Arrays.asList(types == null ? new ConversationType[0] : types);
        List<Conversation> out = new ArrayList<>();
        for (String key : keys) {
            int slash = key.indexOf('/');
            ConversationType type = ConversationType.setValue(Integer.parseInt(key.substring(0, slash)));
            Conversation c = wanted.isEmpty() || wanted.contains(type) ? conversation(type, key.substring(slash + 1)) : null;
            if (c != null) {
                out.add(c);
            }
        }
        out.sort((a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : Long.compare(b.getSentTime(), a.getSentTime()));
        return out;
    }
}
