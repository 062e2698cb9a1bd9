/*
 * Shows the launch screen and decides where the user goes next. On entry, `initData` reads the
 * stored agreement flag. If it is not set, a consent dialog must be accepted before any SDK setup
 * runs. After consent, it initialises the third-party SDKs, requests the server time and reads the
 * IM connection state. That state, together with the stored IM token, picks either `MainActivity`
 * or `UserLoginActivity`. `safeStartAndFinish` makes the hand-off happen no sooner than
 * `MIN_SPLASH_TIME` after `initData` began.
 */
package com.im;

import android.app.Application;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.im.activity.UserLoginActivity;
import com.im.api.ImApi;
import com.im.framework.base.BaseActivity;
import com.im.framework.lib_common.dialog.CommonDialog;
import com.im.framework.manager.InitDataManager;
import com.im.framework.manager.LoginManager;
import com.im.framework.util.AppUtils;
import com.im.framework.util.MmkvUtils;
import com.im.framework.util.ToastUtils;
import com.im.framework.webView.activity.BrowserActivity;
import com.im.imfunction.NewRongYunClient;
import com.im.tydomain.provider.utils.LogUtils;
import com.dordabex.im.databinding.ActivitySplashBinding;
import com.sskqlslt.app.R;

import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

public class SplashActivity extends BaseActivity {

    /**
     * Measured from `startTime`, not from activity creation.
     */
    private static final long MIN_SPLASH_TIME = 600; // 最小等待时间(ms)
    /**
     * Set at the start of `initData`; `safeStartAndFinish` subtracts it to work out the remaining
     * delay.
     */
    private long startTime;

    private ImApi imApi;

    private ActivitySplashBinding binding;

    @Override
    protected void initView() {

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {
        startTime = System.currentTimeMillis();
        imApi = new ImApi();

        // The agreement flag is written only by the consent dialog's confirm handler, so a first
        // launch always takes the `initFirst` branch.
        boolean isAccessProtocol = MmkvUtils.getBoolean("KEY_AGREEMENT_STATE", false);
        LogUtils.e("协议状态: " + isAccessProtocol);
        if (isAccessProtocol) {
            // Skips SDK setup when the flag `initThirdSDK` sets is already true, so repeated
            // splash visits do not initialise twice.
            if (!InitDataManager.checkInitThirdSdkInit()) {
                initThirdSDK();
            }
            predata();
            init();
        } else {
            initFirst();
        }
    }

    /**
     * Picks the next screen from three cases: already connected goes to main, no stored IM token
     * goes to login, otherwise it waits for the auto-login result.
     */
    private void init() {
        // 获取当前连接状态
        ConnectionStatus status = NewRongYunClient.getInstance().getConnectStatus();
        LogUtils.e("当前IM状态: " + status);

        if (status == ConnectionStatus.CONNECTED) {
            safeStartAndFinish(MainActivity.class);
        } else if(TextUtils.isEmpty(LoginManager.getImToken())){
            safeStartAndFinish(UserLoginActivity.class);
        } else {
            // Observed with this activity as lifecycle owner, so the result is delivered only
            // while the splash is alive; true leads to main, false to login.
            NewRongYunClient.getInstance().autoLoginResult.observe(this,isSuccess ->{
                if (isSuccess) {
                    safeStartAndFinish(MainActivity.class);
                } else {
                    safeStartAndFinish(UserLoginActivity.class);
                }
            });
        }
    }

    /**
     * Builds the first-launch consent dialog; nothing is persisted and no SDK is touched unless
     * the user confirms with the box ticked.
     */
    private void initFirst() {
        CommonDialog dialog = new CommonDialog.Builder(mContext)
                .setContentView(R.layout.dialog_first_info)
                .setGravity(Gravity.CENTER)
                .create();
        dialog.show();

        CheckBox readBox = dialog.getView(R.id.rbRead);
        TextView cancel = dialog.getView(R.id.tv_title_publish_cancel);
        TextView sure = dialog.getView(R.id.tv_title_publish_sure);

        String qtxChannel = AppUtils.getQtxChannel();
        // Only the `lgt04` channel (case-insensitive) gets different button labels; every other
        // channel keeps the layout's text.
        if (!TextUtils.isEmpty(qtxChannel) && "lgt04".equalsIgnoreCase(qtxChannel)) {
            cancel.setText("拒绝");
            sure.setText("同意");
        }

        // Tapping anywhere on the parent row toggles the checkbox, not only the box itself.
        dialog.setOnclickListener(R.id.rbReadParent, view -> readBox.setChecked(!readBox.isChecked()));
        dialog.setOnclickListener(R.id.tv_title_publish01, view -> BrowserActivity.start(this, getString(com.im.def.R.string.userAgreement), "用户协议"));
        dialog.setOnclickListener(R.id.tv_title_publish02, view -> BrowserActivity.start(this, getString(com.im.def.R.string.privacyPolicy), "隐私协议"));
        // Cancel closes the dialog and the activity without saving the flag, so the dialog appears
        // again on the next launch.
        dialog.setOnclickListener(R.id.tv_title_publish_cancel, view -> {
            dialog.dismiss();
            finish();
        });
        //确认
        dialog.setOnclickListener(R.id.tv_title_publish_sure, view -> {
            // Confirm is rejected with a toast while the box is unticked, and the dialog stays
            // open.
            if (!readBox.isChecked()) {
                ToastUtils.showToast("请勾选用户协议和隐私政策");
                return;
            }
            // Both keys are set to true; the first is the one `initData` checks on later launches.
            MmkvUtils.put("KEY_AGREEMENT_STATE", true);
            MmkvUtils.put("SP_ALREADY_AGEREE_PRIVACY_AGREEMENT", true);
            dialog.dismiss();
            predata();
            // `initIM` runs here, before `init()` reads the IM connection status.
            initThirdSDK();
            init();
        });
    }

    private void initThirdSDK() {
        // The flag is set before the SDK calls run, so `checkInitThirdSdkInit` reports true from
        // this point.
        InitDataManager.setInitThirdSdkKey(true);
        InitDataManager.initDomainProvider(getApplication());
        InitDataManager.initUmeng();
        InitDataManager.initIM();
        InitDataManager.initZxing(getApplication());
        InitDataManager.initJIYAN();
        Application application = getApplication();
        if (application instanceof App) {
            // The extra report runs only when the application is an `App` and reports itself as
            // the main process.
            if (((App) application).isMainProcess()) {
                ((App) application).toOnlnerepot();
            }
        }
    }

    @Override
    protected ViewBinding initViewBing() {
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        return binding;
    }


    @Override
    public void setStatusBarBackground(int color) {
        // Ignores `color` and always applies a fullscreen, transparent status bar with dark icons.
        ImmersionBar.with(this).fullScreen(true).statusBarColor(R.color.transparent).statusBarDarkFont(true).init();
    }

    private void predata() {
        imApi.getServiceTime();
    }

    private void safeStartAndFinish(Class<?> targetClass) {
        long elapsed = System.currentTimeMillis() - startTime;
        // The delay is whatever is left of the minimum time, never negative: after 250 ms elapsed
        // the delay is 350 ms; after 900 ms it is 0.
        long delay = Math.max(0, MIN_SPLASH_TIME - elapsed);

        // Posting on the decor view lets the delayed start run on the UI thread.
        getWindow().getDecorView().postDelayed(() -> {
            // Guards against starting a screen from a splash that was closed during the delay.
            if (!isFinishing() && !isDestroyed()) {
                // Any class other than `MainActivity` leads to the login screen.
                if (targetClass == MainActivity.class) {
                    MainActivity.startAndFinish(this);
                } else{
                    UserLoginActivity.startAndFinish(this);
                }
            }
        }, delay);
    }
}
