package com.im.bean;

/**
 * 头像库里的一张头像
 */
public class AvatarBean {
    private String fullPath;
    private boolean selected;

    public String getFullPath() {
        return fullPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
