package com.im.framework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 没有头像时按名字生成：一块底色加名字的首字，存在缓存目录，返回文件地址
 */
public class RongGenerate {
    private static final int[] COLORS = {0xFF169B74, 0xFF478FFF, 0xFFFF9F43, 0xFFE8524A, 0xFF8E6CEF};

    public static String generateDefaultAvatar(Context context, String id, String name) {
        File file = new File(context.getCacheDir(), "avatar_" + Md5Utils.md5WithSalt(id, "_" + name) + ".png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(COLORS[Math.abs(String.valueOf(id).hashCode()) % COLORS.length]);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(56);
            paint.setTextAlign(Paint.Align.CENTER);
            String first = name == null || name.isEmpty() ? "" : name.substring(0, 1);
            canvas.drawText(first, 60, 60 - (paint.descent() + paint.ascent()) / 2, paint);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                return "";
            }
        }
        return file.getAbsolutePath();
    }
}
