package com.im.bean;

import java.util.List;

/**
 * 搜索我的好友和群组的结果
 */
public class SeachMYFriendAndGroupBeanBean {
    private List<SeachFriendAndGroupBeanBean.UserFriendInfoBean> userFriendInfos;
    private List<SeachFriendAndGroupBeanBean.GroupInfoBean> groupInfos;

    public List<SeachFriendAndGroupBeanBean.UserFriendInfoBean> getUserFriendInfos() {
        return userFriendInfos;
    }

    public List<SeachFriendAndGroupBeanBean.GroupInfoBean> getGroupInfos() {
        return groupInfos;
    }
}
