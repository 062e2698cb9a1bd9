package com.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.dordabex.im.databinding.ActivityPublishedArticlesBinding;
import com.im.adater.FileSeletedListAdapter;
import com.im.bean.FileBean;
import com.im.framework.base.BaseActivity;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.framework.lib_common.titlebar.DefaultNavigationBar;
import com.im.framework.util.ToastUtils;
import com.sskqlslt.app.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态：写文字，从相册选（2008）或拍摄（2005）图片、视频；发布交给广场页：纯文字 2012，
 * 带图片或视频 2013（文字放在第一个文件上）
 */
public class PublishedArticlesActivity extends BaseActivity {
    private ActivityPublishedArticlesBinding viewBind;
    private FileSeletedListAdapter mAdapter;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, PublishedArticlesActivity.class));
    }

    @Override
    protected ViewBinding initViewBing() {
        viewBind = ActivityPublishedArticlesBinding.inflate(getLayoutInflater());
        return viewBind;
    }

    @Override
    protected void initView() {
        new DefaultNavigationBar.Builder(this, viewBind.getRoot()).setText(R.id.title, "发布动态")
                .setOnClickListener(R.id.back, v -> finish()).create();
        mAdapter = new FileSeletedListAdapter(this);
        viewBind.rvMedia.setLayoutManager(new GridLayoutManager(this, 4));
        viewBind.rvMedia.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent() {
        viewBind.tvAdd.setOnClickListener(this);
        viewBind.tvPublish.setOnClickListener(this);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            adapter.getDatas().remove(position);
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void processClick(View view) {
        List<FileBean> files = mAdapter.getDatas();
        if (view == viewBind.tvAdd) {
            MultimediaMultifunctionActivity.startActivity(this, new ArrayList<>(files));
        } else if (view == viewBind.tvPublish) {
            String content = viewBind.etContent.getText().toString().trim();
            if (files.isEmpty()) {
                if (content.isEmpty()) {
                    ToastUtils.showToast("请输入内容或添加图片、视频");
                    return;
                }
                EventBus.getDefault().post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_SQUARE_PUBLISH_TXT, content));
            } else {
                files.get(0).setConent(content);
                EventBus.getDefault().post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_SQUARE_PUBLISH_MULTIPLE_File, new ArrayList<>(files)));
            }
            finish();
        }
    }

    @Override
    public void onCommonMessageEvent(CommonMessageEvent event) {
        if (event.getmType() == CommonMessageEventType.EVENT_TYPE_MULTIPLE_PUBLISH_FILE) {
            mAdapter.setDatas(new ArrayList<>((List<FileBean>) event.getmData()));
        } else if (event.getmType() == CommonMessageEventType.EVENT_TYPE_PHOTO_VIDEO_COMRIRM_NOTIFY) {
            FileBean bean = (FileBean) event.getmData();
            List<FileBean> files = mAdapter.getDatas();
            // 图片和视频不能同时发；视频只能一个
            if (!files.isEmpty() && (bean.getType() == 1 || files.get(0).getType() == 1)) {
                files.clear();
            }
            files.add(bean);
            mAdapter.notifyDataSetChanged();
        }
    }
}
