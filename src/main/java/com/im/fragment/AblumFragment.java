/*
 * Runs a media picker screen that loads the device's albums through MultimediaPhotoAlbumVM and
 * shows the files of one folder in one of three grids: all, images or videos. Taps on grid cells
 * add files to the view model's mImageMap or mVideoMap lists, each with a 1-based order number.
 * The two kinds never mix, and the caps are 9 images or 1 video. A horizontal strip mirrors the
 * picks and offers delete, after which the remaining picks are renumbered. The view model must
 * exist before bindEvent observes it, and initData builds every adapter before openCamera starts
 * the load. The next button posts the picks over EventBus and closes the activity.
 */
package com.im.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.im.adater.FileListAdapter;
import com.im.adater.FileSeletedListAdapter;
import com.im.adater.FloderListAdapter;
import com.im.bean.FileBean;
import com.im.bean.FloderBean;
import com.im.bean.PhotoAlbumBean;
import com.im.bean.PostionBean;
import com.im.constants.ActivityParamsConstants;
import com.im.framework.base.BaseFragment;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.util.ToastUtils;
import com.im.framework.util.statusbar.StatusBarUtil;
import com.im.vm.MultimediaPhotoAlbumVM;
import com.dordabex.im.databinding.FragmentAblumBinding;
import com.dordabex.im.databinding.PopWindowFloderBinding;
import com.sskqlslt.app.R;

import java.util.ArrayList;
import java.util.List;

import livedata.LiveDataObserver;

import org.greenrobot.eventbus.EventBus;

public class AblumFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 全部
     */
    private final int TYPE_ALL = 0;
    /**
     * 图片
     */
    private final int TYPE_PICTURE = 1;
    /**
     * 视频
     */
    private final int TYPE_VIDEO = 2;
    private FragmentAblumBinding viewBind;
    private int mType = TYPE_ALL;               // 记录当前列表所显示的数据类型
    private PhotoAlbumBean mPhotoAlbumBean;     // 记录手机内所有的相册数据
    private FloderBean mFloaderBean;            // 记录当前选中的相册
    private PopupWindow mPopupWindow;
    /**
     * Set from the popup's state on every showFloderDialog call and cleared on dismiss; it decides
     * whether the next tap shows or dismisses the popup.
     */
    private boolean mIsopen = false;
    /**
     * Reused output buffer for getLocationOnScreen in showFloderDialog: index 0 receives the title
     * bar's x and index 1 its y.
     */
    private int[] mLocation = new int[2];

    private MultimediaPhotoAlbumVM mMultimediaPhotoAlbumVM; // 相册
    /**
     * Caps checked in seletedUpdateData; with maxVideos at 1, a second video tap is refused with a
     * toast.
     */
    private int maxImages = 9;
    private int maxVideos = 1;
    private FileListAdapter mFileListAdapter;   // 所有列表
    private FileListAdapter mVideoListAdapter;  // 视频列表
    private FileListAdapter mImageListAdapter;  // 图片列表
    /**
     * Holds the value last posted for the bottom navigation bar, so updateSelectedUI posts only
     * when the selection count moves between zero and non-zero.
     */
    private boolean isShowBottomNavigationbar = true;

    private FileSeletedListAdapter mFileSeletedListAdapter;

    @Override
    protected ViewBinding initViewBing() {
        viewBind = FragmentAblumBinding.inflate(getLayoutInflater());
        return viewBind;
    }

    @Override
    protected void initView() {
        // The view model lives only as long as this fragment's field, and its two selection lists
        // hold the picks for this screen.
        mMultimediaPhotoAlbumVM = new MultimediaPhotoAlbumVM(requireActivity().getApplication());

    }

    @Override
    protected void bindEvent() {
        viewBind.llBack.setOnClickListener(this);
        viewBind.llAll.setOnClickListener(this);
        viewBind.llPicture.setOnClickListener(this);
        viewBind.llVideo.setOnClickListener(this);
        viewBind.llTitle.setOnClickListener(this);
        viewBind.tvNext.setOnClickListener(this);
        // On each emission that has a non-empty folder list, the current folder is reset to the
        // first one and the visible grid is refilled. Null data or an empty list leaves the
        // previous state in place.
        mMultimediaPhotoAlbumVM.photoAlbumBeans.observe(this, new LiveDataObserver<PhotoAlbumBean>() {

            @Override
            public void onSuccess(PhotoAlbumBean data) {
                if (data != null) {
                    mPhotoAlbumBean = data;
                    List<FloderBean> floderBeanList = data.getFloderBeanList();
                    if (floderBeanList != null && !floderBeanList.isEmpty()) {
                        mFloaderBean = floderBeanList.get(0);
                        upDateData();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Pushes the content below the status bar by that bar's height.
        viewBind.contentView.setPadding(0, StatusBarUtil.getStatusHeight2(), 0, 0);
        viewBind.rvAll.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        viewBind.rvImg.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        viewBind.rvVideo.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewBind.rvSelected.setLayoutManager(linearLayoutManager);
        mFileSeletedListAdapter = new FileSeletedListAdapter(requireContext());
        mFileListAdapter = new FileListAdapter(requireContext());
        mImageListAdapter = new FileListAdapter(requireContext());
        mVideoListAdapter = new FileListAdapter(requireContext());
        
        // 为列表适配器设置选择监听器
        mFileListAdapter.setOnItemChildClickListener(this::seletedUpdateData);
        mImageListAdapter.setOnItemChildClickListener(this::seletedUpdateData);
        mVideoListAdapter.setOnItemChildClickListener(this::seletedUpdateData);
        // Delete flow in the strip: the number is cleared, the bean leaves its selection list, and
        // the rest are renumbered and redrawn before the strip row itself is removed. Example:
        // images A(1), B(2) and C(3); deleting B leaves A(1) and C(2).
        mFileSeletedListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // 处理选择列表项的子view点击事件
            if (view.getId() == R.id.iv_delete) {
                FileBean fileBean = (FileBean) adapter.getDatas().get(position);
                // 重置选择序号为0，使其可以被重新选择
                fileBean.setSelectedNum(0);
                
                // Type 1 is handled as video here and in seletedUpdateData; every other type is
                // treated as an image.
                if (fileBean.getType() == 1) {
                    mMultimediaPhotoAlbumVM.mVideoMap.remove(fileBean);
                    reorderSelectedFileMap(mMultimediaPhotoAlbumVM.mVideoMap);
                } else {
                    mMultimediaPhotoAlbumVM.mImageMap.remove(fileBean);
                    reorderSelectedFileMap(mMultimediaPhotoAlbumVM.mImageMap);
                }
                // 刷新所有已选择的文件的序号状态
                refreshAllSelectedNumber();
                // Removal by position happens only after the bean has been read and taken out of
                // the selection lists, which still need it.
                adapter.getDatas().remove(position);
                adapter.notifyDataSetChanged();
                
                // 查找并更新fileList中对应项的selectNumber为0
                refreshFileSelectionState(fileBean);
                
                updateSelectedUI();
            }
        });

        viewBind.rvAll.setAdapter(mFileListAdapter);
        viewBind.rvImg.setAdapter(mImageListAdapter);
        viewBind.rvVideo.setAdapter(mVideoListAdapter);
        viewBind.rvSelected.setAdapter(mFileSeletedListAdapter);
        // Loading starts only after all adapters exist, so the observer's upDateData has adapters
        // to fill. updateSelectedUI sets the empty-selection look at start.
        openCamera();
        updateSelectedUI();
    }
    
    /**
     * 刷新fileList中对应文件的选择状态
     * @param targetFileBean 目标FileBean对象
     */
    private void refreshFileSelectionState(FileBean targetFileBean) {
        List<FileListAdapter> adapters = new ArrayList<>();
        adapters.add(mFileListAdapter);
        adapters.add(mImageListAdapter);
        adapters.add(mVideoListAdapter);
        
        // The all list is searched first, and the method returns on the first path match, so later
        // adapters are not checked for the same path.
        for (FileListAdapter adapter : adapters) {
            // 获取当前适配器中的所有文件列表
            List<FileBean> fileList = adapter.getDatas();
            if (fileList != null && !fileList.isEmpty()) {
                for (int i = 0; i < fileList.size(); i++) {
                    FileBean fileBean = fileList.get(i);
                    // 通过比较filePath来找到对应的FileBean
                    if (fileBean.getFilePath() != null && fileBean.getFilePath().equals(targetFileBean.getFilePath())) {
                        fileBean.setSelectedNum(0); // 更新选择状态为0
                        adapter.notifyItemChanged(i); // 刷新对应的UI项
                        return; // 找到后返回
                    }
                }
            }
        }
    }

    /**
     * Loads album data: a non-empty FileBean list passed in the arguments under PARAMS_DATA_1 goes
     * to the view model's two-argument overload, otherwise the plain overload is used. The result
     * arrives through the photoAlbumBeans observer.
     */
    private void openCamera() {
        ArrayList<FileBean> arrayList = null;
        if (getArguments() != null) {
            arrayList = getArguments().getParcelableArrayList(ActivityParamsConstants.PARAMS_DATA_1);
        }
        if (arrayList != null && !arrayList.isEmpty()) {
            mMultimediaPhotoAlbumVM.getPohtoAlbumData(requireContext(), arrayList);
        } else {
            mMultimediaPhotoAlbumVM.getPohtoAlbumData(requireContext());
        }
    }

    /**
     * Only adds picks; a tap on a cell whose number is already above 0 does nothing. Example: two
     * images are selected and a third is tapped, so it gets number 3 and key PostionBean(type, 3)
     * and joins mImageMap. A video tapped at that point is refused because mImageMap is not empty.
     */
    private void seletedUpdateData(FileListAdapter adapter, View view, int position) {
        // 已选中的项直接返回，否则检查图片/视频互斥和最大选择数量
        FileBean fileBean = (FileBean) adapter.getDatas().get(position);
        if (fileBean.getSelectedNum() > 0) {
            return;
        }
        ArrayList<FileBean> mImageMap = mMultimediaPhotoAlbumVM.mImageMap;
        ArrayList<FileBean> mVideoMap = mMultimediaPhotoAlbumVM.mVideoMap;
        if (fileBean.getType() == 1) {
            if (!mImageMap.isEmpty()) {
                ToastUtils.showToast("图片和视频不能同时选择");
                return;
            }
            if (mVideoMap.size() >= maxVideos) {
                ToastUtils.showToast("最多只能选择" + maxVideos + "个视频");
                return;
            }
            // The number is the list size plus 1, so numbers run 1..n in pick order. Deletion
            // keeps them contiguous by renumbering.
            int selectNum = mVideoMap.size() + 1;
            fileBean.setSelectedNum(selectNum);
            fileBean.setKey(new PostionBean(fileBean.getType(), selectNum));
            mVideoMap.add(fileBean);
        } else {
            if (!mVideoMap.isEmpty()) {
                ToastUtils.showToast("图片和视频不能同时选择");
                return;
            }
            if (mImageMap.size() >= maxImages) {
                ToastUtils.showToast("最多只能选择" + maxImages + "张图片");
                return;
            }
            int selectNum = mImageMap.size() + 1;
            fileBean.setSelectedNum(selectNum);
            fileBean.setKey(new PostionBean(fileBean.getType(), selectNum));
            mImageMap.add(fileBean);
        }
        // Redraws only the tapped cell and appends the bean to the strip. The other grids are not
        // notified here.
        adapter.notifyItemChanged(position);
        mFileSeletedListAdapter.updateDatas(fileBean);
        updateSelectedUI();
    }

    /**
     * The next button's look follows the total of both lists, and the bottom bar event fires only
     * on a change. Example: going from 0 to 1 pick posts false once, and further picks post
     * nothing.
     */
    private void updateSelectedUI() {
        int selectedCount = mMultimediaPhotoAlbumVM.mImageMap.size() + mMultimediaPhotoAlbumVM.mVideoMap.size();
        if (selectedCount > 0) {
            viewBind.rvSelected.setVisibility(View.VISIBLE);
            viewBind.tvNext.setBackgroundResource(R.drawable.shape_478fff_100);
            viewBind.tvNext.setTextColor(requireContext().getColor(com.dv.indexlib.R.color.white));
            if (isShowBottomNavigationbar) {
                isShowBottomNavigationbar = false;
                EventBus.getDefault().post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE__ISSHOW_BOTTOM_NAVIGATIONBAR, isShowBottomNavigationbar));
            }
        } else {
            viewBind.rvSelected.setVisibility(View.GONE);
            viewBind.tvNext.setBackgroundResource(R.drawable.shape_3d4044_100);
            viewBind.tvNext.setTextColor(Color.parseColor("#33FFFFFF"));
            if (!isShowBottomNavigationbar) {
                isShowBottomNavigationbar = true;
                EventBus.getDefault().post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE__ISSHOW_BOTTOM_NAVIGATIONBAR, isShowBottomNavigationbar));
            }
        }

        // The hint counts images only, so with one video picked it still reads 0 images while the
        // button shows 1.
        viewBind.tvLimitTips.setText(String.format("已选%d张图片，最多支持%d张", mMultimediaPhotoAlbumVM.mImageMap.size(), maxImages));
        viewBind.tvNext.setText(String.format("下一步(%d)", selectedCount));
    }

    /**
     * Rewrites numbers as 1..n in list order. Example: [A(1), C(3)] after B is removed becomes
     * [A(1), C(2)].
     */
    private void reorderSelectedFileMap(ArrayList<FileBean> fileBeans) {
        int order = 1;
        for (FileBean bean : fileBeans) {
            bean.setSelectedNum(order);
            order++;
        }
    }

    /**
     * Collects images and videos from the selected folder. In the all list, images come first, then videos.
     */
    private void upDateData() {
        if (mPhotoAlbumBean != null && mPhotoAlbumBean.getFloderBeanList() != null) {
            List<FileBean> imageList = new ArrayList<>();
            List<FileBean> videoList = new ArrayList<>();
            List<FileBean> allList = new ArrayList<>();
            FloderBean floderBean = mFloaderBean;
            if (floderBean != null) {
                if (floderBean.getImageFiles() != null) {
                    imageList.addAll(floderBean.getImageFiles());
                }
                if (floderBean.getVideosFiles() != null) {
                    videoList.addAll(floderBean.getVideosFiles());
                }
            }
            // Files whose path contains "_secret=" are left out of all three lists.
            imageList.removeIf(bean -> (bean.getFilePath()!=null&&bean.getFilePath().contains("_secret=")));
            videoList.removeIf(bean -> (bean.getFilePath()!=null&&bean.getFilePath().contains("_secret=")));
            allList.addAll(imageList);
            allList.addAll(videoList);

            // Only the adapter for the current tab receives new data. The other two keep their old
            // lists until their tab is chosen, because chageTabStatus calls this again.
            switch (mType) {
                case TYPE_ALL:
                    mFileListAdapter.setDatas(allList);
                    viewBind.rvAll.setVisibility(View.VISIBLE);
                    viewBind.rvImg.setVisibility(View.GONE);
                    viewBind.rvVideo.setVisibility(View.GONE);
                    break;
                case TYPE_PICTURE:
                    mImageListAdapter.setDatas(imageList);
                    viewBind.rvAll.setVisibility(View.GONE);
                    viewBind.rvImg.setVisibility(View.VISIBLE);
                    viewBind.rvVideo.setVisibility(View.GONE);
                    break;
                case TYPE_VIDEO:
                    mVideoListAdapter.setDatas(videoList);
                    viewBind.rvAll.setVisibility(View.GONE);
                    viewBind.rvImg.setVisibility(View.GONE);
                    viewBind.rvVideo.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * mType is set before upDateData so the refill targets the chosen tab's adapter and grid.
     */
    private void chageTabStatus(int type) {
        mType = type;
        switch (type) {
            case TYPE_ALL:
                viewBind.vAll.setVisibility(View.VISIBLE);
                viewBind.vPicture.setVisibility(View.INVISIBLE);
                viewBind.vVideo.setVisibility(View.INVISIBLE);
                viewBind.tvAll.setTypeface(Typeface.DEFAULT_BOLD);
                viewBind.tvPicture.setTypeface(Typeface.DEFAULT);
                viewBind.tvVideo.setTypeface(Typeface.DEFAULT);
                break;
            case TYPE_PICTURE:
                viewBind.vAll.setVisibility(View.INVISIBLE);
                viewBind.vPicture.setVisibility(View.VISIBLE);
                viewBind.vVideo.setVisibility(View.INVISIBLE);
                viewBind.tvAll.setTypeface(Typeface.DEFAULT);
                viewBind.tvPicture.setTypeface(Typeface.DEFAULT_BOLD);
                viewBind.tvVideo.setTypeface(Typeface.DEFAULT);
                break;
            case TYPE_VIDEO:
                viewBind.vAll.setVisibility(View.INVISIBLE);
                viewBind.vPicture.setVisibility(View.INVISIBLE);
                viewBind.vVideo.setVisibility(View.VISIBLE);
                viewBind.tvAll.setTypeface(Typeface.DEFAULT);
                viewBind.tvPicture.setTypeface(Typeface.DEFAULT);
                viewBind.tvVideo.setTypeface(Typeface.DEFAULT_BOLD);
                break;
        }

        upDateData();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                requireActivity().finish();
                break;
            case R.id.ll_all:
                chageTabStatus(TYPE_ALL);
                break;
            case R.id.ll_picture:
                chageTabStatus(TYPE_PICTURE);
                break;
            case R.id.ll_video:
                chageTabStatus(TYPE_VIDEO);
                break;
            case R.id.ll_title:
                // The folder popup reads the album's folder list, so taps before the first load do
                // nothing.
                if (mPhotoAlbumBean != null) showFloderDialog();
                break;
            case R.id.tv_next:
                // Images come first, then videos; the pick rules allow only one of the two lists
                // to be non-empty. With nothing picked the tap does nothing.
                ArrayList<FileBean> selectedItems = new ArrayList<>();
                selectedItems.addAll(mMultimediaPhotoAlbumVM.mImageMap);
                selectedItems.addAll(mMultimediaPhotoAlbumVM.mVideoMap);
                if (!selectedItems.isEmpty()) {
                    EventBus.getDefault().post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_MULTIPLE_PUBLISH_FILE, selectedItems));
                    requireActivity().finish();
                }
                break;
        }
    }

    /**
     * Builds the popup once. Its folder adapter is filled only then, from the folder list current
     * at first open. Later taps on the title toggle the popup between shown and dismissed.
     */
    private void showFloderDialog() {
        if (mPopupWindow == null) {
            PopWindowFloderBinding popWindowFloderBinding = PopWindowFloderBinding.inflate(getLayoutInflater());
            mPopupWindow = new PopupWindow(popWindowFloderBinding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(false);
            // Runs on any dismissal, including one from a folder pick, so the flag and the arrow
            // rotation reset together.
            mPopupWindow.setOnDismissListener(() -> {
                mIsopen = false;
                viewBind.ivStatus.setRotation(0);
            });
            popWindowFloderBinding.rv.setLayoutManager(new LinearLayoutManager(requireContext()));
            FloderListAdapter floderListAdapter = new FloderListAdapter(requireContext());
            popWindowFloderBinding.rv.setAdapter(floderListAdapter);
            floderListAdapter.setDatas(mPhotoAlbumBean.getFloderBeanList());
            // Choosing a folder switches the source for upDateData, closes the popup and refills
            // the current tab. The selection lists are left as they are.
            floderListAdapter.setOnItemClickListener((position, view) -> {
                mFloaderBean = mPhotoAlbumBean.getFloderBeanList().get(position);
                mPopupWindow.dismiss();
                upDateData();
            });
        }
        // Places the popup's top-left corner at the title bar's bottom-left corner. Example: title
        // at (0, 120) with height 88 gives y = 208.
        viewBind.clTitle.getLocationOnScreen(mLocation);
        int x = mLocation[0];
        int y = mLocation[1] + viewBind.clTitle.getHeight();
        // 先判断显示状态，然后再对状态状态做出对应调整
        if (mIsopen) {
            mPopupWindow.dismiss();
            viewBind.ivStatus.setRotation(0);
        } else {
            mPopupWindow.showAtLocation(viewBind.clTitle, Gravity.START | Gravity.TOP, x, y);
            viewBind.ivStatus.setRotation(180);
        }
        // Set after acting, so it reflects the state just set.
        mIsopen = mPopupWindow.isShowing();
    }

    /**
     * Reloads album data after any result, whatever the request or result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        openCamera();
    }
    
    /**
     * 刷新所有适配器中各项的序号显示
     */
    private void refreshAllSelectedNumber() {
        List<FileListAdapter> adapters = new ArrayList<>();
        adapters.add(mFileListAdapter);
        adapters.add(mImageListAdapter);
        adapters.add(mVideoListAdapter);
        
        for (FileListAdapter adapter : adapters) {
            List<FileBean> fileList = adapter.getDatas();
            if (fileList == null) continue;
            
            // 逐项刷新列表
            for (int i = 0; i < fileList.size(); i++) {
                // Calls notifyItemChanged on each row to redraw it with the number its bean now
                // holds; the lists themselves are not changed.
                adapter.notifyItemChanged(i);
            }
        }
    }
}
