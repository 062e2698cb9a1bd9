package com.im.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：各文件夹及其名字
 */
public class PhotoAlbumBean {
    private List<FloderBean> floderBeanList = new ArrayList<>();
    private List<String> floderNameList = new ArrayList<>();

    public List<FloderBean> getFloderBeanList() {
        return floderBeanList;
    }

    public void setFloderBeanList(List<FloderBean> floderBeanList) {
        this.floderBeanList = floderBeanList;
    }

    public List<String> getFloderNameList() {
        return floderNameList;
    }

    public void setFloderNameList(List<String> floderNameList) {
        this.floderNameList = floderNameList;
    }
}
