/*
 * Hosts a three-page media screen (album, take photo, record video) in a ViewPager2 and puts every
 * page switch behind a runtime permission flow for that page. A tab click sets mType,
 * initNeedPermission loads that page's permission, tip and error arrays, and requestPrmission
 * checks them. Missing permissions are asked for one at a time, first through
 * RequestPermissionsDialog and then the system prompt, and onRequestPermissionsResult moves on to
 * the next. Only when none are missing does the pager get its adapter (first time) or turnPage
 * move to the chosen page. A denial opens the app's settings screen, and onResume restarts the
 * check on return.
 */
package com.im.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.gyf.immersionbar.ImmersionBar;
import com.im.bean.FileBean;
import com.im.fragment.AblumFragment;
import com.im.fragment.TakePhotoFragment;
import com.im.fragment.VideoRecordFragment;
import com.im.framework.base.BaseActivity;
import com.im.framework.base.BaseFragment;
import com.im.framework.dialog.RequestPermissionsDialog;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.util.ToastUtils;
import com.im.framework.util.statusbar.StatusBarUtil;
import com.dordabex.im.databinding.ActivityMultimediaMultifunctionBinding;
import com.sskqlslt.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MultimediaMultifunctionActivity extends BaseActivity {
    private ActivityMultimediaMultifunctionBinding viewBind;

    /**
     * These values are at once the pager positions built in createFragment, the keys of the three
     * permission maps and the values mType takes.
     */
    private final int TYPE_ALUBE = 0;//相册
    private final int TYPE_PHOTO = 1;//拍照
    private final int TYPE_VIDEO = 2;//录视频
    /**
     * Every system permission prompt uses this code; onRequestPermissionsResult acts only on
     * results carrying it.
     */
    private final int PERMISSION_REQUEST_CODE = 1001;

    private int mType = TYPE_ALUBE;//0:相册 1：拍照 2：视屏录制

    /**
     * Per page type, parallel arrays keyed by the TYPE_ constants: index i of the tips and error
     * arrays describes permission i of mPermissionMap, so the lengths must stay equal.
     */
    private Map<Integer, String[]> mPermissionMap = new HashMap<>();
    private Map<Integer, String[]> mPermissionTipsMap = new HashMap<>();
    private Map<Integer, String[]> mErrorTipssMap = new HashMap<>();

    /**
     * Working copies for the current mType, set by initNeedPermission; requestPrmission and the
     * dialog dereference mPermission, so initNeedPermission must run first.
     */
    private String[] mPermission;
    private String[] mPermissionTips;
    private String[] mErrorTips;

    RequestPermissionsDialog mRequestPermissionsDialog;

    /**
     * Maps an index in mPermission to that permission; requestPrmission refills it with only the
     * indices not yet granted.
     */
    private HashMap<Integer, String> mNeedPermissionMap;//尚未获得权限的权限数组

    int mCurrentPostion = 0;
    /**
     * Index in mPermission of the permission now being asked for; showRequestPermissionsDialog
     * sets it to the first missing index, or -1 when none is missing.
     */
    int mCurrentPermissionPostion = 0;

    /**
     * Set once the pager adapter exists; until then turnPage does nothing and a successful check
     * builds the adapter instead.
     */
    private boolean isInitFragment = false;

    private TakePhotoFragment mTakePhotoFragment;
    private VideoRecordFragment mVideoRecordFragment;
    private AblumFragment mAblumFragment;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread building
     * the activity, which is the main thread.
     */
    private final Handler mHandler = new Handler();

    /**
     * Set just before the settings screen is opened so that onResume knows to run the permission
     * check again.
     */
    private boolean mPermissionsDeniedAndRedirected = false; // 用户被重定向到设置界面

    @Override
    protected void initView() {
    }

    @Override
    protected void bindEvent() {
        // Only the three tab views get this listener here; each click goes through processClick.
        viewBind.llAblum.setOnClickListener(this);
        viewBind.llPhoto.setOnClickListener(this);
        viewBind.llVideo.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // From API 33 (TIRAMISU) media access uses READ_MEDIA_IMAGES and READ_MEDIA_VIDEO; older
        // releases use the external storage permissions, so array lengths differ by release, e.g.
        // video needs four permissions on API 33+ and three below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mPermissionMap.put(TYPE_ALUBE, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO});
            mPermissionMap.put(TYPE_PHOTO, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO});
            mPermissionMap.put(TYPE_VIDEO, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO});

            mPermissionTipsMap.put(TYPE_ALUBE, new String[]{getString(com.im.def.R.string.permission_storage), getString(com.im.def.R.string.permission_storage)});
            mPermissionTipsMap.put(TYPE_PHOTO, new String[]{getString(com.im.def.R.string.permission_camera), getString(com.im.def.R.string.permission_storage), getString(com.im.def.R.string.permission_storage)});
            mPermissionTipsMap.put(TYPE_VIDEO, new String[]{getString(com.im.def.R.string.permission_camera), getString(com.im.def.R.string.permission_microphone), getString(com.im.def.R.string.permission_storage), getString(com.im.def.R.string.permission_storage)});

            mErrorTipssMap.put(TYPE_ALUBE, new String[]{getString(R.string.error_permission_storage), getString(R.string.error_permission_storage)});
            mErrorTipssMap.put(TYPE_PHOTO, new String[]{getString(R.string.error_permission_camera), getString(R.string.error_permission_storage), getString(R.string.error_permission_storage)});
            mErrorTipssMap.put(TYPE_VIDEO, new String[]{getString(R.string.error_permission_camera), getString(R.string.error_permission_microphone), getString(R.string.error_permission_storage), getString(R.string.error_permission_storage)});
        } else {
            mPermissionMap.put(TYPE_ALUBE, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            mPermissionMap.put(TYPE_PHOTO, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE});
            mPermissionMap.put(TYPE_VIDEO, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE});

            mErrorTipssMap.put(TYPE_ALUBE, new String[]{getString(R.string.error_permission_storage), getString(R.string.error_permission_storage)});
            mErrorTipssMap.put(TYPE_PHOTO, new String[]{getString(R.string.error_permission_camera), getString(R.string.error_permission_storage)});
            mErrorTipssMap.put(TYPE_VIDEO, new String[]{getString(R.string.error_permission_camera), getString(R.string.error_permission_microphone), getString(R.string.error_permission_storage)});

            mPermissionTipsMap.put(TYPE_ALUBE, new String[]{getString(com.im.def.R.string.permission_storage), getString(com.im.def.R.string.permission_storage)});
            mPermissionTipsMap.put(TYPE_PHOTO, new String[]{getString(com.im.def.R.string.permission_camera), getString(com.im.def.R.string.permission_storage)});
            mPermissionTipsMap.put(TYPE_VIDEO, new String[]{getString(com.im.def.R.string.permission_camera), getString(com.im.def.R.string.permission_microphone), getString(com.im.def.R.string.permission_storage)});
        }

        // Runs the check for the default album type on first load, so the album page is the first
        // one opened once its permissions are granted.
        initNeedPermission();
        requestPrmission();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewBind.contentView.getLayoutParams();
        // Keeps the content above the system navigation bar by giving it a bottom margin of the
        // bar's height.
        params.bottomMargin = StatusBarUtil.getNavigationBarHeight(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a return from the settings screen triggers a new check; the position is reset so
        // the scan starts again from the first permission.
        if (mPermissionsDeniedAndRedirected) {
            mPermissionsDeniedAndRedirected = false;
            mCurrentPermissionPostion = 0;
            requestPrmission(); // 再次检查并请求权限
        }
    }

    public void initNeedPermission() {
        // Loads the three parallel arrays for mType. The need map is seeded with every index, but
        // requestPrmission clears it and keeps only the missing ones.
        mPermission = mPermissionMap.get(mType);
        mPermissionTips = mPermissionTipsMap.get(mType);
        mErrorTips = mErrorTipssMap.get(mType);
        mNeedPermissionMap = new HashMap<>();
        for (int i = 0; i < mPermission.length; i++) {
            mNeedPermissionMap.put(i, mPermission[i]);
        }
    }

    private void initFragment(ArrayList<FileBean> data) {
        isInitFragment = true;
        // Swiping is turned off, so pages change only through turnPage after a permission check
        // succeeds.
        viewBind.vp.setOffscreenPageLimit(1);
        viewBind.vp.setUserInputEnabled(false);
        viewBind.vp.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                BaseFragment fragment;
                switch (position) {
                    case TYPE_ALUBE:
                        // Each fragment is created once and reused. The album fragment gets the
                        // list passed to startActivity under PARAMS_DATA_1, and only when it is
                        // non-empty.
                        if (mAblumFragment == null) {
                            mAblumFragment = new AblumFragment();
                            Bundle bumdle = new Bundle();
                            if (data != null && data.size() > 0)
                                bumdle.putParcelableArrayList("PARAMS_DATA_1", data);
                            mAblumFragment.setArguments(bumdle);
                        }
                        fragment = mAblumFragment;
                        break;
                    case TYPE_PHOTO:
                        if (mTakePhotoFragment == null) mTakePhotoFragment = new TakePhotoFragment();
                        fragment = mTakePhotoFragment;
                        break;
                    // Any position other than 0 or 1 yields the video fragment.
                    default:
                        if (mVideoRecordFragment == null)
                            mVideoRecordFragment = new VideoRecordFragment();
                        fragment = mVideoRecordFragment;
                        break;
                }
                return fragment;
            }

            @Override
            public int getItemCount() {
                // The page count follows the number of tab views, so tabs and pages must stay in
                // the same order and number.
                return viewBind.llTab.getChildCount();
            }
        });
    }


    @Override
    public void setStatusBarBackground(int statusBarBackgroundColor) {
        // Ignores the colour argument and always makes the bar transparent, full screen, with
        // light icons.
        ImmersionBar.with(this).fullScreen(true).statusBarColor(R.color.transparent).statusBarDarkFont(false).init();
    }

    public static void startActivity(Context context, ArrayList<FileBean> data) {
        Intent intent = new Intent(context, MultimediaMultifunctionActivity.class);
        // initFragment reads this list back from the intent under the same key.
        intent.putParcelableArrayListExtra("PARAMS_DATA_1", data);
        context.startActivity(intent);
    }

    @Override
    protected ViewBinding initViewBing() {
        // viewBind is assigned only here; every other method dereferences it.
        viewBind = ActivityMultimediaMultifunctionBinding.inflate(getLayoutInflater());
        return viewBind;
    }

    /**
     * Shows the underline view of the chosen tab and bolds its label while clearing the other two;
     * a position outside 0 to 2 changes nothing.
     */
    private void chageTabStatus(int position) {
        switch (position) {
            case TYPE_ALUBE:
                viewBind.vAblum.setVisibility(View.VISIBLE);
                viewBind.vPhoto.setVisibility(View.INVISIBLE);
                viewBind.vVideo.setVisibility(View.INVISIBLE);
                viewBind.tvAblum.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                viewBind.tvPhoto.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                viewBind.tvVideo.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                break;
            case TYPE_PHOTO:
                viewBind.vAblum.setVisibility(View.INVISIBLE);
                viewBind.vPhoto.setVisibility(View.VISIBLE);
                viewBind.vVideo.setVisibility(View.INVISIBLE);
                viewBind.tvAblum.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                viewBind.tvPhoto.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                viewBind.tvVideo.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                break;
            case TYPE_VIDEO:
                viewBind.vAblum.setVisibility(View.INVISIBLE);
                viewBind.vPhoto.setVisibility(View.INVISIBLE);
                viewBind.vVideo.setVisibility(View.VISIBLE);
                viewBind.tvAblum.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                viewBind.tvPhoto.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                viewBind.tvVideo.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                break;
        }
    }


    @Override
    protected void processClick(View v) {
        long l = System.currentTimeMillis();
        int id = v.getId();
        if (id == R.id.ll_back) {
            // Back clicks less than 1000 ms apart are ignored, e.g. a click at 5000 ms after one
            // at 4400 ms returns early; lastClickTime is updated only when a click passes.
            if (l - lastClickTime < 1000)
                return;
            else
                lastClickTime = l;
            finish();
        } else if (id == R.id.ll_ablum) {
            // A tab click does not change page here; the page changes only after requestPrmission
            // finds all of that type's permissions granted.
            mType = TYPE_ALUBE;
            initNeedPermission();
            requestPrmission();
        } else if (id == R.id.ll_photo) {
            mType = TYPE_PHOTO;
            initNeedPermission();
            requestPrmission();
        } else if (id == R.id.ll_video) {
            mType = TYPE_VIDEO;
            initNeedPermission();
            requestPrmission();
        }
    }

    @Override
    public void onCommonMessageEvent(CommonMessageEvent event) {
        switch (event.getmType()) {
            case CommonMessageEventType.EVENT_TYPE__ISSHOW_BOTTOM_NAVIGATIONBAR: // 显示/隐藏底部标签栏
                // The payload is cast to boolean, so this event must carry a Boolean.
                if ((boolean) event.getmData())
                    viewBind.llTab.setVisibility(View.VISIBLE);
                else
                    viewBind.llTab.setVisibility(View.GONE);
                break;
            case CommonMessageEventType.EVENT_TYPE_PHOTO_VIDEO_CLOSE_ACTIVITY: // 关闭当前页面
                finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 检查是否是请求权限的回调
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // 检查所有权限是否都被授予
            boolean allPermissionsGranted = true;
            // Each prompt asks for a single permission, so this normally checks one result; an
            // empty results array leaves the flag true.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
            if (allPermissionsGranted) {
                mNeedPermissionMap.clear();
                // The position is always the first missing index, so reaching the last index means
                // every earlier permission is already granted. After a 300 ms delay the page
                // opens, or the pager is built on first success.
                if (mCurrentPermissionPostion == mPermission.length - 1)
                    mHandler.postDelayed(() -> {
                        if (isInitFragment) {
                            turnPage(mType);
                        } else {
                            initFragment(getIntent().getParcelableArrayListExtra("PARAMS_DATA_1"));
                        }
                    }, 300);
                else {
                    // requestPrmission scans every permission again and either opens the page or
                    // shows the dialog, which sets the position to the next missing index.
                    mCurrentPermissionPostion++;
                    requestPrmission();
                }
            } else {
                ToastUtils.showToast("未能获取权限，请手动开启");
                // A refusal sends the user to this app's details screen in system settings;
                // onResume runs the check again when they come back.
                mPermissionsDeniedAndRedirected = true; // 标记用户被重定向到设置界面
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", this.getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }

        // The raw result, whatever its request code, is also forwarded to the fragment of the
        // current type if that fragment has been created.
        if (mType == TYPE_ALUBE && mAblumFragment != null) {
            mAblumFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }else if (mType == TYPE_PHOTO && mTakePhotoFragment != null){
            mTakePhotoFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }else if (mType == TYPE_VIDEO && mVideoRecordFragment != null){
            mVideoRecordFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void requestPrmission() {
        try {
            // Rebuilds the set of missing permissions for the current mType. When it is empty the
            // chosen page is shown (or the pager built); otherwise the dialog starts asking for
            // the first missing one.
            mNeedPermissionMap.clear();
            int prmissionLength = mPermission.length;
            for (int i = 0; i < prmissionLength; i++) {
                if (ContextCompat.checkSelfPermission(this, mPermission[i]) != PackageManager.PERMISSION_GRANTED) {
                    mNeedPermissionMap.put(i, mPermission[i]);
                }
            }
            if (mNeedPermissionMap.isEmpty()) {
                if (isInitFragment) {
                    turnPage(mType);
                } else
                    initFragment(getIntent().getParcelableArrayListExtra("PARAMS_DATA_1"));
            } else
                showRequestPermissionsDialog();
        } catch (Exception exception) {

        }
    }

    private void checkAndRequestPermissions(String tableType, int failType) {
        // Only the permission at index failType is requested, so permissions are granted one per
        // prompt in array order.
        ActivityCompat.requestPermissions(this, new String[]{mPermission[failType]}, PERMISSION_REQUEST_CODE);
    }

    private void showRequestPermissionsDialog() {
        // The dialog is built once. Its listener reads mPermission, mType and the position when
        // clicked, so it always acts on the current type.
        if (mRequestPermissionsDialog == null) {
            mRequestPermissionsDialog = new RequestPermissionsDialog(this, io.rong.callkit.R.style.TransparentDialog);
            mRequestPermissionsDialog.setOnButtonListener(new RequestPermissionsDialog.OnButtonListener() {
                @Override
                public void onOk() {
                    // Confirming opens the system prompt for the permission the dialog currently
                    // describes.
                    checkAndRequestPermissions(mPermission[mCurrentPermissionPostion], mCurrentPermissionPostion);
                }

                @Override
                public void onCancle() {
                    // Cancelling sends the user to settings only on the album type; for photo and
                    // video this listener does nothing more.
                    if (mType == TYPE_ALUBE) {
                        ToastUtils.showToast("权限取消，请手动开启");
                        mPermissionsDeniedAndRedirected = true; // 标记用户被重定向到设置界面
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", MultimediaMultifunctionActivity.this.getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }
            });
        }
        mCurrentPermissionPostion = -1;
        // Finds the first permission still missing, e.g. on API 33 with the photo type and camera
        // already granted, index 1 (READ_MEDIA_IMAGES) is chosen and its storage tip is shown.
        for (int i = 0; i < mPermission.length; i++) {
            if (ContextCompat.checkSelfPermission(this, mPermission[i]) != PackageManager.PERMISSION_GRANTED) {
                mCurrentPermissionPostion = i;
                break;
            }
        }
        if (mCurrentPermissionPostion == -1) {
            // Everything was granted in the meantime, so requestPrmission is re-run and now takes
            // its success branch.
            requestPrmission();
        } else {
            mRequestPermissionsDialog.show();
            // The tip comes from the array that runs parallel to mPermission, at the same index.
            mRequestPermissionsDialog.setContent(mPermissionTips[mCurrentPermissionPostion]);
        }
    }

    public void turnPage(int postion) {
        // Does nothing before the adapter exists. The tab styling is updated only when the page
        // actually changes, so asking for the page already shown leaves the tabs as they are.
        if (!isInitFragment) return;
        if (viewBind.vp.getCurrentItem() != postion) {
            viewBind.vp.setCurrentItem(postion);
            chageTabStatus(postion);
        }
    }


}
