/*
 * Wraps the square (piazza) HTTP endpoints: list, search and detail queries, comment and like
 * lists, liking, post publishing, file uploads, message status, and deleting comments or posts.
 * Each method builds one RxHttp request from getBaseUrl() plus a path, passes it through getApi,
 * adds query, JSON or form parameters, parses the reply with asResponse or asResponseList into the
 * observer's type, and subscribes the given BaseObserver. RxLife.as(oberver.getOwner()) ties each
 * request to that owner's scope, so it is disposed when the scope ends. The methods hold no state
 * and return nothing; results arrive only through the observer.
 */
package com.im.api;

import com.im.bean.SquareBean;
import com.im.bean.SquareMessageCommentResponseBean;
import com.im.bean.SquareMessagePraiseResponseBean;
import com.im.bean.SquarePostCommentResponseBean;
import com.im.bean.SquarePostPraiseResponseBean;
import com.im.bean.SquareResponseBean;
import com.im.framework.base.http.BaseHttpApi;
import com.im.framework.base.http.BaseObserver;
import com.rxjava.rxlife.RxLife;

import java.io.File;
import java.util.List;
import java.util.Map;

import rxhttp.RxHttp;

/**
 * 功能描述：广场相关
 */

public class SquareApi extends BaseHttpApi {

    /**
     * Relative paths, each joined to getBaseUrl() by plain string concatenation, so each must keep
     * its leading slash.
     */
    public static final String SQUARE_LIST = "/piazza/my_article";
    public static final String SQUARE_RECOMMEND_LIST = "/piazza/recommended";
    public static final String SQUARE_SEARCH_LIST = "/piazza/search_post";
    public static final String SQUARE_FIND_POST_DETAIL = "/piazza/find_post";//查找帖子详情
    public static final String SQUARE_MESSAGE_COMMENT_LIST = "/piazza/my_news/commented";//我的消息列表（评论）
    public static final String SQUARE_MESSAGE_PRAISE_LIST = "/piazza/my_news/be_liked";//我的消息列表(点赞)
    public static final String SQUARE_CLICK_PRAISE = "/piazza/like";//点赞
    public static final String SQUARE_CANCLE_PRAISE = "/piazza/cancel_like";//取消点赞
    public static final String SQUARE_POST_COMMENT_LIST = "/piazza/discuss_list/post_id";//帖子评论列表
    public static final String SQUARE_POST_PRAISE_LIST = "/piazza/find_like/post";//帖子点赞列表
    public static final String SQUARE_POST_DETAIL_PRAISE = "/piazza/like/discuss";//帖子点赞、取消点赞
    public static final String SQUARE_POST_UPDAOWN_VIDEO = "/piazza/upload/video";//上传帖子视频
    public static final String SQUARE_POST_UPDAOWN_PIC = "/piazza/upload/pic";//上传帖子图片(单张)
    public static final String SQUARE_POST_UPDAOWN_PICLIST = "/piazza/upload/pic_list";//上传帖子图片
    public static final String SQUARE_POST_UPDAOWN_PICLIST_HUAWEI = "/obs/uploadImg";//上传帖子图片(华为)
    public static final String SQUARE_POST_PULISH = "/piazza/save/article";//帖子发布
    public static final String SQUARE_HAS_NEWS = "/piazza/my_news/have_news";//有无消息
    public static final String SQUARE_READ_NEWS = "/piazza/my_news/cancel_news";//消息已读
    public static final String SQUARE_PUBLISH_COMMENT = "/piazza/discuss/save";//发布评论
    public static final String SQUARE_DELETE_COMMENT = "/piazza/discuss/delete";//删除评论
    public static final String SQUARE_DELETE_POST = "/piazza/post/delete";//删除帖子
    public static final String SQUARE_POST_MINO_FO_RFERUPDAOWN_PICLIST = "/minio/forever/upload";//上传帖子文件(minio)

    /**
     * 获取广场列表
     * @param url 列表接口地址
     * @param examineStatus
     * @param pageNum
     * @param pageSize
     * @param oberver
     */
    public void getSquareList(String url,int examineStatus, int pageNum, int pageSize, BaseObserver<SquareResponseBean> oberver) {
        // The url argument is concatenated as given, so it must be a relative path such as
        // SQUARE_LIST. The random parameter is the current time in milliseconds, so repeated
        // fetches of the same page send different query strings, e.g. two loads of page 1 a second
        // apart differ by about 1000 in random. The filter key here is examineStatus, unlike the
        // message comment list.
        getApi(RxHttp.get(getBaseUrl() + url))
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .add("random",System.currentTimeMillis())
                .add("examineStatus", examineStatus)
                .asResponse(SquareResponseBean.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);
    }

    /**
     * 获取广场搜索列表
     * @param searchName
     * @param pageNum
     * @param pageSize
     * @param oberver
     */
    public void getSquareSearchList(String searchName,int pageNum, int pageSize, BaseObserver<SquareResponseBean> oberver){
        // searchName is sent as given, with no trimming or empty check, so an empty string still
        // goes out as a query parameter.
        getApi(RxHttp.get(getBaseUrl() + SQUARE_SEARCH_LIST))
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .add("searchName", searchName)
                .asResponse(SquareResponseBean.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);
    }

    /**
     * 获取广场帖子详情
     * @param postId
     * @param oberver
     */
    public void getSquareDetial(int postId,BaseObserver<SquareBean> oberver){
        // The reply is parsed as a single SquareBean rather than a paged response wrapper.
        getApi(RxHttp.get(getBaseUrl() + SQUARE_FIND_POST_DETAIL))
                .add("postId", postId)
                .asResponse(SquareBean.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);
    }

    /**
     * 获取广场消息列表
     * @param pageNum
     * @param pageSize
     * @param examineStatus
     * @param commentType
     * @param oberver
     */
    public void getSquareMessageCommentList(int pageNum, int pageSize,int examineStatus,int commentType, BaseObserver<SquareMessageCommentResponseBean> oberver){
        // The examineStatus argument goes out under the key examine, not examineStatus as in
        // getSquareList, so the server sees a different parameter name for the same kind of value.
        getApi(RxHttp.get(getBaseUrl() + SQUARE_MESSAGE_COMMENT_LIST))
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .add("examine", examineStatus)
                .add("commentType", commentType)
                .asResponse(SquareMessageCommentResponseBean.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);
    }

    /**
     * 获取点赞消息列表
     * @param pageNum
     * @param pageSize
     * @param oberver
     */
    public void getSquareMessagePraiseList(int pageNum, int pageSize, BaseObserver<SquareMessagePraiseResponseBean> oberver){
        // Same paging pair as the comment list, but with no examine or type filter.
        getApi(RxHttp.get(getBaseUrl() + SQUARE_MESSAGE_PRAISE_LIST))
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .asResponse(SquareMessagePraiseResponseBean.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);
    }

    /**
     * 广场页点赞
     * @param params
     * @param oberver
     */
    public void clickPraise(Map<String,Object> params,BaseObserver<String> oberver){
        // The whole map becomes the JSON body, so key names and value types are decided by the
        // caller; the reply body is read as a String.
        getApi(RxHttp.postJson(getBaseUrl() + SQUARE_CLICK_PRAISE))
                .add(params)
                .asResponse(String.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);
    }

    /**
     * 广场页取消点赞
     * @param params
     * @param oberver
     */
    public void canclePraise(Map<String,Object> params,BaseObserver<String> oberver){
        // Same shape as clickPraise, differing only in path; the caller's map decides which post
        // is unliked.
        getApi(RxHttp.postJson(getBaseUrl() + SQUARE_CANCLE_PRAISE))
                .add(params)
                .asResponse(String.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);
    }

    /**
     * 获取帖子下评论列表
     * @param postId
     * @param pageNum
     * @param pageSize
     * @param oberver
     */
    public void getSquarePostCommentList(int postId,int pageNum,int pageSize,BaseObserver<SquarePostCommentResponseBean> oberver){
        // postId goes in the query string next to pageNum and pageSize, even though the path
        // itself ends in post_id.
        getApi(RxHttp.get(getBaseUrl() + SQUARE_POST_COMMENT_LIST))
                .add("postId", postId)
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .asResponse(SquarePostCommentResponseBean.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);
    }

    /**
     * 获取帖子下点赞列表
     * @param postId
     * @param pageNum
     * @param pageSize
     * @param oberver
     */
    public void getSquarePostPraiseList(int postId,int pageNum,int pageSize,BaseObserver<SquarePostPraiseResponseBean> oberver){
        getApi(RxHttp.get(getBaseUrl() + SQUARE_POST_PRAISE_LIST))
                .add("postId", postId)
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .asResponse(SquarePostPraiseResponseBean.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);
    }

    /**
     *  帖子点赞或者取消点赞
     * @param params
     * @param oberver
     */
    public void clickorCanclePraise(Map<String,Object> params,BaseObserver<String> oberver){
        // One path serves both like and unlike; which one happens depends only on what the caller
        // puts in params.
        getApi(RxHttp.postJson(getBaseUrl() + SQUARE_POST_DETAIL_PRAISE))
                .add(params)
                .asResponse(String.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);
    }

    /**
     * 发布帖子
     * @param params
     * @param oberver
     */
    public void publicbPost(Map<String, Object> params, BaseObserver<String> oberver) {
        // retryOnConnectionFailure(false) turns off the HTTP client's automatic retry on
        // connection failure for this request, so a dropped connection reaches the observer as an
        // error instead of the same post possibly being sent again.
        getApi(RxHttp.postJson(getBaseUrl() + SQUARE_POST_PULISH))
                .add(params)
                .retryOnConnectionFailure(false) // 禁用自动重试
                .asResponse(String.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);
    }

    /**
     * 发布帖子（带客户端请求ID请求头）
     * @param params 请求参数
     * @param idempotencyKey 客户端请求ID，为空时不添加请求头
     * @param oberver 回调
     */
    public void publicbPost(Map<String, Object> params, String idempotencyKey, BaseObserver<String> oberver) {
        // Kept in a variable because the header is conditional; addHeader changes this same
        // builder, so the chain below still carries it.
        RxHttp request = getApi(RxHttp.postJson(getBaseUrl() + SQUARE_POST_PULISH));
        // A null or empty key adds no header, making the call behave like the two-argument
        // publicbPost; e.g. passing "" posts without X-Client-Request-Id.
        if (idempotencyKey != null && !idempotencyKey.isEmpty()) {
            request.addHeader("X-Client-Request-Id", idempotencyKey);
        }
        // Retry on connection failure stays disabled as in the other overload; parameters are
        // added after the header, but both belong to the same request.
        request.add(params)
                .retryOnConnectionFailure(false)
                .asResponse(String.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);
    }

    /**
     * 上传帖子图片(单张)
     * @param  file
     * @param oberver
     */
    public void upDownPic( File file, BaseObserver<List<String>> oberver){
        // Sends one file as a multipart form part named files and expects a list of strings back
        // even for a single file, so the observer reads its result from that list.
        getApi(RxHttp.postForm(getBaseUrl() + SQUARE_POST_MINO_FO_RFERUPDAOWN_PICLIST))
                .addFile("files",file)

                .asResponseList(String.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);
    }

    /**
     * 上传帖子视频
     * @param  file
     * @param oberver
     */
    public void upDownVideo( File file, BaseObserver<List<String>> oberver){
        // Posts to SQUARE_POST_MINO_FO_RFERUPDAOWN_PICLIST with the part name files, exactly like
        // upDownPic, and the reply is likewise a list of strings.
        getApi(RxHttp.postForm(getBaseUrl() + SQUARE_POST_MINO_FO_RFERUPDAOWN_PICLIST))
                .addFile("files",file)
                .asResponseList(String.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);
    }


    /**
     * 上传帖子图片
     * @param files 图片
     * @param oberver
     */
    public void upDownPicList(List<File> files, BaseObserver<List<String>> oberver) {
        // Each file in the list becomes its own form part under the shared name files, and one
        // response returns a list of strings for the whole batch.
        getApi(RxHttp.postForm(getBaseUrl() + SQUARE_POST_MINO_FO_RFERUPDAOWN_PICLIST))
                .addFile("files",files)
                .asResponseList(String.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);
    }

    /**
     * 上传帖子图片(华为)
     * @param files 图片
     * @param oberver
     */
    public void upDownPicList_hawei(List<File> files, BaseObserver<List<String>> oberver) {
        // Same multipart shape as upDownPicList, but posted to the /obs/uploadImg path.
        getApi(RxHttp.postForm(getBaseUrl() + SQUARE_POST_UPDAOWN_PICLIST_HUAWEI))
                .addFile("files",files)
                .asResponseList(String.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);
    }

    /**
     * 查看是否有消息
     * @param oberver
     */
    public void getISHasNews(BaseObserver<Integer> oberver) {
        // No parameters are added; the reply body is parsed as an Integer.
        getApi(RxHttp.get(getBaseUrl() + SQUARE_HAS_NEWS))
                .asResponse(Integer.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);
    }

    /**
     * 消息已读
     * @param oberver
     */
    public void readNews( BaseObserver<String> oberver){
        // A JSON POST with no parameters added; the reply is read as a String.
        getApi(RxHttp.postJson(getBaseUrl() + SQUARE_READ_NEWS))
                .asResponse(String.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);
    }

    /**
     * 发布评论
     * @param params
     * @param oberver
     */
    public void publishComment(Map<String,Object> params,BaseObserver<String> oberver){
        getApi(RxHttp.postJson(getBaseUrl() + SQUARE_PUBLISH_COMMENT))
                .add(params)
                .asResponse(String.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);
    }

    /**
     * 删除评论
     * @param params
     * @param oberver
     */
    public void deleteComment(Map<String,Object> params,BaseObserver<String> oberver){
        getApi(RxHttp.postJson(getBaseUrl() + SQUARE_DELETE_COMMENT))
                .add(params)
                .asResponse(String.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);
    }

    /**
     * 删除帖子
     * @param params
     * @param oberver
     */
    public void deletePost(Map<String,Object> params,BaseObserver<Integer> oberver){
        // Unlike deleteComment, the reply here is parsed as an Integer.
        getApi(RxHttp.postJson(getBaseUrl() + SQUARE_DELETE_POST))
                .add(params)
                .asResponse(Integer.class)
                .as(RxLife.as(oberver.getOwner()))
                .subscribe(oberver);
    }

}
