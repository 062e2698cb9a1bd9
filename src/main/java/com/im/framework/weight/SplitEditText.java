package com.im.framework.weight;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 定长密码输入框：输满android:maxLength位时回调OnInputListener
 */
public class SplitEditText extends AppCompatEditText {
    private OnInputListener onInputListener;

    public SplitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (onInputListener != null && s.length() == maxLength()) {
                    onInputListener.onInputFinished(s.toString());
                }
            }
        });
    }

    private int maxLength() {
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                return ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        return 4;
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }
}
