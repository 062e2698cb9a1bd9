package com.im.bean;

import com.im.framework.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群的一页
 */
public class GroupResponseBean {
    private List<GroupBean> records = new ArrayList<>();
    private int total;

    public List<GroupBean> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }
}
