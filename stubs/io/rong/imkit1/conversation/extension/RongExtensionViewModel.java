/*
 * Stand-in for the IM kit's RongExtensionViewModel (kit forked as io.rong.imkit1, can't be had): the
 * conversation an input field writes to.
 */
package io.rong.imkit1.conversation.extension;

import android.widget.EditText;

import androidx.lifecycle.ViewModel;

import io.rong.imlib.model.ConversationIdentifier;

public class RongExtensionViewModel extends ViewModel {
    private ConversationIdentifier conversationIdentifier;
    private EditText editText;

    public void setAttachedConversation(ConversationIdentifier identifier, EditText editText) {
        conversationIdentifier = identifier;
        this.editText = editText;
    }

    public ConversationIdentifier getConversationIdentifier() {
        return conversationIdentifier;
    }

    public EditText getEditText() {
        return editText;
    }
}
