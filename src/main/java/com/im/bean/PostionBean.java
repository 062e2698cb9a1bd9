package com.im.bean;

/**
 * 文件在相册列表中的位置：哪个列表（type）、第几个
 */
public class PostionBean {
    private final int type;
    private final int number;

    public PostionBean(int type, int number) {
        this.type = type;
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public int getNumber() {
        return number;
    }
}
