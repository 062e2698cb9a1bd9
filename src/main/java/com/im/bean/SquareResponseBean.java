package com.im.bean;

import java.util.List;

/**
 * 广场动态的一页
 */
public class SquareResponseBean {
    private List<SquareBean> records;
    private int total;

    public List<SquareBean> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }
}
