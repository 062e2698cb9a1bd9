/*
 * Gates the voice-call button of a chat extension before handing off to the stock audio call
 * behaviour. A tap runs three checks in order. A blacklisted private chat shows the blacklist
 * toast dialog. A locally saved flag in a private chat records a hung-up call message instead of
 * calling. Otherwise the peer's profile is fetched asynchronously. Control reaches the inherited
 * AudioPlugin click handler only when that fetch succeeds, the screen's activity still exists and
 * the peer has not turned on do-not-disturb; a do-not-disturb peer gets a one-button notice dialog
 * instead.
 */
package com.im.plugin;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.example.base_library.LocalSave;
import com.im.api.ImApi;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.bean.UserBean;
import com.im.framework.lib_common.dialog.CommonDialog;
import com.im.framework.lib_common.dialog.OnDialogClickListener;
import com.sskqlslt.app.R;

import io.rong.callkit.AudioPlugin;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imkit1.IMCenter;
import io.rong.imkit1.conversation.extension.RongExtension;
import io.rong.imkit1.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit1.conversation.extension.component.plugin.IPluginRequestPermissionResultCallback;
import io.rong.imlib.model.Conversation;

public class MyAudioPlugin extends AudioPlugin implements IPluginModule, IPluginRequestPermissionResultCallback {

    @Override
    public void onClick(final Fragment currentFragment, final RongExtension extension, final int index) {
        // The blacklist is checked only for private conversations; group chats go straight on to
        // the next check.
        if (extension.getConversationIdentifier().getType() == Conversation.ConversationType.PRIVATE && extension.isAddToBlackList()) {
            if (extension != null && extension.getAddToBlackListListener() != null) {
                extension.getAddToBlackListListener().onToastDialog();
            }
            return;
        }
        // The flag defaults to false when nothing is saved under this key, so calls are allowed
        // unless true has been stored there.
        boolean canNotSendMessage = LocalSave.getBoolean("canNotSendMessage", false);
        if (canNotSendMessage && extension.getConversationIdentifier().getType() == Conversation.ConversationType.PRIVATE) {
            // No call is placed; a terminate message with reason HANGUP is inserted locally into
            // the conversation, so the chat shows an ended call.
            CallSTerminateMessage message = new CallSTerminateMessage();
            message.setReason(RongCallCommon.CallDisconnectedReason.HANGUP);
            //我取消了语音通话
            message.setDirection("MO");
            IMCenter.getInstance().insertMessage(extension.getConversationIdentifier().getType(), extension.getConversationIdentifier().getTargetId(), message);
            return;

        }
        ImApi mImApi = new ImApi();
        // The decision waits on a network lookup of the peer, so the call screen can only open
        // after the response arrives, not during this click.
        mImApi.getUserfInfoById_noower(extension.getTargetId(), new BaseObserver<UserBean>() {
            @Override
            public void onSuccess(final UserBean mUserBean) {
                // Once the chat screen is gone, neither the dialog nor the call is started.
                final Activity activity = currentFragment.getActivity();
                if (activity == null) {
                    return;
                }
                // Only a value of exactly 1 blocks the call; any other value lets it proceed.
                if (mUserBean.getHasDisturb() == 1) {
                    // runOnUiThread posts the dialog to the main thread, or runs it at once if the
                    // callback is already on it.
                    activity.runOnUiThread(() -> {
                        new CommonDialog.Builder(activity)
                                .setContentView(R.layout.dialog_content_one_buttton)
                                .setWidthAndHeight((int) extension.getContext().getResources().getDimension(R.dimen.dp_271), ViewGroup.LayoutParams.WRAP_CONTENT)
                                .setText(R.id.tvTitle, "对方开启了勿扰模式，您无法发起通话")
                                .setOnClickListener(R.id.btnConfirm, new OnDialogClickListener() {
                                    @Override
                                    public void onClick(CommonDialog dialog) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    });
                    return;
                }
                callParentClick(currentFragment, extension, index);

            }

            @Override
            public void onFailed(int errCode, String err) {
                // On failure only the base observer's handling runs, so no call is started.
                super.onFailed(errCode, err);
            }
        });
    }

    /**
     * Inside the anonymous observer, super refers to BaseObserver, so this helper is how the
     * callback reaches AudioPlugin's own onClick.
     */
    private void callParentClick(final Fragment currentFragment, final RongExtension extension, final int index) {
        super.onClick(currentFragment, extension, index);
    }
}
