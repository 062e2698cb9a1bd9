package com.im.bean;

/**
 * 聊天记录里的一条：发送人、时间、内容
 */
public class ChatRecordBean {
    private String userId;
    private String nickName;
    private String url;
    private String time;
    private String endMsg;

    public ChatRecordBean(String userId, String nickName, String url, String time, String endMsg) {
        this.userId = userId;
        this.nickName = nickName;
        this.url = url;
        this.time = time;
        this.endMsg = endMsg;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUrl() {
        return url;
    }

    public String getTime() {
        return time;
    }

    public String getEndMsg() {
        return endMsg;
    }
}
