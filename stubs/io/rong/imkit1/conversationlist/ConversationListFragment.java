/*
 * Stand-in for the IM kit's ConversationListFragment (kit forked as io.rong.imkit1, can't be had):
 * the recent conversations, pinned first then newest: portrait, name, the last message's summary
 * (by its provider), time and unread count. A tap opens the conversation through RouteUtils; a
 * long press pins or removes it.
 */
package io.rong.imkit1.conversationlist;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import io.rong.imkit1.IMCenter;
import io.rong.imkit1.R;
import io.rong.imkit1.config.RongConfigCenter;
import io.rong.imkit1.userinfo.RongUserInfoManager;
import io.rong.imkit1.utils.RouteUtils;
import io.rong.imkit1.utils.TimestampFormatter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment implements IMCenter.MessageEventListener, RongUserInfoManager.UserDataObserver {
    private final List<Conversation> conversations = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private TextView empty;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_conversationlist_fragment, container, false);
        RecyclerView list = view.findViewById(R.id.rc_conversation_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        empty = view.findViewById(R.id.rc_empty);
        IMCenter.getInstance().addMessageEventListener(this);
        RongUserInfoManager.getInstance().addUserDataObserver(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        IMCenter.getInstance().removeMessageEventListener(this);
        RongUserInfoManager.getInstance().removeUserDataObserver(this);
    }

    public void refresh() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> result) {
                conversations.clear();
                conversations.addAll(result);
                adapter.notifyDataSetChanged();
                if (empty != null) {
                    empty.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP);
    }

    @Override
    public void onMessageChanged(Message message, int progress) {
        refresh();
    }

    @Override
    public void onReceived(Message message, boolean offline) {
        refresh();
    }

    @Override
    public void onDeleted(Conversation.ConversationType type, String targetId, int[] ids) {
        refresh();
    }

    @Override
    public void onUserUpdate(UserInfo info) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGroupUpdate(Group group) {
        adapter.notifyDataSetChanged();
    }

    private void showMenu(Conversation c) {
        Dialog dialog = new Dialog(requireContext());
        LinearLayout box = new LinearLayout(requireContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(0xFFFFFFFF);
        String[] labels = {c.isTop() ? "取消置顶" : "置顶会话", "删除会话"};
        for (int i = 0; i < labels.length; i++) {
            TextView item = (TextView) LayoutInflater.from(requireContext()).inflate(R.layout.rc_menu_item, box, false);
            item.setText(labels[i]);
            int which = i;
            item.setOnClickListener(v -> {
                dialog.dismiss();
                RongIMClient.ResultCallback<Boolean> done = new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean ok) {
                        refresh();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                };
                if (which == 0) {
                    RongIMClient.getInstance().setConversationToTop(c.getConversationType(), c.getTargetId(), !c.isTop(), false, done);
                } else {
                    RongIMClient.getInstance().removeConversation(c.getConversationType(), c.getTargetId(), done);
                }
            });
            box.addView(item);
        }
        dialog.setContentView(box);
        dialog.show();
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_conversationlist_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Conversation c = conversations.get(position);
            View row = holder.itemView;
            String name = c.getTargetId();
            String portrait = null;
            if (c.getConversationType() == Conversation.ConversationType.GROUP) {
                Group group = RongUserInfoManager.getInstance().getGroupInfo(c.getTargetId());
                if (group != null) {
                    name = group.getName();
                    portrait = group.getPortraitUri() == null ? null : group.getPortraitUri().toString();
                }
            } else {
                UserInfo user = RongUserInfoManager.getInstance().getUserInfo(c.getTargetId());
                if (user != null) {
                    name = user.getName();
                    portrait = user.getPortraitUri() == null ? null : user.getPortraitUri().toString();
                }
            }
            ((TextView) row.findViewById(R.id.rc_conversation_title)).setText(name);
            ImageView image = row.findViewById(R.id.rc_conversation_portrait);
            if (portrait == null || portrait.isEmpty()) {
                image.setImageResource(c.getConversationType() == Conversation.ConversationType.GROUP
                        ? R.drawable.img_chat_de_group : R.drawable.rc_default_portrait);
            } else {
                Glide.with(image).load(portrait.split(",")[0]).placeholder(R.drawable.rc_default_portrait).into(image);
            }
            ((TextView) row.findViewById(R.id.rc_conversation_content)).setText(c.getLatestMessage() == null ? ""
                    : RongConfigCenter.conversationConfig().getMessageProvider(c.getLatestMessage()).getSummary(row.getContext(), c.getLatestMessage()));
            ((TextView) row.findViewById(R.id.rc_conversation_date)).setText(c.getSentTime() == 0 ? "" : TimestampFormatter.formatDivider(c.getSentTime()));
            TextView unread = row.findViewById(R.id.rc_unread_message);
            unread.setVisibility(c.getUnreadMessageCount() > 0 ? View.VISIBLE : View.GONE);
            unread.setText(c.getUnreadMessageCount() > 99 ? "99+" : String.valueOf(c.getUnreadMessageCount()));
            row.setBackgroundColor(c.isTop() ? 0xFFF0F2F5 : 0xFFFFFFFF);
            row.setOnClickListener(v -> RouteUtils.routeToConversationActivity(v.getContext(),
                    ConversationIdentifier.obtain(c.getConversationType(), c.getTargetId(), "")));
            row.setOnLongClickListener(v -> {
                showMenu(c);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return conversations.size();
        }
    }
}
