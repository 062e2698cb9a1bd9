/*
 * Shows a profile and settings page for one chat user. The target's id and display data arrive as
 * intent extras, and full details are loaded through ImVM and its LiveData observers. The page's
 * many rows are controlled by a shared ChatInfoViewSwitchBean: a code path first resets every
 * flag, then enables the rows it needs, then calls hideOrShowView to push the flags onto the
 * views. User info is reloaded on resume, every 60 seconds while the activity is resumed, and on
 * certain EventBus events. Admins viewing someone in a group get mute and unmute actions, and
 * blacklist, report and delete-friend actions each report back through their own observer.
 */
package com.im.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.im.MainActivity;
import com.im.adater.MuteTimeListAdapter;
import com.im.bean.ChatInfoViewSwitchBean;
import com.im.bean.MuteSelectBean;
import com.im.framework.base.BaseActivity;
import com.im.framework.bean.UserBean;
import com.im.framework.dialog.AddBlackListDialog;
import com.im.framework.dialog.OperationTipsDialog;
import com.im.framework.dialog.ReportDialog;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.event.MessageEvent;
import com.im.framework.lib_common.dialog.CommonDialog;
import com.im.framework.lib_common.titlebar.DefaultNavigationBar;
import com.im.framework.manager.LoginManager;
import com.im.framework.util.AppUtils;
import com.im.framework.util.RongGenerate;
import com.im.framework.util.StringUtil;
import com.im.framework.util.TimeUtil;
import com.im.framework.util.ToastUtils;
import com.im.imfunction.NewRongYunClient;
import com.im.tydomain.provider.utils.LogUtils;
import com.im.vm.BlackListVM;
import com.im.vm.ImVM;
import com.im.vm.ReportVM;
import com.dordabex.im.databinding.ActivityChatInfoBinding;

import io.rong.imkit1.conversation.ConversationSettingViewModel;
import io.rong.imkit1.userinfo.RongUserInfoManager;
import io.rong.imkit1.utils.RouteUtils;
import io.rong.imlib.ChannelClient;
import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;
import io.rong.imlib.model.SubscribeInfoEvent;

import java.util.ArrayList;

import livedata.LiveDataDefaultObserver;
import livedata.LiveDataObserver;

import org.devio.hi.library.util.AppGlobals;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra keys shared by both startActivity overloads and initView; the writer and the reader
     * must use the same constant. INTENT_ISADMIN is read in initView but neither overload writes
     * it, so mIsAdmin starts false unless another caller sets it.
     */
    private static final String INTENT_USER_ID = "intent_user_id";
    private static final String INTENT_USER_PHOTO = "inte\u03c9nt_user_photo";
    private static final String INTENT_USER_NAME = "inte\u03c9nt_user_name";
    private static final String INTENT_USER_NICK = "inte\u03c9nt_user_NICK";
    private static final String INTENT_GROUPID = "intent_groupid";
    private static final String INTENT_ISADMIN = "intent_isadmin";
    public static final String TYPE = "type";
    private static final String FROM_WHERE = "from_where";
    /**
     * Values for the TYPE extra; initView defaults to PRIVATE when the extra is absent.
     */
    public static final int GROUP = 0x0;  //群聊
    public static final int PRIVATE = 1;  //私聊
    /**
     * The FROM_WHERE extra is compared against the literal 2, which equals SEARCH; in that case
     * the header is filled from the extras rather than from a server fetch.
     */
    public static final int SEARCH = 2;
    public static final int OTHER_PAGER = 3;
    private ActivityChatInfoBinding activityChatInfoBinding;
    /**
     * Holds the value from getFriendName_rl and is passed to AddRemarktActivity, not the remark
     * text shown on screen.
     */
    private String friendName = "";
    private int type;
    private String nick;
    private String objectId;
    /**
     * Holds only the launch id, added in initView; online-status events are matched against this
     * list even if objectId is later replaced by server data.
     */
    ArrayList<String> mUserIds = new ArrayList<>();
    private Handler mTimehandler;
    /**
     * Refresh period of the user-info polling loop, in milliseconds (60 000 = one minute).
     */
    private static final long INTERVAL = 60 * 1000;
    /**
     * Guards startTimer so repeated onResume calls don't post the runnable twice.
     */
    boolean mIsStartTimer = false;
    /**
     * Visibility flags for every optional row; applied to views only by hideOrShowView.
     */
    ChatInfoViewSwitchBean mChatInfoViewSwitchBean = new ChatInfoViewSwitchBean();
    private ConversationSettingViewModel conversationSettingViewModel;
    private ImVM mPresenter;
    private int from;
    private String mGroupId;
    private BlackListVM mBlackListVM;
    private ArrayList<MuteSelectBean> mMuteTimeList;
    /**
     * Index into mMuteTimeList of the chosen duration; it starts at 0 to match the first entry,
     * which initData creates already selected.
     */
    private int mMuteSelectPosition = 0;
    /**
     * A null value means the user is not muted, so tvMute opens the duration sheet; any non-null
     * value means muted, so it opens the unmute dialog. After a successful mute it is set to 0
     * purely as a non-null marker.
     */
    private Integer mIndividualMuteEndTime;
    AddBlackListDialog mAddBlackListDialog;
    BottomSheetDialog mMuteDialog;
    private OperationTipsDialog mMutedDialog;
    private ReportVM mReportVM;
    /**
     * Null until the first successful user-info load; the share-card click checks it before use.
     */
    private UserBean mUserBean;
    boolean mIsAdmin = false;

    /**
     * The userName argument is stored under the nick key and friendName under the name key, so
     * initView reads them back as nick and userName respectively.
     */
    public static void startActivity(Context context, String userId, String userPhoto, String userName, String friendName, int type, int intentWhere) {
        Intent intent = new Intent(context, ChatInfoActivity.class);
        intent.putExtra(INTENT_USER_ID, userId);
        intent.putExtra(INTENT_USER_PHOTO, userPhoto);
        intent.putExtra(INTENT_USER_NAME, friendName);
        intent.putExtra(INTENT_USER_NICK, userName);
        intent.putExtra(TYPE, type);
        intent.putExtra(FROM_WHERE, intentWhere);
        context.startActivity(intent);
    }

    /**
     * Same as the other overload, but also passes a group id, which enables the logged-in user's
     * admin lookup in initData and supplies the group for mute and unmute.
     */
    public static void startActivity(Context context, String userId, String userPhoto, String userName, String friendName, int type, int intentWhere, String groupId) {
        Intent intent = new Intent(context, ChatInfoActivity.class);
        intent.putExtra(INTENT_USER_ID, userId);
        intent.putExtra(INTENT_USER_PHOTO, userPhoto);
        intent.putExtra(INTENT_USER_NAME, friendName);
        intent.putExtra(INTENT_USER_NICK, userName);
        intent.putExtra(TYPE, type);
        intent.putExtra(FROM_WHERE, intentWhere);
        intent.putExtra(INTENT_GROUPID, groupId);
        context.startActivity(intent);
    }

    @Override
    protected void initVM() {
        mPresenter = getViewModel(ImVM.class);
        mBlackListVM = getViewModel(BlackListVM.class);
        mReportVM = getViewModel(ReportVM.class);
    }


    @Override
    public void initView() {
        new DefaultNavigationBar.Builder(this, activityChatInfoBinding.getRoot())
                .setOnClickListener(com.sskqlslt.app.R.id.back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .create();
        objectId = getIntent().getStringExtra(INTENT_USER_ID);
        mUserIds.add(objectId);
        String userPhote = getIntent().getStringExtra(INTENT_USER_PHOTO);
        String userName = getIntent().getStringExtra(INTENT_USER_NAME);
        nick = getIntent().getStringExtra(INTENT_USER_NICK);
        type = getIntent().getIntExtra(TYPE, PRIVATE);
        // A missing FROM_WHERE extra defaults to 2, so callers that omit it get the extras-based
        // header, with no initial or polled fetch.
        from = getIntent().getIntExtra(FROM_WHERE, 2);
        mIsAdmin = getIntent().getBooleanExtra(INTENT_ISADMIN, false);
        mGroupId = getIntent().getStringExtra(INTENT_GROUPID);
        conversationSettingViewModel = getViewModel(ConversationSettingViewModel.class, new ConversationSettingViewModel.Factory(getApplication(), initConversationIdentifier()));
        // Only the initial fetch in initData and the timer fetch are skipped for from == 2;
        // onResume still fetches whenever objectId is non-empty, and its observer then overwrites
        // this header.
        if (from == 2) {
            if (type == PRIVATE) {
                activityChatInfoBinding.ivAvatar.setPlaceholder(com.sskqlslt.app.R.drawable.ic_user_default);
                String[] images = {userPhote};
                activityChatInfoBinding.ivAvatar.setImages(images);
                activityChatInfoBinding.tvName.setText(nick);
                activityChatInfoBinding.tvToNic.setText(String.format("\u6635\u79f0\uff1a%s", nick));
                // For customer-service logins the visibility bean is not reset here, so rows keep
                // whatever state the bean already has.
                if (!LoginManager.isCusertomerServcie()) {
                    initViewSwitchBean();
                    mChatInfoViewSwitchBean.setAddToContactsShow(true);
                    hideOrShowView();
                }
            } else {
                // Non-private branch: reset all flags, then enable only the nickname line and the
                // add/join button.
                initViewSwitchBean();
                mChatInfoViewSwitchBean.setNicknameShow(true);
                mChatInfoViewSwitchBean.setAddToContactsShow(true);
                hideOrShowView();
                if (!TextUtils.isEmpty(userPhote)) {
                    // The photo extra may hold several comma-separated URLs; for example,
                    // "a.png,b.png" yields two images for the avatar view.
                    String[] images = userPhote.split(",");
                    activityChatInfoBinding.ivAvatar.setImages(images);
                }
                activityChatInfoBinding.btToAddAdressBook.setText("申请加入");
                activityChatInfoBinding.tvName.setText(userName);
                // This runs after hideOrShowView turned the nickname line on, so it wins until the
                // next hideOrShowView call.
                activityChatInfoBinding.tvToNic.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void bindEvent() {
        activityChatInfoBinding.tvCommonGroup.setOnClickListener(this);
        activityChatInfoBinding.tvShareBussinessCard.setOnClickListener(this);
        activityChatInfoBinding.tvMute.setOnClickListener(this);
        activityChatInfoBinding.rlToFg.setOnClickListener(this);
        // Loads the current push level asynchronously. A BLOCKED level checks the do-not-disturb
        // switch; any other level unchecks it; errors leave the switch unchanged.
        ChannelClient.getInstance().getConversationNotificationLevel(Conversation.ConversationType.PRIVATE, objectId, new IRongCoreCallback.ResultCallback<IRongCoreEnum.PushNotificationLevel>() {
            @Override
            public void onSuccess(IRongCoreEnum.PushNotificationLevel pushNotificationLevel) {
                if (pushNotificationLevel == IRongCoreEnum.PushNotificationLevel.PUSH_NOTIFICATION_LEVEL_BLOCKED) {
                    activityChatInfoBinding.sbNotice.setChecked(true);
                } else {
                    activityChatInfoBinding.sbNotice.setChecked(false);
                }
            }

            @Override
            public void onError(IRongCoreEnum.CoreErrorCode e) {

            }
        });
        // Checked maps to BLOCKED and unchecked maps to ALL_MESSAGE for this private conversation.
        activityChatInfoBinding.sbNotice.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ChannelClient.getInstance().setConversationNotificationLevel(Conversation.ConversationType.PRIVATE, objectId, isChecked ? IRongCoreEnum.PushNotificationLevel.PUSH_NOTIFICATION_LEVEL_BLOCKED : IRongCoreEnum.PushNotificationLevel.PUSH_NOTIFICATION_LEVEL_ALL_MESSAGE, new IRongCoreCallback.OperationCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(IRongCoreEnum.CoreErrorCode coreErrorCode) {

                }
            });
        });
        // Only checking the switch does anything, and it opens the confirm dialog; the dialog's
        // cancel button and the add-to-blacklist failure observer both set it back to unchecked.
        activityChatInfoBinding.sbAddToBlacklist.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                showAddBlackListDialog();
            }
        });
        mPresenter.isMuteResult.observe(this, new LiveDataDefaultObserver<Boolean>(this) {
            @Override
            public void onSuccess(Boolean data) {
                ChatInfoActivity.this.hideDialogLoading();
            }
        });
        // On a successful friend deletion, the local conversation and messages are cleared, then
        // MainActivity is started with CLEAR_TOP and SINGLE_TOP, which drops activities stacked
        // above an existing MainActivity instance.
        mPresenter.removeFridentsByIdLiveData.observe(this, new LiveDataObserver<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.showToast("删除好友成功");
                NewRongYunClient.getInstance().clearConversationAndMessage(objectId, Conversation.ConversationType.PRIVATE);
                Intent intent = new Intent(ChatInfoActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                super.onFailed(errCode, errMsg);
                ToastUtils.showToast(errMsg);
            }
        });
        activityChatInfoBinding.tvToChakanliaotianjilv.setOnClickListener(view -> ShowChatHistoryActivity.startActivity(this, objectId));
        activityChatInfoBinding.btToAddAdressBook.setOnClickListener(view -> SendToAddFridentActivity.startActivity(this, objectId, nick, type));
        activityChatInfoBinding.tvToJubao.setOnClickListener(view -> {
            ReportDialog dialog = new ReportDialog(this);
            dialog.setOnReportListener(new ReportDialog.OnReportListener() {
                @Override
                public void onReport(String reason) {
                    showDialogLoading();
                    // The loading dialog opened here is closed by the commitReportLW observer, on
                    // both success and failure.
                    mReportVM.commitReport(objectId, "1", reason);
                }
            });
            dialog.show();
        });

        activityChatInfoBinding.tvToBeizhu.setOnClickListener(view ->
                AddRemarktActivity.startActivity(this, objectId, friendName)
        );
        activityChatInfoBinding.btToSendMes.setOnClickListener(view ->
                RouteUtils.routeToConversationActivity(this, ConversationIdentifier.obtain(Conversation.ConversationType.PRIVATE, objectId, ""))
        );
        // The bottom dialog only confirms the deletion; the result is handled by the
        // removeFridentsByIdLiveData observer above.
        activityChatInfoBinding.btDeleteF.setOnClickListener(view -> {
            CommonDialog dialog = new CommonDialog.Builder(this)
                    .setContentView(com.sskqlslt.app.R.layout.dialog_delete_f)
                    .fromBottom(true)
                    .setCancelable(true)
                    .fullWidth()
                    .create();
            TextView tvTitle = dialog.findViewById(com.sskqlslt.app.R.id.tv_tilte);
            tvTitle.setText(String.format("将联系人(%s)删除，同时删除与该联系人的聊天记录.", nick));
            dialog.setOnclickListener(com.sskqlslt.app.R.id.tv_delete_f, v -> {
                mPresenter.removeFriend(objectId);
                dialog.dismiss();
            });
            dialog.setOnclickListener(io.rong.sight.R.id.tv_cancel, v -> dialog.dismiss());
            dialog.show();
        });
        // Main refresh path, fed by every getUserfInfoById call (initData, onResume, the timer and
        // events). Null data is ignored. Otherwise it picks a visibility set: self shows only
        // online status, friends or customer-service logins get isfrident, and everyone else gets
        // only the add button.
        mPresenter.getUserInfoByIdLiveData.observe(this, new LiveDataObserver<UserBean>() {
            @Override
            public void onSuccess(UserBean data) {
                if (data == null) {
                    return;
                }
                try {
                    mUserBean = data;
                    String[] images = new String[1];
                    images[0] = data.getImg();
                    activityChatInfoBinding.ivAvatar.setImages(images);
                    activityChatInfoBinding.tvFg.setText(data.getFriendGroupName());
                    nick = data.getNick();
                    // objectId is replaced by the server's id here; an empty id stops processing
                    // after the avatar, group and nick are set, leaving name and status untouched.
                    objectId = data.getUserId();
                    // Read before isfrident runs, so the tvMute label there reflects the server's
                    // mute state.
                    mIndividualMuteEndTime = mUserBean.getIndividualMuteEndTime();
                    if (TextUtils.isEmpty(objectId)) {
                        return;
                    }
                    // Any exception in this block, including a null current id, lands in the catch
                    // below, which shows the connecting status.
                    if (NewRongYunClient.getInstance().getCurrentId().equals(objectId)) {
                        initViewSwitchBean();
                        mChatInfoViewSwitchBean.setOnlineStatusShow(true);
                        mChatInfoViewSwitchBean.setShowFenZU(false);
                        hideOrShowView();
                    } else {
                        if (data.getHasFriend() == 1) {
                            isfrident(data);
                        } else {
                            if (LoginManager.isCusertomerServcie()) {
                                isfrident(data);
                            } else {
                                initViewSwitchBean();
                                mChatInfoViewSwitchBean.setAddToContactsShow(true);
                                hideOrShowView();
                            }
                        }
                    }

                    // Runs after hideOrShowView, so the remark decides the nickname line's
                    // visibility: with a remark, the title shows the remark with compressed spaces
                    // and the nickname line is shown; without one, the title shows the nick and
                    // the line is hidden.
                    if (!TextUtils.isEmpty(data.getFriendName())) {
                        String name = StringUtil.compressSpace(data.getFriendName());
                        activityChatInfoBinding.tvName.setText(name);
                        activityChatInfoBinding.tvToNic.setText(String.format("昵称：%s", data.getNick()));
                        activityChatInfoBinding.tvToNic.setVisibility(View.VISIBLE);
                    } else {
                        activityChatInfoBinding.tvName.setText(data.getNick());
                        activityChatInfoBinding.tvToNic.setVisibility(View.GONE);
                    }
                    friendName = data.getFriendName_rl();
                    String beizhuxinxi = data.getFriendName();
                    activityChatInfoBinding.tvAccount.setText(String.format("账号：%s", data.getShowId()));
                    if (!TextUtils.isEmpty(beizhuxinxi)) {
                        beizhuxinxi = StringUtil.compressSpace(beizhuxinxi);
                    }
                    activityChatInfoBinding.tvToBeizhuMark.setText(beizhuxinxi);
                    activityChatInfoBinding.tvNic.setText(data.getNick());
                    // A status of 0 shows the online label in green; any other value shows a
                    // formatted last-online time in grey.
                    if (data.getOnlineStatus() == 0) {
                        activityChatInfoBinding.tvStatus.setTextColor(getResources().getColor(com.sskqlslt.app.R.color.color_177D37));
                        activityChatInfoBinding.tvStatus.setText("在线");
                    } else {
                        activityChatInfoBinding.tvStatus.setTextColor(getResources().getColor(com.sskqlslt.app.R.color.color_86888C));
                        activityChatInfoBinding.tvStatus.setText(TimeUtil.formatUnOnlineTime(data.getOnlineTime()));
                    }

                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                    if (isFinishing()) {
                        return;
                    }
                    activityChatInfoBinding.tvStatus.setTextColor(getResources().getColor(com.sskqlslt.app.R.color.color_86888C));
                    activityChatInfoBinding.tvStatus.setText("连接中");
                }

            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                super.onFailed(errCode, errMsg);
                if (isFinishing()) {
                    return;
                }
                if (100500 == errCode) {
                    initViewSwitchBean();
                    mChatInfoViewSwitchBean.setAddToContactsShow(true);
                    hideOrShowView();
                    activityChatInfoBinding.tvName.setText("已注销用户");
                    activityChatInfoBinding.btToAddAdressBook.setVisibility(View.GONE);
                    activityChatInfoBinding.ivAvatar.setVisibility(View.VISIBLE);
                    activityChatInfoBinding.ivAvatar.setPlaceholder(io.rong.callkit.R.drawable.img_chat_de_single);
                    activityChatInfoBinding.ivAvatar.setImages(new String[]{"flag"});
                } else {
                    activityChatInfoBinding.tvStatus.setTextColor(getResources().getColor(com.sskqlslt.app.R.color.color_86888C));
                    activityChatInfoBinding.tvStatus.setText("连接中");
                }
            }
        });
        // On success the blacklist row is hidden; on failure the switch is unchecked again so it
        // matches the server state.
        mBlackListVM.addToBlackListLW.observe(this, new LiveDataObserver<String>() {
            @Override
            public void onSuccess(String data) {
                hideDialogLoading();
                ToastUtils.showToast("添加黑名单成功");
                activityChatInfoBinding.rlAddToBlacklist.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                hideDialogLoading();
                ToastUtils.showToast(TextUtils.isEmpty(errMsg) ? "添加黑名单失败" : errMsg);
                activityChatInfoBinding.sbAddToBlacklist.setChecked(false);

            }
        });
        // Sets the mute end time to 0 so it is non-null, which makes the next tvMute click open
        // the unmute dialog instead of the duration sheet.
        mPresenter.muteResultLW.observe(this, new LiveDataObserver<String>() {
            @Override
            public void onSuccess(String o) {
                if (isFinishing()) {
                    return;
                }
                hideDialogLoading();
                mIndividualMuteEndTime = 0;
                activityChatInfoBinding.tvMute.setText("取消禁言");
                ToastUtils.showCenter(ChatInfoActivity.this, "禁言成功");
            }

            @Override
            public void onFailed(int i, String s) {
                if (isFinishing()) {
                    return;
                }
                hideDialogLoading();
                ToastUtils.showCenter(ChatInfoActivity.this, TextUtils.isEmpty(s) ? "禁言失败" : s);
            }
        });
        // Resetting to null returns tvMute to the mute action and its duration sheet.
        mPresenter.unMuteResultLW.observe(this, new LiveDataObserver<String>() {
            @Override
            public void onSuccess(String o) {
                if (isFinishing()) {
                    return;
                }
                mIndividualMuteEndTime = null;
                activityChatInfoBinding.tvMute.setText("禁言");
                hideDialogLoading();
                ToastUtils.showCenter(ChatInfoActivity.this, "取消禁言成功");
            }

            @Override
            public void onFailed(int i, String s) {
                if (isFinishing()) {
                    return;
                }
                hideDialogLoading();
                ToastUtils.showCenter(ChatInfoActivity.this, TextUtils.isEmpty(s) ? "取消禁言失败" : s);
            }
        });
        // The logged-in user's group info decides admin status. Only the mute flag is changed, so
        // the rest of the current visibility set survives the hideOrShowView call. It is requested
        // only from initData, when a group id exists and the viewed user is someone else.
        mPresenter.loginUserInfoLiveData.observe(this, new LiveDataObserver<UserBean>() {
            @Override
            public void onSuccess(UserBean data) {
                mIsAdmin = data.isAdmin();
                mChatInfoViewSwitchBean.setMuteShow(mIsAdmin);
                if (mIsAdmin) {
                    activityChatInfoBinding.tvMute.setText(mIndividualMuteEndTime == null ? "禁言" : "取消禁言");
                }
                hideOrShowView();
            }
        });
        mReportVM.commitReportLW.observe(this, new LiveDataObserver<String>() {
            @Override
            public void onSuccess(String o) {
                hideDialogLoading();
                ToastUtils.showToast("举报成功");
            }

            @Override
            public void onFailed(int i, String s) {
                hideDialogLoading();
                ToastUtils.showToast(TextUtils.isEmpty(s) ? "举报失败" : s);
            }
        });
    }

    /**
     * Visibility set for a friend, also used for customer-service logins. The blacklist row
     * appears only when the user is not already blacklisted. The mute row uses mIsAdmin as it
     * stands now, which the loginUserInfoLiveData observer corrects if it arrives later. The
     * common-group row appears only for a positive count; for example, 3 renders as "3个共同群组".
     */
    private void isfrident(UserBean data) {
        //是好友
        initViewSwitchBean();
        mChatInfoViewSwitchBean.setRemarkShow(true);
        mChatInfoViewSwitchBean.setNicknameShow(true);
        mChatInfoViewSwitchBean.setChatRecordShow(true);
        mChatInfoViewSwitchBean.setMessageDisturbShow(true);
        mChatInfoViewSwitchBean.setReportShow(true);
        mChatInfoViewSwitchBean.setSendMessageShow(true);
        mChatInfoViewSwitchBean.setDeleteFriendShow(true);
        mChatInfoViewSwitchBean.setModifyNicknameShow(true);
        mChatInfoViewSwitchBean.setOnlineStatusShow(true);
        mChatInfoViewSwitchBean.setAddToBlacklistShow(!data.getHasBlacked());
        mChatInfoViewSwitchBean.setShareCardShow(true);
        mChatInfoViewSwitchBean.setShowFenZU(true);
        mChatInfoViewSwitchBean.setMuteShow(mIsAdmin);
        if (mIsAdmin) {
            activityChatInfoBinding.tvMute.setText(mIndividualMuteEndTime == null ? "禁言" : "取消禁言");
        }
        if (data.getCommonGroupCount() > 0) {
            mChatInfoViewSwitchBean.setCommonGroupShow(true);
            activityChatInfoBinding.tvCommonGroup.setText(String.format("%d个共同群组", data.getCommonGroupCount()));
        } else {
            mChatInfoViewSwitchBean.setCommonGroupShow(false);
        }
        hideOrShowView();
    }

    @Override
    protected void initData() {
        mMuteTimeList = new ArrayList<>();
        mMuteTimeList.add(new MuteSelectBean("10分钟", new Integer(10), true));
        mMuteTimeList.add(new MuteSelectBean("1小时", new Integer(60), false));
        mMuteTimeList.add(new MuteSelectBean("6小时", new Integer(6 * 60), false));
        mMuteTimeList.add(new MuteSelectBean("24小时", new Integer(24 * 60), false));
        mMuteTimeList.add(new MuteSelectBean("长期禁言", new Integer(0), false));

        // startTimer posts nothing while this is null.
        mTimehandler = new Handler(Looper.getMainLooper());
        if (!TextUtils.isEmpty(objectId)) {
            // The assistant account gets a fixed profile with only the send-message button and a
            // generated default avatar, and no server fetch.
            if (!TextUtils.isEmpty(objectId) && objectId.equals(AppUtils.getAsentID())) {
                initViewSwitchBean();
                mChatInfoViewSwitchBean.setSendMessageShow(true);
                hideOrShowView();
                activityChatInfoBinding.tvName.setText("小助手");
                activityChatInfoBinding.tvToNic.setVisibility(View.GONE);
                activityChatInfoBinding.tvAccount.setVisibility(View.GONE);
                String[] images = {RongGenerate.generateDefaultAvatar(AppGlobals.INSTANCE.get(), objectId, "小助手")};
                activityChatInfoBinding.ivAvatar.setImages(images);

            } else {
                if (from != 2) {
                    mPresenter.getUserfInfoById(objectId, mGroupId);
                }
            }
        }
        String current=RongUserInfoManager.getInstance().getCurrentUserInfo().getUserId();
        // Skipped when viewing oneself or when no group id was supplied; in those cases mIsAdmin
        // keeps its intent value.
        if(!TextUtils.isEmpty(current)&&!current.equals(objectId)&&!TextUtils.isEmpty(mGroupId)){
            mPresenter.getLoginUserfInfoById(current,mGroupId);
        }
    }


    @Override
    protected ViewBinding initViewBing() {
        activityChatInfoBinding = ActivityChatInfoBinding.inflate(getLayoutInflater());
        return activityChatInfoBinding;
    }

    /**
     * Maps each bean flag to VISIBLE or GONE. rlNic is always hidden, and the modify-nickname flag
     * is not applied to any view. Direct setVisibility calls made elsewhere last only until the
     * next call here.
     */
    private void hideOrShowView() {
        activityChatInfoBinding.tvToBeizhu.setVisibility(mChatInfoViewSwitchBean.isRemarkShow() ? View.VISIBLE : View.GONE);
        activityChatInfoBinding.rlNic.setVisibility(View.GONE);
        activityChatInfoBinding.tvToNic.setVisibility(mChatInfoViewSwitchBean.isNicknameShow() ? View.VISIBLE : View.GONE);
        activityChatInfoBinding.tvToChakanliaotianjilv.setVisibility(mChatInfoViewSwitchBean.isChatRecordShow() ? View.VISIBLE : View.GONE);
        activityChatInfoBinding.profileSivMessageNotice.setVisibility(mChatInfoViewSwitchBean.isMessageDisturbShow() ? View.VISIBLE : View.GONE);
        activityChatInfoBinding.tvToJubao.setVisibility(mChatInfoViewSwitchBean.isReportShow() ? View.VISIBLE : View.GONE);
        activityChatInfoBinding.btToAddAdressBook.setVisibility(mChatInfoViewSwitchBean.isAddToContactsShow() ? View.VISIBLE : View.GONE);
        activityChatInfoBinding.btToSendMes.setVisibility(mChatInfoViewSwitchBean.isSendMessageShow() ? View.VISIBLE : View.GONE);
        activityChatInfoBinding.btDeleteF.setVisibility(mChatInfoViewSwitchBean.isDeleteFriendShow() ? View.VISIBLE : View.GONE);
        activityChatInfoBinding.tvStatus.setVisibility(mChatInfoViewSwitchBean.isOnlineStatusShow() ? View.VISIBLE : View.GONE);
        activityChatInfoBinding.tvCommonGroup.setVisibility(mChatInfoViewSwitchBean.isCommonGroupShow() ? View.VISIBLE : View.GONE);
        activityChatInfoBinding.rlAddToBlacklist.setVisibility(mChatInfoViewSwitchBean.isAddToBlacklistShow() ? View.VISIBLE : View.GONE);
        activityChatInfoBinding.tvShareBussinessCard.setVisibility(mChatInfoViewSwitchBean.isShareCardShow() ? View.VISIBLE : View.GONE);
        activityChatInfoBinding.tvMuteTitle.setVisibility(mChatInfoViewSwitchBean.isMuteShow() ? View.VISIBLE : View.GONE);
        activityChatInfoBinding.tvMute.setVisibility(mChatInfoViewSwitchBean.isMuteShow() ? View.VISIBLE : View.GONE);
        activityChatInfoBinding.rlToFg.setVisibility(mChatInfoViewSwitchBean.isShowFenZU() ? View.VISIBLE : View.GONE);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getType() == 1012) {
            if (!TextUtils.isEmpty(objectId)) {
                mPresenter.getUserfInfoById(objectId, mGroupId);
            }
        }
    }

    /**
     * Built from the current objectId, so it is only meaningful after initView has read the
     * extras.
     */
    public ConversationIdentifier initConversationIdentifier() {
        return ConversationIdentifier.obtain(Conversation.ConversationType.PRIVATE, objectId, "");
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonMessageEvent(CommonMessageEvent event) {
        if (event.getmType() == CommonMessageEventType.EVENT_TYPE_USER_ONLIME_UPDATE) {
            SubscribeInfoEvent mSubscribeEvent = (SubscribeInfoEvent) event.getmData();
            if (mSubscribeEvent == null) {
                return;
            }
            //订阅会返回多个人的状态，需要判断一下userId
            if (mSubscribeEvent.getUserId() != null && mUserIds.contains(mSubscribeEvent.getUserId())) {
                if (mSubscribeEvent.getDetails() != null && !mSubscribeEvent.getDetails().isEmpty()) {
                    SubscribeInfoEvent.SubscribeEventDetail detail = mSubscribeEvent.getDetails().get(0);
                    if (mSubscribeEvent.getDetails().get(0).getEventValue() == 1) {
                        //在线
                        activityChatInfoBinding.tvStatus.setText("在线");
                        activityChatInfoBinding.tvStatus.setTextColor(getResources().getColor(com.sskqlslt.app.R.color.color_177D37));
                    } else {
                        activityChatInfoBinding.tvStatus.setText(TimeUtil.formatUnOnlineTime(detail.getChangeTime()));
                        activityChatInfoBinding.tvStatus.setTextColor(getResources().getColor(com.sskqlslt.app.R.color.color_86888C));
                    }
                }
            }
        } else if (event.getmType() == CommonMessageEventType.EVENT_TYPE_BLACKED_NOTIFY) {
            if (!((String) event.getmData()).equals(objectId)) {
                return;
            }
            mChatInfoViewSwitchBean.setAddToBlacklistShow(false);
            hideOrShowView();
        } else if (event.getmType() == CommonMessageEventType.EVENT_TYPE_UNBLACKED_NOTIFY) {
            if (!((String) event.getmData()).equals(objectId)) {
                return;
            }
            mChatInfoViewSwitchBean.setAddToBlacklistShow(true);
            hideOrShowView();
        } else if (event.getmType() == CommonMessageEventType.EVENT_TYPE__UPDATE_USER_INFO) {
            mPresenter.getUserfInfoById(objectId, mGroupId);
        }
    }

    /**
     * Schedules the first tick one INTERVAL after resume; the immediate refresh comes from
     * onResume itself.
     */
    private void startTimer() {
        if (mIsStartTimer) {
            return;
        }
        mIsStartTimer = true;
        if (mTimehandler != null) {
            mTimehandler.postDelayed(mTimerRunnable, INTERVAL);
        }
    }

    /**
     * Removes any pending tick and clears the flag so the next onResume can start the loop again.
     */
    private void stopTimer() {
        if (mTimehandler == null) {
            return;
        }
        mTimehandler.removeCallbacks(mTimerRunnable);
        mIsStartTimer = false;
    }

    /**
     * Each tick reloads user info (except when from is 2) and then reposts itself, so the loop
     * runs until stopTimer removes it.
     */
    private final Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(objectId)) {
                if (from != 2) {
                    mPresenter.getUserfInfoById(objectId, mGroupId);
                }
            }
            mTimehandler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        startTimer();
        if (!TextUtils.isEmpty(objectId)) {
            mPresenter.getUserfInfoById(objectId, mGroupId);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
    }

    @Override
    protected void processClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 1000) {
            return;
        }
        lastClickTime = currentTime;
        switch (view.getId()) {
            case com.sskqlslt.app.R.id.tv_share_bussiness_card:
                if (mUserBean == null) {
                    ToastUtils.showCenter(this, "用户信息获取失败，无法分享名片");
                    return;
                }
                Intent intent = new Intent(this, ShareBusinessCardActivity.class);
                intent.putExtra("PARAMS_DATA_1", mUserBean.getUserId());
                intent.putExtra("PARAMS_DATA_2", mUserBean.getNick());
                intent.putExtra("PARAMS_DATA_3", mUserBean.getImg());
                intent.putExtra("PARAMS_DATA_4", 0);
                intent.putExtra("PARAMS_DATA_5", 1);
                startActivity(intent);
                break;
            case com.sskqlslt.app.R.id.tv_common_group:
                Intent intent1 = new Intent(this, CommonGroupActivity.class);
                intent1.putExtra("PARAMS_DATA_1", mUserBean.getUserId());
                startActivity(intent1);
                break;
            case com.sskqlslt.app.R.id.rl_to_fg:
                Intent intent2 = new Intent(this, CommonFenZUActivity.class);
                intent2.putExtra("PARAMS_DATA_6", mUserBean.getUserId());
                intent2.putExtra("PARAMS_DATA_7", mUserBean.getFriendGroupId());
                startActivity(intent2);
                break;
            // Chooses between the duration sheet and the unmute confirmation based on whether the
            // user is marked as muted.
            case com.sskqlslt.app.R.id.tv_mute:
                if (mIndividualMuteEndTime == null) {
                    showMuteSheet();
                } else {
                    showMutedDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns all fifteen flags off; callers then enable only the rows they need before calling
     * hideOrShowView.
     */
    private void initViewSwitchBean() {
        mChatInfoViewSwitchBean.setRemarkShow(false);
        mChatInfoViewSwitchBean.setNicknameShow(false);
        mChatInfoViewSwitchBean.setChatRecordShow(false);
        mChatInfoViewSwitchBean.setMessageDisturbShow(false);
        mChatInfoViewSwitchBean.setReportShow(false);
        mChatInfoViewSwitchBean.setAddToContactsShow(false);
        mChatInfoViewSwitchBean.setSendMessageShow(false);
        mChatInfoViewSwitchBean.setDeleteFriendShow(false);
        mChatInfoViewSwitchBean.setModifyNicknameShow(false);
        mChatInfoViewSwitchBean.setOnlineStatusShow(false);
        mChatInfoViewSwitchBean.setAddToBlacklistShow(false);
        mChatInfoViewSwitchBean.setCommonGroupShow(false);
        mChatInfoViewSwitchBean.setShareCardShow(false);
        mChatInfoViewSwitchBean.setMuteShow(false);
        mChatInfoViewSwitchBean.setShowFenZU(false);
    }

    /**
     * Created once and reused; the confirm lambda reads objectId at click time, so it uses the
     * latest id. The result arrives through the addToBlackListLW observer.
     */
    private void showAddBlackListDialog() {
        if (mAddBlackListDialog == null) {
            mAddBlackListDialog = new AddBlackListDialog(this, io.rong.callkit.R.style.TransparentDialog);
            mAddBlackListDialog.setOnButtonListener(view -> {
                showDialogLoading();
                mBlackListVM.addToBlackList(objectId);
            });
            mAddBlackListDialog.setOnCancleListener(view -> {
                activityChatInfoBinding.sbAddToBlacklist.setChecked(false);
            });
        }
        mAddBlackListDialog.show();
    }

    private void showMutedDialog() {
        // Built once; the title and content are set after show() on every opening. The unmute
        // request uses mGroupId, and its outcome is handled by the unMuteResultLW observer.
        if (mMutedDialog == null) {
            mMutedDialog = new OperationTipsDialog(this, io.rong.callkit.R.style.TransparentDialog);
            mMutedDialog.setOnButtonListener(view -> {
                showDialogLoading();
                mPresenter.unMuteMember(mGroupId, objectId);
            });
        }
        mMutedDialog.show();
        mMutedDialog.setTitle("取消禁言");
        mMutedDialog.setContent("确定要取消禁言吗？");
    }

    private void showMuteSheet() {
        // Built once and reused, so both the adapter and the selected position persist between
        // openings. Confirm sends the selected entry's minutes; for example, choosing index 2
        // sends 360.
        if (mMuteDialog == null) {
            mMuteDialog = new BottomSheetDialog(this, com.sskqlslt.app.R.style.BottomSheetStyle);
            View view = View.inflate(this, com.sskqlslt.app.R.layout.bottom_mute_operation, null);
            RecyclerView recyclerView = view.findViewById(com.sskqlslt.app.R.id.rv);
            TextView cancelView = view.findViewById(io.rong.callkit.R.id.tv_cancle);
            TextView confirmView = view.findViewById(io.rong.sight.R.id.tv_confirm);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            MuteTimeListAdapter muteTimeListAdapter = new MuteTimeListAdapter(this);
            recyclerView.setAdapter(muteTimeListAdapter);
            muteTimeListAdapter.setDatas(mMuteTimeList);
            confirmView.setOnClickListener(v -> {
                showDialogLoading();
                mPresenter.muteMember(mGroupId, objectId, mMuteTimeList.get(mMuteSelectPosition).getTime());
                mMuteDialog.dismiss();
            });
            cancelView.setOnClickListener(v -> mMuteDialog.dismiss());
            muteTimeListAdapter.setOnItemClickListener(new MuteTimeListAdapter.OnItemClickListener() {
                @Override
                public void itemClick(int postion, View view) {
                    // Clears the old selection before marking the new one, so exactly one entry
                    // stays selected, then redraws the list.
                    mMuteTimeList.get(mMuteSelectPosition).setSelected(false);
                    mMuteSelectPosition = postion;
                    mMuteTimeList.get(postion).setSelected(true);
                    muteTimeListAdapter.notifyDataSetChanged();
                }
            });
            if (mMuteDialog.getWindow() != null) {
                // Makes the window background fully transparent so only the inflated layout is
                // visible.
                mMuteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            }
            mMuteDialog.setContentView(view);
            mMuteDialog.setCanceledOnTouchOutside(true);
            mMuteDialog.setContentView(view);
            mMuteDialog.setCanceledOnTouchOutside(true);
        }
        mMuteDialog.show();
    }

}
