package com.im.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.im.bean.FileBean;

import java.util.ArrayList;

/**
 * 广场的拍摄：与聊天的拍摄相同，拍好的照片或视频去写说明后发到广场，相册为广场的单选相册
 */
public class VideoRecordActivity extends VideoRecordForChatActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, VideoRecordActivity.class));
    }

    @Override
    protected void processClick(View view) {
        if (view.getId() == com.sskqlslt.app.R.id.btn_use && mFileBean.getFilePath() != null) {
            mFileBean.setType(mFileBean.getFilePath().endsWith(".mp4") ? 1 : 0);
            ArrayList<FileBean> list = new ArrayList<>();
            list.add(mFileBean);
            MultimediaPublishingActivity.startActivity(this, list);
        } else if (view.getId() == io.rong.sight.R.id.tv_album) {
            MultimediaPhotoAlbumActivity.startActivity(this, 0);
        } else {
            super.processClick(view);
        }
    }
}
