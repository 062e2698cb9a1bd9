/*
 * Abstract base activity that runs a fixed creation sequence and shared housekeeping for every
 * screen. onCreate may lock portrait, registers for events, styles the status bar and lets
 * onBeforeCreate stop creation. It then reads intent data and calls onAfterCreate, which sets the
 * view binding as content and runs the init hooks before the activity joins ActivityHelper.
 * onDestroy undoes this in reverse. The class also pins font scale to 1.0, hides the keyboard on
 * outside taps and offers toast, navigation, orientation and ViewModel helpers.
 */
package com.im.framework.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.im.framework.R;
import com.im.framework.dialog.LoadingDialog;
import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.EventManager;
import com.im.framework.event.MessageEvent;
import com.im.framework.util.ActivityHelper;
import com.im.framework.util.DisplayUtil;
import com.im.framework.util.SoftInputUtils;
import com.im.framework.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private final static String mTag = BaseActivity.class.getCanonicalName();
    /**
     * Set to this activity in onAfterCreate, so it is still null in onBeforeCreate and
     * getIntentData.
     */
    protected Context mContext;
    public long lastClickTime;
    /**
     * Created on the first showDialogLoading and reused afterwards.
     */
    private LoadingDialog mLoadingDialog;
    private ViewBinding viewBinding;
    protected boolean  isConfigChange=false;
    /**
     * 初始化viewBing
     *
     * @return
     */
    protected abstract ViewBinding initViewBing();

    /**
     * Runs after super.onCreate and getIntentData. The hooks run in this order: font scale, theme,
     * ViewModels, binding, content view, then view and data setup, so each hook can use what the
     * earlier ones made.
     */
    protected void onAfterCreate(Bundle savedInstanceState) {
        mContext = this;

        isConfigChange=false;
        DisplayUtil.setFontScale(this);
        //设置主题
        doBeforeSetcontentView();
        //初始化vm
        initVM();
        //绑定view
        this.viewBinding = initViewBing();
        // onCreate logs this exception. The activity then has no content view and is not added
        // to ActivityHelper.
        if (viewBinding == null) {
            throw new SecurityException("viewbing不能为空");
        }
        setContentView(viewBinding.getRoot());
        //绑定后
        doAfterSetcontentView();
        //初始化Data
        initViewData();

    }

    /**
     * View点击事件分发
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Any view whose click listener is this activity ends up in processClick, which does
        // nothing unless overridden.
        this.processClick(v);
    }

    /**
     * 冻结字体
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            // Forces the scale back to 1.0 whenever resources are read, so a system font scale of,
            // say, 1.3 leaves text at its designed size. The configuration is updated only when
            // the scale differs.
            if (configuration != null && configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    /**
     * Checks if the current theme is a translucent Dialog.
     *
     * @return true if the theme is a translucent Dialog, false otherwise
     */
    private boolean isDialogTheme() {
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.windowIsTranslucent, value, true);
        // A nonzero result means windowIsTranslucent is true, and onCreate then skips the portrait
        // lock.
        return value.data != 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lock is applied only when isPortraitMode is true and the activity is neither in
        // multi-window mode nor translucent. Any exception from it is logged and creation goes on.
        if (isPortraitMode()) {
            try {
                if (!isInMultiWindowMode() && !isDialogTheme()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } catch (Exception ex) {
                Log.w("BaseActivity", "Skip orientation lock for non-fullscreen or dialog activity", ex);
            }
        }

        // Registered before anything else, so every later path, including an early stop from
        // onBeforeCreate, stays registered until onDestroy unregisters it.
        EventManager.register(this);
        try {
            setStatusBarBackground(0);
            boolean isStop = false;
            try {//预留给子类使用
                // A throw here is logged and treated as false, so creation continues normally.
                isStop = onBeforeCreate(savedInstanceState);
            } catch (Exception ex) {
                Log.e(mTag, "onCreate: ", ex);
            }
            // super.onCreate runs even when isStop is true, since the platform requires it to be
            // called.
            super.onCreate(savedInstanceState);
            if (isStop) {
                return;
            }
            getIntentData();
            onAfterCreate(savedInstanceState);
            // Added only after onAfterCreate returns without throwing; a failure there is caught
            // below and the activity is never added.
            ActivityHelper.add(this);
        } catch (Exception ex) {
            Log.e(mTag, "onCreate: ", ex);
        }

    }

    protected boolean isPortraitMode() {
        return true;
    }

    ;

    /**
     * 活动生命周期等事件处理
     */
    protected boolean onBeforeCreate(Bundle savedInstanceState) {
        // Return true to stop creation right after super.onCreate. This is called before
        // super.onCreate and before mContext is set.
        return false;
    }

    /**
     * Runs after super.onCreate and before onAfterCreate, so values read from the intent are ready
     * for initViewBing and the init hooks.
     */
    protected void getIntentData() {
    }

    ;

    /**
     * 初始化viewData
     */
    public void initViewData() {
        // The four steps run in order inside one try, so a throw in one skips the rest. For
        // example, an exception in bindEvent means observeEvent and initData never run.
        try {
            initView();
            bindEvent();
            observeEvent();
            initData();
        } catch (Exception ex) {
            Log.e(mTag, "initViewData: ", ex);
        }
    }

    /**
     * 初始化view
     */
    protected void initView() {
    }

    /**
     * 绑定view的点击事件
     */
    protected abstract void bindEvent();

    /**
     * 观察事件
     */
    protected void observeEvent() {

    }

    /**
     * 初始化data
     */
    protected abstract void initData();

    /**
     * 事件处理
     */
    protected void processClick(View view) {

    }


    /**
     * setContentView前的操作
     */
    protected void doBeforeSetcontentView() {
        // An override that does not call super also skips initTheme.
        initTheme();
    }

    /**
     * 初始化主题
     */
    protected void initTheme() {

    }

    /**
     * 初始化vm
     */
    protected void initVM() {

    }

    /**
     * setContentView后的操作
     */
    protected void doAfterSetcontentView() {

    }

    //--------------------辅助方法 ---------------------------------

    /**
     * 短时间提示Toast
     *
     * @param pMsg 消息提示内容
     */
    public void showToastMsgShort(String pMsg) {
        ToastUtils.showToast(pMsg);
    }

    /**
     * 长时间提示Toast
     *
     * @param pMsg 消息提示内容
     */
    public void showToastMsgLong(String pMsg) {
        ToastUtils.showLong(pMsg);
    }

    /**
     * 新开Activity
     *
     * @param pClass Activity对应的字节码
     */
    protected void openActivity(Class<?> pClass) {
        Intent intent = new Intent();
        intent.setClass(BaseActivity.this, pClass);
        startActivity(intent);
    }

    /**
     * 新开Activity
     *
     * @param pIntent 含有参数的Intent关联Activity
     */
    protected void openActivityByIntent(Intent pIntent) {
        startActivity(pIntent);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left attached to a window
        // being destroyed.
        hideDialogLoading();
        super.onDestroy();
        this.viewBinding = null;
        ActivityHelper.remove(this);
        EventManager.unregister(this);
    }

    /**
     * 事件处理监听
     *
     * @param ev 参数
     * @return 是否截获
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (isTouchHideSoftInput()) {
            // Only ACTION_DOWN does anything; the MOVE and UP cases are empty.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (SoftInputUtils.isHideSoftInput(ev)) {//空白隐藏键盘
                        SoftInputUtils.invokeOnTouchOutsideListener(this);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
        }
        // Any exception during dispatch is logged when it has a message, and the event is reported
        // as not handled by returning false.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            if (e.getMessage() != null && !e.getMessage().isEmpty()) {
                Log.e(mTag, e.getMessage());
            }
            return false;
        }
    }

    /**
     * 是否点击空白区域隐藏键盘
     *
     * @return
     */
    protected boolean isTouchHideSoftInput() {
        return true;
    }

    /**
     * 是否竖屏
     *
     * @return boolean
     */
    boolean isPort() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 是否横屏
     *
     * @return boolean
     */
    boolean isLand() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 是否全屏(非竖屏)
     *
     * @return boolean
     */
    public boolean isFullScreen() {
        // True for every orientation other than portrait, so an undefined orientation also counts
        // as full screen.
        return !isPortScreen();
    }

    /**
     * isPortScreen
     *
     * @return boolean
     */
    boolean isPortScreen() {
        return isPort();
    }

    /**
     * setFullScreen
     *
     * @param isFullScreen
     */
    public void setFullScreen(boolean isFullScreen) {
        // Requests a fixed landscape or portrait orientation, replacing the portrait lock set in
        // onCreate.
        if (isFullScreen) { // 全屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
        } else {
            // 非全屏的
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * feature:ViewModel
     *
     * @param modelClass Class<T>
     * @return T
     */
    protected <T extends ViewModel> T getViewModel(@NonNull Class<T> modelClass) {
        // The provider is scoped to this activity, so repeated calls with the same class return
        // the same ViewModel for the activity's lifetime.
        return new ViewModelProvider(this,
                new ViewModelProvider
                        .AndroidViewModelFactory(getApplication()))
                .get(modelClass);
    }

    protected <T extends ViewModel> T getViewModel(@NonNull Class<T> modelClass, ViewModelProvider.Factory factory) {
        return new ViewModelProvider(this, factory)
                .get(modelClass);
    }

    /**
     * Empty by default; subclasses override these to receive events on the main thread while
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonMessageEvent(CommonMessageEvent event) {
    }

    public void setStatusBarBackground(final int statusBarBackgroundColor) {
        // A nonzero argument is passed to statusBarColor unchanged, so it must be the same kind of
        // value as R.color.transparent, a color resource id.
        int color = statusBarBackgroundColor == 0 ? R.color.transparent : statusBarBackgroundColor;
        ImmersionBar.with(this).autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarColor(color).fitsSystemWindows(true).statusBarDarkFont(true).init();
    }

    protected void showDialogLoading(String content, int iconResId) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        // If a dialog is already showing, the new text and icon are ignored: showing A and then B
        // keeps A on screen.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.setContentText(content).setIconResId(iconResId).show();
        }
    }

    public void showDialogLoading() {
        showDialogLoading("", 0);
    }

    public void hideDialogLoading() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
