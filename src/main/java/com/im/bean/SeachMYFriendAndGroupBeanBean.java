package com.im.bean;

/**
 * 搜索我的好友和群组的结果
 */
public class SeachMYFriendAndGroupBeanBean {
}
