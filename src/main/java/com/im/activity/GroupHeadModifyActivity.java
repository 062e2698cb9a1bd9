/*
 * Shows the current group's avatar as a grid combined from several image URLs, and offers a bottom
 * sheet to pick a new one from the album, take a photo, or save the current avatar. Saving first
 * goes through the storage permissions one at a time, each with an explanation dialog. Once every
 * permission is granted, the ImageView's rendered bitmap is written as a JPEG, through MediaStore
 * on API 29 and above or directly to a file below that. mPermission, mPermissionMap and
 * mCurrentPostion hold the state of that permission flow, and initData must fill them before save
 * is tapped. A group-head-modified event redraws the avatar and closes the screen.
 */
package com.im.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.im.framework.base.BaseActivity;
import com.im.framework.bean.GroupBean;
import com.im.framework.dialog.RequestPermissionsDialog;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.util.StringUtil;
import com.im.framework.util.ToastUtils;
import com.im.manager.GroupManager;
import com.im.utils.PictureUtils;
import com.dordabex.im.databinding.ActivityGroupHeadModifyBinding;
import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.sskqlslt.app.R;

import io.rong.imkit1.IMCenter;
import io.rong.imkit1.utils.RongUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupHeadModifyActivity extends BaseActivity {
    private ActivityGroupHeadModifyBinding viewBind;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Read once in initData from the GroupManager singleton. When it is null, the avatar is never
     * drawn but the permission arrays are still built.
     */
    GroupBean mGroupBean;
    /**
     * Maps each index of mPermission to a permission not yet known to be granted. Entries are
     * removed as permissions are granted, and an empty map means saving can go ahead.
     */
    private HashMap<Integer, String> mPermissionMap;
    /**
     * 需要申请的权限
     */
    private String[] mPermission;
    /**
     * 错误提示
     */
    private String[] mErrorTips;
    /**
     * 授权提示
     */
    private String[] mPermissionTips;

    public static void start(Activity context) {
        Intent intent = new Intent(context, GroupHeadModifyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void bindEvent() {
        viewBind.llBack.setOnClickListener(this);
        viewBind.llMore.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mGroupBean = GroupManager.getInstance().getGroupInfo();
        if (mGroupBean != null) {
            try {
                String headImage = mGroupBean.getImg();
                // The image field is a comma-separated URL list. For example, "a,b,c" yields three
                // URLs, which the layout manager arranges into one combined image.
                String[] urls = headImage.split(",");
                // Draws a 32 dp combined image with 1 dp gaps. onCommonMessageEvent repeats these
                // same settings, so the avatar looks the same after a change.
                int size = RongUtils.dip2px(32);
                CombineBitmap.init(IMCenter.getInstance().getContext())
                        .setLayoutManager(new WechatLayoutManager())
                        .setSize(size)
                        .setGap(RongUtils.dip2px(1))
                        .setGapColor(Color.parseColor("#F0F2F5"))
                        .setPlaceholder(io.rong.callkit.R.drawable.img_chat_de_group)
                        .setUrls(urls)
                        .setImageView(viewBind.ivPhoto)
                        .build();
            } catch (Exception e) {

            }
        }

        // From API 33 the media read permission replaces READ_EXTERNAL_STORAGE. The write
        // permission is requested only below API 33, where it can still be granted.
        if (Build.VERSION.SDK_INT >= 33) {
            mPermission = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
            // mErrorTips and mPermissionTips are read with the same index as mPermission, so all
            // three arrays must keep the same length and order.
            mErrorTips = new String[]{
                    getString(R.string.error_permission_storage)
            };
            mPermissionTips = new String[]{
                    getString(com.im.def.R.string.permission_storage)
            };
        } else {
            mPermission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            mErrorTips = new String[]{
                    getString(R.string.error_permission_storage),
                    getString(R.string.error_permission_storage)
            };
            mPermissionTips = new String[]{
                    getString(com.im.def.R.string.permission_storage),
                    getString(com.im.def.R.string.permission_storage)
            };
        }
        // Keys are 0 to n-1, matching the positions in mPermission that requestPrmission and the
        // grant callback remove.
        mPermissionMap = new HashMap<>();
        for (int i = 0; i < mPermission.length; i++) {
            mPermissionMap.put(i, mPermission[i]);
        }
    }

    @Override
    protected void processClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.ll_more) {
            showBottomSheet();
        }
    }

    @Override
    protected ViewBinding initViewBing() {
        viewBind = ActivityGroupHeadModifyBinding.inflate(getLayoutInflater());
        return viewBind;
    }

    @Override
    public void setStatusBarBackground(int statusBarBackgroundColor) {
        super.setStatusBarBackground(com.dv.indexlib.R.color.white);
    }

    /**
     * The sheet and its listeners are built on the first call only. Later calls just show the same
     * dialog again.
     */
    public void showBottomSheet() {
        if (mBottomSheetDialog == null) {
            mBottomSheetDialog = new BottomSheetDialog(GroupHeadModifyActivity.this, R.style.BottomSheetStyle);
            View view = View.inflate(GroupHeadModifyActivity.this, R.layout.bottom_sheet_modify_group_head_layout, null);
            TextView tvGuangzhou = view.findViewById(R.id.tv_cance);
            tvGuangzhou.setOnClickListener(v -> {
                mBottomSheetDialog.dismiss();
            });
            TextView libraryGuangzhou = view.findViewById(R.id.tv_image_library);
            libraryGuangzhou.setOnClickListener(v -> {
                // The album and camera options share lastClickTime, so a second tap on either
                // within 1000 ms is ignored.
                long l = System.currentTimeMillis();
                if ((l - lastClickTime) < 1000) {
                    return;
                }
                lastClickTime = l;
                mBottomSheetDialog.dismiss();

                // 先扫描文件，再切换Activity
                boolean isMiui = false;
                // Matches when the lower-cased manufacturer string contains the checked brand
                // name. Any exception leaves isMiui false.
                try {
                    String brand = Build.MANUFACTURER;
                    isMiui = brand != null && brand.toLowerCase().contains("xiaomi");
                } catch (Exception e) { }

                // Only that brand on API 30 gets the media scan. The scan runs on a new thread,
                // and PhotoAlbumActivity is started right after without waiting for the scan
                // callback.
                if (isMiui && Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
                    new Thread(() -> {
                        try {
                            // Passing null MIME types lets the scanner infer each type. The
                            // callback only logs the scanned path and resulting uri.
                            MediaScannerConnection.scanFile(
                                this,
                                new String[] {
                                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/",
                                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/"
                                },
                                null,
                                (path, uri) -> {
                                    android.util.Log.d("ZIP", "MediaScanner 扫描完成: " + path + " -> " + uri);
                                }
                            );
                        } catch (Exception e) {
                            android.util.Log.e("ZIP", "MediaScanner 执行失败: " + e.getMessage(), e);
                        }
                    }).start();
                } else {
                    android.util.Log.i("ZIP", "非 MIUI Android 11 设备，跳过扫描逻辑");
                }
                PhotoAlbumActivity.startActivity(GroupHeadModifyActivity.this, 2);
            });
            TextView tvSave = view.findViewById(R.id.tv_save);
            // Unlike the other options, save has no click debounce and does not close the sheet
            // itself. saveImageByImageView closes it on every outcome.
            tvSave.setOnClickListener(v -> {
                requestPrmission();
            });
            TextView tvCamera = view.findViewById(R.id.tv_take_photo);
            tvCamera.setOnClickListener(v -> {
                long l = System.currentTimeMillis();
                if ((l - lastClickTime) < 1000) {
                    return;
                }
                lastClickTime = l;
                mBottomSheetDialog.dismiss();
                TakePhotoForGroupHeadActivity.startActivity(GroupHeadModifyActivity.this);
            });
            if (mBottomSheetDialog.getWindow() != null) {
                // The window background is made transparent so that only the inflated layout's own
                // background is drawn.
                mBottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            mBottomSheetDialog.setContentView(view);
            // Tapping outside does not close the sheet. Only the cancel option or one of the
            // actions does.
            mBottomSheetDialog.setCanceledOnTouchOutside(false);
        }
        mBottomSheetDialog.show();
    }

    // 从ImageView保存图片的方法
    private void saveImageByImageView() {
        viewBind.ivPhoto.setDrawingCacheEnabled(true);
        // The copy is made while the drawing cache is enabled, because disabling it on the next
        // line destroys the cache bitmap.
        Bitmap bitmap = Bitmap.createBitmap(viewBind.ivPhoto.getDrawingCache());
        viewBind.ivPhoto.setDrawingCacheEnabled(false);
        if (bitmap != null) {
            try {
                File dir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "VideoRecorder");
                // The directory is only created below API 29. From API 29 the file object is not
                // written, and MediaStore places the image under the relative path instead.
                if (!dir.exists() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    if (!dir.mkdir()) {
                        // 创建目录失败
                        return;
                    }
                }
                // The name is "IMG_" plus the 14-digit timestamp from getDate plus ".jpg". Two
                // saves in the same second produce the same name.
                String fileName = "IMG_" + getDate() + ".jpg";
                File file = new File(dir + File.separator + fileName);
                // Android 10+ (API 29+) 写入 MediaStore
                Uri mediaStoreUri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/VideoRecorder");
                    ContentResolver resolver = getContentResolver();
                    // The insert creates the MediaStore row before any bytes are written. If the
                    // write fails, the catch deletes that row so no empty entry is left, then
                    // rethrows so the outer catch shows the failure toast.
                    mediaStoreUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (mediaStoreUri != null) {
                        try (java.io.OutputStream os = resolver.openOutputStream(mediaStoreUri)) {
                            // A false return from compress is turned into an IOException so that
                            // it takes the same delete-and-fail path as a stream error.
                            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
                                throw new java.io.IOException("compress failed");
                            }
                        } catch (Exception e) {
                            resolver.delete(mediaStoreUri, null, null);
                            throw e;
                        }
                    } else {
                        throw new java.io.IOException("insert failed");
                    }
                } else {
                    // Android 10 以下写文件
                    try (OutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.flush();
                        bos.close();
                        // Logs the rotation that PictureUtils reads from the saved file.
                        Log.d("图片角度为：", String.valueOf(PictureUtils.getBitmapDegree(file.getAbsolutePath())));
                    }
                }
                // 广播通知系统刷新
                // The broadcast and the file path are only used when the file itself was written;
                // the MediaStore branch reports its relative path instead.
                String savedPath = Environment.DIRECTORY_PICTURES + "/VideoRecorder/" + fileName;
                // mediaStoreUri stays null only on the pre-API-29 path, because the MediaStore
                // branch throws when insert returns null. Only a written file needs the scan
                // broadcast and reports its absolute path.
                if (mediaStoreUri == null) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(Uri.fromFile(file));
                    sendBroadcast(mediaScanIntent);
                    savedPath = file.getAbsolutePath();
                }
                ToastUtils.showCenter(GroupHeadModifyActivity.this,"保存成功: " + savedPath);
                mBottomSheetDialog.dismiss();
            } catch (Exception e) {
                ToastUtils.showToast(GroupHeadModifyActivity.this,"保存失败");
                mBottomSheetDialog.dismiss();
            }
        } else {
            ToastUtils.showToast(GroupHeadModifyActivity.this,"图片为空，保存失败");
            mBottomSheetDialog.dismiss();
        }
    }

    /**
     * The index in mPermission currently being asked for. It is set by
     * showRequestPermissionsDialog, advanced in onGranted, and used to look up the dialog text and
     * the denial tip.
     */
    int mCurrentPostion = 0;

    /**
     * 请求权限
     */
    private void requestPrmission() {
        // Runs on the first save tap and again after each individual grant. It drops every index
        // that is already granted, then either saves or asks for the next missing permission.
        try {
            int length = mPermission.length;
            for (int i = 0; i < length; i++) {
                if (XXPermissions.isGranted(GroupHeadModifyActivity.this, mPermission[i])) {
                    mPermissionMap.remove(i);
                }
            }
            if (mPermissionMap.isEmpty()) {
                //已经有权限了
                saveImageByImageView();
            } else {
                showRequestPermissionsDialog();
            }
        } catch (Exception e) {

        }
    }

    RequestPermissionsDialog mRequestPermissionsDialog;

    /**
     * 展示权限请求对话框
     */
    private void showRequestPermissionsDialog() {
        // Built once. Cancel closes the whole activity, not just the dialog. OK requests the
        // permission at the current index.
        if (mRequestPermissionsDialog == null) {
            mRequestPermissionsDialog = new RequestPermissionsDialog(GroupHeadModifyActivity.this, io.rong.callkit.R.style.TransparentDialog);
            mRequestPermissionsDialog.setOnButtonListener(new RequestPermissionsDialog.OnButtonListener() {
                @Override
                public void onCancle() {
                    finish();
                }

                @Override
                public void onOk() {
                    checkAndRequestPermissions(mPermission[mCurrentPostion], mCurrentPostion);
                }
            });
        }

        // Points mCurrentPostion at the first permission that is still not granted, so permissions
        // are always asked in array order.
        for (int i = 0; i < mPermission.length; i++) {
            if (!XXPermissions.isGranted(GroupHeadModifyActivity.this, mPermission[i])) {
                mCurrentPostion = i;
                break;
            }
        }

        // If the index is already past the end of the array, no dialog is shown and the flow stops
        // here.
        if (mCurrentPostion >= mPermission.length) {
            return;
        }

        mRequestPermissionsDialog.show();
        mRequestPermissionsDialog.setContent(mPermissionTips[mCurrentPostion]);
    }

    private void checkAndRequestPermissions(String permission, int position) {
        try {
            // Only one permission is requested per call. Stepping to the next index happens in
            // onGranted, which calls requestPrmission again.
            XXPermissions.with(GroupHeadModifyActivity.this).permission(permission).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    // A partial grant leaves the map and index unchanged and does nothing further.
                    // The user has to tap save again.
                    if (!all) {
                        return;
                    }
                    mPermissionMap.remove(position);
                    // Below API 33 there are two permissions. Granting index 0 moves to index 1
                    // and re-checks. Granting index 1 matches length - 1 and saves. On API 33 and
                    // above the single index 0 saves at once.
                    if (mCurrentPostion == mPermission.length - 1) {
                        //全部通过了，继续下一步操作
                        saveImageByImageView();
                    } else {
                        mCurrentPostion++;
                        //继续检查
                        requestPrmission();
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    // A permanent denial opens the app's system permission settings and keeps this
                    // screen open. An ordinary denial shows the tip for the current index and
                    // closes the screen.
                    if (never) {
                        ToastUtils.showToast("被永久拒绝授权，请手动去打开权限");
                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                        XXPermissions.startPermissionActivity(GroupHeadModifyActivity.this, permissions);
                    } else {
                        ToastUtils.showToast(mErrorTips[mCurrentPostion]);
                        finish();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    private String getDate() {
        // Uses the device's default time zone, so the name reflects local time.
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);           //获取年份
        int month = ca.get(Calendar.MONTH);         //获取月份
        int day = ca.get(Calendar.DATE);            //获取日
        int minute = ca.get(Calendar.MINUTE);       //分
        int hour = ca.get(Calendar.HOUR_OF_DAY);    //小时
        int second = ca.get(Calendar.SECOND);       //秒
        // The month is zero-based, hence +1. HOUR_OF_DAY is the 24-hour clock. Fields after the
        // year are zero-padded to two digits, so month 3 and day 7 contribute "0307".
        return StringUtil.format("%d%02d%02d%02d%02d%02d", year, (month + 1), day, hour, minute, second);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonMessageEvent(CommonMessageEvent event) {
        // Only the group-head-modified event is handled. Its data must be a comma-separated URL
        // string, drawn with the same settings as in initData.
        if (event.getmType() == CommonMessageEventType.EVENT_TYPE_MODIFY_GROUP_HEAD_IMG) {
            try {
                String headImage = (String) event.getmData();
                String[] urls = headImage.split(",");
                int size = RongUtils.dip2px(32);
                CombineBitmap.init(IMCenter.getInstance().getContext())
                        .setLayoutManager(new WechatLayoutManager())
                        .setSize(size)
                        .setGap(RongUtils.dip2px(1))
                        .setGapColor(Color.parseColor("#F0F2F5"))
                        .setPlaceholder(io.rong.callkit.R.drawable.img_chat_de_group)
                        .setUrls(urls)
                        .setImageView(viewBind.ivPhoto)
                        .build();
            } catch (Exception e) {

            }
            // The screen closes whether or not the redraw succeeded, since the catch above does
            // not return.
            finish();
        }
    }
}
