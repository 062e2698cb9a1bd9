package com.im.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.im.framework.R;

/**
 * 操作确认框：标题、说明，左边取消（文字可改），右边确定（可隐藏）
 */
public class OperationTipsDialog extends Dialog {
    private View.OnClickListener onButtonListener;
    private View.OnClickListener onCancleListener;

    public OperationTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_operation_tips);
        findViewById(R.id.tv_left).setOnClickListener(v -> {
            dismiss();
            if (onCancleListener != null) {
                onCancleListener.onClick(v);
            }
        });
        findViewById(R.id.tv_right).setOnClickListener(v -> {
            dismiss();
            if (onButtonListener != null) {
                onButtonListener.onClick(v);
            }
        });
    }

    public void setOnButtonListener(View.OnClickListener listener) {
        onButtonListener = listener;
    }

    public void setOnCancleListener(View.OnClickListener listener) {
        onCancleListener = listener;
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    public void setContent(String content) {
        ((TextView) findViewById(R.id.tv_content)).setText(content);
    }

    public void setLeftButtonText(String text) {
        ((TextView) findViewById(R.id.tv_left)).setText(text);
    }

    public void setRightButtonText(String text) {
        ((TextView) findViewById(R.id.tv_right)).setText(text);
    }

    public void setRightButtonVisibility(int visibility) {
        findViewById(R.id.tv_right).setVisibility(visibility);
    }

    public void setContentVisibility(int visibility) {
        findViewById(R.id.tv_content).setVisibility(visibility);
    }
}
