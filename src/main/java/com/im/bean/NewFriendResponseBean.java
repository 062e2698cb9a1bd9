package com.im.bean;

import java.util.List;

/**
 * 好友申请分页列表
 */
public class NewFriendResponseBean {
    private List<NewFriendBean> records;
    private int total;

    public List<NewFriendBean> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }
}
