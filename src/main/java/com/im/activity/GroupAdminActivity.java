/*
 * Builds a group settings screen whose controls depend on the caller's role and on the group info
 * cached in GroupManager. initView reads the group id and role from the intent, shows or hides
 * rows, seeds the check boxes and switch from the cached group, and then attaches listeners. Each
 * check box listener detaches itself, disables its box and asks GroupsVM to change the setting.
 * The matching observer in bindEvent writes the result into the cached group, resets the box and
 * reattaches the listener. onCommonMessageEvent applies incoming group notices and head-image
 * events to the same box and image without sending requests.
 */
package com.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.viewbinding.ViewBinding;

import com.im.framework.base.BaseActivity;
import com.im.framework.bean.GroupBean;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.event.EventManager;
import com.im.framework.lib_common.titlebar.DefaultNavigationBar;
import com.im.framework.util.ToastUtils;
import com.im.imfunction.NewRongYunClient;
import com.im.manager.GroupManager;
import com.im.vm.GroupsVM;
import com.dordabex.im.databinding.ActivityGroupAdminBinding;
import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.suke.widget.SwitchButton;

import io.rong.imkit1.IMCenter;
import io.rong.imkit1.feature.forward.GroupMessage;
import io.rong.imkit1.utils.RongUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

import livedata.LiveDataDefaultObserver;

public class GroupAdminActivity extends BaseActivity {
    /**
     * Intent extra keys: start writes them and initView reads them, so both must use the same
     * strings.
     */
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_GROUP_ROLE = "role_ower";
    private ActivityGroupAdminBinding binding;
    /**
     * Starts empty and is replaced in initView by the intent extra. Every request and group notice
     * on this screen targets this id, and onCommonMessageEvent compares incoming target ids
     * against it.
     */
    private String groupId = "";
    /**
     * True when the caller was started as owner, and decides which rows initView shows.
     */
    private boolean isMaster;
    private GroupsVM vm;

    /**
     * Passes the role as given. initView reads an absent role extra as true, so a caller that must
     * restrict the view has to pass false explicitly.
     */
    public static void start(Activity activity, String groupId, Boolean isWonMaster) {
        Intent intent = new Intent(activity, GroupAdminActivity.class);
        intent.putExtra(KEY_GROUP_ID, groupId);
        intent.putExtra(KEY_GROUP_ROLE, isWonMaster);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        vm = getViewModel(GroupsVM.class);
        Intent intent = getIntent();
        groupId = intent.getStringExtra(KEY_GROUP_ID);
        // Defaults to true, so a launch without the role extra gets the full owner layout.
        isMaster = intent.getBooleanExtra(KEY_GROUP_ROLE, true);
        // Owners see every row. Others lose the admin, owner-change, invite, apply, add-friend
        // switch, disband and add-friend-limit rows, but keep the three permission boxes and the
        // head row.
        if (isMaster) {
            binding.flAdmins.setVisibility(View.VISIBLE);
            binding.flOwnerChange.setVisibility(View.VISIBLE);
            binding.flUpdateHead.setVisibility(View.VISIBLE);
            binding.cbInviteAuth.setVisibility(View.VISIBLE);
            binding.cbChangeNameAuth.setVisibility(View.VISIBLE);
            binding.cbCanSpeak.setVisibility(View.VISIBLE);
            binding.sbIsAdd.setVisibility(View.VISIBLE);
            binding.btnDisband.setVisibility(View.VISIBLE);
            binding.flInvite.setVisibility(View.VISIBLE);
            binding.flApply.setVisibility(View.VISIBLE);
            binding.flAddFriendLimit.setVisibility(View.VISIBLE);
        } else {
            binding.flAdmins.setVisibility(View.GONE);
            binding.flOwnerChange.setVisibility(View.GONE);
            binding.flInvite.setVisibility(View.GONE);
            binding.flApply.setVisibility(View.GONE);
            binding.sbIsAdd.setVisibility(View.GONE);
            binding.btnDisband.setVisibility(View.GONE);
            binding.flAddFriendLimit.setVisibility(View.GONE);

            binding.cbInviteAuth.setVisibility(View.VISIBLE);
            binding.cbChangeNameAuth.setVisibility(View.VISIBLE);
            binding.cbCanSpeak.setVisibility(View.VISIBLE);
            binding.flUpdateHead.setVisibility(View.VISIBLE);
        }


        new DefaultNavigationBar
                .Builder(this, binding.getRoot())
                .setText(com.rxhttp.R.id.title, "群管理")
                .setBackgroundColor(getColor(com.dv.indexlib.R.color.white))
                .setOnClickListener(com.sskqlslt.app.R.id.back, view -> {
                    finish();
                })
                .create();


        // Holds only the current user's id and is shared by both chooser launches below, which
        // differ only in their mode number.
        ArrayList<String> userIds = new ArrayList<>();
        userIds.add(RongIMClient.getInstance().getCurrentUserId());
        binding.flAdmins.setOnClickListener(view -> GroupApplyMultiChooseActivity.start(this, 2, groupId, userIds));
        binding.flOwnerChange.setOnClickListener(view -> GroupApplyMultiChooseActivity.start(this, 3, groupId, userIds));

        // Seeding happens before the listeners are attached below, so these setChecked calls send
        // no requests. If the cached group is null, the boxes keep their layout state.
        GroupBean groupInfo = GroupManager.getInstance().getGroupInfo();
        if (groupInfo != null) {
            binding.cbInviteAuth.setChecked(groupInfo.isInvite());
            binding.cbChangeNameAuth.setChecked(groupInfo.isEditName());
            binding.cbCanSpeak.setChecked(groupInfo.getHasSpeak());
            // The invite flag alone decides these two rows here, replacing the role-based
            // visibility set above for owners and others alike.
            binding.flInvite.setVisibility(groupInfo.isInvite() ? View.VISIBLE : View.GONE);
            binding.flApply.setVisibility(groupInfo.isInvite() ? View.VISIBLE : View.GONE);
            // The switch shows the inverse of the stored flag: isAddFrident true leaves it
            // unchecked and false checks it. addFridentAuthResult stores the inverse back the same
            // way.
            binding.sbIsAdd.setChecked(!groupInfo.isAddFrident());
            // The image string is a comma-separated list of URLs, drawn as one combined avatar
            // 32dp square with 1dp gaps. Any exception, such as a null string failing on split, is
            // swallowed and the view keeps its current image.
            try {
                String[] strings = groupInfo.getImg().split(",");
                CombineBitmap.init(IMCenter.getInstance().getContext())
                        .setLayoutManager(new WechatLayoutManager())
                        .setSize(RongUtils.dip2px(32))
                        .setGap(RongUtils.dip2px(1))
                        .setGapColor(Color.parseColor("#F0F2F5"))
                        .setPlaceholder(io.rong.callkit.R.drawable.img_chat_de_group)
                        .setUrls(strings)
                        .setImageView(binding.ivHead)
                        .build();
            } catch (Exception e) {
            }
        }
        binding.cbInviteAuth.setOnCheckedChangeListener(cbInviteAuthChangeListener);
        binding.cbChangeNameAuth.setOnCheckedChangeListener(cbChangeNameAuthChangeListener);
        binding.cbCanSpeak.setOnCheckedChangeListener(cbCanSpeakChangeListener);

        // Unlike the check boxes, this switch stays attached and enabled while the request runs.
        // The group notice is sent before the view model is asked, so it goes out whatever the
        // request's outcome.
        binding.sbIsAdd.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                showDialogLoading();
                GroupMessage groupMessage = GroupMessage.obtain(isChecked ? "群主开启了禁止群内加好友" : "群主关闭了禁止群内加好友", "muted");
                IMCenter.getInstance().sendMessage(Conversation.ConversationType.GROUP, groupId, groupMessage, "你收到一条消息", null, null);
                vm.setGroupAddFridentuth(isChecked);
            }
        });


        // Disbanding has no confirmation step here, and dismissResult hides the loading dialog.
        binding.btnDisband.setOnClickListener(view -> {
            showDialogLoading();
            vm.dismissGroup(groupId, 0);
        });

        binding.flInvite.setOnClickListener(view -> {
            GroupJoinRequestsActivity.start(GroupAdminActivity.this, groupId, 1);
        });
        // Both join-request rows open the same screen, with modes 1 and 0.
        binding.flApply.setOnClickListener(view -> GroupJoinRequestsActivity.start(GroupAdminActivity.this, groupId, 0));
        binding.flUpdateHead.setOnClickListener(view -> GroupHeadModifyActivity.start(GroupAdminActivity.this));

    }

    @Override
    protected void bindEvent() {
        // On success the local conversation and its messages are removed, a message with what 1010
        // carrying the cached group info is posted through EventManager, and the screen closes.
        vm.dismissResult.observe(this, groupBean -> {
            hideDialogLoading();
            //删除列表-移除会话-清空消息
            NewRongYunClient.getInstance().clearConversationAndMessage(groupId, Conversation.ConversationType.GROUP);
            showToastMsgLong("解散成功");
            Message message = new Message();
            message.what = 1010;
            message.obj = GroupManager.getInstance().getGroupInfo();
            EventManager.post(message);
            finish();
        });

        // Success writes the server value into the cached group and resyncs the box. setChecked
        // runs while the listener is still detached, so it starts no new request; only then is the
        // listener reattached.
        vm.inviteAuthResult.observe(this, new LiveDataDefaultObserver<Boolean>(this) {
            @Override
            public void onSuccess(Boolean data) {
                GroupBean groupInfo = GroupManager.getInstance().getGroupInfo();
                if (groupInfo != null) {
                    groupInfo.setInvite(data);
                }
                binding.cbInviteAuth.setChecked(data);
                binding.cbInviteAuth.setOnCheckedChangeListener(cbInviteAuthChangeListener);
                binding.cbInviteAuth.setEnabled(true);
                hideDialogLoading();
                binding.flInvite.setVisibility(data ? View.VISIBLE : View.GONE);
                binding.flApply.setVisibility(data ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(int code, String msg) {
                // Reverts the user's toggle. The box stayed in its new state while the request
                // ran, so one flip restores the previous value, and the detached listener means
                // the flip sends nothing.
                binding.cbInviteAuth.setChecked(!binding.cbInviteAuth.isChecked());
                binding.cbInviteAuth.setOnCheckedChangeListener(cbInviteAuthChangeListener);
                binding.cbInviteAuth.setEnabled(true);
                super.onFailed(code, msg);
            }
        });
        // Only success is handled here. The cached add-friend flag is stored as the inverse of the
        // switch, so data true saves false.
        vm.addFridentAuthResult.observe(this, new LiveDataDefaultObserver<Boolean>(this) {
            @Override
            public void onSuccess(Boolean data) {
                hideDialogLoading();
                GroupBean groupInfo = GroupManager.getInstance().getGroupInfo();
                if (groupInfo != null) {
                    groupInfo.setAddFriend(!data);
                }
            }
        });
        // Same resync pattern as the invite observer, without touching row visibility.
        vm.editNameAuthResult.observe(this, new LiveDataDefaultObserver<Boolean>(this) {
            @Override
            public void onSuccess(Boolean data) {
                GroupBean groupInfo = GroupManager.getInstance().getGroupInfo();
                if (groupInfo != null) {
                    groupInfo.setEditName(data);
                }
                binding.cbChangeNameAuth.setChecked(data);
                binding.cbChangeNameAuth.setOnCheckedChangeListener(cbChangeNameAuthChangeListener);
                binding.cbChangeNameAuth.setEnabled(true);
                hideDialogLoading();
            }

            @Override
            public void onFailed(int code, String msg) {
                binding.cbChangeNameAuth.setChecked(!binding.cbChangeNameAuth.isChecked());
                binding.cbChangeNameAuth.setOnCheckedChangeListener(cbChangeNameAuthChangeListener);
                binding.cbChangeNameAuth.setEnabled(true);
                super.onFailed(code, msg);
            }
        });
        // Mirrors the disband path but does not clear the conversation.
        vm.quitResult.observe(this, result -> {
            hideDialogLoading();
            showToastMsgLong("退出成功");
            Message message = new Message();
            message.what = 1010;
            message.obj = GroupManager.getInstance().getGroupInfo();
            EventManager.post(message);
            finish();
        });
        vm.canSpeakResult.observe(this, new LiveDataDefaultObserver<Boolean>(this) {
            @Override
            public void onSuccess(Boolean data) {
                GroupBean groupInfo = GroupManager.getInstance().getGroupInfo();
                if (groupInfo != null) {
                    groupInfo.setHasSpeak(data);
                }
                binding.cbCanSpeak.setChecked(data);
                binding.cbCanSpeak.setOnCheckedChangeListener(cbCanSpeakChangeListener);
                binding.cbCanSpeak.setEnabled(true);
                hideDialogLoading();
                ToastUtils.showCenter(GroupAdminActivity.this, data ? "已开启" : "已关闭");
                // The mute notice goes out only after the server accepts the change.
                // onCommonMessageEvent matches these exact texts and the type, so changing them
                // breaks that sync.
                GroupMessage groupMessage = GroupMessage.obtain(data ? "群主开启了群禁言模式" : "群主关闭了群禁言模式", "muted");
                IMCenter.getInstance().sendMessage(Conversation.ConversationType.GROUP, groupId, groupMessage, "你收到一条消息", null, null);


            }

            @Override
            public void onFailed(int code, String msg) {
                // The failure code sets the box instead of flipping it: code 1 leaves it checked
                // and stores true, while any other code unchecks it and stores false.
                boolean canSpeak = code == 1;
                GroupBean groupInfo = GroupManager.getInstance().getGroupInfo();
                if (groupInfo != null) {
                    groupInfo.setHasSpeak(canSpeak);
                }
                binding.cbCanSpeak.setChecked(canSpeak);
                binding.cbCanSpeak.setOnCheckedChangeListener(cbCanSpeakChangeListener);
                binding.cbCanSpeak.setEnabled(true);
                hideDialogLoading();

            }
        });

    }


    /**
     * Detaching first stops the box firing a second request before the result arrives. The box is
     * also disabled, and the inviteAuthResult observer undoes both.
     */
    private final CompoundButton.OnCheckedChangeListener cbInviteAuthChangeListener = (button, b) -> {
        binding.cbInviteAuth.setOnCheckedChangeListener(null);
        binding.cbInviteAuth.setEnabled(false);
        showDialogLoading();
        vm.setGroupInviteAuth(b);
    };

    private final CompoundButton.OnCheckedChangeListener cbChangeNameAuthChangeListener = (button, b) -> {
        binding.cbChangeNameAuth.setOnCheckedChangeListener(null);
        binding.cbChangeNameAuth.setEnabled(false);
        showDialogLoading();
        // This notice is sent before the view model call, so it goes out even if the request later
        // fails.
        GroupMessage groupMessage = GroupMessage.obtain(b ? "群主开启了仅群主/管理员可修改群组名称" : "群主关闭了仅群主/管理员可修改群组名称", "muted");
        IMCenter.getInstance().sendMessage(Conversation.ConversationType.GROUP, groupId, groupMessage, "你收到一条消息", null, null);
        vm.setGroupEditNameAuth(b);
    };


    private final CompoundButton.OnCheckedChangeListener cbCanSpeakChangeListener = (button, b) -> {
        binding.cbCanSpeak.setOnCheckedChangeListener(null);
        binding.cbCanSpeak.setEnabled(false);
        showDialogLoading();
        vm.setOtherCanSpeak(b);
    };


    @Override
    protected ViewBinding initViewBing() {
        // Assigns binding as a side effect of returning it. initView, bindEvent and the listeners
        // all read binding, so they need this to have run first.
        return binding = ActivityGroupAdminBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onCommonMessageEvent(CommonMessageEvent event) {
        if (event.getmType() == CommonMessageEventType.EVENT_TYPE_CAN_SPEAK_UPDATE) {
            // The event data is cast to an IM message with GroupMessage content, so any other
            // payload under this event type throws a ClassCastException.
            io.rong.imlib.model.Message message = (io.rong.imlib.model.Message) event.getmData();
            GroupMessage content = (GroupMessage) message.getContent();
            String targetId = message.getTargetId();
            String message1 = content.getMessage();
            String message_type = content.getType();
            GroupBean groupInfo = GroupManager.getInstance().getGroupInfo();
            // The on-notice for this group checks the box and the off-notice unchecks it. The
            // listener is detached meanwhile, so another admin's change is not sent again.
            binding.cbCanSpeak.setOnCheckedChangeListener(null);
            // The on-notice also needs non-empty text and the type muted, while the off-notice
            // checks only target and text. A notice matching neither leaves the box as it was.
            if (targetId.equals(groupId) && !TextUtils.isEmpty(message1) && message_type.equals("muted") && message1.equals("群主开启了群禁言模式")) {
                binding.cbCanSpeak.setChecked(true);

                if (groupInfo != null) {
                    groupInfo.setHasSpeak(true);
                }

            } else if (targetId.equals(groupId) && "群主关闭了群禁言模式".equals(message1)) {
                binding.cbCanSpeak.setChecked(false);
                if (groupInfo != null) {
                    groupInfo.setHasSpeak(false);
                }
            }
            // Reattached after either branch, including when nothing matched.
            binding.cbCanSpeak.setOnCheckedChangeListener(cbCanSpeakChangeListener);
        } else if (event.getmType() == CommonMessageEventType.EVENT_TYPE_MODIFY_GROUP_HEAD_IMG) {
            // Stores the new string in the cached group first, so it matches the new image, then
            // redraws the combined avatar the same way initView does.
            String  img = (String) event.getmData();
            GroupBean groupInfo = GroupManager.getInstance().getGroupInfo();
            if (groupInfo != null) {
                groupInfo.setImg(img);
            }
            try {
                String[] strings = img.split(",");
                CombineBitmap.init(IMCenter.getInstance().getContext())
                        .setLayoutManager(new WechatLayoutManager())
                        .setSize(RongUtils.dip2px(32))
                        .setGap(RongUtils.dip2px(1))
                        .setGapColor(Color.parseColor("#F0F2F5"))
                        .setPlaceholder(io.rong.callkit.R.drawable.img_chat_de_group)
                        .setUrls(strings)
                        .setImageView(binding.ivHead)
                        .build();
            } catch (Exception e) {
            }
        }
    }
}
