package com.im.fragment;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.FragmentTakePhotoBinding;
import com.im.activity.PhotosdVideoResultActivity;
import com.im.bean.FileBean;
import com.im.framework.base.BaseFragment;
import com.im.framework.util.ToastUtils;
import com.im.framework.weight.CameraShutterView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 发布动态时的拍照页：轻触拍照，拍好后去确认页（确认后以 2005 交给发布页）。录像页见 VideoRecordFragment
 */
public class TakePhotoFragment extends BaseFragment implements CameraShutterView.ShutterListener {
    protected FragmentTakePhotoBinding viewBind;
    private MediaRecorder mRecorder;
    private File mVideoFile;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** 录像页为 true */
    protected boolean isVideo() {
        return false;
    }

    @Override
    protected ViewBinding initViewBing() {
        viewBind = FragmentTakePhotoBinding.inflate(getLayoutInflater());
        return viewBind;
    }

    @Override
    protected void initView() {
        viewBind.tvTips.setText(isVideo() ? "按住录像，最长15秒" : "轻触拍照");
    }

    @Override
    protected void bindEvent() {
        viewBind.ivStart.setShutterListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onTakePhoto() {
        if (isVideo()) {
            viewBind.ivStart.resetState();
            return;
        }
        viewBind.sfv.takePicture(null, null, (data, camera) -> {
            File file = new File(requireContext().getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            } catch (IOException e) {
                ToastUtils.showToast("拍照失败");
                viewBind.sfv.startPreview();
                mHandler.post(() -> viewBind.ivStart.resetState());
                return;
            }
            viewBind.sfv.startPreview();
            result(file, 0);
        });
    }

    @Override
    public void onVideoRecordStart() {
        Camera camera = viewBind.sfv.getCamera();
        if (!isVideo() || camera == null) {
            return;
        }
        mVideoFile = new File(requireContext().getCacheDir(), "VID_" + System.currentTimeMillis() + ".mp4");
        camera.unlock();
        mRecorder = new MediaRecorder();
        mRecorder.setCamera(camera);
        mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mRecorder.setOrientationHint(90);
        mRecorder.setOutputFile(mVideoFile.getAbsolutePath());
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            mRecorder.release();
            mRecorder = null;
            camera.lock();
            viewBind.ivStart.resetState();
            ToastUtils.showToast("录像失败");
        }
    }

    @Override
    public void onVideoRecordStop() {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
            result(mVideoFile, 1);
        } catch (RuntimeException e) {
            ToastUtils.showToast("录像时间太短");
        }
        mRecorder.release();
        mRecorder = null;
        if (viewBind.sfv.getCamera() != null) {
            viewBind.sfv.getCamera().lock();
        }
    }

    private void result(File file, int type) {
        FileBean bean = new FileBean();
        bean.setFilePath(file.getAbsolutePath());
        bean.setFileName(file.getName());
        bean.setType(type);
        mHandler.post(() -> {
            viewBind.ivStart.resetState();
            PhotosdVideoResultActivity.startActivity(requireContext(), bean);
        });
    }
}
