package com.im.framework.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.im.framework.R;

/**
 * 加载中对话框：转圈或图标，加文字
 */
public class LoadingDialog extends Dialog {
    private final TextView tvContent;
    private final ImageView ivIcon;
    private final View progress;

    public LoadingDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        tvContent = findViewById(R.id.tv_loading);
        ivIcon = findViewById(R.id.iv_loading);
        progress = findViewById(R.id.pb_loading);
    }

    public LoadingDialog setContentText(String text) {
        tvContent.setText(TextUtils.isEmpty(text) ? "加载中..." : text);
        return this;
    }

    /**
     * 0为转圈
     */
    public LoadingDialog setIconResId(int resId) {
        ivIcon.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
        progress.setVisibility(resId == 0 ? View.VISIBLE : View.GONE);
        if (resId != 0) {
            ivIcon.setImageResource(resId);
        }
        return this;
    }
}
