/*
 * Shows whether teen mode is on and lets the user switch it after accepting the privacy agreement.
 * The button opens TeenModeSetPasswordActivity, which sends the entered password back over the
 * event bus. onCommonMessageEvent then asks TeenModelVM for the opposite status. On success the
 * app relaunches from its launch intent and the process ends; on failure the server message is
 * shown.
 */
package com.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.viewbinding.ViewBinding;

import com.im.framework.base.BaseActivity;
import com.im.framework.bean.UserBean;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.lib_common.titlebar.DefaultNavigationBar;
import com.im.framework.manager.LoginManager;
import com.im.framework.util.ToastUtils;
import com.im.framework.webView.activity.BrowserActivity;
import com.im.vm.TeenModelVM;
import com.dordabex.im.databinding.ActivityTeenModeBinding;

import livedata.LiveDataDefaultObserver;
import livedata.LiveDataObserver;

public class TeenModeActivity extends BaseActivity {

    private ActivityTeenModeBinding binding;
    private TeenModelVM mTeenModelVM;
    /**
     * Set by the user-info observer. onCommonMessageEvent reads it to choose the new status, so
     * that event has to arrive after user info has loaded.
     */
    private UserBean userBean;
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TeenModeActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void initVM() {
        mTeenModelVM = getViewModel(TeenModelVM.class);
    }

    @Override
    protected void initView() {
        new DefaultNavigationBar.Builder(this, binding.getRoot())
                .setText(com.rxhttp.R.id.title, "青少年模式")
                .setBackgroundColor(getColor(com.dv.indexlib.R.color.white))
                .setOnClickListener(com.sskqlslt.app.R.id.back, (v) ->
                        finish())
                .create();
        LoginManager.getUserInfo().observe(this, new LiveDataDefaultObserver<UserBean>(this) {
            @Override
            public void onSuccess(UserBean data) {
                userBean = data;
                // A status of 1 means on; any other value shows the off labels.
                if (userBean.getTeenagerStatus() == 1) {
                    binding.tvStatus.setText("青少年模式开启中");
                    binding.openTeenMode.setText("关闭青少年模式");
                } else {
                    binding.tvStatus.setText("青少年模式");
                    binding.openTeenMode.setText("开启青少年模式");
                }
            }
        });

    }

    @Override
    protected void bindEvent() {
        binding.tvPaper.setOnClickListener((v)->{
            BrowserActivity.start(this, getString(com.im.def.R.string.teenAgreement),"青少年隐私保护协议");
        });
        binding.openTeenMode.setOnClickListener((v)->{
            // The agreement checkbox must be ticked before the password screen opens.
            if (!binding.rbRead.isChecked()){
                ToastUtils.showToast("请勾选青少年隐私保护协议");
                return;
            }

            TeenModeSetPasswordActivity.start(this);

        });

        mTeenModelVM.teenModelSettingResult.observe(this, new LiveDataObserver<String>() {
            @Override
            public void onSuccess(String data) {
                hideDialogLoading();
                PackageManager packageManager = getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(getPackageName());
                if (intent != null) { // 如果应用不存在，intent会为null
                    // NEW_TASK with CLEAR_TASK starts the launcher activity in a fresh task, and
                    // exit(0) then ends the current process so the app restarts with the new mode.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); // 添加标志以清除应用以前的所有活动
                    startActivity(intent);
                    Runtime.getRuntime().exit(0); // 退出当前应用程序
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                hideDialogLoading();
                ToastUtils.showCenter(TeenModeActivity.this,errMsg);
            }
        });
    }

    @Override
    protected ViewBinding initViewBing() {
        binding = ActivityTeenModeBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCommonMessageEvent(CommonMessageEvent event) {
        if (event.getmType() == CommonMessageEventType.EVENT_TYPE_TEEN_MODEL_SETTING_REQUEST){
            String password = (String) event.getmData();
            // Switches the status: 1 (on) becomes 2, and any other value becomes 1, so a status of
            // 0 requests 1.
            int teenagerStatus = 1;
            if (userBean.getTeenagerStatus() == 1) {
                teenagerStatus = 2;
            } else {
                teenagerStatus = 1;
            }
            // Both the success and the failure observers hide this loading dialog.
            showDialogLoading();
            mTeenModelVM.setTeenagerInfo(password,teenagerStatus);
        }

    }
}
