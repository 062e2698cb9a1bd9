package com.im.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.ActivityShowChatHistoryBinding;
import com.im.adater.ChatRecodtAdapter;
import com.im.bean.ChatRecordBean;
import com.im.framework.base.BaseActivity;
import com.im.framework.lib_common.titlebar.DefaultNavigationBar;
import com.im.framework.util.TimeUtil;
import com.sskqlslt.app.R;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit1.config.RongConfigCenter;
import io.rong.imkit1.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * 与某人的聊天记录，新的在前；点一条回到聊天并定位到它
 */
public class ShowChatHistoryActivity extends BaseActivity {
    private static final int MAX = 500;
    private ActivityShowChatHistoryBinding binding;
    private ChatRecodtAdapter adapter;
    private final List<Message> messages = new ArrayList<>();
    private String targetId;

    public static void startActivity(Context context, String targetId) {
        Intent intent = new Intent(context, ShowChatHistoryActivity.class);
        intent.putExtra("PARAMS_DATA_1", targetId);
        context.startActivity(intent);
    }

    @Override
    protected ViewBinding initViewBing() {
        binding = ActivityShowChatHistoryBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void initView() {
        new DefaultNavigationBar.Builder(this, binding.getRoot())
                .setText(com.rxhttp.R.id.title, "聊天记录")
                .setOnClickListener(R.id.back, v -> finish())
                .create();
        targetId = getIntent().getStringExtra("PARAMS_DATA_1");
        binding.rvHistory.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatRecodtAdapter(this, R.layout.item_chat_record);
        binding.rvHistory.setAdapter(adapter);
    }

    @Override
    protected void bindEvent() {
        adapter.setOnItemClickListener((item, position) -> {
            Message m = messages.get(position);
            UserInfo peer = RongUserInfoManager.getInstance().getUserInfo(targetId);
            ChatNewActivity.start(this, peer == null ? "" : peer.getName(), Conversation.ConversationType.PRIVATE.getName(),
                    targetId, m.getUId(), m.getSentTime());
        });
    }

    @Override
    protected void initData() {
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, -1, MAX,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> result) {
                        messages.clear();
                        List<ChatRecordBean> rows = new ArrayList<>();
                        for (Message m : result) {
                            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(m.getSenderUserId());
                            String url = user == null || user.getPortraitUri() == null ? "" : user.getPortraitUri().toString();
                            CharSequence text = RongConfigCenter.conversationConfig().getMessageProvider(m.getContent())
                                    .getSummary(ShowChatHistoryActivity.this, m.getContent());
                            messages.add(m);
                            rows.add(new ChatRecordBean(m.getSenderUserId(), user == null ? m.getSenderUserId() : user.getName(), url,
                                    TimeUtil.getStringByFormat(m.getSentTime(), "yyyy-MM-dd HH:mm"), String.valueOf(text)));
                        }
                        adapter.setData(rows);
                        binding.tvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        binding.tvEmpty.setVisibility(View.VISIBLE);
                    }
                });
    }
}
