package com.im.bean;

/**
 * 单选列表的一项（好友分组）
 */
public class OptionItem {
    private final int id;
    public String name;
    public boolean selected;

    public OptionItem(int id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }
}
