/*
 * Shows the first file handed over by the album picker and lets the user add text through an input
 * dialog. Confirming stores the text on the file, posts a publish event whose kind depends on the
 * file type, posts a close event that finishes the picker, then finishes this screen.
 */
package com.im.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.im.bean.FileBean;
import com.im.framework.base.BaseActivity;
import com.im.framework.dialog.TakePhoneInputDialog;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.util.glide.ImgLoadUtil;
import com.im.framework.util.statusbar.StatusBarUtil;
import com.dordabex.im.databinding.ActivityMultimediaPublishingBinding;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 多媒体发布
 */
public class MultimediaPublishingActivity extends BaseActivity {
    private ActivityMultimediaPublishingBinding viewBind;
    FileBean mFileBean;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The content's bottom margin is set to the navigation bar height so the full-screen
        // layout stays clear of it.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewBind.contentView.getLayoutParams();
        layoutParams.bottomMargin = StatusBarUtil.getNavigationBarHeight(this);
        // The list comes from the same "PARAMS_DATA_1" key used by startActivity. Only its first
        // file is shown and published; a null or empty list leaves mFileBean null, and then
        // confirming the dialog does nothing.
        ArrayList<FileBean> mFileBeanList = getIntent().getParcelableArrayListExtra("PARAMS_DATA_1");
        if(mFileBeanList != null && !mFileBeanList.isEmpty()){
            mFileBean = mFileBeanList.get(0);
            ImgLoadUtil.loadOriginAdd (mContext, mFileBean.getFilePath(),viewBind.ivImg);
        }

    }

    @Override
    protected void bindEvent() {
        viewBind.llClose.setOnClickListener(this);
        viewBind.llComment.setOnClickListener(this);
    }

    @Override
    protected ViewBinding initViewBing() {
        viewBind = ActivityMultimediaPublishingBinding.inflate(getLayoutInflater());
        return viewBind;
    }

    @Override
    public void setStatusBarBackground(int statusBarBackgroundColor) {
        // Ignores the color passed in and always makes the status bar transparent and full screen
        // with light icons.
        ImmersionBar.with(this).fullScreen(true).statusBarColor(com.sskqlslt.app.R.color.transparent).statusBarDarkFont(false).init();
    }

    @Override
    protected void processClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Every click on this screen is debounced: a click within 1000 ms of the last accepted one
        // is dropped.
        if (currentTime - lastClickTime < 1000) return;
        lastClickTime = currentTime;
        int id = v.getId();
        if (id == com.im.framework.R.id.ll_close) {
            finish();
        } else if (id == com.sskqlslt.app.R.id.ll_comment) {
            TakePhoneInputDialog takePhoneInputDialog = new TakePhoneInputDialog(this, io.rong.callkit.R.style.TransparentDialog);
            takePhoneInputDialog.setOnButtonListener((v1, mObject) -> {
                // The dialog hands back its text as an Object, which is cast to String here.
                String conent = (String) mObject;
                if(mFileBean != null){
                    mFileBean.setConent(conent);
                    // Type 0 (picture) goes out as a single-file publish event, and any other type
                    // goes out as a video publish event.
                    if(mFileBean.getType() == 0){
                        EventBus.getDefault().post(new CommonMessageEvent<FileBean>(CommonMessageEventType.EVENT_TYPE_SINGLE_PUBLISH_FILE, mFileBean));
                    }else{
                        EventBus.getDefault().post(new CommonMessageEvent<FileBean>(CommonMessageEventType.EVENT_TYPE_SQUARE_PUBLISH_VIDEO_File, mFileBean));
                    }
                    // MultimediaPhotoAlbumActivity finishes when it receives this event, so both
                    // screens close after publishing.
                    EventBus.getDefault().post(new CommonMessageEvent<FileBean>(CommonMessageEventType.EVENT_TYPE_PHOTO_VIDEO_CLOSE_ACTIVITY, mFileBean));
                    finish();
                }
            });
            takePhoneInputDialog.show();
        } else if (id == io.rong.sight.R.id.tv_album) {
            MultimediaPhotoAlbumActivity.startActivity(this,0);
        }
    }

    /**
     * The list is passed as a parcelable extra under "PARAMS_DATA_1", which initData reads back.
     */
    public static void startActivity(Context context, ArrayList<FileBean> mFileList) {
        Intent intent = new Intent(context, MultimediaPublishingActivity.class);
        intent.putParcelableArrayListExtra("PARAMS_DATA_1",mFileList);
        context.startActivity(intent);
    }

}
