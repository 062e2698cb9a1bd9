/*
 * Searches chat records across conversations for a keyword taken from the launching Intent and
 * lists the matching conversations. initData checks the keyword, starts the first search through
 * ImVM and builds the adapter. The observer set up in bindEvent fills the list from ImVM's
 * chatRecordTotalSearchBeanList, or shows the empty placeholder when there are no results. Edits
 * to the search box and the keyboard search key run the search again through searchKeyWord.
 * Tapping a row opens ChatRecordSearchDetailActivity with that row's bean, which carries the
 * current query.
 */
package com.im.activity;

import android.content.Intent;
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
import com.im.adater.ChatRecordSearchListAdapter;
import com.im.bean.ChatRecordTotalSearchBean;
import com.im.framework.base.BaseActivity;
import com.im.framework.lib_common.pop.UIUtils;
import com.im.framework.util.statusbar.StatusBarUtil;
import com.im.vm.ImVM;
import com.dordabex.im.databinding.ActivityChatRecordListSearchBinding;
import com.sskqlslt.app.R;

import java.util.List;

import livedata.LiveDataObserver;

/**
 * 聊天记录 - 查询聊天记录列表
 */
public class ChatRecordListSearchActivity extends BaseActivity {

    /**
     * Keyword read once from the Intent in initData and stamped onto every result bean in
     * onSuccess; searchKeyWord does not update it.
     */
    private String mSearchTxt;
    /**
     * View model that runs the searches and publishes their results on
     * chatRecordTotalSearchBeanList.
     */
    private ImVM mPresenter;
    private ActivityChatRecordListSearchBinding viewBind;
    /**
     * Created in initData; searchKeyWord and the row click listener both dereference it.
     */
    private ChatRecordSearchListAdapter mChatRecordSearchListAdapter;

    @Override
    protected void initVM() {
        mPresenter = getViewModel(ImVM.class);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void processClick(View view) {
        // Clicks within 1000 ms of the last accepted click are dropped: taps at 0 ms and 600 ms
        // give one action, while a tap at 1200 ms is accepted.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = currentTime;
        int id = view.getId();
        if (id == R.id.ll_delete) {
            // Clearing the box fires afterTextChanged, which returns early on empty text, so no
            // search request is sent.
            viewBind.etSearch.setText("");
        } else if (id == io.rong.callkit.R.id.tv_cancle) {
            finish();
        }
    }

    @Override
    protected void bindEvent() {
        viewBind.llDelete.setOnClickListener(this);
        viewBind.tvCancle.setOnClickListener(this);
        mPresenter.chatRecordTotalSearchBeanList.observe(this, new LiveDataObserver<List<ChatRecordTotalSearchBean>>() {
            @Override
            public void onSuccess(List<ChatRecordTotalSearchBean> chatRecordTotalSearchBeans) {
                // A loading dialog is shown before every search, so both callbacks hide it first.
                hideDialogLoading();
                // A null list and an empty list are treated alike: the list is hidden and the
                // placeholder shows the "no records" state.
                if (chatRecordTotalSearchBeans == null || chatRecordTotalSearchBeans.isEmpty()) {
                    viewBind.rvChatRecord.setVisibility(View.GONE);
                    viewBind.placeholder.showEmpty("聊天记录不存在");
                    viewBind.placeholder.setBgColor(getColor(R.color.transparent));
                    viewBind.placeholder.setEmptyTvTextColor(Color.parseColor("#A4A6AA"));
                    // 12 dp is converted to pixels to leave space above the empty-state text.
                    viewBind.placeholder.setEmptyTvTextPadding(0, UIUtils.dip2px(ChatRecordListSearchActivity.this, 12), 0, 0);
                    viewBind.placeholder.setEmptyImage(R.mipmap.ic_search_empty);
                    return;
                }
                viewBind.placeholder.hideLoading();
                viewBind.rvChatRecord.setVisibility(View.VISIBLE);
                // Each bean is given the keyword so the detail screen, which reads getSearchTxt
                // from the bean, has a query to search with.
                chatRecordTotalSearchBeans.forEach(item->item.setSearchTxt(mSearchTxt));
                mChatRecordSearchListAdapter.setDatas(chatRecordTotalSearchBeans);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                // A failure shows the same empty state as an empty result; the error code and
                // message are not shown.
                hideDialogLoading();
                viewBind.rvChatRecord.setVisibility(View.GONE);
                viewBind.placeholder.showEmpty("聊天记录不存在");
                viewBind.placeholder.setBgColor(getColor(R.color.transparent));
                viewBind.placeholder.setEmptyTvTextColor(Color.parseColor("#A4A6AA"));
                viewBind.placeholder.setEmptyTvTextPadding(0, UIUtils.dip2px(ChatRecordListSearchActivity.this, 12), 0, 0);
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
                // Blank or whitespace-only text is skipped, and any other edit searches at once,
                // so typing "ab" sends one search for "a" and another for "ab".
                if (viewBind.etSearch.length() == 0 || TextUtils.isEmpty(viewBind.etSearch.getText().toString().trim())) {
                    return;
                }
                searchKeyWord();
            }
        });

        // The keyboard search key also searches, and returning true consumes it; other editor
        // actions fall through to default handling.
        viewBind.etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchKeyWord();
                return true;
            }
            return false;
        });
    }

    /**
     * Returns true only for a blank query, after showing a toast; callers ignore the result, and
     * any exception is swallowed and gives false.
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
            mChatRecordSearchListAdapter.setSearchTxt(query);
            mPresenter.searchChatRecord(query);
            return false;
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public void setStatusBarBackground(int statusBarBackgroundColor) {
        // The argument is ignored: the status bar is always full-screen and transparent with dark
        // icons.
        ImmersionBar.with(this).fullScreen(true).statusBarColor(R.color.transparent).statusBarDarkFont(true).init();
    }

    @Override
    protected void initData() {
        // The status bar is full-screen and transparent, so content is padded down by its height
        // and lifted above the navigation bar.
        viewBind.contentView.setPadding(0, StatusBarUtil.getStatusHeight2(), 0, 0);
        // 底部留出导航栏的高度
        ((ViewGroup.MarginLayoutParams) viewBind.contentView.getLayoutParams()).bottomMargin = StatusBarUtil.getNavigationBarHeight(this);
        // A missing or empty keyword closes the screen before any search or adapter setup.
        mSearchTxt = getIntent().getStringExtra("PARAMS_DATA_1");
        if (TextUtils.isEmpty(mSearchTxt)) {
            finish();
            return;
        }
        showDialogLoading();
        mPresenter.searchChatRecord(mSearchTxt);

        // Setting the text also fires afterTextChanged on the watcher registered in bindEvent.
        viewBind.etSearch.setText(mSearchTxt);
        viewBind.rvChatRecord.setLayoutManager(new LinearLayoutManager(this));
        mChatRecordSearchListAdapter = new ChatRecordSearchListAdapter(this);
        mChatRecordSearchListAdapter.setSearchTxt(mSearchTxt);
        viewBind.rvChatRecord.setAdapter(mChatRecordSearchListAdapter);
        // 点击item
        mChatRecordSearchListAdapter.setOnItemClickListener((v, position) -> {
            // Rows are cast back to ChatRecordTotalSearchBean, and the query now in the box
            // replaces the stamped keyword before the bean is sent under "PARAMS_DATA_1".
            ChatRecordTotalSearchBean item = (ChatRecordTotalSearchBean) mChatRecordSearchListAdapter.getDatas().get(position);
            item.setSearchTxt(viewBind.etSearch.getText().toString().trim());
            Intent intent = new Intent(this, ChatRecordSearchDetailActivity.class);
            intent.putExtra("PARAMS_DATA_1", item);
            startActivity(intent);
        });
    }

    @Override
    protected ViewBinding initViewBing() {
        // Stores the binding in viewBind while returning it.
        return viewBind = ActivityChatRecordListSearchBinding.inflate(getLayoutInflater());
    }
}
