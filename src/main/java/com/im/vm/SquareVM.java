package com.im.vm;

import android.app.Application;

import androidx.annotation.NonNull;

import com.im.api.SquareApi;
import com.im.bean.SquareBean;
import com.im.bean.SquareMessageCommentResponseBean;
import com.im.bean.SquareMessagePraiseResponseBean;
import com.im.bean.SquarePostCommentResponseBean;
import com.im.bean.SquarePostPraiseResponseBean;
import com.im.bean.SquareResponseBean;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.base.http.BaseViewModel;

import java.util.HashMap;

import livedata.LiveDataWrap;

/**
 * 广场：动态列表（推荐、我的、搜索）、点赞、删除、消息
 */
public class SquareVM extends BaseViewModel {
    public static final int PAGE_SIZE = 10;
    public LiveDataWrap<Integer> hasNewsStutes = new LiveDataWrap<>();
    public LiveDataWrap<Integer> pastPostCount = new LiveDataWrap<>();
    public LiveDataWrap<SquareResponseBean> squareList = new LiveDataWrap<>();
    public LiveDataWrap<String> praiseResult = new LiveDataWrap<>();
    public LiveDataWrap<Integer> deletePostResult = new LiveDataWrap<>();
    public LiveDataWrap<SquareMessageCommentResponseBean> commentNews = new LiveDataWrap<>();
    public LiveDataWrap<SquareMessagePraiseResponseBean> praiseNews = new LiveDataWrap<>();
    public LiveDataWrap<SquarePostCommentResponseBean> postComments = new LiveDataWrap<>();
    public LiveDataWrap<SquarePostPraiseResponseBean> postPraises = new LiveDataWrap<>();
    private final SquareApi mSquareApi = new SquareApi();

    public SquareVM(@NonNull Application application) {
        super(application);
    }

    public void getISHasNews() {
        mSquareApi.getISHasNews(new BaseObserver<Integer>(this) {
            @Override
            public void onSuccess(Integer data) {
                hasNewsStutes.postData(data);
            }
        });
    }

    public void readNews() {
        mSquareApi.readNews(new BaseObserver<String>(this) {
            @Override
            public void onSuccess(String data) {
                hasNewsStutes.postData(0);
            }
        });
    }

    /** 我发过的动态数（examineStatus 0为全部） */
    public void getMyPassPostNum(int examineStatus) {
        mSquareApi.getSquareList(SquareApi.SQUARE_LIST, examineStatus, 1, 1, new BaseObserver<SquareResponseBean>(this) {
            @Override
            public void onSuccess(SquareResponseBean data) {
                pastPostCount.postData(data.getTotal());
            }
        });
    }

    /** type 0推荐（已通过的） 1我的（全部） */
    public void getSquareList(int type, int pageNum) {
        BaseObserver<SquareResponseBean> observer = post(squareList);
        if (type == 0) {
            mSquareApi.getSquareList(SquareApi.SQUARE_RECOMMEND_LIST, 1, pageNum, PAGE_SIZE, observer);
        } else {
            mSquareApi.getSquareList(SquareApi.SQUARE_LIST, 0, pageNum, PAGE_SIZE, observer);
        }
    }

    public void search(String key, int pageNum) {
        mSquareApi.getSquareSearchList(key, pageNum, PAGE_SIZE, post(squareList));
    }

    /** 点赞或取消点赞，成功后改动这条动态的赞数 */
    public void praise(SquareBean bean) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("postId", bean.getPostId());
        boolean like = bean.getIsLike() != 1;
        BaseObserver<String> observer = new BaseObserver<String>(this) {
            @Override
            public void onSuccess(String data) {
                bean.setIsLike(like ? 1 : 0);
                bean.setLikeCount(bean.getLikeCount() + (like ? 1 : -1));
                praiseResult.postData(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                praiseResult.postError(code, msg);
            }
        };
        if (like) {
            mSquareApi.clickPraise(map, observer);
        } else {
            mSquareApi.canclePraise(map, observer);
        }
    }

    public void deletePost(int postId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("postId", postId);
        mSquareApi.deletePost(map, new BaseObserver<Integer>(this) {
            @Override
            public void onSuccess(Integer data) {
                deletePostResult.postData(postId);
            }

            @Override
            public void onFailed(int code, String msg) {
                deletePostResult.postError(code, msg);
            }
        });
    }

    public void getCommentNews(int pageNum) {
        mSquareApi.getSquareMessageCommentList(pageNum, 100, 0, 0, new BaseObserver<SquareMessageCommentResponseBean>(this) {
            @Override
            public void onSuccess(SquareMessageCommentResponseBean data) {
                commentNews.postData(data);
            }
        });
    }

    public void getPraiseNews(int pageNum) {
        mSquareApi.getSquareMessagePraiseList(pageNum, 100, new BaseObserver<SquareMessagePraiseResponseBean>(this) {
            @Override
            public void onSuccess(SquareMessagePraiseResponseBean data) {
                praiseNews.postData(data);
            }
        });
    }

    /** 一条动态的评论 */
    public void getPostComments(int postId) {
        mSquareApi.getSquarePostCommentList(postId, 1, 100, new BaseObserver<SquarePostCommentResponseBean>(this) {
            @Override
            public void onSuccess(SquarePostCommentResponseBean data) {
                postComments.postData(data);
            }
        });
    }

    /** 给一条动态点赞的人 */
    public void getPostPraises(int postId) {
        mSquareApi.getSquarePostPraiseList(postId, 1, 100, new BaseObserver<SquarePostPraiseResponseBean>(this) {
            @Override
            public void onSuccess(SquarePostPraiseResponseBean data) {
                postPraises.postData(data);
            }
        });
    }
}
