package com.im.bean;

/**
 * 资料页各行是否显示
 */
public class ChatInfoViewSwitchBean {
    private boolean remarkShow;
    private boolean nicknameShow;
    private boolean chatRecordShow;
    private boolean messageDisturbShow;
    private boolean reportShow;
    private boolean addToContactsShow;
    private boolean sendMessageShow;
    private boolean deleteFriendShow;
    private boolean modifyNicknameShow;
    private boolean onlineStatusShow;
    private boolean addToBlacklistShow;
    private boolean commonGroupShow;
    private boolean shareCardShow;
    private boolean muteShow;
    private boolean showFenZU;

    public boolean isRemarkShow() {
        return remarkShow;
    }

    public void setRemarkShow(boolean remarkShow) {
        this.remarkShow = remarkShow;
    }

    public boolean isNicknameShow() {
        return nicknameShow;
    }

    public void setNicknameShow(boolean nicknameShow) {
        this.nicknameShow = nicknameShow;
    }

    public boolean isChatRecordShow() {
        return chatRecordShow;
    }

    public void setChatRecordShow(boolean chatRecordShow) {
        this.chatRecordShow = chatRecordShow;
    }

    public boolean isMessageDisturbShow() {
        return messageDisturbShow;
    }

    public void setMessageDisturbShow(boolean messageDisturbShow) {
        this.messageDisturbShow = messageDisturbShow;
    }

    public boolean isReportShow() {
        return reportShow;
    }

    public void setReportShow(boolean reportShow) {
        this.reportShow = reportShow;
    }

    public boolean isAddToContactsShow() {
        return addToContactsShow;
    }

    public void setAddToContactsShow(boolean addToContactsShow) {
        this.addToContactsShow = addToContactsShow;
    }

    public boolean isSendMessageShow() {
        return sendMessageShow;
    }

    public void setSendMessageShow(boolean sendMessageShow) {
        this.sendMessageShow = sendMessageShow;
    }

    public boolean isDeleteFriendShow() {
        return deleteFriendShow;
    }

    public void setDeleteFriendShow(boolean deleteFriendShow) {
        this.deleteFriendShow = deleteFriendShow;
    }

    public boolean isModifyNicknameShow() {
        return modifyNicknameShow;
    }

    public void setModifyNicknameShow(boolean modifyNicknameShow) {
        this.modifyNicknameShow = modifyNicknameShow;
    }

    public boolean isOnlineStatusShow() {
        return onlineStatusShow;
    }

    public void setOnlineStatusShow(boolean onlineStatusShow) {
        this.onlineStatusShow = onlineStatusShow;
    }

    public boolean isAddToBlacklistShow() {
        return addToBlacklistShow;
    }

    public void setAddToBlacklistShow(boolean addToBlacklistShow) {
        this.addToBlacklistShow = addToBlacklistShow;
    }

    public boolean isCommonGroupShow() {
        return commonGroupShow;
    }

    public void setCommonGroupShow(boolean commonGroupShow) {
        this.commonGroupShow = commonGroupShow;
    }

    public boolean isShareCardShow() {
        return shareCardShow;
    }

    public void setShareCardShow(boolean shareCardShow) {
        this.shareCardShow = shareCardShow;
    }

    public boolean isMuteShow() {
        return muteShow;
    }

    public void setMuteShow(boolean muteShow) {
        this.muteShow = muteShow;
    }

    public boolean isShowFenZU() {
        return showFenZU;
    }

    public void setShowFenZU(boolean showFenZU) {
        this.showFenZU = showFenZU;
    }
}
