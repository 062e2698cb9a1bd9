/*
 * Collects the teen mode password on its own screen and sends it back over the event bus. The
 * label says set when the status is 0 and enter otherwise. When the input view reports completion,
 * the text is posted as EVENT_TYPE_TEEN_MODEL_SETTING_REQUEST for TeenModeActivity to act on, and
 * this screen closes.
 */
package com.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.viewbinding.ViewBinding;

import com.im.framework.base.BaseActivity;
import com.im.framework.bean.UserBean;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.lib_common.titlebar.DefaultNavigationBar;
import com.im.framework.manager.LoginManager;
import com.im.framework.weight.OnInputListener;
import com.dordabex.im.databinding.ActivityTeenModeSetPasswordBinding;

import livedata.LiveDataDefaultObserver;

import org.greenrobot.eventbus.EventBus;

public class TeenModeSetPasswordActivity extends BaseActivity {

    private ActivityTeenModeSetPasswordBinding binding;
    InputMethodManager imm;
    private UserBean userBean;
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TeenModeSetPasswordActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void initVM() {
        super.initVM();
    }

    @Override
    protected void initView() {
        new DefaultNavigationBar.Builder(this, binding.getRoot())
                .setText(com.rxhttp.R.id.title, "青少年模式")
                .setBackgroundColor(getColor(com.dv.indexlib.R.color.white))
                .setOnClickListener(com.sskqlslt.app.R.id.back, (v) ->
                        finish())
                .create();

    }

    @Override
    protected void bindEvent() {
        // Focus and keyboard are requested 500 ms later through the view's message queue, because
        // showSoftInput only works on a view that is attached to a window and has focus.
        binding.stvPw.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestFocus(binding.stvPw);
            }
        },500);
        LoginManager.getUserInfo().observe(this, new LiveDataDefaultObserver<UserBean>(this) {
            @Override
            public void onSuccess(UserBean data) {
                userBean = data;
                if (userBean.getTeenagerStatus() == 0) {//未开启
                    binding.tvContent.setText("设置密码");
                } else {
                    binding.tvContent.setText("输入密码");
                }
            }
        });

        binding.stvPw.setOnInputListener(new OnInputListener() {
            @Override
            public void onInputFinished(String text) {
                // Posts to the default bus; the receiver decides whether to turn the mode on or
                // off, and this screen only passes the text along.
                EventBus.getDefault().post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_TEEN_MODEL_SETTING_REQUEST,text));
                finish();
            }
        });
    }

    @Override
    protected ViewBinding initViewBing() {
        binding = ActivityTeenModeSetPasswordBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void initData() {

    }

    /**
     * Focuses the field, creates the InputMethodManager on first use and keeps it, then asks for
     * the keyboard with SHOW_IMPLICIT.
     */
    public void requestFocus(EditText editText) {
        editText.requestFocus();
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

}
