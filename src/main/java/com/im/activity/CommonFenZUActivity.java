/*
 * Lets the user put a contact, identified by a user id from the Intent, into contact groups or
 * take it out of them. onResume reloads the group list each time the screen comes to the front.
 * The observer turns each FENZULISTBean into an unselected OptionItem and passes the list to the
 * adapter together with fg_id from the Intent. On an item click, the item's selected state chooses
 * between the add and remove calls on AddressBookVM. Each call reports its result with a toast on
 * the UI thread, and event 1012 is posted through EventManager.
 */
package com.im.activity;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.im.bean.FENZULISTBean;
import com.im.bean.OptionItem;
import com.im.framework.base.BaseActivity;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.event.EventManager;
import com.im.framework.util.ToastUtils;
import com.im.vm.AddressBookVM;
import com.dordabex.im.databinding.ActivityCommonFgBinding;
import com.sskqlslt.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用 分组
 */
public class CommonFenZUActivity extends BaseActivity {

    private ActivityCommonFgBinding mViewBind;
    private OptionAdapter adapter;
    private AddressBookVM mAddressBookVM;
    /**
     * Contact id from "PARAMS_DATA_6", passed to every add and remove call.
     */
    private String userid;
    /**
     * Group id from "PARAMS_DATA_7", 0 when absent, handed to the adapter with each loaded list.
     */
    private long fg_id;
    @Override
    protected void initVM() {
        mAddressBookVM = getViewModel(AddressBookVM.class);
    }

    @Override
    protected void initView() {
        mViewBind.rvGroup.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OptionAdapter();
        mViewBind.rvGroup.setAdapter(adapter);
        userid = getIntent().getStringExtra("PARAMS_DATA_6");
        fg_id = getIntent().getLongExtra("PARAMS_DATA_7", 0);
        // The title is fixed here, regardless of the Intent extras.
        mViewBind.tvTitle.setText("添加到分组");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen, so the list is reloaded
        // each time; the observer hides the dialog.
        showDialogLoading();
        mAddressBookVM.FG_GET_LIST();
    }
    @Override
    protected void bindEvent() {
        mViewBind.llBack.setOnClickListener(this);
        mAddressBookVM.fgListlievedata.observe(this, new Observer<List<FENZULISTBean>>() {
            @Override
            public void onChanged(List<FENZULISTBean> fenzulistBeans) {
                hideDialogLoading();
                // Every item is built with selected false, and fg_id goes to the adapter
                // separately; an empty or null list shows the "no groups" placeholder.
                if (fenzulistBeans != null && !fenzulistBeans.isEmpty()) {
                    mViewBind.placeholder.hide();
                    List<OptionItem> optionItemList = new ArrayList<>();
                    for (FENZULISTBean bean : fenzulistBeans) {
                        optionItemList.add(new OptionItem(bean.getId(), bean.getGroupName(), false));
                    }
                    adapter.setData(optionItemList,fg_id);
                } else {
                    mViewBind.placeholder.showEmpty("暂无分组");
                }
            }
        });
        adapter.setOnItemClickListener((position, item) -> {
            showDialogLoading();
            int id = item.getId();
            // A selected item adds the contact to group id, and an unselected one removes it.
            if(item.isSelected()) {
                mAddressBookVM.FG_ADD_INTO_GROUP(id,userid,new BaseObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // UI work is posted with runOnUiThread, so the dialog and toast are
                        // touched on the main thread whatever thread delivers the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                              hideDialogLoading();
                               // On success the string returned by the add call is shown; the
                               // remove path shows a fixed message.
                               ToastUtils.showToast(s);
                            }
                        });
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        super.onFailed(errorCode, errorMsg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialogLoading();
                                ToastUtils.showToast(errorMsg);
                            }
                        });
                    }
                });
            }else {
                mAddressBookVM.FG_REMOVE_FROMR_GROUP(id,userid,new BaseObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialogLoading();
                                ToastUtils.showToast("已移出分组");
                            }
                        });
                    }
                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        super.onFailed(errorCode, errorMsg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialogLoading();
                                ToastUtils.showToast(errorMsg);
                            }
                        });
                    }
                });
            }
            // Posted right after the request is issued, before success or failure is known, so
            // listeners get 1012 even when the call later fails.
            EventManager.post(1012);
        });
    }

    @Override
    protected ViewBinding initViewBing() {
        return mViewBind = ActivityCommonFgBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void processClick(View view) {
        long currentTime = System.currentTimeMillis();
        // Only the back button is debounced: a second back press within 1000 ms of the last click
        // is ignored. lastClickTime is updated after every click, whatever the view.
        if(view.getId() == R.id.ll_back) {
            if ((currentTime - lastClickTime) < 1000) {
                return;
            }
            finish();
        }
        lastClickTime = currentTime;
    }

    @Override
    public void setStatusBarBackground(int statusBarBackgroundColor) {
        // The argument is ignored, and the status bar is always set to white.
        super.setStatusBarBackground(com.dv.indexlib.R.color.white);
    }

    @Override
    protected void initData() {

    }
}
