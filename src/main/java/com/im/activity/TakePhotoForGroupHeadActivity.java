/*
 * Shows a live camera preview for taking a group avatar photo, after asking for camera and storage
 * permissions one at a time. initData builds matching permission, error-text and tip arrays for
 * the running API level. requestPrmission then drops granted entries from mPermissionMap and
 * either opens the camera or shows a dialog. The dialog's OK button requests the next missing
 * permission through checkAndRequestPermissions, which loops back until all are granted. The
 * shutter calls takePicture, and the JPEG callback restarts the preview, saveFile rotates and
 * writes the image, and the saved path is passed to the crop screen.
 */
package com.im.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.im.framework.base.BaseActivity;
import com.im.framework.dialog.RequestPermissionsDialog;
import com.im.framework.dialog.TakePhoneInputDialog;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.util.StringUtil;
import com.im.framework.util.ToastUtils;
import com.im.framework.util.glide.ImgLoadUtil;
import com.im.framework.util.statusbar.StatusBarUtil;
import com.im.framework.weight.CameraSurfaceView;
import com.im.utils.MediaUtils;
import com.im.utils.PictureUtils;
import com.dordabex.im.databinding.ActivityTakePhotoForGroupHeadBinding;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class TakePhotoForGroupHeadActivity extends BaseActivity {

    /**
     * Null until openCamera runs; takePhoto returns early while it is null, so the shutter does
     * nothing before permissions are granted.
     */
    CameraSurfaceView mSFV;
    private ActivityTakePhotoForGroupHeadBinding viewBind;

    RequestPermissionsDialog mRequestPermissionsDialog;
    /**
     * Keys are indexes into mPermission, and an entry is removed once that permission is granted,
     * so an empty map means every permission in the list is granted.
     */
    private HashMap<Integer, String> mPermissionMap;
    private String[] mPermission;
    private String[] mErrorTips;
    private String[] mPermissionTips;
    /**
     * Index of the permission the dialog is currently asking about; the same index selects the
     * entry in mErrorTips and mPermissionTips.
     */
    int mCurrentPostion = 0;
    /**
     * Written only by saveFile and null after a failed save; the JPEG callback opens the crop
     * screen only when it is non-empty.
     */
    private String mImgPath;

    @Override
    protected void initView() {

    }

    @Override
    protected void bindEvent() {
        viewBind.llClose.setOnClickListener(this);
        viewBind.ivStart.setOnClickListener(this);
        viewBind.llComment.setOnClickListener(this);
        viewBind.tvAlbum.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // Sets the bottom margin to the navigation bar height so the content sits above the
        // navigation bar.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewBind.contentView.getLayoutParams();
        layoutParams.bottomMargin = StatusBarUtil.getNavigationBarHeight(this);
        viewBind.contentView.setLayoutParams(layoutParams);

        // From API 33, READ_MEDIA_IMAGES replaces the two storage permissions, so the arrays have
        // two entries there and three below; all three arrays must keep the same length and order
        // because they share indexes.
        if (Build.VERSION.SDK_INT >= 33){

            mPermission = new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_MEDIA_IMAGES};
            mErrorTips = new String[] {getString(com.sskqlslt.app.R.string.error_permission_camera), getString(com.sskqlslt.app.R.string.error_permission_storage)};
            mPermissionTips = new String[] { getString(com.im.def.R.string.permission_camera),getString(com.im.def.R.string.permission_storage)};
        }else {

            mPermission = new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            mErrorTips = new String[] {getString(com.sskqlslt.app.R.string.error_permission_camera), getString(com.sskqlslt.app.R.string.error_permission_storage),getString(com.sskqlslt.app.R.string.error_permission_storage)};
            mPermissionTips = new String[] { getString(com.im.def.R.string.permission_camera),getString(com.im.def.R.string.permission_storage),getString(com.im.def.R.string.permission_storage)};
        }

        // For example, below API 33 the map starts as {0: CAMERA, 1: READ_EXTERNAL_STORAGE, 2:
        // WRITE_EXTERNAL_STORAGE}.
        mPermissionMap = new HashMap<>();
        for (int i = 0; i < mPermission.length; i++) {
            mPermissionMap.put(i, mPermission[i]);
        }

        requestPrmission();

        // Uses the first path the media query returns as the album button's thumbnail; the query
        // returns an empty list on SecurityException, so nothing loads when access is denied.
        List<String> allShownImagesPath = getAllShownImagesPath();
        if (allShownImagesPath != null && !allShownImagesPath.isEmpty()) {
            ImgLoadUtil.loadOriginAdd(mContext,allShownImagesPath.get(0), viewBind.tvAlbum);
        }

    }

    /**
     * Removes each granted permission from mPermissionMap by its index, then opens the camera if
     * none are left, or otherwise asks for the rest through the dialog. It runs again after each
     * grant, which drives the one-at-a-time loop.
     */
    private void requestPrmission() {
        try {
            int length = mPermission.length;
            for (int i = 0; i < length; i++) {
                if (XXPermissions.isGranted(this,mPermission[i])) {
                    mPermissionMap.remove(i);
                }
            }
            if (mPermissionMap.isEmpty()) {
                openCamera();
            } else {
                showRequestPermissionsDialog();
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Creates the dialog once and reuses it; Cancel closes the activity and OK requests the
     * permission at mCurrentPostion.
     */
    private void showRequestPermissionsDialog(){
        if(mRequestPermissionsDialog == null){
            mRequestPermissionsDialog = new RequestPermissionsDialog(this, io.rong.callkit.R.style.TransparentDialog);
            mRequestPermissionsDialog.setOnButtonListener(new RequestPermissionsDialog.OnButtonListener() {
                @Override
                public void onCancle() {
                    TakePhotoForGroupHeadActivity.this.finish();
                }

                @Override
                public void onOk() {
                    checkAndRequestPermissions(mPermission[mCurrentPostion],mCurrentPostion);
                }
            });
        }
        // Points mCurrentPostion at the first permission not yet granted; for example, if CAMERA
        // is granted but READ_MEDIA_IMAGES is not, it becomes 1 and the dialog shows the storage
        // tip.
        for (int i = 0, size = mPermission.length; i < size; i++) {
            if (!XXPermissions.isGranted(this,mPermission[i])) {
                mCurrentPostion = i;
                break;
            }
        }
        if(mCurrentPostion>= mPermission.length)return;
        mRequestPermissionsDialog.show();
        mRequestPermissionsDialog.setContent(mPermissionTips[mCurrentPostion]);
    }


    /**
     * Requests one permission; code is its index in mPermission and the key removed from
     * mPermissionMap when it is granted.
     */
    private void checkAndRequestPermissions(String permission, int code) {
        try {
            XXPermissions.with(this)
                    .permission(permission)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // Does nothing further unless every requested permission was granted.
                            if (!all) {
                                return;
                            }

                            mPermissionMap.remove(code);
                            // Granting the last index opens the camera directly; otherwise
                            // requestPrmission checks the whole list again and either opens the
                            // camera or shows the dialog for the next missing permission.
                            if (mCurrentPostion == mPermission.length - 1) {//最后一个权限
                                openCamera();
                            } else {
                                mCurrentPostion++;
                                requestPrmission();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // never means the user asked not to be prompted again, so the system
                            // settings page opens; a plain denial shows the matching error tip and
                            // closes the screen.
                            if (never) {
                                ToastUtils.showToast("被永久拒绝授权，请手动去打开权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(TakePhotoForGroupHeadActivity.this, permissions);
                            } else {
                                ToastUtils.showToast(mErrorTips[mCurrentPostion]);
                                TakePhotoForGroupHeadActivity.this.finish();
                            }
                        }
                    });
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Removes any earlier preview view first, so repeated calls leave only one CameraSurfaceView
     * in flContent.
     */
    private void openCamera(){
        if(viewBind.flContent.getChildCount()>0)viewBind.flContent.removeAllViews();
        mSFV = new CameraSurfaceView(this, null);
        mSFV.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewBind.flContent.addView(mSFV);

    }

    @Override
    protected ViewBinding initViewBing() {
        viewBind = ActivityTakePhotoForGroupHeadBinding.inflate(getLayoutInflater());
        return viewBind;
    }

    /**
     * Ignores the color passed in and draws full screen with a transparent status bar and light
     * status icons.
     */
    @Override
    public void setStatusBarBackground(int statusBarBackgroundColor) {
        ImmersionBar.with(this)
                .fullScreen(true)
                .statusBarColor(com.sskqlslt.app.R.color.transparent)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    protected void processClick(View view) {

        // Drops clicks that come within 1000 ms of the last accepted one: a click at 5000 ms
        // followed by one at 5600 ms ignores the second, since 600 < 1000.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < 1000) {
            return;
        }
        lastClickTime = currentTimeMillis;
        int id = view.getId();
        if (id == com.sskqlslt.app.R.id.iv_start) {
            //拍照事件
            takePhoto();
        } else if (id == com.im.framework.R.id.ll_close) {
            finish();
        }else if(id == com.sskqlslt.app.R.id.ll_comment){
            TakePhoneInputDialog takePhoneInputDialog = new TakePhoneInputDialog(this, io.rong.callkit.R.style.TransparentDialog);
            takePhoneInputDialog.setOnButtonListener((v, obj) ->
                    ToastUtils.showCenter(TakePhotoForGroupHeadActivity.this, (String) obj));
            takePhoneInputDialog.show();
        } else if (id == io.rong.sight.R.id.tv_album) {
            // 小米 Android 11 设备在打开相册前后台扫描 DCIM 和 Pictures 目录
            final boolean isMiuiA11Device;
            {
                // If reading the manufacturer fails, the device is treated as not matching.
                boolean hit = false;
                try {
                    String man = android.os.Build.MANUFACTURER;
                    if (man != null) hit = man.toLowerCase().contains("xiaomi");
                } catch (Exception ignored) {
                }
                isMiuiA11Device = hit && Build.VERSION.SDK_INT == 30;
            }
            // The media scan runs on a background thread and nothing waits for it, so the album
            // can open before the scan finishes.
            if (isMiuiA11Device) new Thread(() -> {
                try {
                    MediaScannerConnection.scanFile(
                            this,
                            new String[]{
                                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/",
                                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/"
                            },
                            null,
                            (path, uri) -> Log.d("ZIP", "MediaScanner 扫描完成: " + path + " -> " + uri)
                    );
                } catch (Exception e) {
                    Log.e("ZIP", "MediaScanner 执行失败: " + e.getMessage(), e);
                }
            }).start();
            else Log.i("ZIP", "非 MIUI Android 11 设备，跳过扫描逻辑");
            // Opens the album whether or not a scan was started.
            MultimediaPhotoAlbumActivity.startActivity(this,0);
        }
    }

    /**
     * Does nothing until openCamera has created the preview view.
     */
    private void takePhoto() {
        if (mSFV == null) return;
        mSFV.takePicture(mShutterCallBack, rawPictureCallback, jpegPictureCallBack);
    }

    /**
     * Builds the file-name stamp. The fields are zero-padded, and HOUR_OF_DAY is the 24-hour
     * field, 0 to 23.
     */
    private String getDate() {
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);           //获取年份
        int month = ca.get(Calendar.MONTH);         //获取月份
        int day = ca.get(Calendar.DATE);            //获取日
        int minute = ca.get(Calendar.MINUTE);        //分
        int hour = ca.get(Calendar.HOUR_OF_DAY);            //小时
        int second = ca.get(Calendar.SECOND);        //秒
        // Calendar.MONTH counts from 0, hence month + 1; the result is a four-digit year followed
        // by two digits each for month, day, hour, minute and second.
        return StringUtil.format("%d%02d%02d%02d%02d%02d",year, month + 1, day, hour, minute, second);
    }
    /**
     * Sets mImgPath only when a write succeeds. On any failure, mImgPath is left null.
     */
    private void saveFile(byte[] bytes) {
        mImgPath = null;
        // This folder is the target only on the pre-Android-10 File path; from Android 10 the
        // image goes to Pictures/VideoRecorder through MediaStore.
        String parentPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "VideoRecorder";
        File parent = new File(parentPath);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !parent.exists()) {
            // Before Android 10, if this folder cannot be created, the method returns before the
            // File branch runs.
            if (parent.mkdir() == false) {
                //failed
                return;
            }
        }
        // Names have one-second resolution, so two shots taken in the same second get the same
        // name.
        String fileName = "IMG_" + getDate() + ".jpg";
        File f = new File(parentPath + File.separator + fileName);

        BufferedOutputStream bos;
        // The camera's JPEG bytes are decoded, turned 90 degrees and re-encoded at quality 100, so
        // the saved image is the rotated bitmap rather than the raw camera data.
        Bitmap bmMap= BitmapFactory.decodeByteArray(bytes,0,bytes.length);
        bmMap=PictureUtils.rotateBitmap(bmMap,90);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 及以上通过 MediaStore 写入
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/VideoRecorder");
            ContentResolver resolver = getContentResolver();
            Uri collectionUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // insert returns null on failure, and in that case nothing is written and mImgPath
            // stays null.
            Uri insertedUri = resolver.insert(collectionUri, values);
            //拿到insert 的Uri 写入数据
            if (insertedUri != null) {
                try (OutputStream os = resolver.openOutputStream(insertedUri)) {
                    // The path is set only when compress reports success; it is read back from the
                    // content Uri through MediaUtils.
                    if (bmMap.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
                        mImgPath = MediaUtils.getRealPathFromUri(this, insertedUri);
                    }
                } catch (Exception ignored) {}
            }
        } else {
            // Android 9 及以下使用 File API
            try {
                bos = new BufferedOutputStream(new FileOutputStream(f));
                boolean ok;
                // The finally block closes the stream even if compress or flush throws, and the
                // outer catch then leaves mImgPath null.
                try {
                    ok = bmMap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                } finally {
                    bos.close();
                }
                Log.d("图片角度为：",PictureUtils.getBitmapDegree(f.getAbsolutePath())+"");
                if (ok) mImgPath = f.getAbsolutePath();
            } catch (Exception e) {
            }
        }
    }

    // 按下快门时的反馈效果
    private final Camera.ShutterCallback mShutterCallBack = () -> {};

    // 未压缩格式图片数据的回调
    private final Camera.PictureCallback rawPictureCallback = (bs, camera) -> {};
    // 用于存储图片的回调接口
    private final Camera.PictureCallback jpegPictureCallBack = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] bytes, Camera camera) {
            // The preview restarts before saving, so the camera is live again while the file is
            // written on this callback.
            mSFV.startPreview();//恢复预览
            saveFile(bytes);
            // The crop screen opens only when saveFile produced a path.
            if (!TextUtils.isEmpty(mImgPath)) {
                CropImageActivity.start(TakePhotoForGroupHeadActivity.this, mImgPath);
            }
        }
    };

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TakePhotoForGroupHeadActivity.class);
        context.startActivity(intent);
    }

    /**
     * 获取全部被媒体库扫描到的图片
     */
    public List<String> getAllShownImagesPath() {
        // Reads the DATA column of every image row in external storage, in the provider's default
        // order. It returns an empty list when the query throws SecurityException or returns a
        // null cursor.
        List<String> listOfAllImages = new ArrayList<>();
        Uri uri;
        Cursor cursor;
        int columnIndexData;
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // 仅仅从媒体库文件字段中取值
        String[] projection = {MediaStore.Images.Media.DATA};
        try {
            cursor = getContentResolver().query(uri, projection, null, null, null);
        } catch (SecurityException e) {
            return listOfAllImages;
        }
        if (cursor != null) {
            columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String absolutePathOfImage = cursor.getString(columnIndexData);
                listOfAllImages.add(absolutePathOfImage);
            }
            cursor.close();
        }
        return listOfAllImages;
    }

    /**
     * Closes this screen when another screen posts the photo/video close event.
     */
    @Override
    public void onCommonMessageEvent(CommonMessageEvent event) {
        //事件执行区
        if (event.getmType() == CommonMessageEventType.EVENT_TYPE_PHOTO_VIDEO_CLOSE_ACTIVITY) {
            finish();
        }
    }
}
