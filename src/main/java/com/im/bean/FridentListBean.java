package com.im.bean;

import java.util.List;

/**
 * 好友分页列表
 */
public class FridentListBean {
    private List<RecordsBean> records;
    private int total;

    public static class RecordsBean {
        private String friendId;
        private String nick;
        private String img;
        private String showId;
        private String friendName;
        // 1 已是好友
        private int hasFriend;

        public String getFriendId() {
            return friendId;
        }

        public String getNick() {
            return nick;
        }

        public String getImg() {
            return img;
        }

        public String getShowId() {
            return showId;
        }

        public int getHasFriend() {
            return hasFriend;
        }
    }
}
