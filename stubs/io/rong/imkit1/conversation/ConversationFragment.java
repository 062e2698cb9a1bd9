/*
 * Stand-in for the IM kit's ConversationFragment (kit forked as io.rong.imkit1, can't be had): one
 * conversation. The messages come from the IM library's store, newest at the bottom, older pages
 * as the list reaches its top, or a window around a message to jump to (arguments UID and
 * indexTime); each row is drawn by the provider registered for its type. Under the list the input
 * bar sends texts and quotes. The fork's rules are kept here: a peer who blacked the user, a mute
 * and the app's risk check stop a text; to a non-friend it is only kept on this device, with a tip.
 * A long press offers copy, quote, edit, pin (group admins) and delete.
 */
package io.rong.imkit1.conversation;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit1.IMCenter;
import io.rong.imkit1.R;
import io.rong.imkit1.config.RongConfigCenter;
import io.rong.imkit1.conversation.extension.RongExtension;
import io.rong.imkit1.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit1.conversation.messgelist.provider.BaseNotificationMessageItemProvider;
import io.rong.imkit1.conversation.messgelist.provider.ReferenceMessageItemProvider;
import io.rong.imkit1.feature.editmessage.EditMessageManager;
import io.rong.imkit1.feature.forward.MixedMediaMessage;
import io.rong.imkit1.feature.mention.RongMentionManager;
import io.rong.imkit1.listener.AddToBlackListListener;
import io.rong.imkit1.listener.ConversationItemOptionListener;
import io.rong.imkit1.listener.OnMuteDialogListener;
import io.rong.imkit1.manager.UnReadMessageManager;
import io.rong.imkit1.model.UiMessage;
import io.rong.imkit1.userinfo.RongUserInfoManager;
import io.rong.imkit1.widget.adapter.IViewProviderListener;
import io.rong.imkit1.widget.adapter.ViewHolder;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ReferenceMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ConversationFragment extends Fragment implements IViewProviderListener<UiMessage>, IMCenter.MessageEventListener,
        RongUserInfoManager.UserDataObserver {
    private static final int PAGE = 20;
    private final List<UiMessage> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    private RecyclerView list;
    private RongExtension extension;
    private Conversation.ConversationType type;
    private String targetId;
    private ConversationItemOptionListener optionListener;
    private boolean admin;
    private boolean canNotSendMessage;
    private boolean canSpeakTips;
    private boolean addBlackList;
    private AddToBlackListListener addToBlackListListener;
    private Integer muteEndTime;
    private OnMuteDialogListener muteDialogListener;
    private String pinnedMessageId = "";
    /** The list shows the newest messages (not a window around a jump). */
    private boolean atLatest = true;
    private boolean loadingOlder;
    private boolean noOlder;
    private UiMessage quoting;
    private UiMessage editing;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_conversation_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Intent intent = requireActivity().getIntent();
        type = Conversation.ConversationType.valueOf(intent.getStringExtra("ConversationType").toUpperCase(Locale.US));
        targetId = intent.getStringExtra("targetId");
        list = view.findViewById(R.id.rc_message_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setStackFromEnd(true);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
                    loadOlder();
                }
            }
        });
        extension = view.findViewById(R.id.rc_extension);
        extension.bindToConversation(this, ConversationIdentifier.obtain(type, targetId, ""));
        applyState();
        view.findViewById(R.id.rc_send_toggle).setOnClickListener(v -> onSend());
        view.findViewById(R.id.rc_reference_cancel).setOnClickListener(v -> setQuoting(null));
        IMCenter.getInstance().addMessageEventListener(this);
        RongUserInfoManager.getInstance().addUserDataObserver(this);
        Bundle args = getArguments();
        String uid = args == null ? null : args.getString("UID");
        long indexTime = args == null ? 0 : args.getLong("indexTime");
        if (!TextUtils.isEmpty(uid) || indexTime > 0) {
            jumpTo(uid, indexTime);
        } else {
            loadLatest();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        markRead();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        IMCenter.getInstance().removeMessageEventListener(this);
        RongUserInfoManager.getInstance().removeUserDataObserver(this);
    }

    private void applyState() {
        if (extension == null) {
            return;
        }
        extension.setAddToBlackList(addBlackList);
        extension.setAddToBlackListListener(addToBlackListListener);
        extension.setIndividualMuteEndTime(muteEndTime);
        extension.setOnMuteDialogListener(muteDialogListener);
        extension.showCanSpeakTips(canSpeakTips);
    }

    private boolean ours(Conversation.ConversationType t, String id) {
        return t == type && TextUtils.equals(id, targetId);
    }

    private void markRead() {
        if (type == null) {
            return;
        }
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                UnReadMessageManager.getInstance().refresh();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    // ---- loading ----

    private RongIMClient.ResultCallback<List<Message>> show(String highlightUid) {
        return new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> result) {
                messages.clear();
                List<Message> ordered = new ArrayList<>(result);
                Collections.reverse(ordered);
                int at = -1;
                for (Message m : ordered) {
                    UiMessage ui = new UiMessage(m);
                    ui.highlighted = highlightUid != null && highlightUid.equals(m.getUId());
                    if (ui.highlighted) {
                        at = messages.size();
                    }
                    messages.add(ui);
                }
                noOlder = false;
                adapter.notifyDataSetChanged();
                if (list != null) {
                    list.scrollToPosition(at >= 0 ? at : Math.max(0, messages.size() - 1));
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        };
    }

    private void loadLatest() {
        atLatest = true;
        RongIMClient.getInstance().getHistoryMessages(type, targetId, -1, PAGE, show(null));
    }

    private void loadOlder() {
        if (loadingOlder || noOlder || messages.isEmpty()) {
            return;
        }
        loadingOlder = true;
        RongIMClient.getInstance().getHistoryMessages(type, targetId, messages.get(0).getMessageId(), PAGE,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> older) {
                        loadingOlder = false;
                        noOlder = older.isEmpty();
                        for (Message m : older) {
                            messages.add(0, new UiMessage(m));
                        }
                        adapter.notifyItemRangeInserted(0, older.size());
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        loadingOlder = false;
                    }
                });
    }

    /** Shows the messages around a message (by UId, or around a time) and marks it. */
    private void jumpTo(String uid, long time) {
        for (int i = 0; uid != null && i < messages.size(); i++) {
            if (uid.equals(messages.get(i).getMessage().getUId())) {
                for (UiMessage m : messages) {
                    m.highlighted = m == messages.get(i);
                }
                adapter.notifyDataSetChanged();
                list.scrollToPosition(i);
                return;
            }
        }
        atLatest = false;
        if (time > 0) {
            RongIMClient.getInstance().getHistoryMessages(type, targetId, time, PAGE / 2, PAGE / 2, show(uid));
            return;
        }
        RongIMClient.getInstance().getMessageByUid(uid, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message m) {
                if (m == null) {
                    loadLatest();
                } else {
                    RongIMClient.getInstance().getHistoryMessages(type, targetId, m.getSentTime(), PAGE / 2, PAGE / 2, show(uid));
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    // ---- changes ----

    private int indexOf(Message m) {
        for (int i = 0; i < messages.size(); i++) {
            Message known = messages.get(i).getMessage();
            if (known.getMessageId() == m.getMessageId() && m.getMessageId() > 0 || m.getUId() != null && m.getUId().equals(known.getUId())) {
                return i;
            }
        }
        return -1;
    }

    private void put(Message m, int progress) {
        int i = indexOf(m);
        if (i >= 0) {
            UiMessage ui = messages.get(i);
            ui.setMessage(m);
            if (progress >= 0) {
                ui.setProgress(progress);
            }
            adapter.notifyItemChanged(i);
            return;
        }
        if (!atLatest) {
            loadLatest();
            return;
        }
        UiMessage ui = new UiMessage(m);
        ui.setProgress(Math.max(progress, 0));
        int at = messages.size();
        while (at > 0 && messages.get(at - 1).getSentTime() > m.getSentTime()) {
            at--;
        }
        messages.add(at, ui);
        adapter.notifyItemInserted(at);
        if (list != null) {
            list.scrollToPosition(messages.size() - 1);
        }
    }

    @Override
    public void onMessageChanged(Message message, int progress) {
        if (ours(message.getConversationType(), message.getTargetId())) {
            put(message, progress);
        }
    }

    @Override
    public void onReceived(Message message, boolean offline) {
        if (ours(message.getConversationType(), message.getTargetId())) {
            put(message, -1);
            if (isResumed()) {
                markRead();
            }
        }
    }

    @Override
    public void onDeleted(Conversation.ConversationType t, String id, int[] ids) {
        if (!ours(t, id)) {
            return;
        }
        if (ids == null) {
            messages.clear();
        } else {
            for (int messageId : ids) {
                messages.removeIf(m -> m.getMessageId() == messageId);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUserUpdate(UserInfo info) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGroupUpdate(Group group) {
    }

    // ---- sending ----

    /** The mute or a peer's black list stop the text; the user is told why. */
    private boolean mayWrite() {
        if (type == Conversation.ConversationType.PRIVATE && extension.isAddToBlackList()) {
            if (extension.getAddToBlackListListener() != null) {
                extension.getAddToBlackListListener().onToastDialog();
            }
            return false;
        }
        if (type == Conversation.ConversationType.GROUP && extension.isMuted(System.currentTimeMillis() / 1000)) {
            if (extension.getOnMuteDialogListener() != null) {
                extension.getOnMuteDialogListener().onMuteDialog(extension.getIndividualMuteEndTime());
            }
            return false;
        }
        return true;
    }

    private void onSend() {
        EditText edit = extension.getInputEditText();
        String text = edit.getText().toString().trim();
        if (text.isEmpty() || !mayWrite()) {
            return;
        }
        UiMessage edited = editing;
        UiMessage quoted = quoting;
        EditMessageManager.getInstance().checkRisk(text, new EditMessageManager.RiskCheckResultCallback() {
            @Override
            public void onSuccess() {
                if (edited != null) {
                    saveEdit(edited, text);
                } else {
                    send(text, quoted);
                }
                edit.setText("");
                setQuoting(null);
                editing = null;
            }

            @Override
            public void onFail(String desc) {
                Toast.makeText(extension.getContext(), TextUtils.isEmpty(desc) ? "消息含有敏感内容，发送失败" : desc, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void send(String text, UiMessage quoted) {
        MessageContent content;
        if (quoted != null) {
            ReferenceMessage reference = ReferenceMessage.obtainMessage(quoted.getMessage());
            reference.setEditSendText(text);
            content = reference;
        } else {
            content = TextMessage.obtain(text);
        }
        if (type == Conversation.ConversationType.PRIVATE && canNotSendMessage) {
            content.setExtra("cantsend");
            IMCenter.getInstance().insertMessage(type, targetId, content);
            return;
        }
        Message message = Message.obtain(targetId, type, content);
        RongMentionManager.getInstance().onSendToggleClick(message, extension.getInputEditText());
        IMCenter.getInstance().sendMessage(message, null, null, null);
    }

    private void saveEdit(UiMessage ui, String text) {
        MessageContent old = ui.getContent();
        MessageContent content;
        if (old instanceof ReferenceMessage) {
            ((ReferenceMessage) old).setEditSendText(text);
            content = old;
        } else {
            content = TextMessage.obtain(text);
            content.setUserInfo(old.getUserInfo());
            content.setMentionedInfo(old.getMentionedInfo());
        }
        RongIMClient.getInstance().modifyMessage(ui.getMessage(), content, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message m) {
                put(m, -1);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                Toast.makeText(extension.getContext(), "编辑失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setQuoting(UiMessage ui) {
        quoting = ui;
        extension.showReference(ui == null ? null : ui.getUserInfo().getName() + ": " + summary(ui.getContent()));
    }

    private String summary(MessageContent content) {
        return String.valueOf(RongConfigCenter.conversationConfig().getMessageProvider(content).getSummary(requireContext(), content));
    }

    // ---- taps ----

    @Override
    public void onViewClick(int clickType, UiMessage data) {
        if (clickType == CLICK_WARNING) {
            IMCenter.getInstance().sendMessage(data.getMessage(), null, null, null);
        } else if (clickType == ReferenceMessageItemProvider.CLICK_REFERENCE) {
            jumpTo(((ReferenceMessage) data.getContent()).getReferMsgUid(), 0);
        }
    }

    @Override
    public boolean onViewLongClick(int clickType, UiMessage ui) {
        MessageContent content = ui.getContent();
        boolean notice = RongConfigCenter.conversationConfig().getMessageProvider(ui) instanceof BaseNotificationMessageItemProvider;
        boolean text = content instanceof TextMessage || content instanceof ReferenceMessage;
        boolean mine = ui.getMessageDirection() == Message.MessageDirection.SEND;
        List<String> labels = new ArrayList<>();
        List<Runnable> actions = new ArrayList<>();
        if (text) {
            labels.add("复制");
            actions.add(() -> copy(content instanceof TextMessage ? ((TextMessage) content).getContent() : ((ReferenceMessage) content).getEditSendText()));
        }
        if (!notice) {
            labels.add("引用");
            actions.add(() -> setQuoting(ui));
        }
        if (text && mine && ui.getSentStatus() != Message.SentStatus.SENDING && ui.getSentStatus() != Message.SentStatus.FAILED) {
            labels.add("编辑");
            actions.add(() -> {
                editing = ui;
                setQuoting(null);
                EditText edit = extension.getInputEditText();
                edit.setText(content instanceof TextMessage ? ((TextMessage) content).getContent() : ((ReferenceMessage) content).getEditSendText());
                edit.setSelection(edit.length());
            });
        }
        if (!notice && type == Conversation.ConversationType.GROUP && admin && optionListener != null) {
            String uid = ui.getMessage().getUId();
            if (uid != null && uid.equals(pinnedMessageId)) {
                labels.add("取消置顶");
                actions.add(() -> optionListener.onUnPin(uid));
            } else {
                labels.add("置顶");
                actions.add(() -> optionListener.onPin(uid, summary(content), imageOf(content), ui.getSentTime(), ui.getReceivedTime()));
            }
        }
        labels.add("删除");
        actions.add(() -> IMCenter.getInstance().deleteMessages(type, targetId, new int[]{ui.getMessageId()}, null));
        showMenu(labels, actions);
        return true;
    }

    private static String imageOf(MessageContent content) {
        if (content instanceof MixedMediaMessage && !((MixedMediaMessage) content).getMediaList().isEmpty()) {
            MixedMediaMessage.MediaItem item = ((MixedMediaMessage) content).getMediaList().get(0);
            return item.getThumbUrl() != null ? item.getThumbUrl() : item.getRemoteUrl();
        }
        return null;
    }

    private void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(requireContext(), "已复制", Toast.LENGTH_SHORT).show();
    }

    private void showMenu(List<String> labels, List<Runnable> actions) {
        Dialog dialog = new Dialog(requireContext());
        LinearLayout box = new LinearLayout(requireContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < labels.size(); i++) {
            TextView item = (TextView) LayoutInflater.from(requireContext()).inflate(R.layout.rc_menu_item, box, false);
            item.setText(labels.get(i));
            Runnable action = actions.get(i);
            item.setOnClickListener(v -> {
                dialog.dismiss();
                action.run();
            });
            box.addView(item);
        }
        dialog.setContentView(box);
        dialog.show();
    }

    // ---- the fork's settings, from the hosting screen ----

    public void setConversationItemOptionListener(ConversationItemOptionListener listener) {
        optionListener = listener;
    }

    /** Back closes the "+" panel first; true when it did. */
    public boolean onBackPressed() {
        return extension != null && extension.collapse();
    }

    public void showCanSpeakTips(boolean show) {
        canSpeakTips = show;
        applyState();
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setMuteData(Integer individualMuteEndTime) {
        muteEndTime = individualMuteEndTime;
        applyState();
    }

    public void setOnMuteDialogListener(OnMuteDialogListener listener) {
        muteDialogListener = listener;
        applyState();
    }

    public void setPinnedMessageID(String uid) {
        pinnedMessageId = uid == null ? "" : uid;
    }

    public void setCanNotSendMessage(boolean canNotSendMessage) {
        this.canNotSendMessage = canNotSendMessage;
    }

    public void setAddBlackList(boolean addBlackList) {
        this.addBlackList = addBlackList;
        applyState();
    }

    public void setAddToBlackListListener(AddToBlackListListener listener) {
        addToBlackListListener = listener;
        applyState();
    }

    /** Jumps to the pinned message; the host puts the time to look around into its intent's "indexTime". */
    public void toPositionPinnedMessage(String uid) {
        jumpTo(uid, requireActivity().getIntent().getLongExtra("indexTime", 0));
    }

    private class MessageAdapter extends RecyclerView.Adapter<ViewHolder> {
        private final List<BaseMessageItemProvider<?>> types = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            BaseMessageItemProvider<?> provider = RongConfigCenter.conversationConfig().getMessageProvider(messages.get(position));
            int index = types.indexOf(provider);
            if (index < 0) {
                types.add(provider);
                index = types.size() - 1;
            }
            return index;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return types.get(viewType).onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            types.get(holder.getItemViewType()).bindViewHolder(holder, messages.get(position), position, messages, ConversationFragment.this);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
