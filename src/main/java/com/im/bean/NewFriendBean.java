package com.im.bean;

import java.io.Serializable;

/**
 * 好友申请
 */
public class NewFriendBean implements Serializable {
    private long id;
    // 申请人
    private String friendId;
    private String nick;
    private String img;
    private String showId;
    // 验证消息
    private String extra;
    // 0 待处理，1 已同意，2 已拒绝
    private int status;
    private String createTime;

    public String getFriendId() {
        return friendId;
    }

    public String getNick() {
        return nick;
    }

    public String getImg() {
        return img;
    }

    public String getShowId() {
        return showId;
    }

    public String getExtra() {
        return extra;
    }

    public int getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }
}
