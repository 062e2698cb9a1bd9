package com.im.framework.dialog;

import android.content.Context;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.im.framework.R;
import com.im.framework.databinding.DialogBottomReportBinding;
import com.im.framework.util.ToastUtils;

/**
 * 举报：选一个原因后提交
 */
public class ReportDialog extends BottomSheetDialog {
    private OnReportListener onReportListener;
    private TextView selected;

    public interface OnReportListener {
        void onReport(String reason);
    }

    public ReportDialog(Context context) {
        super(context, R.style.BottomSheetStyle1);
        DialogBottomReportBinding binding = DialogBottomReportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        TextView[] reasons = {binding.tvPoliticalSens, binding.tvVulgarContent, binding.tvAbusiveLang, binding.tvAdTraffic,
                binding.tvFraudulent, binding.tvRumors, binding.tvIllegalInfo, binding.tvMaliciousRedirect, binding.tvOtherInfo};
        for (TextView reason : reasons) {
            reason.setOnClickListener(v -> {
                if (selected != null) {
                    selected.setSelected(false);
                }
                selected = reason;
                reason.setSelected(true);
            });
        }
        binding.tvCancel.setOnClickListener(v -> dismiss());
        binding.tvComfirm.setOnClickListener(v -> {
            if (selected == null) {
                ToastUtils.showCenter(context, "请选择举报原因");
                return;
            }
            dismiss();
            if (onReportListener != null) {
                onReportListener.onReport(selected.getText().toString());
            }
        });
    }

    public void setOnReportListener(OnReportListener listener) {
        onReportListener = listener;
    }
}
