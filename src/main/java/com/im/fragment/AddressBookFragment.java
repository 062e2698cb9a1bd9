/*
 * Shows the address book as two tabs: a paged friend list with an alphabet index bar, sticky
 * headers and a count footer, and a list of friend groups whose members load when a group asks for
 * them. The view models publish results through LiveData, and the observers set up in bindEvent
 * copy them into the adapters. Pull-to-refresh, load-more, a 60-second main-thread timer that runs
 * while resumed, and EventBus messages all trigger reloads. EventBus online-status events update
 * rows in place, but only for friend IDs recorded from loaded pages. startTimer uses the Handler
 * created in initData, so initData must have run before the first onResume.
 */
package com.im.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.dv.indexlib.suspension.SuspensionDecoration;
import com.im.activity.AddFriendActivity;
import com.im.activity.ChatNewActivity;
import com.im.activity.FriendAndGroupSearchActivity;
import com.im.activity.GroupsActivity;
import com.im.activity.NewFriendActivity;
import com.im.adater.ContactsAdapter;
import com.im.adater.FooterAdapter;
import com.im.adater.GroupAdapter;
import com.im.bean.ContactsBean;
import com.im.bean.ContactsResponseBean;
import com.im.bean.FENZULISTBean;
import com.im.framework.base.BaseFragment;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.bean.UserBean;
import com.im.framework.databinding.DialogFgInputNameBinding;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.lib_common.dialog.CommonDialog;
import com.im.framework.lib_common.pop.UIUtils;
import com.im.framework.manager.LoginManager;
import com.im.framework.util.AppUtils;
import com.im.framework.util.TimeUtil;
import com.im.framework.util.ToastUtils;
import com.im.framework.util.statusbar.StatusBarUtil;
import com.im.framework.weight.CommonRefreshHeader;
import com.im.imfunction.NewRongYunClient;
import com.im.vm.AddressBookVM;
import com.im.vm.ImVM;
import com.im.vm.NewFriendVM;
import com.dordabex.im.databinding.FragmentAddressBookBinding;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.rong.imkit1.R;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.SubscribeInfoEvent;

import java.util.ArrayList;
import java.util.List;

import livedata.LiveDataDefaultObserver;
import livedata.LiveDataObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Hosts both tabs. Every click listener registered in bindEvent points to this fragment's onClick.
 */
public class AddressBookFragment extends BaseFragment implements View.OnClickListener {
    private FragmentAddressBookBinding viewBind;
    /**
     * Shared backing list for the contacts adapter, the index bar and the sticky-header
     * decoration. A refresh clears and refills it, load-more appends to it, and online-status
     * events change its elements in place.
     */
    private List<ContactsBean> mDatas;
    private ContactsAdapter mAdapter;
    /**
     * Footer placed after the contacts in the ConcatAdapter. It shows the contact count from
     * mContactsCount and is hidden when the list is empty.
     */
    private FooterAdapter foot;
    /**
     * Sticky letter headers for the friend list. It holds the same mDatas list, and the refresh
     * observer passes it in again.
     */
    private SuspensionDecoration mDecoration;

    private AddressBookVM mAddressBookVM;
    private NewFriendVM mVM;
    private ImVM mPresenter;
    private GroupAdapter groupAdapter;

    @Override
    protected ViewBinding initViewBing() {
        // The binding is kept in a field because every later view access goes through it.
        viewBind = FragmentAddressBookBinding.inflate(getLayoutInflater());
        return viewBind;
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取新的好友数量
        mVM.getNewFriendListCount();
        //调用为加载分组数据
        mAddressBookVM.FG_GET_LIST();

        // startTimer returns early when a timer is already running, so repeated resumes never
        // queue a second runnable.
        startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending runnable stops the periodic contact reloads while the fragment is
        // not visible.
        stopTimer();
    }

    @Override
    protected void initView() {
        mAddressBookVM = getViewModel(AddressBookVM.class);
        mVM = getViewModel(NewFriendVM.class);
        mPresenter = getViewModel(ImVM.class);
        // mDatas must exist before initData, because initData passes it to SuspensionDecoration.
        mDatas = new ArrayList<>();
        viewBind.fgPlaceholder.setBackgroundResource(R.drawable.shape_00000000);

    }


    @Override
    protected void bindEvent() {
        viewBind.ivAddFriend.setOnClickListener(this);
        viewBind.contactsTop.clNewFriend.setOnClickListener(this);
        viewBind.contactsTop.llGroup.setOnClickListener(this);
        viewBind.llSearch.setOnClickListener(this);
        viewBind.ctAsent.setOnClickListener(this);
        viewBind.toTop.setOnClickListener(this);
        // Observed with the activity as lifecycle owner, not the fragment. The callback uses foot,
        // which is created in initData.
        mAddressBookVM.mContactsCount.observe(requireActivity(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                foot.setCount(integer);
            }
        });

        //获取分组
        mAddressBookVM.fgListlievedata.observe(getActivity(), new Observer<List<FENZULISTBean>>() {
            @Override
            public void onChanged(List<FENZULISTBean> fenzulistBeans) {
                viewBind.refreshLayout.finishRefresh(true);
                if (fenzulistBeans == null || fenzulistBeans.isEmpty()) {

                    viewBind.fgPlaceholder.showEmpty("暂无分组");
                    viewBind.llContain.setBackgroundResource(R.drawable.shape_00000000);
                } else {
                    viewBind.fgPlaceholder.hide();
                    List<com.im.bean.FriendGroup> groups = new ArrayList<>();
                    // The white rounded card background is applied only while the groups tab is
                    // showing (isfrTab false). The tab listener sets it again when the user
                    // switches.
                    if (!isfrTab) {
                        viewBind.llContain.setBackgroundResource(R.drawable.shape_ffffff_12);
                    }
                    for (FENZULISTBean bean : fenzulistBeans) {
                        groups.add(new com.im.bean.FriendGroup(bean.getId(), bean.getGroupName(), bean.getCount(), new ArrayList<>()));
                    }

                    groupAdapter.setGroups(groups);
                }
            }
        });
        // Full-refresh observer for the first page of contacts. A null result leaves the load-more
        // setting as it was but still clears the list and shows the empty state.
        mAddressBookVM.refreshContactsList.observe(requireActivity(), new Observer<List<ContactsBean>>() {
            @SuppressLint({"NotifyDataSetChanged", "MissingPermission"})
            @Override
            public void onChanged(List<ContactsBean> contactsBeans) {
                viewBind.refreshLayout.finishRefresh(true);

                if (contactsBeans != null) {
                    // Load more is switched on only when the first page comes back full. A shorter
                    // page switches it off.
                    viewBind.refreshLayout.setEnableLoadMore(contactsBeans.size() == mAddressBookVM.mPageSize);
                }
                // The list is cleared before either branch, so a failed or empty refresh never
                // leaves stale contacts behind.
                mDatas.clear();
                if (contactsBeans == null || contactsBeans.isEmpty()) {
                    viewBind.placeholder.showEmpty("暂无好友，快去添加吧");
                    foot.setHidden(true);
                    viewBind.toTop.setVisibility(View.GONE);
                    // A full notify is needed here because the list was emptied in place and no
                    // new list is submitted.
                    mAdapter.notifyDataSetChanged();
                } else {
                    viewBind.placeholder.hide();
                    mDatas.addAll(contactsBeans);

                    mAdapter.submitList(mDatas);
                    // The index bar is told the data is not pre-sorted and gets the same mDatas
                    // instance, so its letters match what the list shows.
                    viewBind.indexBar.setSourceDatasAlreadySorted(false);
                    viewBind.indexBar.setNeedRealIndex(false);
                    viewBind.indexBar.setmSourceDatas(mDatas).invalidate();

                    mDecoration.setmDatas(mDatas);

                    // The subscribed-ID list is rebuilt from this page only; online events for IDs
                    // not in it are ignored. Contacts with a null friend ID are skipped.
                    mFinishSubscribeUserIds.clear();
                    for (ContactsBean data : contactsBeans) {
                        if (data.getFriendId() != null)
                            mFinishSubscribeUserIds.add(data.getFriendId());
                    }

                }

            }
        });
        // Load-more observer. A page shorter than mPageSize turns load-more off; for example, a
        // page size of 20 with 7 returned means there are no more pages. New contacts are appended
        // to mDatas and the whole list is redrawn.
        mAddressBookVM.moreContactsList.observe(requireActivity(), new Observer<List<ContactsBean>>() {
            @Override
            public void onChanged(List<ContactsBean> contactsBeans) {
                viewBind.refreshLayout.finishLoadMore(true);
                if (contactsBeans != null) {
                    if (contactsBeans.size() < mAddressBookVM.mPageSize) {
                        viewBind.refreshLayout.setEnableLoadMore(false);
                    }
                }

                if (contactsBeans != null)
                    mDatas.addAll(contactsBeans);
                mAdapter.notifyDataSetChanged();
                viewBind.indexBar.setmSourceDatas(mDatas).invalidate();

                // Appended IDs are checked with contains so an ID is not recorded twice. The check
                // is a linear scan of the ArrayList.
                if (contactsBeans != null && !contactsBeans.isEmpty()) {
                    for (ContactsBean data : contactsBeans) {
                        if (data.getFriendId() != null
                                && !mFinishSubscribeUserIds.contains(data.getFriendId()))
                            mFinishSubscribeUserIds.add(data.getFriendId());
                    }
                }

            }
        });
        // Type 1 is a refresh failure: it shows the empty placeholder and ends the refresh. Type 2
        // is a load-more failure and only ends the load-more. Every type, including unlisted ones,
        // shows the message as a long toast (duration 1 is Toast.LENGTH_LONG).
        mAddressBookVM.errorMessage.observe(requireActivity(), bean -> {
            switch (bean.getType()) {
                case 1:
                    viewBind.placeholder.showEmpty("暂无好友，快去添加吧");
                    viewBind.refreshLayout.finishRefresh(true);
                    break;
                case 2:
                    viewBind.refreshLayout.finishLoadMore(true);
                    break;
            }
            Toast.makeText(getActivity(), bean.getErrorMsg(), 1).show();
        });
        mVM.newFriendCountResult.observe(AddressBookFragment.this, new LiveDataObserver<Integer>() {
            @Override
            public void onSuccess(Integer data) {

                // Posts event type 2016 with the count. This fragment is itself registered for
                // 2016 and reloads contacts when it receives it, so each new-friend count result
                // also triggers a contact reload here.
                EventBus.getDefault().post(new CommonMessageEvent<Integer>(2016, data));
                // Badge sizing: 0 hides it. Values up to 99 use a 16dp square with the number, so
                // 5 shows "5". Anything larger keeps a 16dp height, wraps its width and shows "
                // 99+ ", so 150 shows " 99+ ".
                if (data == 0) {
                    viewBind.contactsTop.tvCount.setVisibility(View.GONE);
                } else {
                    viewBind.contactsTop.tvCount.setVisibility(View.VISIBLE);
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewBind.contactsTop.tvCount.getLayoutParams();
                    if (data <= 99) {
                        layoutParams.width = UIUtils.dip2px(requireContext(), 16);
                        layoutParams.height = UIUtils.dip2px(requireContext(), 16);
                        viewBind.contactsTop.tvCount.setLayoutParams(layoutParams);
                        viewBind.contactsTop.tvCount.setText(String.format("%d", data));
                    } else {
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.height = UIUtils.dip2px(requireContext(), 16);
                        viewBind.contactsTop.tvCount.setLayoutParams(layoutParams);
                        viewBind.contactsTop.tvCount.setText(" 99+ ");
                    }
                }
            }
        });

        LoginManager.getUserInfo().observe(this, new LiveDataDefaultObserver<UserBean>(this) {
            @Override
            public void onSuccess(UserBean userBean) {
                // A teenager status of 1 hides both ways of adding friends: the new-friend entry
                // and the add button.
                if (userBean.getTeenagerStatus() == 1) {//青少年模式
                    viewBind.contactsTop.clNewFriend.setVisibility(View.GONE);
                    viewBind.ivAddFriend.setVisibility(View.GONE);
                } else {
                    viewBind.contactsTop.clNewFriend.setVisibility(View.VISIBLE);
                    viewBind.ivAddFriend.setVisibility(View.VISIBLE);
                }
            }
        });
        // Tab switch. Selecting friends sets isfrTab and re-attaches the index bar to the friend
        // list's layout manager and mDatas. Selecting groups chooses the card background from
        // whether groupAdapter currently has any groups.
        viewBind.rgTitle.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == com.sskqlslt.app.R.id.rb_myf) {
                isfrTab = true;
                viewBind.indexBar.setmLayoutManager((LinearLayoutManager) viewBind.rv.getLayoutManager());

                viewBind.indexBar.setmSourceDatas(mDatas).invalidate();
                viewBind.flMyFrident.setVisibility(View.VISIBLE);
                viewBind.flFg.setVisibility(View.GONE);
                viewBind.rbMyf.setTextColor(Color.parseColor("#169B74"));
                viewBind.llContain.setBackgroundResource(R.drawable.shape_00000000);
                viewBind.indecorter.setVisibility(View.VISIBLE);
                viewBind.rbMyf.setTypeface(null, Typeface.BOLD);
                viewBind.rbGroup.setTypeface(null, Typeface.NORMAL);
                viewBind.rbGroup.setTextColor(Color.parseColor("#222722"));
                viewBind.vpIndctre.setVisibility(View.GONE);
            } else if (checkedId == com.sskqlslt.app.R.id.rb_group) {
                viewBind.flMyFrident.setVisibility(View.GONE);
                viewBind.flFg.setVisibility(View.VISIBLE);
                viewBind.rbGroup.setTextColor(Color.parseColor("#169B74"));
                viewBind.rbGroup.setTypeface(null, Typeface.BOLD);
                viewBind.rbMyf.setTypeface(null, Typeface.NORMAL);
                isfrTab = false;
                viewBind.rbMyf.setTextColor(Color.parseColor("#222722"));
                if (groupAdapter.getItemCount() > 0) {
                    viewBind.llContain.setBackgroundResource(R.drawable.shape_ffffff_12);
                } else {
                    viewBind.llContain.setBackgroundResource(R.drawable.shape_00000000);
                }
                viewBind.indecorter.setVisibility(View.GONE);
                viewBind.vpIndctre.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Timer period: 60 × 1000 = 60000 ms between automatic contact reloads.
     */
    private final static long INTERVAL = 60 * 1000;
    /**
     * Friend IDs from the loaded pages. Online-status events for any other user return early.
     */
    ArrayList<String> mFinishSubscribeUserIds = new ArrayList<>();
    /**
     * True between startTimer and stopTimer. It prevents a second runnable chain from being
     * posted.
     */
    boolean mIsStartTimer = false;
    private Handler mTimehandler;
    // 定时刷新联系人列表
    private final Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            mAddressBookVM.loadData();
            mTimehandler.postDelayed(this, INTERVAL);
        }
    };

    /**
     * The first timed reload comes one full INTERVAL after starting, not immediately. onResume
     * already asks for fresh data through other calls.
     */
    private void startTimer() {
        if (mIsStartTimer)
            return;

        mIsStartTimer = true;
        mTimehandler.postDelayed(mTimerRunnable, INTERVAL);
    }

    /**
     * Clearing the flag lets the next onResume start a new chain.
     */
    private void stopTimer() {
        mTimehandler.removeCallbacks(mTimerRunnable);
        mIsStartTimer = false;
    }

    /**
     * ID of the group whose members were last requested. It stays 0 until a group is opened, and
     * pull-to-refresh skips the member reload while it is 0.
     */
    private int fenZHUID;
    /**
     * Callback from the last member request. Pull-to-refresh reuses it to deliver refreshed
     * members to the same group.
     */
    private GroupAdapter.LoadCallback callback1;
    /**
     * True while the friends tab is shown. It starts true, matching the friends tab being the
     * initial one.
     */
    private boolean isfrTab = true;

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole lifetime, not only while it is visible.
        EventBus.getDefault().register(this);
        // Top padding equal to the status bar height keeps the content below it.
        viewBind.contentView.setPadding(0, StatusBarUtil.getStatusHeight2(), 0, 0);
        viewBind.rv.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Removing the item animator means notifyItemChanged from online-status updates redraws
        // rows without a change animation.
        viewBind.rv.setItemAnimator(null);
        mAdapter = new ContactsAdapter();
        // setHasStableIds must be set before the adapter is attached, because RecyclerView rejects
        // the change once observers are registered.
        mAdapter.setHasStableIds(true);
        foot = new FooterAdapter();
        viewBind.fgRv.setLayoutManager(new LinearLayoutManager(requireContext()));
        viewBind.fgRv.setItemAnimator(null);

        // Contacts come first and the footer after, so a contact's index in mDatas equals its
        // adapter position. The online-status handler relies on this when it calls
        // notifyItemChanged.
        ConcatAdapter adapter = new ConcatAdapter(mAdapter, foot);
        viewBind.rv.setAdapter(adapter);
        viewBind.rv.addItemDecoration(mDecoration = new SuspensionDecoration(requireContext(), mDatas));
        //设置右边栏触摸监听
        viewBind.indexBar.setmPressedShowTextView(viewBind.tvSideBarHint)//设置HintTextView
                .setNeedRealIndex(false)
                .setmLayoutManager((LinearLayoutManager) viewBind.rv.getLayoutManager());//设置RecyclerView的LayoutManager
        // First contact load. Later loads come from refresh, the timer, events and a successful
        // friend deletion.
        mAddressBookVM.loadData();
        //设置刷新头部和底部
        viewBind.refreshLayout.setRefreshHeader(new CommonRefreshHeader(requireContext()));
        viewBind.refreshLayout.setRefreshFooter(new ClassicsFooter(requireContext()));
        viewBind.refreshLayout.setPrimaryColorsId(com.sskqlslt.app.R.color.transparent, com.dv.indexlib.R.color.black);
        // Pull-to-refresh reloads contacts and groups. If a group's members were opened earlier,
        // it also fetches page 1 with a page size of 10000 for that group and passes the records
        // to the stored callback. finishRefresh may therefore be called by several responses.
        viewBind.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mAddressBookVM.loadData();
                mAddressBookVM.FG_GET_LIST();

                if (fenZHUID != 0 && callback1 != null) {
                    mAddressBookVM.getFENZUContactsList(fenZHUID, 1, 10000, new BaseObserver<ContactsResponseBean>() {
                        @Override
                        public void onSuccess(ContactsResponseBean contactsResponseBean) {
                            viewBind.refreshLayout.finishRefresh(true);
                            // UI work is posted with runOnUiThread so it runs on the main thread
                            // whichever thread delivers the result.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialogLoading();
                                    callback1.onResult(contactsResponseBean.getRecords());
                                }
                            });

                        }

                        @Override
                        public void onFailed(int code, String errorMessage) {
                            viewBind.refreshLayout.finishRefresh(true);
                            super.onFailed(code, errorMessage);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideDialogLoading();
                                }
                            });
                        }
                    });
                }


            }
        });
        viewBind.refreshLayout.setOnLoadMoreListener(layout -> {
            mAddressBookVM.loadMore();
        });
        // Load-more stays off until a refresh returns a full page.
        viewBind.refreshLayout.setEnableLoadMore(false);
        // The timer's Handler is bound to the main looper, so the timed loadData calls run on the
        // UI thread.
        mTimehandler = new Handler(Looper.getMainLooper());

        groupAdapter =new GroupAdapter(new ArrayList<>());
        viewBind.fgRv.setAdapter(groupAdapter);


        // Long-pressing a group opens a bottom dialog with delete, rename and cancel.
        groupAdapter.setOnGroupLongClickListener((position, group) -> {
            CommonDialog commonDialog = new CommonDialog.Builder(getActivity())
            .setContentView(R.layout.dialog_delete_fg)
            .fromBottom(true)
            .setCancelable(true)
            .fullWidth()
            .create();
            TextView tvTilte = commonDialog.findViewById(com.rxhttp.R.id.title);
            tvTilte.setText(String.format("将分组\"%s\"删除", group.name));
            commonDialog.setOnclickListener(R.id.tv_delete_fg, view1 -> {
                showDialogLoading();
                // On success, the placeholder is shown if the removal left the adapter empty. On
                // failure, the group list is fetched again so the optimistically removed group
                // comes back.
                mAddressBookVM.FG_DELETE_GROUP(group.getId(),new BaseObserver<String>(){
                    @Override
                    public void onSuccess(String s) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (groupAdapter.getItemCount() == 0) {
                                    viewBind.llContain.setBackgroundResource(R.drawable.shape_00000000);
                                   viewBind. fgPlaceholder.showEmpty("暂无分组");
                                }
                                hideDialogLoading();
                                ToastUtils.showCenter(getActivity(), s);

                            }
                        });


                    }

                    @Override
                    public void onFailed(int code, String errorMessage) {
                        super.onFailed(code, errorMessage);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialogLoading();
                                ToastUtils.showCenter(getActivity(), errorMessage);
                                mAddressBookVM.FG_GET_LIST();
                            }
                        });
                    }
                });
                // The group is removed from the adapter right after the request is sent, before
                // any result arrives.
                groupAdapter.removeGroup(position);

                commonDialog.dismiss();
            });
            commonDialog.setOnclickListener(io.rong.sight.R.id.tv_cancel, view1 -> {
                commonDialog.dismiss();
            });
            commonDialog.setOnclickListener(com.sskqlslt.app.R.id.tv_rename_fg, view1 -> {
                commonDialog.dismiss();
                // The dialog is dismissed before the rename dialog opens, so the two are never
                // shown together.
                showRenameDialog(group);
            });
            commonDialog.show();
        });
        // Called when a group needs its members. The ID and callback are saved so pull-to-refresh
        // can repeat the same request. The members are requested as page 1 with a size of 10000.
        groupAdapter.setOnLoadGroupFriendsListener((fenZHUID, callback) -> {

           showDialogLoading();
           this.fenZHUID = fenZHUID;
           this.callback1 = callback;
            mAddressBookVM.getFENZUContactsList(fenZHUID, 1, 10000, new BaseObserver<ContactsResponseBean>() {
                @Override
                public void onSuccess(ContactsResponseBean contactsResponseBean) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialogLoading();
                            callback.onResult(contactsResponseBean.getRecords());
                        }
                    });

                }

                @Override
                public void onFailed(int code, String errorMessage) {
                    super.onFailed(code, errorMessage);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideDialogLoading();
                        }
                    });
                }
            });

        });
        // Long-pressing a contact opens a delete dialog. If the friend name is empty, or reading
        // the item throws, the title shows the fallback name instead.
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener<ContactsBean>() {
            @Override
            public boolean onLongClick(@NonNull @NotNull BaseQuickAdapter<ContactsBean, ?> baseQuickAdapter, @NonNull @NotNull View view, int i) {
                CommonDialog commonDialog = new CommonDialog.Builder(getActivity())
                        .setContentView(com.sskqlslt.app.R.layout.dialog_delete_f)
                        .fromBottom(true)
                        .setCancelable(true)
                        .fullWidth()
                        .create();
                try {
                    TextView tvTilte = commonDialog.findViewById(com.sskqlslt.app.R.id.tv_tilte);
                    String name = TextUtils.isEmpty(baseQuickAdapter.getItem(i).getFriendName()) ? "已注销用户" : baseQuickAdapter.getItem(i).getFriendName();
                    tvTilte.setText(String.format("将联系人(%s)删除，同时删除与该联系人的聊天记录.", name));
                } catch (Exception e) {
                    TextView tvTilte = commonDialog.findViewById(com.sskqlslt.app.R.id.tv_tilte);
                    String name = "已注销用户";
                    tvTilte.setText(String.format("将联系人(%s)删除，同时删除与该联系人的聊天记录.", name));
                }
                commonDialog.setOnclickListener(com.sskqlslt.app.R.id.tv_delete_f, view1 -> {
                    // The item at position i is read again when the result arrives, to reload
                    // contacts and to clear the private conversation and messages with that friend
                    // ID.
                    mPresenter.removeFriend1(baseQuickAdapter.getItem(i).getFriendId(), new BaseObserver<String>() {
                        @Override
                        public void onSuccess(String s) {
                            ToastUtils.showToast("删除好友成功");
                            mAddressBookVM.loadData();
                            NewRongYunClient.getInstance().clearConversationAndMessage(baseQuickAdapter.getItem(i).getFriendId(), Conversation.ConversationType.PRIVATE);

                        }

                        @Override
                        public void onFailed(int code, String errorMessage) {
                            super.onFailed(code, errorMessage);
                            ToastUtils.showToast(errorMessage);
                        }
                    });

                    // The dialog closes right after the request is sent, without waiting for the
                    // result.
                    commonDialog.dismiss();
                });
                commonDialog.setOnclickListener(io.rong.sight.R.id.tv_cancel, view1 -> {
                    commonDialog.dismiss();
                });
                commonDialog.show();

                // Returning true consumes the long press, so it does not also count as a click.
                return true;
            }
        });

    }

    /**
     * 修改分组名称，成功后重新加载分组
     */
    private void showRenameDialog(com.im.bean.FriendGroup group) {
        // The input is pre-filled with the current name. A name that is empty after trimming does
        // nothing and leaves the dialog open.
        DialogFgInputNameBinding input = DialogFgInputNameBinding.inflate(getLayoutInflater());
        input.etFgInput.setText(group.name);
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(input.getRoot()).create();
        input.tvCancle.setOnClickListener(v -> dialog.dismiss());
        input.tvComfirm.setOnClickListener(v -> {
            String name = input.etFgInput.getText().toString().trim();
            if (!TextUtils.isEmpty(name)) {
                mAddressBookVM.FG_UPDATE(group.getId(), name);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Any click within 1000 ms of lastClickTime is ignored.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        switch (v.getId()) {
            case com.sskqlslt.app.R.id.to_top: {
                viewBind.rv.smoothScrollToPosition(0);
                break;
            }
            case com.sskqlslt.app.R.id.iv_add_friend:
                openActivity(AddFriendActivity.class);
                break;
            case com.sskqlslt.app.R.id.cl_new_friend:
                NewFriendActivity.startActivity(mContext);
                break;
            case com.sskqlslt.app.R.id.ll_group:
                GroupsActivity.startActivity(mContext);
                break;
            case com.sskqlslt.app.R.id.ll_search:
                FriendAndGroupSearchActivity.startActivity(mContext);
                break;
            case com.sskqlslt.app.R.id.ct_asent: {
                // Opens a private chat with the assistant account. The conversation type name is
                // lowercased and the target ID comes from AppUtils.getAsentID().
                ChatNewActivity.start(getActivity(), "小助手", Conversation.ConversationType.PRIVATE.getName().toLowerCase()
                        , AppUtils.getAsentID());

                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint({"NotifyDataSetChanged", "MissingPermission"})
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonMessageEvent(CommonMessageEvent event) {
        // Type 2016 reloads contacts; it is also the event this fragment posts with each
        // new-friend count. The request-count event refreshes only the badge count.
        if (event.getmType() == 2016) {
            mAddressBookVM.loadData();
        } else if (event.getmType() == CommonMessageEventType.EVENT_TYPE_REQUEST_ADD_FRIEND_COUNT) {
            mVM.getNewFriendListCount();
        }else if (event.getmType() == CommonMessageEventType.EVENT_TYPE_USER_ONLIME_UPDATE) {
            SubscribeInfoEvent data = (SubscribeInfoEvent)event.getmData();
            // Online-status updates are applied only to tracked friend IDs and only when at least
            // one detail is present. Only the first detail is read.
            if(data == null || data.getUserId() == null
                    || !mFinishSubscribeUserIds.contains(data.getUserId()))
                return;

            if(data.getDetails() == null || data.getDetails().isEmpty())
                return;

            SubscribeInfoEvent.SubscribeEventDetail detailsDate = (SubscribeInfoEvent.SubscribeEventDetail) data.getDetails().get(0);
            // An event value of 1 sets the friend's online status to 0; any other value sets it to
            // 1. Either way, the change time is formatted as yyyy-MM-dd HH:mm:ss.
            if(((SubscribeInfoEvent.SubscribeEventDetail) data.getDetails().get(0)).getEventValue() == 1){
                mDatas.stream().filter(person -> person.getFriendId() != null && person.getFriendId().equals(data.getUserId()))
                        .forEach(person->{

                            person.setOnlineStatus(0);
                            person.setOnlineTime(TimeUtil.getStringByFormat(detailsDate.getChangeTime(), "yyyy-MM-dd HH:mm:ss"));
                            // Every contact with a matching friend ID is changed in place and its
                            // row redrawn at its mDatas index.
                            mAdapter.notifyItemChanged(mDatas.indexOf(person));
                        });
            }else{
                mDatas.stream().filter(person -> person.getFriendId() != null && person.getFriendId().equals(data.getUserId()))
                        .forEach(person->{
                            person.setOnlineStatus(1);
                            person.setOnlineTime(TimeUtil.getStringByFormat(detailsDate.getChangeTime(), "yyyy-MM-dd HH:mm:ss"));
                            mAdapter.notifyItemChanged(mDatas.indexOf(person));
                        });
            }
        }
    }

}
