package com.im.framework.lib_common.titlebar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.im.framework.R;

/**
 * 默认标题栏：返回(back)和居中的标题(title)
 */
public class DefaultNavigationBar extends NavigationBar {
    protected DefaultNavigationBar(View view) {
        super(view);
    }

    public static class Builder extends NavigationBar.Builder {
        public Builder(Context context, ViewGroup parent) {
            super(context, R.layout.layout_default_titlebar, parent);
        }

        @Override
        public Builder setText(int id, CharSequence text) {
            super.setText(id, text);
            return this;
        }

        @Override
        public Builder setBackgroundColor(int color) {
            super.setBackgroundColor(color);
            return this;
        }

        @Override
        public Builder setOnClickListener(int id, View.OnClickListener listener) {
            super.setOnClickListener(id, listener);
            return this;
        }

        @Override
        public DefaultNavigationBar create() {
            return new DefaultNavigationBar(view);
        }
    }
}
