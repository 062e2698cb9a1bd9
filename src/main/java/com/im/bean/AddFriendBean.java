package com.im.bean;

/**
 * 按账号查找用户的结果
 */
public class AddFriendBean {
    private String friendId;
    private String nick;
    private String img;
    private String showId;
    private String friendName;
    // 1 已是好友
    private int hasFriend;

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

    public int getHasFriend() {
        return hasFriend;
    }
}
