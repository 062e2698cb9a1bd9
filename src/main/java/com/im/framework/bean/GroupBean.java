package com.im.framework.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 群信息；role是自己在群里的身份：1群主 2管理员 3成员，不在群里为null
 */
public class GroupBean implements Serializable {
    private String groupId;
    private String groupName;
    private String img;
    private String url;
    private Integer role;
    private int total;
    private int onlineTotal;
    private int groupMemberCount;
    private boolean hasSpeak;
    private Integer individualMuteEndTime;
    private String pinnedMessage;
    private String introduce;
    private String introduceTime;
    private String introduceNick;
    private String introduceAuthorImg;
    private List<String> introduceImgs;
    private int hasSeenIntroduce;
    private String editName;
    private String invite;
    private String addFriend;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /** 群名加人数，如"家人群(5)" */
    public String getGroupNameWithMemberCount() {
        return groupName + "(" + (groupMemberCount > 0 ? groupMemberCount : total) + ")";
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getRole() {
        return role;
    }

    public boolean isOwner() {
        return role != null && role == 1;
    }

    public boolean isAdmin() {
        return role != null && (role == 1 || role == 2);
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getOnlineTotal() {
        return onlineTotal;
    }

    public void setGroupMemberCount(int groupMemberCount) {
        this.groupMemberCount = groupMemberCount;
    }

    /** true：全员禁言 */
    public boolean getHasSpeak() {
        return hasSpeak;
    }

    public void setHasSpeak(boolean hasSpeak) {
        this.hasSpeak = hasSpeak;
    }

    /** 自己的禁言结束时间（秒），0为长期，未禁言为null */
    public Integer getIndividualMuteEndTime() {
        return individualMuteEndTime;
    }

    public String getPinnedMessage() {
        return pinnedMessage;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getIntroduceTime() {
        return introduceTime;
    }

    public void setIntroduceTime(String introduceTime) {
        this.introduceTime = introduceTime;
    }

    public String getIntroduceNick() {
        return introduceNick;
    }

    public String getIntroduceAuthorImg() {
        return introduceAuthorImg;
    }

    public List<String> getIntroduceImgs() {
        return introduceImgs;
    }

    public void setIntroduceImgs(List<String> introduceImgs) {
        this.introduceImgs = introduceImgs;
    }

    public int getHasSeenIntroduce() {
        return hasSeenIntroduce;
    }

    public String getEditName() {
        return editName;
    }

    public boolean isEditName() {
        return "1".equals(editName);
    }

    public void setEditName(boolean editName) {
        this.editName = editName ? "1" : "0";
    }

    public String getInvite() {
        return invite;
    }

    public boolean isInvite() {
        return "1".equals(invite);
    }

    public void setInvite(boolean invite) {
        this.invite = invite ? "1" : "0";
    }

    public String getAddFriend() {
        return addFriend;
    }

    public boolean isAddFrident() {
        return "1".equals(addFriend);
    }

    public void setAddFriend(boolean addFriend) {
        this.addFriend = addFriend ? "1" : "0";
    }

    /** 只带群id的副本，用来提交部分修改 */
    public GroupBean copyId() {
        GroupBean bean = new GroupBean();
        bean.groupId = groupId;
        bean.hasSpeak = hasSpeak;
        return bean;
    }
}
