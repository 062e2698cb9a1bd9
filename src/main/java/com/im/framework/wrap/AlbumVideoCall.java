package com.im.framework.wrap;

import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选择的结果
 */
public interface AlbumVideoCall {
    void cancel();

    void callBack(ArrayList<String> pathList, ArrayList<Uri> uriList, List<LocalMedia> itemSelected);
}
