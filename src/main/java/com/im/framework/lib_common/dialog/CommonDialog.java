package com.im.framework.lib_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * 通用对话框：内容为任意布局，按id设置文字和点击
 */
public class CommonDialog extends Dialog {
    private final View contentView;

    private CommonDialog(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
    }

    public <T extends View> T getView(int id) {
        return contentView.findViewById(id);
    }

    public void setOnclickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    public static class Builder {
        private final Context context;
        private int layoutId;
        private int gravity = Gravity.CENTER;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean cancelable = true;
        private final SparseArray<CharSequence> texts = new SparseArray<>();
        private final SparseArray<OnDialogClickListener> clicks = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** 从底部弹出 */
        public Builder fromBottom(boolean bottom) {
            this.gravity = bottom ? Gravity.BOTTOM : Gravity.CENTER;
            return this;
        }

        public Builder fullWidth() {
            this.width = ViewGroup.LayoutParams.MATCH_PARENT;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setText(int id, CharSequence text) {
            texts.put(id, text);
            return this;
        }

        public Builder setOnClickListener(int id, OnDialogClickListener listener) {
            clicks.put(id, listener);
            return this;
        }

        public CommonDialog create() {
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            CommonDialog dialog = new CommonDialog(context, view);
            for (int i = 0; i < texts.size(); i++) {
                ((TextView) view.findViewById(texts.keyAt(i))).setText(texts.valueAt(i));
            }
            for (int i = 0; i < clicks.size(); i++) {
                OnDialogClickListener listener = clicks.valueAt(i);
                view.findViewById(clicks.keyAt(i)).setOnClickListener(v -> listener.onClick(dialog));
            }
            dialog.setCancelable(cancelable);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(gravity);
            window.setLayout(width, height);
            return dialog;
        }

        public CommonDialog show() {
            CommonDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
