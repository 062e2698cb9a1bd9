/*
 * Shows the app version and a contact mail address under a white title bar, taking the address
 * from the launching intent.
 */
package com.im.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.viewbinding.ViewBinding;

import com.im.framework.base.BaseActivity;
import com.im.framework.lib_common.titlebar.DefaultNavigationBar;
import com.im.framework.util.AppUtils;
import com.im.framework.util.StringUtil;
import com.dordabex.im.databinding.ActivityAboutUsBinding;
import com.sskqlslt.app.R;

public class AboutUsActivity extends BaseActivity {

    private final static String MAIL = "mail_address";
    private ActivityAboutUsBinding binding;

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {

    }

    /**
     * The only way the mail address reaches this screen is the `MAIL` extra put here.
     */
    public static void start(Activity activity, String mailAddress) {
        Intent intent = new Intent(activity, AboutUsActivity.class);
        intent.putExtra(MAIL, mailAddress);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        new DefaultNavigationBar.Builder(this, binding.getRoot())
                .setText(com.rxhttp.R.id.title, "关于我们")
                .setBackgroundColor(getColor(com.dv.indexlib.R.color.white))
                .setOnClickListener(R.id.back, view -> finish())
                .create();
        // `initView` reads `binding`, so `initViewBing` must have inflated it first.
        String mailAddress = getIntent().getStringExtra(MAIL);
        binding.tvVersion.setText(AppUtils.getVersionName());
        // An empty or missing extra falls back to the mail string resource.
        if (StringUtil.isEmpty(mailAddress)) {
            binding.tvQQ.setText(R.string.mail);
        } else {
            binding.tvQQ.setText(mailAddress);
        }
    }

    @Override
    protected ViewBinding initViewBing() {
        binding = ActivityAboutUsBinding.inflate(getLayoutInflater());
        return binding;
    }


}
