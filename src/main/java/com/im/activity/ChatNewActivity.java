/*
 * Runs one private or group chat screen around a ConversationFragment, and keeps its header, send
 * permission, pinned message, group notice and mute state in step with server data. onCreate reads
 * the launch extras, builds the title bar and the fragment, then bindEvent attaches LiveData
 * observers on GroupsVM and ImVM whose results redraw those views. onResume fetches the group or
 * user once and starts a 60-second polling loop that onPause stops. EventBus-style subscriber
 * methods react to membership, presence, mute, blacklist, pin and card events by refetching or by
 * patching the same shared fields. Multi-image messages are uploaded through an HTTP form post
 * inside the IM send's uploader callback.
 */
package com.im.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.base_library.LocalSave;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.im.bean.FengkongBean;
import com.im.bean.GroupPinBean;
import com.im.framework.base.http.BaseHttpApi;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.bean.GroupBean;
import com.im.framework.bean.LoginBean;
import com.im.framework.bean.UserBean;
import com.im.framework.dialog.LoadingDialog;
import com.im.framework.dialog.OperationTipsDialog;
import com.im.framework.dialog.RequestPermissionsDialog;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.event.EventManager;
import com.im.framework.lib_common.dialog.CommonDialog;
import com.im.framework.lib_common.dialog.OnDialogClickListener;
import com.im.framework.lib_common.titlebar.NavigationBar;
import com.im.framework.manager.LoginManager;
import com.im.framework.util.ActivityHelper;
import com.im.framework.util.AppUtils;
import com.im.framework.util.StringUtil;
import com.im.framework.util.TimeUtil;
import com.im.framework.util.ToastUtils;
import com.im.framework.util.UriUtils;
import com.im.framework.util.glide.ImgLoadUtil;
import com.im.imfunction.NewRongYunClient;
import com.im.tydomain.provider.utils.LogUtils;
import com.im.vm.GroupsVM;
import com.im.vm.ImVM;
import com.rxjava.rxlife.RxLife;
import com.sskqlslt.app.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.rong.callkit.RongCallCustomerHandlerListener;
import io.rong.callkit.RongCallKit;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imkit1.IMCenter;
import io.rong.imkit1.RongIM;
import io.rong.imkit1.activity.RongBaseActivity;
import io.rong.imkit1.conversation.ConversationFragment;
import io.rong.imkit1.feature.editmessage.EditMessageManager;
import io.rong.imkit1.feature.forward.GroupSetTopMsg;
import io.rong.imkit1.feature.forward.MixedMediaMessage;
import io.rong.imkit1.feature.forward.ShareIdCard;
import io.rong.imkit1.feature.forward.SyncHasMuted;
import io.rong.imkit1.feature.forward.SyncHasUnmuted;
import io.rong.imkit1.feature.forward.VoiceDMessage;
import io.rong.imkit1.feature.resend.ResendManager;
import io.rong.imkit1.listener.AddToBlackListListener;
import io.rong.imkit1.listener.ConversationItemOptionListener;
import io.rong.imkit1.listener.OnMuteDialogListener;
import io.rong.imkit1.manager.UnReadMessageManager;
import io.rong.imkit1.userinfo.RongUserInfoManager;
import io.rong.imkit1.utils.PermissionCheckUtil;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.SendMessageOption;
import io.rong.imlib.model.SubscribeInfoEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import livedata.LiveDataObserver;

import org.devio.hi.library.util.AppGlobals;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import rxhttp.RxHttp;

public class ChatNewActivity extends RongBaseActivity implements UnReadMessageManager.IUnReadMessageObserver, View.OnClickListener {
    /**
     * Polling period for mTimerRunnable, 60 000 ms, so group or user info is refetched once a
     * minute while the screen is resumed.
     */
    private final static long INTERVAL = 60 * 1000;
    /**
     * Tick of the mute countdown, 1 000 ms, matching the one-second resolution of the hh:mm:ss
     * text.
     */
    private static final long MUTE_DOWN_INTERVAL = 1 * 1000;
    private ConversationFragment mConversationFragment;
    private String mTargetId;
    private String title;
    private Conversation.ConversationType mConversationType;
    private NavigationBar navigationBar;
    private LinearLayout root;
    /**
     * messageWrapperListener sets this to false when an incoming message belongs to this
     * conversation, which makes onCountChanged skip that update. A message for any other target
     * sets it back to true.
     */
    private boolean isUpdateCount = true;
    private CardView ll_group_noice_display;
    private TextView tv_notice_content;
    private GroupBean groupInfo;
    private GroupsVM mGroupsVM;
    private ConstraintLayout mClPin;
    private View mViewTopLine;
    private TextView mTvPinTitle;
    private TextView mTvPinContent;
    private ImageView mIvPinImage;
    private ImageView mIvPinDelete;
    /**
     * Uid of the pinned message as parsed from group info. Taps on cl_pin jump only while it is
     * non-empty, and a successful unpin resets it to "".
     */
    private String mPinnedMessageId = "";
    private CardView mCardViewPin;
    private View mSpaceViewPin;
    private BaseHttpApi baseHttpApi;
    /**
     * Send time passed in as the indexTime extra, 0 when absent, and forwarded to a newly created
     * fragment in its arguments.
     */
    private long sendtime;
    String mMessageUid;
    /**
     * Read from the "stauts" extra with default 1. A value of 4 blocks sending in the last
     * permission check of the user-info observer.
     */
    private int stutas;
    /**
     * Holds at most one user id, the private chat target, so presence events for other users are
     * ignored.
     */
    ArrayList<String> mUserIds = new ArrayList<>();
    /**
     * Guards startTimer so that repeated onResume calls don't post mTimerRunnable twice onto the
     * same handler.
     */
    boolean mIsStartTimer = false;
    boolean mIsStartMuteDownTimer = false;
    /**
     * Mute end time from the fragment's mute callback; null means no countdown. The countdown
     * divides the difference by 3600 and 60, so it is read as seconds. A value of 0 selects the
     * long-term mute title.
     */
    private Integer mIndividualMuteEndTime = null ;
    /**
     * Mirrors whether the target has blacklisted the current user; it is set from user info and
     * from the blacked and unblacked events.
     */
    boolean mIsAddToBlackList = false;

    public String getmTargetId() {
        return mTargetId;
    }

    public void setmTargetId(String mTargetId) {
        this.mTargetId = mTargetId;
    }

    /**
     * Timestamp of the last click that got through onClick. A click on the pin bar or on its
     * delete icon within 1 000 ms of it is dropped.
     */
    public long lastClickTime;

    private RequestPermissionsDialog mRequestPermissionsDialog;
    /**
     * commonDialog is the user-not-found dialog and commonDialog1 the non-friend dialog. Each is
     * built on first need and reshown on later calls.
     */
    private CommonDialog commonDialog, commonDialog1;

    private ImVM mPresent;

    private LoadingDialog mLoadingDialog;

    /**
     * Creates the dialog lazily and shows it only if it is hidden. A second call while loading
     * therefore neither stacks dialogs nor changes the text or icon already shown.
     */
    protected void showDialogLoading(String message,@DrawableRes int resId){
        if(mLoadingDialog==null){
            mLoadingDialog = new LoadingDialog(this);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.setContentText(message).setIconResId(resId).show();
        }

    }

    public void showDialogLoading(){
        showDialogLoading("",0);
    }
    /**
     * Does nothing when the dialog was never created or is already hidden, so observers can call
     * it on every result.
     */
    public void hideDialogLoading(){
        if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
        }

    }


    /**
     * Forwards to the six-argument overload with emoji left enabled; that overload stores stutas
     * under the "stauts" key that initView reads.
     */
    public static void start(Activity context, String title, String conversationType, String targetId, int stutas) {
        start(context, title, conversationType, targetId, false, stutas);
    }

    public static void start(Activity context, String title, String conversationType, String targetId) {
        start(context, title, conversationType, targetId, false);
    }

    /**
     * Adds a message UID and a send time, which initView reads and passes to a newly created
     * ConversationFragment as arguments. The title travels in a Bundle merged into the extras,
     * where initView reads it back.
     */
    public static void start(Activity context, String title, String conversationType, String targetId, String UID, long indexTime) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        Intent intent = new Intent(context, ChatNewActivity.class);
        intent.putExtra("ConversationType", conversationType);
        intent.putExtra("targetId", targetId);
        intent.putExtra("disableSystemEmoji", false);
        intent.putExtra("UID", UID);
        intent.putExtra("indexTime", indexTime);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void start(Activity context, String title, String conversationType, String targetId, boolean disableSystemEmoji) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        Intent intent = new Intent(context, ChatNewActivity.class);
        intent.putExtra("ConversationType", conversationType);
        intent.putExtra("targetId", targetId);
        intent.putExtra("disableSystemEmoji", disableSystemEmoji);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * ConversationType must be the name of a Conversation.ConversationType in any letter case, for
     * example "group", because initView upper-cases it before calling valueOf.
     */
    public static void start(Activity context, String title, String conversationType, String targetId, boolean disableSystemEmoji, int stutas) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        Intent intent = new Intent(context, ChatNewActivity.class);
        intent.putExtra("ConversationType", conversationType);
        intent.putExtra("targetId", targetId);
        intent.putExtra("disableSystemEmoji", disableSystemEmoji);
        intent.putExtra("stauts", stutas);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**
     * Static, so the last fetched user's role is shared by every instance of this screen. It is
     * also saved to LocalSave under "role".
     */
    private static int role=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested and ImmersionBar is set up before super.onCreate and
        // setContentView, because window features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImmersionBar.with(this).statusBarColor(R.color.transparent) // 状态栏颜色，不写默认透明色
                .statusBarDarkFont(true).init();
        super.onCreate(savedInstanceState);
        //必须指定conversationType和traget，否则无法加载数据
        setContentView(R.layout.conversation_activity_conversation);
        if (getIntent() == null) {
            finish();
            return;
        }
        // mTitleBar comes from RongBaseActivity. It is hidden because initTitleBar inflates a
        // separate navigation bar into root.
        mTitleBar.setVisibility(View.GONE);
        // initVM runs first because bindEvent observes LiveData on both view models. initView must
        // run before bindEvent, because bindEvent attaches listeners to the views that initView
        // finds.
        initVM();
        initView();
        initData();
        bindEvent();
        ActivityHelper.add(this);
        // Both handlers are created after bindEvent but before onResume. onResume is the first
        // caller of startTimer, which uses mTimehandler without a null check.
        mTimehandler = new Handler(Looper.getMainLooper()); // 在主线程中初始化
        mMuteDownTimehandler = new Handler(Looper.getMainLooper()); // 在主线程中初始化

    }

    /**
     * Reposts itself every INTERVAL, so once started it keeps fetching until stopTimer removes it.
     * Each result arrives through the same LiveData observers as the first fetch, so the header,
     * pin and permissions refresh every minute.
     */
    private final Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
               mGroupsVM.getInfo(mTargetId);
            } else if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
                mPresent.getUserfInfoById(mTargetId,groupInfo==null?"":groupInfo.getGroupId());
            }
            mTimehandler.postDelayed(this, INTERVAL);
        }
    };

    /**
     * Ticks once a second while both the end time and the dialog exist. Example: 3725 seconds left
     * shows 01:02:05 (3725/3600=1, 125/60=2, 3725%60=5). When no time is left it dismisses the
     * dialog and returns without reposting, which ends the chain.
     */
    private final Runnable mMuteDownTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIndividualMuteEndTime != null && mMutedDialog != null){
                long current = mIndividualMuteEndTime - TimeUtil.getBeijingCurrentTime();
                if (current <= 0) {
                    mMutedDialog.dismiss();
                    return;
                }

                String tips = StringUtil.format("禁言倒计时 %s", String.format(Locale.getDefault(), "%02d:%02d:%02d", current / 3600, current % 3600 / 60, current % 60));
                mMutedDialog.setContent(tips);
                mMuteDownTimehandler.postDelayed(this, MUTE_DOWN_INTERVAL);
            }

        }
    };
    private Handler mTimehandler;
    private Handler mMuteDownTimehandler;
    /**
     * Posts the first tick one second from now. The flag keeps a second call from starting a
     * parallel chain, and stopMiteDownTimer clears it.
     */
    private void startMiteDownTimer() {
        if (mIsStartMuteDownTimer) {
            return;
        }
        mIsStartMuteDownTimer = true;
        if (mMuteDownTimehandler != null) {
            mMuteDownTimehandler.postDelayed(mMuteDownTimeRunnable, MUTE_DOWN_INTERVAL);
        }
    }

    private void stopMiteDownTimer() {
        if (mMuteDownTimehandler != null) {
            mMuteDownTimehandler.removeCallbacks(mMuteDownTimeRunnable);
        }
        mIsStartMuteDownTimer = false;
    }

    /**
     * Schedules only the first run, after INTERVAL. onResume has already fetched once, so the
     * first poll comes a minute later.
     */
    private void startTimer() {
        if (mIsStartTimer) {
            return;
        }
        mIsStartTimer = true;
        mTimehandler.postDelayed(mTimerRunnable, INTERVAL);
    }

    private void stopTimer() {
        mTimehandler.removeCallbacks(mTimerRunnable);
        mIsStartTimer = false;
    }

    /**
     * Both view models are created with the application context from AppGlobals, not with this
     * activity. EventManager.register subscribes this object, and onDestroy unregisters it.
     */
    private void initVM() {
        mGroupsVM = new GroupsVM(AppGlobals.INSTANCE.get());
        mPresent = new ImVM(AppGlobals.INSTANCE.get());
        EventManager.register(this);
    }

    protected void initView() {
        // Resets the shared LocalSave flag to false, so sending starts out allowed until the
        // user-info observer decides otherwise.
        LocalSave.put("canNotSendMessage", (boolean) false);
        UnReadMessageManager.getInstance().addObserver(null, this);
        mTargetId = getIntent().getStringExtra("targetId");
        mMessageUid = getIntent().getStringExtra("UID");
        stutas = getIntent().getIntExtra("stauts", 1);
        sendtime = getIntent().getLongExtra("indexTime", 0);
        String conversationType = getIntent().getStringExtra("ConversationType");
        // requireNonNull throws if the ConversationType extra is missing, and valueOf throws for a
        // name that is not a ConversationType, so every launcher must supply it.
        mConversationType = Conversation.ConversationType.valueOf(Objects.requireNonNull(conversationType).toUpperCase(Locale.US));
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
        }
        root = findViewById(R.id.root);
        tv_notice_content = findViewById(io.rong.sight.R.id.tv_notice_content);
        ll_group_noice_display = findViewById(R.id.ll_group_noice_display);
        mClPin = findViewById(R.id.cl_pin);
        mViewTopLine = findViewById(R.id.view_top_line);
        mTvPinTitle = findViewById(R.id.tv_pin_title);
        mTvPinContent = findViewById(R.id.tv_pin_content);
        mIvPinImage = findViewById(R.id.iv_pin);
        mIvPinDelete = findViewById(R.id.iv_pin_delete);
        mCardViewPin = findViewById(R.id.cd_iv_pin);
        mSpaceViewPin = findViewById(R.id.v_pin_space);
        initTitleBar();
        initConversationFragment();
    }

    private void initTitleBar() {
        NavigationBar.Builder builder = new NavigationBar.Builder(this, R.layout.layout_titlebar_for_chat, root)
                .setText(R.id.title, title)
                .setOnClickListener(R.id.back, view -> {
                    // The fragment gets the first chance at back. The activity finishes only when
                    // onBackPressed returns false, meaning the fragment did not consume it. If the
                    // fragment is null, nothing happens.
                    if (mConversationFragment != null && !mConversationFragment.onBackPressed()) {
                        finish();
                    }
                });
        navigationBar = builder.create();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Applies the same back rule as the title bar button. Returns false for every key without
        // calling the superclass.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (mConversationFragment != null && !mConversationFragment.onBackPressed()) {
                finish();
            }
        }
        return false;
    }

    private void initConversationFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager already holds the fragment under its class name,
        // so it is reused and shown instead of a duplicate being added. Only a newly created
        // fragment is given the pin listener and the UID and indexTime arguments here.
        Fragment fragment = fragmentManager.findFragmentByTag(ConversationFragment.class.getCanonicalName());
        if (fragment != null) {
            mConversationFragment = (ConversationFragment) fragment;
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.show(mConversationFragment);
            ft.commitAllowingStateLoss();
        } else {
            mConversationFragment = new ConversationFragment();
            mConversationFragment.setConversationItemOptionListener(mConversationItemOptionListener);
            Bundle bundle = new Bundle();

            bundle.putString("UID", mMessageUid);
            bundle.putLong("indexTime", sendtime);
            mConversationFragment.setArguments(bundle);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.rong_content, mConversationFragment, ConversationFragment.class.getCanonicalName());
            // commitAllowingStateLoss lets the transaction run even after state has been saved, so
            // it can be lost on restore.
            ft.commitAllowingStateLoss();
        }
    }

    private OperationTipsDialog mMutedDialog;

    protected void bindEvent() {
        mClPin.setOnClickListener(this);
        mIvPinDelete.setOnClickListener(this);

        // Ignored until group info has loaded. Otherwise it marks the notice seen on the server
        // through cheack_Introduce, hides the banner, and restores the pin bar according to
        // mIsNeedShowPinnedMessage. It then opens GroupNoChangeActivity.
        ll_group_noice_display.setOnClickListener(v -> {
            if (groupInfo == null) {
                return;
            }
            mGroupsVM.cheack_Introduce(groupInfo.getGroupId());
            ll_group_noice_display.setVisibility(View.GONE);

            if (mIsNeedShowPinnedMessage){
                mClPin.setVisibility(View.VISIBLE);
                mViewTopLine.setVisibility(View.VISIBLE);
            }else{
                mClPin.setVisibility(View.GONE);
                mViewTopLine.setVisibility(View.GONE);
            }
           GroupNoChangeActivity.startGroupNoChangeActivity(this, mTargetId);

        });
        initvoip();
        // Registered here and removed in onDestroy; it only toggles isUpdateCount.
        RongIM.addOnReceiveMessageListener(messageWrapperListener);
        //判断群组是否合法
        mGroupsVM.groupInfoResult.observe(this, new LiveDataObserver<GroupBean>() {
            @Override
            public void onSuccess(GroupBean value) {
                // A null group means the group no longer exists; a null role means the current
                // user is no longer a member. In both cases the local conversation is removed and
                // the screen finishes.
                if (value == null) {//群组已经解散 清空列表 删除会话
                    runOnUiThread(() -> ToastUtils.showToast("此群已解散"));

                    RongIMClient.getInstance().removeConversation(Conversation.ConversationType.GROUP, mTargetId, null);
                    finish();
                    return;
                }
                if (value.getRole() == null) {//玩家退群 清空列表 删除会话
                    runOnUiThread(() -> ToastUtils.showToast("您当前不在此群组"));

                    RongIMClient.getInstance().removeConversation(Conversation.ConversationType.GROUP, mTargetId, null);
                    finish();
                    return;
                }

                groupInfo = value;

                // The catch below is empty, so an exception here, such as a Gson parse error on
                // the pin JSON, leaves the rest of the views as they were, without notice.
                try {
                    Gson mGson = new Gson();
                    if (mConversationFragment != null && mConversationFragment instanceof ConversationFragment) {

                        ConversationFragment conversationFragment = (ConversationFragment) mConversationFragment;
                        // The can-speak tip shows only for non-admins whose getHasSpeak is true.
                        // The admin state is also stored in LocalSave under "group_admin_".
                        conversationFragment.showCanSpeakTips(!groupInfo.isAdmin() && groupInfo.getHasSpeak());
                        conversationFragment.setAdmin(groupInfo.isAdmin());
                        LogUtils.d("groupInfo.isAdmin():" + groupInfo.isAdmin());
                        LocalSave.put("group_admin_", groupInfo.isAdmin());

                        // The fragment receives the mute end time and reports back through
                        // mOnMuteDialogListener, which leads to showMutedDialog.
                        conversationFragment.setMuteData(groupInfo.getIndividualMuteEndTime());
                        mConversationFragment.setOnMuteDialogListener(mOnMuteDialogListener);
                        if (!TextUtils.isEmpty(groupInfo.getPinnedMessage())){
                            GroupPinBean pinBean = mGson.fromJson(groupInfo.getPinnedMessage(), GroupPinBean.class);
                            conversationFragment.setPinnedMessageID(pinBean.getMessageUid());
                        }else{
                            conversationFragment.setPinnedMessageID("");
                        }
                    }
                    String noticeText = groupInfo.getIntroduce();
                    // The notice may contain the %NOTICEIMG% marker, which is replaced by a short
                    // text label in the one-line preview.
                    if (noticeText != null && noticeText.contains("%NOTICEIMG%")) {
                        noticeText = noticeText.replace("%NOTICEIMG%", "[图片]");
                    }
                    tv_notice_content.setText(noticeText);
                    // The banner shows only when there is notice text and getHasSeenIntroduce is
                    // 0. With text and any value other than 0 or 1, its visibility is left as it
                    // was; with no text or a value of 1 it is hidden.
                    if (!TextUtils.isEmpty(groupInfo.getIntroduce()) && groupInfo.getHasSeenIntroduce() != 1) {
                        if (groupInfo.getHasSeenIntroduce() == 0) {
                            ll_group_noice_display.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ll_group_noice_display.setVisibility(View.GONE);
                    }

                    updateTitle();

                    // The pinned message is a JSON string of GroupPinBean.
                    // mIsNeedShowPinnedMessage records whether a pin exists, so that a click on
                    // the notice can restore the pin bar.
                    if (!TextUtils.isEmpty(groupInfo.getPinnedMessage())) {
                        mIsNeedShowPinnedMessage = true;

                        mClPin.setVisibility(View.VISIBLE);
                        int getVisibility = ll_group_noice_display.getVisibility();
                        // The top line is shown only while the notice banner is GONE; while the
                        // banner is visible, the line is hidden.
                        mViewTopLine.setVisibility(getVisibility == View.GONE ? View.VISIBLE : View.GONE);
                        mTvPinTitle.setText("置顶消息");
                        GroupPinBean pinBean = mGson.fromJson(groupInfo.getPinnedMessage(), GroupPinBean.class);

                        if (pinBean != null) {
                            mPinnedMessageId = pinBean.getMessageUid();
                            // Kept for onClick, which writes sentTime_pin minus 500 into the
                            // indexTime extra before jumping.
                            sentTime_pin = pinBean.getSentTime();
                            // A text-only pin shows its text in the dark colour and hides the
                            // thumbnail views. An image pin shows "[text]" in grey and loads its
                            // image into the thumbnail.
                            if (TextUtils.isEmpty(pinBean.getImageUrl())) {
                                mTvPinContent.setText(pinBean.getText());
                                mTvPinContent.setTextColor(getResources().getColor(com.im.framework.R.color.color_292A2D));

                                mIvPinImage.setVisibility(View.GONE);
                                mCardViewPin.setVisibility(View.GONE);
                                mSpaceViewPin.setVisibility(View.GONE);
                            } else {
                                mTvPinContent.setText(StringUtil.format("[%s]", pinBean.getText()));
                                mTvPinContent.setTextColor(getResources().getColor(R.color.color_86888C));

                                mIvPinImage.setVisibility(View.VISIBLE);
                                mCardViewPin.setVisibility(View.VISIBLE);
                                mSpaceViewPin.setVisibility(View.VISIBLE);
                                ImgLoadUtil.loadWrap(ChatNewActivity.this, pinBean.getImageUrl(), mIvPinImage, R.drawable.ic_loading_48_48);
                            }

                            // Only admins get the delete icon, which cancels the pin.
                            mIvPinDelete.setVisibility(groupInfo.isAdmin() ? View.VISIBLE : View.GONE);
                        } else {
                            mClPin.setVisibility(View.GONE);
                            mViewTopLine.setVisibility(View.GONE);
                            mIsNeedShowPinnedMessage = false;
                        }

                    } else {
                        mClPin.setVisibility(View.GONE);
                        mViewTopLine.setVisibility(View.GONE);
                        mIsNeedShowPinnedMessage = false;
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailed(int errCode, String msg) {
                super.onFailed(errCode, msg);
                // A failure that arrives after finishing is ignored. Otherwise the status line
                // shows a grey connecting label in place of the member counts.
                if (ChatNewActivity.this.isFinishing()) {
                    return;
                }
                TextView tv_status = navigationBar.findViewById(R.id.tv_status);
                tv_status.setVisibility(View.VISIBLE);
                tv_status.setText("连接中");
                tv_status.setTextColor(getResources().getColor(R.color.color_86888C));
            }
        });

        // The more button opens group settings for a group and the contact info page for a private
        // chat. Any other conversation type gets no handler.
        if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
            navigationBar.findViewById(R.id.iv_more).setOnClickListener(v -> GroupSettingActivity.start(ChatNewActivity.this, mTargetId));
        } else if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
            navigationBar.findViewById(R.id.iv_more).setOnClickListener(v -> ChatInfoActivity.startActivity(ChatNewActivity.this, mTargetId, "", "", "",1,3));
        }

        mPresent.getUserInfoByIdLiveData.observe(this, new LiveDataObserver<UserBean>() {
            @Override
            public void onSuccess(UserBean value) {
                if (value == null) {
                    return;
                }
                // mUserBean is read by the edit-message risk check and updated by the blacklist
                // events.
                mUserBean = value;
                role = value.getRole();
                LocalSave.put("role",role);
                // The non-friend dialog appears when the status is neither 1 nor 4, the target is
                // neither the assistant nor customer service, and the current user is not customer
                // service. It is built once and reshown on later polls. Confirming clears the
                // conversation and its messages, then finishes.
                if (value.getStatus() != 1 && 4 != value.getStatus() &&
                        (!mTargetId.equals(AppUtils.getAsentID()) && !mTargetId.equals(AppUtils.getCustomerService())) && !RongIM.getInstance().getCurrentUserId().equals(AppUtils.getCustomerService())) {
                    if (commonDialog1 == null) {
                        commonDialog1 = new CommonDialog.Builder(ChatNewActivity.this)
                                .setContentView(R.layout.dialog_content_one_buttton)
                                .setWidthAndHeight((int) getResources().getDimension(R.dimen.dp_271), LinearLayout.LayoutParams.WRAP_CONTENT)
                                .setText(R.id.tvTitle, "非好友关系，不能执行此操作！")
                                .setOnClickListener(R.id.btnConfirm, new OnDialogClickListener() {
                                    @Override
                                    public void onClick(CommonDialog dialog) {
                                        NewRongYunClient.getInstance().clearConversationAndMessage(mTargetId, Conversation.ConversationType.PRIVATE);
                                        finish();
                                        dialog.dismiss();
                                    }
                                })
                                .show()
                        ;
                    } else {
                        commonDialog1.show();
                    }
                }

                // A second check right below writes the same LocalSave flag and fragment setting,
                // so the result of that second check is the one that stays.
                if (value.getHasFriend() != 0 && 4 != value.getStatus() || (mTargetId.equals(AppUtils.getAsentID()))|| (mTargetId.equals(AppUtils.getCustomerService()))|| RongIM.getInstance().getCurrentUserId().equals(AppUtils.getCustomerService())) {
                    LocalSave.put("canNotSendMessage", false);
                    if (mConversationFragment != null) {
                        mConversationFragment.setCanNotSendMessage(false);
                    }

                } else {
                    if (mConversationFragment != null) {
                        mConversationFragment.setCanNotSendMessage(true);
                    }

                    LocalSave.put("canNotSendMessage", true);
                }

                // && binds tighter than ||, so sending is allowed when the target is a friend,
                // stutas is not 4 and the status is not 4. It is also allowed when the target is
                // the assistant or customer service, or the current user is customer service.
                // Example: a friend opened with stutas 4 is blocked unless one of those ids
                // matches. The result goes to both the fragment and LocalSave.
                if (value.getHasFriend() != 0 && stutas!=4&&4!=value.getStatus()|| (mTargetId.equals(AppUtils.getAsentID()))|| (mTargetId.equals(AppUtils.getCustomerService()))|| RongIM.getInstance().getCurrentUserId().equals(AppUtils.getCustomerService())) {
                    LocalSave.put("canNotSendMessage", false);
                    if (mConversationFragment != null) {
                        mConversationFragment.setCanNotSendMessage(false);
                    }
                } else {
                    if (mConversationFragment != null) {
                        mConversationFragment.setCanNotSendMessage(true);
                    }
                    LocalSave.put("canNotSendMessage", true);
                }

                TextView mTitle = navigationBar.findViewById(R.id.title);
                // Prefers the friend remark over the nickname and collapses spaces with
                // compressSpace. The assistant id always shows a fixed label.
                String value1 = TextUtils.isEmpty(value.getFriendName()) ? value.getNick() : value.getFriendName();
                value1 = TextUtils.isEmpty(value1) ? value1 : StringUtil.compressSpace(value1);
                mTitle.setText(!TextUtils.isEmpty(mTargetId) && mTargetId.equals(AppUtils.getAsentID()) ? "小助手" : value1);
                TextView mStatus = navigationBar.findViewById(R.id.tv_status);
                mStatus.setVisibility(View.VISIBLE);
                // Online status 0 shows an online label in green. 1 or 2 show a grey last-online
                // time from getOnlineTime, and any other value hides the status line.
                if (value.getOnlineStatus() == 0) {
                    mStatus.setText("在线");
                    mStatus.setTextColor(getResources().getColor(R.color.color_177D37));
                } else if (value.getOnlineStatus() == 1 || value.getOnlineStatus() == 2) {
                    String mTime = TimeUtil.formatUnOnlineTime(value.getOnlineTime());
                    mStatus.setText(mTime);
                    mStatus.setTextColor(getResources().getColor(R.color.color_86888C));
                } else {
                    mStatus.setVisibility(View.GONE);
                }
                // Only a non-empty id other than the assistant's replaces the list, so presence
                // events for the assistant never update the header.
                if (!TextUtils.isEmpty(value.getUserId()) && !AppUtils.getAsentID().equals(value.getUserId())) {
                    mUserIds.clear();
                    mUserIds.add(value.getUserId());
                }

                // The blacklist flag and its toast listener are pushed to the fragment on every
                // fetch.
                if (mConversationFragment != null) {
                    mIsAddToBlackList = value.isHasBlackedByTarget();
                    mConversationFragment.setAddBlackList(value.isHasBlackedByTarget());
                    mConversationFragment.setAddToBlackListListener(mAddToBlackListListener);
                }
            }

            @Override
            public void onFailed(int errCode, String msg) {
                super.onFailed(errCode, msg);
                if (ChatNewActivity.this.isFinishing()) {
                    return;
                }
                // Error code 100500 shows a one-button dialog whose confirm finishes the screen;
                // the dialog is built once and reshown afterwards. Any other error shows the
                // connecting label.
                if (100500 == errCode) {
                    if (commonDialog == null) {
                        commonDialog = new CommonDialog.Builder(ChatNewActivity.this)
                                .setContentView(R.layout.dialog_content_one_buttton)
                                .setWidthAndHeight((int) getResources().getDimension(R.dimen.dp_271), LinearLayout.LayoutParams.WRAP_CONTENT)
                                .setText(R.id.tvTitle, "该用户不存在！")
                                .setOnClickListener(R.id.btnConfirm, new OnDialogClickListener() {
                                    @Override
                                    public void onClick(CommonDialog dialog) {
                                        finish();
                                        dialog.dismiss();
                                    }
                                })
                                .show()
                        ;
                    } else {
                        commonDialog.show();
                    }
                    return;
                }

                TextView mStatus = navigationBar.findViewById(R.id.tv_status);
                mStatus.setVisibility(View.VISIBLE);
                mStatus.setText("连接中");
                mStatus.setTextColor(getResources().getColor(R.color.color_86888C));
            }
        });

        // Replaces the IM kit's global permission-prompt listener while this screen lives;
        // onDestroy sets it back to null. Each request builds a new dialog on the UI thread and
        // passes the user's choice on to callback.
        PermissionCheckUtil.setRequestPermissionListListener((context, permissionsNotGranted, callback) -> {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRequestPermissionsDialog = new RequestPermissionsDialog(ChatNewActivity.this,io.rong.callkit.R.style.TransparentDialog);
                        mRequestPermissionsDialog.setOnButtonListener(new RequestPermissionsDialog.OnButtonListener() {
                            @Override
                            public void onCancle() {
                                mRequestPermissionsDialog.dismiss();
                                callback.cancelled();
                            }

                            @Override
                            public void onOk() {
                                mRequestPermissionsDialog.dismiss();
                                callback.confirmed();

                            }
                        });

                        mRequestPermissionsDialog.show();
                        // The explanation text follows the first match in this order: storage,
                        // camera, microphone, then the media read permissions. If none match, the
                        // dialog keeps its default content.
                        if (permissionsNotGranted.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            mRequestPermissionsDialog.setContent(getString(com.im.def.R.string.permission_storage));
                        } else if (permissionsNotGranted.contains(Manifest.permission.CAMERA)) {
                            mRequestPermissionsDialog.setContent(getString(com.im.def.R.string.permission_camera));
                        } else if (permissionsNotGranted.contains(Manifest.permission.RECORD_AUDIO)) {
                            mRequestPermissionsDialog.setContent(getString(com.im.def.R.string.permission_microphone));
                        } else if (permissionsNotGranted.contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                                ||permissionsNotGranted.contains(Manifest.permission.READ_MEDIA_VIDEO)
                                ||permissionsNotGranted.contains(Manifest.permission.READ_MEDIA_IMAGES)) {
                            mRequestPermissionsDialog.setContent(getString(com.im.def.R.string.permission_storage));
                        }
                    }
                });

            } catch (Exception e) {
                LogUtils.e(e.toString());
            }

        });

        mGroupsVM.setGroupPinnedMessageLW.observe(this, new LiveDataObserver<String>() {
            @Override
            public void onSuccess(String value) {
                hideDialogLoading();
                ToastUtils.showCenter(ChatNewActivity.this, "置顶成功");
                //消息通知
                String currentId = NewRongYunClient.getInstance().getCurrentId();
                // The notice names the current user by the display name cached in
                // RongUserInfoManager, and senndPinnedMessage sends it into the conversation.
                String userName = RongUserInfoManager.getInstance().getUserInfo(currentId).getName();
                String message = StringUtil.format("\"[%s]\"置顶了一条消息", userName);

                senndPinnedMessage(message);
            }

            @Override
            public void onFailed(int errCode, String msg) {
                hideDialogLoading();
                ToastUtils.showCenter(ChatNewActivity.this, msg);
            }
        });

        mGroupsVM.cancleGroupPinnedMessageLW.observe(this, new LiveDataObserver<String>() {
            @Override
            public void onSuccess(String value) {
                // Clears the local pin id at once, so taps on the pin bar stop jumping before the
                // refetch triggered by senndPinnedMessage arrives.
                mPinnedMessageId = "";
                hideDialogLoading();
                ToastUtils.showCenter(ChatNewActivity.this, "取消置顶成功");
                //消息通知
                String currentId = NewRongYunClient.getInstance().getCurrentId();
                String userName = RongUserInfoManager.getInstance().getUserInfo(currentId).getName();
                String message = StringUtil.format("\"[%s]\"取消了消息置顶", userName);
                senndPinnedMessage(message);
            }

            @Override
            public void onFailed(int errCode, String msg) {
                hideDialogLoading();
                ToastUtils.showCenter(ChatNewActivity.this, msg);
            }
        });


        // Answers the card lookup started in onCommonMessageEvent. Only a card owner who is a
        // super admin can be opened, using the card saved in mShareIdCard. Error code 200 shows
        // the server's message; any other failure shows a network message.
        mPresent.loginUserInfoLiveData.observe(this, new LiveDataObserver<UserBean>() {
            @Override
            public void onSuccess(UserBean value) {
                if (isFinishing()) {
                    return;
                }
                hideDialogLoading();
                if(value==null){
                    return;
                }
                if (!value.isSuperAdmin()) {
                    ToastUtils.showCenter(ChatNewActivity.this, "该用户无法添加");
                    return;
                }

               if(mShareIdCard!=null){
                   ChatInfoActivity.startActivity(ChatNewActivity.this,mShareIdCard.getCardId(),mShareIdCard.getCardImg(),mShareIdCard.getCardName(),"", 1, 3);
               }
            }

            @Override
            public void onFailed(int errCode, String msg) {
                if (isFinishing()) {
                    return;
                }
                hideDialogLoading();
                if (errCode == 200) {
                    ToastUtils.showCenter(ChatNewActivity.this, msg);
                } else {
                    ToastUtils.showCenter(ChatNewActivity.this, "网络异常添加失败，请检查网络或切换网络重试!");
                }
            }
        });

        // Runs before an edited message is sent. A blacklisted sender fails at once, and a
        // super-admin login passes at once. Any other sender is checked by the private or group
        // text-check request. A failed request lets the edit through; a response that is not a
        // success fails it with its description, or with null when the body is empty.
        EditMessageManager.getInstance().setEditMessageRiskCheckCallback(new EditMessageManager.EditMessageRiskCheckCallback() {
            @Override
            public void checkRisk(String text, EditMessageManager.RiskCheckResultCallback resultCallback) {
                if (mUserBean != null && mUserBean.isHasBlackedByTarget()) {
                    resultCallback.onFail("对方已将你拉黑，无法发送消息");
                    return;
                }

                LoginBean currentLogin = LoginManager.getCurrentLogin();
                if(currentLogin!=null&&(currentLogin.isSuperAdmin())){
                    resultCallback.onSuccess();
                    return;
                }

                if (mConversationType == Conversation.ConversationType.PRIVATE) {
                    mPresent.FENGKONG_PRIVATE_SYN(text, new BaseObserver<FengkongBean>(mPresent) {
                        @Override
                        public void onSuccess(FengkongBean data) {
                            if(data!=null&&data.isSuccess()){
                                resultCallback.onSuccess();
                            } else {
                                resultCallback.onFail(data != null ? data.getDesc() : null);
                            }

                        }

                        @Override
                        public void onFailed(int errCode, String msg) {
                            super.onFailed(errCode, msg);
                            resultCallback.onSuccess();
                        }
                    });
                } else {
                    mPresent.FENGKONG_GROUP_SYN(text, mTargetId, new BaseObserver<FengkongBean>(mPresent) {
                        @Override
                        public void onSuccess(FengkongBean data) {
                            if(data!=null&&data.isSuccess()){
                                resultCallback.onSuccess();
                            } else {
                                resultCallback.onFail(data != null ? data.getDesc() : null);
                            }
                        }

                        @Override
                        public void onFailed(int errCode, String msg) {
                            super.onFailed(errCode, msg);
                            resultCallback.onSuccess();
                        }
                    });
                }
            }
        });
    }

    // 群置顶消息通知
    public void senndPinnedMessage(String content) {
        // Posts the target id as a group set-top event, which onCommonMessageEvent answers by
        // refetching group info. It then sends a GroupSetTopMsg with the text into the
        // conversation, with no callbacks.
        EventBus.getDefault().post(new CommonMessageEvent<String>(CommonMessageEventType.EVENT_TYPE_GROUP_SET_TOP_MSG, mTargetId));

        GroupSetTopMsg message = GroupSetTopMsg.obtain(content);
        IMCenter.getInstance().sendMessage(mConversationType, mTargetId, message, null, null, null);
    }

    private void updateTitle() {
        TextView mTitle = navigationBar.findViewById(R.id.title);
        TextView mStatus = navigationBar.findViewById(R.id.tv_status);

        // Copies the total into the member count, then shows the group name and the member and
        // online counts. groupInfo must already be loaded.
        groupInfo.setGroupMemberCount(groupInfo.getTotal());
        mTitle.setText(groupInfo.getGroupName());
        mStatus.setVisibility(View.VISIBLE);
        mStatus.setText(StringUtil.format("%s位成员，%s位在线", groupInfo.getTotal(), groupInfo.getOnlineTotal()));
        mStatus.setTextColor(getResources().getColor(R.color.color_86888C));
    }


    /**
     * baseHttpApi is used only by the multi-image upload in onIMMessageEvent.
     */
    protected void initData() {
        baseHttpApi = new BaseHttpApi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches on every resume, so the header is current before the first timer tick.
        if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
           mGroupsVM.getInfo(mTargetId);
        } else if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
            // The assistant chat shows a fixed title, hides the status line and returns early. It
            // therefore sets no current target id on NewRongYunClient and starts no polling.
            if (mTargetId.equals(AppUtils.getAsentID())) {
                TextView mTitle = navigationBar.findViewById(R.id.title);
                mTitle.setText("小助手");
                TextView mStatus = navigationBar.findViewById(R.id.tv_status);
                mStatus.setVisibility(View.GONE);
                return;
            }
            mPresent.getUserfInfoById(mTargetId, groupInfo == null ? "" : groupInfo.getGroupId());
        }

        // Tells the IM client which conversation is on screen; onPause resets it to "".
        NewRongYunClient.getInstance().setTargetId(mTargetId);

        startTimer();
    }


    /**
     * The fragment's mute callback stores the end time first, because showMutedDialog reads the
     * field, not its argument, to compute the countdown.
     */
    private OnMuteDialogListener mOnMuteDialogListener = new OnMuteDialogListener() {
        @Override
        public void onMuteDialog(Integer individualMuteEndTime) {
            mIndividualMuteEndTime = individualMuteEndTime;
            showMutedDialog(individualMuteEndTime);
        }

    };

    /**
     * stopMiteDownTimer runs first, so repeated calls restart a single countdown chain rather than
     * adding another each time.
     */
    private void showMutedDialog(Integer individualMuteEndTime) {
        stopMiteDownTimer();
        if (individualMuteEndTime == null) {
            return;
        }

        // Example: with 90 seconds left the text reads 00:01:30 and the countdown starts. With an
        // end time of 0, the long-term title shows and the text is hidden; current is negative, so
        // no timer starts, and the dialog stays. A past end time above 0 shows the dialog and
        // closes it right away.
        long current = mIndividualMuteEndTime - TimeUtil.getBeijingCurrentTime();
        if (mMutedDialog == null) {
            mMutedDialog = new OperationTipsDialog(this, io.rong.callkit.R.style.TransparentDialog);
            mMutedDialog.setOnCancleListener(view -> stopMiteDownTimer());
        }
        mMutedDialog.show();
        mMutedDialog.setTitle(individualMuteEndTime==0?"您已被管理员长期禁言":"您已被管理员禁言");
        String tips = StringUtil.format("禁言倒计时 %s", String.format(Locale.getDefault(), "%02d:%02d:%02d", current / 3600, current % 3600 / 60, current % 60));
        mMutedDialog.setContent(tips);
        mMutedDialog.setLeftButtonText("知道了");
        mMutedDialog.setRightButtonVisibility(View.GONE);
        mMutedDialog.setContentVisibility(individualMuteEndTime==0?View.GONE:View.VISIBLE);

        if (current > 0) {
            startMiteDownTimer();
        }
        if (individualMuteEndTime > 0 && current <= 0) {
            mMutedDialog.dismiss();
        }

    }

    /**
     * Whether group info carried a pin. The notice click reads it to decide whether the pin bar
     * comes back.
     */
    boolean mIsNeedShowPinnedMessage = false;

    private final RongIMClient.OnReceiveMessageWrapperListener messageWrapperListener = new RongIMClient.OnReceiveMessageWrapperListener() {
        @Override
        public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
            // TextUtils.equals treats two nulls as equal and accepts a null on either side.
            isUpdateCount = !TextUtils.equals(mTargetId, message.getTargetId());
            return false;
        }
    };

    @Override
    public void onCountChanged(int count) {
        if (!isUpdateCount) {
            return;
        }

        TextView tv_un_read = navigationBar.findViewById(R.id.tv_un_read);

        // Counts of 100 or more use the count_99 string resource in place of the number.
        if (count > 0) {
            tv_un_read.setVisibility(View.GONE);
            if (count < 100) {
                tv_un_read.setText(String.valueOf(count));
            } else {
                tv_un_read.setText(R.string.count_99);
            }
        } else {
            tv_un_read.setVisibility(View.GONE);
        }

    }


    /**
     * Integer codes carried in android.os.Message: 1010 finishes when its GroupBean has this
     * group's id. 1011 subtracts arg1 from the member total and 1015 adds it, then the header is
     * redrawn. Example: total 20 and arg1 3 under 1011 gives 17. Both count cases need groupInfo
     * loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(android.os.Message msg) {
        switch (msg.what) {
            case 1010:
                if(msg.obj instanceof GroupBean&&TextUtils.equals(((GroupBean)msg.obj).getGroupId(),mTargetId)){
                    finish();
                }

                break;
            case 1011:
                if (TextUtils.equals((String) msg.obj, mTargetId)) {
                    groupInfo.setTotal(groupInfo.getTotal() - msg.arg1);
                    updateTitle();
                }
                break;
            case 1015:
                if (TextUtils.equals((String) msg.obj, mTargetId)) {
                    groupInfo.setTotal(groupInfo.getTotal() + msg.arg1);
                    updateTitle();
                }
                break;
        }
    }

    /**
     * For a message of this conversation, the content is cast to MixedMediaMessage, and each
     * item's local path becomes a File; only files that exist are kept. With none left, nothing is
     * sent. Otherwise the first file becomes the message's local path and sendMediaMessage runs
     * with a custom uploader. Any exception, such as a failed cast for another content type, is
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMMessageEvent(Message message) {
        try {
            if (mTargetId==null||message == null) {
                return;
            }
            if (TextUtils.equals(mTargetId, message.getTargetId())) {
                MixedMediaMessage contentJson = (MixedMediaMessage) message.getContent();
                List<MixedMediaMessage.MediaItem> mediaList = contentJson.getMediaList();
                List<File> fileListFile = new ArrayList<>();
                mediaList.forEach(item -> {
                    File file = UriUtils.uriToFile(this, Uri.parse(item.getLocalPath()));
                    if (file.exists()) {
                        fileListFile.add(file);
                    }
                });
                if (fileListFile.size() <= 0) {
                    return;
                }
                contentJson.setLocalPath(Uri.parse(fileListFile.get(0).getAbsolutePath()));
                IMCenter.getInstance().sendMediaMessage(message, null, null, new IRongCallback.ISendMediaMessageCallbackWithUploader() {
                    @Override
                    public void onAttached(Message message, IRongCallback.MediaMessageUploader uploader) {
                        LogUtils.e("图文消息", "onAttached");


                        // All kept files go in one multipart request under the "files" field. It
                        // is observed on the main thread and tied to this activity's lifecycle by
                        // RxLife. Progress events without a result update the uploader's
                        // percentage.
                        baseHttpApi.getApi(RxHttp.postForm(BaseHttpApi.getBaseUrl() + "/obs/uploadImg"))
                                .addFile("files", fileListFile)
                                .asUploadProgress()
                                .observeOn(AndroidSchedulers.mainThread())
                                .as(RxLife.as(ChatNewActivity.this))
                                .subscribe(progress -> {
                                    String result = progress.getResult();
                                    LogUtils.e("多图上传", result);
                                    if (result != null) {
                                        JSONObject jsonObject = new JSONObject(result);
                                        // The "data" array of the response holds one URL per file,
                                        // assigned to media items by index; URLs beyond the media
                                        // list are ignored. Each thumb URL gets "_mini" before its
                                        // extension, so "img/p.png" becomes "img/p_mini.png". The
                                        // first URL completes the upload.
                                        JSONArray data = jsonObject.optJSONArray("data");

                                        List<String> uriList = new ArrayList<>();
                                        for (int i = 0; i < data.length(); i++) {
                                            uriList.add(data.optString(i));
                                        }
                                        MixedMediaMessage originalContent = (MixedMediaMessage) message.getContent();
                                        for (int i = 0; i < uriList.size(); i++) {
                                            if (i < originalContent.getMediaList().size()) {
                                                originalContent.getMediaList().get(i).setRemoteUrl(uriList.get(i));
                                                originalContent.getMediaList().get(i).setThumbUrl(addSuffixBeforeExtension(uriList.get(i), "_mini"));
                                                originalContent.getMediaList().get(i).setUploadProgress(100);

                                            }
                                        }
                                        uploader.success(Uri.parse(uriList.get(0)));
                                    } else {
                                        uploader.update(progress.getProgress());
                                    }
                                }, throwable -> {
                                    // A stream error reports the upload as failed through
                                    // uploader.error.
                                    uploader.error();
                                });
                    }

                    @Override
                    public void onSuccess(Message message) {
                        LogUtils.e("图文消息", "onSuccess");
                    }

                    @Override
                    public void onCanceled(Message message) {
                        LogUtils.e("图文消息", "onCanceled");
                    }

                    @Override
                    public void onProgress(Message message, int progress) {
                        LogUtils.e("图文消息", progress + "");

                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        LogUtils.e("图文消息: " + errorCode.getMessage());

                    }
                });
            }
        } catch (Exception e) {
            LogUtils.e("图文消息: " + e.getMessage());
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the target id and stopping both timers means no polling or countdown runs while
        // the screen is in the background; onResume restarts the polling.
        NewRongYunClient.getInstance().setTargetId("");
        stopTimer();
        stopMiteDownTimer();

    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in initView, initVM and bindEvent, including the global
        // risk-check callback and the permission listener, so they no longer point at this
        // finished activity.
        super.onDestroy();
        ActivityHelper.remove(this);
        EventManager.unregister(this);
        UnReadMessageManager.getInstance().removeObserver(this);
        RongIM.removeOnReceiveMessageListener(messageWrapperListener);
        EditMessageManager.getInstance().removeEditMessageRiskCheckCallback();
        PermissionCheckUtil.setRequestPermissionListListener(null);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonMessageEvent(CommonMessageEvent event) {
        // Presence updates apply only to the user in mUserIds. The status line is made visible
        // before the details are checked. Event value 1 means online; any other value shows the
        // last change time.
        if (event.getmType() == CommonMessageEventType.EVENT_TYPE_USER_ONLIME_UPDATE) {
            SubscribeInfoEvent subscribeInfoEvent = (SubscribeInfoEvent) event.getmData();
            if (subscribeInfoEvent != null && subscribeInfoEvent.getUserId() != null) {
                if (mUserIds.contains(subscribeInfoEvent.getUserId())) {
                    TextView mStatus = navigationBar.findViewById(R.id.tv_status);
                    mStatus.setVisibility(View.VISIBLE);
                    if (subscribeInfoEvent.getDetails() == null || subscribeInfoEvent.getDetails().isEmpty()) {
                        return;
                    }
                    SubscribeInfoEvent.SubscribeEventDetail subscribeEventDetail = subscribeInfoEvent.getDetails().get(0);

                    if (subscribeInfoEvent.getDetails().get(0).getEventValue() == 1) {
                        mStatus.setText("在线");
                        mStatus.setTextColor(getResources().getColor(R.color.color_177D37));
                    } else {
                        String mTime = TimeUtil.formatUnOnlineTime(subscribeEventDetail.getChangeTime());
                        mStatus.setText(mTime);
                        mStatus.setTextColor(getResources().getColor(R.color.color_86888C));
                    }
                }
            }
        } else if (event.getmType() == CommonMessageEventType.EVENT_TYPE_GROUP_NOTICE) {
            // Group notice, can-speak and set-top events for this group only refetch group info;
            // the groupInfoResult observer then redraws.
            if (event.getmData() instanceof String && TextUtils.equals((String) event.getmData(), mTargetId)) {
               mGroupsVM.getInfo(mTargetId);
            }
        } else if (event.getmType() == CommonMessageEventType.EVENT_TYPE_CAN_SPEAK_UPDATE) {
            if (((Message) event.getmData()).getTargetId().equals(mTargetId)) {
               mGroupsVM.getInfo(mTargetId);
            }
        } else if (event.getmType() == CommonMessageEventType.EVENT_TYPE__UPDATE_USER_INFO) {
            if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
                mPresent.getUserfInfoById(mTargetId,groupInfo!=null?groupInfo.getGroupId():"");
            }
        } else if(event.getmType() == CommonMessageEventType.EVENT_TYPE_GROUP_SET_TOP_MSG){
            if (((String)event.getmData()).equals(mTargetId)) {
               mGroupsVM.getInfo(mTargetId);
            }
        }else if(event.getmType()== CommonMessageEventType.EVENT_TYPE_ADMIN_MUTE_MEMBER_NOTIFY){
            // A mute notice applies only when its group is this chat and the muted user is the
            // current user. It then passes the new end time to the fragment.
            SyncHasMuted hasMuted = (SyncHasMuted) event.getmData();

            String targetId = hasMuted.getTargetId();
            String currentId = RongCoreClient.getInstance().getCurrentUserId();
            if (hasMuted.getGroupId().equals(mTargetId)&&targetId.equals(currentId)&&mConversationFragment!=null) {
                mConversationFragment.setMuteData(hasMuted.getIndividualMuteEndTime());
            }
        }else if(event.getmType()== CommonMessageEventType.EVENT_TYPE_ADMIN_UNMUTE_MEMBER_NOTIFY){
            SyncHasUnmuted unmute = (SyncHasUnmuted) event.getmData();
            String targetId = unmute.getTargetId();
            String currentId = RongCoreClient.getInstance().getCurrentUserId();
            // An unmute for the current user in this group also clears the fragment's mute data
            // and closes an open mute dialog.
            if (unmute.getGroupId().equals(mTargetId)&&targetId.equals(currentId)&&mConversationFragment!=null) {
                mConversationFragment.setMuteData(null);
                if (mMutedDialog != null && mMutedDialog.isShowing()){
                    mMutedDialog.dismiss();
                }
            }
        }else if(event.getmType()== CommonMessageEventType.EVENT_TYPE_BLACKED_NOTIFY){
            // Blacklist notices apply only to a private chat with this target. They update
            // mUserBean, the local flag and the fragment, so that the risk check and the input
            // agree.
            if(!((String)event.getmData()).equals(mTargetId)){
                return;
            }

            if (mConversationType == Conversation.ConversationType.GROUP) {
                return;
            }
            if (mUserBean!=null) {
                mUserBean.setHasBlackedByTarget(true);
            }
            mIsAddToBlackList = true;
            if (mConversationFragment != null) {
                mConversationFragment.setAddBlackList(true);
            }
        }else if(event.getmType()== CommonMessageEventType.EVENT_TYPE_UNBLACKED_NOTIFY){
            if(!((String)event.getmData()).equals(mTargetId)){
                return;
            }

            if (mConversationType == Conversation.ConversationType.GROUP) {
                return;
            }

            if (mUserBean!=null) {
                mUserBean.setHasBlackedByTarget(false);
            }
            mIsAddToBlackList = false;
            if (mConversationFragment != null) {
                mConversationFragment.setAddBlackList(false);
            }
        }else if(event.getmType()==CommonMessageEventType.EVENT_TYPE_PRIVATE_CARD_JUDGE){
                // Opening a shared card: the user's own card is refused, and a super-admin user
                // opens the info page directly. Anyone else waits for a lookup of the card owner,
                // which loginUserInfoLiveData answers.
                ShareIdCard mShareIdCard = (ShareIdCard) event.getmData();
                this.mShareIdCard=mShareIdCard;
                if (mShareIdCard.getCardId().equals(LoginManager.getCurrentUserInfo().getUserId())) {
                    ToastUtils.showCenter(this, "该用户无法添加");
                    return;
                }
                if (LoginManager.getCurrentUserInfo().isSuperAdmin()) {
                    ChatInfoActivity.startActivity(ChatNewActivity.this,mShareIdCard.getCardId(),mShareIdCard.getCardImg(),mShareIdCard.getCardName(),"", 1, 3);
                } else {
                    showDialogLoading();
                    mPresent.getLoginUserfInfoById(mShareIdCard.getCardId(),"");
                }
        }
    }

    /**
     * Null until the first user info arrives; it is read by the risk check and updated by the
     * blacklist events.
     */
    UserBean mUserBean;

    private void initvoip() {

        // Installs a process-wide call-kit handler each time bindEvent runs; only
        // onCallDisconnected does any work.
        RongCallKit.setCustomerHandlerListener(new RongCallCustomerHandlerListener() {
            @Override
            public List<String> handleActivityResult(int requestCode, int resultCode, Intent data) {
                return Collections.emptyList();
            }

            @Override
            public void addMember(Context context, ArrayList<String> currentMemberIds) {

            }

            @Override
            public void onCallDisconnected(RongCallSession callSession, RongCallCommon.CallDisconnectedReason callDisconnectedReason) {
                // Only the caller's side records the call, so each call produces the summary from
                // one side.
                if (!callSession.getCallerUserId().equals(NewRongYunClient.getInstance().getCurrentId())) {
                    return;
                }
                try {
                    // The summary carries the start time, the active time and the disconnect
                    // reason code. After a successful send, it is deleted from local storage 1200
                    // ms later. If that deletion succeeds, it is also dropped from the resend
                    // queue.
                    VoiceDMessage message = VoiceDMessage.obtain(callSession.getStartTime(), callSession.getActiveTime(), callDisconnectedReason.getValue());
                    SendMessageOption option = new SendMessageOption();
                    IMCenter.getInstance().sendMessage(callSession.getConversationType(), callSession.getTargetId(), message, null, null, new IRongCallback.ISendMediaMessageCallback() {
                        @Override
                        public void onProgress(Message message, int progress) {

                        }

                        @Override
                        public void onCanceled(Message message) {

                        }

                        @Override
                        public void onAttached(Message message1) {

                        }

                        @Override
                        public void onSuccess(Message message1) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(() -> IMCenter.getInstance().deleteMessages(message1.getConversationType(), message1.getTargetId(), new int[]{message1.getMessageId()}, new RongIMClient.ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    if (aBoolean) {
                                        int messageId = message1.getMessageId();
                                        ResendManager.getInstance().removeResendMessage(messageId);
                                    }
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {

                                }
                            }), 1200);

                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                        }
                    });
                } catch (Exception e) {
                    LogUtils.e("融云", e.getMessage());
                }
            }

            @Override
            public void onRemoteUserInvited(String userId, RongCallCommon.CallMediaType mediaType) {

            }

            @Override
            public void onCallMissed(RongCallSession callSession, RongCallCommon.CallDisconnectedReason callDisconnectedReason) {

            }

            @Override
            public void onCallConnected(RongCallSession callSession, SurfaceView localVideo) {

            }
        });
    }


    private long sentTime_pin;
    @Override
    public void onClick(View v) {
        // The 1 000 ms guard covers both pin views. lastClickTime is updated only when a click
        // gets past the guard, which includes clicks on any other id.
        long time = System.currentTimeMillis();
        int id = v.getId();
        if (id == R.id.cl_pin) {
            if (time - lastClickTime < 1 * 1000) {
                return;
            }
            if (!TextUtils.isEmpty(mPinnedMessageId) && mConversationFragment != null) {
                // Before jumping, the indexTime extra is overwritten with the pin's send time
                // minus 500 ms, which points just before the pinned message.
                getIntent().putExtra("indexTime", sentTime_pin-500 );
                // The jump runs only while the fragment is added, not detached and not being
                // removed.
                if(mConversationFragment.isAdded()&&!mConversationFragment.isDetached()&&!mConversationFragment.isRemoving()) {
                    mConversationFragment.toPositionPinnedMessage(mPinnedMessageId);
                }
            }
        } else if (id == R.id.iv_pin_delete) {
            if (time - lastClickTime < 1 * 1000) {
                return;
            }
            showDialogLoading();
            mGroupsVM.cancleGroupPinnedMessage(mTargetId);
        }
        lastClickTime = time;
    }



    /**
     * Fragment menu callbacks. Pinning builds a GroupPinBean from the message's uid, text, image
     * URL and times and sends it to the server. Unpinning cancels the group's pin whatever uid is
     * given. Both show the loading dialog, which the matching observer hides.
     */
    private ConversationItemOptionListener mConversationItemOptionListener = new ConversationItemOptionListener() {
        @Override
        public void onPin(String messageUid, String text, String imageUrl, long sendTime, long receiveTime) {
            GroupPinBean pinBean = new GroupPinBean();
            pinBean.setText(text);
            pinBean.setImageUrl(imageUrl);
            pinBean.setMessageUid(messageUid);
            pinBean.setSentTime(sendTime);
            pinBean.setRectivetime(receiveTime);
            showDialogLoading();
            mGroupsVM.setGroupPinnedMessage(mTargetId, pinBean);

        }

        @Override
        public void onUnPin(String messageUid) {
            showDialogLoading();
            mGroupsVM.cancleGroupPinnedMessage(mTargetId);
        }
    };


    /*************黑名单单聊**********/

    private AddToBlackListListener mAddToBlackListListener = new AddToBlackListListener() {
        // Given to the fragment by the user-info observer; it shows a centred toast saying the
        // user has been blacklisted.
        @Override
        public void onToastDialog() {
            ToastUtils.showCenter(ChatNewActivity.this, "你已被对方拉黑，无法进行聊天");
        }
    };

    /**
     * The card from the last card event, kept for the loginUserInfoLiveData observer that opens
     * it.
     */
    ShareIdCard mShareIdCard;

    /**
     * Inserts the suffix before the extension of the last path segment. Examples: "img/p.png"
     * gives "img/p_mini.png". "a.b/img" has its dot before the last slash, so it gives
     * "a.b/img_mini". "p.png" has no slash and is returned unchanged, and a null url or suffix
     * returns url.
     */
    public static String addSuffixBeforeExtension(String url, String suffix) {
        if (url == null || suffix == null) {
            return url;
        }
        // 查找最后一个斜杠的位置
        int lastSlashIndex = url.lastIndexOf('/');
        if (lastSlashIndex == -1) {
            // 如果没有找到斜杠，返回原始 URL
            return url;
        }
        // 查找最后一个点号的位置
        int lastDotIndex = url.lastIndexOf('.');
        if (lastDotIndex == -1 || lastDotIndex < lastSlashIndex) {
            // 如果没有找到点号或者点号在最后一个斜杠的前面，直接在 URL 末尾添加后缀
            return url + suffix;
        }
        // 分离 URL 的前缀和后缀
        String prefix = url.substring(0, lastDotIndex);
        String extension = url.substring(lastDotIndex);
        // 返回新的 URL
        return prefix + suffix + extension;
    }

    public void startOnTimeRefershOnlineStatus() {
    }
}
