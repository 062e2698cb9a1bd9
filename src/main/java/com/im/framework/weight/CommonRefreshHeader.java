package com.im.framework.weight;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 下拉刷新头部：一行文字提示刷新状态
 */
public class CommonRefreshHeader extends SimpleComponent implements RefreshHeader {
    private final TextView mTitle;

    public CommonRefreshHeader(Context context) {
        super(context, null, 0);
        mTitle = new TextView(context);
        mTitle.setTextColor(0xFF86888C);
        mTitle.setTextSize(13);
        mTitle.setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        mTitle.setPadding(0, padding, 0, padding);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTitle.setText("下拉刷新");
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case PullDownToRefresh:
                mTitle.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                mTitle.setText("释放立即刷新");
                break;
            case Refreshing:
                mTitle.setText("正在刷新...");
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        mTitle.setText(success ? "刷新完成" : "刷新失败");
        return 300;
    }
}
