package com.im.framework.lib_common.titlebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 标题栏：把标题栏布局放到页面根布局的最上面，设置文字和点击
 */
public class NavigationBar {
    private final View view;

    protected NavigationBar(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    public static class Builder {
        protected final View view;

        public Builder(Context context, int layoutRes, ViewGroup parent) {
            view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            parent.addView(view, 0);
        }

        public Builder setText(int id, CharSequence text) {
            ((TextView) view.findViewById(id)).setText(text);
            return this;
        }

        public Builder setBackgroundColor(int color) {
            view.setBackgroundColor(color);
            return this;
        }

        public Builder setOnClickListener(int id, View.OnClickListener listener) {
            view.findViewById(id).setOnClickListener(listener);
            return this;
        }

        public NavigationBar create() {
            return new NavigationBar(view);
        }
    }
}
