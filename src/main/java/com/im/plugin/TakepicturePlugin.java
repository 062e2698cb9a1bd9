/*
 * Extension-panel button that opens the chat recording screen for the current conversation. A tap
 * is refused in a blacklisted private chat, which shows the blacklist toast dialog. It is also
 * refused in a group where the user's individual mute is still running or its end time is 0, which
 * shows the mute dialog, and when the hosting activity is gone or closing. Otherwise the
 * conversation identifier saved during the click is passed to VideoRecordForChatActivity.
 */
package com.im.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.im.activity.VideoRecordForChatActivity;

import io.rong.common.rlog.RLog;
import io.rong.imkit1.R;
import io.rong.imkit1.conversation.extension.RongExtension;
import io.rong.imkit1.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;

import java.util.Calendar;
import java.util.TimeZone;

public class TakepicturePlugin implements IPluginModule {
    private static final String TAG = "TakepicturePlugin";
    private Context mContext;
    /**
     * Starts at -1 and is recomputed on each click from the button's panel index.
     */
    private int mRequestCode = -1;
    private ConversationIdentifier mConversationIdentifier;

    @Override
    public Drawable obtainDrawable(Context context) {
        mContext = context;
        return ContextCompat.getDrawable(context, R.drawable.rc_ext_plugin_tkp_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return "拍摄";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        if (extension == null) {
            RLog.e(TAG, "onClick extension null");
            return;
        }
        mConversationIdentifier = extension.getConversationIdentifier();
        // The index plus one is shifted into the upper bits and 188 is added: index 0 gives 256 +
        // 188 = 444, index 2 gives 768 + 188 = 956.
        this.mRequestCode = ((index + 1) << 8) + 188;

        if (mConversationIdentifier.getType() == Conversation.ConversationType.PRIVATE && extension.isAddToBlackList()) {
            if (extension != null && extension.getAddToBlackListListener() != null) {
                extension.getAddToBlackListListener().onToastDialog();
            }
            return;
        }

        if (mConversationIdentifier.getType() == Conversation.ConversationType.GROUP) {
            if (extension.getIndividualMuteEndTime() != null) {
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
                // The mute end time is in seconds, so the current milliseconds are divided by
                // 1000. An end 120 seconds from now gives 120 and shows the dialog; a past end
                // gives a negative value and lets the click through.
                long resultMuteTime = extension.getIndividualMuteEndTime().intValue() - calendar.getTimeInMillis() / 1000;
                if (resultMuteTime > 0 || extension.getIndividualMuteEndTime().intValue() == 0) {
                    //禁言未结束或禁言结束时间为0时，展示被禁言弹窗。
                    if (extension.getOnMuteDialogListener() != null) {
                        extension.getOnMuteDialogListener().onMuteDialog(extension.getIndividualMuteEndTime());
                    }
                    return;
                }
            }
        }

        FragmentActivity activity = currentFragment.getActivity();
        // Opening the recorder needs a live activity; a missing, destroyed or finishing one ends
        // the click here.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            RLog.e(TAG, "onClick activitx'xy null");
            return;
        }

        openPictureSelector(currentFragment);
    }

    private void openPictureSelector(Fragment currentFragment) {

        // Uses mConversationIdentifier, which onClick sets before calling this method.
        VideoRecordForChatActivity.startActivity(currentFragment.getContext(), mConversationIdentifier);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
