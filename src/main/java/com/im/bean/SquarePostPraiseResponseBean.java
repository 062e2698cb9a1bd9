package com.im.bean;

import java.util.List;

/**
 * 给一条动态点赞的人（一页）
 */
public class SquarePostPraiseResponseBean {
    private List<SquareMessagePraiseResponseBean.News> records;
    private int total;

    public List<SquareMessagePraiseResponseBean.News> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }
}
