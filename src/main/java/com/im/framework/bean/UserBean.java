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
    // 与查看者的关系，及在某群里的身份（按群查询时）
    private int hasFriend;
    private String friendName;
    private long friendGroupId;
    private String friendGroupName;
    private boolean hasBlacked;
    private boolean hasBlackedByTarget;
    private int onlineStatus;
    private int commonGroupCount;
    private Integer groupRole;
    private Integer individualMuteEndTime;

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

    /** 1为好友 */
    public int getHasFriend() {
        return hasFriend;
    }

    /** 备注，没有为空 */
    public String getFriendName() {
        return friendName;
    }

    /** 备注原文，设置备注时预填 */
    public String getFriendName_rl() {
        return friendName;
    }

    public long getFriendGroupId() {
        return friendGroupId;
    }

    public String getFriendGroupName() {
        return friendGroupName;
    }

    /** 我拉黑了对方 */
    public boolean getHasBlacked() {
        return hasBlacked;
    }

    /** 对方拉黑了我 */
    public boolean isHasBlackedByTarget() {
        return hasBlackedByTarget;
    }

    public void setHasBlackedByTarget(boolean hasBlackedByTarget) {
        this.hasBlackedByTarget = hasBlackedByTarget;
    }

    /** 0在线，1、2离线 */
    public int getOnlineStatus() {
        return onlineStatus;
    }

    public int getCommonGroupCount() {
        return commonGroupCount;
    }

    /** 在所查的群里是群主或管理员 */
    public boolean isAdmin() {
        return groupRole != null && (groupRole == 1 || groupRole == 2);
    }

    /** 在所查的群里的禁言结束时间（秒），0为长期，未禁言为null */
    public Integer getIndividualMuteEndTime() {
        return individualMuteEndTime;
    }

    // 个人资料：性别 0保密 1男 2女，手机号
    public int getSexForInt() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSex_ex() {
        return sex == 0 ? "保密" : sex == 1 ? "男" : "女";
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
