package com.im.adater;

/**
 * 通讯录好友列表：行与分组内的好友相同（名字、在线状态，点击进入私聊），另按好友id取稳定id，
 * 在线状态变化时只刷新该行
 */
public class ContactsAdapter extends FriendAdapter {

    @Override
    public long getItemId(int position) {
        return getItem(position).getFriendId().hashCode();
    }
}
