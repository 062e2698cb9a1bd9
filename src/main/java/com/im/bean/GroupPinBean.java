package com.im.bean;

/**
 * 群置顶消息，以JSON存在群信息的pinnedMessage中
 */
public class GroupPinBean {
    private String text;
    private String imageUrl;
    private String messageUid;
    private long sentTime;
    private long rectivetime;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMessageUid() {
        return messageUid;
    }

    public void setMessageUid(String messageUid) {
        this.messageUid = messageUid;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public void setRectivetime(long rectivetime) {
        this.rectivetime = rectivetime;
    }
}
