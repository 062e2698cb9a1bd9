package com.im.bean;

/**
 * 禁言时长选项（分钟，0为长期）
 */
public class MuteSelectBean {
    private final String name;
    private final Integer time;
    private boolean selected;

    public MuteSelectBean(String name, Integer time, boolean selected) {
        this.name = name;
        this.time = time;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public Integer getTime() {
        return time;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
