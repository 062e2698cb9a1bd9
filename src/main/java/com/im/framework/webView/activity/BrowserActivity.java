package com.im.framework.webView.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import androidx.viewbinding.ViewBinding;

import com.im.framework.base.BaseActivity;
import com.im.framework.databinding.ActivityBrowserBinding;

/**
 * 网页浏览：协议、链接等
 */
public class BrowserActivity extends BaseActivity {
    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";
    private ActivityBrowserBinding binding;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected ViewBinding initViewBing() {
        binding = ActivityBrowserBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    protected void initView() {
        binding.tvTitle.setText(getIntent().getStringExtra(KEY_TITLE));
        binding.webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void bindEvent() {
        binding.llBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        binding.webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    protected void processClick(View view) {
        if (view == binding.llBack) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
