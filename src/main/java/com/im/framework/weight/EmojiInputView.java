package com.im.framework.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 表情面板：点一个表情追加到绑定的输入框
 */
public class EmojiInputView extends LinearLayout {
    private static final String[] EMOJIS = {"😀", "😂", "😍", "👍", "🙏", "🎉", "❤", "😢"};
    private TextView target;

    public EmojiInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (String emoji : EMOJIS) {
            TextView item = new TextView(context);
            item.setText(emoji);
            item.setTextSize(24);
            item.setGravity(Gravity.CENTER);
            item.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            item.setOnClickListener(v -> {
                if (target != null) {
                    target.append(emoji);
                }
            });
            addView(item);
        }
    }

    public void bindToView(TextView textView) {
        target = textView;
    }
}
