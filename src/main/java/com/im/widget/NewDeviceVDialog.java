/*
 * A full-screen dialog fragment for entering a six-digit verification code while a five-minute
 * countdown runs. onViewCreated starts the countdown and wires up the code field, the confirm
 * button and the back button. The confirm button is enabled only while six characters are entered,
 * and it passes the code to the listener registered through setOnConfirmListener. When the
 * countdown ends, the countdown label becomes a resend button that restarts the timer, clears the
 * input and posts a new-device event on EventBus. onDestroyView cancels the timer so no tick runs
 * after the view is gone.
 */
package com.im.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.im.framework.event.CommonMessageEvent;
import com.im.framework.event.CommonMessageEventType;
import com.im.vm.MeVM;
import com.dordabex.im.databinding.LayoutVerBinding;
import com.sskqlslt.app.R;

import org.greenrobot.eventbus.EventBus;

public class NewDeviceVDialog extends DialogFragment {


    private LayoutVerBinding binding;
    private CountDownTimer countDownTimer;
    /**
     * 5 × 60 × 1000 = 300000 ms, ticked every 1000 ms by startCountDown.
     */
    private final long totalTime = 5 * 60 * 1000; // 5分钟
    private final long interval = 1000; // 每秒倒计时间隔

    private OnConfirmListener onConfirmListener;
    private MeVM meVM;

    public static NewDeviceVDialog newInstance() {
        return new NewDeviceVDialog();
    }

    public NewDeviceVDialog() {
        // 默认构造方法
    }


    /**
     * Returns this so it can be chained after newInstance(); if no listener is set, tapping
     * confirm does nothing.
     */
    public NewDeviceVDialog setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, for the full-screen theme
        // to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = LayoutVerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawableResource(android.R.color.white);


            // 沉浸式状态栏设置
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Clearing FLAG_FULLSCREEN keeps the status bar visible. LAYOUT_FULLSCREEN lets the
            // content extend under the transparent bar, and LIGHT_STATUS_BAR gives dark icons on
            // the white background. The flags are ORed with the current visibility so existing
            // bits are kept.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decorView = window.getDecorView();
            int flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flags);

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        meVM = new MeVM(requireActivity().getApplication());
        // 开始倒计时
        startCountDown();

        binding.verifyCodeEdit.setOnInputListener(new VerifyCodeEditText.OnInputListener() {
            @Override
            public void onInputChange(String code) {
                // Only a length of exactly 6 enables confirm; any other length, shorter or longer,
                // disables it again.
                if (code.length() == 6){
                    binding.tvConfirm.setEnabled(true);
                }else {
                    binding.tvConfirm.setEnabled(false);
                }
            }

            @Override
            public void onComplete(String code) {

            }
        });

        binding.tvConfirm.setOnClickListener(v -> {
            if (onConfirmListener != null) {
                // The code is read at click time, not taken from onComplete.
                String verCode = binding.verifyCodeEdit.getCode();
                onConfirmListener.onConfirm(verCode);
            }
        });


        View container = binding.getRoot(); // 根布局
        // Top padding equal to the status bar height keeps content out from under the bar, because
        // onStart lets the layout extend beneath it.
        container.setPadding(0, getStatusBarHeight(), 0, 0);

        binding.back.setOnClickListener(v -> dismiss());

    }

    private void startCountDown() {
        // The label stays disabled while counting, so the resend click set in onFinish can only
        // fire after a countdown has ended.
        binding.tvCountdown.setEnabled(false);
        countDownTimer = new CountDownTimer(totalTime, interval) {
            public void onTick(long millisUntilFinished) {
                // Integer division floors the value, e.g. 125400 ms → 125 s → 2 min 5 s → "02:05".
                long totalSeconds = millisUntilFinished / 1000;

                // 计算分钟和秒
                long minutes = totalSeconds / 60;
                long seconds = totalSeconds % 60;

                binding.tvCountdown.setTextColor(Color.parseColor("#86888C"));

                binding.tvCountdown.setText(String.format("%02d:%02d", minutes, seconds));
            }
            public void onFinish() {
                binding.tvCountdown.setEnabled(true);
                binding.tvCountdown.setText("重新获取");
                binding.tvCountdown.setTextColor(Color.parseColor("#169B74"));
                // Each tap on the resend label restarts the timer, which disables the label again,
                // and clears the partly typed code. It also posts EVENT_TYPE_NEW_DEVICE with a
                // null payload.
                binding.tvCountdown.setOnClickListener(v -> {
                    startCountDown();
                    binding.verifyCodeEdit.clearAll();
                    binding.tvCountdown.setEnabled(false);
                    EventBus.getDefault().post(new CommonMessageEvent<>(CommonMessageEventType.EVENT_TYPE_NEW_DEVICE, null));
                });

            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops further onTick/onFinish calls, which would otherwise write to the binding of a
        // destroyed view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Falls back to 0, meaning no top padding, when the platform dimension is not found.
        int result = 0;
        int resourceId = (requireContext()).getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = requireContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    public interface OnConfirmListener {
        void onConfirm(String code);
    }
}
