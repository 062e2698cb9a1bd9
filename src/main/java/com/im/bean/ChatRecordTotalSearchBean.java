package com.im.bean;

import java.io.Serializable;

/**
 * 聊天记录搜索中的一个会话：type 1群聊 2私聊，最近一条命中的消息和命中条数
 */
public class ChatRecordTotalSearchBean implements Serializable {
    private int type;
    private String name;
    private String targetId;
    private String img;
    private String lastMessage;
    private long reciveTime;
    private int totalCount;
    private String searchTxt;

    public ChatRecordTotalSearchBean(int type, String targetId, String name, String img, int totalCount) {
        this.type = type;
        this.targetId = targetId;
        this.name = name;
        this.img = img;
        this.totalCount = totalCount;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getImg() {
        return img;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getReciveTime() {
        return reciveTime;
    }

    public void setReciveTime(long reciveTime) {
        this.reciveTime = reciveTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getSearchTxt() {
        return searchTxt;
    }

    public void setSearchTxt(String searchTxt) {
        this.searchTxt = searchTxt;
    }
}
