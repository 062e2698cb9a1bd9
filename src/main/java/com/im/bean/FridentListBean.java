package com.im.bean;

import java.util.List;

/**
 * 好友分页列表
 */
public class FridentListBean {
    private List<RecordsBean> records;
    private int total;

    public static class RecordsBean {
    }
}
