package com.im.bean;

import java.util.List;

/**
 * 搜索用户和群组的结果
 */
public class SeachFriendAndGroupBeanBean {
    private List<UserFriendInfoBean> userFriendInfos;
    private List<GroupInfoBean> groupInfos;

    public List<UserFriendInfoBean> getUserFriendInfos() {
        return userFriendInfos;
    }

    public List<GroupInfoBean> getGroupInfos() {
        return groupInfos;
    }

    public static class GroupInfoBean {
        private String groupId;
        private String groupName;
        // 群头像，多个地址以逗号分隔
        private String img;

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getImg() {
            return img;
        }
    }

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
