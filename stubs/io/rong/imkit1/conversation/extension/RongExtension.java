/*
 * Stand-in for the IM kit's RongExtension (kit forked as io.rong.imkit1, can't be had): the input
 * bar under a conversation: the text field, the send button, the quote being replied to, and the
 * "+" panel of plugins. The fork adds the states plugins check before they act (blacked by the
 * peer, muted in the group) and the listeners that tell the user.
 */
package io.rong.imkit1.conversation.extension;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.imkit1.R;
import io.rong.imkit1.config.RongConfigCenter;
import io.rong.imkit1.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit1.listener.AddToBlackListListener;
import io.rong.imkit1.listener.OnMuteDialogListener;
import io.rong.imlib.model.ConversationIdentifier;

import java.util.List;

public class RongExtension extends LinearLayout {
    private ConversationIdentifier conversationIdentifier;
    private Fragment fragment;
    private boolean addToBlackList;
    private AddToBlackListListener addToBlackListListener;
    private Integer individualMuteEndTime;
    private OnMuteDialogListener onMuteDialogListener;
    private final EditText editText;
    private final View panel;

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.rc_extension_board, this, true);
        editText = findViewById(R.id.rc_edit_text);
        panel = findViewById(R.id.rc_plugin_panel);
        findViewById(R.id.rc_plugin_toggle).setOnClickListener(v -> panel.setVisibility(panel.getVisibility() == VISIBLE ? GONE : VISIBLE));
    }

    /** Binds the bar to its conversation and fills the "+" panel with the registered plugins. */
    public void bindToConversation(Fragment fragment, ConversationIdentifier identifier) {
        this.fragment = fragment;
        conversationIdentifier = identifier;
        LinearLayout list = findViewById(R.id.rc_plugin_list);
        list.removeAllViews();
        List<IPluginModule> plugins = RongConfigCenter.conversationConfig().getPluginModules();
        for (int i = 0; i < plugins.size(); i++) {
            IPluginModule plugin = plugins.get(i);
            TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.rc_ext_plugin_item, list, false);
            item.setText(plugin.obtainTitle(getContext()));
            item.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(getContext()), null, null);
            int index = i;
            item.setOnClickListener(v -> {
                panel.setVisibility(GONE);
                plugin.onClick(this.fragment, this, index);
            });
            list.addView(item);
        }
    }

    public ConversationIdentifier getConversationIdentifier() {
        return conversationIdentifier;
    }

    public String getTargetId() {
        return conversationIdentifier == null ? null : conversationIdentifier.getTargetId();
    }

    public EditText getInputEditText() {
        return editText;
    }

    public boolean isAddToBlackList() {
        return addToBlackList;
    }

    public void setAddToBlackList(boolean addToBlackList) {
        this.addToBlackList = addToBlackList;
    }

    public AddToBlackListListener getAddToBlackListListener() {
        return addToBlackListListener;
    }

    public void setAddToBlackListListener(AddToBlackListListener listener) {
        addToBlackListListener = listener;
    }

    public Integer getIndividualMuteEndTime() {
        return individualMuteEndTime;
    }

    public void setIndividualMuteEndTime(Integer endTime) {
        individualMuteEndTime = endTime;
    }

    public OnMuteDialogListener getOnMuteDialogListener() {
        return onMuteDialogListener;
    }

    public void setOnMuteDialogListener(OnMuteDialogListener listener) {
        onMuteDialogListener = listener;
    }

    /** Whether a mute stops this user now: 0 is a mute without end, else the end in seconds. */
    public boolean isMuted(long nowSeconds) {
        return individualMuteEndTime != null && (individualMuteEndTime == 0 || individualMuteEndTime > nowSeconds);
    }

    /** The whole group may not speak (admins may): the input gives way to a tip. */
    public void showCanSpeakTips(boolean show) {
        findViewById(R.id.rc_input_row).setVisibility(show ? GONE : VISIBLE);
        findViewById(R.id.rc_input_tip).setVisibility(show ? VISIBLE : GONE);
        if (show) {
            panel.setVisibility(GONE);
        }
    }

    /** The quote bar above the input; null text hides it. */
    public void showReference(String text) {
        findViewById(R.id.rc_reference_layout).setVisibility(text == null ? GONE : VISIBLE);
        ((TextView) findViewById(R.id.rc_reference_content)).setText(text);
    }

    public boolean collapse() {
        if (panel.getVisibility() == VISIBLE) {
            panel.setVisibility(GONE);
            return true;
        }
        return false;
    }
}
