/*
 * Lets the user browse device images folder by folder in a three-column grid and open a tapped
 * image in CropImageActivity. initView picks the storage read permission for the running Android
 * version, and initData sets up the grid and then calls requestPrmission. That method either asks
 * MultimediaPhotoAlbumVM to load album data or shows an explanation dialog, after which
 * XXPermissions makes the real request. When the view model's LiveData delivers a PhotoAlbumBean,
 * the first folder's images fill the grid. Tapping the title opens a popup listing folders, and
 * choosing one swaps the grid contents through upDateData.
 */
package com.im.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.im.adater.FloderListAdapter;
import com.im.adater.HeadIlmageListAdapter;
import com.im.bean.FileBean;
import com.im.bean.FloderBean;
import com.im.bean.PhotoAlbumBean;
import com.im.framework.base.BaseActivity;
import com.im.framework.dialog.RequestPermissionsDialog;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.util.ToastUtils;
import com.im.vm.MultimediaPhotoAlbumVM;
import com.dordabex.im.databinding.ActivityPhotoAlbumBinding;
import com.dordabex.im.databinding.PopWindowFloderBinding;
import com.sskqlslt.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import livedata.LiveDataObserver;

public class PhotoAlbumActivity extends BaseActivity {

    private ActivityPhotoAlbumBinding viewBind;
    private MultimediaPhotoAlbumVM                         mMultimediaPhotoAlbumVM;
    private PhotoAlbumBean                                 mPhotoAlbumBean;
    /**
     * Built lazily on the first title tap and reused afterwards, so its folder adapter holds the
     * list present at that first build.
     */
    private          PopupWindow            mPopupWindow;
    /**
     * Reused buffer that receives the title view's on-screen x and y each time the popup is
     * positioned.
     */
    int[]         mLocation;
    private HeadIlmageListAdapter mImageListAdapter;
    /**
     * Folder whose images the grid shows: the first folder after a load, then whichever folder the
     * popup selection picks.
     */
    private FloderBean mFloaderBean;
    private final int TYPE_ALL     = 0;
    public final  int TYPE_PICTURE = 1;
    public final  int TYPE_VIDEO   = 2;
    public int mType = TYPE_ALL;

    /**
     * True while the folder popup is showing; the dismiss listener clears it however the popup
     * closes.
     */
    private boolean mIsopen = false;

    /**
     * Keys are indexes into mPermission, and an entry is removed once that permission is granted,
     * so an empty map means nothing is left to ask for.
     */
    private HashMap<Integer, String> mNeedPermissionMap;
    /**
     * Single slot filled in initView; its index also selects the matching entry in mErrorTips and
     * mPermissionTips, so those arrays must stay parallel to it.
     */
    private final String[]           mPermission          = new String[1];
    /**
     * Index of the permission being requested, set by showRequestPermissionsDialog and advanced
     * after each grant.
     */
    int                              mCurrentPermissionPostion = 0;
    RequestPermissionsDialog mRequestPermissionsDialog;
    private        String[]                                mErrorTips;
    private        String[]                                mPermissionTips;

    @Override
    protected void initView() {
        mMultimediaPhotoAlbumVM = new MultimediaPhotoAlbumVM(getApplication());
        // From Android 13 (TIRAMISU) image reading uses the READ_MEDIA_IMAGES media permission
        // instead of READ_EXTERNAL_STORAGE.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            mPermission[0] = Manifest.permission.READ_MEDIA_IMAGES;

            mErrorTips = new String[]{
                    getString(R.string.error_permission_storage),
            };

            mPermissionTips = new String[]{
                    getString(com.im.def.R.string.permission_storage),
            };
        } else {
            mPermission[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
            mErrorTips = new String[]{
                    getString(R.string.error_permission_storage),
            };

            mPermissionTips = new String[]{
                    getString(com.im.def.R.string.permission_storage),
            };
        }

        // Must run after mPermission is filled, because requestPrmission removes entries by the
        // same indexes.
        mNeedPermissionMap = new HashMap<>();
        //根据权限数组中的索引进行保存
        for (int i = 0; i < mPermission.length; i++) {
            mNeedPermissionMap.put(i, mPermission[i]);
        }
    }

    @Override
    protected void bindEvent() {
        viewBind.llBack.setOnClickListener(this);
        viewBind.llTitle.setOnClickListener(this);
        mMultimediaPhotoAlbumVM.photoAlbumBeans.observe(this, new LiveDataObserver<PhotoAlbumBean>() {
            @Override
            public void onSuccess(PhotoAlbumBean photoAlbumBean) {
                // A null result is ignored. With an empty folder list the bean is still stored
                // first, so a later title tap opens a popup with an empty list.
                if (photoAlbumBean != null) {
                    mPhotoAlbumBean = photoAlbumBean;
                    List<FloderBean> photoAlbumBeans = photoAlbumBean.getFloderBeanList();
                    if (photoAlbumBeans == null || photoAlbumBeans.isEmpty()) {
                        return;
                    }
                     mFloaderBean = photoAlbumBeans.get(0);
                    mFloaderBean.getFiles();
                    // Falls back to an empty list so the adapter is never handed a null list.
                    if (mFloaderBean != null && mFloaderBean.getImageFiles() != null) {//默认显示第一个文件夹的信息
                        mImageListAdapter.setDatas(mFloaderBean.getImageFiles());
                    } else {
                        mImageListAdapter.setDatas(new ArrayList<>());
                    }
                }
            }
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                super.onFailed(errorCode, errorMsg);
            }
        });
    }

    @Override
    protected void initData() {
        viewBind.rvImg.setLayoutManager(new GridLayoutManager(this, 3));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mImageListAdapter = new HeadIlmageListAdapter(this);
        // The position indexes whatever data the adapter holds now, that is, the folder shown
        // last.
        mImageListAdapter.setOnItemChildClickListener((adapter, view, position) -> seletedUpdateData(adapter, position));
        viewBind.rvImg.setAdapter(mImageListAdapter);

        // Runs after the adapter exists, because a successful load writes straight into
        // mImageListAdapter.
        requestPrmission();
    }

    public void seletedUpdateData(HeadIlmageListAdapter adapter, int position) {
        FileBean imageBean = adapter.getDatas().get(position);
        CropImageActivity.start(this, imageBean.getFilePath());
    }

    @Override
    protected ViewBinding initViewBing() {
        viewBind = ActivityPhotoAlbumBinding.inflate(getLayoutInflater());
        return viewBind;
    }


    @Override
    public void setStatusBarBackground(int statusBarBackgroundColor) {
        // Ignores the passed colour and always uses the dark title colour.
        super.setStatusBarBackground(R.color.color_2c2a29);
    }


    public static void startActivity(Context context, int type){
        Intent intent = new Intent(context, PhotoAlbumActivity.class);
        intent.putExtra("PARAMS_DATA_1", type);
        context.startActivity(intent);
    }

    @Override
    protected void processClick(View v) {
        // Only the back button is debounced: a second tap within 1000 ms of the last accepted one,
        // for example 400 ms later, is dropped.
        long curTime = System.currentTimeMillis();
        int id = v.getId();
        if (id == R.id.ll_back) {
            if (curTime - lastClickTime < 1000L) {
                return;
            }
            lastClickTime = curTime;
            finish();
        } else if (id == R.id.ll_title) {
            // The popup is built from mPhotoAlbumBean's folder list, so the title does nothing
            // until a load has delivered it.
            if(mPhotoAlbumBean == null){
                return;
            }
            showFloderDialog();
        }
    }

    private void showFloderDialog() {
        if(mPopupWindow == null){
            PopWindowFloderBinding bind = PopWindowFloderBinding.inflate(getLayoutInflater());
            mPopupWindow = new PopupWindow(bind.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // However the popup closes, the open flag clears and the title arrow turns back
                    // to point down.
                    mIsopen = false;
                    viewBind.ivStatus.setRotation(0);
                }
            });

            mLocation = new int[2];
            bind.rv.setLayoutManager(new LinearLayoutManager(this));
            FloderListAdapter adapter = new FloderListAdapter(this);
            bind.rv.setAdapter(adapter);
            adapter.setDatas(mPhotoAlbumBean.getFloderBeanList());
            // Dismissing fires the dismiss listener, which resets mIsopen and the arrow before the
            // grid is refreshed with the chosen folder.
            adapter.setOnItemClickListener((position, view) -> {
                mFloaderBean = mPhotoAlbumBean.getFloderBeanList().get(position);
                mPopupWindow.dismiss();
                upDateData();
            });
        }

        // Measured on every open so the popup sits at the title's left edge, just below it. For
        // example, a title at (0, 80) that is 120 px tall places the popup at (0, 200).
        viewBind.clTitle.getLocationOnScreen(mLocation);
        int popX = mLocation[0];
        int popY = mLocation[1]+viewBind.clTitle.getHeight();

        // The title acts as a toggle: a tap while the popup is open closes it, otherwise it opens
        // and the arrow turns 180 degrees.
        if (mIsopen) {
            mPopupWindow.dismiss();
            viewBind.ivStatus.setRotation(0);
        }else {
            mPopupWindow.showAtLocation(viewBind.clTitle, Gravity.TOP|Gravity.START, popX, popY);
            viewBind.ivStatus.setRotation(180);
        }
        // The flag is read back from the window rather than assumed, so it stays false if showing
        // did not take effect.
        mIsopen = mPopupWindow.isShowing();
    }

    private void upDateData() {
        if (mFloaderBean != null && mFloaderBean.getImageFiles() != null) {
            List<FileBean> imageFiles = mFloaderBean.getImageFiles();
            mImageListAdapter.setDatas(imageFiles);
        } else {
            mImageListAdapter.setDatas(new ArrayList<>());
        }
    }

    @Override
    public void onCommonMessageEvent(CommonMessageEvent event) {
        // The close event is posted by PhotosdVideoResultActivity after the user confirms an
        // image, which ends this screen too.
        switch (event.getmType()) {
            case CommonMessageEventType.EVENT_TYPE_PHOTO_VIDEO_CLOSE_ACTIVITY:
                finish();
                break;
        }
    }

    private void requestPrmission() {
        try {
            // Removes granted permissions by index, so the map ends up holding only the ones still
            // missing.
            for (int i = 0, length = mPermission.length; i < length; i++) {
                boolean hasPermission = XXPermissions.isGranted(this, mPermission[i]);
                //判断权限列表是否有该权限，有就移除，剩下的就是没有权限的了
                if (hasPermission) {
                    mNeedPermissionMap.remove(i);
                }
            }
            if (mNeedPermissionMap.isEmpty()) {
                mMultimediaPhotoAlbumVM.getPohtoAlbumData(this);
            } else {
                //请求没有的权限
                showRequestPermissionsDialog();
            }
        } catch (Exception e) {

        }
    }

    /**
     * requestCode is the permission's index in mPermission and is used to drop its map entry on
     * grant.
     */
    private void checkAndRequestPermissions(String permission, int requestCode) {
        try {
            XXPermissions.with(this)
                    .permission(permission)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            // A partial grant returns without loading and without finishing, which
                            // leaves the grid empty.
                            if (!allGranted) {
                                return;
                            }
                            mNeedPermissionMap.remove(requestCode);
                            // The last index triggers the load, and any earlier index moves on to
                            // the next permission. With the one-element array, index 0 equals
                            // length - 1, so the first grant loads at once.
                            if (mCurrentPermissionPostion == mPermission.length - 1) {
                                mMultimediaPhotoAlbumVM.getPohtoAlbumData(PhotoAlbumActivity.this);
                            } else {
                                mCurrentPermissionPostion++;
                                requestPrmission();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                            // On a permanent denial the user gets a toast and the app's permission
                            // settings screen, and the activity stays open. On an ordinary denial
                            // the tip for the current index is shown and the screen closes.
                            if (doNotAskAgain) {
                                ToastUtils.showToast("被永久拒绝授权，请手动去打开权限");
                                XXPermissions.startPermissionActivity(PhotoAlbumActivity.this, permissions);
                            } else {
                                ToastUtils.showToast(mErrorTips[mCurrentPermissionPostion]);
                                finish();
                            }
                        }
                    });
        } catch (Exception e) {

        }
    }

    private void showRequestPermissionsDialog() {
        // Built once: Cancel closes the screen, and OK starts the system request for the
        // permission at the current index.
        if (mRequestPermissionsDialog == null) {
            mRequestPermissionsDialog = new RequestPermissionsDialog(this, io.rong.callkit.R.style.TransparentDialog);
            mRequestPermissionsDialog.setOnButtonListener(new RequestPermissionsDialog.OnButtonListener() {
                @Override
                public void onCancle() {
                    finish();
                }

                @Override
                public void onOk() {
                    checkAndRequestPermissions(mPermission[mCurrentPermissionPostion], mCurrentPermissionPostion);
                }
            });
        }

        // Selects the first permission not yet granted. For example, if index 0 is missing, its
        // tip is shown and OK requests it.
        for (int i = 0; i < mPermission.length; i++) {
            if (!XXPermissions.isGranted(this, mPermission[i])) {
                mCurrentPermissionPostion = i;
                break;
            }
        }

        if (mCurrentPermissionPostion >= mPermission.length) {
            return;
        }

        mRequestPermissionsDialog.show();
        mRequestPermissionsDialog.setContent(mPermissionTips[mCurrentPermissionPostion]);
    }
}
