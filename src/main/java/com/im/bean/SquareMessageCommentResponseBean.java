package com.im.bean;

import java.util.List;

/**
 * 我的动态收到的评论（一页）
 */
public class SquareMessageCommentResponseBean {
    private List<SquareMessagePraiseResponseBean.News> records;
    private int total;

    public List<SquareMessagePraiseResponseBean.News> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }
}
