package com.im.framework.weight.pre_picture;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.im.framework.R;
import com.im.framework.util.ImageUtils;
import com.im.framework.util.glide.ImgLoadUtil;
import com.im.framework.util.glide.UrlHelper;
import com.im.framework.weight.photoView.PhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class ImagePagerAdapter extends RecyclerView.Adapter<ImagePagerAdapter.ViewHolder> {

    /**
     * The list reference is kept as passed, so getItemCount and binding read whatever it holds at
     * that moment.
     */
    private final List<String> imageUrls;
    /**
     * Request code sent with the storage permission request; the grant result is delivered to the
     * host Activity.
     */
    private static final int REQUEST_WRITE_PERMISSION = 1001;

    public ImagePagerAdapter(List<String> urls) {
        this.imageUrls = urls;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image_preview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Entries must be non-null, since startsWith is called on each.
        String url = imageUrls.get(position);

        if (url.startsWith("content://")) {
            // 🖼️ 本地图片
            Uri uri = Uri.parse(url);
            Glide.with(holder.photoView.getContext())
                    .load(uri)
                    .placeholder(R.drawable.ic_loading_48_48)
                    .error(R.drawable.ic_loading_48_48)
                    .into(holder.photoView);
            // Holders are recycled, so a view that last showed a network image would otherwise
            // keep that image's save listener.
            holder.photoView.setOnLongClickListener(null);
        } else {
            // 🌐 网络图片
            ImgLoadUtil.loadDecryptImage(holder.photoView.getContext(), url, holder.photoView, R.drawable.ic_loading_48_48);
            // 长按保存图片
            holder.photoView.setOnLongClickListener(v -> {
                showBottomDialog(holder.photoView.getContext(), url);
                return true;
            });

        }
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    // 底部弹窗
    private void showBottomDialog(Context context, String url) {
        // The layout is inflated with no parent because setContentView attaches it to the dialog.
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetStyle1);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_image_options, null);
        TextView tvSave = view.findViewById(R.id.tv_save);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);

        // 💾 点击保存
        tvSave.setOnClickListener(v -> {
            dialog.dismiss();
            // The dialog is dismissed before saving starts; the save then reports its result only
            // through toasts.
            checkPermissionAndSave(context, url);
        });

        // ❌ 取消弹窗
        tvCancel.setOnClickListener(v -> dialog.dismiss());

        dialog.setContentView(view);
        dialog.show();
    }

    // ✅ 检查权限后保存图片
    private void checkPermissionAndSave(Context context, String url) {
        // 🔍 检查上下文是否为 Activity
        if (!(context instanceof Activity)) {
            Toast.makeText(context, "无法保存：无效的上下文", Toast.LENGTH_SHORT).show();
            return;
        }

        Activity activity = (Activity) context;

        // Android 13 及以上不需要写外部存储权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            saveImageToGallery1(context, url);
            return;
        }

        // Android 12 及以下需要申请 WRITE_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_PERMISSION);
        } else {
            saveImageToGallery1(context, url);
        }
    }

    private void saveImageToGallery1(Context context, String imageUrl) {
        ImageUtils.runOnSubThread(() -> {
            try {
                // 📥 使用 UrlHelper 动态处理 URL
                Object url = UrlHelper.isSecretImage(imageUrl) ? UrlHelper.getLoaderUrl(imageUrl) : imageUrl;

                // 使用 Glide 加载 Bitmap
                Bitmap bitmap = Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .submit()
                        .get();

                if (bitmap == null) {
                    ImageUtils.showToast(context, "图片解析失败");
                    return;
                }

                // ✅ 获取原始文件名（不依赖磁盘缓存）
                String displayName = ImageUtils.getFileNameByUrl(imageUrl);

                // ⚙️ 若文件名为空，则使用时间命名
                if (TextUtils.isEmpty(displayName)) {
                    displayName = "IMG_" + System.currentTimeMillis() + ".png";
                } else {
                    // 🧩 将 .jpg/.jpeg 后缀转换为 .png
                    displayName = displayName.replaceAll("\\.(jpg|jpeg)$", ".png");
                }

                // 📦 构建 ContentValues
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, following the
                // MediaStore column units.
                values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
                // On Android 10 and above, files land in Pictures/LGT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/LGT");
                }

                // 🔗 插入 MediaStore
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    ImageUtils.showToast(context, "保存失败");
                    return;
                }

                // 📤 写入图片内容
                try (OutputStream fos = context.getContentResolver().openOutputStream(uri)) {
                    // PNG is lossless, so the quality argument of 100 does not change the output;
                    // the try block closes the stream.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos); // 使用 PNG 格式
                    fos.flush();
                }

                // 🔄 通知系统刷新媒体库
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                // The scan broadcast is sent after the stream is closed, so the gallery sees the
                // finished file.
                context.sendBroadcast(mediaScanIntent);

                ImageUtils.showToast(context, "已保存到相册");

            } catch (Exception e) {
                // Any failure, including a Glide load error surfacing from get(), ends here and
                // shows the exception message.
                e.printStackTrace();
                ImageUtils.showToast(context, "保存失败：" + e.getMessage());
            }
        });
    }

    /**
     * Copies the file Glide downloads unchanged, keeping the original format, instead of
     * re-encoding a bitmap.
     */
    private void saveImageToGallery(Context context, String imageUrl) {
        ImageUtils.runOnSubThread(() -> {
            try {
                File sourceFile = Glide.with(context)
                        .asFile()
                        .load(UrlHelper.isSecretImage(imageUrl) ? UrlHelper.getLoaderUrl(imageUrl) : imageUrl)
                        .submit()
                        .get();

                if (sourceFile == null || !sourceFile.exists()) {
                    ImageUtils.showToast(context, "缓存文件不存在");
                    return;
                }


                // ✅ 获取原始文件名
                String displayName = ImageUtils.getFileNameByUrl(imageUrl);

                // A missing name, or one without a dot, is replaced by a timestamped .jpg name.
                if (TextUtils.isEmpty(displayName) || !displayName.contains(".")) {
                    displayName = "IMG_" + System.currentTimeMillis() + ".jpg";
                }

                String mimeType = "image/jpeg";
                // MIME type follows the extension: .png gives image/png, .gif gives image/gif, and
                // anything else is sent as image/jpeg.
                if (displayName.endsWith(".png")) mimeType = "image/png";
                else if (displayName.endsWith(".gif")) mimeType = "image/gif";

                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/LGT");


                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    ImageUtils.showToast(context, "保存失败，无法创建图片URI");
                    return;
                }

                try (OutputStream os = context.getContentResolver().openOutputStream(uri);
                     InputStream is = new FileInputStream(sourceFile)) {

                    // Copies the file in 8 KB chunks until read returns -1 at end of file.
                    byte[] buffer = new byte[8192];
                    int bytesRead;
                    while ((bytesRead = is.read(buffer)) != -1) {
                        os.write(buffer, 0, bytesRead);
                    }
                    os.flush();
                }


                // 通知系统刷新相册
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                context.sendBroadcast(mediaScanIntent);

                ImageUtils.showToast(context, "已保存到相册");

            } catch (Exception e) {
                e.printStackTrace();
                ImageUtils.showToast(context, "保存失败：" + e.getMessage());
            }
        });
    }

    /**
     * Holds the PhotoView looked up once per item view, so binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        PhotoView photoView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_view);
        }
    }
}
