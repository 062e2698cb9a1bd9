/*
 * Stand-in for the IM kit's RongMentionManager (kit forked as io.rong.imkit1, can't be had): when a
 * group text goes out, "@name" of a known user in it (and "@所有人") becomes the message's mention.
 */
package io.rong.imkit1.feature.mention;

import android.widget.EditText;

import io.rong.imkit1.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class RongMentionManager {
    private static final RongMentionManager instance = new RongMentionManager();

    public static RongMentionManager getInstance() {
        return instance;
    }

    public void onSendToggleClick(Message message, EditText editText) {
        if (message == null || message.getContent() == null || message.getConversationType() != Conversation.ConversationType.GROUP
                || editText == null) {
            return;
        }
        String text = editText.getText().toString();
        if (text.contains("@所有人")) {
            message.getContent().setMentionedInfo(new MentionedInfo(MentionedInfo.MentionedType.ALL, null, null));
            return;
        }
        List<String> ids = new ArrayList<>();
        for (UserInfo user : RongUserInfoManager.getInstance().getUsers()) {
            if (user.getName() != null && !user.getName().isEmpty() && text.contains("@" + user.getName())) {
                ids.add(user.getUserId());
            }
        }
        if (!ids.isEmpty()) {
            message.getContent().setMentionedInfo(new MentionedInfo(MentionedInfo.MentionedType.PART, ids, null));
        }
    }
}
