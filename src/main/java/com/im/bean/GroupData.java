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
     * 群成员；type 0为成员，1、2是列表末尾的"-"(移除)和"+"(邀请)按钮
     */
    public static class Member {
        private int type;
        private String userId;
        private String nick;
        private String img;
        private Integer role;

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
    }
}
