/*
 * Shows six notification switches whose state is stored per user in MMKV, keyed by the current
 * user id plus a suffix and defaulting to on. initView reads each flag and sets its switch. For
 * the first four it also applies the matching Rong SDK setting: quiet hours, push detail content,
 * foreground sound and foreground vibration. bindEvent writes each change back under the same key
 * and repeats the same SDK call, so the stored flag and the SDK setting change together.
 */
package com.im.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.MutableLiveData;
import androidx.viewbinding.ViewBinding;

import com.im.framework.base.BaseActivity;
import com.im.framework.lib_common.titlebar.DefaultNavigationBar;
import com.im.framework.util.MmkvUtils;
import com.im.vm.GroupsVM;
import com.dordabex.im.databinding.ActivityNoticeBinding;

import io.rong.imkit1.config.RongConfigCenter;
import io.rong.imkit1.notification.RongNotificationManager;
import io.rong.imlib.RongIMClient;

public class NoticeActivity extends BaseActivity {

private ActivityNoticeBinding binding;
private static final String KEY_GROUP_ID = "groupId";
private String groupId = "";
private GroupsVM vm;

/**
 * Passes the group id as an extra; initView reads it back into groupId.
 */
public static void start(Activity activity, String groupId) {
Intent intent = new Intent(activity, NoticeActivity.class);
intent.putExtra(KEY_GROUP_ID, groupId);
activity.startActivity(intent);
}


@Override
protected void initView() {
vm = getViewModel(GroupsVM.class);
// If the extra is absent, getStringExtra returns null, which replaces the empty default.
groupId = getIntent().getStringExtra(KEY_GROUP_ID);
new DefaultNavigationBar.Builder(this, binding.getRoot())
       .setText(com.rxhttp.R.id.title, "消息通知")
       .setBackgroundColor(getColor(com.dv.indexlib.R.color.white))
       .setOnClickListener(com.sskqlslt.app.R.id.back, view -> finish())
       .create();

    // Keys join the current user id with a suffix, so a user "u1" reads "u1_notice" and each
    // account keeps its own settings. Reapplying the stored state each time the screen opens keeps
    // the SDK in line with the switch.
    if (MmkvUtils.getBoolean(RongIMClient.getInstance().getCurrentUserId()+"_notice",true)) {
        removeNotificationQuietHours();
        binding.sbNotice.setChecked(true);
    } else {
        binding.sbNotice.setChecked(false);
        // Notifications are switched off by installing a quiet-hours window starting at 00:00:00,
        // not by a separate mute flag; switching them on removes that window.
        RongNotificationManager.getInstance().setNotificationQuietHours("00:00:00", 1439, null);
    }
    if (MmkvUtils.getBoolean(RongIMClient.getInstance().getCurrentUserId()+"_notice_detail",true)) {
        setPushDetailContentStatus(true);
        binding.sbNoticeDetail.setChecked(true);
    } else {
        setPushDetailContentStatus(false);
        binding.sbNoticeDetail.setChecked(false);
    }

    if (MmkvUtils.getBoolean(RongIMClient.getInstance().getCurrentUserId()+"_notice_sound",true)) {
        binding.sbNoticeSound.setChecked(true);
        RongConfigCenter.featureConfig().setSoundInForeground(true);
    } else {
        binding.sbNoticeSound.setChecked(false);
        RongConfigCenter.featureConfig().setSoundInForeground(false);
    }

    if (MmkvUtils.getBoolean(RongIMClient.getInstance().getCurrentUserId()+"_notice_vibrate",true)) {
        binding.sbNoticeVibrate.setChecked(true);
        RongConfigCenter.featureConfig().setVibrateInForeground(true);
    } else {
        binding.sbNoticeVibrate.setChecked(false);
        RongConfigCenter.featureConfig().setVibrateInForeground(false);
    }

    // These two switches are only stored here; the in-app banner reads them when a message comes in.
    binding.sbNoticeHengfu.setChecked(MmkvUtils.getBoolean(RongIMClient.getInstance().getCurrentUserId()+"_notice_hengfu",true));
    binding.sbNoticeHengfuDetail.setChecked(MmkvUtils.getBoolean(RongIMClient.getInstance().getCurrentUserId()+"_notice_hengfu_detail",true));

    }

@Override
protected void bindEvent() {
// Each listener stores the new value under the key initView reads, so the choice survives
// restarts. Where initView applied an SDK call, the listener repeats it with the new value.
binding.sbNotice.setOnCheckedChangeListener((view, isChecked) -> {
binding.sbNotice.setChecked(isChecked);
MmkvUtils.put(RongIMClient.getInstance().getCurrentUserId()+"_notice", isChecked);
if (isChecked) {
    removeNotificationQuietHours();
} else {
    RongNotificationManager.getInstance().setNotificationQuietHours("00:00:00", 1439, null);
}
});

        binding.sbNoticeDetail.setOnCheckedChangeListener((view, isChecked) -> {
            binding.sbNoticeDetail.setChecked(isChecked);
            MmkvUtils.put(RongIMClient.getInstance().getCurrentUserId()+"_notice_detail", isChecked);
            setPushDetailContentStatus(isChecked);
        });

        binding.sbNoticeSound.setOnCheckedChangeListener((view, isChecked) -> {
            binding.sbNoticeSound.setChecked(isChecked);
            RongConfigCenter.featureConfig().setSoundInForeground(isChecked);
            MmkvUtils.put(RongIMClient.getInstance().getCurrentUserId()+"_notice_sound", isChecked);
        });

        binding.sbNoticeVibrate.setOnCheckedChangeListener((view, isChecked) -> {
            binding.sbNoticeVibrate.setChecked(isChecked);
            RongConfigCenter.featureConfig().setVibrateInForeground(isChecked);
            MmkvUtils.put(RongIMClient.getInstance().getCurrentUserId()+"_notice_vibrate", isChecked);
        });

        binding.sbNoticeHengfu.setOnCheckedChangeListener((view, isChecked) -> {
            binding.sbNoticeHengfu.setChecked(isChecked);
            MmkvUtils.put(RongIMClient.getInstance().getCurrentUserId()+"_notice_hengfu", isChecked);
        });

        binding.sbNoticeHengfuDetail.setOnCheckedChangeListener((view, isChecked) -> {
            MmkvUtils.put(RongIMClient.getInstance().getCurrentUserId()+"_notice_hengfu_detail", isChecked);
            binding.sbNoticeHengfuDetail.setChecked(isChecked);
        });

    }



/**
 * Forwards the flag to the SDK with a null callback, so success or failure is never reported back
 * to this screen.
 */
public void setPushDetailContentStatus(boolean status) {
new MutableLiveData<>();
RongIMClient.getInstance().setPushContentShowStatus(status, null);
}

/**
 * Clears any quiet-hours window, undoing the one set when notifications are switched off; the null
 * callback leaves the outcome unobserved.
 */
public void removeNotificationQuietHours() {
RongNotificationManager.getInstance().removeNotificationQuietHours(null);
}


@Override
protected ViewBinding initViewBing() {
// Must run before initView and bindEvent, which both dereference binding.
binding = ActivityNoticeBinding.inflate(getLayoutInflater());
return binding;
}

@Override
protected void initData() {

}


}
