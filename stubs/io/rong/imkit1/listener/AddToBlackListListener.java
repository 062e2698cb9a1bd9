/*
 * Part of the IM kit stand-in (the app's kit fork, can't be had): told when the user tries to send
 * in a private chat where the peer has blacked them.
 */
package io.rong.imkit1.listener;

public interface AddToBlackListListener {
    void onToastDialog();
}
