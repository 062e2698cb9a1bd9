package com.im.bean;

import com.dv.indexlib.bean.BaseIndexPinyinBean;

/**
 * 黑名单中的一个用户
 */
public class BlackManBean extends BaseIndexPinyinBean {
    private String friendId;
    private String nickname;
    private String avatarUrl;

    @Override
    public String getTarget() {
        return nickname;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
