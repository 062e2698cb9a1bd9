/*
 * Shows the matching messages inside one conversation chosen on the list screen. initData reads a
 * ChatRecordTotalSearchBean from the Intent and uses its type to choose private (2) or group (1).
 * It then loads either one avatar or a grid of combined member avatars, and asks ImVM to search
 * that conversation for the keyword the bean carries. Results arrive on chatRecordDetailBeanList
 * and fill the adapter, or show an empty placeholder. The search box searches the same
 * conversation again. Tapping the header opens the chat, and tapping a message opens the chat with
 * that message's uid and time.
 */
package com.im.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.im.adater.ChatRecordSearchDetailListAdapter;
import com.im.bean.ChatRecordDetailBean;
import com.im.bean.ChatRecordTotalSearchBean;
import com.im.framework.base.BaseActivity;
import com.im.framework.lib_common.pop.UIUtils;
import com.im.framework.util.DisplayUtil;
import com.im.framework.util.glide.ImgLoadUtil;
import com.im.framework.util.statusbar.StatusBarUtil;
import com.im.vm.ImVM;
import com.dordabex.im.databinding.ActivityChatRecordSearchDetailBinding;
import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.sskqlslt.app.R;

import io.rong.imlib.model.Conversation;

import java.util.List;

import livedata.LiveDataObserver;

/**
 * 聊天记录 - 查询某一个会话/聊天的详细聊天记录列表
 */
public class ChatRecordSearchDetailActivity extends BaseActivity {

    private ImVM mPresenter;
    private ActivityChatRecordSearchDetailBinding viewBind;
    /**
     * Bean sent by the list screen; initData closes the screen when it is missing, and its type,
     * target id, name, image and keyword are read from it throughout.
     */
    private ChatRecordTotalSearchBean mChatRecordTotalSearchBean;
    private ChatRecordSearchDetailListAdapter mChatRecordSearchDetailListAdapter;

    @Override
    protected void initVM() {
        mPresenter = getViewModel(ImVM.class);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void processClick(View view) {
        // The same 1000 ms debounce as the list screen: a click less than a second after the last
        // accepted one does nothing.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = currentTime;
        int id = view.getId();
        if (id == R.id.ll_delete) {
            viewBind.etSearch.setText("");
        } else if (id == io.rong.callkit.R.id.tv_cancle) {
            finish();
        }
    }

    @Override
    protected void bindEvent() {
        viewBind.llDelete.setOnClickListener(this);
        viewBind.tvCancle.setOnClickListener(this);
        viewBind.llChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 2 opens a private chat and type 1 a group chat, each passing the lowercased
                // conversation type name; any other type value does nothing.
                if (mChatRecordTotalSearchBean.getType() == 2) {
                    ChatNewActivity.start(ChatRecordSearchDetailActivity.this, mChatRecordTotalSearchBean.getName(), Conversation.ConversationType.PRIVATE.getName().toLowerCase(), mChatRecordTotalSearchBean.getTargetId());
                } else if (mChatRecordTotalSearchBean.getType() == 1) {
                    ChatNewActivity.start(ChatRecordSearchDetailActivity.this, mChatRecordTotalSearchBean.getName(), Conversation.ConversationType.GROUP.getName().toLowerCase(), mChatRecordTotalSearchBean.getTargetId());
                }
            }
        });

        mPresenter.chatRecordDetailBeanList.observe(this, new LiveDataObserver<List<ChatRecordDetailBean>>() {
            @Override
            public void onSuccess(List<ChatRecordDetailBean> chatRecordDetailBeans) {
                hideDialogLoading();
                // A null or empty result hides the list and configures the placeholder's "no
                // records" state.
                if (chatRecordDetailBeans == null || chatRecordDetailBeans.isEmpty()) {
                    viewBind.rvChatRecord.setVisibility(View.GONE);
                    viewBind.placeholder.showEmpty("聊天记录不存在");
                    viewBind.placeholder.setBgColor(getColor(R.color.transparent));
                    viewBind.placeholder.setEmptyTvTextColor(Color.parseColor("#A4A6AA"));
                    viewBind.placeholder.setEmptyTvTextPadding(0, UIUtils.dip2px(ChatRecordSearchDetailActivity.this, 12), 0, 0);
                    viewBind.placeholder.setEmptyImage(R.mipmap.ic_search_empty);
                    return;
                }
                viewBind.placeholder.hideLoading();
                viewBind.rvChatRecord.setVisibility(View.VISIBLE);
                // Beans are passed as received; the adapter's keyword is set separately in
                // initData and searchKeyWord.
                mChatRecordSearchDetailListAdapter.setDatas(chatRecordDetailBeans);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                // A failed search shows the same empty state as an empty result, with the error
                // left unshown.
                hideDialogLoading();
                viewBind.rvChatRecord.setVisibility(View.GONE);
                viewBind.placeholder.showEmpty("聊天记录不存在");
                viewBind.placeholder.setBgColor(getColor(R.color.transparent));
                viewBind.placeholder.setEmptyTvTextColor(Color.parseColor("#A4A6AA"));
                viewBind.placeholder.setEmptyTvTextPadding(0, UIUtils.dip2px(ChatRecordSearchDetailActivity.this, 12), 0, 0);
                viewBind.placeholder.setEmptyImage(R.mipmap.ic_search_empty);
            }
        });

        viewBind.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-blank edit searches again, always inside the same conversation target.
                if (viewBind.etSearch.length() == 0 || TextUtils.isEmpty(viewBind.etSearch.getText().toString().trim())) {
                    return;
                }
                searchKeyWord();
            }
        });

        viewBind.etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchKeyWord();
                return true;
            }
            return false;
        });
    }

    /**
     * Returns true only for a blank query, after a toast; callers ignore the result, and
     * exceptions are swallowed and give false.
     */
    private boolean searchKeyWord() {
        try {
            String query = viewBind.etSearch.getText().toString().trim();
            if (TextUtils.isEmpty(query)) {
                Toast.makeText(this, getString(R.string.text_id_no_null), Toast.LENGTH_SHORT).show();
                return true;
            }
            showDialogLoading();
            // 搜索
            mChatRecordSearchDetailListAdapter.setSearchTxt(query);
            // Type 1 maps to GROUP and every other value, 2 included, to PRIVATE; initData and the
            // header click act only on types 1 and 2.
            mPresenter.searchMessages(mChatRecordTotalSearchBean.getType() == 1 ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE,
                    mChatRecordTotalSearchBean.getTargetId(), query);
            return false;
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public void setStatusBarBackground(int statusBarBackgroundColor) {
        ImmersionBar.with(this).fullScreen(true).statusBarColor(R.color.transparent).statusBarDarkFont(true).init();
    }

    @Override
    protected void initData() {
        viewBind.contentView.setPadding(0, StatusBarUtil.getStatusHeight2(), 0, 0);
        // 底部留出导航栏的高度
        ((ViewGroup.MarginLayoutParams) viewBind.contentView.getLayoutParams()).bottomMargin = StatusBarUtil.getNavigationBarHeight(this);
        // Read under the same "PARAMS_DATA_1" key that the list screen writes.
        mChatRecordTotalSearchBean = (ChatRecordTotalSearchBean) getIntent().getSerializableExtra("PARAMS_DATA_1");
        if (mChatRecordTotalSearchBean == null) {
            finish();
            return;
        }
        // Private chat: one avatar image, with the default user drawable as fallback.
        if (mChatRecordTotalSearchBean.getType() == 2) {
            ImgLoadUtil.loadWrap(mContext, mChatRecordTotalSearchBean.getImg(), viewBind.ivAvatar, R.drawable.ic_user_default);
            showDialogLoading();
            mPresenter.searchMessages(Conversation.ConversationType.PRIVATE, mChatRecordTotalSearchBean.getTargetId(),
                    mChatRecordTotalSearchBean.getSearchTxt());
        } else if (mChatRecordTotalSearchBean.getType() == 1) {
            try {
                // For a group, img is a comma-separated list of URLs, so "a,b,c" gives three
                // tiles; an exception from a null img or from the builder is swallowed, and the
                // avatar is left as it is.
                String[] avatar = mChatRecordTotalSearchBean.getImg().split(",");
                // Builds a combined 120 dp bitmap with 1 dp gaps in a light fill color, using the
                // group placeholder drawable until the images load.
                CombineBitmap.init(this)
                        .setLayoutManager(new WechatLayoutManager()) //微信布局
                        .setSize(DisplayUtil.dip2px(120.0F))// 图片大小
                        .setGap(DisplayUtil.dip2px(1.0F))// image之间的间隙
                        .setGapColor(Color.parseColor("#F0F2F5"))// 间隙颜色
                        .setPlaceholder(io.rong.callkit.R.drawable.img_chat_de_group)// 占位图
                        .setUrls(avatar).setImageView(viewBind.ivAvatar).build();
            } catch (Exception e) {

            }
            // For types other than 1 and 2, neither this search nor the loading dialog runs.
            showDialogLoading();
            mPresenter.searchMessages(Conversation.ConversationType.GROUP, mChatRecordTotalSearchBean.getTargetId(),
                    mChatRecordTotalSearchBean.getSearchTxt());
        }
        viewBind.tvName.setText(mChatRecordTotalSearchBean.getName());
        // Setting the text fires afterTextChanged, which calls searchKeyWord for a non-blank
        // keyword.
        viewBind.etSearch.setText(mChatRecordTotalSearchBean.getSearchTxt());

        viewBind.rvChatRecord.setLayoutManager(new LinearLayoutManager(this));
        mChatRecordSearchDetailListAdapter = new ChatRecordSearchDetailListAdapter(this);
        // The adapter starts with the keyword carried from the list screen.
        mChatRecordSearchDetailListAdapter.setSearchTxt(mChatRecordTotalSearchBean.getSearchTxt());
        viewBind.rvChatRecord.setAdapter(mChatRecordSearchDetailListAdapter);

        // 点击item
        mChatRecordSearchDetailListAdapter.setOnItemClickListener(new ChatRecordSearchDetailListAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                // Rows are cast back to ChatRecordDetailBean, and a null row is ignored.
                ChatRecordDetailBean item = (ChatRecordDetailBean) mChatRecordSearchDetailListAdapter.getDatas().get(position);
                if(item != null) {
                    // Type 1 opens a group chat and anything else a private chat; this start
                    // overload also receives the message's uid and time.
                    Conversation.ConversationType conversationType = item.getType() == 1 ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE;
                    ChatNewActivity.start(ChatRecordSearchDetailActivity.this, item.getName(), conversationType.getName().toLowerCase(), item.getTargetId(),item.getUid(),item.getTime());
                }
            }
        });
    }

    @Override
    protected ViewBinding initViewBing() {
        return viewBind = ActivityChatRecordSearchDetailBinding.inflate(getLayoutInflater());
    }
}
