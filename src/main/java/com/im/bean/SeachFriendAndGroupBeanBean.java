package com.im.bean;

/**
 * 搜索用户和群组的结果
 */
public class SeachFriendAndGroupBeanBean {

    public static class UserFriendInfoBean {
        private String img;
        private int hasFriend;
        private String friendId;
        private String nick;
        private String friendName;

        public String getImg() {
            return img;
        }

        public int getHasFriend() {
            return hasFriend;
        }

        public String getFriendId() {
            return friendId;
        }

        public String getNick() {
            return nick;
        }

        public String getFriendName() {
            return friendName;
        }
    }
}
