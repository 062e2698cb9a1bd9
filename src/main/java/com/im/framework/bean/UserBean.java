package com.im.framework.bean;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserBean implements Serializable {
    private long id;
    private String userId;
    private String nick;
    private String img;
    private String showId;
    private String mobile;
    private int sex;
    private int role;
    private int customer;
    private int status;
    private int teenagerStatus;
    private int hasDisturb;
    private long onlineTime;

    public long getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getMobile() {
        return mobile;
    }

    public int getRole() {
        return role;
    }

    public int getCustomer() {
        return customer;
    }

    public int getStatus() {
        return status;
    }

    public int getTeenagerStatus() {
        return teenagerStatus;
    }

    public int getHasDisturb() {
        return hasDisturb;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    /**
     * 角色1为超级管理员
     */
    public boolean isSuperAdmin() {
        return role == 1;
    }
}
