package com.im.bean;

import java.util.List;

/**
 * 一条动态的评论（一页）；评论的 isLike 1为我已赞
 */
public class SquarePostCommentResponseBean {
    private List<Comment> records;
    private int total;

    public List<Comment> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    public static class Comment {
        private int discussId;
        private String userId;
        private String nickName;
        private String headImg;
        private String discussContent;
        private long createTime;
        private int likeCount;
        private int isLike;

        public int getDiscussId() {
            return discussId;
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

        public String getDiscussContent() {
            return discussContent;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public int getIsLike() {
            return isLike;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }
    }
}
