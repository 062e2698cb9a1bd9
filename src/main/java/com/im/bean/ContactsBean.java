package com.im.bean;

import com.dv.indexlib.bean.BaseIndexPinyinBean;

/**
 * 好友（通讯录一行），按好友名的拼音首字母索引
 */
public class ContactsBean extends BaseIndexPinyinBean {
    private String friendId;
    private String friendName;
    private String nick;
    private String img;
    private String showId;
    // 0 在线，其他 离线
    private int onlineStatus;
    private String onlineTime;
    // 4 已注销
    private int status;

    @Override
    public String getTarget() {
        return friendName;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getFriendName() {
        return friendName;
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

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public int getStatus() {
        return status;
    }
}
