/*
 * Shows a user's avatar from a URL passed as "PARAMS_DATA_1", and a bottom sheet lets the user
 * pick a new one from AvatarLibraryActivity or save the current one. Saving needs a non-empty URL.
 * On Android 11+ it may first open the all-files access settings, then it checks the storage
 * permissions and either saves through ImgLoadUtil or requests them, with
 * onRequestPermissionsResult saving once they are granted. An avatar-update event replaces the URL
 * and the displayed image and closes the sheet.
 */
package com.im.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.im.framework.base.BaseActivity;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.listener.OnImageSaveListener;
import com.im.framework.util.ToastUtils;
import com.im.framework.util.glide.ImgLoadUtil;
import com.dordabex.im.databinding.ActivityProfilePictureBinding;
import com.sskqlslt.app.R;

public class ProfilePictureActivity extends BaseActivity {
    private ActivityProfilePictureBinding viewBind;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Request code used by requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private final String[] mPermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Empty when no URL was passed, and empty disables saving.
     */
    private String mImgUrl;

    @Override
    protected void initView() {
    }

    @Override
    protected void bindEvent() {
        viewBind.llBack.setOnClickListener(this);
        viewBind.llMore.setOnClickListener(this);
    }

    @Override
    protected void processClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.ll_more) {
            showBottomSheet();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE because it comes first
        // in mPermission.
        if (requestCode == REQUEST_EXTERNAL_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveImage();
        }
    }

    @Override
    protected void initData() {
        mImgUrl = getIntent().getStringExtra("PARAMS_DATA_1");
        // A missing URL becomes "", so later isEmpty checks and the loader get a non-null string,
        // and the default avatar is shown instead.
        if(TextUtils.isEmpty(mImgUrl)){
            mImgUrl = "";
        }
        ImgLoadUtil.loadOrigin(this, mImgUrl, viewBind.ivPhoto, R.drawable.ic_user_default);
    }

    @Override
    protected ViewBinding initViewBing() {
        viewBind = ActivityProfilePictureBinding.inflate(getLayoutInflater());
        return viewBind;
    }

    public void showBottomSheet() {
        // Built once and reused, so its listeners read the current mImgUrl each time they fire.
        if (mBottomSheetDialog == null) {
            mBottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetStyle);
            View view = View.inflate(this, R.layout.bottom_sheet_layout, null);
            TextView tvCancel = view.findViewById(R.id.tv_cance);
            tvCancel.setOnClickListener(v -> {
                mBottomSheetDialog.dismiss();
            });

            View tvReport = view.findViewById(R.id.tv_image_library);
            // Debounced to 1000 ms. The current URL is passed on to the library screen only when
            // there is one.
            tvReport.setOnClickListener(v -> {
                long curTime = System.currentTimeMillis();
                if (curTime - lastClickTime < 1000L) {
                    return;
                }
                lastClickTime = curTime;
                Intent intent = new Intent();
                if(!TextUtils.isEmpty(mImgUrl)){
                    intent.putExtra("PARAMS_DATA_1", mImgUrl);
                }
                intent.setClass(this, AvatarLibraryActivity.class);
                startActivity(intent);
                mBottomSheetDialog.dismiss();
            });

            View tvBlack = view.findViewById(R.id.tv_save);
            tvBlack.setOnClickListener(v -> {
                // With no URL, a centred toast says an avatar must first be chosen from the
                // library before it can be downloaded.
                if(TextUtils.isEmpty(mImgUrl)){
                    ToastUtils.showCenter(this,"从头像库选择头像之后，才能下载");
                    return;
                }
                // On Android 11+ without all-files access this opens the settings page for this
                // package, but it does not wait: the permission check below runs immediately.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    if (!Environment.isExternalStorageManager()) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }
                if(hasPermissions(this, mPermission)){
                    saveImage();
                }else {
                    requestPermissions();
                }
            });
            // 设置透明背景
            if (mBottomSheetDialog.getWindow() != null) {
                mBottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            mBottomSheetDialog.setContentView(view);
            // Touches outside the sheet don't close it; only Cancel, a save result or an avatar
            // update does.
            mBottomSheetDialog.setCanceledOnTouchOutside(false);
        }
        mBottomSheetDialog.show();
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(this, mPermission, REQUEST_EXTERNAL_STORAGE);
    }

    private void saveImage() {
        // A success or failure toast is shown, and both outcomes dismiss the sheet.
        ImgLoadUtil.saveImage(this, mImgUrl, new OnImageSaveListener(){

            @Override
            public void onSaveSuccess(String path, String name) {
                ToastUtils.showCenter(ProfilePictureActivity.this, "保存成功");
                mBottomSheetDialog.dismiss();
            }

            @Override
            public void onSaveFail(String msg) {
                ToastUtils.showToast(ProfilePictureActivity.this, "保存失败");
                mBottomSheetDialog.dismiss();
            }

            @Override
            public void onSaveStart() {

            }
        });
    }

    @Override
    public void setStatusBarBackground(int statusBarBackgroundColor) {
        super.setStatusBarBackground(com.dv.indexlib.R.color.white);
    }

    public static void startActivity(Context context, String imgUrl){
        Intent intent = new Intent();
        intent.setClass(context, ProfilePictureActivity.class);
        intent.putExtra("PARAMS_DATA_1", imgUrl);
        context.startActivity(intent);
    }

    @Override
    public void onCommonMessageEvent(CommonMessageEvent event) {
        // Events that arrive while the activity is finishing are ignored.
        if (isFinishing()) {
            return;
        }
        switch (event.getmType()) {
            case CommonMessageEventType.EVENT_TYPE_UPATE_AVATAR:
                // For this event type the payload is cast to the new avatar URL string.
                mImgUrl = (String) event.getmData();
                ImgLoadUtil.loadOrigin(this, mImgUrl, viewBind.ivPhoto, R.drawable.ic_user_default);
                if(mBottomSheetDialog != null){
                    mBottomSheetDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Throws IllegalArgumentException for a null context on API 23 and up, and returns false at
     * the first permission that is not granted.
     */
    public boolean hasPermissions(@Nullable Context context, @Size(min = 1) @NonNull String... perms) {
        // Always return true for SDK < M, let the system deal with the permissions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (context == null) {
            throw new IllegalArgumentException("Can't check permissions for null context");
        }

        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

}
