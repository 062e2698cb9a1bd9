/*
 * Part of the IM kit stand-in (the app's kit fork, can't be had): the app's risk check of a text
 * before it is sent or an edit is saved. Without a check set every text passes.
 */
package io.rong.imkit1.feature.editmessage;

public class EditMessageManager {
    private static final EditMessageManager instance = new EditMessageManager();
    private EditMessageRiskCheckCallback riskCheckCallback;

    public interface EditMessageRiskCheckCallback {
        void checkRisk(String text, RiskCheckResultCallback resultCallback);
    }

    public interface RiskCheckResultCallback {
        void onSuccess();

        void onFail(String desc);
    }

    public static EditMessageManager getInstance() {
        return instance;
    }

    public void setEditMessageRiskCheckCallback(EditMessageRiskCheckCallback callback) {
        riskCheckCallback = callback;
    }

    public void removeEditMessageRiskCheckCallback() {
        riskCheckCallback = null;
    }

    public void checkRisk(String text, RiskCheckResultCallback result) {
        if (riskCheckCallback == null) {
            result.onSuccess();
        } else {
            riskCheckCallback.checkRisk(text, result);
        }
    }
}
