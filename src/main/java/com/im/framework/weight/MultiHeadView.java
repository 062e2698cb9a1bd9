package com.im.framework.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.layout.WechatLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 头像：一张图直接显示，多张拼成九宫格；没有可用地址时显示占位图
 */
public class MultiHeadView extends AppCompatImageView {
    private int placeholder = com.sskqlslt.app.R.drawable.ic_user_default;

    public MultiHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
    }

    public void setImages(String[] images) {
        List<String> urls = new ArrayList<>();
        for (String url : images == null ? new String[0] : images) {
            if (url != null && (url.startsWith("http") || url.startsWith("/"))) {
                urls.add(url);
            }
        }
        if (urls.isEmpty()) {
            setImageResource(placeholder);
            return;
        }
        CombineBitmap.init(getContext())
                .setLayoutManager(new WechatLayoutManager())
                .setSize(getResources().getDimensionPixelSize(com.sskqlslt.app.R.dimen.dp_60))
                .setGap(2)
                .setGapColor(Color.parseColor("#F0F2F5"))
                .setPlaceholder(placeholder)
                .setUrls(urls.toArray(new String[0]))
                .setImageView(this)
                .build();
    }
}
