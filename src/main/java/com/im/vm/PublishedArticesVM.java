/*
 * Drives the publish flow for a post: it checks camera and storage permissions, opens an album
 * picker, uploads picked images or a video through SquareApi, then submits the post with the
 * uploaded URLs. Each post* method starts a fake progress timer, uploads, copies the returned URLs
 * into imageUrls and then calls publicbPost, which reads imageUrls to build the request, so
 * imageUrls must be filled before publicbPost runs. Progress, success and failure are broadcast on
 * EventBus, and the server result also goes to pushPostResult. A static lock and flag, shared by
 * every instance, block a new publish while another has been in flight for under 30 seconds.
 */
package com.im.vm;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.im.api.SquareApi;
import com.im.bean.ErrorBean;
import com.im.bean.FileBean;
import com.im.bean.UpDownFileResponseBean;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.base.http.BaseViewModel;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.util.ToastUtils;
import com.im.framework.wrap.AlbumVideoCall;
import com.im.framework.wrap.AlbumVideoWrap;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import livedata.LiveDataWrap;

import org.greenrobot.eventbus.EventBus;

public class PublishedArticesVM extends BaseViewModel {

    /**
     * Post type codes sent as postType; publicbPost tests for video with the literal 2, so
     * POST_VIDEO must stay 2.
     */
    public final static int POST_TXT = 0;
    public final static int POST_PIC = 1;
    public final static int POST_VIDEO = 2;
    /**
     * Passed to requestPermissions; the activity receives the grant result under this code.
     */
    public static final int REQUEST_CODE_PERMISSION_IMAGE = 0x2222;//权限申请自定义码
    private static final String TAG = "PublishedArticesVM";
    /**
     * Static, so these guard publishing across every instance of this ViewModel; the lock covers
     * the check and the update of the in-flight state together.
     */
    private static final Object sPublishLock = new Object();
    private static final AtomicBoolean sPublishInFlight = new AtomicBoolean(false);
    /**
     * Elapsed-realtime of the last accepted publish, used for both the 30-second stale timeout and
     * the 1.5-second duplicate window.
     */
    private static long sLastPublishStartElapsed = 0L;
    /**
     * Key from buildPublishKey of the last accepted publish.
     */
    private static String sLastPublishKey = "";
    /**
     * Receives the picker's path list on each selection; paths holds a copy of the same entries.
     */
    public MutableLiveData<List<String>> pathsLiveData = new MutableLiveData<>();
    public MutableLiveData<ErrorBean> errorMessage = new MutableLiveData<>();
    /**
     * Gets the server response string on success, or the error code and message on failure, from
     * publicbPost.
     */
    public LiveDataWrap<String> pushPostResult = new LiveDataWrap<>();
    /**
     * Replaced by each startCountDownTimer call and cancelled when a publish or upload succeeds or
     * fails.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Permissions found not granted on the last checkPermission call.
     */
    private final List<String> mPermissionList = new ArrayList<>();
    private File mImageFile;
    public List<String> paths = new ArrayList<>();

    private final String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * URLs of the last upload; publicbPost reads it to build the request and buildPublishKey reads
     * it for the key. Each post* method clears and refills it before publishing.
     */
    public List<String> imageUrls = new LinkedList<>();
    /**
     * Progress value sent with each progress event; reset to 0 by startCountDownTimer.
     */
    private int mProgress = 0;
    private final SquareApi mSquareApi;
    private final Random mRandom;

    public PublishedArticesVM(@NonNull Application application) {
        super(application);
        mSquareApi = new SquareApi();
        mRandom = new Random();
    }


    //权限申请
    public void checkPermission(Activity activity) {
        // Cleared first so permissions granted since the previous call are not counted again.
        mPermissionList.clear();//清空没有通过的权限
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);//添加还未授予的权限
            }
        }
        //申请权限
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            // Requests the whole permissions array, not only the missing ones. The gallery is not
            // opened in this branch; the grant result reaches the activity under
            // REQUEST_CODE_PERMISSION_IMAGE.
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_PERMISSION_IMAGE);
        } else {
            openGallery(activity);
        }

    }

    public void openGallery(Activity activity) {
        // The activity must be a FragmentActivity or the cast throws ClassCastException. Cancel
        // does nothing, so paths and pathsLiveData keep their previous values.
        AlbumVideoWrap.openAlbum((FragmentActivity) activity, 9, new AlbumVideoCall() {
            @Override
            public void cancel() {

            }

            @Override
            public void callBack(ArrayList<String> pathList, ArrayList<Uri> uriList, List<LocalMedia> itemSelected) {
                // paths is cleared and refilled rather than replaced, so any reference to the same
                // list object sees the new selection; postValue lets this callback run off the
                // main thread.
                paths.clear();
                if (paths != null) {
                    paths.addAll(pathList);
                }
                pathsLiveData.postValue(pathList);
            }
        });
    }

    /**
     * Submits a post built from content, type and imageUrls. Both blocked cases return silently
     * without posting to pushPostResult or EventBus, so the progress timer keeps running. The
     * in-flight flag is cleared again in both network callbacks.
     */
    public void publicbPost(String content, int type, String coverUrl) {
        // elapsedRealtime is monotonic, so wall-clock changes do not shift the 30-second and
        // 1.5-second windows.
        final long nowElapsed = android.os.SystemClock.elapsedRealtime();
        final String publishKey = buildPublishKey(content, type, coverUrl);
        // Random per call; passed to the API and used in the logs to match a start with its
        // success or failure.
        final String clientRequestId = java.util.UUID.randomUUID().toString();

        synchronized (sPublishLock) {
            if (sPublishInFlight.get()) {
                // Example: a publish started at 10 000 ms and never answered; a call at 45 000 ms
                // sees 35 000 > 30 000, clears the flag and proceeds.
                if (nowElapsed - sLastPublishStartElapsed > 30_000) {
                    sPublishInFlight.set(false);
                } else {
                    // Both branches return; the key and 1.5-second test only choose which warning
                    // is logged. For instance, the same key 1 000 ms after the last start logs a
                    // duplicate, while a different key logs in flight.
                    if (TextUtils.equals(publishKey, sLastPublishKey)
                            && (nowElapsed - sLastPublishStartElapsed) < 1500) {
                        Log.w(TAG, "duplicate publish blocked");
                        return;
                    }
                    Log.w(TAG, "publish in flight blocked");
                    return;
                }
            }
            // Set inside the same synchronized block as the check, so two concurrent callers
            // cannot both pass it.
            sPublishInFlight.set(true);
            sLastPublishKey = publishKey;
            sLastPublishStartElapsed = nowElapsed;
        }

        // Only the key's hashCode is logged, not the content itself.
        Log.i(TAG, "publish start id=" + clientRequestId + " keyHash=" + publishKey.hashCode());
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("postContent", content);
        hashMap.put("postType", type);
        // 2 is POST_VIDEO: the first URL in imageUrls goes out as videoUrl together with the
        // cover. If imageUrls is empty, only content and type are sent.
        if (type == 2) {//视频
            if (imageUrls != null && imageUrls.size() > 0) {
                hashMap.put("videoUrl", imageUrls.get(0));
                hashMap.put("videoImgUrl", coverUrl);
            }
        } else {
            // A copy is sent so later changes to imageUrls do not alter the request map.
            hashMap.put("picUrlList", imageUrls == null ? null : new ArrayList<>(imageUrls));
        }

        mSquareApi.publicbPost(hashMap, clientRequestId, new BaseObserver<String>(this) {
            @Override
            public void onSuccess(String responseBean) {
                // Cleared first so a new publish may start; then the timer is cancelled and a
                // success event is posted for listeners.
                sPublishInFlight.set(false);
                Log.i(TAG, "publish success id=" + clientRequestId);
                pushPostResult.postData(responseBean);
                if (mCountDownTimer != null) mCountDownTimer.cancel();
                EventBus.getDefault().post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_PUBLISH_SUCCESS, 0));

                // Posted to the main looper so the toast is shown on the UI thread whatever thread
                // runs this callback.
                new Handler(Looper.getMainLooper()).post(() -> {
                    ToastUtils.showCenter(getApplication(), "发布成功，待审核");
                });
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // Mirrors onSuccess, with the failure event and the server's message as the toast.
                sPublishInFlight.set(false);
                Log.w(TAG, "publish failed id=" + clientRequestId + " code=" + errorCode);
                pushPostResult.postError(errorCode, errorMsg);
                if (mCountDownTimer != null) mCountDownTimer.cancel();
                EventBus.getDefault().post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_PUBLISH_FAIR, 0));

                new Handler(Looper.getMainLooper()).post(() -> {
                    ToastUtils.showCenter(getApplication(), errorMsg);
                });
            }
        });
    }

    /**
     * Builds the key used to spot repeated publishes: type, content, cover, then the URL count
     * with the first and last URL; nulls become empty strings. Example: type 1, content "hi", null
     * cover and URLs a and b give "1|hi||2|a|b"; no URLs give "1|hi||0". Lists with the same count
     * and ends but different middle URLs produce equal keys.
     */
    private String buildPublishKey(String content, int type, String coverUrl) {
        StringBuilder sb = new StringBuilder();
        sb.append(type).append('|');
        sb.append(content == null ? "" : content).append('|');
        sb.append(coverUrl == null ? "" : coverUrl).append('|');
        if (imageUrls == null || imageUrls.isEmpty()) {
            sb.append("0");
        } else {
            sb.append(imageUrls.size()).append('|');
            sb.append(imageUrls.get(0)).append('|');
            sb.append(imageUrls.get(imageUrls.size() - 1));
        }
        return sb.toString();
    }

    /**
     * @param imageCount 本次上传要几张
     */
    public void startCountDownTimer(int imageCount) {
        // Cancels any running timer so only one feeds progress events.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        mProgress = 0;
        // Duration 10 s and interval 0.5 s are both scaled by imageCount, so there are about 20
        // ticks whatever the count; for 3 images the timer runs 30 s with a tick every 1.5 s.
        // onFinish does nothing, so the last progress value stays until the publish ends.
        mCountDownTimer = new CountDownTimer(10000L * imageCount, 500L * imageCount) {
            @Override
            public void onTick(long millisUntilFinished) {//每次计时回调，随机增加进度
                // Each tick adds 0 to 5. The value is not capped; each publish starts from 0.
                mProgress = mProgress + mRandom.nextInt(6);
                EventBus.getDefault().post(new CommonMessageEvent<Integer>(CommonMessageEventType.EVENT_TYPE_PUBLISH_PROGRESS, mProgress));
            }

            @Override
            public void onFinish() {//整个完成后回调

            }
        }.start();

    }


    //动态发帖纯图片
    public void postSingleImage(Context activtiy, FileBean bean) {
        // Uploads one image under a one-image timer, then publishes it with the bean's content.
        // Only result(String) is used, since updownPic passes null there on failure. If the upload
        // succeeds with an empty list no listener method is called, so neither a publish nor a
        // failure event follows.
        startCountDownTimer(1);
        String filePath = bean.getFilePath();
        updownPic(new File(filePath), new UploadListener() {
            @Override
            public void result(String url, String coverurl) {

            }

            @Override
            public void result(List<String> urls) {

            }

            @Override
            public void result(String url) {
                // Failure path: runs on the UI thread through the given context, which must be an
                // Activity, stops the timer, shows the file path in a toast and posts the failure
                // event.
                if (url == null) {
                    ((Activity) activtiy).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCountDownTimer != null) mCountDownTimer.cancel();
                            ToastUtils.showCenter(activtiy, "图片上传失败:" + filePath);
                            EventBus.getDefault().post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_PUBLISH_FAIR, 0));
                        }
                    });


                    return;
                }

                imageUrls.clear();
                imageUrls.add(url);
                // imageUrls is replaced with this URL, so the post carries only this upload.
                publicbPost(bean.getConent(), POST_PIC, "");
            }

            @Override
            public void result(int code, String errorMsg) {

            }
        });
    }

    /**
     * Uploads all files in one request with the timer sized by file count, then publishes every
     * returned URL with the given content. Failures arrive as result(int, String) and are routed
     * to result(null), so a failed upload and a null list share one failure path.
     */
    public void postMultipleImage(Context activtiy, List<FileBean> fileValueBeans, String content) {
        List<File> files = new ArrayList<>();
        for (FileBean bean : fileValueBeans) {
            files.add(new File(bean.getFilePath()));
        }

        startCountDownTimer(fileValueBeans.size());
        updownPic(files, new UploadListener() {
            @Override
            public void result(String url, String coverurl) {

            }

            @Override
            public void result(List<String> paths) {
                if (paths == null) {
                    ((Activity) activtiy).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCountDownTimer != null) mCountDownTimer.cancel();
                            ToastUtils.showCenter(activtiy, "图片上传失败");
                            EventBus.getDefault().post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_PUBLISH_FAIR, 0));
                        }
                    });


                    return;
                }

                // Returned URLs replace imageUrls, in server order, before publicbPost reads them.
                imageUrls.clear();
                for (String url : paths) {
                    imageUrls.add(url);
                }
                publicbPost(content, POST_PIC, "");
            }

            @Override
            public void result(String url) {

            }

            @Override
            public void result(int code, String errorMsg) {
                // 上传失败时按失败结果处理
                result((List<String>) null);
            }
        });
    }

    //动态发帖纯视频
    public void postSingleVideo(Context activtiy, FileBean bean) {
        startCountDownTimer(1);//一次任务
        // Uploads one video, then publishes it as POST_VIDEO with the derived cover URL.
        // updownVideo reports failure through result(String) with null, which is forwarded to
        // result(null, null) so the failure handling stays in one place.
        String filePath = bean.getFilePath();

        updownVideo(new File(filePath), new UploadListener() {
            @Override
            public void result(String videourl, String coverurl) {

                if (videourl == null) {
                    ((Activity) activtiy).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCountDownTimer != null) mCountDownTimer.cancel();
                            ToastUtils.showCenter(activtiy, "视频上传失败:" + filePath);
                            EventBus.getDefault().post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_PUBLISH_FAIR, 0));
                        }
                    });


                    return;
                }

                // imageUrls holds only the video URL; publicbPost sends its first entry as
                // videoUrl.
                imageUrls.clear();
                imageUrls.add(videourl);
                publicbPost(bean.getConent(), POST_VIDEO, coverurl);
            }

            @Override
            public void result(List<String> urls) {

            }

            @Override
            public void result(String url) {
                // 上传失败时回调的是单参数结果
                if (url == null) {
                    result((String) null, (String) null);
                }
            }

            @Override
            public void result(int code, String errorMsg) {

            }
        });

    }

    /**
     * 上传单图
     */
    public void updownPic(File imageFile, UploadListener listener) {
        // Passes only the first returned URL to result(String); a failure calls result(String)
        // with null. An empty or null success response calls no listener method.
        mSquareApi.upDownPic(imageFile, new BaseObserver<List<String>>(this) {
            @Override
            public void onSuccess(List<String> responseBean) {
                if (responseBean != null && !responseBean.isEmpty()) {
                    String originalUrl = responseBean.get(0);
                    listener.result(originalUrl);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                Log.e("上传图片失败", errorMsg);
                listener.result((String) null);
            }
        });
    }

    /**
     * 上传多图
     */
    public void updownPic(List<File> imageFiles, UploadListener listener) {
        // Copies the returned list in order and hands it to result(List); a failure goes to
        // result(int, String), unlike the single-file variant. An empty or null success response
        // calls no listener method.
        mSquareApi.upDownPicList(imageFiles, new BaseObserver<List<String>>(this) {
            @Override
            public void onSuccess(List<String> responseBean) {
                if (responseBean != null && !responseBean.isEmpty()) {

                    // 复制上传结果列表
                    List<String> uploadResults = new ArrayList<>();
                    for (int i = 0; i < responseBean.size(); i++) {
                        String originalUrl = responseBean.get(i);

                        uploadResults.add(originalUrl);

                    }

                    listener.result(uploadResults);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                Log.e("上传图片失败", errorMsg);
                listener.result(errorCode, errorMsg);
            }
        });
    }

    public void updownPicHuawei(List<File> imageFiles, UploadListener listener) {
        //===================华为图库=====================
        mSquareApi.upDownPicList_hawei(imageFiles, new BaseObserver<List<String>>(this) {
            @Override
            public void onSuccess(List<String> responseBean) {
                // The list is passed through as received, including an empty one; only null is
                // dropped. A failure goes to result(int, String).
                if (responseBean != null) {

                    listener.result(responseBean);


                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                Log.e("上传图片失败", errorMsg);
                listener.result(errorCode, errorMsg);
            }
        });
    }

    /**
     * 上传视频文件
     *
     * @param videoFile 视频文件
     */
    public void updownVideo(File videoFile, UploadListener listener) {
        // On success takes the first URL as the video and derives the cover with changeToJpg, then
        // calls result(String, String). A failure calls result(String) with null, so a listener
        // must handle that overload to see errors.
        mSquareApi.upDownVideo(videoFile, new BaseObserver<List<String>>(this) {
            @Override
            public void onSuccess(List<String> responseBean) {
                if (responseBean != null && !responseBean.isEmpty()) {
                    // 构造UpDownFileResponseBean，包含视频URL和封面图URL
                    UpDownFileResponseBean fileResponse = new UpDownFileResponseBean();

                    // 取返回列表中的第一个URL作为视频URL
                    String videoUrl = responseBean.get(0);
                    fileResponse.setVideoUrl(videoUrl);

                    // 封面图URL：将视频URL的扩展名改为"jpg"
                    String coverImageUrl = changeToJpg(videoUrl);
                    fileResponse.setVideoImageUrl(coverImageUrl);

                    listener.result(fileResponse.getVideoUrl(), fileResponse.getVideoImageUrl());
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                listener.result((String) null);
            }
        });
    }

    /**
     * On success each upload method calls one overload: single image result(String), image lists
     * result(List), video result(String, String); list failures use result(int, String).
     * Implementers leave the unused overloads empty.
     */
    public interface UploadListener {
        void result(String url);

        void result(String url, String url2);

        void result(List<String> path);

        void result(int code, String errorMsg);
    }

    // ==================== URL 处理工具方法 ====================

    /**
     * 将文件URL的扩展名改为 .jpg
     * 例如：
     * - http://media.example/user/ymfc07.mp4 -> http://media.example/user/ymfc07.jpg
     *
     * @param originalUrl 原始URL（可能是视频URL）
     * @return 将扩展名改为 .jpg 后的URL
     */
    public static String changeToJpg(String originalUrl) {
        // Null or empty input is returned as is.
        if (originalUrl == null || originalUrl.isEmpty()) {
            return originalUrl;
        }

        // 找到查询参数的开始位置
        int queryIndex = originalUrl.indexOf('?');
        // The query is split off so a dot inside it is never taken as the extension, and it is
        // re-attached afterwards.
        String baseUrl = queryIndex == -1 ? originalUrl : originalUrl.substring(0, queryIndex);
        String queryString = queryIndex == -1 ? "" : originalUrl.substring(queryIndex);

        // 找到文件名部分（最后一个斜杠之后）
        int lastSlashIndex = baseUrl.lastIndexOf('/');
        int lastDotIndex = baseUrl.lastIndexOf('.');

        // 如果找到了扩展名，替换为 .jpg
        if (lastDotIndex != -1 && lastDotIndex >= lastSlashIndex) {
            String urlWithoutExt = baseUrl.substring(0, lastDotIndex);
            return urlWithoutExt + ".jpg" + queryString;
        } else {
            // 如果没有扩展名，直接添加 .jpg
            return baseUrl + ".jpg" + queryString;
        }
    }

    /**
     * 在URL的扩展名前添加自定义后缀，URL中没有斜杠时原样返回
     * 例如：http://example.com/image.jpg + "_thumb" -> http://example.com/image_thumb.jpg
     *
     * @param url    原始URL
     * @param suffix 要添加的后缀（如 "_thumb"）
     * @return 添加了后缀的URL
     */
    public static String addSuffixBeforeExtension(String url, String suffix) {
        // A null url or suffix returns url unchanged; unlike changeToJpg, the query string is not
        // split off.
        if (url == null || suffix == null) {
            return url;
        }

        // 找到文件名部分（最后一个斜杠之后）
        int lastSlashIndex = url.lastIndexOf('/');
        if (lastSlashIndex == -1) {
            return url;
        }
        // Same dot-after-slash rule as changeToJpg. Example: a/b.png with _t gives a/b_t.png, and
        // a.b/c with _t gives a.b/c_t.
        int lastDotIndex = url.lastIndexOf('.');

        // 如果找到了扩展名，在扩展名前添加后缀
        if (lastDotIndex != -1 && lastDotIndex >= lastSlashIndex) {
            String urlWithoutExt = url.substring(0, lastDotIndex);
            String ext = url.substring(lastDotIndex);
            return urlWithoutExt + suffix + ext;
        } else {
            // 如果没有扩展名，直接在末尾添加后缀
            return url + suffix;
        }
    }
}
