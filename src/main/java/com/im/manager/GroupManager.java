package com.im.manager;

import com.im.framework.bean.GroupBean;

/**
 * 当前打开的群的信息，群设置相关页面共用
 */
public class GroupManager {
    private static final GroupManager instance = new GroupManager();
    private GroupBean groupInfo;

    public static GroupManager getInstance() {
        return instance;
    }

    public GroupBean getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupBean groupInfo) {
        this.groupInfo = groupInfo;
    }
}
