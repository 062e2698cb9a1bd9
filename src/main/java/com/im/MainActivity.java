package com.im;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.ActivityMainBinding;
import com.im.activity.AddFriendActivity;
import com.im.activity.GroupApplyMultiChooseActivity;
import com.im.fragment.AddressBookFragment;
import com.im.fragment.MeFragment;
import com.im.fragment.SquareFragment;
import com.im.framework.base.BaseActivity;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.databinding.DialogFgInputNameBinding;
import com.im.framework.databinding.MainPopupTitleMoreBinding;
import com.im.vm.AddressBookVM;

import io.rong.imkit1.conversationlist.ConversationListFragment;

/**
 * 首页：消息、通讯录、广场、我的四个标签，标题栏"+"弹出更多操作
 */
public class MainActivity extends BaseActivity {
    private ActivityMainBinding binding;
    private TextView[] tabs;
    /** 各标签的页面，顺序同tabs；为null的标签不显示 */
    private final Fragment[] pages = {new ConversationListFragment(), new AddressBookFragment(), new SquareFragment(), new MeFragment()};
    private PopupWindow morePopup;

    public static void startAndFinish(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    @Override
    protected ViewBinding initViewBing() {
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void initView() {
        tabs = new TextView[]{binding.tabChat, binding.tabContacts, binding.tabSquare, binding.tabMe};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setVisibility(pages[i] == null ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void bindEvent() {
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        binding.tvMore.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null) {
                selectTab(i);
                break;
            }
        }
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        binding.tvTitle.setText(tabs[index].getText());
        getSupportFragmentManager().beginTransaction().replace(binding.flContent.getId(), pages[index]).commitNow();
    }

    @Override
    protected void processClick(View view) {
        if (view == binding.tvMore) {
            showMorePopup();
            return;
        }
        for (int i = 0; i < tabs.length; i++) {
            if (view == tabs[i]) {
                selectTab(i);
            }
        }
    }

    /**
     * 标题栏"+"的菜单
     */
    private void showMorePopup() {
        MainPopupTitleMoreBinding more = MainPopupTitleMoreBinding.inflate(getLayoutInflater());
        more.btnStartChat.setVisibility(View.GONE);
        more.btnScan.setVisibility(View.GONE);
        more.btnAddFriends.setOnClickListener(v -> {
            morePopup.dismiss();
            openActivity(AddFriendActivity.class);
        });
        more.btnCreateGroup.setOnClickListener(v -> {
            morePopup.dismiss();
            GroupApplyMultiChooseActivity.start(this, 0, null, null);
        });
        more.btnCreateFg.setOnClickListener(v -> {
            morePopup.dismiss();
            showCreateFgDialog();
        });
        morePopup = new PopupWindow(more.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        morePopup.showAsDropDown(binding.tvMore, 0, 0, Gravity.END);
    }

    /**
     * 新建好友分组；通讯录页已打开时刷新其分组列表
     */
    private void showCreateFgDialog() {
        DialogFgInputNameBinding input = DialogFgInputNameBinding.inflate(getLayoutInflater());
        AlertDialog dialog = new AlertDialog.Builder(this).setView(input.getRoot()).create();
        input.tvCancle.setOnClickListener(v -> dialog.dismiss());
        input.tvComfirm.setOnClickListener(v -> {
            String name = input.etFgInput.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                showToastMsgShort("请输入分组名称");
                return;
            }
            getViewModel(AddressBookVM.class).FG_ADD_FENZU(name, new BaseObserver<String>() {
                @Override
                public void onSuccess(String s) {
                    runOnUiThread(() -> {
                        dialog.dismiss();
                        showToastMsgShort(s);
                        if (pages[1].isAdded()) {
                            new ViewModelProvider(pages[1]).get(AddressBookVM.class).FG_GET_LIST();
                        }
                    });
                }

                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    runOnUiThread(() -> showToastMsgShort(msg));
                }
            });
        });
        dialog.show();
    }
}
