package com.im.bean;

import java.util.List;

/**
 * 广场的一条动态：postType 0文字 1图片 2视频；examineStatus 1已通过 2未通过，其他为审核中；isLike 1已赞
 */
public class SquareBean {
    private int postId;
    private String userId;
    private String nickName;
    private String headImg;
    private String postContent;
    private int postType;
    private List<String> picUrlList;
    private String videoUrl;
    private String videoImgUrl;
    private long createTime;
    private int examineStatus;
    private int browseCount;
    private int likeCount;
    private int discussCount;
    private int isLike;

    public int getPostId() {
        return postId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getPostContent() {
        return postContent;
    }

    public int getPostType() {
        return postType;
    }

    public List<String> getPicUrlList() {
        return picUrlList;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getExamineStatus() {
        return examineStatus;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getDiscussCount() {
        return discussCount;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
}
