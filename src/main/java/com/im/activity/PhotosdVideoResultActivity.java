/*
 * Shows a chosen image full screen under a transparent status bar and lets the user either close
 * it or confirm it with Next. The FileBean arrives as the "PARAMS_DATA_1" parcelable extra set by
 * startActivity. On Next it posts a confirm event carrying that file, then a close event that
 * PhotoAlbumActivity answers by finishing, and then finishes itself.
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
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.util.glide.ImgLoadUtil;
import com.im.framework.util.statusbar.StatusBarUtil;
import com.dordabex.im.databinding.ActivityPhotoVideoResultBinding;
import com.sskqlslt.app.R;

import org.greenrobot.eventbus.EventBus;

public class PhotosdVideoResultActivity extends BaseActivity {
    private ActivityPhotoVideoResultBinding viewBind;
    private FileBean mFileBean;
    @Override
    protected void initView() {

    }

    @Override
    protected void bindEvent() {
        viewBind.llClose.setOnClickListener(this);
        viewBind.tvNext.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The bottom margin equals the navigation bar height, so the content is not drawn under
        // that bar in the full-screen layout.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewBind.contentView.getLayoutParams();
        layoutParams.bottomMargin = StatusBarUtil.getNavigationBarHeight(this);
        viewBind.contentView.setLayoutParams(layoutParams);

        FileBean fileBean = getIntent().getParcelableExtra("PARAMS_DATA_1");
        // Without the extra, mFileBean stays null and no image is loaded, so Next just closes the
        // screen without posting anything.
        if (fileBean != null) {
            this.mFileBean = fileBean;
            ImgLoadUtil.loadOrigin(mContext, fileBean.getFilePath(), viewBind.ivImg);
        }
    }

    public static void startActivity(Context context, FileBean fileBean){
        Intent intent = new Intent(context, PhotosdVideoResultActivity.class);
        intent.putExtra("PARAMS_DATA_1", fileBean);
        context.startActivity(intent);
    }

    @Override
    protected ViewBinding initViewBing() {
        viewBind = ActivityPhotoVideoResultBinding.inflate(getLayoutInflater());
        return viewBind;
    }


    @Override
    public void setStatusBarBackground(int statusBarBackgroundColor) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Full-screen mode with a transparent status bar and light status icons over the image.
        immersionBar.fullScreen(true).statusBarColor(R.color.transparent).statusBarDarkFont(false).init();
    }

    @Override
    protected void processClick(View v) {
        long curTime = System.currentTimeMillis();
        // This 1000 ms debounce covers both Close and Next.
        if (curTime - lastClickTime < 1000L) {
            return;
        }
        lastClickTime = curTime;

        int id = v.getId();
        if (id == com.im.framework.R.id.ll_close) {
            finish();
        }else if(id == R.id.tv_next){
            if(mFileBean != null){
                // The confirm event carrying the file is posted before the close event that
                // finishes the album screen.
                EventBus.getDefault().post(new CommonMessageEvent<FileBean>(CommonMessageEventType.EVENT_TYPE_PHOTO_VIDEO_COMRIRM_NOTIFY, mFileBean));
                EventBus.getDefault().post(new CommonMessageEvent<Integer>(CommonMessageEventType.EVENT_TYPE_PHOTO_VIDEO_CLOSE_ACTIVITY, 0));
            }
            finish();
        }
    }
}
