package com.im.bean;

import com.dv.indexlib.bean.BaseIndexPinyinBean;

import java.util.Objects;

/**
 * 分享名片时可选的会话、好友或群；type 0个人 1群
 */
public class SBCDataBean extends BaseIndexPinyinBean {
    private String id;
    private int type;
    private String name;
    private String img;
    private Integer role;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    /** 群主或管理员 */
    public boolean isAdmin() {
        return role != null && (role == 1 || role == 2);
    }

    @Override
    public String getTarget() {
        return name == null ? "" : name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SBCDataBean && type == ((SBCDataBean) o).type && Objects.equals(id, ((SBCDataBean) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type);
    }
}
