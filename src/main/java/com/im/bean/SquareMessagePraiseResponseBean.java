package com.im.bean;

import java.util.List;

/**
 * 我的动态收到的赞（一页）
 */
public class SquareMessagePraiseResponseBean {
    private List<News> records;
    private int total;

    public List<News> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    /** 谁在什么时候对哪条动态做了什么；评论时带评论内容 */
    public static class News {
        private String userId;
        private String nickName;
        private String headImg;
        private int postId;
        private String postContent;
        private String postImg;
        private String discussContent;
        private long createTime;

        public String getNickName() {
            return nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public int getPostId() {
            return postId;
        }

        public String getPostContent() {
            return postContent;
        }

        public String getPostImg() {
            return postImg;
        }

        public String getDiscussContent() {
            return discussContent;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
