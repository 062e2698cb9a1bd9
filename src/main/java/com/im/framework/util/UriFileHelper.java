package com.im.framework.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri 文件工具类
 */
public class UriFileHelper {

    /**
     * 复制 Uri 指向的文件到缓存目录，返回本地文件
     *
     * @param context 上下文
     * @param uri     文件 Uri（content:// 或 file://）
     * @return 本地缓存文件的 File 对象
     * @throws IOException IO 异常
     */
    public static File copyUriToCacheFile(Context context, Uri uri) throws IOException {
        // 获取原文件名（通过 ContentResolver 查询）
        String fileName = getFileName(context, uri);
        // The name falls back to a millisecond timestamp only when neither the provider nor the
        // path gives one.
        if (fileName == null) {
            fileName = "temp_file_" + System.currentTimeMillis(); // 生成唯一文件名
        }
        // 只保留名称部分，避免写到缓存目录之外
        fileName = new File(fileName).getName();
        // The copy goes straight into getCacheDir(), so any earlier file with the same display
        // name is truncated and overwritten.
        File cacheFile = new File(context.getCacheDir(), fileName);

        // Both streams are closed even when the copy fails. A partly written cacheFile stays in
        // the cache in that case.
        try (InputStream is = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(cacheFile)) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        }
        return cacheFile;
    }

    /**
     * 从 Uri 中提取文件名（适配 content:// 和 file://）
     *
     * @param context 上下文
     * @param uri     文件 Uri
     * @return 原文件名（如 "image.jpg"）
     */
    public static String getFileName(Context context, Uri uri) {
        // The provider's DISPLAY_NAME takes priority over the path. The result can still be null,
        // for example for a URI with no path segments.
        String fileName = null;
        if ("content".equals(uri.getScheme())) {
            // 通过 ContentResolver 查询文件信息
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // 获取显示名称列的索引
                    int displayNameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (displayNameIndex >= 0) {
                        fileName = cursor.getString(displayNameIndex);
                    }
                }
            }
        }
        if (fileName == null) {
            // 从路径中提取（适用于 file:// 或部分 content:// 场景）
            fileName = uri.getLastPathSegment();
        }
        return fileName;
    }

    /**
     * 获取文件大小（单位：字节），返回 -1 表示未知
     *
     * @param context 上下文
     * @param uri     文件 Uri
     * @return 文件大小（如 1024 表示 1KB），未知返回 -1
     */
    public static long getFileSize(Context context, Uri uri) {
        // The result is -1 for schemes other than content and file, when the provider has no SIZE
        // column, or when the file does not exist.
        long size = -1;
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // 获取大小列的索引
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    if (sizeIndex >= 0) {
                        size = cursor.getLong(sizeIndex);
                    }
                }
            }
        } else if ("file".equals(uri.getScheme())) {
            // 本地文件直接获取大小
            File file = new File(uri.getPath());
            if (file.exists()) {
                size = file.length();
            }
        }
        return size;
    }
}
