/*
 * Hosts the square screen: two SquareIndexFragment pages, with PARAMS_DATA_1 set to 0 and 1, in a
 * swipe-disabled pager that only the title radio group switches. SquareVM LiveData drives the
 * new-message dot and whether the second tab is shown. A single progress banner reports uploads
 * started by EventBus publish events. isPublishing is set by each publish-start event, makes later
 * start events and the camera and text buttons do nothing, and is cleared only by the publish
 * success or failure event. The page list must be built in initView before initData hands it to
 * the pager adapter.
 */
package com.im.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.im.activity.PublishedArticlesActivity;
import com.im.activity.SearchSquareActivity;
import com.im.activity.SquareMessageActivity;
import com.im.activity.VideoRecordActivity;
import com.im.adater.SquareFragmentStateAdapter;
import com.im.bean.FileBean;
import com.im.framework.base.BaseFragment;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.manager.BigResManager;
import com.im.framework.util.StringUtil;
import com.im.framework.util.ToastUtils;
import com.im.framework.util.glide.ImgLoadUtil;
import com.im.framework.util.statusbar.StatusBarUtil;
import com.im.vm.PublishedArticesVM;
import com.im.vm.SquareVM;
import com.dordabex.im.databinding.FragmentSquareBinding;
import com.sskqlslt.app.R;

import java.util.ArrayList;
import java.util.List;

import livedata.LiveDataObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SquareFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Filled in initView and handed to the pager adapter in initData; index 0 is the recommend
     * page and index 1 the "me" page, matching the radio group cases.
     */
    private List<Fragment> mFragemts;
    private FragmentSquareBinding viewBind;
    private SquareVM mSquareVM;
    PublishedArticesVM mPublishedArticesVM;
    // 是否正在发布动态
    public boolean isPublishing = false;

    @Override
    protected ViewBinding initViewBing() {
        viewBind = FragmentSquareBinding.inflate(getLayoutInflater());
        return viewBind;
    }

    @Override
    protected void initView() {
        BigResManager.getInstance().setBackground(viewBind.contentView, R.drawable.me_bg);
        mSquareVM = getViewModel(SquareVM.class);
        mPublishedArticesVM = getViewModel(PublishedArticesVM.class);
        mFragemts = new ArrayList<>();
        SquareIndexFragment squareRecommendFragment = new SquareIndexFragment();
        Bundle squreRecommendParam = new Bundle();
        squreRecommendParam.putInt("PARAMS_DATA_1", 0);
        squareRecommendFragment.setArguments(squreRecommendParam);
        mFragemts.add(squareRecommendFragment);

        SquareIndexFragment ssuareMeFragment = new SquareIndexFragment();
        Bundle squrreMeParam = new Bundle();
        squrreMeParam.putInt("PARAMS_DATA_1", 1);
        ssuareMeFragment.setArguments(squrreMeParam);
        mFragemts.add(ssuareMeFragment);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering is checked both here and in onDestroy, so whichever runs second does
        // nothing; bindEvent checks too, because EventBus throws when the same subscriber
        // registers twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void bindEvent() {
        // The guard lets bindEvent run again after the view is recreated without registering a
        // second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        viewBind.ivCamera.setOnClickListener(this);
        viewBind.ivSearch.setOnClickListener(this);
        viewBind.ivWritten.setOnClickListener(this);
        viewBind.clMessage.setOnClickListener(this);
        mSquareVM.hasNewsStutes.observe(this, new LiveDataObserver<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                // Only a value of exactly 0 hides the dot; any other number shows it.
                if (integer == 0) { // 无新消息
                    viewBind.vStatus.setVisibility(View.GONE);
                } else {
                    viewBind.vStatus.setVisibility(View.VISIBLE);
                }
            }
        });
        mSquareVM.pastPostCount.observe(this, new LiveDataObserver<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                // The second tab is shown only when the user has at least one earlier post; the
                // same rule is applied again on EVENT_TYPE_PUBLISH_MY_COUNT events.
                if (integer > 0) {
                    viewBind.rbMe.setVisibility(View.VISIBLE);
                } else {
                    viewBind.rbMe.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks again for new messages each time the fragment resumes, so the dot reflects reads
        // made on other screens.
        mSquareVM.getISHasNews();
    }

    @Override
    protected void initData() {
        // Top padding equal to the status bar height keeps the content below it.
        viewBind.contentView.setPadding(0, StatusBarUtil.getStatusHeight2(), 0, 0);
        // 初始化界面
        viewBind.vpIndex.setOffscreenPageLimit(1);
        // Swiping is turned off, so the radio group below is the only way to change pages.
        viewBind.vpIndex.setUserInputEnabled(false);
        SquareFragmentStateAdapter fragmentStateAdapter = new SquareFragmentStateAdapter(this, mFragemts);
        viewBind.vpIndex.setAdapter(fragmentStateAdapter);
        // The chosen tab gets #169B74 at size 17 and the other tab goes back to #1F2022 at size
        // 15; the colors are set here because the radio state does not restyle the text itself.
        viewBind.rgTitle.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_recommend: // 推荐
                    viewBind.vpIndex.setCurrentItem(0);
                    viewBind.rbRecommend.setTextColor(Color.parseColor("#169B74"));
                    viewBind.rbRecommend.setTextSize(17);
                    viewBind.rbMe.setTextColor(Color.parseColor("#1F2022"));
                    viewBind.rbMe.setTextSize(15);
                    break;
                case R.id.rb_me:
                    viewBind.vpIndex.setCurrentItem(1);
                    viewBind.rbMe.setTextColor(Color.parseColor("#169B74"));
                    viewBind.rbMe.setTextSize(17);
                    viewBind.rbRecommend.setTextColor(Color.parseColor("#1F2022"));
                    viewBind.rbRecommend.setTextSize(15);
                    break;
            }
        });
        // 获取以前发布的主题
        mSquareVM.getMyPassPostNum(0);
    }


    @Override
    public void onClick(View view) {
        final long now = System.currentTimeMillis();
        // Taps within 1000 ms of the last accepted tap are ignored; with lastClickTime at 5000, a
        // tap at 5600 is dropped and leaves it at 5000, so a tap at 6000 is accepted.
        if (now - lastClickTime < 1000) return;
        lastClickTime = now;
        switch (view.getId()) {
            case R.id.iv_search: // 搜索
                SearchSquareActivity.startActivity(requireContext());
                break;
            case R.id.cl_message: // 消息列表
                // The read call is sent only when the dot is showing, so opening the messages
                // screen with no new messages makes no request.
                if (viewBind.vStatus.getVisibility() == View.VISIBLE) {
                    viewBind.vStatus.setVisibility(View.GONE);
                    mSquareVM.readNews();
                }
                SquareMessageActivity.startActivity(requireContext());
                break;
            case R.id.iv_camera: // 录制
                // Returns before opening the recorder, so a second publish cannot start while an
                // upload is running.
                if (isPublishing) {
                    ToastUtils.showCenter(requireContext(), "正在发布中，请稍等");
                    return;
                }
                VideoRecordActivity.startActivity(requireContext());
                break;
            case R.id.iv_written: // 文字
                if (isPublishing) {
                    ToastUtils.showCenter(requireContext(), "正在发布中，请稍等");
                    return;
                }
                PublishedArticlesActivity.startActivity(requireActivity());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonMessageEvnet(CommonMessageEvent event) {
        // Events that arrive while the host activity is finishing are dropped before any view is
        // touched.
        if (requireActivity().isFinishing()) return;
        int mType = event.getmType();
        // 发布中时忽略新的发布请求
        if (isPublishing && (mType == CommonMessageEventType.EVENT_TYPE_SINGLE_PUBLISH_FILE ||
                mType == CommonMessageEventType.EVENT_TYPE_SQUARE_PUBLISH_TXT
                || mType == CommonMessageEventType.EVENT_TYPE_SQUARE_PUBLISH_MULTIPLE_File
                || mType == CommonMessageEventType.EVENT_TYPE_SQUARE_PUBLISH_VIDEO_File)) {
            return;
        }
        switch (mType) {
            // Each publish-start case sets isPublishing first, resets the bar to 0%, and clears
            // the view model's imageUrls before starting its own upload.
            case CommonMessageEventType.EVENT_TYPE_SINGLE_PUBLISH_FILE: // 发布单张图片
                // 开始发布
                isPublishing = true;
                FileBean fileBean = (FileBean) event.getmData();
                ImgLoadUtil.loadOrigin(mContext, fileBean.getFilePath(), viewBind.ivProgress);
                viewBind.llPublishProgress.setVisibility(View.VISIBLE);
                viewBind.pb.setProgress(0);
                viewBind.tvProgress.setText("0%");
                mPublishedArticesVM.imageUrls.clear();
                mPublishedArticesVM.postSingleImage(requireContext(), fileBean);
                break;
            case CommonMessageEventType.EVENT_TYPE_SQUARE_PUBLISH_TXT: // 发布文字动态
                isPublishing = true;
                String content = (String) event.getmData();
                // Text posts have no preview, so any earlier image is removed and a fixed
                // background is shown instead.
                viewBind.ivProgress.setImageDrawable(null);
                viewBind.ivProgress.setBackgroundResource(R.mipmap.ic_publish_progress_bg);
                viewBind.llPublishProgress.setVisibility(View.VISIBLE);
                viewBind.pb.setProgress(0);
                viewBind.tvProgress.setText("0%");
                // 开始发布帖子到后台
                mPublishedArticesVM.imageUrls.clear();
                mPublishedArticesVM.startCountDownTimer(1);
                mPublishedArticesVM.publicbPost(content, 0, "");
                break;
            case CommonMessageEventType.EVENT_TYPE_PUBLISH_FAIR: // 推送成功
            case CommonMessageEventType.EVENT_TYPE_PUBLISH_SUCCESS:    // 推送失败
                // Both end events run the same code: the flag is cleared and the banner is hidden,
                // whatever the result.
                isPublishing = false;
                viewBind.llPublishProgress.setVisibility(View.GONE);
                break;
            case CommonMessageEventType.EVENT_TYPE_PUBLISH_PROGRESS: // 进度更新
                // 更新进度
                int progress = (int) event.getmData();
                // Only values from 1 to 99 are shown; 0 and 100 are ignored, so the bar keeps its
                // last value until the end event hides the banner.
                if (progress > 0 && progress < 100) {
                    viewBind.tvProgress.setText(StringUtil.format("%d%%", progress));
                    viewBind.pb.setProgress(progress);
                }
                break;
            case CommonMessageEventType.EVENT_TYPE_SQUARE_PUBLISH_MULTIPLE_File:
                // 显示发布框
                isPublishing = true;
                List<FileBean> fileBeans = (List<FileBean>) event.getmData();
                viewBind.llPublishProgress.setVisibility(View.VISIBLE);
                viewBind.pb.setProgress(0);
                viewBind.tvProgress.setText("0%");
                // 清空已有的图片地址
                mPublishedArticesVM.imageUrls.clear();
                if (fileBeans == null || fileBeans.isEmpty()) return;
                // The first file supplies the preview and decides the kind of post: type 0 uploads
                // every file as images with that file's getConent text, and any other type uploads
                // just that first file as a video.
                FileBean headFileBean = fileBeans.get(0);
                ImgLoadUtil.loadOrigin(mContext, headFileBean.getFilePath(), viewBind.ivProgress);
                // 判断是图片还是视频
                if (headFileBean.getType() == 0) {
                    // 开始发布到后台
                    mPublishedArticesVM.postMultipleImage(requireContext(), fileBeans, headFileBean.getConent());
                } else {
                    mPublishedArticesVM.postSingleVideo(requireContext(), headFileBean);
                }
                break;
            case CommonMessageEventType.EVENT_TYPE_SQUARE_PUBLISH_VIDEO_File: // 发布视频
                isPublishing = true;
                FileBean recordVideeBean = (FileBean) event.getmData();
                ImgLoadUtil.loadOrigin(mContext, recordVideeBean.getFilePath(), viewBind.ivProgress);
                viewBind.llPublishProgress.setVisibility(View.VISIBLE);
                viewBind.pb.setProgress(0);
                viewBind.tvProgress.setText("0%");
                // 开始发布帖子到后台
                mPublishedArticesVM.imageUrls.clear();
                mPublishedArticesVM.postSingleVideo(requireContext(), recordVideeBean);
                break;
            case CommonMessageEventType.EVENT_TYPE_PUBLISH_MY_COUNT: // 已发布帖子数量变化,决定是否显示"我的"标签
                int pastCount = (int) event.getmData();
                // A positive count shows the second tab and colors the recommend tab as selected;
                // zero or less hides the second tab.
                if (pastCount > 0) {
                    viewBind.rbMe.setVisibility(View.VISIBLE);
                    viewBind.rbRecommend.setTextColor(Color.parseColor("#169B74"));
                } else {
                    viewBind.rbMe.setVisibility(View.GONE);
                }
                break;
        }
    }

}
