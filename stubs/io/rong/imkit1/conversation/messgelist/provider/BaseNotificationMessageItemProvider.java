/*
 * Stand-in for the IM kit's BaseNotificationMessageItemProvider (kit forked as io.rong.imkit1, can't
 * be had): a notice cell, centred, without portrait or bubble.
 */
package io.rong.imkit1.conversation.messgelist.provider;

import io.rong.imlib.model.MessageContent;

public abstract class BaseNotificationMessageItemProvider<T extends MessageContent> extends BaseMessageItemProvider<T> {
    public BaseNotificationMessageItemProvider() {
        mConfig.showPortrait = false;
        mConfig.centerInHorizontal = true;
        mConfig.showContentBubble = false;
    }
}
