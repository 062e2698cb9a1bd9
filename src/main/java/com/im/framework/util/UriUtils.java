package com.im.framework.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Copies or re-encodes images into subdirectories of the app cache.
 */
public class UriUtils {

    /**
     * 将图片转换为标准 JPEG 格式文件
     */
    public static File convertToStandardJpeg(Context context, Uri sourceUri) {
        // Any decodable image is re-encoded as JPEG at quality 95, so transparency is not kept.
        // The result is null when decoding fails or any exception happens.
        File outputFile = null;
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(sourceUri);

            // 解码图片
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();

            if (bitmap == null) return null;

            // 创建临时文件
            File cacheDir = new File(context.getCacheDir(), "upload_temp");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            String fileName = "upload_" + System.currentTimeMillis() + ".jpg";
            // From here on an exception returns null instead of this path.
            outputFile = new File(cacheDir, fileName);

            OutputStream outputStream = new FileOutputStream(outputFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream);
                outputStream.flush();
            } finally {
                outputStream.close();
            }
            // The bitmap cannot be used after this.
            bitmap.recycle();

        } catch (Exception e) {
            e.printStackTrace();
            outputFile = null;
        }
        return outputFile;
    }
    /**
     * 将 Uri 转换为 File
     *
     * @param context 上下文
     * @param uri     文件 Uri（支持 content://, file://）
     * @return 对应的 File 对象（路径在应用私有目录）
     */
    public static File uriToFile(Context context, Uri uri) {
        // Unlike UriFileHelper, an empty name also falls back, here to a random UUID with ".tmp".
        String fileName = getFileName(context, uri);
        if (TextUtils.isEmpty(fileName)) {
            fileName = UUID.randomUUID().toString() + ".tmp";
        }
        // 只保留名称部分，避免写到缓存目录之外
        fileName = new File(fileName).getName();

        File file = null;
        try {
            File destinationDir = new File(context.getCacheDir(), "uri_temp");
            if (!destinationDir.exists()) {
                destinationDir.mkdirs();
            }
            // An existing file with the same name in uri_temp is overwritten. If the copy below
            // throws, that file is deleted, so the path returned names no file.
            file = new File(destinationDir, fileName);
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            try {
                OutputStream outputStream = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    // read() returns 0 only for a zero-length buffer, so with 4096 bytes this stops only
                    // at end of stream.
                    while ((bytesRead = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
        return file;
    }
    /**
     * 从 Uri 中获取文件名
     */
    private static String getFileName(Context context, Uri uri) {
        String result = null;
        // A relative URI has a null scheme and goes straight to the path fallback.
        if (uri.getScheme() != null && uri.getScheme().equals("content")) {
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index != -1) {
                        result = cursor.getString(index);
                    }
                }
            }
        }
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
    }
}
