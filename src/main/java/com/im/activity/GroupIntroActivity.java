/*
 * Shows the introduction of the group currently held by GroupManager, along with its timestamp,
 * under a white title bar whose back button closes the screen.
 */
package com.im.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.viewbinding.ViewBinding;

import com.im.framework.base.BaseActivity;
import com.im.framework.bean.GroupBean;
import com.im.framework.lib_common.titlebar.DefaultNavigationBar;
import com.im.manager.GroupManager;
import com.dordabex.im.databinding.ActivityGroupIntroBinding;

public class GroupIntroActivity extends BaseActivity {
    private ActivityGroupIntroBinding binding;
    public static void start(Activity context){
        Intent intent=new Intent(context, GroupIntroActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void initView() {
        new DefaultNavigationBar
                .Builder(this, binding.getRoot())
                .setText(com.rxhttp.R.id.title,"群介绍")
                .setBackgroundColor(getColor(com.dv.indexlib.R.color.white))
                .setOnClickListener(com.sskqlslt.app.R.id.back, v -> {
                    finish();
                })
                .create();
        // With no cached group, only the title bar is set up and both text fields keep their
        // layout defaults.
        GroupBean groupInfo = GroupManager.getInstance().getGroupInfo();
        if(groupInfo==null){
            return;
        }
        binding.tvDate.setText(groupInfo.getIntroduceTime());
        // A null introduction shows as empty text. Each "%NOTICEIMG%" marker in the text is
        // replaced with a text label, since images are not rendered here.
        binding.tvContent.setText(groupInfo.getIntroduce() == null ? "" : groupInfo.getIntroduce().replace("%NOTICEIMG%", "[图片]"));
    }

    @Override
    protected ViewBinding initViewBing() {
        binding= ActivityGroupIntroBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {

    }
}
