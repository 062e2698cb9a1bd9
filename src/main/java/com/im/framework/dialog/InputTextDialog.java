package com.im.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.im.framework.R;

/**
 * 底部输入一段文字，点发送交给监听（内容为String）
 */
public class InputTextDialog extends Dialog {
    private OnButtonListener listener;
    private final EditText editText;

    public interface OnButtonListener {
        void onClick(View view, Object obj);
    }

    public InputTextDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_input_text);
        getWindow().setGravity(Gravity.BOTTOM);
        editText = findViewById(R.id.et_input);
        findViewById(R.id.tv_send).setOnClickListener(v -> {
            String text = editText.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            dismiss();
            if (listener != null) {
                listener.onClick(v, text);
            }
        });
    }

    public void setOnButtonListener(OnButtonListener listener) {
        this.listener = listener;
    }

    public EditText getEditText() {
        return editText;
    }
}
