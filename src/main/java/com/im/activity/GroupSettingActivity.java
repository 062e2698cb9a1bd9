/*
 * Shows and edits one group chat's settings. GroupsVM loads the group info and members when the
 * screen opens, every minute while it is resumed, and when certain event-bus messages arrive. The
 * info observer caches the result in the GroupManager singleton and in mGroupBean, and the click
 * handlers and the members observer read it back from there. Screens started through the result
 * launcher make the screen re-render from that cache when they return RESULT_OK. Quitting clears
 * the local conversation, posts message 1010 carrying the cached info, and closes the screen.
 * initView reads binding, so initViewBing must already have run.
 */
package com.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.im.adater.ItemGroupMemberAdapter;
import com.im.bean.GroupData;
import com.im.framework.base.BaseActivity;
import com.im.framework.bean.GroupBean;
import com.im.framework.db.DBManager;
import com.im.framework.db.dao.GroupDao;
import com.im.framework.dialog.ReportDialog;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.event.EventManager;
import com.im.framework.lib_common.dialog.CommonDialog;
import com.im.framework.lib_common.dialog.OnDialogClickListener;
import com.im.framework.lib_common.titlebar.NavigationBar;
import com.im.framework.util.ToastUtils;
import com.im.imfunction.NewRongYunClient;
import com.im.manager.GroupManager;
import com.im.vm.GroupsVM;
import com.im.vm.ReportVM;
import com.dordabex.im.databinding.ActivityGroupSettingBinding;
import com.suke.widget.SwitchButton;

import io.rong.imkit1.IMCenter;
import io.rong.imkit1.conversation.ConversationSettingViewModel;
import io.rong.imlib.ChannelClient;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;

import java.util.ArrayList;
import java.util.List;

import livedata.LiveDataDefaultObserver;
import livedata.LiveDataObserver;

import org.devio.hi.library.util.AppGlobals;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupSettingActivity extends BaseActivity {
    private static final String KEY_GROUP_ID = "groupId";
    /**
     * Delay between timer refreshes: 1000 × 60 = 60,000 ms, so one minute.
     */
    private static final long INTERVAL = 1000 * 60;
    private GroupsVM vm;
    private ActivityGroupSettingBinding binding;
    private NavigationBar titleBar;
    private String groupId;
    private ActivityResultLauncher<Intent> startActivityForResultLauncher;

    private ItemGroupMemberAdapter mItemGroupMemberAdapter;
    /**
     * Last GroupData delivered by the members observer; its total is passed on to the all-members
     * screen.
     */
    private GroupData membersResult;
    private ConversationSettingViewModel conversationSettingViewModel;
    /**
     * Assigned at the end of initView and used by clearMessages for both of its clear calls.
     */
    private ConversationIdentifier conversationIdentifier;
    private ReportVM mReportVM;

    /**
     * The group id travels as an extra under KEY_GROUP_ID, and initView reads it back from there.
     */
    public static void start(Activity activity, String groupId) {
        Intent intent = new Intent(activity, GroupSettingActivity.class);
        intent.putExtra(KEY_GROUP_ID, groupId);
        activity.startActivity(intent);
    }

    @Override
    public void setStatusBarBackground(int statusBarBackgroundColor) {
        // Ignores the requested colour and always passes white to the base implementation.
        super.setStatusBarBackground(com.dv.indexlib.R.color.white);
    }

    @Override
    protected void initVM() {
        mReportVM = getViewModel(ReportVM.class);
    }

    @Override
    protected void initView() {
        vm = getViewModel(GroupsVM.class);
        // groupId has to be read before the next line, because initConversationIdentifier builds
        // the identifier from it.
        groupId = getIntent().getStringExtra(KEY_GROUP_ID);

        conversationSettingViewModel = getViewModel(ConversationSettingViewModel.class, new ConversationSettingViewModel.Factory(this.getApplication(), initConversationIdentifier()));


        // tvTitle starts with a fixed caption, and updateGroupInfoUI later overwrites it with the
        // group name plus member count; tvTitle2 keeps showing the id.
        titleBar = new NavigationBar.Builder(
                this,
                com.sskqlslt.app.R.layout.titlebar_for_group_setting,
                binding.getRoot()
        )
                .setText(com.sskqlslt.app.R.id.tvTitle, "聊天资讯")
                .setText(com.sskqlslt.app.R.id.tvTitle2, "ID:" + groupId)
                .setBackgroundColor(getColor(com.dv.indexlib.R.color.white))
                .setOnClickListener(com.sskqlslt.app.R.id.back, new View.OnClickListener() {//返回上一页
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .create();

        // This one launcher is shared by the name and notice screens. On RESULT_OK it re-renders
        // from GroupManager's cached info rather than fetching again; any other result code
        // changes nothing.
        startActivityForResultLauncher = this.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        updateGroupInfoUI(GroupManager.getInstance().getGroupInfo());
                    }

                });

        // 初始化群成员列表RecyclerView
        binding.rvMembers.setLayoutManager(new GridLayoutManager(this, 5));
        binding.rvMembers.setHasFixedSize(true);

        binding.rvMembers.setNestedScrollingEnabled(false);
        // The adapter gets the group id, and the grid lays its tiles out in 5 columns.
        mItemGroupMemberAdapter = new ItemGroupMemberAdapter(groupId);
        binding.rvMembers.setAdapter(mItemGroupMemberAdapter);

        //查看更多群成员
        binding.btnMoreMembers.setOnClickListener(v -> {
            // Passes the total from the latest member load.
            GroupAllMembersActivity.start(GroupSettingActivity.this, membersResult.getTotal());
        });

        // 清空聊天记录
        binding.btnCleanHistory.setOnClickListener(v -> {
            // Record time 0 with clearRemote false for the IMCenter clear; clearMessages also
            // issues a separate remote clean.
            clearMessages(0L, false);
        });

        // 退出删除群聊
        binding.btnLeave.setOnClickListener(v -> {
            GroupBean groupInfo = GroupManager.getInstance().getGroupInfo();
            // With no cached info the tap does nothing. Otherwise the loading dialog stays up
            // until the quitResult or errorMessage observer hides it.
            if (groupInfo == null) return;
            showDialogLoading();
            vm.quitGroup(groupInfo.getGroupId(), 0);

        });

        // 更改群聊名称
        binding.flName.setOnClickListener(v -> {
            GroupBean groupInfo = GroupManager.getInstance().getGroupInfo();
            if (groupInfo == null) return;

            //群名称是否禁止群主，群管理员外的更改
            if (groupInfo != null && groupInfo.isEditName()) {
                //不是群主，群管理员
                if (!groupInfo.isAdmin()) {
                    //群名称禁止非admin更改
                    return;
                }
            }
            // Reached when renaming is not restricted, or when it is restricted and the user is an
            // admin; a restricted non-admin tap just returns.
            GroupChangeNameActivity.start(this, startActivityForResultLauncher);
        });

        // 更改群公告
        binding.clIntro.setOnClickListener(v -> {
            //判断是不是群主或群管理员
            GroupBean groupInfo = GroupManager.getInstance().getGroupInfo();
            if (groupInfo == null) return;
            // Admins open the notice screen directly. A non-admin opens it too when a notice
            // exists; with no notice, they see a one-button dialog first, and confirming it still
            // opens the screen.
            if (groupInfo.isAdmin()) {
                GroupNoChangeActivity.start(this, startActivityForResultLauncher, groupId);
            } else {
                //不是群主，群管理员
                //如果存在群公告，仍然进入群公告
                if (!TextUtils.isEmpty(groupInfo.getIntroduce())) {
                    GroupNoChangeActivity.start(this, startActivityForResultLauncher, groupId);
                    return;
                }
                new CommonDialog.Builder(this)
                        .setContentView(com.sskqlslt.app.R.layout.dialog_confirm_one_buttton)
                        .setWidthAndHeight((int) getResources().getDimension(com.sskqlslt.app.R.dimen.dp_271), ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setText(com.sskqlslt.app.R.id.tvTitle, "仅群主/管理员可修改群公告")
                        .setOnClickListener(com.sskqlslt.app.R.id.btnConfirm, new OnDialogClickListener() {
                            @Override
                            public void onClick(CommonDialog dialog) {
                                dialog.dismiss();
                                GroupNoChangeActivity.start(GroupSettingActivity.this, startActivityForResultLauncher, groupId);
                            }
                        })
                        .show();
            }
        });

        // 群介绍
        binding.tvIntro.setOnClickListener(v -> GroupIntroActivity.start(this));

        // 举报群聊
        binding.flReport.setOnClickListener(v -> {
            // The dialog hands back the typed text, and only then is the report submitted.
            ReportDialog dialog = new ReportDialog(GroupSettingActivity.this);
            dialog.setOnReportListener(new ReportDialog.OnReportListener() {
                @Override
                public void onReport(String content) {
                    showDialogLoading();
                    // The outcome reaches the commitReportLW observer, which hides the loading
                    // dialog in both the success and the failure case.
                    mReportVM.commitReport(groupId, "2", content);
                }
            });
            dialog.show();
        });

        // 群管理
        binding.flAdmin.setOnClickListener(v -> {
            // flAdmin is made visible by the groupInfoResult observer right after that observer
            // assigns mGroupBean.
            GroupAdminActivity.start(GroupSettingActivity.this, groupId, mGroupBean.isOwner());
        });

        // First load. The loading dialog is hidden by the groupInfoResult observer or by the
        // errorMessage observer.
        showDialogLoading();
        vm.getInfoAndMembers(groupId);

        // Built a second time, separately from the one handed to the conversation-settings view
        // model, and kept for clearMessages.
        conversationIdentifier = initConversationIdentifier();
    }

    public ConversationIdentifier initConversationIdentifier() {
        String channelId = "";
        // Identifies the group conversation by type GROUP and target groupId.
        return ConversationIdentifier.obtain(Conversation.ConversationType.GROUP, groupId, channelId);
    }

    /**
     * Runs two independent clears. The IMCenter call uses the given time and remote flag and
     * reports its outcome by toast. The RongIMClient call then asks for remote history up to the
     * current time to be removed, with a null callback, so the toasts reflect only the first call.
     */
    public void clearMessages(long recordTime, boolean clearRemote) {
        IMCenter.getInstance().cleanHistoryMessages(conversationIdentifier, recordTime, clearRemote, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.showToast("清除聊天记录成功");
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                ToastUtils.showToast("清除聊天记录失败，请重试");
            }
        });
        RongIMClient.getInstance().cleanRemoteHistoryMessages(conversationIdentifier.getType(), conversationIdentifier.getTargetId(), System.currentTimeMillis(), null);

    }


    @Override
    protected void bindEvent() {
        // Both views use the activity as their listener; processClick below tells them apart by
        // view id.
        binding.flShareGroup.setOnClickListener(this);
        binding.lookRecordDetial.setOnClickListener(this);

        // 头部搜索按钮
        titleBar.findViewById(com.sskqlslt.app.R.id.img_search).setOnClickListener(v -> {
            // Opens group search with mode 1 for this group.
            SearchGroupActivity.start(this, 1, groupId, null);
        });
        // 消息免打扰
        // 查询当前会话是否消息免打扰

        ChannelClient.getInstance().getConversationNotificationLevel(Conversation.ConversationType.GROUP, groupId, new IRongCoreCallback.ResultCallback<IRongCoreEnum.PushNotificationLevel>() {

            // Only PUSH_NOTIFICATION_LEVEL_BLOCKED turns the switch on; every other level turns it
            // off.
            @Override
            public void onSuccess(IRongCoreEnum.PushNotificationLevel pushNotificationLevel) {
                // 判断消息免打扰状态
                if (pushNotificationLevel == IRongCoreEnum.PushNotificationLevel.PUSH_NOTIFICATION_LEVEL_BLOCKED) {
                    // 屏蔽状态:免打扰
                    binding.profileSivMessageNotice.setChecked(true);
                } else {
                    // 其他状态：不免打扰
                    binding.profileSivMessageNotice.setChecked(false);
                }
            }

            // On error the switch keeps whatever state the layout gave it.
            @Override
            public void onError(IRongCoreEnum.CoreErrorCode e) {
            }
        });

        // 设置开关组件的监听事件，参数 isChecked 表示开关状态
        binding.profileSivMessageNotice.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Checked maps to BLOCKED and unchecked to ALL_MESSAGE; both outcomes of the call
                // are ignored.
                ChannelClient.getInstance().setConversationNotificationLevel(Conversation.ConversationType.GROUP, groupId, isChecked ? IRongCoreEnum.PushNotificationLevel.PUSH_NOTIFICATION_LEVEL_BLOCKED : IRongCoreEnum.PushNotificationLevel.PUSH_NOTIFICATION_LEVEL_ALL_MESSAGE, new IRongCoreCallback.OperationCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(IRongCoreEnum.CoreErrorCode e) {
                    }
                });
            }
        });


        // Handles every info load: the first one, the timer, and the event-driven reloads.
        vm.groupInfoResult.observe(this, new LiveDataDefaultObserver<GroupBean>(this) {
            @Override
            public void onSuccess(GroupBean data) {

                hideDialogLoading();
                if (data == null) return;
                //没有加入群组
                if (data.getRole() == null) {
                    finish();
                    return;
                }
                mGroupBean = data;
                // From here on, the click handlers, the members observer and the result launcher
                // read this shared copy.
                GroupManager.getInstance().setGroupInfo(data);

                //仅群主，群管理员显示群管理入口
                binding.flAdmin.setVisibility(data.isAdmin() ? View.VISIBLE : View.GONE);
                updateGroupInfoUI(data);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                // Any failed info load closes the screen.
                finish();
            }
        });
        // Members that arrive before any info is cached are dropped, so the grid depends on the
        // info load landing first.
        vm.groupMembersResult.observe(this, new LiveDataObserver<GroupData>() {

            @Override
            public void onSuccess(GroupData data) {
                GroupBean groupInfo = GroupManager.getInstance().getGroupInfo();
                if (groupInfo == null) return;

                membersResult = data;
                // 群成员显示上限（管理员18个，其他19个），末尾追加操作按钮
                int maxSize = groupInfo.isAdmin() ? 18 : 19;
                List<GroupData.Member> list = data.getRecords();
                // 记录完整的群成员列表
                mItemGroupMemberAdapter.setOriginalList(list);
                binding.btnMoreMembers.setVisibility(list.size() > maxSize ? View.VISIBLE : View.GONE);
                if (list.size() > maxSize) {
                    // The shown list is copied below, so the tiles added to it do not change
                    // data.getRecords().
                    list = list.subList(0, maxSize);
                }
                list = new ArrayList<>(list);

                list.add(new GroupData.Member(2));
                if (groupInfo.isAdmin()) {
                    list.add(new GroupData.Member(1));
                }

                // Receives the trimmed copy with the extra tiles built from Member(2) and, for
                // admins, Member(1).
                mItemGroupMemberAdapter.submitList(list);
            }
        });

        // A shared error path for any GroupsVM call: hides the loading dialog and shows the server
        // message.
        vm.errorMessage.observe(this, errorBean -> {
            hideDialogLoading();
            ToastUtils.showToast(errorBean.getErrorMsg());
        });
        // The order matters: the local conversation is cleared first, then the event is posted
        // with the still-cached info, then the screen closes.
        vm.quitResult.observe(this, result -> {

            hideDialogLoading();
            //删除聊天记录(根据groupId)
            NewRongYunClient.getInstance().clearConversationAndMessage(groupId, Conversation.ConversationType.GROUP);
            showToastMsgLong("退出成功");
            Message message = new Message();
            message.what = 1010;
            // Subscribers compare this GroupBean's id; onMessageEvent below closes any open
            // settings screen for the same group.
            message.obj = GroupManager.getInstance().getGroupInfo();
            EventManager.post(message);
            finish();//退出 当前页面

        });
        mReportVM.commitReportLW.observe(this, new LiveDataObserver<String>() {
            @Override
            public void onSuccess(String data) {
                hideDialogLoading();
                ToastUtils.showToast("举报成功");
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                hideDialogLoading();
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = "举报失败";
                }
                ToastUtils.showToast(errMsg);
            }
        });
    }


    @Override
    protected void initData() {
        // The handler runs on the main looper, so the refresh runnable runs on the UI thread.
        // startTimer and stopTimer need it to exist before the first onResume.
        mTimehandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing only runs while the screen is in the foreground.
        startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
    }

    private Handler mTimehandler;
    /**
     * Keeps a repeated onResume from posting the runnable twice; stopTimer resets it.
     */
    boolean mIsStartTimer = false;

    private void startTimer() {
        if (mIsStartTimer) return;
        mIsStartTimer = true;
        // The first timed refresh comes one minute after resume, not immediately.
        mTimehandler.postDelayed(mTimerRunnable, INTERVAL);
    }

    private void stopTimer() {
        mTimehandler.removeCallbacks(mTimerRunnable);
        mIsStartTimer = false;
    }

    /**
     * Reposts itself after each refresh, so it repeats every INTERVAL until stopTimer removes it.
     */
    private final Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // 定时刷新群信息和群成员
            vm.getInfoAndMembers(groupId);
            // 每分钟更新一次
            mTimehandler.postDelayed(this, INTERVAL);
        }
    };

    /**
     * Renders name, notice and share visibility from the given info. The member count comes from
     * the info's total, and the new name is also pushed to the DB and the IM cache.
     */
    private void updateGroupInfoUI(GroupBean data) {
        if (data == null) return;
        String introduce = data.getIntroduce();
        if (data.isAdmin()) {
            binding.flShareGroup.setVisibility(View.VISIBLE);
        } else {
            binding.flShareGroup.setVisibility(View.GONE);
        }
        // 将 %NOTICEIMG% 替换为 [图片]
        if (!TextUtils.isEmpty(introduce)) {
            if (introduce.contains("%NOTICEIMG%")) {
                introduce = introduce.replace("%NOTICEIMG%", "[图片]");
            }
            binding.tvIntroContent.setText(introduce);
        } else {
            // An empty or null notice shows the "not set" text.
            binding.tvIntroContent.setText("未设置");
        }
        binding.tvName.setText(data.getGroupName());
        // The member count must be copied from the total before getGroupNameWithMemberCount builds
        // the title.
        data.setGroupMemberCount(data.getTotal());
        ((TextView) titleBar.findViewById(com.sskqlslt.app.R.id.tvTitle)).setText(data.getGroupNameWithMemberCount());

        refreshCahceAndDB(data);
    }

    @Override
    protected void onDestroy() {
        // Clears the singleton so this group's info doesn't outlive the screen; the handlers above
        // treat null as "not loaded".
        GroupManager.getInstance().setGroupInfo(null);
        super.onDestroy();
    }

    @Override
    protected ViewBinding initViewBing() {
        binding = ActivityGroupSettingBinding.inflate(getLayoutInflater());
        return binding;
    }

    /**
     * Reads the stored row first, writes the new name to the DB, then updates the IM client's
     * cached group info with the new name and the image stored in that row.
     */
    private void refreshCahceAndDB(GroupBean data) {
        //refreshCache
        GroupDao groupDao = DBManager.getInstance(AppGlobals.INSTANCE.get()).getGroupDao();
        if (groupDao != null) {
            GroupBean groupInfoSync = groupDao.getGroupInfoSync(groupId);
            groupDao.updateGroupName(groupId, data.getGroupName());
            NewRongYunClient.getInstance().updateGroupInfoCache(groupId, data.getGroupName(), Uri.parse(groupInfoSync.getImg()));
        }
    }

    /**
     * Assigned only by the groupInfoResult observer, so it stays null until the first successful
     * info load.
     */
    GroupBean mGroupBean;

    @Override
    protected void processClick(View view) {
        // Both buttons share a 1000 ms debounce against lastClickTime, which is updated only at
        // the end. Example: clicks at t and t+600 ms drop the second one, and a click at t+1100 ms
        // goes through. Early returns, including the "still loading" toast, leave lastClickTime
        // unchanged.
        long currentTimeMillis = System.currentTimeMillis();
        Intent i;
        int id = view.getId();

        if (id == com.sskqlslt.app.R.id.fl_share_group) {
            if ((currentTimeMillis - lastClickTime) < 1000) {
                return;
            }

            if (mGroupBean == null) {
                Toast.makeText(this, "群信息加载中，请稍后再试", Toast.LENGTH_SHORT).show();
                return;
            }
            i = new Intent(this, ShareBusinessCardActivity.class);
            i.putExtra("PARAMS_DATA_1", mGroupBean.getGroupId());
            i.putExtra("PARAMS_DATA_2", mGroupBean.getGroupName());
            i.putExtra("PARAMS_DATA_3", mGroupBean.getImg());
            i.putExtra("PARAMS_DATA_4", 1);
            i.putExtra("PARAMS_DATA_5", 1);
            startActivity(i);
        } else if (id == com.sskqlslt.app.R.id.lookRecordDetial) {
            if ((currentTimeMillis - lastClickTime) < 1000) {
                return;
            }
            if (mGroupBean == null) {
                Toast.makeText(this, "群信息加载中，请稍后再试", Toast.LENGTH_SHORT).show();
                return;
            }
            i = new Intent(this, GroupChatRecordSearchActivity.class);
            i.putExtra("PARAMS_DATA_1", mGroupBean.getGroupId());
            startActivity(i);
        }

        lastClickTime = currentTimeMillis;
    }

    /**
     * 接收EventBus的消息
     * 刷新群聊信息，或在退出当前群聊后关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Message event) {
        // Messages 1011 and 1013–1015 reload the info and members. 1010 closes this screen only
        // when its GroupBean has this group's id; any other code is ignored.
        switch (event.what) {
            case 1011:
            case 1013:
            case 1014:
            case 1015:
                //更新自己的群组信息
                vm.getInfoAndMembers(groupId);
                break;
            case 1010:
                if (event.obj instanceof GroupBean) {
                    GroupBean groupBean = (GroupBean) event.obj;
                    //如果该群组是当前的群组，退出当前群组
                    if (TextUtils.equals(groupBean.getGroupId(), groupId)) {
                        finish();
                    }
                }
                break;
        }
    }


    @Override
    public void onCommonMessageEvent(CommonMessageEvent event) {
        // Only CAN_SPEAK_UPDATE events whose IM message targets this group cause a reload;
        // everything else is ignored.
        if (event.getmType() == CommonMessageEventType.EVENT_TYPE_CAN_SPEAK_UPDATE) {
            io.rong.imlib.model.Message message = (io.rong.imlib.model.Message) event.getmData();
            if (message.getTargetId().equals(groupId)) {
                vm.getInfoAndMembers(groupId);
            }
        }
    }


}
