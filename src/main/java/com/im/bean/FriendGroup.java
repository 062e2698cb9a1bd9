package com.im.bean;

import java.util.List;

/**
 * 通讯录分组页的一个分组，展开后才加载好友
 */
public class FriendGroup {
    private final int id;
    public String name;
    public int count;
    public List<ContactsBean> friends;

    public FriendGroup(int id, String name, int count, List<ContactsBean> friends) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.friends = friends;
    }

    public int getId() {
        return id;
    }

    public void setFriends(List<ContactsBean> friends) {
        this.friends = friends;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
