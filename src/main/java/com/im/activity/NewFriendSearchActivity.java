/*
 * Searches for users by a typed keyword and shows the results in a pull-to-refresh list. Text
 * edits only toggle views: non-blank input shows a row echoing the keyword. A search starts from
 * that row or from the keyboard's search action, through searchKeyWord into NewFriendVM.loadData.
 * The first page comes back through refreshContactsList and either replaces the adapter data or
 * shows an empty placeholder; later pages come back through moreContactsList and are appended.
 * Tapping the agree control on a result opens NewFriendOperateActivity for that entry.
 */
package com.im.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.im.adater.NewFriendListAdapter;
import com.im.bean.NewFriendBean;
import com.im.framework.base.BaseActivity;
import com.im.framework.lib_common.pop.UIUtils;
import com.im.framework.util.statusbar.StatusBarUtil;
import com.im.framework.weight.CommonRefreshHeader;
import com.im.vm.NewFriendVM;
import com.dordabex.im.databinding.ActivityNewFriendSearchBinding;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.sskqlslt.app.R;

import java.util.List;

import livedata.LiveDataObserver;

public class NewFriendSearchActivity extends BaseActivity {
    /**
     * Inflated by initViewBing; bindEvent, initData and every listener dereference it, so
     * initViewBing has to run before them.
     */
    private ActivityNewFriendSearchBinding viewBind;
    private NewFriendListAdapter mAdapter;
    private NewFriendVM mNewFriendVM;

    @Override
    protected void initVM() {
        // bindEvent subscribes to this view model's LiveData, so it relies on this having run
        // first.
        mNewFriendVM = getViewModel(NewFriendVM.class);
    }

    public static void startActivity(Context context){
        Intent intent=new Intent(context, NewFriendSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindEvent() {
        viewBind.llDelete.setOnClickListener(this);
        viewBind.tvCancle.setOnClickListener(this);
        viewBind.llShowId.setOnClickListener(this);
        viewBind.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides the keyword row and the results. Whitespace-only text has a
                // nonzero length but trims to empty, so neither branch runs and the views stay as
                // they were.
                if (viewBind.etSearch.length() == 0) {
                    viewBind.llShowId.setVisibility(View.GONE);
                    viewBind.refreshLayout.setVisibility(View.GONE);
                    viewBind.placeholder.hideLoading();
                } else {
                    // Example: typing "  abc " shows "abc" in the keyword row, while the result
                    // list stays hidden until a search actually runs.
                    String keyWord = viewBind.etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyWord)) {
                        viewBind.llShowId.setVisibility(View.VISIBLE);
                        viewBind.refreshLayout.setVisibility(View.GONE);
                        viewBind.placeholder.hideLoading();
                        viewBind.tvSerchId.setText(keyWord);
                    }
                }
            }
        });
        // Only the keyboard's search action starts a search, and returning true consumes it; other
        // actions fall through with false.
        viewBind.etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchKeyWord();
                return true;
            }
            return false;
        });
        mNewFriendVM.refreshContactsList.observe(this,new LiveDataObserver<List<NewFriendBean>>(){
            @Override
            public void onSuccess(List<NewFriendBean> list) {
               // Results can arrive after the user has left, and this return keeps a finishing
               // screen's views untouched.
               if(isFinishing())
                    return;
                hideDialogLoading();
                viewBind.refreshLayout.finishRefresh(true);
                // Load-more is enabled only when the page came back exactly full. With a page size
                // of 20, 20 results enable it; 13 results or a null list disable it.
                viewBind.refreshLayout.setEnableLoadMore(list!=null&&list.size()==mNewFriendVM.mPageSize);
                if (list!=null&&!list.isEmpty()){
                    viewBind.refreshLayout.setVisibility(View.VISIBLE);
                    viewBind.placeholder.hideLoading();
                    mAdapter.setDatas(list);
                }else{
                    viewBind.refreshLayout.setVisibility(View.GONE);
                    //设置占位类型显示错误
                    viewBind.placeholder.showEmpty("此用户不存在");
                    viewBind.placeholder.setBgColor(getColor(R.color.transparent));
                    viewBind.placeholder.setEmptyTvTextColor(Color.parseColor("#A4A6AA"));
                    viewBind.placeholder.setEmptyTvTextPadding(0, UIUtils.dip2px(NewFriendSearchActivity.this,12), 0, 0);
                    viewBind.placeholder.setEmptyImage(R.mipmap.ic_search_empty);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                // A failed first-page search ends the refresh animation, toasts the server
                // message, then shows the same not-found placeholder as an empty result.
                hideDialogLoading();
                viewBind.refreshLayout.finishRefresh(true);
                Toast.makeText(NewFriendSearchActivity.this, errMsg, Toast.LENGTH_LONG).show();
                viewBind.refreshLayout.setVisibility(View.GONE);
                //设置占位类型显示错误
                viewBind.placeholder.showEmpty("此用户不存在");
                viewBind.placeholder.setBgColor(getColor(R.color.transparent));
                viewBind.placeholder.setEmptyTvTextColor(Color.parseColor("#A4A6AA"));
                viewBind.placeholder.setEmptyTvTextPadding(0, UIUtils.dip2px(NewFriendSearchActivity.this,12), 0, 0);
                viewBind.placeholder.setEmptyImage(R.mipmap.ic_search_empty);
            }
        });
        mNewFriendVM.moreContactsList.observe(this,new LiveDataObserver<List<NewFriendBean>>(){
            @Override
            public void onSuccess(List<NewFriendBean> list) {
                hideDialogLoading();
                viewBind.refreshLayout.finishLoadMore(true);
                // A short page means the last one was reached, so load-more is switched off, e.g.
                // 7 results with a page size of 20. A full page leaves it on for the next pull.
                if (list!=null&&list.size()<mNewFriendVM.mPageSize){
                    viewBind.refreshLayout.setEnableLoadMore(false);
                }
                // Appends to the rows already shown, unlike setDatas on the refresh path, which
                // replaces them.
                mAdapter.updateDatas(list);
            }
            @Override
            public void onFailed(int errCode, String errMsg) {
                hideDialogLoading();
                viewBind.refreshLayout.finishLoadMore(true);
                Toast.makeText(NewFriendSearchActivity.this, errMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reads the trimmed keyword and starts a first-page load, showing a loading dialog that the
     * observers in bindEvent hide. A blank keyword only toasts and returns true. Exceptions are
     * swallowed and give false. Both callers ignore the result.
     */
    private boolean searchKeyWord() {
        try {
            String keyWord = viewBind.etSearch.getText().toString().trim();
            if (TextUtils.isEmpty(keyWord)) {
                Toast.makeText(this, getString(R.string.text_id_no_null), Toast.LENGTH_SHORT).show();
                return true;
            }
            showDialogLoading();
            mNewFriendVM.loadData(keyWord);
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    protected void processClick(View v) {
        // Example: clicks at 0 ms and 1100 ms are handled, but one at 600 ms is dropped. Dropped
        // clicks do not move lastClickTime, so the window is measured from the last handled click.
        final long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 1000) return;//防抖
        lastClickTime = currentTime;
        int i = v.getId();
        if (i == R.id.ll_delete) {
            // Clearing the text fires afterTextChanged, which hides the keyword row and the
            // results.
            viewBind.etSearch.setText("");

        } else if (i == R.id.ll_show_id) {
            searchKeyWord();
        } else if(i == io.rong.callkit.R.id.tv_cancle) {
            finish();
        }
    }

    @Override
    protected void initData() {
        // Pushes the content below the status bar, because setStatusBarBackground makes the window
        // full-screen.
        viewBind.contentView.setPadding(0, StatusBarUtil.getStatusHeight2(), 0, 0);
        viewBind.rvFriend.setLayoutManager(new LinearLayoutManager(this));
        mAdapter=new NewFriendListAdapter(this);
        viewBind.rvFriend.setAdapter(mAdapter);
        viewBind.refreshLayout.setRefreshHeader(new CommonRefreshHeader(this));
        viewBind.refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Pull-to-refresh reruns the first-page search for the current keyword. With a blank
        // keyword it only ends the refresh so the header stops.
        viewBind.refreshLayout.setOnRefreshListener(refreshLayout -> {
            String keyWord = viewBind.etSearch.getText().toString().trim();
            if (!TextUtils.isEmpty(keyWord)) {
                mNewFriendVM.loadData(keyWord);
            } else {
                refreshLayout.finishRefresh();
            }
        });
        // Asks for the next page of the same keyword; the rows arrive through moreContactsList and
        // are appended.
        viewBind.refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            String keyWord = viewBind.etSearch.getText().toString().trim();
            if (!TextUtils.isEmpty(keyWord)) {
                mNewFriendVM.loadMore(keyWord);
            } else {
                refreshLayout.finishLoadMore();
            }
        });
        // Stays off until a first-page result proves to be a full page.
        viewBind.refreshLayout.setEnableLoadMore(false);
        mAdapter.setOnItemClickListener(new NewFriendListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The cast assumes the adapter holds NewFriendBean rows. Only a tap on the agree
                // control does anything.
                NewFriendBean newFriendBean = (NewFriendBean) mAdapter.getDatas().get(postion);
                int id = view.getId();
                if (id == R.id.tv_agree) {
                    NewFriendOperateActivity.startActivity(NewFriendSearchActivity.this,newFriendBean);
                }
            }
        });
    }

    @Override
    protected ViewBinding initViewBing() {
        viewBind = ActivityNewFriendSearchBinding.inflate(getLayoutInflater());
        return viewBind;
    }
    @Override
    public void setStatusBarBackground(int status) {
        // The status argument is ignored here: the bar is transparent and full-screen, with dark
        // status-bar text.
        ImmersionBar.with(this)
                .fullScreen(true)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .init();
    }
}
