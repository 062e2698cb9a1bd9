package com.im.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员（或入群申请）的一页
 */
public class GroupData {
    private List<Member> records = new ArrayList<>();
    private int total;

    public List<Member> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    /**
     * 群成员或入群申请；type 0为成员，1、2是列表末尾的"-"(移除)和"+"(邀请)按钮
     */
    public static class Member {
        private int type;
        private String userId;
        private String nick;
        private String img;
        private Integer role;
        // 入群申请：channel "0"本人申请，"1"成员邀请
        private String channel;
        private String friendId;
        private String friendName;
        private String[] url;
        private String requestInfo;
        private String createTime;
        private String inviteName;
        private String[] inviteUrl;

        public Member(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }

        public String getNick() {
            return nick;
        }

        public String getImg() {
            return img;
        }

        public Integer getRole() {
            return role;
        }

        public String getChannel() {
            return channel;
        }

        public String getFriendId() {
            return friendId;
        }

        public String getFriendName() {
            return friendName;
        }

        public String[] getUrl() {
            return url;
        }

        public String getRequestInfo() {
            return requestInfo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getInviteName() {
            return inviteName;
        }

        public String[] getInviteUrl() {
            return inviteUrl;
        }
    }
}
