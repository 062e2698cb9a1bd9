package com.im.bean;

/**
 * 分享名片页各列表间同步选中：from为发出的列表
 */
public class SBCNotifySyncBean {
    private final int from;
    private final SBCDataBean sbcDataBean;

    public SBCNotifySyncBean(int from, SBCDataBean sbcDataBean) {
        this.from = from;
        this.sbcDataBean = sbcDataBean;
    }

    public int getFrom() {
        return from;
    }

    public SBCDataBean getSbcDataBean() {
        return sbcDataBean;
    }
}
