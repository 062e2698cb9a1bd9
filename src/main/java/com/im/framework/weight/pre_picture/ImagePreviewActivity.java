package com.im.framework.weight.pre_picture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.im.framework.R;

import java.util.ArrayList;

/**
 * 看大图：左右滑动切换，长按保存
 */
public class ImagePreviewActivity extends AppCompatActivity {
    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_INDEX = "index";

    public static void start(Context context, ArrayList<String> urls, int index) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        intent.putExtra(EXTRA_INDEX, index);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        if (urls == null || urls.isEmpty()) {
            finish();
            return;
        }
        ViewPager2 pager = findViewById(R.id.vp_image);
        TextView index = findViewById(R.id.tv_index);
        pager.setAdapter(new ImagePagerAdapter(urls));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                index.setText((position + 1) + "/" + urls.size());
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_INDEX, 0), false);
        index.setText((pager.getCurrentItem() + 1) + "/" + urls.size());
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
    }
}
