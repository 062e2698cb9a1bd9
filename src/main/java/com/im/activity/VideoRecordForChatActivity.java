/*
 * Runs a full-screen camera screen for one chat conversation that either takes a still photo or
 * records a short video, shows the result, and sends it to that conversation. Permissions are
 * requested one at a time; once all are held, a SurfaceView is added and this activity's surface
 * callbacks open the camera, so mCamera exists only while a preview surface is live. The shutter
 * view's callbacks drive startRecord, stopRecord and a delayed takePicture, and each path ends in
 * an after-shot panel offering retry or use. Shared fields (mCamera, mRecorder, mMediaPlayer,
 * mStartedFlag, mType, mVideoPath, mImgPath, mFileBean) carry state between these callbacks and
 * the lifecycle methods, which release whatever is still held. Photos pass an optional QR text
 * check, compression and a custom upload before a mixed media message is sent; videos are handed
 * to MySendMediaManager.
 */
package com.im.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.util.Pair;
import androidx.viewbinding.ViewBinding;

import com.example.base_library.LocalSave;
import com.example.base_library.QrCodeDetectUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.im.bean.CombinBean;
import com.im.bean.FileBean;
import com.im.framework.base.BaseActivity;
import com.im.framework.base.http.BaseHttpApi;
import com.im.framework.dialog.RequestPermissionsDialog;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.manager.LoginManager;
import com.im.framework.util.ImageCompressUtil;
import com.im.framework.util.StringUtil;
import com.im.framework.util.ToastUtils;
import com.im.framework.util.glide.ImgLoadUtil;
import com.im.framework.util.statusbar.StatusBarUtil;
import com.im.framework.weight.CameraShutterView;
import com.im.manager.MySendMediaManager;
import com.im.tydomain.provider.utils.LogUtils;
import com.im.utils.MediaUtils;
import com.im.utils.PictureUtils;
import com.im.vm.MultimediaPhotoAlbumVM;
import com.dordabex.im.databinding.ActivityVideoRecordForChatBinding;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.rong.imkit1.IMCenter;
import io.rong.imkit1.feature.forward.MixedMediaMessage;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;
import io.rong.imlib.model.Message;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import livedata.LiveDataObserver;

import org.json.JSONArray;
import org.json.JSONObject;

import rxhttp.RxHttp;

/**
 * Implements SurfaceHolder.Callback for the camera preview surface created in openCamera; the
 * video playback surface in setupVideoPreview uses its own anonymous callback instead.
 */
public class VideoRecordForChatActivity extends BaseActivity implements SurfaceHolder.Callback {


    private ActivityVideoRecordForChatBinding viewBind;

    private ConversationIdentifier mConversationIdentifier;

    public final String TAG = "VideoRecordActivity";
    /**
     * mType holds TYPE_VIDEO (1) or TYPE_IMAGE (0); the value is copied into mFileBean only when
     * the user taps use.
     */
    public int TYPE_VIDEO = 1;
    public int TYPE_IMAGE = 0;
    /**
     * Used only in setMaxDuration: 100 * 100 * 3 = 30000 ms, a 30 second recorder cap, while the
     * on-screen timer stops recording at about 16 s.
     */
    private final int maxSec = 100;
    private long stopTime = 0;
    private boolean cameraReleaseEnable = true;
    /**
     * True from startRecord until the recorder is released in stopRecord or in the prepare failure
     * path; onDestroy releases mRecorder only while it is true, so a recorder that was already
     * released is not released again.
     */
    private boolean recorderReleaseEnable = false;
    public boolean playerReleaseEnable = false;
    /**
     * True while a recording is in progress; stopRecord checks it first, so repeated stops from
     * the timer, the shutter, onStop or retry do nothing after the first.
     */
    private boolean mStartedFlag = false;
    public boolean mPlayFlag = false;
    /**
     * Seconds elapsed in the current recording, reset to 0 by startRecord and resetData.
     */
    private int timer = 0;
    private int mType = 1;
    private String mVideoPath;
    private String mImgPath;
    /**
     * Describes the capture to send: startRecord stores the video path, the picture callback
     * stores the image path, and processClick sets its type from mType.
     */
    FileBean mFileBean = new FileBean();

    /**
     * Main-looper handler that runs the recording timer, the delayed tip hiding and the delayed
     * takePicture; onDestroy clears all of its callbacks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Recording timer, first posted one second after recording starts. Ticks 1 to 15 show 00:00:01
     * to 00:00:15 and repost themselves; the sixteenth tick, about 16 s in, calls stopRecord
     * instead of reposting.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            timer++;

            if (timer < 16) {
                // Pads one-digit values, e.g. 7 becomes "07" while 12 stays "12".
                String s = timer < 10 ? StringUtil.format("0%d", timer) : String.valueOf(timer);
                viewBind.tvTime.setText(String.format("00:00:%s", s));

                mHandler.postDelayed(this, 1000);
            } else {
                Log.d("到最大拍摄时间", "");
                ToastUtils.showCenter(VideoRecordForChatActivity.this, "时间到了");
                stopRecord();
            }
        }
    };

    /**
     * Supplies the device's image paths; the first path becomes the album button thumbnail.
     */
    private MultimediaPhotoAlbumVM mMultimediaPhotoAlbumVM;

    private BaseHttpApi baseHttpApi;

    @Override
    protected void initView() {
        mMultimediaPhotoAlbumVM = new MultimediaPhotoAlbumVM(getApplication());
        baseHttpApi = new BaseHttpApi();
        // Reads the conversation target written by startActivity under the same "info" key; the
        // album launch and every send path call methods on it.
        mConversationIdentifier = getIntent().getParcelableExtra("info");
        // Hides the usage tip two seconds after the screen is built.
        mHandler.postDelayed(() -> viewBind.tvTips.setVisibility(View.GONE),2000);
    }

    @Override
    protected void bindEvent() {
        viewBind.llClose.setOnClickListener(this);
        viewBind.tvAlbum.setOnClickListener(this);
        viewBind.btnUse.setOnClickListener(this);
        viewBind.ivCameraSwitching.setOnClickListener(this);
        viewBind.ivTurnLights.setOnClickListener(this);
        viewBind.btnRetry.setOnClickListener(this);

        viewBind.ivStart.setShutterListener(new CameraShutterView.ShutterListener() {
            @Override
            public void onTakePhoto() {
                // 拍照模式
                if (!mStartedFlag) {
                    // Only a tap with no recording running switches to photo mode; a tap during
                    // recording keeps TYPE_VIDEO and is turned into stopRecord below.
                    mType = TYPE_IMAGE;
                }
                recorderReleaseEnable = false;

                viewBind.tvAlbum.setVisibility(View.GONE);
                viewBind.ivTurnLights.setVisibility(View.GONE);
                viewBind.ivCameraSwitching.setVisibility(View.GONE);

                if (mCamera != null) {
                    try {
                        // lock() takes the camera back from MediaRecorder after startRecord's
                        // unlock(); parameters and takePicture need the camera locked to this
                        // process.
                        mCamera.lock();

                        if (mStartedFlag) {
                            stopRecord();
                        } else {
                            // 简化拍照设置
                            mCamera.stopPreview();

                            // The preview is stopped so the parameters below can be changed, and
                            // is restarted before capture.
                            Camera.Parameters parameters = mCamera.getParameters();
                            // The picture size follows the screen-matched preview size, but is set
                            // only when the camera lists exactly that size as a picture size;
                            // otherwise the current picture size stays.
                            Pair<Integer, Integer> size = getPreviewSize();
                            if (isPictureSizeSupported(parameters, size)) {
                                parameters.setPictureSize(size.first, size.second);
                            }

                            // 设置对焦模式
                            List<String> focusModes = parameters.getSupportedFocusModes();
                            // Focus mode is chosen in order of preference: continuous picture,
                            // then auto, then fixed; if none is listed, or the list is null, the
                            // current mode is kept.
                            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
                            }

                            // 设置闪光灯
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

                            // Flash is forced off for this still, whatever isFlashlightOn says,
                            // overriding the torch setting applied by getParameters.
                            mCamera.setParameters(parameters);

                            mCamera.startPreview();

                            // takePicture is posted 200 ms after startPreview instead of being
                            // called at once; its JPEG arrives in jpegPictureCallBack. If it
                            // throws, the preview is restarted so another tap can try again.
                            mHandler.postDelayed(() -> {
                                try {
                                    mCamera.takePicture(null, null, jpegPictureCallBack);
                                } catch (Exception e) {
                                    Log.e(TAG, "Delayed simple takePicture failed: " + e.getMessage());
                                    try {
                                        if (mCamera != null) {
                                            mCamera.startPreview();
                                        }
                                    } catch (Exception ex) {
                                        // 忽略
                                    }
                                }
                            }, 200); // 200ms延迟
                        }
                    } catch (Exception e) {
                        // Any failure while reconfiguring shows the message and tries to bring the
                        // preview back; a second failure there is ignored.
                        Log.e(TAG, "onTakePhoto failed: " + e.getMessage());
                        ToastUtils.showCenter(VideoRecordForChatActivity.this, "拍照失败: " + e.getMessage());

                        // 尝试重新启动预览
                        try {
                            if (mCamera != null) {
                                mCamera.startPreview();
                            }
                        } catch (Exception ex) {
                            // 忽略
                        }
                    }
                } else {
                    // mCamera is null before a preview surface has been created and after any
                    // release path (onStop, stopRecord, switching, the picture callback).
                    ToastUtils.showCenter(VideoRecordForChatActivity.this, "相机未初始化或已释放。");
                }
            }

            @Override
            public void onVideoRecordStart() {
                startRecord();
            }

            @Override
            public void onVideoRecordStop() {
                stopRecord();
            }
        });

        // Loads only the first path into the album button; a null or empty list leaves its current
        // image.
        mMultimediaPhotoAlbumVM.allImagesPaths.observe(this, new LiveDataObserver<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                if (data != null && data.size() > 0)
                    ImgLoadUtil.loadOrigin(mContext, data.get(0), viewBind.tvAlbum);
            }
        });

    }

    @Override
    protected void initData() {
        // Pushes the content view up by the navigation bar height so the bottom controls sit above
        // that bar.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewBind.contentView.getLayoutParams();
        layoutParams.bottomMargin = StatusBarUtil.getNavigationBarHeight(this);
        viewBind.contentView.setLayoutParams(layoutParams);
        // From API 33 storage access is split by media type, so READ_MEDIA_VIDEO replaces
        // READ_EXTERNAL_STORAGE. The three arrays are aligned by index: camera, microphone,
        // storage, each with its error text and its rationale text.
        if (Build.VERSION.SDK_INT >= 33) {
            mPermission = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_VIDEO};
            mErrorTips = new String[]{getString(com.sskqlslt.app.R.string.error_permission_camera), getString(com.sskqlslt.app.R.string.error_permission_microphone), getString(com.sskqlslt.app.R.string.error_permission_storage)};
            mPermissionTips = new String[]{getString(com.im.def.R.string.permission_camera), getString(com.im.def.R.string.permission_microphone), getString(com.im.def.R.string.permission_storage)};
        } else {
            mPermission = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE};
            mErrorTips = new String[]{getString(com.sskqlslt.app.R.string.error_permission_camera), getString(com.sskqlslt.app.R.string.error_permission_microphone), getString(com.sskqlslt.app.R.string.error_permission_storage)};
            mPermissionTips = new String[]{getString(com.im.def.R.string.permission_camera), getString(com.im.def.R.string.permission_microphone), getString(com.im.def.R.string.permission_storage)};
        }
        // Index-to-permission map of permissions still missing; requestPrmission and the grant
        // callback remove entries, and an empty map means the camera can be opened.
        mPermissionMap = new HashMap<>();
        for (int i = 0; i < mPermission.length; i++) {
            mPermissionMap.put(i, mPermission[i]);
        }
        // The permission flow and the album image load run independently of each other.
        requestPrmission();
        mMultimediaPhotoAlbumVM.getAllShownImagesPath(this);
    }

    /**
     * Set by onStop so the next onResume knows the camera was released and the controls must be
     * restored.
     */
    private boolean isGotoBack = false;

    private String[] mPermission;
    private HashMap<Integer, String> mPermissionMap;
    private String[] mErrorTips;
    private String[] mPermissionTips;

    @Override
    protected void onResume() {
        super.onResume();
        // After coming back from the background the camera was released in onStop, so the capture
        // controls are restored and the permission check runs again, which ends in openCamera when
        // everything is still granted.
        if (isGotoBack) {
            viewBind.ivStart.setBackgroundResource(com.sskqlslt.app.R.mipmap.ic_open_record_video);
            viewBind.ivStart.setVisibility(View.VISIBLE);
            viewBind.tvAlbum.setVisibility(View.VISIBLE);
            viewBind.llComment.setVisibility(View.GONE);
            viewBind.ivVideoTag.setVisibility(View.GONE);
            requestPrmission();
            isGotoBack = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A playing preview is stopped; an active recording is finished through stopRecord, which
        // also releases the camera and shows the after-shot panel; otherwise the idle camera is
        // released here.
        if (mPlayFlag) {
            stopPlay();
        }
        if (mStartedFlag) {
            Log.d("页面stop", "");
            stopRecord();
        }  else {
            if (mCamera != null) {
                mCamera.lock();
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        }
        isGotoBack = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 清理 Handler
        if (mHandler != null) {
            // Drops the timer, the tip hider and any pending takePicture so none of them touches
            // views or a released camera after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }

        // 清理 MediaRecorder
        if (mRecorder != null) {
            try {
                // Released only while recorderReleaseEnable shows the recorder is still held;
                // stopRecord clears the flag after its own release.
                if (recorderReleaseEnable) {
                    mRecorder.release();
                }
            } catch (Exception e) {
                Log.e("VideoRecordActivity", "释放 MediaRecorder 失败: " + e.getMessage());
            }
            mRecorder = null;
        }

        // 清理 Camera
        if (mCamera != null) {
            try {
                mCamera.lock();
                mCamera.stopPreview();
                mCamera.release();
            } catch (Exception e) {
                Log.e("VideoRecordActivity", "释放 Camera 失败: " + e.getMessage());
            }
            mCamera = null;
        }

        // 清理 MediaPlayer
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
            } catch (Exception e) {
                Log.e("VideoRecordActivity", "释放 MediaPlayer 失败: " + e.getMessage());
            }
            mMediaPlayer = null;
        }

        // 清理 ParcelFileDescriptor
        if (mParcelFileDescriptor != null) {
            try {
                // Closes the MediaStore file descriptor opened by startRecord on API 29 and above,
                // if one is still held.
                mParcelFileDescriptor.close();
            } catch (IOException e) {
                Log.e("VideoRecordActivity", "关闭 ParcelFileDescriptor 失败: " + e.getMessage());
            }
            mParcelFileDescriptor = null;
        }
    }

    /**
     * Launches this screen for one conversation; the identifier travels as the "info" parcelable
     * extra read in initView.
     */
    public static void startActivity(Context activity, ConversationIdentifier info) {
        Intent starter = new Intent(activity, VideoRecordForChatActivity.class);
        starter.putExtra("info", info);
        activity.startActivity(starter);
    }

    @Override
    protected ViewBinding initViewBing() {
        viewBind = ActivityVideoRecordForChatBinding.inflate(getLayoutInflater());
        return viewBind;
    }

    @Override
    public void setStatusBarBackground(int resuid) {
        // Draws the screen under a transparent status bar with light status bar icons.
        ImmersionBar.with(this)
                .fullScreen(true)
                .statusBarColor(com.sskqlslt.app.R.color.transparent)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    protected void processClick(View view) {
        // A click arriving within 1000 ms of the last accepted click is dropped, e.g. a second tap
        // 400 ms later does nothing; only accepted clicks update the stored time.
        long currentTimeMillis = System.currentTimeMillis();

        // 简单防抖，防止快速连击
        if (currentTimeMillis - lastClickTime < 1000) {
            return;
        }
        lastClickTime = currentTimeMillis;

        switch (view.getId()) {
            case com.im.framework.R.id.ll_close:
                finish();
                break;
            case io.rong.sight.R.id.tv_album:
                // Opens the album picker for the same conversation target and type.
                MultimediaPhotoAlbumIDialog.startActivity(this, 0, mConversationIdentifier.getTargetId(), mConversationIdentifier.getType());
                break;
            case com.sskqlslt.app.R.id.btn_use:
                // Photos are sent as a mixed media message through sendMesage; videos go to
                // MySendMediaManager with a Uri and a measured duration.
                mFileBean.setType(mType);
                if (mFileBean.getType() == TYPE_IMAGE) {
                    List<FileBean> fileBeanList = new ArrayList<>();
                    fileBeanList.add(mFileBean);
                    sendMesage("", (ArrayList<FileBean>) fileBeanList);
                } else {
                    Uri uri;
                    if (mFileBean.getFilePath().startsWith("content://")) {
                        uri = Uri.parse(mFileBean.getFilePath());

                    } else if (mFileBean.getFilePath().startsWith("file://")) {
                        uri = Uri.parse(mFileBean.getFilePath());
                    } else {
                        uri = Uri.fromFile(new File(mFileBean.getFilePath()));
                    }



                    // The duration is read from the file in milliseconds by getVideoDuration, and
                    // is 0 if it cannot be read.
                    MySendMediaManager.getInstance().sendMedia(IMCenter.getInstance().getContext(),
                            mConversationIdentifier, uri,
                            VideoRecordForChatActivity.getVideoDuration(IMCenter.getInstance().getContext(), uri));

                    // In private chats the peer is also sent a typing status tagged with the sight
                    // message type.
                    if (mConversationIdentifier.getType().equals(
                            Conversation.ConversationType.PRIVATE))
                        RongIMClient.getInstance()
                                .sendTypingStatus(mConversationIdentifier.getType(),
                                        mConversationIdentifier.getTargetId(),
                                        "RC:SightMsg");
                }
                // Both branches close the screen right after handing off the send; for photos the
                // compression, upload and send callbacks started by sendMesage keep running after
                // finish.
                finish(); // 结束当前activity
                break;
            case com.sskqlslt.app.R.id.iv_camera_switching:
                switchCamera();
                break;
            case com.sskqlslt.app.R.id.iv_turn_lights:
                turnOnFlashlight();
                break;
            case com.sskqlslt.app.R.id.btn_retry:
                retryRecording();
                break;
        }
    }
    /**
     * 重拍方法
     * 清除当前录制/拍摄的内容，重置UI和状态，准备重新拍摄
     */
    private void retryRecording() {
        // The steps run in order: playback and recording are stopped before their files are
        // deleted, the UI is reset, a new preview surface is added, and only then are the state
        // fields cleared. If any step throws, the camera is reopened as a fallback.
        try {
            // 1. 停止视频播放（如果正在播放）
            stopPlay();

            // 2. 停止录制（如果正在录制）
            if (mStartedFlag) {
                stopRecord();
            }

            // 3. 删除临时文件
            deleteTempFiles();

            // 4. 重置UI状态
            resetUI();

            // 5. 重新初始化相机
            reinitializeCamera();

            // 6. 重置数据
            resetData();

        } catch (Exception e) {
            Log.e(TAG, "重拍失败: " + e.getMessage());
            ToastUtils.showCenter(this, "重拍失败，请重试");

            // 尝试恢复到安全状态
            reinitializeCamera();
        }
    }

    /**
     * 删除临时文件
     */
    private void deleteTempFiles() {
        // 删除视频文件
        if (!TextUtils.isEmpty(mVideoPath)) {
            // Deletes the local files of the last video and photo and forgets their paths; an
            // empty path or a missing file is skipped without error.
            File videoFile = new File(mVideoPath);
            if (videoFile.exists()) {
                boolean deleted = videoFile.delete();
                Log.d(TAG, "删除视频文件: " + (deleted ? "成功" : "失败"));
            }
            mVideoPath = null;
        }

        // 删除图片文件
        if (!TextUtils.isEmpty(mImgPath)) {
            File imgFile = new File(mImgPath);
            if (imgFile.exists()) {
                boolean deleted = imgFile.delete();
                Log.d(TAG, "删除图片文件: " + (deleted ? "成功" : "失败"));
            }
            mImgPath = null;
        }
    }

    /**
     * 重置UI状态
     */
    private void resetUI() {
        // Runs the view changes on the UI thread, immediately when already on it. Clearing
        // flContent removes the old photo or playback surface, and removing a playback SurfaceView
        // also fires its surfaceDestroyed, which stops the player.
        runOnUiThread(() -> {
            // 隐藏录制后的操作区域
            viewBind.llAfterShot.setVisibility(View.GONE);

            // 显示录制控制按钮
            viewBind.ivStart.setVisibility(View.VISIBLE);
            viewBind.tvTips.setVisibility(View.VISIBLE);
            viewBind.tvAlbum.setVisibility(View.VISIBLE);
            viewBind.ivTurnLights.setVisibility(View.VISIBLE);
            viewBind.ivCameraSwitching.setVisibility(View.VISIBLE);

            // 隐藏评论区域
            viewBind.llComment.setVisibility(View.GONE);

            // 隐藏视频标签
            viewBind.ivVideoTag.setVisibility(View.GONE);

            // 重置时间显示
            viewBind.tvTime.setText("00:00:00");

            // 重置拍摄按钮状态
            if (viewBind.ivStart != null) {
                viewBind.ivStart.resetState();
            }

            // 清除预览内容
            if (viewBind.flContent.getChildCount() > 0) {
                viewBind.flContent.removeAllViews();
            }
        });
    }

    /**
     * 重新初始化相机
     */
    private void reinitializeCamera() {
        // Releases any open camera and adds a new preview surface; the camera itself is reopened
        // in surfaceCreated once that surface exists. A failure falls back to the permission flow,
        // which also ends in openCamera.
        try {
            // 释放现有相机资源
            if (mCamera != null) {
                mCamera.lock();
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }

            // 重新打开相机
            openCamera();

        } catch (Exception e) {
            Log.e(TAG, "重新初始化相机失败: " + e.getMessage());
            // 如果重新初始化失败，尝试完整的重新启动流程
            requestPrmission();
        }
    }

    /**
     * 重置数据
     */
    private void resetData() {
        // Returns every capture flag to its initial value and cancels the timer; mType goes back
        // to TYPE_VIDEO, and a fresh FileBean drops the previous path and type.
        timer = 0;
        mHandler.removeCallbacks(runnable);
        mStartedFlag = false;
        mPlayFlag = false;
        mVideoPath = null;
        mImgPath = null;
        mFileBean = new FileBean();
        mType = TYPE_VIDEO; // 默认恢复为视频模式
        recorderReleaseEnable = false;
        playerReleaseEnable = false;
        cameraReleaseEnable = true;
    }

    /**
     * Created for each recording in startRecord and released in stopRecord; onDestroy checks
     * recorderReleaseEnable before releasing it.
     */
    private MediaRecorder mRecorder;
    /**
     * Write descriptor for the MediaStore video entry on API 29 and above, kept so it can be
     * closed after the recorder stops.
     */
    ParcelFileDescriptor mParcelFileDescriptor;

    /**
     * Ends a recording and switches to the after-shot view. The mStartedFlag guard makes every
     * call after the first do nothing until a new recording starts.
     */
    private void stopRecord() {
        if (mStartedFlag) {
            mStartedFlag = false;
            viewBind.tvAlbum.setVisibility(View.GONE);
            viewBind.ivStart.setVisibility(View.GONE);
            viewBind.ivTurnLights.setVisibility(View.GONE);
            viewBind.ivCameraSwitching.setVisibility(View.GONE);
            mHandler.removeCallbacks(runnable);
            try {
                // 检查 MediaRecorder 是否存在
                if (mRecorder != null) {
                    // stop must come before reset and release; the descriptor is closed only
                    // afterwards, so the recorder has finished writing the MP4 before its file is
                    // closed.
                    mRecorder.stop();
                    mRecorder.reset();
                    mRecorder.release();
                    
                    // 关闭 ParcelFileDescriptor
                    if (mParcelFileDescriptor != null) {
                        try {
                            mParcelFileDescriptor.close();
                        } catch (IOException e) {
                            Log.e(TAG, "Error closing ParcelFileDescriptor: " + e.getMessage());
                        }
                    }
                }
                recorderReleaseEnable = false;
                
                // 释放相机
                if (mCamera != null) {
                    // The camera is released because showing the result does not need it;
                    // openCamera, retry or onResume open a new one.
                    mCamera.lock();
                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                }

                viewBind.llAfterShot.setVisibility(View.VISIBLE);
                
                // Shows the captured photo when mType is TYPE_IMAGE, otherwise plays the recorded
                // file; an empty path in either branch leaves the content area as it was.
                if (mType == TYPE_IMAGE) {
                    // 图片模式：显示拍摄的图片
                    viewBind.ivVideoTag.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(mImgPath)) {
                        viewBind.flContent.removeAllViews();
                        ImageView imageView = new ImageView(this);
                        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        viewBind.flContent.addView(imageView);

                        ImgLoadUtil.loadOrigin(mContext, mImgPath, imageView);
                    }
                } else {
                    // 视频模式：显示SurfaceView进行视频预览
                    viewBind.ivVideoTag.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(mVideoPath)) {
                        setupVideoPreview();
                    }
                }
            } catch (RuntimeException e) {// 录制数据无效时 stop() 抛出异常，改为拍照
                mType = TYPE_IMAGE;
                // 清理资源
                if (mRecorder != null) {
                    mRecorder.reset();
                    mRecorder.release();
                }
                recorderReleaseEnable = false;
                if (mCamera != null) {
                    // 拍照
                    mCamera.takePicture(null, null, jpegPictureCallBack);
                }
                
                // 关闭 ParcelFileDescriptor
                if (mParcelFileDescriptor != null) {
                    try {
                        mParcelFileDescriptor.close();
                    } catch (IOException ioException) {
                        Log.e(TAG, "Error closing ParcelFileDescriptor: " + ioException.getMessage());
                    }
                }
            }

        }
    }

    /**
     * Plays back the recorded video in the after-shot view; created by setupVideoPreview and
     * released by stopPlay or onDestroy.
     */
    MediaPlayer mMediaPlayer;

    /**
     * 设置视频预览
     */
    private void setupVideoPreview() {
        // A MediaPlayer can only be bound to a surface that exists, so it is created in
        // surfaceCreated of a new SurfaceView, not here; removing that view later fires
        // surfaceDestroyed, which stops playback.
        try {
            // 停止当前播放
            stopPlay();
            
            // 清理现有的SurfaceView
            viewBind.flContent.removeAllViews();
            
            // 创建新的SurfaceView
            SurfaceView surfaceView = new SurfaceView(this);
            surfaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewBind.flContent.addView(surfaceView);
            
            // 设置SurfaceHolder回调
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // 创建MediaPlayer
                    if (mMediaPlayer != null) {
                        // A player left from an earlier surface is released before a new one
                        // replaces it.
                        mMediaPlayer.release();
                    }
                    
                    mMediaPlayer = new MediaPlayer();
                    try {
                        // 重置MediaPlayer状态
                        mMediaPlayer.reset();
                        
                        mMediaPlayer.setDataSource(mVideoPath);
                        mMediaPlayer.setDisplay(holder);
                        mMediaPlayer.setLooping(true); // 循环播放
                        // prepareAsync returns at once; playback starts in the prepared listener,
                        // and the error listener returns true so MediaPlayer treats the error as
                        // handled and does not call a completion listener.
                        mMediaPlayer.prepareAsync();
                        
                        mMediaPlayer.setOnPreparedListener(mp -> {
                            try {
                                mp.start();
                                mPlayFlag = true;
                                playerReleaseEnable = true;
                            } catch (Exception e) {
                                Log.e(TAG, "视频播放失败: " + e.getMessage());
                                mPlayFlag = false;
                            }
                        });
                        
                        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                            Log.e(TAG, "MediaPlayer 错误: what=" + what + ", extra=" + extra);
                            mPlayFlag = false;
                            return true; // 返回true表示已处理错误
                        });
                        
                    } catch (IOException e) {
                        // A bad path or unreadable file discards the player and leaves the preview
                        // blank.
                        Log.e(TAG, "视频预览设置失败: " + e.getMessage());
                        if (mMediaPlayer != null) {
                            mMediaPlayer.release();
                            mMediaPlayer = null;
                        }
                        mPlayFlag = false;
                    }
                }
                
                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }
                
                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    // 停止播放
                    stopPlay();
                }
            });
            
        } catch (Exception e) {
            Log.e(TAG, "设置视频预览失败: " + e.getMessage());
            stopPlay();
        }
    }

    /**
     * 停止视频播放
     */
    private void stopPlay() {
        // Stops and releases the player if there is one, and clears the fields even when stop or
        // release throws, so later calls see no player.
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
                mPlayFlag = false;
                playerReleaseEnable = false;
            } catch (Exception e) {
                Log.e(TAG, "停止播放失败: " + e.getMessage());
                mMediaPlayer = null;
                mPlayFlag = false;
                playerReleaseEnable = false;
            }
        }
    }

    /**
     * Configures a new MediaRecorder on the open camera and starts writing an MP4; without a
     * camera it returns at once.
     */
    private void startRecord() {
        if (mCamera == null) {
            return;
        }
        // unlock hands the camera to MediaRecorder and must come before setCamera; it runs even
        // when a recording is already in progress, because the mStartedFlag check comes after it.
        mCamera.unlock();
        timer = 0;

        if (mStartedFlag) {
            return;
        }
        // The flag, the timer and the release flag are set before the recorder is configured, so
        // the IOException path below undoes each of them.
        mStartedFlag = true;
        viewBind.tvAlbum.setVisibility(View.GONE);
        viewBind.ivTurnLights.setVisibility(View.GONE);
        viewBind.ivCameraSwitching.setVisibility(View.GONE);
        mHandler.postDelayed(runnable, 1000);
        recorderReleaseEnable = true;
        mRecorder = new MediaRecorder();
        mRecorder.reset();
        mRecorder.setCamera(mCamera);

        // MediaRecorder requires this order: sources, then output format, then encoders and
        // encoder settings, then the output file, then prepare and start.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // 640x480 at 30 fps; the bit rate is 3 * 1024 * 1024 = 3145728 bits per second.
        mRecorder.setVideoSize(640, 480);
        mRecorder.setVideoFrameRate(30);
        mRecorder.setVideoEncodingBitRate(3145728);
        // Camera index 0 gets a 90° hint and index 1 gets 270°. This hint only tags the file. The
        // frames themselves are not rotated.
        if (!isSwitchCamera)
            mRecorder.setOrientationHint(90);
        else
            mRecorder.setOrientationHint(270);
        // 100 * 100 * 3 = 30000 ms cap; the timer runnable stops the recording at about 16 s,
        // before this limit is reached.
        mRecorder.setMaxDuration(maxSec * 100 * 3);

        try {
            // ContentValues to be used for creation of Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Scoped storage
                mVideoPath = Environment.DIRECTORY_MOVIES + "/VideoRecorder";

                File file = new File(mVideoPath);
                if (!file.exists()) {
                    file.mkdir();
                }

                // On API 29 and above the video becomes a MediaStore row under
                // Movies/VideoRecorder, named by getDate plus ".mp4"; the recorder writes through
                // a "w" descriptor on that Uri, and mVideoPath is the file path resolved from the
                // Uri, or empty when the insert returns null.
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, getDate() + ".mp4");
                values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/VideoRecorder");

                final Uri uri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                mVideoPath = uri != null ? MediaUtils.getRealPathFromUri(this, uri) : "";

                mParcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "w");
                mRecorder.setOutputFile(mParcelFileDescriptor.getFileDescriptor());
            } else {
                // 旧版存储路径
                String basePath = Environment.getExternalStorageDirectory().getPath();
                // Below API 29 the video goes to VideoRecorder/<timestamp>.mp4 under the external
                // storage root and is written directly by path.
                mVideoPath = basePath + File.separator + "VideoRecorder";
                File videoDir = new File(mVideoPath);
                
                // 确保目录存在
                if (!videoDir.exists()) {
                    boolean created = videoDir.mkdir();
                    if (!created) {
                        Log.e(TAG, "Failed to create directory");
                        // If the folder cannot be created the method returns before prepare, so
                        // the recorder is never started.
                        return;
                    }
                }
                
                File storageDir = videoDir;
                dirPath = storageDir.getAbsolutePath();
                
                String currentPath = storageDir.getAbsolutePath() + "/" + getDate() + ".mp4";
                mVideoPath = currentPath;
                Log.d(TAG, "文件路径：" + mVideoPath);

                mRecorder.setOutputFile(currentPath);
            }

            // mFileBean gets the path before prepare, so the use button later sends this file.
            mFileBean.setFilePath(mVideoPath);
            // prepare must succeed before start. An IOException ends the recording state, stops
            // the timer and informs the user.
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                Log.e(TAG, e.getMessage());
            }
            mStartedFlag = false;
            mHandler.removeCallbacks(runnable);
            mRecorder.release();
            recorderReleaseEnable = false;
            // lock takes the camera back from the recorder so the preview and later captures can
            // use it.
            mCamera.lock();
            ToastUtils.showCenter(this, "录制失败，请重试");
        }
    }


    /**
     * Reads METADATA_KEY_DURATION, a millisecond string, and parses it; any failure, including a
     * missing key, returns 0, and the retriever is released in finally on both paths.
     */
    public static long getVideoDuration(Context context, Uri videoUri) {
        long duration = 0;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(context, videoUri);
            String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Long.parseLong(durationStr);
            return duration;
        } catch (Exception e) {
            e.printStackTrace();
            return duration;
        } finally {
            try {
                mmr.release();
            } catch (IOException e) {
                // Do nothing
            }
        }
    }


    //全局属性:判断当前是否在使用前置摄像头
    private boolean isSwitchCamera = false;

    //切换摄像头
    private void switchCamera() {
        // The camera is released first, because surfaceCreated opens one only when mCamera is
        // null; the new surface then opens index 1 when isSwitchCamera is true and index 0
        // otherwise.
        try {
            if (mCamera != null) {
                mCamera.lock();
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }

            isSwitchCamera = !isSwitchCamera;

            openCamera();
        } catch (Exception e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    //1.全局属性，是否打开闪光灯
    private boolean isFlashlightOn = false;

    //闪光灯
    private void turnOnFlashlight() {
        // The flash is applied by reopening the camera: the flag and icon are flipped, then the
        // new surface's getParameters call picks TORCH or OFF from isFlashlightOn.
        try {
            if (mCamera != null) {
                mCamera.lock();
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }

            //2.调用闪光灯
            //改变闪光灯状态
            //闪光灯是打开状态就改为关
            // 否则改为开
            isFlashlightOn = !isFlashlightOn;
            //3.改变闪光灯图标
            if (isFlashlightOn) {
                viewBind.ivTurnLights.setBackgroundResource(com.sskqlslt.app.R.mipmap.ic_turn_lights);
            } else {
                viewBind.ivTurnLights.setBackgroundResource(com.sskqlslt.app.R.mipmap.ic_noturn_lights);
            }


            openCamera();
        } catch (Exception e) {
            if (!TextUtils.isEmpty(e.getMessage())) {
                Log.e(TAG, e.getMessage());
            }
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Runs for each preview surface added by openCamera. Opens camera index 1 or 0 from
        // isSwitchCamera, rotates the preview 90 degrees for the portrait screen, binds the
        // surface and applies getParameters; the preview itself starts in surfaceChanged.
        mSurfaceHolder = holder;
        if (mCamera == null) {
            if (isSwitchCamera) {
                mCamera = Camera.open(1);
            } else {
                mCamera = Camera.open(0);
            }

            mCamera.setDisplayOrientation(90);
            try {
                mCamera.setPreviewDisplay(holder);
                Camera.Parameters parameters = getParameters(getPreviewSize());
                mCamera.setParameters(parameters);
            } catch (IOException e) {
                if (!TextUtils.isEmpty(e.getMessage())) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * Builds the preview-time parameters: a picture size matched to the screen when supported,
     * JPEG at quality 100, continuous-picture focus or else the first listed focus mode, and a
     * torch that follows isFlashlightOn.
     */
    private Camera.Parameters getParameters(Pair<Integer, Integer> size) {
        Camera.Parameters parameters = mCamera.getParameters();
        if (isPictureSizeSupported(parameters, size)) {
            parameters.setPictureSize(size.first, size.second);
        }
        parameters.setJpegQuality(100); // 设置JPEG质量，值范围0-100
        parameters.setPictureFormat(ImageFormat.JPEG); // 设置图片格式为JPEG
        
        // 设置对焦模式
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (!focusModes.isEmpty() && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (!focusModes.isEmpty()) {
            // 如果不支持连续自动对焦，使用第一个可用的模式
            parameters.setFocusMode(focusModes.get(0));
        }
        
        if (isFlashlightOn) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
        
        return parameters;
    }

    /**
     * Requires an exact match on both width and height, e.g. 1920x1080 matches only a listed
     * 1920x1080 and not 1080x1920; a null list counts as unsupported.
     */
    private boolean isPictureSizeSupported(Camera.Parameters parameters, Pair<Integer, Integer> size) {
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        if (sizes == null) {
            return false;
        }
        for (Camera.Size s : sizes) {
            if (s.width == size.first && s.height == size.second) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // surfaceChanged is called at least once after surfaceCreated, so this is where the
        // preview starts; cancelAutoFocus clears any pending autofocus.
        mSurfaceHolder = holder;
        if (mCamera != null) {
            mCamera.startPreview();
            mCamera.cancelAutoFocus();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the timer is cancelled; the camera is released by the lifecycle and capture paths,
        // not here.
        mHandler.removeCallbacks(runnable);
    }

    /**
     * Picks the supported preview size closest to the screen with the axes swapped, since the
     * preview is turned 90 degrees. Score = |width - screen height| + |height - screen width|, and
     * an exact match ends the search. Example: on a 1080x2340 screen a 2340x1080 size scores 0 and
     * wins, while 1920x1080 would score 420. The 1920x1080 default is returned only for an empty
     * list.
     */
    private Pair<Integer, Integer> getPreviewSize() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        List<Camera.Size> li = mCamera.getParameters().getSupportedPreviewSizes();
        int width = 1920;
        int height = 1080;

        int minDifference = Integer.MAX_VALUE;

        for (Camera.Size a : li) {
            int thisWidth = a.width;
            int thisHeight = a.height;
            int difference = Math.abs(thisWidth - display.getHeight()) + Math.abs(thisHeight - display.getWidth());
            if (difference == 0) {
                width = thisWidth;
                height = thisHeight;
                break;
            } else if (minDifference > difference) {
                width = a.width;
                height = a.height;
                minDifference = difference;
            }
        }
        return Pair.create(width, height);
    }

    /**
     * Builds a 14-digit local timestamp in the form yyyyMMddHHmmss for file names; Calendar.MONTH
     * is 0-based, hence month + 1, so January becomes 01.
     */
    private String getDate() {
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);           // 获取年份
        int month = ca.get(Calendar.MONTH);         // 获取月份
        int day = ca.get(Calendar.DATE);            // 获取日
        int minute = ca.get(Calendar.MINUTE);       // 分
        // HOUR_OF_DAY is the 24-hour-clock field, with values 0 to 23.
        int hour = ca.get(Calendar.HOUR_OF_DAY);    // 小时
        int second = ca.get(Calendar.SECOND);       // 秒
        // The fields are joined with fixed-width zero padding. Names are therefore unique only to
        // the second.
        return StringUtil.format("%04d%02d%02d%02d%02d%02d", year, month + 1, day, hour, minute, second);
    }

    /**
     * The open camera, or null while no preview surface has opened one; every release path sets it
     * back to null so surfaceCreated opens a fresh one.
     */
    Camera mCamera;
    SurfaceHolder mSurfaceHolder;
    private String dirPath;

    /**
     * Receives the JPEG bytes from both capture paths. The camera is released first, then the
     * image is saved, and the after-shot view is shown only when saveFile produced a path.
     */
    private final Camera.PictureCallback jpegPictureCallBack = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // 停止预览并释放Camera
            if (mCamera != null) {
                mCamera.lock();
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
            saveFile(data);

            // 确保图片路径已设置后再显示
            if (!TextUtils.isEmpty(mImgPath)) {
                viewBind.llAfterShot.setVisibility(View.VISIBLE);
                viewBind.ivStart.setVisibility(View.GONE);// 确保隐藏拍摄按钮
                viewBind.tvTips.setVisibility(View.GONE);
                mFileBean.setFilePath(mImgPath);
                viewBind.flContent.removeAllViews();
                ImageView imgView = new ImageView(VideoRecordForChatActivity.this);
                imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                viewBind.flContent.addView(imgView);

                ImgLoadUtil.loadOrigin(mContext, mImgPath, imgView);

                viewBind.ivVideoTag.setVisibility(View.GONE);
                // Removes the file still named by mVideoPath, such as the unusable video left when
                // stopRecord fell back to a photo.
                deleteFile();
            }
        }
    };

    /**
     * Decodes the JPEG, rotates it 270 degrees for camera index 1 and 90 for index 0 to match the
     * 90-degree preview, and re-encodes it at quality 100. On API 29 and above it is stored
     * through MediaStore in Pictures/VideoRecorder; below that it is written to
     * VideoRecorder/IMG_<timestamp>.jpg under the external storage root.
     */
    private void saveFile(byte[] data) {
        String extStorageDirectory = Environment.getExternalStorageDirectory().getPath();
        String path = extStorageDirectory + File.separator + "VideoRecorder";
        File outDir = new File(path);

        if (!outDir.exists()) {
            boolean mkdir = outDir.mkdir();
            // A failed mkdir stops the save only below API 29, where the folder is written
            // directly; from 29 on the image goes through MediaStore and this folder is not used.
            if (!mkdir && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return;
            }
        }

        String imgName = "IMG_" + getDate() + ".jpg";
        File outFile = new File(path + File.separator + imgName);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

        // 根据摄像头类型决定旋转角度
        bitmap = isSwitchCamera ?
                PictureUtils.rotateBitmap(bitmap, 270) :
                PictureUtils.rotateBitmap(bitmap, 90);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Scoped storage
            final ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, imgName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/VideoRecorder");

            final ContentResolver resolver = getContentResolver();
            final Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // If the insert fails, mImgPath keeps its earlier value. If the write fails, it is
            // cleared and the user is told.
            if (uri != null) {
                try (OutputStream outputStream = resolver.openOutputStream(uri)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    mImgPath = MediaUtils.getRealPathFromUri(this, uri);
                } catch (Exception e) {
                    Log.e(TAG, "保存图片失败: " + e.getMessage());
                    mImgPath = null;
                    ToastUtils.showCenter(this, "保存图片失败，请重试");
                }
            }
        } else {
            // Legacy code
            try {
                OutputStream os = new BufferedOutputStream(new FileOutputStream(outFile));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
                os.close();
                // The EXIF rotation of the written file is read only for logging; the bitmap was
                // already rotated before writing.
                int degree = PictureUtils.getBitmapDegree(outFile.getAbsolutePath());
                Log.d("图片角度为：", String.valueOf(degree));
                mImgPath = outFile.getAbsolutePath();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Deletes the file at mVideoPath if there is one and logs the outcome; mVideoPath itself is
     * left unchanged.
     */
    public void deleteFile() {
        if (TextUtils.isEmpty(mVideoPath)) {
            return;
        }
        File videoFile = new File(mVideoPath);
        if (videoFile.exists()) {
            if (videoFile.delete()) {
                Log.d("VideoRecorder", "Video file deleted");
            } else {
                Log.d("VideoRecorder", "Failed to delete video file");
            }
        } else {
            Log.d("VideoRecorder", "Video file does not exist");
        }
    }


    /**
     * Created lazily once and then reused; each time it asks about the first permission that is
     * not yet granted, and cancel closes the screen.
     */
    RequestPermissionsDialog mRequestPermissionsDialog;

    private void showRequestPermissionsDialog() {
        if (mRequestPermissionsDialog == null) {
            mRequestPermissionsDialog = new RequestPermissionsDialog(this, io.rong.callkit.R.style.TransparentDialog);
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
        // Finds the lowest index whose permission is not granted; if all are granted the loop
        // leaves mCurrentPostion as it was.
        for (int i = 0; i < mPermission.length; i++) {
            // 验证单个权限是否已同意授权
            if (!XXPermissions.isGranted(this, mPermission[i])) {
                mCurrentPostion = i;
                break;
            }
        }
        if (mCurrentPostion >= mPermission.length) return;
        // The dialog is shown first and its text is set afterwards, to the rationale for the
        // chosen index.
        mRequestPermissionsDialog.show();
        mRequestPermissionsDialog.setContent(mPermissionTips[mCurrentPostion]);
    }

    /**
     * Index into mPermission, mErrorTips and mPermissionTips of the permission being requested.
     */
    int mCurrentPostion;


    /**
     * Drops granted permissions from mPermissionMap; when nothing is left the preview surface is
     * added, otherwise the rationale dialog asks for the next one. Exceptions are swallowed, and
     * the screen is then left without a preview.
     */
    private void requestPrmission() {
        try {
            int size = mPermission.length;
            for (int i = 0; i < size; i++) {
                // 验证单个权限是否已同意授权
                if (XXPermissions.isGranted(this, mPermission[i])) {
                    mPermissionMap.remove(i);
                }
            }
            if (mPermissionMap.isEmpty()) {
                openCamera();
            } else {
                showRequestPermissionsDialog();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // Replaces whatever is in flContent (photo, playback surface or old preview) with a new
        // SurfaceView; Camera.open happens later in this activity's surfaceCreated.
        if (viewBind.flContent.getChildCount() > 0)
            viewBind.flContent.removeAllViews();

        SurfaceView surface = new SurfaceView(this);
        surface.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewBind.flContent.addView(surface);
        SurfaceHolder surfaceHolder = surface.getHolder();
        surfaceHolder.addCallback(this);
    }

    /**
     * Requests one permission through XXPermissions. On grant its index is removed from the map; a
     * normal denial shows that permission's error text and closes the screen, while a permanent
     * denial opens the app's system permission settings instead.
     */
    private void checkAndRequestPermissions(String permission, int postion) {
        try {
            XXPermissions.with(this)
                    // 申请单个权限
                    .permission(permission)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // all is false when only part of the requested set was granted;
                            // nothing advances in that case.
                            if (!all) {
                                return;
                            }
                            mPermissionMap.remove(postion);
                            // With three permissions, a grant at index 2 opens the camera
                            // directly; a grant at index 0 moves mCurrentPostion to 1 and
                            // requestPrmission shows the dialog for the next missing one.
                            if (mCurrentPostion == mPermission.length - 1) {
                                openCamera();
                            } else {
                                mCurrentPostion++;
                                requestPrmission();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                ToastUtils.showToast("被永久拒绝授权，请手动去打开权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(VideoRecordForChatActivity.this, permissions);
                            } else {
                                ToastUtils.showToast(mErrorTips[mCurrentPostion]);
                                finish();
                            }
                        }
                    });
        } catch (Exception e) {
            return;
        }
    }


    @Override
    public void onCommonMessageEvent(CommonMessageEvent messageEvent) {
        // Another screen can close this one by posting the photo/video close event.
        if (messageEvent.getmType() == CommonMessageEventType.EVENT_TYPE_PHOTO_VIDEO_CLOSE_ACTIVITY) {
            finish();
        }
    }


    /**
     * 拍摄成功的消息，都到此对里面
     */
    private void sendMesage(String content, ArrayList<FileBean> fileBeans) {
        // Wraps each FileBean in a File and a CombinBean holding its local path, then either runs
        // the QR text check or goes straight to compression and sending in extracted. An exception
        // thrown during this setup shows a send-failure toast.
        try {
            {
                ArrayList<MixedMediaMessage.MediaItem> fileUrls = new ArrayList<>();

                List<CombinBean> fileCombin = new ArrayList<>();
                List<File> fileListFile = new ArrayList<>();
                for (FileBean bean : fileBeans) {
                    File f = new File(bean.getFilePath());
                    CombinBean combinBean = new CombinBean();
                    combinBean.setFile(f);
                    //本地路径
                    combinBean.setURI(bean.getFilePath());
                    fileCombin.add(combinBean);
                    fileListFile.add(f);
                }
                //检测图片中二维码识别出的文字
                if (LoginManager.getCurrentLogin().getRole() == 1 && LoginManager.currentUserInfo.getCustomer() == 1) {
                    QrCodeDetectUtil.detectBatch(this, fileListFile, (success, boxTexts) -> {
                        if (success) {
                            // Decoded QR texts are tested against a per-user list from LocalSave.
                            // Each non-empty text, trimmed and lowercased, must contain at least
                            // one list entry (also trimmed and lowercased); the first text that
                            // contains none blocks the whole send. Example: with the list ["abc"],
                            // "xx ABC" passes and "hello" is blocked. An empty list blocks any
                            // non-empty text, and empty texts are skipped.
                            List<String> illegals = LocalSave.getStringList(LoginManager.getUserId());
                            // 任一文字不包含列表中的字符串即拦截
                            boolean isIll = false;
                            for (String boxText : boxTexts) {
                                if (!TextUtils.isEmpty(boxText)) {
                                    boolean res = false;
                                    String replaceall = boxText.trim().toLowerCase();
                                    for (String illegal : illegals) {
                                        if (!TextUtils.isEmpty(illegal) && replaceall.contains(illegal.trim().toLowerCase())) {
                                            res = true;
                                            break;
                                        }
                                    }
                                    if (!res) {
                                        isIll = true;
                                        break;
                                    }
                                }
                            }
                            if (isIll) {
                                // The toast is shown through runOnUiThread, and nothing is sent
                                // for this capture.
                                runOnUiThread(() -> {
                                    ToastUtils.showCenter(VideoRecordForChatActivity.this, "该消息涉及敏感内容，请重新编辑");
                                });
                                return;
                            }
                            extracted(content, fileBeans, fileListFile, fileUrls, fileCombin);
                        } else {
                            // A failed detection does not block; the files are sent without the
                            // check.
                            extracted(content, fileBeans, fileListFile, fileUrls, fileCombin);
                        }
                    });
                } else {
                    extracted(content, fileBeans, fileListFile, fileUrls, fileCombin);
                }
            }
        } catch (Exception e) {
            ToastUtils.showCenter(this, "发送失败，请重试");
        }
    }

    /**
     * Compresses the originals into the cache directory and swaps the compressed files into
     * fileListFile for upload. The media items are rebuilt from the original local paths, used as
     * both remote and local URL until the upload replaces them, and sendMixMessage then builds and
     * sends the message.
     */
    private void extracted(String content, ArrayList<FileBean> fileBeans, List<File> fileListFile, ArrayList<MixedMediaMessage.MediaItem> fileUrls, List<CombinBean> fileCombin) {


        ImageCompressUtil.compress(this, (List<File>) (List<?>) fileListFile, // 原图文件列表
                getCacheDir(), 100, (compressedFiles, errors) -> {

                    fileListFile.clear();  // 清空旧的原图文件列表
                    fileListFile.addAll((List<File>) (List<?>) compressedFiles);

                    fileUrls.clear();
                    for (int i = 0; i < fileCombin.size(); i++) {
                        CombinBean combinBean = fileCombin.get(i);
                        MixedMediaMessage.MediaItem mediaItem = new MixedMediaMessage.MediaItem();
                        mediaItem.setRemoteUrl(combinBean.getURI());
                        mediaItem.setLocalPath(combinBean.getURI());
                        fileUrls.add(mediaItem);
                    }

                    sendMixMessage(content, fileBeans, fileUrls, fileListFile);
                });


    }

    /**
     * Builds a MixedMediaMessage marked as uploading, with the first file's path as its local
     * path, and wraps it in a receipt-requesting Message for the conversation.
     */
    private void sendMixMessage(String content, ArrayList<FileBean> fileBeans, ArrayList<MixedMediaMessage.MediaItem> fileUrls, List<File> fileList) {
        // 初始化消息对象
        MixedMediaMessage mixMessage = new MixedMediaMessage(content, fileUrls);
        mixMessage.setLocalPath(Uri.parse(fileBeans.get(0).getFilePath()));
        mixMessage.setUploading(true);
        // 构造消息对象
        Message message = Message.obtain(
                mConversationIdentifier.getTargetId(),
                mConversationIdentifier.getType(),
                mixMessage
        );
        message.setNeedReceipt(true);


        // When the local canNotSendMessage flag is set in a private chat, the message is only
        // inserted locally, tagged with the extra "cantsend", and never uploaded.
        if (LocalSave.getBoolean("canNotSendMessage", false) && mConversationIdentifier.getType() == Conversation.ConversationType.PRIVATE) {
            message.getContent().setExtra("cantsend");
            IMCenter.getInstance().insertMessage(mConversationIdentifier.getType(), mConversationIdentifier.getTargetId(), message.getContent());
        } else {
            // 发送图文消息
            IMCenter.getInstance().sendMediaMessage(message, null, null, new IRongCallback.ISendMediaMessageCallbackWithUploader() {
                @Override
                public void onProgress(Message message, int progress) {// 上传进度回调
                    LogUtils.e("图文消息", progress + "");
                }

                @Override
                public void onSuccess(Message message) {// 消息发送成功回调
                    LogUtils.e("图文消息", "onSuccess");

                }

                @Override
                public void onCanceled(Message message) {

                    LogUtils.e("图文消息", "onCanceled");
                }

                @Override
                public void onAttached(Message message, IRongCallback.MediaMessageUploader uploader) {
                    LogUtils.e("图文消息", "onAttached");
                    // Uploads every compressed file in one multipart request under the "files"
                    // field and observes its progress on the main thread.
                    baseHttpApi.getApi(RxHttp.postForm(BaseHttpApi.getBaseUrl() + "/obs/uploadImg")).addFile("files", fileList).asUploadProgress().observeOn(AndroidSchedulers.mainThread()).subscribe(progress -> {
                        int currentProgress = progress.getProgress(); //当前进度 0-100
                        String s = progress.getResult(); // 上传成功后的结果
                        LogUtils.e("多图上传", s);
                        // Progress events carry no result until the request completes, and those
                        // only forward the percentage. The final response's "data" array is read
                        // as one URL per file, in order.
                        if (s != null) {//上传成功
                            JSONArray jsonArray = new JSONObject(s).optJSONArray("data");
                            List<String> uploadedUrls = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                uploadedUrls.add(jsonArray.optString(i));
                            }

// 更新消息内容
                            MixedMediaMessage updatedMessage = (MixedMediaMessage) message.getContent();
                            // URLs are matched to media items by index, and URLs beyond the item
                            // count are ignored. Each item gets its remote URL, a thumbnail URL
                            // with "_mini" before the extension (e.g. /img/p.jpg gives
                            // /img/p_mini.jpg) and progress 100.
                            for (int i = 0; i < uploadedUrls.size(); i++) {
                                if (i < updatedMessage.getMediaList().size()) {
                                    updatedMessage.getMediaList().get(i).setRemoteUrl(uploadedUrls.get(i));
                                    updatedMessage.getMediaList().get(i).setThumbUrl(addSuffixBeforeExtension(uploadedUrls.get(i), "_mini"));
                                    updatedMessage.getMediaList().get(i).setUploadProgress(100);
                                }
                            }
                            //删除已上传的本地文件
                            for (File f : fileList) {
                                if (f.exists()) {
                                    f.delete();
                                }
                            }

                            //给融云返回唯一标识ID，可以是自定义（例如可以是代表图片URL的唯一标志），也可以使用融云返回给你的URI
                            uploader.success(Uri.parse(uploadedUrls.get(0)));
                        } else {
                            uploader.update(progress.getProgress());
                        }
                        return;

                    }, error -> {
                        // Any upload error is passed to the uploader as a failure.
                        uploader.error();

                    });
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode code) {// 消息发送失败回调
                    LogUtils.e("图文消息: " + code.getMessage()); // 提取错误信息

                }
            });
        }
    }

    /**
     * Inserts suffix before the extension of the URL's last path segment. Examples: /img/p.jpg
     * with _mini gives /img/p_mini.jpg; /v1.2/p has its last dot before the last slash, so it
     * gives /v1.2/p_mini; p.jpg has no slash and comes back unchanged, as does any null argument.
     */
    public static String addSuffixBeforeExtension(String url, String suffix) {
        if (url == null || suffix == null) {
            return url;
        }

// 找到最后一个斜杠的位置，确定文件名的开始
        int lastSlashIndex = url.lastIndexOf('/');
        if (lastSlashIndex == -1) {
// 如果没有斜杠，返回原 URL（可能是文件名或相对路径）
            return url;
        }

        int lastDotIndex = url.lastIndexOf('.'); // 在整个 URL 中找最后的点号
        if (lastDotIndex == -1 || lastDotIndex < lastSlashIndex) {
// 没有扩展名，或者点号在斜杠之前（可能是路径的一部分），直接添加后缀到URL末尾
            return url + suffix;
        }

// 构建新的 URL
        return url.substring(0, lastDotIndex) + suffix + url.substring(lastDotIndex);

    }


}
