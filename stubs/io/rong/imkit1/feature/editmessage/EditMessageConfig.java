/*
 * Part of the IM kit stand-in (the app's kit fork, can't be had): what an edit keeps of the
 * message being edited.
 */
package io.rong.imkit1.feature.editmessage;

import io.rong.imlib.model.Message;

public class EditMessageConfig {
    public Message message;
}
