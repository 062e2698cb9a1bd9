/*
 * Searches the messages of one group conversation by keyword and lists the matches. initData reads
 * the conversation id from the launching intent and attaches the list adapter. bindEvent turns the
 * keyboard's search action into a call to searchKeyWord, which passes the keyword to the adapter
 * and starts the search on ImVM. Results come back through the view model's LiveData, where the
 * observer shows either the list or an empty-state placeholder. Tapping a result opens the chat at
 * that message. bindEvent needs viewBind and mPresenter to be set already by initViewBing and
 * initVM.
 */
package com.im.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.im.adater.GroupChatRecordSearchListAdapter;
import com.im.bean.ChatRecordDetailBean;
import com.im.framework.base.BaseActivity;
import com.im.framework.lib_common.pop.UIUtils;
import com.im.framework.util.statusbar.StatusBarUtil;
import com.im.vm.ImVM;
import com.dordabex.im.databinding.ActivityGroupChatRecordSearchBinding;
import com.sskqlslt.app.R;

import io.rong.imlib.model.Conversation;

import java.util.List;

import livedata.LiveDataObserver;

public class GroupChatRecordSearchActivity extends BaseActivity {
    private ActivityGroupChatRecordSearchBinding viewBind;
    /**
     * Replaced in initData by the intent extra. getStringExtra returns null when the extra is
     * absent, so this can end up null rather than empty.
     */
    private String mTargetId = "";
    private ImVM mPresenter;
    /**
     * Built in initData. The observer and searchKeyWord both use it, so neither may run before
     * initData.
     */
    private GroupChatRecordSearchListAdapter mGroupChatRecordSearchListAdapter;
    @Override
    protected void initVM() {
        mPresenter = getViewModel(ImVM.class);
    }

    @Override
    protected void bindEvent() {
        viewBind.llDelete.setOnClickListener(this);
        viewBind.tvCancle.setOnClickListener(this);
        // Only the search action is consumed (true). Any other editor action returns false and
        // keeps its default handling. The boolean from searchKeyWord is not used here.
        viewBind.etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchKeyWord();
                return true;
            }
            return false;
        });
        // This runs for every search result. hideDialogLoading closes the dialog that
        // searchKeyWord opened before the request.
        mPresenter.chatRecordDetailBeanList.observe(this, new LiveDataObserver<List<ChatRecordDetailBean>>() {
            @Override
            public void onSuccess(List<ChatRecordDetailBean> data) {
                hideDialogLoading();
                // Null and empty lists are treated the same way. The list is hidden instead of
                // cleared, so the adapter keeps the previous results behind the placeholder.
                if (data == null || data.isEmpty()) {
                    viewBind.rvChatRecord.setVisibility(View.GONE);
                    viewBind.placeholder.showEmpty("聊天记录不存在");
                    viewBind.placeholder.setBgColor(getColor(R.color.transparent));
                    viewBind.placeholder.setEmptyTvTextColor(Color.parseColor("#A4A6AA"));
                    viewBind.placeholder.setEmptyTvTextPadding(0, UIUtils.dip2px(GroupChatRecordSearchActivity.this,12), 0, 0);
                    viewBind.placeholder.setEmptyImage(R.mipmap.ic_search_empty);
                } else {
                    viewBind.placeholder.hideLoading();
                    viewBind.rvChatRecord.setVisibility(View.VISIBLE);
                    // The adapter already holds the keyword from searchKeyWord when these rows
                    // arrive.
                    mGroupChatRecordSearchListAdapter.setDatas(data);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                hideDialogLoading();
                viewBind.rvChatRecord.setVisibility(View.GONE);
                viewBind.placeholder.showEmpty("聊天记录不存在");
                viewBind.placeholder.setBgColor(getColor(R.color.transparent));
                viewBind.placeholder.setEmptyTvTextColor(Color.parseColor("#A4A6AA"));
                viewBind.placeholder.setEmptyTvTextPadding(0, UIUtils.dip2px(GroupChatRecordSearchActivity.this,12), 0, 0);
                viewBind.placeholder.setEmptyImage(R.mipmap.ic_search_empty);
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mTargetId = intent.getStringExtra("PARAMS_DATA_1");
        }
        // The top padding matches the status-bar height because setStatusBarBackground makes the
        // window full screen. The bottom margin keeps content above the navigation bar.
        viewBind.contentView.setPadding(0, StatusBarUtil.getStatusHeight2(), 0, 0);
        ((ViewGroup.MarginLayoutParams) viewBind.contentView.getLayoutParams()).bottomMargin = StatusBarUtil.getNavigationBarHeight(this);
        viewBind.rvChatRecord.setLayoutManager(new LinearLayoutManager(this));
        mGroupChatRecordSearchListAdapter = new GroupChatRecordSearchListAdapter(this);
        viewBind.rvChatRecord.setAdapter(mGroupChatRecordSearchListAdapter);
        mGroupChatRecordSearchListAdapter.setOnItemClickListener(new GroupChatRecordSearchListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current list, which is the result set from
                // the most recent search.
                ChatRecordDetailBean chatRecordDetailBean = mGroupChatRecordSearchListAdapter.getDatas().get(position);
                if (chatRecordDetailBean != null) {
                    // A type of 1 maps to GROUP and every other value to PRIVATE. For example,
                    // type 0 opens a private chat. The lower-cased type name is what
                    // ChatNewActivity receives.
                    Conversation.ConversationType conversationType = chatRecordDetailBean.getType() == 1 ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE;
                    ChatNewActivity.start(GroupChatRecordSearchActivity.this,
                            chatRecordDetailBean.getName(), //用户名称或者群名称
                            conversationType.getName().toLowerCase(),
                            chatRecordDetailBean.getTargetId(),
                            chatRecordDetailBean.getUid(),
                            chatRecordDetailBean.getTime()
                    );
                }
            }
        });
    }

    /**
     * Returns true only when the keyword is empty. The input is trimmed first, so "  hi " searches
     * for "hi", and all-space input shows the toast without sending a request.
     */
    private boolean searchKeyWord() {
        try {
            String keyword = viewBind.etSearch.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                Toast.makeText(this, getString(R.string.text_id_no_null), Toast.LENGTH_SHORT).show();
                return true;
            }
            showDialogLoading();
            mGroupChatRecordSearchListAdapter.setSearchTxt(keyword);
            // The search is always run as a GROUP conversation scoped to mTargetId.
            mPresenter.searchMessages(Conversation.ConversationType.GROUP, mTargetId, keyword);
            return false;
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected ViewBinding initViewBing() {
        viewBind = ActivityGroupChatRecordSearchBinding.inflate(getLayoutInflater());
        return viewBind;
    }

    @Override
    public void setStatusBarBackground(int statusBarBackgroundColor) {
        // Ignores its argument and always sets a full-screen window with a white status bar and
        // dark status icons.
        ImmersionBar.with(this)
                .fullScreen(true)
                .statusBarColor(com.dv.indexlib.R.color.white)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void processClick(View view) {
        // Clicks within 1000 ms of the previous one are dropped. lastClickTime is inherited, so
        // the window is shared with every other click that updates it.
        long l = System.currentTimeMillis();
        if ((l - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = l;
        int viewId = view.getId();
        if (viewId == R.id.ll_delete) {
            viewBind.etSearch.setText("");
        } else if (viewId == io.rong.callkit.R.id.tv_cancle) {
            finish();
        }
    }
}
