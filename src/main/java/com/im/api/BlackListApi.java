package com.im.api;

import com.im.bean.BlackManBean;
import com.im.framework.base.http.BaseHttpApi;
import com.im.framework.base.http.BaseObserver;
import com.rxjava.rxlife.RxLife;

import java.util.List;

import rxhttp.RxHttp;

/**
 * 黑名单 Api
 */
public class BlackListApi extends BaseHttpApi {
    private static final String ADD_BLACK = "/userBlack/add";
    private static final String REMOVE_BLACK = "/userBlack/remove";
    private static final String BLACK_LIST = "/userBlack/list";

    /**
     * 拉黑
     */
    public void addToBlackList(String friendId, BaseObserver<String> observer) {
        getApi(RxHttp.postForm(getBaseUrl() + ADD_BLACK))
                .add("friendId", friendId)
                .asResponse(String.class)
                .as(RxLife.asOnMain(observer.getOwner()))
                .subscribe(observer);
    }

    /**
     * 移出黑名单
     */
    public void removeFromBlackList(String friendId, BaseObserver<String> observer) {
        getApi(RxHttp.postForm(getBaseUrl() + REMOVE_BLACK))
                .add("friendId", friendId)
                .asResponse(String.class)
                .as(RxLife.asOnMain(observer.getOwner()))
                .subscribe(observer);
    }

    /**
     * 黑名单列表（一次取完）
     */
    public void getBlackList(BaseObserver<BlackListPage> observer) {
        getApi(RxHttp.get(getBaseUrl() + BLACK_LIST))
                .add("pageNum", 1)
                .add("pageSize", 10000)
                .asResponse(BlackListPage.class)
                .as(RxLife.asOnMain(observer.getOwner()))
                .subscribe(observer);
    }

    public static class BlackListPage {
        private List<BlackManBean> records;

        public List<BlackManBean> getRecords() {
            return records;
        }
    }
}
