package com.im.framework.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;

/**
 * 拍照预览。这里没有摄像头：拍到的是一张纯色的JPEG
 */
public class CameraSurfaceView extends SurfaceView {
    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void startPreview() {
    }

    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x47, 0x8F, 0xFF));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        if (jpeg != null) {
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }
}
