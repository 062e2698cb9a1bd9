/*
 * Crops an image from a local file and makes the result the group's head image. initData loads the
 * file into the crop view. Tapping complete starts an asynchronous crop, and onCropImageComplete
 * writes the bitmap to a JPEG through saveFile. That file is uploaded with PublishedArticesVM, and
 * the returned URL goes to GroupsVM.updateGroupHeadImg. mImgPath is shared across these steps: it
 * holds the saved local path, then the uploaded URL, and the updateInfoResult observer acts only
 * on the URL form.
 */
package com.im.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.cropper.CropImageView;
import com.im.framework.base.BaseActivity;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.util.StringUtil;
import com.im.framework.util.ToastUtils;
import com.im.utils.MediaUtils;
import com.im.utils.PictureUtils;
import com.im.vm.GroupsVM;
import com.im.vm.PublishedArticesVM;
import com.dordabex.im.databinding.ActivityCropImageBinding;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.List;

import livedata.LiveDataDefaultObserver;

import org.greenrobot.eventbus.EventBus;

public class CropImageActivity extends BaseActivity implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {

    private ActivityCropImageBinding binding;

    @Override
    protected void initView() {

    }

    /**
     * Only its upload call is used.
     */
    PublishedArticesVM mPublishedArticesVM;

    @Override
    protected void initVM() {
        mPublishedArticesVM = getViewModel(PublishedArticesVM.class);
        mGroupsVM = getViewModel(GroupsVM.class);
    }

    /**
     * The caller is finished right after launching, so the crop screen takes its place. The extra
     * must be a plain file path, because initData wraps it with Uri.fromFile.
     */
    public static void start(Activity context, String uri){
        Intent intent =new Intent(context, CropImageActivity.class);
        intent.putExtra("PARAMS_DATA_1",uri);
        context.startActivity(intent);
        context.finish();
    }

    @Override
    protected void bindEvent() {
        binding.tvCancle.setOnClickListener(this);
        binding.tvComplete.setOnClickListener(this);
        binding.cropImageView.setOnSetImageUriCompleteListener(this);
        binding.cropImageView.setOnCropImageCompleteListener(this);
        // On success, nothing happens unless mImgPath already holds the uploaded URL, that is, it
        // contains "http". If it does, a success toast is shown, the URL is posted on EventBus as
        // a group-head-image change, and the screen closes. A failure hides the loading dialog and
        // shows the server message.
        mGroupsVM.updateInfoResult.observe(this, new LiveDataDefaultObserver<Integer>(this) {
            @Override
            public void onSuccess(Integer data) {
                if(isFinishing()){
                    return;
                }
                hideDialogLoading();
                if(mImgPath.contains("http")){
                    ToastUtils.showCenter(CropImageActivity.this,"头像修改成功");
                    EventBus.getDefault().post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_MODIFY_GROUP_HEAD_IMG, mImgPath));
                    finish();
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if(isFinishing()){
                    return;
                }
                hideDialogLoading();
                ToastUtils.showCenter(CropImageActivity.this,errMsg);
            }
        });
    }
    Uri mCropImageUri;
    @Override
    protected void initData() {
        String uri = getIntent().getStringExtra("PARAMS_DATA_1");
        // A null extra makes new File(null) throw a NullPointerException, so start must always
        // pass a path.
        mCropImageUri = Uri.fromFile(new File(uri));
        binding.cropImageView.setImageUriAsync(mCropImageUri);
    }

    @Override
    protected ViewBinding initViewBing() {
        binding = ActivityCropImageBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void processClick(View v) {
        int id = v.getId();
        if (id == io.rong.callkit.R.id.tv_cancle) {
            finish();
        } else if (id == com.sskqlslt.app.R.id.tv_complete) {
            // The loading dialog stays up until the upload fails, saving fails, or the
            // updateInfoResult observer fires.
            showDialogLoading();
            cropImage();
        }
    }
    protected void cropImage(){
        // The crop result comes back asynchronously in onCropImageComplete through the listener
        // registered in bindEvent. Only result.getBitmap() is used there.
        binding.cropImageView.saveCroppedImageAsync(null, null, 0, 0, 0,null);
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {

    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // saveFile leaves mImgPath null if anything fails, so a null here means nothing was
        // written. In that case the loading dialog is hidden, a failure toast is shown, and no
        // upload starts.
        saveFile(result.getBitmap());
        if (mImgPath == null) {
            hideDialogLoading();
            ToastUtils.showCenter(CropImageActivity.this,"图片上传失败");
            return;
        }
        // Only the single-string callback is handled; the other three result overloads do nothing.
        // An empty URL counts as a failed upload. Otherwise mImgPath is replaced by the URL before
        // updateGroupHeadImg is called, which is the state the updateInfoResult observer checks.
        mPublishedArticesVM.updownPic(new File(mImgPath), new PublishedArticesVM.UploadListener() {
            @Override
            public void result(String imgUrl) {
                if(TextUtils.isEmpty(imgUrl)){
                    hideDialogLoading();
                    ToastUtils.showCenter(CropImageActivity.this,"图片上传失败");
                }else{
                    mImgPath = imgUrl;
                    mGroupsVM.updateGroupHeadImg(imgUrl);
                }
            }

            @Override
            public void result(String ids, String desc) {

            }

            @Override
            public void result(int errorCode, String errorMsg) {

            }

            @Override
            public void result(List<String> ids) {

            }
        });
    }
    private GroupsVM mGroupsVM;
    private String mImgPath;

    //存储图片到系统相册
    private void saveFile(Bitmap source){
        // Reset first, so a failed save never leaves an earlier path behind.
        mImgPath = null;
        // The folder and file built here are only used below Android 10. From Android 10 on, the
        // image goes through MediaStore into Pictures/VideoRecorder instead.
        String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "VideoRecorder";
        File folder = new File(path);
        // Before Android 10, if the folder cannot be created, nothing is written and mImgPath
        // stays null.
        if (!folder.exists() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (!folder.mkdir()) {
                return;
            }
        }
        // The name is "IMG_" plus a 14-digit timestamp to the second from getDate. Two saves in
        // the same second produce the same name.
        String name = "IMG_" + getDate()+".jpg";
        File file = new File(path + File.separator + name);
        BufferedOutputStream bos = null;
        source = PictureUtils.rotateBitmap(source, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String fileName = name;
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + "VideoRecorder");
            ContentResolver resolver = getContentResolver();
            // If insert returns null, nothing is written and mImgPath stays null.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if(uri != null) {
                // The stream is closed by try-with-resources. The content URI is turned back into
                // a filesystem path because the upload takes a File. Any exception is swallowed
                // and leaves mImgPath null.
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    // JPEG is written at quality 100, the maximum.
                    source.compress(Bitmap.CompressFormat.JPEG, 100,
                            out);
                    mImgPath = MediaUtils.getRealPathFromUri(this,uri);
                } catch (Exception e) {

                }
            }
        } else {
            try {
                bos = new BufferedOutputStream(new FileOutputStream(file));
                source.compress(Bitmap.CompressFormat.JPEG, 100,
                        bos);
                bos.flush();
                bos.close();
                // mImgPath is set only after compress, flush and close all succeed. Any exception
                // skips this line and leaves mImgPath null.
                mImgPath = file.getAbsolutePath();
            } catch (Exception e) {
            } finally {
                // Closes the stream when an exception happened before the close inside the try.
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }
    //获取系统时间 精确到秒
    private String getDate() {
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);           //获取年份
        int month = ca.get(Calendar.MONTH);         //获取月份
        int day = ca.get(Calendar.DATE);            //获取日
        int minute = ca.get(Calendar.MINUTE);       //分
        int hour = ca.get(Calendar.HOUR_OF_DAY);    //小时
        int second = ca.get(Calendar.SECOND);       //秒

        // Fields after the year are zero-padded to two digits. MONTH is zero-based, hence the +1,
        // and HOUR_OF_DAY is the 24-hour clock.
        return StringUtil.format("%d%02d%02d%02d%02d%02d", year, month + 1, day, hour, minute, second);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listeners set in bindEvent, so an image load or crop that finishes after
        // destruction calls nothing on this activity.
        binding.cropImageView.setOnSetImageUriCompleteListener(null);
        binding.cropImageView.setOnCropImageCompleteListener(null);
    }

    public void setStatusBarBackground(int resID){
        // resID is ignored, and the same fixed colour is always applied.
        super.setStatusBarBackground(com.sskqlslt.app.R.color.color_2c2a29);
    }
}
