package com.im.bean;

/**
 * 好友分组
 */
public class FENZULISTBean {
    private int id;
    private String groupName;
    // 组内好友数
    private int count;

    public int getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getCount() {
        return count;
    }
}
