package com.im.fragment;

/**
 * 分享名片：选最近会话
 */
public class SBCRecentSessionsFragment extends SBCFriendFragment {
    @Override
    protected int from() {
        return 0;
    }

    @Override
    protected void load() {
        mSBCDataVM.getConversationList(false);
    }
}
