package com.im.fragment;

/**
 * 发布动态时的录像页：按住录像，松开后去确认页
 */
public class VideoRecordFragment extends TakePhotoFragment {
    @Override
    protected boolean isVideo() {
        return true;
    }
}
