package com.im.bean;

/**
 * 按账号查找用户的结果
 */
public class AddFriendBean {
}
