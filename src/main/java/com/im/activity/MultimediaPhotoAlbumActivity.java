/*
 * Runs a media picker screen that, once storage or media read permission is granted, asks the view
 * model to load albums and shows their files in three grids (all, pictures, videos) for one chosen
 * folder. Taps on a grid go through seletedUpdateData, which adds the file to the view model's
 * image or video selection list, numbers it and mirrors it in a horizontal strip; the strip's
 * delete button undoes this and renumbers. Images and videos cannot be mixed, and each kind is
 * capped by maxImages or maxVideos. The next button passes the selection to
 * MultimediaPublishingActivity, and a close event from there finishes this screen.
 */
package com.im.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.im.framework.base.BaseActivity;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.util.StringUtil;
import com.im.framework.util.ToastUtils;
import com.im.vm.MultimediaPhotoAlbumVM;
import com.dordabex.im.databinding.ActivityMultimediaPhotoAlbumBinding;
import com.dordabex.im.databinding.PopWindowFloderBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import livedata.LiveDataObserver;

/**
 * 多媒体相册
 */
public class MultimediaPhotoAlbumActivity extends BaseActivity {
    private ActivityMultimediaPhotoAlbumBinding viewBind;
    /**
     * Current tab, holding one of TYPE_ALL, TYPE_PICTURE or TYPE_VIDEO; it starts at 0, so the
     * all-files grid is shown first, and updateAllAdapters and changeTabView read it to choose the
     * visible grid.
     */
    private int mType;
    private final int TYPE_ALL = 0;
    private final int TYPE_PICTURE = 1;
    private final int TYPE_VIDEO = 2;
    private FileListAdapter mFileListAdapter;
    private FileSeletedListAdapter mFileSeletedListAdapter;
    private PhotoAlbumBean mPhotoAlbumBean;
    /**
     * Folder whose files fill the grids; when null, getAllFilesByType walks every folder of
     * mPhotoAlbumBean instead.
     */
    private FloderBean mFloaderBean;
    private PopupWindow mPopupWindow;
    /**
     * Screen position of the title bar, filled by getLocationOnScreen each time the folder popup
     * is toggled; it is allocated when the popup is first built.
     */
    private int[] mLocation;
    /**
     * Whether the folder popup is showing; the popup's dismiss listener resets it so it stays
     * right when the popup closes by itself.
     */
    private boolean mIsopen = false;
    private FileListAdapter mImageListAdapter;
    private FileListAdapter mVideoListAdapter;
    private MultimediaPhotoAlbumVM mMultimediaPhotoAlbumVM;
    // 权限请求码
    private static final int PERMISSION_REQUEST_CODE = 101;

    // 最大选择图片数量
    private int maxImages = 1;
    // 最大选择视频数量
    private int maxVideos = 1;
    /**
     * Filled by setupPermissions; checkAndRequestPermissions loops over it, so it must be set
     * before that call.
     */
    private String[] mPermissions;

    @Override
    protected ViewBinding initViewBing() {
        viewBind = ActivityMultimediaPhotoAlbumBinding.inflate(getLayoutInflater());
        return viewBind;
    }

    @Override
    protected void initView() {
        // The view model owns the selection lists mImageMap and mVideoMap, which every selection
        // method here reads and changes.
        mMultimediaPhotoAlbumVM = new MultimediaPhotoAlbumVM(getApplication());
        setupPermissions();
    }

    @Override
    protected void bindEvent() {
        viewBind.llBack.setOnClickListener(this);
        viewBind.llAll.setOnClickListener(this);
        viewBind.llPicture.setOnClickListener(this);
        viewBind.llVideo.setOnClickListener(this);
        viewBind.llTitle.setOnClickListener(this);
        viewBind.tvNext.setOnClickListener(this);
        mMultimediaPhotoAlbumVM.photoAlbumBeans.observe(this, new LiveDataObserver<PhotoAlbumBean>() {
            @Override
            public void onSuccess(PhotoAlbumBean photoAlbumBean) {
                // The first folder becomes the default choice; if the folder list is empty,
                // mFloaderBean keeps its earlier value, so on a first load the grids fall back to
                // all folders.
                if (photoAlbumBean != null) {
                    mPhotoAlbumBean = photoAlbumBean;
                    if (!photoAlbumBean.getFloderBeanList().isEmpty()) {
                        mFloaderBean = photoAlbumBean.getFloderBeanList().get(0);
                    }
                    updateAllAdapters();
                    updateBottomText();
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                super.onFailed(errCode, errMsg);

                ToastUtils.showToast("加载相册数据失败: " + errMsg);
            }
        });
    }

    @Override
    protected void initData() {
        // All three grids use three columns, while the selected strip scrolls horizontally.
        viewBind.rvAll.setLayoutManager(new GridLayoutManager(MultimediaPhotoAlbumActivity.this,3));
        viewBind.rvImg.setLayoutManager(new GridLayoutManager(MultimediaPhotoAlbumActivity.this,3));
        viewBind.rvVideo.setLayoutManager(new GridLayoutManager(MultimediaPhotoAlbumActivity.this,3));
        viewBind.rvSelected.setLayoutManager(new LinearLayoutManager(MultimediaPhotoAlbumActivity.this,LinearLayoutManager.HORIZONTAL,false));

        mFileListAdapter = new FileListAdapter(MultimediaPhotoAlbumActivity.this);
        mImageListAdapter = new FileListAdapter(MultimediaPhotoAlbumActivity.this);
        mVideoListAdapter = new FileListAdapter(MultimediaPhotoAlbumActivity.this);
        mFileSeletedListAdapter = new FileSeletedListAdapter(MultimediaPhotoAlbumActivity.this);
        // The three grids send item taps to one handler, which reads the tapped FileBean from
        // whichever adapter was hit.
        mFileListAdapter.setOnItemChildClickListener((adapter, view, position) -> seletedUpdateData(adapter, position));
        mImageListAdapter.setOnItemChildClickListener((adapter, view, position) -> seletedUpdateData(adapter, position));
        mVideoListAdapter.setOnItemChildClickListener((adapter, view, position) -> seletedUpdateData(adapter,position));
        mFileSeletedListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                // Deleting from the strip clears the file's number, takes it out of the selection
                // list for its kind (type 1 is video) and renumbers what is left.
                if(view.getId() == com.sskqlslt.app.R.id.iv_delete){
                    FileBean bean = (FileBean) adapter.getDatas().get(position);
                    bean.setSelectedNum(0);
                    if(bean.getType() == 1){
                        mMultimediaPhotoAlbumVM.mVideoMap.remove(bean);
                        // Renumbering keeps numbers contiguous: with A=1, B=2 and C=3 selected,
                        // removing B makes C become 2.
                        reorderSelectedFileMap(mMultimediaPhotoAlbumVM.mVideoMap);
                    }else{
                        mMultimediaPhotoAlbumVM.mImageMap.remove(bean);
                        reorderSelectedFileMap(mMultimediaPhotoAlbumVM.mImageMap);
                    }
                    // The grids are refreshed as well because they draw the same FileBean objects,
                    // whose selected number has just changed.
                    adapter.getDatas().remove(position);
                    adapter.notifyDataSetChanged();
                    mFileListAdapter.notifyDataSetChanged();
                    mImageListAdapter.notifyDataSetChanged();
                    mVideoListAdapter.notifyDataSetChanged();
                    // Once the strip is empty it is hidden and the next button goes back to its
                    // grey look.
                    if(adapter.getDatas().isEmpty()){
                        viewBind.rvSelected.setVisibility(View.GONE);
                        viewBind.tvNext.setBackgroundResource(com.sskqlslt.app.R.drawable.shape_3d4044_100);
                        viewBind.tvNext.setTextColor(Color.parseColor("#33FFFFFF"));
                    }
                    //更新展示文案
                    updateBottomText();
                }
        });
        viewBind.rvAll.setAdapter(mFileListAdapter);
        viewBind.rvImg.setAdapter(mImageListAdapter);
        viewBind.rvVideo.setAdapter(mVideoListAdapter);
        viewBind.rvSelected.setAdapter(mFileSeletedListAdapter);
        // 检查权限
        checkAndRequestPermissions();
    }

    /**
     * 根据Android版本设置所需的权限
     */
    private void setupPermissions() {
        // From API 33, READ_MEDIA_IMAGES and READ_MEDIA_VIDEO take the place of
        // READ_EXTERNAL_STORAGE for reading images and videos.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ (API 33) 需要新的媒体权限
            mPermissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
            };
        } else {
            // Android 13以下版本需要存储权限
            mPermissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }
    }

    /**
     * 检查并请求必要的权限
     */
    private void checkAndRequestPermissions() {
        // A single missing permission is enough to request the whole set; loading starts only when
        // every permission is already held.
        boolean allPermissionsGranted = true;

        // 检查所有需要的权限是否已授予
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                allPermissionsGranted = false;
                break;
            }
        }

        if (allPermissionsGranted) {
            // 权限已授予，开始加载媒体文件
            loadAlbumData();
        } else {
            // 权限未授予，请求权限
            ActivityCompat.requestPermissions(this, mPermissions, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * 开始加载相册数据
     */
    private void loadAlbumData() {
        mMultimediaPhotoAlbumVM.getPohtoAlbumData(MultimediaPhotoAlbumActivity.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Loading starts only when every result is granted; an empty grantResults array also
        // counts as all granted.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean allGranted = true;

            // 检查是否所有权限都已授予
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                // 所有权限都已授予，开始加载媒体文件
                loadAlbumData();
            } else {
                // 检查是否有权限勾选了"不再询问"
                boolean shouldShowRationale = true;
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        shouldShowRationale = false;
                        break;
                    }
                }
                if (!shouldShowRationale) {
                    // 用户选择了"不再询问"，需要引导用户去设置页面
                    openAppSetting();
                }
                // Any denial closes the screen; when the prompt can no longer be shown, the app
                // settings page is opened first so the user can grant it there.
                ToastUtils.showToast("请授权存储/媒体权限");
                finish();

            }
        }
    }

    /**
     * 打开应用设置页面
     */
    private void openAppSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Numbers the files 1, 2, 3 and so on in list order, writing only the values that changed.
     */
    private void reorderSelectedFileMap(ArrayList<FileBean> map){
        int number = 1;
        for (FileBean fileBean : map) {
            if(fileBean.getSelectedNum() != number) {
                fileBean.setSelectedNum(number);
            }
            number++;
        }
    }

    /**
     * Returns an empty list until album data exists. Otherwise it reads only the chosen folder, or
     * all folders when none is chosen, and keeps the files of the wanted kind.
     */
    private List<FileBean> getAllFilesByType(int type) {
        List<FileBean> mSafeFile = new ArrayList<>();

        // 检查空数据
        if (mPhotoAlbumBean == null || mPhotoAlbumBean.getFloderBeanList() == null) {
            return mSafeFile; // 提前返回
        }

        List<FloderBean> floders = mFloaderBean != null ? Collections.singletonList(mFloaderBean) : mPhotoAlbumBean.getFloderBeanList();
        for (FloderBean floderBean : floders) {
            if (floderBean.getFiles() == null)
                continue;
            for (FileBean file : floderBean.getFiles()) {
                // 跳过路径中含有 _secret 的文件
                if (file.getFilePath() != null && file.getFilePath().contains("_secret")) {
                    continue;
                }

                // FileBean type 0 is a picture and type 1 is a video; TYPE_ALL accepts both, and
                // so does any other type value.
                if (type == TYPE_ALL) {
                    mSafeFile.add(file);
                } else if (type == TYPE_PICTURE && file.getType() == 0) {
                    mSafeFile.add(file);
                } else if (type == TYPE_VIDEO && file.getType() == 1) {
                    mSafeFile.add(file);
                }
            }
        }

        return mSafeFile;
    }



    /**
     * All three adapters get fresh lists so a later tab switch shows current data, but only the
     * adapter of the current tab is notified and only its grid is made visible.
     */
    private void updateAllAdapters(){
        mFileListAdapter.setDatas(getAllFilesByType(TYPE_ALL));
        mImageListAdapter.setDatas(getAllFilesByType(TYPE_PICTURE));
        mVideoListAdapter.setDatas(getAllFilesByType(TYPE_VIDEO));

        switch (mType){
            case TYPE_ALL:
                mFileListAdapter.notifyDataSetChanged();
                viewBind.rvAll.setVisibility(View.VISIBLE);
                viewBind.rvImg.setVisibility(View.GONE);
                viewBind.rvVideo.setVisibility(View.GONE);
                break;
            case TYPE_PICTURE:
                mImageListAdapter.notifyDataSetChanged();
                viewBind.rvAll.setVisibility(View.GONE);
                viewBind.rvImg.setVisibility(View.VISIBLE);
                viewBind.rvVideo.setVisibility(View.GONE);
                break;
            case TYPE_VIDEO:
                mVideoListAdapter.notifyDataSetChanged();
                viewBind.rvAll.setVisibility(View.GONE);
                viewBind.rvImg.setVisibility(View.GONE);
                viewBind.rvVideo.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Handles a grid tap. A file that already has a number is ignored, because deselecting happens
     * only through the strip. A video is refused while images are selected, and the reverse, and
     * each kind is refused once its cap is reached. Otherwise the file gets number size+1 and is
     * appended to its list. For example, with maxImages at 1, the first image becomes 1 and a
     * second image tap only shows the limit toast.
     */
    private void seletedUpdateData(FileListAdapter adapter ,int position){
        FileBean fileBean = (FileBean) adapter.getDatas().get(position);
        if(fileBean.getSelectedNum() > 0){
            return;
        }
        if(fileBean.getType() == 1){
            //判断图片选择视频，是否冲突
            if(!mMultimediaPhotoAlbumVM.mImageMap.isEmpty()){
                ToastUtils.showCenter(MultimediaPhotoAlbumActivity.this,"图片和视频不能同时选择");
                return;
            }
            if(mMultimediaPhotoAlbumVM.mVideoMap.size() >= maxVideos){
                ToastUtils.showCenter(MultimediaPhotoAlbumActivity.this,StringUtil.format("最多选择%d个视频",maxVideos));
                return;
            }
            int number = mMultimediaPhotoAlbumVM.mVideoMap.size() + 1;
            fileBean.setSelectedNum(number);
            // The key pairs the file's type with its selection number.
            PostionBean key = new PostionBean(fileBean.getType(),number);
            fileBean.setKey(key);


            mMultimediaPhotoAlbumVM.mVideoMap.add(fileBean);
        }else{
            //判断视频选择图片，是否冲突
            if(!mMultimediaPhotoAlbumVM.mVideoMap.isEmpty()){
                ToastUtils.showCenter(MultimediaPhotoAlbumActivity.this,"图片和视频不能同时选择");
                return;
            }
            if(mMultimediaPhotoAlbumVM.mImageMap.size() >= maxImages){
                ToastUtils.showCenter(MultimediaPhotoAlbumActivity.this,StringUtil.format("最多选择%d张图片",maxImages));
                return;
            }
            int number = mMultimediaPhotoAlbumVM.mImageMap.size() + 1;
            fileBean.setSelectedNum(number);
            PostionBean key = new PostionBean(fileBean.getType(),number);
            fileBean.setKey(key);
            mMultimediaPhotoAlbumVM.mImageMap.add(fileBean);
        }

        mFileListAdapter.notifyDataSetChanged();
        mImageListAdapter.notifyDataSetChanged();
        mVideoListAdapter.notifyDataSetChanged();
        // The strip is told about the new file, and it becomes visible with the next button
        // highlighted as soon as it holds anything.
        mFileSeletedListAdapter.updateDatas(fileBean);
        if(!mFileSeletedListAdapter.getDatas().isEmpty()){
            viewBind.rvSelected.setVisibility(View.VISIBLE);
            viewBind.tvNext.setBackgroundResource(com.sskqlslt.app.R.drawable.shape_478fff_100);
            viewBind.tvNext.setTextColor(getColor(com.dv.indexlib.R.color.white));
        }

        //更新展示文案
        updateBottomText();
    }

    /**
     * Videos are checked first, but because the two kinds are never mixed, at most one count is
     * nonzero. With nothing selected, the next button is also reset to its grey look.
     */
    private void updateBottomText(){
        int videoCount = mMultimediaPhotoAlbumVM.mVideoMap.size();
        int imageCount = mMultimediaPhotoAlbumVM.mImageMap.size();
        //文案展示
        if(videoCount > 0){
            viewBind.tvLimitTips.setText(StringUtil.format("已选%d个，最多支持%d个视频", videoCount,maxVideos));
            viewBind.tvNext.setText(StringUtil.format("下一步(%d)", videoCount));
        }else if(imageCount > 0){
            viewBind.tvLimitTips.setText(StringUtil.format("已选%d张，最多支持%d张图片", imageCount,maxImages));
            viewBind.tvNext.setText(StringUtil.format("下一步(%d)", imageCount));
        }else{
            viewBind.tvLimitTips.setText(StringUtil.format("已选0张，最多支持%d张图片",maxImages));
            viewBind.tvNext.setText("下一步");
            viewBind.tvNext.setBackgroundResource(com.sskqlslt.app.R.drawable.shape_3d4044_100);
            viewBind.tvNext.setTextColor(Color.parseColor("#33FFFFFF"));
        }

    }

    /**
     * Ignores the color passed in and always uses the fixed dark status bar color.
     */
    @Override
    public void setStatusBarBackground(int statusBarBackgroundColor) {
        super.setStatusBarBackground(com.sskqlslt.app.R.color.color_2c2a29);
    }


    /**
     * Opens this screen, with the given type stored in the "PARAMS_DATA_1" extra.
     */
    public static void startActivity(Context context,int type) {
        Intent intent = new Intent(context, MultimediaPhotoAlbumActivity.class);
        intent.putExtra("PARAMS_DATA_1",type);
        context.startActivity(intent);
    }

    @Override
    protected void processClick(View v) {
        // Only the back button is debounced: a second press within 1000 ms of the last accepted
        // one is dropped.
        long currentTime = System.currentTimeMillis();

        switch (v.getId()) {
            case com.sskqlslt.app.R.id.ll_back:
                if (currentTime - lastClickTime < 1000) return;
                lastClickTime = currentTime;
                finish();
                break;
            case com.sskqlslt.app.R.id.ll_all:
                mType = TYPE_ALL;
                changeTabView();
                break;
            case com.sskqlslt.app.R.id.ll_picture:
                mType = TYPE_PICTURE;
                changeTabView();
                break;
            case com.sskqlslt.app.R.id.ll_video:
                mType = TYPE_VIDEO;
                changeTabView();
                break;
            case com.sskqlslt.app.R.id.ll_title:
                // The folder popup opens only after album data has arrived, because it is filled
                // from mPhotoAlbumBean.
                if(mPhotoAlbumBean != null){
                    showFloderDialog();
                }


                break;
            case com.sskqlslt.app.R.id.tv_next:
                // Nothing happens with an empty selection. Since images and videos are never
                // mixed, the merged list holds files of one kind only.
                if(mMultimediaPhotoAlbumVM.mVideoMap.isEmpty() && mMultimediaPhotoAlbumVM.mImageMap.isEmpty()){
                    return;
                }
                ArrayList<FileBean> mFileBeanList = new ArrayList<>();
                mFileBeanList.addAll(mMultimediaPhotoAlbumVM.mVideoMap);
                mFileBeanList.addAll(mMultimediaPhotoAlbumVM.mImageMap);
                MultimediaPublishingActivity.startActivity(this,mFileBeanList);

                break;
        }
    }

    /**
     * Rebuilds the grids for the new mType, then shows the underline and bold label for the active
     * tab only.
     */
    private void changeTabView(){
        updateAllAdapters();
        viewBind.vAll.setVisibility(mType == TYPE_ALL ? View.VISIBLE : View.INVISIBLE);
        viewBind.vPicture.setVisibility(mType == TYPE_PICTURE ? View.VISIBLE : View.INVISIBLE);
        viewBind.vVideo.setVisibility(mType == TYPE_VIDEO ? View.VISIBLE : View.INVISIBLE);
        viewBind.tvAll.setTypeface(Typeface.create(Typeface.DEFAULT, mType == TYPE_ALL ? Typeface.BOLD : Typeface.NORMAL));
        viewBind.tvPicture.setTypeface(Typeface.create(Typeface.DEFAULT, mType == TYPE_PICTURE ? Typeface.BOLD : Typeface.NORMAL));
        viewBind.tvVideo.setTypeface(Typeface.create(Typeface.DEFAULT, mType == TYPE_VIDEO ? Typeface.BOLD : Typeface.NORMAL));
    }



    /**
     * The popup is built once and reused. The folder list is handed to its adapter only at that
     * moment, so folders loaded later do not show up in it.
     */
    private void showFloderDialog(){
        PopWindowFloderBinding viewBinding;
        if(mPopupWindow == null){
            viewBinding = PopWindowFloderBinding.inflate(getLayoutInflater());
            mPopupWindow = new PopupWindow(viewBinding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);

            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setOnDismissListener(() -> {
                mIsopen = false;
                viewBind.ivStatus.setRotation(0);
            });
            mLocation = new int[2];
            viewBinding.rv.setLayoutManager(new LinearLayoutManager(MultimediaPhotoAlbumActivity.this));
            FloderListAdapter adapter = new FloderListAdapter(MultimediaPhotoAlbumActivity.this);
            viewBinding.rv.setAdapter(adapter);
            if(mPhotoAlbumBean != null && mPhotoAlbumBean.getFloderBeanList() != null){
                adapter.setDatas(mPhotoAlbumBean.getFloderBeanList());
            }
            // Picking a folder makes it the current one, closes the popup and refills all grids
            // with that folder's files.
            adapter.setOnItemClickListener((position, view) -> {
                mFloaderBean = mPhotoAlbumBean.getFloderBeanList().get(position);
                mPopupWindow.dismiss();
                updateAllAdapters();
            });
        }

        // The popup is placed at the title bar's left edge and just below its bottom, using screen
        // coordinates.
        viewBind.clTitle.getLocationOnScreen(mLocation); // 获取 titleView 在屏幕上的位置
        int x = mLocation[0];                          // 横向起始位置
        int y = mLocation[1] + viewBind.clTitle.getHeight();    // 在 titleView 正下方
        // 显示在 titleView 的正下方
        if(mIsopen){
            mPopupWindow.dismiss();
            viewBind.ivStatus.setRotation(0);
        }else{
            mPopupWindow.showAtLocation(viewBind.clTitle, Gravity.TOP | Gravity.START, x, y);
            viewBind.ivStatus.setRotation(180);
        }
        // Taken from the popup's real state rather than toggled, so it cannot drift from what is
        // on screen.
        mIsopen = mPopupWindow.isShowing();

    }


    @Override
    public void onCommonMessageEvent(CommonMessageEvent event) {
        // MultimediaPublishingActivity posts this event after publishing, so the picker closes
        // too.
        if(event.getmType() == CommonMessageEventType.EVENT_TYPE_PHOTO_VIDEO_CLOSE_ACTIVITY){
            finish();
        }
    }

}
