package com.im.framework.bean;

/**
 * 登录返回的信息
 */
public class LoginBean {
    private long id;
    private String userId;
    private String token;
    private String rongYunToken;
    private int role;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getRongYunToken() {
        return rongYunToken;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * 角色1为超级管理员
     */
    public boolean isSuperAdmin() {
        return role == 1;
    }
}
