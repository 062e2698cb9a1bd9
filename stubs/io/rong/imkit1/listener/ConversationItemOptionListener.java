/*
 * Part of the IM kit stand-in (the app's kit fork, can't be had): the pin / unpin items of a
 * message's long-press menu in a group, handed to the app.
 */
package io.rong.imkit1.listener;

public interface ConversationItemOptionListener {
    void onPin(String messageUid, String text, String imageUrl, long sendTime, long receiveTime);

    void onUnPin(String messageUid);
}
