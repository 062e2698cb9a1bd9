package com.im.bean;

import java.util.List;

/**
 * 好友分页列表
 */
public class ContactsResponseBean {
    private List<ContactsBean> records;
    private int total;

    public List<ContactsBean> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }
}
