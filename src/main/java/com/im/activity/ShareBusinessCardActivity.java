/*
 * Lets the user pick chat recipients in tabbed fragments and sends each one a ShareIdCard message
 * through the Rong IM SDK. Intent extras set the mode: mFromPosition decides whether a
 * recent-sessions tab appears, and mName decides which of two send paths builds the cards. The
 * fragments toggle entries in selectedMember through EventBus events, and the activity broadcasts
 * the search text back to them the same way. On confirm it either sends at once or opens a
 * duration bottom sheet, calls GroupsVM.sBcreate, and sends once the LiveData returns a list of
 * codes. Sends are staggered on a main-thread Handler, and the last one finishes the activity.
 */
package com.im.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.example.base_library.LocalSave;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.im.adater.MuteTimeListAdapter;
import com.im.bean.MuteSelectBean;
import com.im.bean.SBCDataBean;
import com.im.bean.SBCNotifySyncBean;
import com.im.fragment.SBCFriendFragment;
import com.im.fragment.SBCGroupFragment;
import com.im.fragment.SBCRecentSessionsFragment;
import com.im.framework.base.BaseActivity;
import com.im.framework.base.BaseFragment;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.util.ListUtil;
import com.im.framework.util.ToastUtils;
import com.im.vm.GroupsVM;
import com.dordabex.im.databinding.ActivityShareBusinessCardBinding;
import com.sskqlslt.app.R;

import io.rong.imkit1.IMCenter;
import io.rong.imkit1.RongIM;
import io.rong.imkit1.feature.forward.ShareIdCard;
import io.rong.imkit1.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageConfig;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import livedata.LiveDataObserver;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享名片 界面
 */
public class ShareBusinessCardActivity extends BaseActivity {
    private ActivityShareBusinessCardBinding mViewBinding;
    /**
     * Filled from intent extras 1 to 3. When mName is empty, mCardId is the single target
     * conversation and each selected member becomes card content; otherwise each member receives
     * the card for mCardId.
     */
    private String mCardId, mName, mImg;
    /**
     * Delay in milliseconds between sends; recipient i is posted at i * 250 ms, so four recipients
     * go out at 0, 250, 500 and 750 ms.
     */
    private final static long SEND_INTERVAL = 250;
    /**
     * mType comes from extra 4 and mFromPosition from extra 5; both default to 0 when absent.
     */
    private int mType, mFromPosition = 0;
    /**
     * Bundle key under which mFromPosition is handed to SBCGroupFragment.
     */
    public static final String FROM_CODE = "from_code";
    private ArrayList<String> mTitles;
    /**
     * ViewPager2 pages in tab order; the adapter returns these same instances instead of creating
     * new ones.
     */
    List<BaseFragment> mFragments = new ArrayList<>();
    /**
     * Current selection, toggled by events from the fragments; its order sets the send order and
     * the index into any groupIds list.
     */
    private ArrayList<SBCDataBean> selectedMember = new ArrayList<>();
    /**
     * Assigned in initView and dereferenced in bindEvent, so bindEvent relies on initView having
     * already run.
     */
    private GroupsVM groupsVM;

    @Override
    protected void initView() {
        groupsVM = getViewModel(GroupsVM.class);
    }

    @Override
    protected void bindEvent() {
        // Clicks are routed to the activity itself; processClick switches on these view ids.
        mViewBinding.llBack.setOnClickListener(this);
        mViewBinding.llComfirm.setOnClickListener(this);
        mViewBinding.llRecentSessions.setOnClickListener(this);
        mViewBinding.llFriend.setOnClickListener(this);
        mViewBinding.llGroup.setOnClickListener(this);

        mViewBinding.etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed query is broadcast to the fragments, so input made only of
                // whitespace reaches them as an empty string.
                String searchContent = s.toString().trim();
                EventBus.getDefault().post(new CommonMessageEvent<String>(CommonMessageEventType.EVENT_TYPE_SBC_INPUT_TEXT, TextUtils.isEmpty(searchContent) ? "" : searchContent));
            }
        });
        // Fires after the sheet's confirm calls sBcreate; the returned strings become the groupIds
        // for the send methods, where entry i is attached to recipient i.
        groupsVM.sb_code_list.observe(this, new LiveDataObserver<List<String>>() {
            @Override
            public void onSuccess(List<String> stringList) {
                hideDialogLoading();
                mList = stringList;
                // An empty successful result is treated like a failure: same toast and nothing is
                // sent.
                if (mList.isEmpty()) {
                    ToastUtils.showCenter(ShareBusinessCardActivity.this, "创建失败，请稍后重试");
                } else {
                    // Same send-path choice as processClick: an empty mName sends every card into
                    // the conversation mCardId.
                    if (TextUtils.isEmpty(mName)) {
                        sendShareBusinessCardToCurrentSession(mList);
                    } else {
                        sendShareBusinessCard(mList);
                    }
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                super.onFailed(errCode, errMsg);
                hideDialogLoading();
                ToastUtils.showCenter(ShareBusinessCardActivity.this, "创建失败，请稍后重试");
            }
        });
    }

    /**
     * Last code list returned by sBcreate.
     */
    List<String> mList;
    private BottomSheetDialog mMuteDialog;
    /**
     * Options for the duration sheet, built in initData; each value is the labelled duration in
     * minutes, e.g. 1小时 is 60 and 1个月 is 43200.
     */
    private ArrayList<MuteSelectBean> mMuteTimeList;
    /**
     * Index of the chosen option; the confirm button stays disabled until an item is tapped, so
     * the initial 0 is never submitted unchosen.
     */
    private int mMuteSelectPosition = 0;

    /**
     * Builds the sheet once and reuses it; later calls only show it again, keeping the previous
     * choice and enabled state.
     */
    private void showMuteSheet() {
        TextView tvConfirm;
        if (mMuteDialog == null) {
            mMuteDialog = new BottomSheetDialog(ShareBusinessCardActivity.this, R.style.BottomSheetStyle);
            View v = View.inflate(ShareBusinessCardActivity.this, R.layout.bottom_mute_operation_for_sb, null);
            RecyclerView rv = v.findViewById(R.id.rv);
            TextView tvCancel = v.findViewById(io.rong.callkit.R.id.tv_cancle);
            tvConfirm = v.findViewById(io.rong.sight.R.id.tv_confirm);
            rv.setLayoutManager(new LinearLayoutManager(this));
            MuteTimeListAdapter muteTimeListAdapter = new MuteTimeListAdapter(this);
            rv.setAdapter(muteTimeListAdapter);
            muteTimeListAdapter.setDatas(mMuteTimeList);
            // Confirm starts disabled, and the pale background marks that state until an option is
            // picked.
            tvConfirm.setClickable(false);
            tvConfirm.setEnabled(false);
            tvConfirm.setBackgroundResource(R.drawable.shape_a3c7ff_24);
            tvConfirm.setOnClickListener((view) -> {
                showDialogLoading();
                ArrayList<String> groupIds = new ArrayList<>();
                // From position 0 it submits every selected id, friends included, not only the
                // type 1 entries; other positions submit only mCardId.
                if (mFromPosition == 0) {
                    for (SBCDataBean data : selectedMember) {
                        groupIds.add(data.getId());
                    }
                } else {
                    groupIds.add(mCardId);
                }
                // The loading dialog stays up until the sb_code_list observer hides it.
                groupsVM.sBcreate(groupIds, mMuteTimeList.get(mMuteSelectPosition).getTime());
                mMuteDialog.dismiss();
            });
            tvCancel.setOnClickListener((view) -> {
                mMuteDialog.dismiss();
            });
            muteTimeListAdapter.setOnItemClickListener(new MuteTimeListAdapter.OnItemClickListener() {
                @Override
                public void itemClick(int postion, View v) {
                    // Clears the previous flag before setting the new one so only one option is
                    // marked, then enables confirm and redraws the list.
                    mMuteTimeList.get(mMuteSelectPosition).setSelected(false);
                    mMuteSelectPosition = postion;
                    tvConfirm.setBackgroundResource(R.drawable.shape_478fff_24);
                    tvConfirm.setEnabled(true);
                    tvConfirm.setClickable(true);
                    mMuteTimeList.get(postion).setSelected(true);
                    muteTimeListAdapter.notifyDataSetChanged();
                }
            });

            if (mMuteDialog.getWindow() != null) {
                // Transparent window background so only the inflated layout's own background is
                // visible.
                mMuteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            }
            mMuteDialog.setContentView(v);
            mMuteDialog.setCanceledOnTouchOutside(true);

            mMuteDialog.setContentView(v);
            mMuteDialog.setCanceledOnTouchOutside(true);
        }
        mMuteDialog.show();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mCardId = intent.getStringExtra("PARAMS_DATA_1");
            mName = intent.getStringExtra("PARAMS_DATA_2");
            mImg = intent.getStringExtra("PARAMS_DATA_3");
            mType = intent.getIntExtra("PARAMS_DATA_4", 0);
            mFromPosition = intent.getIntExtra("PARAMS_DATA_5", 0);
            // Title from mType and mFromPosition; any mFromPosition other than 1 uses the same
            // title for both types.
            if (mType == 0) {
                mViewBinding.tvTitle.setText(mFromPosition == 1 ? "分享名片" : "推荐名片");
            } else {
                mViewBinding.tvTitle.setText(mFromPosition == 1 ? "分享群组" : "推荐名片");
            }
        }
        mTitles = new ArrayList<>();
        SBCGroupFragment sbcGroupFragment = new SBCGroupFragment();
        mMuteTimeList = new ArrayList<MuteSelectBean>();
        mMuteTimeList.add(new MuteSelectBean("5分钟", new Integer(5), false));
        mMuteTimeList.add(new MuteSelectBean("10分钟", new Integer(10), false));
        mMuteTimeList.add(new MuteSelectBean("30分钟", new Integer(30), false));
        mMuteTimeList.add(new MuteSelectBean("1小时", new Integer(60), false));
        mMuteTimeList.add(new MuteSelectBean("2小时", new Integer(120), false));
        mMuteTimeList.add(new MuteSelectBean("6小时", new Integer(360), false));
        mMuteTimeList.add(new MuteSelectBean("12小时", new Integer(720), false));
        mMuteTimeList.add(new MuteSelectBean("24小时", new Integer(1440), false));
        mMuteTimeList.add(new MuteSelectBean("1个月", new Integer(43200), false));
        // With mFromPosition 1 there are three pages and page index equals tab id; otherwise there
        // are two pages and page index is tab id minus one, which processClick follows.
        if (mFromPosition == 1) {
            mViewBinding.llRecentSessions.setVisibility(View.VISIBLE);
            mTitles.add("最近会话");
            mTitles.add("好友");
            mTitles.add("群聊");
            mFragments.add(new SBCRecentSessionsFragment());
            mFragments.add(new SBCFriendFragment());
            Bundle bundle = new Bundle();
            bundle.putInt(FROM_CODE, mFromPosition);
            sbcGroupFragment.setArguments(bundle);
            mFragments.add(sbcGroupFragment);
            // Keeping every other page offscreen-alive (2 of 3, or 1 of 2) means a fragment is
            // retained when switching tabs. Swiping is disabled so pages change only through tab
            // clicks, keeping the indicator in sync.
            mViewBinding.vg.setOffscreenPageLimit(2);
            mViewBinding.vg.setUserInputEnabled(false);
        } else {
            mViewBinding.llRecentSessions.setVisibility(View.GONE);
            mTitles.add("好友");
            mTitles.add("群聊");
            mFragments.add(new SBCFriendFragment());
            Bundle bundle = new Bundle();
            bundle.putInt(FROM_CODE, mFromPosition);
            sbcGroupFragment.setArguments(bundle);
            mFragments.add(sbcGroupFragment);
            mViewBinding.vg.setOffscreenPageLimit(1);
            mViewBinding.vg.setUserInputEnabled(false);
        }
        // Hands ViewPager2 the prebuilt fragments; the page count is the size of mFragments.
        mViewBinding.vg.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getItemCount() {
                return mFragments.size();
            }
        });
        // The initial indicator matches page 0: recent sessions in the three-tab layout, friends
        // in the two-tab one.
        if (mFromPosition == 1) {
            chageTabStatus(0);
        } else {
            chageTabStatus(1);
        }
    }

    @Override
    protected ViewBinding initViewBing() {
        // Stores the binding in mViewBinding, which initData, bindEvent and the click handlers
        // read.
        return mViewBinding = ActivityShareBusinessCardBinding.inflate(getLayoutInflater());
    }

    @Override
    public void setStatusBarBackground(int color) {
        // The color argument is ignored and white is always passed up.
        super.setStatusBarBackground(com.dv.indexlib.R.color.white);
    }

    /**
     * Bound to the main looper so the delayed sends, the toast and finish run on the UI thread.
     */
    private final Handler mSendHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void processClick(View v) {
        // lastClickTime is updated after every handled click, so back is ignored within 1 s of any
        // earlier click here, not only an earlier back.
        long click = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.ll_back:
                if ((click - lastClickTime) < 1000) return;
                finish();
                break;
            case R.id.ll_comfirm:
                // Confirm does nothing while the selection is empty.
                if (selectedMember.size() > 0) {
                    if (mFromPosition == 1) {
                        // Decision: from position 1 with mType 0 sends directly; from position 1
                        // with another type opens the sheet. Otherwise the sheet opens only when
                        // from position is 0 and a type 1 entry is selected, e.g. one friend and
                        // one group at position 0 opens the sheet.
                        if (mType == 0) {
                            if (TextUtils.isEmpty(mName)) {
                                sendShareBusinessCardToCurrentSession(null);
                            } else {
                                sendShareBusinessCard(null);
                            }
                        } else {
                            showMuteSheet();
                        }
                    } else {
                        // Looks for any selected entry of type 1; it stops at the first match.
                        boolean isHasGroup = false;
                        for (SBCDataBean data : selectedMember) {
                            if (data.getType() == 1) {
                                isHasGroup = true;
                                break;
                            }
                        }
                        if (mFromPosition == 0 && isHasGroup) {
                            showMuteSheet();
                        } else {
                            if (TextUtils.isEmpty(mName)) {
                                sendShareBusinessCardToCurrentSession(null);
                            } else {
                                sendShareBusinessCard(null);
                            }
                        }
                    }
                }
                break;
            case R.id.ll_recent_sessions:
                // Page index follows the tab-to-page mapping chosen in initData; the indicator
                // always takes the tab id.
                mViewBinding.vg.setCurrentItem(0);
                chageTabStatus(0);
                break;
            case R.id.ll_friend:
                if (mFromPosition == 1) {
                    mViewBinding.vg.setCurrentItem(1);
                } else {
                    mViewBinding.vg.setCurrentItem(0);
                }
                chageTabStatus(1);
                break;
            case R.id.ll_group:
                if (mFromPosition == 1) {
                    mViewBinding.vg.setCurrentItem(2);
                } else {
                    mViewBinding.vg.setCurrentItem(1);
                }
                chageTabStatus(2);
                break;
        }
        lastClickTime = click;
    }

    /**
     * 分享名片
     */
    private void sendShareBusinessCard(List<String> groupIds) {
        // The loading dialog is hidden by the last posted runnable. If mCardId or mName is null,
        // nothing is scheduled and it remains shown.
        showDialogLoading();
        if (mCardId != null && mName != null) {
            // Each selected member receives the same card (mCardId, mName, mImg); the card type is
            // 1 for mType 0 and 3 otherwise.
            for (int i = 0, size = selectedMember.size(); i < size; i++) {
                // Copies the index into an effectively final local so the lambda can capture it.
                int request = i;
                mSendHandler.postDelayed(() -> {
                    // The member is read when the runnable runs, so it uses the list as it is
                    // 250·i ms later, not at posting time.
                    SBCDataBean dataBean = selectedMember.get(request);
                    String currentUserId = RongIM.getInstance().getCurrentUserId();
                    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(currentUserId);
                    // Null or empty groupIds gives "", otherwise entry request, falling back to
                    // entry 0 when the list is shorter. With 3 recipients and 1 code all get code
                    // 0; with 3 codes recipient 2 gets code 2.
                    ShareIdCard card = ShareIdCard.obtain(mCardId,
                            (mType == 0) ? 1 : 3,
                            mImg,
                            mName,
                            currentUserId,
                            (userInfo != null) ? userInfo.getName() : "",
                            ListUtil.isEmpty(groupIds) ? "" : ((groupIds.size() <= request) ? groupIds.get(0) : groupIds.get(request)));
                    // The member's type picks the conversation: 0 is private, anything else is a
                    // group.
                    Message message = Message.obtain(dataBean.getId(),
                            (dataBean.getType() == 0) ? Conversation.ConversationType.PRIVATE : Conversation.ConversationType.GROUP,
                            card);
                    // Sent with notifications disabled.
                    message.setMessageConfig(new MessageConfig.Builder().setDisableNotification(true).build());
                    // When the stored canNotSendMessage flag is set, the message is only inserted
                    // locally with the cantsend extra and is not sent.
                    if (LocalSave.getBoolean("canNotSendMessage", false)) {
                        message.getContent().setExtra("cantsend");
                        IMCenter.getInstance().insertMessage(message.getConversationType(), message.getTargetId(), message.getContent());
                    } else
                        RongIM.getInstance().sendMessage(message, null, null, null);
                    // The last index runs at the largest delay on the same handler, so it runs
                    // after all the others and is the one that hides loading, toasts and finishes.
                    if (request == selectedMember.size() - 1) {
                        hideDialogLoading();
                        ToastUtils.showCenter(this, "分享成功");
                        finish();
                    }
                }, i * SEND_INTERVAL);
            }
        }
    }

    /**
     * 分享名片到当前对话页面
     */
    private void sendShareBusinessCardToCurrentSession(List<String> groupIds) {
        showDialogLoading();
        // Mirror of sendShareBusinessCard with the roles swapped: every card goes to the one
        // conversation mCardId, typed by mType, and each selected member is the card content.
        if (mCardId != null && mType != -1) {
            for (int i = 0, size = selectedMember.size(); i < size; i++) {
                int request = i;
                mSendHandler.postDelayed(() -> {
                    SBCDataBean dataBean = selectedMember.get(request);
                    String currentUserId = RongIM.getInstance().getCurrentUserId();
                    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(currentUserId);
                    // Card type is 1 for a member of type 0 and 3 for any other type, using the
                    // member's own id, image and name.
                    ShareIdCard card = ShareIdCard.obtain(dataBean.getId(),
                            (dataBean.getType() == 0) ? 1 : 3,
                            dataBean.getImg(),
                            dataBean.getName(),
                            currentUserId,
                            (userInfo != null) ? userInfo.getName() : "",
                            ListUtil.isEmpty(groupIds) ? "" : ((groupIds.size() <= request) ? groupIds.get(0) : groupIds.get(request)));
                    Message message = Message.obtain(mCardId,
                            (mType == 0) ? Conversation.ConversationType.PRIVATE : Conversation.ConversationType.GROUP,
                            card);
                    message.setMessageConfig(new MessageConfig.Builder().setDisableNotification(true).build());
                    if (LocalSave.getBoolean("canNotSendMessage", false)) {
                        message.getContent().setExtra("cantsend");
                        IMCenter.getInstance().insertMessage(message.getConversationType(), message.getTargetId(), message.getContent());
                    } else
                        RongIM.getInstance().sendMessage(message, null, null, null);
                    if (request == selectedMember.size() - 1) {
                        hideDialogLoading();
                        ToastUtils.showCenter(this, "分享成功");
                        finish();
                    }
                }, i * SEND_INTERVAL);
            }
        }
    }

    /**
     * Tab ids: 0 recent sessions, 1 friends, 2 groups. It shows only that tab's underline and
     * colours its label green with the others grey; other values change nothing.
     */
    private void chageTabStatus(int position) {
        switch (position) {
            case 0:
                mViewBinding.vRecentSessions.setVisibility(View.VISIBLE);
                mViewBinding.vFriend.setVisibility(View.INVISIBLE);
                mViewBinding.vGroup.setVisibility(View.INVISIBLE);
                mViewBinding.tvRecentSessions.setTextColor(Color.parseColor("#169B74"));
                mViewBinding.tvGroup.setTextColor(Color.parseColor("#86888C"));
                mViewBinding.tvFriend.setTextColor(Color.parseColor("#86888C"));
                break;
            case 1:
                mViewBinding.vRecentSessions.setVisibility(View.INVISIBLE);
                mViewBinding.vFriend.setVisibility(View.VISIBLE);
                mViewBinding.vGroup.setVisibility(View.INVISIBLE);
                mViewBinding.tvRecentSessions.setTextColor(Color.parseColor("#86888C"));
                mViewBinding.tvFriend.setTextColor(Color.parseColor("#169B74"));
                mViewBinding.tvGroup.setTextColor(Color.parseColor("#86888C"));
                break;
            case 2:
                mViewBinding.vRecentSessions.setVisibility(View.INVISIBLE);
                mViewBinding.vFriend.setVisibility(View.INVISIBLE);
                mViewBinding.vGroup.setVisibility(View.VISIBLE);
                mViewBinding.tvRecentSessions.setTextColor(Color.parseColor("#86888C"));
                mViewBinding.tvFriend.setTextColor(Color.parseColor("#86888C"));
                mViewBinding.tvGroup.setTextColor(Color.parseColor("#169B74"));
                break;
        }
    }

    @Override
    public void onCommonMessageEvent(CommonMessageEvent event) {
        switch (event.getmType()) {
            case CommonMessageEventType.EVENT_TYPE_SBC_COUNT_UPDATE:
                if (event.getmData() instanceof SBCNotifySyncBean) {
                    SBCNotifySyncBean sbcNotifySyncBean = (SBCNotifySyncBean) event.getmData();
                    if (selectedMember.contains(sbcNotifySyncBean.getSbcDataBean())) {
                        selectedMember.remove(sbcNotifySyncBean.getSbcDataBean());
                    } else {
                        selectedMember.add(sbcNotifySyncBean.getSbcDataBean());
                    }
                    // The confirm button is enabled with the count, e.g. 完成(3) for three
                    // selections, and disabled with the plain label when none remain.
                    if (selectedMember.size() > 0) {
                        mViewBinding.llComfirm.setEnabled(true);
                        mViewBinding.llComfirm.setText("完成" + "(" + selectedMember.size() + ")");
                    } else {
                        mViewBinding.llComfirm.setEnabled(false);
                        mViewBinding.llComfirm.setText("完成");
                    }
                }
                break;
        }
    }
}
