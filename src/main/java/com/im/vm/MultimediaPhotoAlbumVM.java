/*
 * Loads the device's photos and videos from Android's MediaStore, and for some variants also
 * straight from a few screenshot directories on disk, then publishes the results through
 * LiveDataWrap fields that a screen observes. Most public loaders wrap a query in
 * Observable.create, run it on the RxJava io scheduler, switch to the main thread, and post either
 * the data or an error with code 0 to one field. The album variants group every accepted file by
 * bucket name into FloderBean objects kept in a LinkedHashMap, so folder order follows the first
 * row seen for each bucket, and wrap them in a PhotoAlbumBean. All those variants post to the same
 * photoAlbumBeans field. Only one variant also records already-selected files into the mImageMap
 * and mVideoMap lists this ViewModel keeps. A separate network call fills monitorList.
 */
package com.im.vm;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.im.bean.FileBean;
import com.im.bean.FloderBean;
import com.im.bean.PhotoAlbumBean;
import com.im.bean.PostionBean;
import com.im.framework.base.http.BaseHttpApi;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.base.http.BaseViewModel;
import com.im.tydomain.provider.utils.LogUtils;
import com.rxjava.rxlife.RxLife;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import livedata.LiveDataWrap;

import rxhttp.RxHttp;

/**
 * ViewModel that turns MediaStore query results into lists and album structures; each loader
 * starts its own subscription and hands its Disposable to onScopeStart from BaseViewModel as soon
 * as it subscribes.
 */
public class MultimediaPhotoAlbumVM extends BaseViewModel {

    /**
     * Filled by getAlbumDirectory with the distinct names of the directories that hold indexed
     * images. Only the last path segment is kept, so two folders with the same name in different
     * places share one entry.
     */
    public LiveDataWrap<List<String>> albumDirectorys = new LiveDataWrap<>();
    //图片列表
    public LiveDataWrap<List<String>> allImagesPaths = new LiveDataWrap<>();
    //所有图片和视频列表
    public LiveDataWrap<List<String>> allImagesandVideoPaths = new LiveDataWrap<>();
    //所有图片和视频在对应的目录位置
    public LiveDataWrap<List<String>> allImagesandVideoFloderPaths = new LiveDataWrap<>();

    /**
     * Receives the list from getMonitorList. It is not updated when the request fails.
     */
    public LiveDataWrap<List<String>> monitorList = new LiveDataWrap<>();

    //所有图片和视频的目录名
    public LiveDataWrap<List<String>> allImagesandVideoFloderNames = new LiveDataWrap<>();

    /**
     * Every album-building variant posts to this one field, including getPohtoAlbumDataForMix, the
     * _Compat_Extra variants, _P60 and both getPohtoAlbumData overloads. An observer cannot tell
     * from the value which variant produced it, and two variants started together both post here.
     */
    public LiveDataWrap<PhotoAlbumBean> photoAlbumBeans = new LiveDataWrap<>();

    //已选的图片和视频的列表
    public ArrayList<FileBean> mImageMap = new ArrayList<>();
    /**
     * Together with mImageMap above, written only by getPohtoAlbumData(Context, ArrayList). Each
     * list grows by one for every scanned file whose path matches a selected one, and nothing in
     * this class empties them, so a second call continues the numbering from the current sizes.
     */
    public ArrayList<FileBean> mVideoMap = new ArrayList<>();

    /**
     * Used only by getMonitorList.
     */
    private final BaseHttpApi baseHttpApi = new BaseHttpApi();

    /**
     * The Application is passed straight to BaseViewModel; all other state comes from the field
     * initialisers above.
     */
    public MultimediaPhotoAlbumVM(@NonNull Application application) {
        super(application);

    }

    /**
     * Runs synchronously on the caller's thread and returns the distinct image bucket names in the
     * order they first appear when rows are sorted newest DATE_TAKEN first. If the provider
     * returns no cursor the result is an empty list.
     */
    public List<String> getGalleryCategories(Context context) {
        List<String> categories = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        // try-with-resources closes the cursor on every path, including when getColumnIndexOrThrow
        // throws because the column is absent.
        try (Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                MediaStore.Images.Media.DATE_TAKEN + " DESC")) {

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String category = cursor.getString(
                            cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    // The duplicate check is a linear scan, so the cost grows with rows times
                    // buckets. For rows Camera, Screenshots, Camera the result is [Camera,
                    // Screenshots]. ArrayList.contains also matches null, so a null bucket name is
                    // kept at most once.
                    if (!categories.contains(category)) {
                        categories.add(category);
                    }
                }
            }
        }
        return categories;
    }

    /**
     * Opens the file with MediaMetadataRetriever and reports true when the container MIME type
     * starts with "video/". Any exception inside the try, including a null MIME type, ends in the
     * catch branch.
     */
    private boolean isVideoFile(String filePath) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath); // 设置数据源

            // 获取 MIME 类型
            String mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);

            // 判断是否是视频文件
            return mimeType.startsWith("video/");  // 视频的 MIME 类型通常以 "video/" 开头

        } catch (java.lang.Exception e) {
            // 如果无法读取文件或者文件不是媒体文件，捕获异常
            return true;  // 无法判断时返回 true
        } finally {
            // Because this sits in finally it runs after the return value is computed and also on
            // the catch path, so the retriever is released on every exit.
            retriever.release();  // 释放资源
        }
    }

    /**
     * Same pattern as isVideoFile, with the MIME test changed to "image/". The catch branch
     * returns the same value as in isVideoFile.
     */
    private boolean isImageFile(String filePath) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath); // 设置数据源

            // 获取 MIME 类型
            String mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);

            // 判断是否是图片文件
            return mimeType.startsWith("image/");  // 图片的 MIME 类型通常以 "image/" 开头

        } catch (java.lang.Exception e) {
            // 如果无法读取文件或者文件不是媒体文件，捕获异常
            return true;  // 无法判断时返回 true
        } finally {
            retriever.release();  // 释放资源
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Only adds a log line after the base class cleanup has run.
        Log.e("MultimediaPhotoAlbumVM", "onCleared");
    }


    /**
     * Collects the parent directory name of every image in MediaStore on an io thread and posts
     * the list to albumDirectorys on the main thread. Failures go to the same field through
     * postError with code 0.
     */
    public void getAlbumDirectory(Activity activity) {
        Observable.create(new ObservableOnSubscribe<List<String>>() {
                    @Override
                    public void subscribe(
                            @NonNull
                            ObservableEmitter<List<String>> emitter) {
                        // Plain list rather than a set so that first-seen order is kept. The query
                        // has no sort order, so that order is whatever the provider returns.
                        List<String> albumDirsets = new ArrayList<>();
                        Cursor cursor = null;
                        try {
                            // 构造查询条件
                            String[] projection = {
                                    MediaStore.Images.Media.DATA // 文件路径
                            };

                            // 查询相册目录
                            cursor = activity.getContentResolver().query(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    projection,
                                    null,
                                    null,
                                    null
                            );

                            // A null cursor is not treated as an error: the empty list is emitted
                            // as a normal result.
                            if (cursor != null) {
                                int dataColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                while (cursor.moveToNext()) {
                                    String directoryPath = cursor.getString(dataColumnIndex);
                                    // For a DATA value of "/storage/emulated/0/DCIM/Camera/a.jpg"
                                    // the parent is ".../DCIM/Camera" and getName gives "Camera".
                                    // A path with no parent makes getParentFile return null, and
                                    // the exception from the next line lands in the catch below.
                                    File dirsMediaFile = new File(directoryPath).getParentFile();
                                    if (!albumDirsets.contains(dirsMediaFile.getName())) {
                                        albumDirsets.add(dirsMediaFile.getName());
                                    }
                                }
                            }
                        } catch (java.lang.Exception e) {
                            // The list is still emitted after this. RxJava's create emitter is
                            // disposed once onError has run, so the later onNext and onComplete
                            // are dropped and the observer sees only the error.
                            emitter.onError(e);
                        } finally {
                            if (cursor != null) {
                                try {
                                    cursor.close();
                                } catch (java.lang.Exception e) {
                                    // A failure while closing the cursor is reported the same way,
                                    // even after a successful scan.
                                    emitter.onError(e);
                                }
                            }
                        }
                        emitter.onNext(albumDirsets);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registers the subscription with BaseViewModel before any item arrives.
                        onScopeStart(d);
                        Log.e("MultimediaPhotoAlbumVM", "onSubscribe");
                    }

                    @Override
                    public void onNext(@NonNull List<String> list) {
                        Log.e("MultimediaPhotoAlbumVM", "onNext");
                        // Runs on the main thread because of observeOn above.
                        albumDirectorys.postData(list);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e("MultimediaPhotoAlbumVM", "onError");
                        // Error code 0 is used by every loader in this class; e.getMessage() can
                        // be null for exceptions built without a message.
                        albumDirectorys.postError(0, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Log.e("MultimediaPhotoAlbumVM", "onComplete");
                    }
                });
    }

    /**
     * Lists the raw DATA path of every image in MediaStore, in provider order, and posts it to
     * allImagesPaths. No filtering is applied, so entries may point to files that no longer exist.
     */
    public void getAllShownImagesPath(Context context) {
        Observable.create(new ObservableOnSubscribe<List<String>>() {
                    @Override
                    public void subscribe(
                            @NonNull
                            ObservableEmitter<List<String>> emitter)
                            throws Exception {
                        List<String> listOfAllImages = new ArrayList<>();
                        Uri uriExternal = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                        String[] projection = {MediaStore.Images.ImageColumns.DATA};
                        Cursor cursorExternal = null;
                        try {
                            // There is no null check here: if the provider returns no cursor, the
                            // next line throws, the catch reports it through onError, and the
                            // empty list is not delivered.
                            cursorExternal = context.getContentResolver().query(uriExternal, projection, null, null, null);
                            int columnIndexData = cursorExternal.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                            while (cursorExternal.moveToNext()) {
                                // Each row's path is added as read, so a row without a DATA value
                                // adds null to the list.
                                listOfAllImages.add(cursorExternal.getString(columnIndexData));
                            }
                        } catch (java.lang.Exception e) {
                            emitter.onError(e);
                        } finally {
                            if (cursorExternal != null) {
                                try {
                                    cursorExternal.close();
                                } catch (java.lang.Exception e) {
                                    emitter.onError(e);
                                }
                            }
                        }
                        // Reached after a failure as well, but the emitter has already been
                        // disposed by onError, so nothing more is delivered.
                        emitter.onNext(listOfAllImages);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registers the subscription with BaseViewModel; the other callbacks only
                        // forward to allImagesPaths.
                        onScopeStart(d);
                    }

                    @Override
                    public void onNext(@NonNull List<String> s) {
                        allImagesPaths.postData(s);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        allImagesPaths.postError(0, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 获取所有图片的路径
    private List<String> getAllImagePaths(Context context) {
        // Thin wrapper so that getImagesAndVideoPath can ask for the image table without naming
        // the URI.
        return getAllPaths(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    // 获取所有视频的路径
    private List<String> getAllVideoPaths(Context context) {
        // Same as getAllImagePaths for the video table.
        return getAllPaths(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    // 获取指定媒体类型的所有路径
    public List<String> getAllPaths(Context context, Uri mediaUri) {
        // Runs synchronously on the caller's thread and returns the DATA path of every row under
        // mediaUri, in provider order and without de-duplication. Exceptions from the query or the
        // column lookup propagate to the caller.
        List<String> paths = new ArrayList<>();
        // A null projection asks for every column, so the DATA column is always present for
        // getColumnIndexOrThrow below.
        Cursor cursor = context.getContentResolver().query(
                mediaUri, // 根据传入的URI（图片或视频）进行查询
                null,
                null,
                null,
                null
        );

        // A null cursor simply yields an empty list.
        if (cursor != null) {
            int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(pathIndex));
            }
            // The close only runs on this normal path.
            cursor.close();
        }
        return paths;
    }


    //图片和视频列表
    public void getImagesAndVideoPath(Context context) {
        // Concatenates all image paths followed by all video paths and posts the combined list to
        // allImagesandVideoPaths. Nothing is sorted or de-duplicated, so a file known to both
        // tables would appear twice.
        Observable.create(new ObservableOnSubscribe<List<String>>() {
                    @Override
                    public void subscribe(
                            @NonNull
                            ObservableEmitter<List<String>> emitter) {
                        List<String> listOfAllImages = new ArrayList<>();
                        try {
                            // Images are added first and videos second; an exception in the video
                            // query leaves the image paths already in the list, but the error
                            // still wins because of the emitter rule below.
                            listOfAllImages.addAll(getAllImagePaths(context));
                            listOfAllImages.addAll(getAllVideoPaths(context));
                        } catch (Exception e) {
                            // After this call the onNext and onComplete below are dropped by the
                            // disposed emitter.
                            emitter.onError(e);
                        }
                        emitter.onNext(listOfAllImages);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registers the subscription with BaseViewModel; results go to
                        // allImagesandVideoPaths.
                        onScopeStart(d);
                    }

                    @Override
                    public void onNext(@NonNull List<String> s) {
                        allImagesandVideoPaths.postData(s);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        allImagesandVideoPaths.postError(0, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    // 获取所有图片的文件夹
    public List<String> getAllImageFolders(Context context) {
        // Returns the distinct parent directory paths of all indexed images, synchronously on the
        // caller's thread.
        return getAllFolders(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    // 获取所有视频的文件夹
    public List<String> getAllVideoFolders(Context context) {
        // Same as getAllImageFolders for the video table.
        return getAllFolders(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    // 获取指定媒体类型的所有文件夹
    private static List<String> getAllFolders(Context context, Uri mediaUri) {
        // Unlike getAlbumDirectory this keeps the full parent path, so two folders named "Camera"
        // in different places stay separate.
        List<String> folders = new ArrayList<>();
        String[] projection = {MediaStore.MediaColumns.DATA}; // 只获取文件路径

        // Exceptions from the query propagate to the caller, and try-with-resources still closes
        // the cursor.
        try (Cursor cursor = context.getContentResolver().query(
                mediaUri, // 根据传入的URI（图片或视频）进行查询
                projection,
                null,
                null,
                null
        )) {
            if (cursor != null) {
                int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(pathIndex);
                    // Rows without a DATA path are skipped rather than producing a null folder
                    // from the path.
                    if (path != null) {
                        File file = new File(path);
                        // 获取文件的父目录（即文件所在的文件夹）
                        String folderPath = file.getParent();
                        // Order of first appearance is kept. For rows "/a/x.jpg", "/b/y.jpg",
                        // "/a/z.jpg" the result is ["/a", "/b"].
                        if (!folders.contains(folderPath)) {
                            folders.add(folderPath); // 避免重复添加
                        }
                    }
                }
            }
        }
        return folders;
    }

    /**
     * 获取所有图片和视频目录的路径
     */
    public void getAllImageAndVideoFoldePaths(Context context) {
        // Builds the union of image folders and video folders, image folders first, and posts it
        // to allImagesandVideoFloderPaths.
        Observable.create(new ObservableOnSubscribe<List<String>>() {
                    @Override
                    public void subscribe(
                            @NonNull
                            ObservableEmitter<List<String>> emitter) {
                        List<String> listOfAllImages = new ArrayList<>();
                        try {
                            // getAllImageFolders already returns distinct entries, so only the
                            // video folders need the check below.
                            listOfAllImages.addAll(getAllImageFolders(context));
                            List<String> videoFolders = getAllVideoFolders(context);

                            // 合并视频文件夹路径，避免重复
                            for (String videoFolder : videoFolders) {
                                // Example: image folders ["/a", "/b"] and video folders ["/b",
                                // "/c"] give ["/a", "/b", "/c"]. The check is a linear scan of the
                                // growing list.
                                if (!listOfAllImages.contains(videoFolder)) {
                                    listOfAllImages.add(videoFolder);
                                }
                            }
                        } catch (Exception e) {
                            // As in the other loaders, the partial list below is not delivered
                            // after this error.
                            emitter.onError(e);
                        }
                        emitter.onNext(listOfAllImages);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registers the subscription with BaseViewModel; results go to
                        // allImagesandVideoFloderPaths.
                        onScopeStart(d);
                    }

                    @Override
                    public void onNext(@NonNull List<String> s) {
                        allImagesandVideoFloderPaths.postData(s);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        allImagesandVideoFloderPaths.postError(0, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取视频时长（毫秒），读取失败时返回 0
     */
    public long getVideoDuration(String videoPath) throws IOException {
        // Runs synchronously, so calling it on the main thread blocks while the file is opened.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // 设置视频文件路径
            retriever.setDataSource(videoPath);

            // 获取视频时长（以毫秒为单位）
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // extractMetadata returns a string of milliseconds, e.g. "12500" becomes 12500. A null
            // or non-numeric value makes parseLong throw, which the catch turns into the 0
            // returned below.
            return Long.parseLong(duration);
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        } finally {
            // 释放资源
            retriever.release();
        }
        // Reached only when the try failed: the finally has already released the retriever.
        return 0;
    }

    /**
     * Formats a millisecond duration as "mm:ss", or "hh:mm:ss" once it reaches an hour. The hour
     * part is not capped at 24.
     */
    public String convertMillisToHMS(long milliseconds) {
        // Whole hours first; the remaining parts are taken from what is left after subtracting
        // them.
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
        // Example: 3,723,000 ms gives 1 hour, then 3,723,000 − 3,600,000 = 123,000 ms gives 2
        // minutes.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds - TimeUnit.HOURS.toMillis(hours));
        // Continuing the example, 123,000 − 120,000 = 3,000 ms gives 3 seconds, so the result is
        // "01:02:03". Leftover milliseconds are dropped, so 15,999 ms becomes "00:15".
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));
        // Under one hour only minutes and seconds are shown: 75,000 ms gives "01:15".
        // String.format uses the default locale here.
        if (hours == 0) {
            return String.format("%02d:%02d", minutes, seconds);
        } else {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
    }

    //获取所有目录和目录下的文件
    public void getPohtoAlbumData(Context context) {
        // Logged with a fixed tag each time the method starts, before the subscription is built.
        LogUtils.e("getPohtoAlbumDataxxx", "called");
        Observable.create(new ObservableOnSubscribe<PhotoAlbumBean>() {
                    @Override
                    public void subscribe(
                            @NonNull
                            ObservableEmitter<PhotoAlbumBean> emitter) {
                        // Loads images and videos together from the Files table, keeps only rows
                        // whose file still exists on disk, and groups them by bucket display name.
                        PhotoAlbumBean photoAlbumBean = new PhotoAlbumBean();
                        // LinkedHashMap keeps folders in the order their first row is met, which
                        // with the date_added DESC sort below means the bucket holding the newest
                        // file comes first.
                        Map<String, FloderBean> mediaMap = new LinkedHashMap<>();
                        // The Files table holds both images and videos, so one query and one
                        // cursor cover both kinds.
                        Uri filesUri = MediaStore.Files.getContentUri("external");
                        String[] projection = {
                                MediaStore.MediaColumns._ID,
                                MediaStore.MediaColumns.DATA,
                                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                                MediaStore.MediaColumns.MIME_TYPE,
                                MediaStore.Files.FileColumns.MEDIA_TYPE,
                                MediaStore.Video.Media.DURATION
                        };
                        // 支持的视频 MIME 类型
                        Set<String> videoMimeTypes = new HashSet<>(Arrays.asList("video/mp4", "video/quicktime"));
                        // MediaStore uses media_type 1 for images and 3 for videos; rows with size
                        // 0 are excluded. Newest rows come first, which is also the order files
                        // are added to each folder.
                        try (Cursor cursor = context.getContentResolver().query(filesUri, projection,
                                "(media_type=1 OR media_type=3) AND _size > 0", null,
                                "date_added DESC")) {
                            if (cursor != null) {
                                while (cursor.moveToNext()) {
                                    // getColumnIndex is looked up again for every row; all these
                                    // columns are in the projection above.
                                    String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                                    String folderName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
                                    String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
                                    int mediaType = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE));

                                    // Paths that are empty or no longer on disk are skipped before
                                    // any folder is created.
                                    if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) continue;

                                    FileBean fileBean = new FileBean();
                                    fileBean.setFilePath(filePath);
                                    fileBean.setFileName(new File(filePath).getName());

                                    // The folder entry is created before the type checks below, so
                                    // a bucket whose rows are all rejected still appears with an
                                    // empty file list and a size of 0.
                                    FloderBean folderBean = mediaMap.get(folderName);
                                    if (folderBean == null) {
                                        folderBean = new FloderBean();
                                        folderBean.setFloderName(folderName);
                                        folderBean.setFiles(new ArrayList<>());
                                        folderBean.setImageFiles(new ArrayList<>());
                                        folderBean.setVideosFiles(new ArrayList<>());
                                        mediaMap.put(folderName, folderBean);
                                    }

                                    if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                                        if (mimeType == null || !mimeType.startsWith("image/")) continue;
                                        fileBean.setType(0);
                                        folderBean.getImageFiles().add(fileBean);
                                    } else if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                                        // A video passes if its MIME type is exactly video/mp4 or
                                        // video/quicktime, or if the path ends in .mp4 or .mov in
                                        // any case. For example "clip.MOV" with MIME video/3gpp
                                        // still passes on its extension.
                                        boolean supported = (mimeType != null && videoMimeTypes.contains(mimeType))
                                                || filePath.toLowerCase().endsWith(".mp4")
                                                || filePath.toLowerCase().endsWith(".mov");
                                        if (!supported) continue;
                                        // Videos are not filtered by duration in this variant; the
                                        // stored duration is whatever the row holds.
                                        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                                        fileBean.setType(1);
                                        fileBean.setTime(duration);
                                        fileBean.setTimeTxT(convertMillisToHMS(duration));
                                        folderBean.getVideosFiles().add(fileBean);
                                    } else {
                                        // Any other media type reaching this point is ignored,
                                        // although the selection above already limits rows to the
                                        // two types.
                                        continue;
                                    }
                                    // Only reached after the file was added to its image or video
                                    // sublist, so files holds exactly the union of both sublists
                                    // in row order.
                                    folderBean.getFiles().add(fileBean);
                                }
                            }

                            List<FloderBean> folderBeans = new ArrayList<>(mediaMap.values());
                            for (FloderBean item : folderBeans) {
                                // The size is set from the final file list rather than counted
                                // along the way.
                                item.setFileSize(item.getFiles().size());
                            }
                            photoAlbumBean.setFloderBeanList(folderBeans);
                            // The name list comes from the map keys, so it has the same order and
                            // length as the folder list.
                            photoAlbumBean.setFloderNameList(new ArrayList<>(mediaMap.keySet()));

                            emitter.onNext(photoAlbumBean);
                            emitter.onComplete();
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PhotoAlbumBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        onScopeStart(d);
                    }

                    @Override
                    public void onNext(@NonNull PhotoAlbumBean data) {
                        photoAlbumBeans.postData(data);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        photoAlbumBeans.postError(0, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * 以 content URI 收集图片和 1~15 秒的视频
     */
    public void getPohtoAlbumDataForMix(Context context) {
        // Builds albums from two separate queries, images then videos, storing content URIs rather
        // than file paths. Only videos longer than 1 second and at most 15 seconds are kept.
        // Exceptions thrown here reach onError through the throws clause.
        Observable.create(new ObservableOnSubscribe<PhotoAlbumBean>() {
                    @Override
                    public void subscribe(
                            @NonNull
                            ObservableEmitter<PhotoAlbumBean> emitter) throws Exception {
                        PhotoAlbumBean photoAlbumBean = new PhotoAlbumBean();
                        // Shared by both passes, so a bucket holding images and videos becomes one
                        // folder with images listed before videos.
                        Map<String, FloderBean> mediaMap = new LinkedHashMap<>();
                        // 图片
                        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        String[] imageProjection = {
                                MediaStore.Images.Media._ID,
                                MediaStore.Images.Media.DISPLAY_NAME,
                                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                        };
                        // No size filter and no existence check are applied, unlike
                        // getPohtoAlbumData; every indexed image is taken.
                        Cursor imageCursor = context.getContentResolver().query(
                                imageUri, imageProjection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                        if (imageCursor != null) {
                            while (imageCursor.moveToNext()) {
                                // Columns are read by position, which relies on the order of
                                // imageProjection: 0 is _ID, 1 is DISPLAY_NAME, 2 is
                                // BUCKET_DISPLAY_NAME.
                                long id = imageCursor.getLong(0);
                                String name = imageCursor.getString(1);
                                String folderName = imageCursor.getString(2);
                                Uri uri = ContentUris.withAppendedId(imageUri, id);

                                FileBean fileBean = new FileBean();
                                fileBean.setType(0);
                                fileBean.setFileName(name);
                                fileBean.setFilePath(uri.toString());

                                FloderBean folderBean = mediaMap.get(folderName);
                                // Folders created in the image pass get no video list here; the
                                // video pass below creates one when needed.
                                if (folderBean == null) {
                                    folderBean = new FloderBean();
                                    folderBean.setFloderName(folderName);
                                    folderBean.setFiles(new ArrayList<>());
                                    folderBean.setImageFiles(new ArrayList<>());
                                    mediaMap.put(folderName, folderBean);
                                }
                                folderBean.getFiles().add(fileBean);
                                folderBean.getImageFiles().add(fileBean);
                                // The count is built up one file at a time from the value
                                // FloderBean starts with, instead of being set from the list size
                                // at the end.
                                folderBean.setFileSize(folderBean.getFileSize() + 1);
                            }
                            imageCursor.close();
                        }

                        // 视频
                        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        String[] videoProjection = {
                                MediaStore.Video.Media._ID,
                                MediaStore.Video.Media.DISPLAY_NAME,
                                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                                MediaStore.Video.Media.DURATION // 添加视频时长字段
                        };
                        // Same shape as the image query; DURATION is at position 3 of
                        // videoProjection.
                        Cursor videoCursor = context.getContentResolver().query(
                                videoUri, videoProjection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
                        if (videoCursor != null) {
                            while (videoCursor.moveToNext()) {
                                long id = videoCursor.getLong(0);
                                String name = videoCursor.getString(1);
                                String folderName = videoCursor.getString(2);
                                // Duration is read as milliseconds and drives both the filter and
                                // the displayed text.
                                long duration = videoCursor.getLong(3); // 获取视频时长（毫秒）
                                Uri uri = ContentUris.withAppendedId(videoUri, id);

                                // The lower bound is exclusive and the upper inclusive: 1,000 ms
                                // is rejected, 1,001 ms and 15,000 ms are kept, 15,001 ms is
                                // rejected.
                                if (duration > 1 * (long) 1000 && duration <= 15 * (long) 1000) {// 过滤视频时长在 1秒到15秒
                                    FileBean fileBean = new FileBean();
                                    fileBean.setType(1);
                                    fileBean.setFileName(name);
                                    fileBean.setFilePath(uri.toString());
                                    fileBean.setTime(duration);
                                    fileBean.setTimeTxT(convertMillisToHMS(duration));

                                    FloderBean folderBean = mediaMap.get(folderName);
                                    // Folders first created in the video pass get no image list,
                                    // so code reading getImageFiles on such a folder sees whatever
                                    // FloderBean starts with.
                                    if (folderBean == null) {
                                        folderBean = new FloderBean();
                                        folderBean.setFloderName(folderName);
                                        folderBean.setFiles(new ArrayList<>());
                                        folderBean.setVideosFiles(new ArrayList<>());
                                        mediaMap.put(folderName, folderBean);
                                    }

                                    // 确保 videosFiles 列表已初始化
                                    if (folderBean.getVideosFiles() == null) {
                                        folderBean.setVideosFiles(new ArrayList<>());
                                    }

                                    folderBean.getFiles().add(fileBean);
                                    folderBean.getVideosFiles().add(fileBean);
                                    // Same incremental count as in the image pass, so a mixed
                                    // folder ends with images plus accepted videos.
                                    folderBean.setFileSize(folderBean.getFileSize() + 1);
                                }
                            }
                            videoCursor.close();
                        }

                        // Both lists are built from the same map, so index i in the folder list
                        // matches index i in the name list.
                        photoAlbumBean.setFloderBeanList(new ArrayList<>(mediaMap.values()));
                        photoAlbumBean.setFloderNameList(new ArrayList<>(mediaMap.keySet()));
                        emitter.onNext(photoAlbumBean);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PhotoAlbumBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        onScopeStart(d);
                    }

                    @Override
                    public void onNext(@NonNull PhotoAlbumBean photoAlbumBean) {
                        photoAlbumBeans.postData(photoAlbumBean);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        photoAlbumBeans.postError(0, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 先触发截图目录的媒体扫描，再收集图片和视频（文件存在时使用 file:// 路径），
     * 最后补扫截图目录
     */
    public void getPohtoAlbumDataForMix_Compat_Extra4(Context context) {
        Observable.create(new ObservableOnSubscribe<PhotoAlbumBean>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<PhotoAlbumBean> emitter) {
                        try {
                            // 1. 主动触发 MediaScanner 扫描系统截图路径
                            try {
                                // scanFile only asks the system to index these paths and returns
                                // before scanning ends, so newly indexed files may only show up on
                                // a later call; step 5 covers them meanwhile.
                                MediaScannerConnection.scanFile(context, new String[]{
                                                Environment.getExternalStorageDirectory() + "/Screenshots",
                                                Environment.getExternalStorageDirectory() + "/Huawei/Screenshots",
                                                Environment.getExternalStorageDirectory() + "/DCIM/Screenshots",
                                                Environment.getExternalStorageDirectory() + "/Pictures/Screenshots"
                                        },
                                        null,
                                        (path, uri) -> Log.d("MediaScan", "扫描完成: " + path + " -> " + uri));
                            } catch (Exception e) {
                                // A failure here is only logged so that the MediaStore queries
                                // still run.
                                Log.w("MediaScan", "MediaScanner 调用失败", e);
                            }

                            // 2. 构建基础数据结构
                            PhotoAlbumBean photoAlbumBean = new PhotoAlbumBean();
                            // Folder order follows first appearance: image buckets first, then
                            // buckets that only hold videos, then Screenshots if it was not
                            // created earlier.
                            Map<String, FloderBean> mediaMap = new LinkedHashMap<>();
                            // Holds every finalPath added so far; the directory scan in step 5
                            // uses it to skip files already listed.
                            Set<String> seenUris = new HashSet<>();

                            // 3. ---------- 扫描图片（MediaStore） ----------
                            Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            // Before API 29 the RELATIVE_PATH column does not exist, so a constant
                            // empty column aliased relative_path is selected instead;
                            // getColumnIndex("relative_path") below then finds a column on every
                            // API level.
                            String[] imageProjection = new String[]{
                                    MediaStore.Images.Media._ID,
                                    MediaStore.Images.Media.DISPLAY_NAME,
                                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                                    MediaStore.Images.Media.MIME_TYPE,
                                    MediaStore.Images.Media.DATA,
                                    Build.VERSION.SDK_INT >= 29 ? MediaStore.Images.Media.RELATIVE_PATH : "'' AS relative_path"
                            };

                            // try-with-resources closes this cursor before the video query starts.
                            try (Cursor cursor = context.getContentResolver().query(
                                    imageUri, imageProjection, MediaStore.Images.Media.SIZE + " > 0", null,
                                    MediaStore.Images.Media.DATE_ADDED + " DESC")) {

                                if (cursor != null) {
                                    int idCol = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                                    int nameCol = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                                    int bucketCol = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                                    int mimeCol = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
                                    int dataCol = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                                    // The literal name matches both the real RELATIVE_PATH column
                                    // and the alias chosen for older releases.
                                    int relPathCol = cursor.getColumnIndex("relative_path");

                                    while (cursor.moveToNext()) {
                                        long id = cursor.getLong(idCol);
                                        String name = cursor.getString(nameCol);
                                        String folder = cursor.getString(bucketCol);
                                        String mime = cursor.getString(mimeCol);
                                        // DATA may be absent from the cursor; -1 means the path is
                                        // treated as null.
                                        String filePath = dataCol >= 0 ? cursor.getString(dataCol) : null;
                                        String relPath = relPathCol >= 0 ? cursor.getString(relPathCol) : null;

                                        if (TextUtils.isEmpty(mime) || !mime.startsWith("image/")) continue;
                                        // Rows with no bucket name are grouped under "未分类" instead
                                        // of a null key.
                                        if (TextUtils.isEmpty(folder)) folder = "未分类";

                                        // 识别截图目录
                                        if ((relPath != null && relPath.toLowerCase().contains("screenshots")) ||
                                                (filePath != null && filePath.toLowerCase().contains("screenshots"))) {
                                            // This runs after the fallback name, so a screenshot
                                            // with no bucket still goes to Screenshots. The match
                                            // is a case-insensitive substring, so
                                            // "DCIM/Screenshots/" and
                                            // ".../MyScreenshotsBackup/..." both count.
                                            folder = "Screenshots";
                                        }

                                        // Built for every row but used only when the file path is
                                        // missing or the file is gone.
                                        Uri uri = ContentUris.withAppendedId(imageUri, id);
                                        String finalPath;

                                        // 文件存在时优先使用文件路径
                                        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                                            finalPath = Uri.fromFile(new File(filePath)).toString();
                                        } else {
                                            finalPath = uri.toString();
                                        }

                                        // A guard before the path is recorded and the bean is
                                        // built; a row with no usable path is skipped.
                                        if (TextUtils.isEmpty(finalPath)) continue;

                                        seenUris.add(finalPath);

                                        FileBean fileBean = new FileBean();
                                        fileBean.setType(0);
                                        fileBean.setFileName(name);
                                        fileBean.setFilePath(finalPath);

                                        // Folders created in this variant always get all three
                                        // lists, so getImageFiles and getVideosFiles are never
                                        // null for them.
                                        FloderBean folderBean = mediaMap.get(folder);
                                        if (folderBean == null) {
                                            folderBean = new FloderBean();
                                            folderBean.setFloderName(folder);
                                            folderBean.setFiles(new ArrayList<>());
                                            folderBean.setImageFiles(new ArrayList<>());
                                            folderBean.setVideosFiles(new ArrayList<>());
                                            mediaMap.put(folder, folderBean);
                                        }

                                        folderBean.getFiles().add(fileBean);
                                        folderBean.getImageFiles().add(fileBean);
                                    }
                                }
                            }

                            // 4. ---------- 扫描视频（MediaStore） ----------
                            Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            // Same column layout as the image query, with DURATION in place of
                            // MIME_TYPE; videos are not filtered by MIME type.
                            String[] videoProjection = new String[]{
                                    MediaStore.Video.Media._ID,
                                    MediaStore.Video.Media.DISPLAY_NAME,
                                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                                    MediaStore.Video.Media.DURATION,
                                    MediaStore.Video.Media.DATA,
                                    Build.VERSION.SDK_INT >= 29 ? MediaStore.Video.Media.RELATIVE_PATH : "'' AS relative_path"
                            };

                            // Only rows with a positive size are returned, newest first.
                            try (Cursor cursor = context.getContentResolver().query(
                                    videoUri, videoProjection, MediaStore.Video.Media.SIZE + " > 0", null,
                                    MediaStore.Video.Media.DATE_ADDED + " DESC")) {

                                if (cursor != null) {
                                    int idCol = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                                    int nameCol = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
                                    int bucketCol = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                                    int durCol = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                                    int dataCol = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                                    int relPathCol = cursor.getColumnIndex("relative_path");

                                    while (cursor.moveToNext()) {
                                        long id = cursor.getLong(idCol);
                                        String name = cursor.getString(nameCol);
                                        String folder = cursor.getString(bucketCol);
                                        long duration = cursor.getLong(durCol);
                                        String filePath = dataCol >= 0 ? cursor.getString(dataCol) : null;
                                        String relPath = relPathCol >= 0 ? cursor.getString(relPathCol) : null;

                                        // Both bounds are inclusive here: 1,000 ms and 15,000 ms
                                        // are kept, 999 ms and 15,001 ms are dropped.
                                        if (duration < 1000 || duration > 15000) continue;
                                        // Videos without a bucket name get their own fallback
                                        // folder, separate from the one used for images.
                                        if (TextUtils.isEmpty(folder)) folder = "视频";

                                        // 识别截图目录
                                        if ((relPath != null && relPath.toLowerCase().contains("screenshots")) ||
                                                (filePath != null && filePath.toLowerCase().contains("screenshots"))) {
                                            folder = "Screenshots";
                                        }

                                        Uri uri = ContentUris.withAppendedId(videoUri, id);
                                        String finalPath;

                                        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                                            finalPath = Uri.fromFile(new File(filePath)).toString();
                                        } else {
                                            finalPath = uri.toString();
                                        }

                                        if (TextUtils.isEmpty(finalPath)) continue;

                                        // Recorded for consistency with the image pass; step 5
                                        // only adds images, so these keys are never looked up.
                                        seenUris.add(finalPath);

                                        FileBean fileBean = new FileBean();
                                        fileBean.setType(1);
                                        fileBean.setFileName(name);
                                        fileBean.setFilePath(finalPath);
                                        fileBean.setTime(duration);
                                        fileBean.setTimeTxT(convertMillisToHMS(duration));

                                        FloderBean folderBean = mediaMap.get(folder);
                                        if (folderBean == null) {
                                            folderBean = new FloderBean();
                                            folderBean.setFloderName(folder);
                                            folderBean.setFiles(new ArrayList<>());
                                            folderBean.setImageFiles(new ArrayList<>());
                                            folderBean.setVideosFiles(new ArrayList<>());
                                            mediaMap.put(folder, folderBean);
                                        }

                                        folderBean.getFiles().add(fileBean);
                                        folderBean.getVideosFiles().add(fileBean);
                                    }
                                }
                            }

                            // 5. ---------- 直接扫截图目录作为兜底 ----------
                            String[] extraDirs = {
                                    Environment.getExternalStorageDirectory() + "/Screenshots",
                                    Environment.getExternalStorageDirectory() + "/Huawei/Screenshots",
                                    Environment.getExternalStorageDirectory() + "/DCIM/Screenshots",
                                    Environment.getExternalStorageDirectory() + "/Pictures/Screenshots"
                            };

                            // The Screenshots folder is created even when no directory exists, so
                            // the result can contain an empty Screenshots entry with size 0.
                            FloderBean screenshotFolder = mediaMap.get("Screenshots");
                            if (screenshotFolder == null) {
                                screenshotFolder = new FloderBean();
                                screenshotFolder.setFloderName("Screenshots");
                                screenshotFolder.setFiles(new ArrayList<>());
                                screenshotFolder.setImageFiles(new ArrayList<>());
                                screenshotFolder.setVideosFiles(new ArrayList<>());
                                mediaMap.put("Screenshots", screenshotFolder);
                            }

                            // Each directory is checked on its own; missing ones are skipped
                            // without error.
                            for (String path : extraDirs) {
                                File dir = new File(path);
                                // listFiles is not recursive, so files in subfolders of these
                                // directories are not picked up.
                                if (dir.exists() && dir.isDirectory()) {
                                    File[] files = dir.listFiles();
                                    if (files != null) {
                                        for (File file : files) {
                                            if (!file.isFile()) continue;
                                            String lower = file.getName().toLowerCase(Locale.ROOT);
                                            // Only .jpg, .png, .jpeg and .gif are accepted,
                                            // compared in lower case with Locale.ROOT so
                                            // "SHOT.PNG" also passes.
                                            if (!(lower.endsWith(".jpg") || lower.endsWith(".png") || lower.endsWith(".jpeg") || lower.endsWith(".gif")))
                                                continue;

                                            Uri uri = Uri.fromFile(file);
                                            String finalPath = uri.toString();
                                            if (seenUris.contains(finalPath)) continue;

                                            FileBean fileBean = new FileBean();
                                            fileBean.setType(0);
                                            fileBean.setFileName(file.getName());
                                            fileBean.setFilePath(finalPath);
                                            // Adding the key also stops the same file being listed
                                            // twice if two of the directory paths resolve to the
                                            // same location.
                                            seenUris.add(finalPath);

                                            screenshotFolder.getFiles().add(fileBean);
                                            screenshotFolder.getImageFiles().add(fileBean);
                                        }
                                    }
                                }
                            }

                            // Sizes are computed after step 5 so that files added from disk are
                            // counted.
                            List<FloderBean> folderList = new ArrayList<>(mediaMap.values());
                            for (FloderBean item : folderList) {
                                item.setFileSize(item.getFiles().size());
                            }

                            photoAlbumBean.setFloderBeanList(folderList);
                            // The key list keeps the same order as the folder list built just
                            // above.
                            photoAlbumBean.setFloderNameList(new ArrayList<>(mediaMap.keySet()));

                            emitter.onNext(photoAlbumBean);
                            emitter.onComplete();
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PhotoAlbumBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        onScopeStart(d);
                    }

                    @Override
                    public void onNext(@NonNull PhotoAlbumBean photoAlbumBean) {
                        photoAlbumBeans.postData(photoAlbumBean);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        photoAlbumBeans.postError(0, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 通过 fetchMediaData 收集图片和视频，并补扫截图目录
     */
    public void getPohtoAlbumDataForMix_Compat_Extra_new(Context context) {
        // Same overall result as getPohtoAlbumDataForMix_Compat_Extra4, but split into
        // fetchMediaData for each table and scanExtraScreenshotsLegacy for the disk scan, sharing
        // the map and two de-duplication sets.
        Observable.create(new ObservableOnSubscribe<PhotoAlbumBean>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<PhotoAlbumBean> emitter) {
                        try {
                            // 1. 主动触发截图目录的媒体扫描
                            triggerMediaScan(context);

                            PhotoAlbumBean photoAlbumBean = new PhotoAlbumBean();
                            Map<String, FloderBean> mediaMap = new LinkedHashMap<>();

                            // 用于去重的集合 (MediaStore ID 或 文件路径)
                            HashSet<Long> processedIds = new HashSet<>();
                            // processedIds is shared by the image and video passes, so a video row
                            // whose _ID was already used in the image pass is skipped.
                            // processedPaths holds raw DATA paths for the disk scan.
                            HashSet<String> processedPaths = new HashSet<>();

                            // One resolver instance is reused for both queries.
                            ContentResolver cr = context.getContentResolver();

                            // --- 扫描图片 ---
                            fetchMediaData(cr, true, mediaMap, processedIds, processedPaths);

                            // --- 扫描视频 ---
                            fetchMediaData(cr, false, mediaMap, processedIds, processedPaths);

                            // --- 兜底：按物理路径扫描截图目录 ---
                            scanExtraScreenshotsLegacy(mediaMap, processedPaths);

                            // 最终组装
                            List<FloderBean> folderList = new ArrayList<>(mediaMap.values());
                            // The names are read back from each folder; createNewFolder stores the
                            // map key as the name, so the list matches the map keys in the same
                            // order.
                            List<String> folderNames = new ArrayList<>();
                            for (FloderBean f : folderList) {
                                // Counted after the disk scan so that files added there are
                                // included.
                                f.setFileSize(f.getFiles().size());
                                folderNames.add(f.getFloderName());
                            }

                            photoAlbumBean.setFloderBeanList(folderList);
                            photoAlbumBean.setFloderNameList(folderNames);

                            emitter.onNext(photoAlbumBean);
                            emitter.onComplete();
                        } catch (Exception e) {
                            // Logged here as well as being passed on, so the stack trace is kept
                            // even though the observer only posts the message.
                            Log.e("MultimediaVM", "获取相册数据失败", e);
                            emitter.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PhotoAlbumBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        onScopeStart(d);
                    }

                    @Override
                    public void onNext(@NonNull PhotoAlbumBean data) {
                        photoAlbumBeans.postData(data);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        photoAlbumBeans.postError(0, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 查询图片或视频并按目录归入 mediaMap
     */
    private void fetchMediaData(ContentResolver cr, boolean isImage, Map<String, FloderBean> mediaMap, Set<Long> processedIds, Set<String> processedPaths) {
        // Queries one table, images or videos by isImage, and adds each accepted row to mediaMap
        // while updating the shared sets. The caller must run the image pass first if images are
        // to appear before videos in mixed folders.
        Uri contentUri = isImage ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Wrapped in an ArrayList because Arrays.asList is fixed-size and the optional columns are
        // appended below.
        List<String> projectionList = new ArrayList<>(Arrays.asList(
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DATE_ADDED
        ));
        // Duration is only requested for videos; for images its index is left at -1 and never
        // read.
        if (!isImage) projectionList.add(MediaStore.Video.Media.DURATION);
        // RELATIVE_PATH exists from Android 10 on; on older releases no column is added and the
        // screenshot test relies on the DATA path alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            projectionList.add(MediaStore.MediaColumns.RELATIVE_PATH);

        // Only rows with a positive size, newest first.
        Cursor cursor = cr.query(contentUri, projectionList.toArray(new String[0]), MediaStore.MediaColumns.SIZE + " > 0", null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // A null cursor adds nothing and reports nothing, so the caller carries on with the other
        // table.
        if (cursor == null) return;

        try {
            int idIdx = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            int nameIdx = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
            int folderIdx = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);
            int mimeIdx = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
            int dataIdx = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            // -1 for images; the isImage checks below keep this index from being passed to
            // getLong.
            int durationIdx = isImage ? -1 : cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
            // -1 on older releases, which the relativePath read below treats as no value.
            int relativePathIdx = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? cursor.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH) : -1;

            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIdx);
                // Skips ids already added by an earlier pass that shared this set.
                if (processedIds.contains(id)) continue;

                // The MIME type is read for both tables but only checked for images.
                String mime = cursor.getString(mimeIdx);
                // 过滤类型
                if (isImage && (TextUtils.isEmpty(mime) || !mime.startsWith("image/"))) continue;

                // Images get 0, which also keeps them clear of the duration filter on the next
                // line.
                long duration = isImage ? 0 : cursor.getLong(durationIdx);
                // Both bounds are inclusive: 1,000 ms and 15,000 ms pass, 999 ms and 15,001 ms do
                // not.
                if (!isImage && (duration < 1000 || duration > 15000)) continue;

                String fileName = cursor.getString(nameIdx);
                String folder = cursor.getString(folderIdx);
                String dataPath = cursor.getString(dataIdx);
                String relativePath = relativePathIdx != -1 ? cursor.getString(relativePathIdx) : null;

                // 1. 判定目录归属
                if (isScreenshotPath(dataPath, relativePath)) {
                    // This runs before the empty-name fallback, so an unnamed screenshot still
                    // goes to Screenshots rather than the fallback folder.
                    folder = "Screenshots"; // 截屏统一归入 Screenshots
                }
                // Only rows that are neither screenshots nor named get a fallback: "未分类" for
                // images, "视频" for videos.
                if (TextUtils.isEmpty(folder)) folder = isImage ? "未分类" : "视频";

                // 2. Android 10+ 使用 content URI，低版本使用存在的文件路径
                Uri itemUri = ContentUris.withAppendedId(contentUri, id);
                String finalPath;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    finalPath = itemUri.toString();
                } else {
                    if (TextUtils.isEmpty(dataPath) || !new File(dataPath).exists()) continue;
                    finalPath = dataPath;
                }

                // 3. 组装数据对象
                FileBean fileBean = new FileBean();
                fileBean.setType(isImage ? 0 : 1);
                fileBean.setFileName(fileName);
                fileBean.setFilePath(finalPath);
                if (!isImage) {
                    fileBean.setTime(duration);
                    fileBean.setTimeTxT(convertMillisToHMS(duration));
                }

                // 4. 装入 Map
                FloderBean folderBean = mediaMap.get(folder);
                // createNewFolder gives every new folder all three lists, so the add calls below
                // need no null checks.
                if (folderBean == null) {
                    folderBean = createNewFolder(folder);
                    mediaMap.put(folder, folderBean);
                }

                // A file goes into files and exactly one of the two sublists, so files stays the
                // union of both.
                folderBean.getFiles().add(fileBean);
                if (isImage) folderBean.getImageFiles().add(fileBean);
                else folderBean.getVideosFiles().add(fileBean);

                // The id is recorded only after the row was accepted, so a row rejected by a
                // filter does not block a later pass.
                processedIds.add(id);
                // The raw DATA path, not finalPath, is stored, because scanExtraScreenshotsLegacy
                // compares against File.getAbsolutePath.
                if (!TextUtils.isEmpty(dataPath)) processedPaths.add(dataPath);
            }
        } finally {
            // The cursor is closed even if reading a row throws; the exception then reaches the
            // caller's catch.
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Decides screenshot membership from the relative path first, then the full path. For
     * relativePath "DCIM/Screenshots/" it returns true; for a dataPath containing "/Pictures/截屏/"
     * it also returns true.
     */
    private boolean isScreenshotPath(String dataPath, String relativePath) {
        if (!TextUtils.isEmpty(relativePath) && (relativePath.toLowerCase().contains("screenshots") || relativePath.toLowerCase().contains("截屏")))
            return true;
        // Reached when relativePath is empty or does not match; an empty relative path does not
        // stop the full-path check.
        if (!TextUtils.isEmpty(dataPath)) {
            String p = dataPath.toLowerCase();
            // The check is case-insensitive because the path is lower-cased first; any path
            // containing "screenshots" matches.
            return p.contains("screenshots") || p.contains("截屏") || p.contains("huawei/screenshots");
        }
        return false;
    }

    /**
     * Adds image files found directly in four screenshot directories to the Screenshots folder
     * when their absolute path is not in processedPaths, and adds each new path to that set. Any
     * exception is swallowed, so a failure keeps whatever was already added.
     */
    private void scanExtraScreenshotsLegacy(Map<String, FloderBean> mediaMap, Set<String> processedPaths) {
        try {
            String[] paths = {
                    Environment.getExternalStorageDirectory() + "/Screenshots",
                    Environment.getExternalStorageDirectory() + "/Huawei/Screenshots",
                    Environment.getExternalStorageDirectory() + "/DCIM/Screenshots",
                    Environment.getExternalStorageDirectory() + "/Pictures/Screenshots"
            };
            // Directories are read in array order, and files within each are added in the order
            // listFiles returns them, after all MediaStore entries.
            for (String p : paths) {
                File dir = new File(p);
                if (dir.exists() && dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    // listFiles returns null when the directory cannot be read; that directory is
                    // skipped.
                    if (files == null) continue;
                    for (File f : files) {
                        // Matching is by exact absolute path, so a file MediaStore returned with
                        // the same DATA path is not added again.
                        if (f.isFile() && !processedPaths.contains(f.getAbsolutePath())) {
                            String fn = f.getName().toLowerCase();
                            // The lower-cased name is used only for this extension test; the bean
                            // keeps the original name.
                            if (fn.endsWith(".jpg") || fn.endsWith(".png") || fn.endsWith(".jpeg") || fn.endsWith(".gif")) {
                                FileBean fb_item = new FileBean();
                                fb_item.setType(0);
                                fb_item.setFileName(f.getName());
                                fb_item.setFilePath(Uri.fromFile(f).toString());
                                // The folder is created only when a matching file is found, so no
                                // empty Screenshots entry appears from this scan.
                                FloderBean fb = mediaMap.get("Screenshots");
                                if (fb == null) {
                                    fb = createNewFolder("Screenshots");
                                    mediaMap.put("Screenshots", fb);
                                }
                                fb.getFiles().add(fb_item);
                                fb.getImageFiles().add(fb_item);
                                // Recording the path also prevents a file from being listed twice
                                // when two directory paths lead to the same place.
                                processedPaths.add(f.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Makes a folder with all three lists already set, so callers can add to any of them without
     * null checks.
     */
    private FloderBean createNewFolder(String name) {
        FloderBean f = new FloderBean();
        f.setFloderName(name);
        f.setFiles(new ArrayList<>());
        f.setImageFiles(new ArrayList<>());
        f.setVideosFiles(new ArrayList<>());
        return f;
    }

    /**
     * Asks the media scanner to index two screenshot directories and does not wait for it; any
     * exception is ignored.
     */
    private void triggerMediaScan(Context context) {
        try {
            MediaScannerConnection.scanFile(context, new String[]{
                    Environment.getExternalStorageDirectory() + "/Screenshots",
                    Environment.getExternalStorageDirectory() + "/DCIM/Screenshots"
            }, null, null);
        } catch (Exception ignored) {
        }
    }

    /**
     * 以 content URI 收集图片和视频（按 URI 去重），并补扫截图目录
     */
    public void getPohtoAlbumDataForMix_Compat_Extra(Context context) {
        // Collects images and videos as content URIs, groups screenshots under one "Screenshots"
        // folder, then adds image files from four screenshot directories on disk whose lower-cased
        // absolute path was not recorded by the image pass.
        Observable.create(new ObservableOnSubscribe<PhotoAlbumBean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<PhotoAlbumBean> emitter) {
                try {
                    // ---------- 1. 强制触发 MediaScanner 扫描常见截图目录 ----------
                    try {
                        // getExternalStorageDirectory returns a File, so string concatenation uses
                        // its path, e.g. "/storage/emulated/0/Screenshots".
                        String[] knownScreenshotDirs = new String[]{
                                Environment.getExternalStorageDirectory() + "/Screenshots",
                                Environment.getExternalStorageDirectory() + "/Huawei/Screenshots",
                                Environment.getExternalStorageDirectory() + "/DCIM/Screenshots",
                                Environment.getExternalStorageDirectory() + "/Pictures/Screenshots"
                        };
                        // The callback only logs each completed path; nothing here waits for it.
                        MediaScannerConnection.scanFile(context, knownScreenshotDirs, null,
                                (path, uri) -> Log.d("MediaScan", "扫描完成: " + path + " -> " + uri));
                    } catch (Exception e) {
                        Log.w("MediaScan", "MediaScanner 扫描失败", e);
                    }

                    PhotoAlbumBean photoAlbumBean = new PhotoAlbumBean();
                    // Folders follow first appearance: image buckets, then video-only buckets,
                    // then Screenshots if the disk scan created it.
                    Map<String, FloderBean> mediaMap = new LinkedHashMap<>();

                    // 全局唯一性集合（用于去重 Uri）
                    Set<String> seenUris = new HashSet<>();

                    // ---------- 2. 扫描图片 ----------
                    Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    String[] imageProjection = new String[]{
                            MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                            MediaStore.Images.Media.MIME_TYPE,
                            MediaStore.Images.Media.DATA,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Images.Media.RELATIVE_PATH : "'' AS relative_path"
                    };

                    // Closed in the finally below rather than with try-with-resources.
                    Cursor imageCursor = context.getContentResolver().query(
                            imageUri,
                            imageProjection,
                            MediaStore.Images.Media.SIZE + " > 0",
                            null,
                            MediaStore.Images.Media.DATE_ADDED + " DESC"
                    );

                    if (imageCursor != null) {
                        try {
                            int idCol = imageCursor.getColumnIndex(MediaStore.Images.Media._ID);
                            int nameCol = imageCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                            int bucketCol = imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                            int mimeCol = imageCursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
                            int dataCol = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            // Found on every API level because of the alias in the projection
                            // above.
                            int relPathCol = imageCursor.getColumnIndex("relative_path");

                            while (imageCursor.moveToNext()) {
                                long id = imageCursor.getLong(idCol);
                                String name = imageCursor.getString(nameCol);
                                String folder = imageCursor.getString(bucketCol);
                                String mime = imageCursor.getString(mimeCol);
                                String filePath = dataCol >= 0 ? imageCursor.getString(dataCol) : null;
                                String relPath = relPathCol >= 0 ? imageCursor.getString(relPathCol) : null;

                                // 只接受图片
                                if (TextUtils.isEmpty(mime) || !mime.startsWith("image/")) continue;
                                // An empty bucket becomes "未分类", and the screenshot test below may
                                // still override it.
                                if (TextUtils.isEmpty(folder)) folder = "未分类";

                                // 强制检测是否截图（包括 files 对应路径）
                                if ((relPath != null && relPath.toLowerCase().contains("screenshots")) ||
                                        (filePath != null && filePath.toLowerCase().contains("screenshots")) ||
                                        (filePath != null && filePath.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Screenshots")) ||
                                        (filePath != null && filePath.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Huawei/Screenshots"))) {
                                    // The two startsWith tests match only paths that already
                                    // contain "screenshots" in lower case, so the substring test
                                    // alone decides in practice.
                                    folder = "Screenshots";
                                }

                                // 生成标准 content:// URI
                                Uri uri = ContentUris.withAppendedId(imageUri, id);

                                // 按小写 URI 去重
                                String dedupKey = uri.toString().toLowerCase();
                                // Every id yields a distinct content URI, and ids from the image
                                // and video tables are used with different base URIs. The URI keys
                                // therefore only remove repeats within a pass. The lower-cased file
                                // path is recorded too, so the directory scan skips indexed images.
                                // Its size is what the log line at the end reports.
                                if (seenUris.contains(dedupKey)) continue;
                                seenUris.add(dedupKey);
                                // Paths are lower-cased so that the disk scan can compare them
                                // without regard to case.
                                if (!TextUtils.isEmpty(filePath)) seenUris.add(filePath.toLowerCase());

                                FileBean fileBean = new FileBean();
                                fileBean.setType(0);
                                fileBean.setFileName(name);
                                // The bean always carries the content URI, even when a file path
                                // is known.
                                fileBean.setFilePath(uri.toString());

                                FloderBean folderBean = mediaMap.get(folder);
                                if (folderBean == null) {
                                    // Folders created by the image pass get no video list; the
                                    // video pass below adds one when a video reaches such a
                                    // folder.
                                    folderBean = new FloderBean();
                                    folderBean.setFloderName(folder);
                                    folderBean.setFiles(new ArrayList<>());
                                    folderBean.setImageFiles(new ArrayList<>());
                                    mediaMap.put(folder, folderBean);
                                }

                                folderBean.getFiles().add(fileBean);
                                folderBean.getImageFiles().add(fileBean);
                            }
                        } finally {
                            imageCursor.close();
                        }
                    }

                    // ---------- 3. 扫描视频 ----------
                    Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    String[] videoProjection = new String[]{
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                            MediaStore.Video.Media.DURATION,
                            MediaStore.Video.Media.DATA,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Video.Media.RELATIVE_PATH : "'' AS relative_path"
                    };

                    Cursor videoCursor = context.getContentResolver().query(
                            videoUri,
                            videoProjection,
                            MediaStore.Video.Media.SIZE + " > 0",
                            null,
                            MediaStore.Video.Media.DATE_ADDED + " DESC"
                    );

                    if (videoCursor != null) {
                        try {
                            int vidIdCol = videoCursor.getColumnIndex(MediaStore.Video.Media._ID);
                            int vidNameCol = videoCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
                            int vidBucketCol = videoCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                            int vidDurCol = videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                            int vidDataCol = videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
                            int vidRelPathCol = videoCursor.getColumnIndex("relative_path");

                            while (videoCursor.moveToNext()) {
                                long id = videoCursor.getLong(vidIdCol);
                                String name = videoCursor.getString(vidNameCol);
                                String folder = videoCursor.getString(vidBucketCol);
                                long duration = videoCursor.getLong(vidDurCol);
                                String filePath = vidDataCol >= 0 ? videoCursor.getString(vidDataCol) : null;
                                String relPath = vidRelPathCol >= 0 ? videoCursor.getString(vidRelPathCol) : null;

                                // Inclusive bounds: 1,000 ms and 15,000 ms are kept, 999 ms and
                                // 15,001 ms dropped.
                                if (duration < 1000 || duration > 15000) continue;
                                // Videos with no bucket get their own fallback name, distinct from
                                // the one used for images.
                                if (TextUtils.isEmpty(folder)) folder = "视频";

                                if ((relPath != null && relPath.toLowerCase().contains("screenshots")) ||
                                        (filePath != null && filePath.toLowerCase().contains("screenshots")) ||
                                        (filePath != null && filePath.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Screenshots")) ||
                                        (filePath != null && filePath.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Huawei/Screenshots"))) {
                                    folder = "Screenshots";
                                }

                                Uri uri = ContentUris.withAppendedId(videoUri, id);

                                // Video keys use the video table URI, so they cannot equal any
                                // image key; the file path is not recorded here, as the disk scan
                                // only looks for images.
                                String dedupKey = uri.toString().toLowerCase();
                                if (seenUris.contains(dedupKey)) continue;
                                seenUris.add(dedupKey);

                                FileBean fileBean = new FileBean();
                                fileBean.setType(1);
                                fileBean.setFileName(name);
                                fileBean.setFilePath(uri.toString());
                                fileBean.setTime(duration);
                                fileBean.setTimeTxT(convertMillisToHMS(duration));

                                FloderBean folderBean = mediaMap.get(folder);
                                if (folderBean == null) {
                                    folderBean = new FloderBean();
                                    folderBean.setFloderName(folder);
                                    folderBean.setFiles(new ArrayList<>());
                                    folderBean.setVideosFiles(new ArrayList<>());
                                    mediaMap.put(folder, folderBean);
                                }

                                folderBean.getFiles().add(fileBean);
                                // Needed when the folder was first created by the image pass,
                                // which set no video list.
                                if (folderBean.getVideosFiles() == null) folderBean.setVideosFiles(new ArrayList<>());
                                folderBean.getVideosFiles().add(fileBean);
                            }
                        } finally {
                            videoCursor.close();
                        }
                    }

                    // ---------- 4. 手动扫描常见截图目录补包 ----------
                    String[] extraDirs = new String[]{
                            Environment.getExternalStorageDirectory().getAbsolutePath() + "/Screenshots",
                            Environment.getExternalStorageDirectory().getAbsolutePath() + "/Huawei/Screenshots",
                            Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Screenshots",
                            Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/Screenshots"
                    };

                    // Directories that are missing or unreadable are skipped without error.
                    for (String dirPath : extraDirs) {
                        File dir = new File(dirPath);
                        if (dir.exists() && dir.isDirectory()) {
                            File[] files = dir.listFiles();
                            if (files != null) {
                                // Created the first time any listed directory is readable, even if
                                // none of its files match, and without a video list.
                                FloderBean fb = mediaMap.get("Screenshots");
                                if (fb == null) {
                                    fb = new FloderBean();
                                    fb.setFloderName("Screenshots");
                                    fb.setFiles(new ArrayList<>());
                                    fb.setImageFiles(new ArrayList<>());
                                    mediaMap.put("Screenshots", fb);
                                }
                                for (File f : files) {
                                    if (!f.isFile()) continue;
                                    String lower = f.getName().toLowerCase();
                                    if (!(lower.endsWith(".jpg") || lower.endsWith(".png") || lower.endsWith(".jpeg") || lower.endsWith(".gif"))) continue;
                                    String path = f.getAbsolutePath();
                                    // Compared against the lower-cased DATA paths stored by the
                                    // image pass; for example a file at
                                    // "/storage/emulated/0/DCIM/Screenshots/A.png" indexed with
                                    // that path is skipped.
                                    if (!seenUris.contains(path.toLowerCase())) {
                                        seenUris.add(path.toLowerCase());
                                        FileBean fb_item = new FileBean();
                                        fb_item.setType(0);
                                        fb_item.setFileName(f.getName());
                                        fb_item.setFilePath(Uri.fromFile(f).toString());
                                        fb.getFiles().add(fb_item);
                                        fb.getImageFiles().add(fb_item);
                                    }
                                }
                            }
                        }
                    }

                    Log.i("AlbumScan", "扫描结束，共收集 " + seenUris.size() + " 个唯一文件");

                    // Sizes are set last so that the disk entries are counted.
                    List<FloderBean> folderList = new ArrayList<>(mediaMap.values());
                    for (FloderBean item : folderList) {
                        item.setFileSize(item.getFiles().size());
                    }
                    photoAlbumBean.setFloderBeanList(folderList);
                    photoAlbumBean.setFloderNameList(new ArrayList<>(mediaMap.keySet()));

                    emitter.onNext(photoAlbumBean);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PhotoAlbumBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) { onScopeStart(d); }

                    @Override
                    public void onNext(@NonNull PhotoAlbumBean photoAlbumBean) { photoAlbumBeans.postData(photoAlbumBean); }

                    @Override
                    public void onError(@NonNull Throwable e) { photoAlbumBeans.postError(0, e.getMessage()); }

                    @Override
                    public void onComplete() {}
                });
    }


    /**
     * 收集图片和视频（Android 10 以下使用文件路径，以上使用 content URI），并补扫截图目录
     */
    public void getPohtoAlbumDataForMix_Compat_Extra3(Context context) {
        // Collects images and videos, using the raw file path before Android 10 and a content URI
        // from Android 10 on, groups screenshots into one folder, and then adds image files from
        // four screenshot directories that the MediaStore passes did not record.
        Observable.create(new ObservableOnSubscribe<PhotoAlbumBean>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<PhotoAlbumBean> emitter) {
                        try {
                            // 1. 主动触发截图目录的媒体扫描
                            try {
                                MediaScannerConnection.scanFile(context, new String[]{
                                                Environment.getExternalStorageDirectory() + "/Screenshots",
                                                Environment.getExternalStorageDirectory() + "/Huawei/Screenshots",
                                                Environment.getExternalStorageDirectory() + "/DCIM/Screenshots",
                                                Environment.getExternalStorageDirectory() + "/Pictures/Screenshots"
                                        },
                                        null,
                                        (path, uri) -> Log.d("MediaScan", "扫描完成: " + path + " -> " + uri));
                            } catch (Exception e) {
                                Log.e("MediaScan", "扫描失败", e);
                            }

                            PhotoAlbumBean photoAlbumBean = new PhotoAlbumBean();
                            Map<String, FloderBean> mediaMap = new LinkedHashMap<>();
                            // Keys are raw DATA paths when a row has one and content URI strings
                            // otherwise.
                            Set<String> seenUris = new HashSet<>(); // 已收集的路径

                            // 2. ---------- 扫描图片 ----------
                            Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            String[] imageProjection = new String[]{
                                    MediaStore.Images.Media._ID,
                                    MediaStore.Images.Media.DISPLAY_NAME,
                                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                                    MediaStore.Images.Media.MIME_TYPE,
                                    MediaStore.Images.Media.DATA,
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Images.Media.RELATIVE_PATH : "'' AS relative_path"
                            };

                            try (Cursor imageCursor = context.getContentResolver().query(
                                    imageUri, imageProjection, MediaStore.Images.Media.SIZE + " > 0", null,
                                    MediaStore.Images.Media.DATE_ADDED + " DESC")) {

                                if (imageCursor != null) {
                                    int idCol = imageCursor.getColumnIndex(MediaStore.Images.Media._ID);
                                    int nameCol = imageCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                                    int bucketCol = imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                                    int mimeCol = imageCursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
                                    int dataCol = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                                    int relPathCol = imageCursor.getColumnIndex("relative_path");

                                    while (imageCursor.moveToNext()) {
                                        long id = imageCursor.getLong(idCol);
                                        String displayName = imageCursor.getString(nameCol);
                                        String folderName = imageCursor.getString(bucketCol);
                                        String mimeType = imageCursor.getString(mimeCol);
                                        String filePath = dataCol >= 0 ? imageCursor.getString(dataCol) : null;
                                        String relPath = relPathCol >= 0 ? imageCursor.getString(relPathCol) : null;

                                        if (TextUtils.isEmpty(mimeType) || !mimeType.startsWith("image/")) continue;
                                        if (TextUtils.isEmpty(folderName)) folderName = "未分类";

                                        // --- 截屏识别 ---
                                        boolean isScreenshot = (relPath != null && relPath.toLowerCase().contains("screenshots")) ||
                                                (filePath != null && filePath.toLowerCase().contains("screenshots")) ||
                                                (filePath != null && filePath.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Screenshots")) ||
                                                (filePath != null && filePath.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Huawei/Screenshots"));

                                        if (isScreenshot) {
                                            folderName = "Screenshots"; // 统一归入 Screenshots 目录
                                        }

                                        Uri uri = ContentUris.withAppendedId(imageUri, id);
                                        String finalPath;

                                        // The same Android 10 cut-off as fetchMediaData decides
                                        // between content URIs and raw paths.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            // Android 10+ 使用 content URI
                                            finalPath = uri.toString();
                                        } else {
                                            // Before Android 10 rows without a file on disk are
                                            // skipped entirely, so their keys are never recorded.
                                            if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) continue;
                                            finalPath = filePath;
                                        }

                                        // 记录已收集的路径，供兜底扫描去重
                                        String dedupKey = !TextUtils.isEmpty(filePath) ? filePath : uri.toString();
                                        // Recorded on every API level, so on Android 10 and later
                                        // a file MediaStore returned is still skipped by the disk
                                        // scan.
                                        seenUris.add(dedupKey);

                                        FileBean fileBean = new FileBean();
                                        fileBean.setType(0);
                                        fileBean.setFileName(displayName);
                                        fileBean.setFilePath(finalPath);

                                        FloderBean folderBean = mediaMap.get(folderName);
                                        if (folderBean == null) {
                                            folderBean = new FloderBean();
                                            folderBean.setFloderName(folderName);
                                            folderBean.setFiles(new ArrayList<>());
                                            folderBean.setImageFiles(new ArrayList<>());
                                            folderBean.setVideosFiles(new ArrayList<>());
                                            mediaMap.put(folderName, folderBean);
                                        }

                                        folderBean.getFiles().add(fileBean);
                                        folderBean.getImageFiles().add(fileBean);
                                    }
                                }
                            }

                            // 3. ---------- 扫描视频 ----------
                            Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            String[] videoProjection = new String[]{
                                    MediaStore.Video.Media._ID,
                                    MediaStore.Video.Media.DISPLAY_NAME,
                                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                                    MediaStore.Video.Media.DURATION,
                                    MediaStore.Video.Media.DATA,
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Video.Media.RELATIVE_PATH : "'' AS relative_path"
                            };

                            try (Cursor videoCursor = context.getContentResolver().query(
                                    videoUri, videoProjection, MediaStore.Video.Media.SIZE + " > 0", null,
                                    MediaStore.Video.Media.DATE_ADDED + " DESC")) {

                                if (videoCursor != null) {
                                    int vidIdCol = videoCursor.getColumnIndex(MediaStore.Video.Media._ID);
                                    int vidNameCol = videoCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
                                    int vidBucketCol = videoCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                                    int vidDurCol = videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                                    int vidDataCol = videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
                                    int vidRelPathCol = videoCursor.getColumnIndex("relative_path");

                                    while (videoCursor.moveToNext()) {
                                        long id = videoCursor.getLong(vidIdCol);
                                        String displayName = videoCursor.getString(vidNameCol);
                                        String folderName = videoCursor.getString(vidBucketCol);
                                        long duration = videoCursor.getLong(vidDurCol);
                                        String filePath = vidDataCol >= 0 ? videoCursor.getString(vidDataCol) : null;
                                        String relPath = vidRelPathCol >= 0 ? videoCursor.getString(vidRelPathCol) : null;

                                        if (duration < 1000 || duration > 15000) continue;
                                        if (TextUtils.isEmpty(folderName)) folderName = "视频";

                                        // 同样增加截屏目录检测
                                        boolean isScreenshot = (relPath != null && relPath.toLowerCase().contains("screenshots")) ||
                                                (filePath != null && filePath.toLowerCase().contains("screenshots")) ||
                                                (filePath != null && filePath.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Screenshots")) ||
                                                (filePath != null && filePath.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Huawei/Screenshots"));

                                        if (isScreenshot) {
                                            folderName = "Screenshots"; // 此处也强制合并视频目录到 Screenshots
                                        }

                                        Uri uri = ContentUris.withAppendedId(videoUri, id);
                                        String finalPath;

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            finalPath = uri.toString();
                                        } else {
                                            if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) continue;
                                            finalPath = filePath;
                                        }

                                        // Video keys are stored the same way, though the disk scan
                                        // only looks up image paths.
                                        String dedupKey = !TextUtils.isEmpty(filePath) ? filePath : uri.toString();
                                        seenUris.add(dedupKey);

                                        FileBean fileBean = new FileBean();
                                        fileBean.setType(1);
                                        fileBean.setFileName(displayName);
                                        fileBean.setFilePath(finalPath);
                                        fileBean.setTime(duration);
                                        fileBean.setTimeTxT(convertMillisToHMS(duration));

                                        FloderBean folderBean = mediaMap.get(folderName);
                                        if (folderBean == null) {
                                            folderBean = new FloderBean();
                                            folderBean.setFloderName(folderName);
                                            folderBean.setFiles(new ArrayList<>());
                                            folderBean.setImageFiles(new ArrayList<>());
                                            folderBean.setVideosFiles(new ArrayList<>());
                                            mediaMap.put(folderName, folderBean);
                                        }

                                        folderBean.getFiles().add(fileBean);
                                        if (folderBean.getVideosFiles() == null) folderBean.setVideosFiles(new ArrayList<>());
                                        folderBean.getVideosFiles().add(fileBean);
                                    }
                                }
                            }

                            // 4. ---------- 兜底扫描截图目录 ----------
                            String[] extraDirs = new String[]{
                                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/Screenshots",
                                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/Huawei/Screenshots",
                                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Screenshots",
                                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/Screenshots"
                            };

                            // Created up front, so the result always has a Screenshots folder,
                            // possibly empty with size 0.
                            FloderBean fb = mediaMap.get("Screenshots");
                            if (fb == null) {
                                fb = new FloderBean();
                                fb.setFloderName("Screenshots");
                                fb.setFiles(new ArrayList<>());
                                fb.setImageFiles(new ArrayList<>());
                                fb.setVideosFiles(new ArrayList<>());
                                mediaMap.put("Screenshots", fb);
                            }

                            for (String dirPath : extraDirs) {
                                File dir = new File(dirPath);
                                if (dir.exists() && dir.isDirectory()) {
                                    File[] files = dir.listFiles();
                                    if (files != null) {
                                        for (File f : files) {
                                            if (!f.isFile()) continue;
                                            String lower = f.getName().toLowerCase(Locale.ROOT);
                                            if (lower.endsWith(".jpg") || lower.endsWith(".png") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
                                                // Compared with the raw absolute path, case
                                                // preserved, which matches the DATA string only when
                                                // both spell the path the same way.
                                                if (!seenUris.contains(f.getAbsolutePath())) {
                                                    FileBean fb_item = new FileBean();
                                                    fb_item.setType(0);
                                                    fb_item.setFileName(f.getName());
                                                    fb_item.setFilePath(Uri.fromFile(f).toString());
                                                    seenUris.add(f.getAbsolutePath());
                                                    fb.getFiles().add(fb_item);
                                                    fb.getImageFiles().add(fb_item);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            List<FloderBean> folderList = new ArrayList<>(mediaMap.values());
                            for (FloderBean item : folderList) {
                                item.setFileSize(item.getFiles().size());
                            }

                            photoAlbumBean.setFloderBeanList(folderList);
                            photoAlbumBean.setFloderNameList(new ArrayList<>(mediaMap.keySet()));
                            emitter.onNext(photoAlbumBean);
                            emitter.onComplete();

                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PhotoAlbumBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) { onScopeStart(d); }
                    @Override
                    public void onNext(@NonNull PhotoAlbumBean data) { photoAlbumBeans.postData(data); }
                    @Override
                    public void onError(@NonNull Throwable e) { photoAlbumBeans.postError(0, e.getMessage()); }
                    @Override
                    public void onComplete() {}
                });
    }


    /**
     * 以 content URI 收集图片和视频，并补扫截图目录（不去重）
     */
    public void getPohtoAlbumDataForMix_Compat_Extra1(Context context) {
        // Same queries as getPohtoAlbumDataForMix_Compat_Extra, always storing content URIs, but
        // with no de-duplication at all between the MediaStore passes and the disk scan.
        Observable.create(new ObservableOnSubscribe<PhotoAlbumBean>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<PhotoAlbumBean> emitter) {
                        try {
                            // ---------- 立即强制扫描截屏目录（触发系统媒体扫描） ----------
                            try {
                                MediaScannerConnection.scanFile(context, new String[]{
                                                Environment.getExternalStorageDirectory() + "/Screenshots",
                                                Environment.getExternalStorageDirectory() + "/Huawei/Screenshots",
                                                Environment.getExternalStorageDirectory() + "/DCIM/Screenshots",
                                                Environment.getExternalStorageDirectory() + "/Pictures/Screenshots"
                                        },
                                        null,
                                        (path, uri) -> Log.d("MediaScan", "扫描完成: " + path + " -> " + uri));
                            } catch (Exception e) {
                                Log.e("MediaScan", "扫描失败", e);
                            }

                            PhotoAlbumBean photoAlbumBean = new PhotoAlbumBean();
                            Map<String, FloderBean> mediaMap = new LinkedHashMap<>();

                            // ---------- 扫描图片 ----------
                            Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            String[] imageProjection = new String[]{
                                    MediaStore.Images.Media._ID,
                                    MediaStore.Images.Media.DISPLAY_NAME,
                                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                                    MediaStore.Images.Media.MIME_TYPE,
                                    MediaStore.Images.Media.DATA,
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Images.Media.RELATIVE_PATH : "'' AS relative_path"
                            };

                            try (Cursor imageCursor = context.getContentResolver().query(
                                    imageUri, imageProjection, MediaStore.Images.Media.SIZE + " > 0", null,
                                    MediaStore.Images.Media.DATE_ADDED + " DESC")) {

                                if (imageCursor != null) {
                                    while (imageCursor.moveToNext()) {
                                        // Each column index is looked up again for every row
                                        // rather than once before the loop.
                                        long id = imageCursor.getLong(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
                                        String displayName = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                                        String folderName = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                                        String mimeType = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                                        String filePath = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA) >= 0
                                                ? imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA))
                                                : null;
                                        String relativePath = imageCursor.getColumnIndex("relative_path") >= 0
                                                ? imageCursor.getString(imageCursor.getColumnIndex("relative_path"))
                                                : null;

                                        if (TextUtils.isEmpty(mimeType) || !mimeType.startsWith("image/")) continue;
                                        if (TextUtils.isEmpty(folderName)) folderName = "未分类";

                                        // Screenshot detection uses the same four tests as the
                                        // other compat variants; any one of them sends the file to
                                        // Screenshots.
                                        if ((relativePath != null && relativePath.toLowerCase().contains("screenshots"))
                                                || (filePath != null && filePath.toLowerCase().contains("screenshots"))
                                                || (filePath != null && filePath.startsWith(Environment.getExternalStorageDirectory() + "/Screenshots"))
                                                || (filePath != null && filePath.startsWith(Environment.getExternalStorageDirectory() + "/Huawei/Screenshots"))) {
                                            folderName = "Screenshots";
                                        }

                                        Uri uri = ContentUris.withAppendedId(imageUri, id);

                                        FileBean fileBean = new FileBean();
                                        fileBean.setType(0);
                                        fileBean.setFileName(displayName);
                                        // The content URI is stored for every image, whether or
                                        // not a file path exists.
                                        fileBean.setFilePath(uri.toString());

                                        FloderBean folderBean = mediaMap.get(folderName);
                                        if (folderBean == null) {
                                            folderBean = new FloderBean();
                                            folderBean.setFloderName(folderName);
                                            folderBean.setFiles(new ArrayList<>());
                                            folderBean.setImageFiles(new ArrayList<>());
                                            mediaMap.put(folderName, folderBean);
                                        }

                                        folderBean.getFiles().add(fileBean);
                                        folderBean.getImageFiles().add(fileBean);
                                    }
                                }
                            }

                            // ---------- 扫描视频 ----------
                            Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            String[] videoProjection = new String[]{
                                    MediaStore.Video.Media._ID,
                                    MediaStore.Video.Media.DISPLAY_NAME,
                                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                                    MediaStore.Video.Media.DURATION,
                                    MediaStore.Video.Media.DATA,
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Video.Media.RELATIVE_PATH : "'' AS relative_path"
                            };

                            try (Cursor videoCursor = context.getContentResolver().query(
                                    videoUri, videoProjection, MediaStore.Video.Media.SIZE + " > 0", null,
                                    MediaStore.Video.Media.DATE_ADDED + " DESC")) {

                                if (videoCursor != null) {
                                    while (videoCursor.moveToNext()) {
                                        long id = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media._ID));
                                        String displayName = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                                        String folderName = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                                        long duration = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                                        String filePath = videoCursor.getColumnIndex(MediaStore.Video.Media.DATA) >= 0
                                                ? videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA))
                                                : null;
                                        String relativePath = videoCursor.getColumnIndex("relative_path") >= 0
                                                ? videoCursor.getString(videoCursor.getColumnIndex("relative_path"))
                                                : null;

                                        // Inclusive bounds: 1,000 ms and 15,000 ms are kept.
                                        if (duration < 1000 || duration > 15000) continue;
                                        if (TextUtils.isEmpty(folderName)) folderName = "视频";

                                        if ((relativePath != null && relativePath.toLowerCase().contains("screenshots"))
                                                || (filePath != null && filePath.toLowerCase().contains("screenshots"))
                                                || (filePath != null && filePath.startsWith(Environment.getExternalStorageDirectory() + "/Screenshots"))
                                                || (filePath != null && filePath.startsWith(Environment.getExternalStorageDirectory() + "/Huawei/Screenshots"))) {
                                            folderName = "Screenshots";
                                        }

                                        Uri uri = ContentUris.withAppendedId(videoUri, id);

                                        FileBean fileBean = new FileBean();
                                        fileBean.setType(1);
                                        fileBean.setFileName(displayName);
                                        fileBean.setFilePath(uri.toString());
                                        fileBean.setTime(duration);
                                        fileBean.setTimeTxT(convertMillisToHMS(duration));

                                        FloderBean folderBean = mediaMap.get(folderName);
                                        if (folderBean == null) {
                                            folderBean = new FloderBean();
                                            folderBean.setFloderName(folderName);
                                            folderBean.setFiles(new ArrayList<>());
                                            folderBean.setVideosFiles(new ArrayList<>());
                                            mediaMap.put(folderName, folderBean);
                                        }

                                        folderBean.getFiles().add(fileBean);
                                        if (folderBean.getVideosFiles() == null) folderBean.setVideosFiles(new ArrayList<>());
                                        folderBean.getVideosFiles().add(fileBean);
                                    }
                                }
                            }

                            // ---------- 兜底扫描 ----------
                            String[] extraDirs = new String[]{
                                    Environment.getExternalStorageDirectory() + "/Screenshots",
                                    Environment.getExternalStorageDirectory() + "/Huawei/Screenshots",
                                    Environment.getExternalStorageDirectory() + "/DCIM/Screenshots",
                                    Environment.getExternalStorageDirectory() + "/Pictures/Screenshots"
                            };

                            for (String dirPath : extraDirs) {
                                File dir = new File(dirPath);
                                if (dir.exists() && dir.isDirectory()) {
                                    File[] files = dir.listFiles();
                                    if (files != null) {
                                        // Created the first time a directory can be listed,
                                        // without a video list.
                                        FloderBean fb = mediaMap.get("Screenshots");
                                        if (fb == null) {
                                            fb = new FloderBean();
                                            fb.setFloderName("Screenshots");
                                            fb.setFiles(new ArrayList<>());
                                            fb.setImageFiles(new ArrayList<>());
                                            mediaMap.put("Screenshots", fb);
                                        }
                                        // Files are added in listFiles order after all MediaStore
                                        // entries of the folder.
                                        for (File f : files) {
                                            if (!f.isFile()) continue;
                                            String lower = f.getName().toLowerCase();
                                            if (lower.endsWith(".jpg") || lower.endsWith(".png") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
                                                FileBean fb_item = new FileBean();
                                                fb_item.setType(0);
                                                fb_item.setFileName(f.getName());
                                                fb_item.setFilePath(Uri.fromFile(f).toString());
                                                fb.getFiles().add(fb_item);
                                                fb.getImageFiles().add(fb_item);
                                            }
                                        }
                                    }
                                }
                            }

                            List<FloderBean> folderList = new ArrayList<>(mediaMap.values());
                            for (FloderBean item : folderList) {
                                item.setFileSize(item.getFiles().size());
                            }
                            photoAlbumBean.setFloderBeanList(folderList);
                            photoAlbumBean.setFloderNameList(new ArrayList<>(mediaMap.keySet()));
                            emitter.onNext(photoAlbumBean);
                            emitter.onComplete();

                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PhotoAlbumBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        onScopeStart(d);
                    }

                    @Override
                    public void onNext(@NonNull PhotoAlbumBean photoAlbumBean) {
                        photoAlbumBeans.postData(photoAlbumBean);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        photoAlbumBeans.postError(0, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * 以 content URI 收集图片和视频（同目录按文件名去重），并补扫截图目录
     */
    public void getPohtoAlbumDataForMix_P60(Context context) {
        // Builds albums from content URIs, using only the relative path to spot screenshots, and
        // de-duplicates by file name within each folder, including files added from two screenshot
        // directories on disk. Exceptions thrown here reach onError through the throws clause.
        Observable.create(new ObservableOnSubscribe<PhotoAlbumBean>() {
                    @Override
                    public void subscribe(
                            @NonNull ObservableEmitter<PhotoAlbumBean> emitter) throws Exception {
                        PhotoAlbumBean photoAlbumBean = new PhotoAlbumBean();
                        Map<String, FloderBean> mediaMap = new LinkedHashMap<>();

                        // ---------- 扫描图片 ----------
                        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        String[] imageProjection = new String[]{
                                MediaStore.Images.Media._ID,
                                MediaStore.Images.Media.DISPLAY_NAME,
                                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                                MediaStore.Images.Media.MIME_TYPE,
                                MediaStore.Images.Media.RELATIVE_PATH // Android 10+ 支持
                        };

                        // No size filter and no MIME filter are applied to images in this variant.
                        Cursor imageCursor = context.getContentResolver().query(
                                imageUri, imageProjection, null, null,
                                MediaStore.Images.Media.DATE_ADDED + " DESC");

                        if (imageCursor != null) {
                            while (imageCursor.moveToNext()) {
                                long id = imageCursor.getLong(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
                                String name = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                                String folderName = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                                String mimeType = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                                // Reads RELATIVE_PATH unconditionally; it is the only input to the
                                // screenshot test below.
                                String relativePath = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.RELATIVE_PATH));

                                // 识别截图目录（截屏文件归入 Screenshots 分组）
                                if (relativePath != null && relativePath.toLowerCase().contains("screenshots")) {
                                    // Only the relative path is checked; the full file path is not
                                    // used for screenshot detection here.
                                    folderName = "Screenshots";
                                }

                                // 构造 content Uri
                                Uri uri = ContentUris.withAppendedId(imageUri, id);
                                FileBean fileBean = new FileBean();
                                fileBean.setType(0);
                                fileBean.setFileName(name);
                                fileBean.setFilePath(uri.toString());

                                // Folders from the image pass get no video list; the video pass
                                // adds one when needed.
                                FloderBean folderBean = mediaMap.get(folderName);
                                if (folderBean == null) {
                                    folderBean = new FloderBean();
                                    folderBean.setFloderName(folderName);
                                    folderBean.setFiles(new ArrayList<>());
                                    folderBean.setImageFiles(new ArrayList<>());
                                    mediaMap.put(folderName, folderBean);
                                }

                                // 去重
                                if (!folderBean.getFiles().stream().anyMatch(f -> f.getFileName().equals(fileBean.getFileName()))) {
                                    // Only reached when no file in this folder has the same name,
                                    // so for two rows named "IMG_1.jpg" in the same bucket only
                                    // the newest is kept. The check scans the whole list for each
                                    // row.
                                    folderBean.getFiles().add(fileBean);
                                    folderBean.getImageFiles().add(fileBean);
                                    folderBean.setFileSize(folderBean.getFileSize() + 1);
                                }
                            }
                            imageCursor.close();
                        }

                        // ---------- 扫描视频 ----------
                        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        String[] videoProjection = new String[]{
                                MediaStore.Video.Media._ID,
                                MediaStore.Video.Media.DISPLAY_NAME,
                                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                                MediaStore.Video.Media.DURATION,
                                MediaStore.Video.Media.RELATIVE_PATH
                        };

                        Cursor videoCursor = context.getContentResolver().query(
                                videoUri, videoProjection, null, null,
                                MediaStore.Video.Media.DATE_ADDED + " DESC");

                        if (videoCursor != null) {
                            while (videoCursor.moveToNext()) {
                                long id = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media._ID));
                                String name = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                                String folderName = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                                // The filter below uses an exclusive lower bound: 1,000 ms is
                                // dropped, 1,001 ms and 15,000 ms are kept.
                                long duration = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                                String relativePath = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.RELATIVE_PATH));

                                // 过滤视频时长（只显示1秒到15秒）
                                if (duration <= 1000 || duration > 15000) continue;

                                // 识别截图目录
                                if (relativePath != null && relativePath.toLowerCase().contains("screenshots")) {
                                    folderName = "Screenshots";
                                }

                                Uri uri = ContentUris.withAppendedId(videoUri, id);
                                FileBean fileBean = new FileBean();
                                fileBean.setType(1);
                                fileBean.setFileName(name);
                                fileBean.setFilePath(uri.toString());
                                fileBean.setTime(duration);
                                fileBean.setTimeTxT(convertMillisToHMS(duration));

                                FloderBean folderBean = mediaMap.get(folderName);
                                if (folderBean == null) {
                                    folderBean = new FloderBean();
                                    folderBean.setFloderName(folderName);
                                    folderBean.setFiles(new ArrayList<>());
                                    folderBean.setVideosFiles(new ArrayList<>());
                                    mediaMap.put(folderName, folderBean);
                                }

                                // Needed for folders first created by the image pass, which set no
                                // video list.
                                if (folderBean.getVideosFiles() == null) folderBean.setVideosFiles(new ArrayList<>());

                                // Name matching covers images too, so a video named like an image
                                // already in the same folder is left out.
                                if (!folderBean.getFiles().stream().anyMatch(f -> f.getFileName().equals(fileBean.getFileName()))) {
                                    folderBean.getFiles().add(fileBean);
                                    folderBean.getVideosFiles().add(fileBean);
                                    folderBean.setFileSize(folderBean.getFileSize() + 1);
                                }
                            }
                            videoCursor.close();
                        }

                        // ---------- 补扫描常见截图目录（物理路径） ----------
                        String[] screenshotDirs = new String[]{
                                Environment.getExternalStorageDirectory() + "/DCIM/Screenshots",
                                Environment.getExternalStorageDirectory() + "/Pictures/Screenshots"
                        };

                        // Only two directories are scanned here, fewer than in the compat
                        // variants.
                        for (String dirPath : screenshotDirs) {
                            File dir = new File(dirPath);
                            if (dir.exists() && dir.isDirectory()) {
                                // The filter keeps only .jpg, .jpeg, .png and .gif names, compared
                                // in lower case.
                                File[] files = dir.listFiles(f -> {
                                    String name = f.getName().toLowerCase();
                                    return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif");
                                });
                                if (files != null) {
                                    FloderBean folderBean = mediaMap.get("Screenshots");
                                    if (folderBean == null) {
                                        folderBean = new FloderBean();
                                        folderBean.setFloderName("Screenshots");
                                        folderBean.setFiles(new ArrayList<>());
                                        folderBean.setImageFiles(new ArrayList<>());
                                        mediaMap.put("Screenshots", folderBean);
                                    }
                                    for (File f : files) {
                                        // A disk file whose name matches any entry already in
                                        // Screenshots is skipped, so a screenshot MediaStore
                                        // already returned is not added again even though its path
                                        // form differs.
                                        if (!folderBean.getFiles().stream().anyMatch(fb -> fb.getFileName().equals(f.getName()))) {
                                            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? android.net.Uri.fromFile(f) : android.net.Uri.fromFile(f);
                                            FileBean fb = new FileBean();
                                            fb.setType(0);
                                            fb.setFileName(f.getName());
                                            fb.setFilePath(uri.toString());
                                            folderBean.getFiles().add(fb);
                                            folderBean.getImageFiles().add(fb);
                                            folderBean.setFileSize(folderBean.getFileSize() + 1);
                                        }
                                    }
                                }
                            }
                        }

                        // Sizes were counted as files were added, so there is no final recount
                        // here.
                        photoAlbumBean.setFloderBeanList(new ArrayList<>(mediaMap.values()));
                        photoAlbumBean.setFloderNameList(new ArrayList<>(mediaMap.keySet()));
                        emitter.onNext(photoAlbumBean);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PhotoAlbumBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        onScopeStart(d);
                    }

                    @Override
                    public void onNext(@NonNull PhotoAlbumBean photoAlbumBean) {
                        photoAlbumBeans.postData(photoAlbumBean);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        photoAlbumBeans.postError(0, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 收集图片和视频，并把 selectedFileBean 中已选的文件标上序号
     */
    public void getPohtoAlbumData(Context context, ArrayList<FileBean> selectedFileBean) {
        // Scans images and videos by raw file path and marks every file whose path equals the path
        // of a bean in selectedFileBean. Matching files get a selection number, a PostionBean key
        // and are appended to mImageMap or mVideoMap, which are numbered separately.
        Observable.create(new ObservableOnSubscribe<PhotoAlbumBean>() {
                    @Override
                    public void subscribe(
                            @NonNull
                            ObservableEmitter<PhotoAlbumBean> emitter) {
                        PhotoAlbumBean photoAlbumBean = new PhotoAlbumBean();
                        // Filled from the map at the end so that folders keep first-appearance
                        // order.
                        List<FloderBean> floderBeans = new ArrayList<>();
                        Map<String, FloderBean> mapList = new LinkedHashMap<>();
                        try {
                            // 扫描图片
                            Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            String[] imageProjection = {
                                    MediaStore.Images.Media.DATA,
                                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                                    MediaStore.Images.Media.MIME_TYPE
                            };
                            try (Cursor imageCursor = context.getContentResolver().query(imageUri, imageProjection,
                                    MediaStore.Images.Media.SIZE + " > 0", null,
                                    MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                                if (imageCursor != null) {
                                    while (imageCursor.moveToNext()) {
                                        String filePath = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                                        String floderName = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                                        String mimeType = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));

                                        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists() && mimeType != null && mimeType.startsWith("image/")) {
                                            FileBean fileBean = new FileBean();
                                            fileBean.setType(0);
                                            fileBean.setFileName(new File(filePath).getName());
                                            fileBean.setFilePath(filePath);

                                            //判断是否已选
                                            for (FileBean item : selectedFileBean) {
                                                if (filePath.equals(item.getFilePath())) {
                                                    // Numbers continue from the list's current size:
                                                    // with two images already in mImageMap, the next
                                                    // match gets 3. Rows come newest first, so among
                                                    // matches in one call the newest gets the lowest
                                                    // number.
                                                    PostionBean k = new PostionBean(fileBean.getType(), mImageMap.size() + 1);
                                                    fileBean.setSelectedNum(mImageMap.size() + 1);
                                                    fileBean.setKey(k);
                                                    // These lists are fields changed on the io thread
                                                    // while the scan runs.
                                                    mImageMap.add(fileBean);
                                                    break;
                                                }
                                            }

                                            // Folders from the image pass get no video list; the
                                            // video pass adds one when needed.
                                            FloderBean floderBean = mapList.get(floderName);
                                            if (floderBean == null) {
                                                floderBean = new FloderBean();
                                                floderBean.setFloderName(floderName);
                                                floderBean.setFiles(new ArrayList<>());
                                                floderBean.setImageFiles(new ArrayList<>());
                                                mapList.put(floderName, floderBean);
                                            }
                                            floderBean.getFiles().add(fileBean);
                                            floderBean.getImageFiles().add(fileBean);
                                        }
                                    }
                                }
                            }

                            // 扫描视频
                            Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            String[] videoProjection = {
                                    MediaStore.Video.Media.DATA,
                                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                                    MediaStore.Video.Media.DURATION
                            };
                            try (Cursor videoCursor = context.getContentResolver().query(videoUri, videoProjection,
                                    MediaStore.Video.Media.SIZE + " > 0", null,
                                    MediaStore.Video.Media.DATE_ADDED + " DESC")) {
                                if (videoCursor != null) {
                                    while (videoCursor.moveToNext()) {
                                        String filePath = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                                        String floderName = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                                        long duration = videoCursor.getLong(videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION));

                                        // Videos must be on disk and longer than 1 second and at
                                        // most 15: 1,000 ms is dropped, 15,000 ms kept.
                                        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists() && duration > 1000 && duration <= (15 * 1000)) {
                                            FileBean fileBean = new FileBean();
                                            fileBean.setType(1);
                                            fileBean.setFileName(new File(filePath).getName());
                                            fileBean.setFilePath(filePath);
                                            fileBean.setTime(duration);
                                            fileBean.setTimeTxT(convertMillisToHMS(duration));

                                            //判断是否已选
                                            for (FileBean item : selectedFileBean) {
                                                // Same exact path match as for images, against the
                                                // same selectedFileBean list.
                                                if (filePath.equals(item.getFilePath())) {
                                                    // Video numbers come from mVideoMap, so the first
                                                    // selected video gets 1 even when images were
                                                    // numbered before it.
                                                    PostionBean k = new PostionBean(fileBean.getType(), mVideoMap.size() + 1);
                                                    fileBean.setSelectedNum(mVideoMap.size() + 1);
                                                    fileBean.setKey(k);
                                                    mVideoMap.add(fileBean);
                                                    break;
                                                }
                                            }

                                            FloderBean floderBean = mapList.get(floderName);
                                            if (floderBean == null) {
                                                floderBean = new FloderBean();
                                                floderBean.setFloderName(floderName);
                                                floderBean.setFiles(new ArrayList<>());
                                                floderBean.setVideosFiles(new ArrayList<>());
                                                mapList.put(floderName, floderBean);
                                            }
                                            floderBean.getFiles().add(fileBean);
                                            if (floderBean.getVideosFiles() == null) {
                                                floderBean.setVideosFiles(new ArrayList<>());
                                            }
                                            floderBean.getVideosFiles().add(fileBean);
                                        }
                                    }
                                }
                            }

                            // Copied from the map only after both passes so that video-only
                            // folders are included.
                            floderBeans.addAll(mapList.values());
                            for (FloderBean item : floderBeans) {
                                item.setFileSize(item.getFiles().size());
                            }
                            photoAlbumBean.setFloderBeanList(floderBeans);
                            photoAlbumBean.setFloderNameList(new ArrayList<>(mapList.keySet()));

                            emitter.onNext(photoAlbumBean);
                            emitter.onComplete();
                        } catch (Exception e) {
                            // Any exception, including a failed query, becomes a single error;
                            // partly built folders are not delivered.
                            emitter.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PhotoAlbumBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        onScopeStart(d);
                    }

                    @Override
                    public void onNext(@NonNull PhotoAlbumBean data) {
                        photoAlbumBeans.postData(data);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        photoAlbumBeans.postError(0, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //主动获取监控列表
    public void getMonitorList() {
        // Sends a GET to the base URL plus "/app/chat/getMonitor", parses the response as a list
        // of strings, and ties the subscription to this ViewModel through RxLife.
        baseHttpApi.getApi(RxHttp.get(
                        BaseHttpApi.getBaseUrl() + "/app/chat/getMonitor"))
                .asResponseList(String.class)
                .as(RxLife.as(this)).subscribe(new BaseObserver<List<String>>() {
                    @Override
                    public void onSuccess(List<String> monitorIds) {
                        // Only a successful response reaches monitorList; the list is posted as
                        // received.
                        monitorList.postData(monitorIds);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {

                    }
                });
    }
}
