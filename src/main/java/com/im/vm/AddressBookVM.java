/*
 * A view model that loads a paged contact list and manages friend groups through one ContactsApi,
 * publishing results to LiveData fields the UI observes. loadData and loadMore share the page
 * counter: page 1 results go to refreshContactsList and later pages to moreContactsList, while the
 * total goes to mContactsCount. Failures post an ErrorBean whose last argument tells a refresh
 * failure from a load-more failure. Some group calls take an observer from the caller and set this
 * view model as its owner before the request, while others build their own observer and post or
 * reload internally.
 */
package com.im.vm;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.im.api.ContactsApi;
import com.im.bean.ContactsBean;
import com.im.bean.ContactsResponseBean;
import com.im.bean.ErrorBean;
import com.im.bean.FENZULISTBean;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.base.http.BaseViewModel;

import java.util.List;

public class AddressBookVM extends BaseViewModel {

    /**
     * Receives only page 1 results, so observers can replace the list rather than append to it.
     */
    public MutableLiveData<List<ContactsBean>> refreshContactsList = new MutableLiveData<>();
    public MutableLiveData<List<ContactsBean>> moreContactsList = new MutableLiveData<>();
    public MutableLiveData<List<FENZULISTBean>> fgListlievedata = new MutableLiveData<>();
    public MutableLiveData<Integer> mContactsCount = new MutableLiveData<>();
    public MutableLiveData<ErrorBean> errorMessage = new MutableLiveData<>();

    // 记录页码
    private int mPageNum = 1;
    /**
     * Page size used by both loadData and loadMore.
     */
    public int mPageSize = 20;

    private final ContactsApi mContactsApi = new ContactsApi();

    public AddressBookVM(Application application) {
        super(application);
    }

    /**
     * 获取通讯录列表
     */
    public void getContactsList(int pageNum, int pageSize) {
        mContactsApi.getContactsList(pageNum, pageSize,new BaseObserver<ContactsResponseBean>(this) {
            @Override
            public void onSuccess(ContactsResponseBean bean) {
                // The total is posted for every page, before the records.
                mContactsCount.postValue(bean.getTotal());
                // Routing depends on the requested page captured by this callback, not on the
                // current counter.
                if (pageNum == 1) {
                    refreshContactsList.postValue(bean.getRecords());
                } else {
                    moreContactsList.postValue(bean.getRecords());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // 1 = 刷新失败, 2 = 加载更多失败
                if (pageNum == 1) {
                    errorMessage.postValue(new ErrorBean(code, message, 1));
                } else {
                    // Rolls back only if no newer call has moved the counter. For example,
                    // loadMore from page 2 requests page 3; if that fails, the counter drops back
                    // to 2. If loadData has since reset the counter to 1, then 3 != 1 and the
                    // counter is left alone.
                    if (mPageNum == pageNum) {
                        mPageNum--;
                    }
                    errorMessage.postValue(new ErrorBean(code, message, 2));
                }
            }
        });
    }

    public void getFENZUContactsList(int type, int pageNum, int pageSize, BaseObserver<ContactsResponseBean> observer) {
        // The owner is set before the request so the observer is tied to this view model when
        // results arrive.
        observer.setOwner(this);
        mContactsApi.getContactsList_for_fg(type,pageNum,pageSize,observer);
    }


    public void loadData() {
        mPageNum = 1;
        getContactsList(mPageNum, mPageSize);
    }

    public void loadMore() {
        // The page number is incremented before the request is sent, and onFailed rolls it back
        // when that page fails. Only loadData resets it to 1.
        getContactsList(++mPageNum, mPageSize);
    }

    public void FG_UPDATE(int friendGroupId,String name
            ) {
        // A successful rename reloads the group list.
        mContactsApi.FG_UPDATE(friendGroupId,name,new BaseObserver<String>(this) {
            @Override
            public void onSuccess(String bean) {
                FG_GET_LIST();
            }
        });
    }

    public void FG_REMOVE_FROMR_GROUP(int friendGroupId,String friendUserId,BaseObserver<String> observer) {
        observer.setOwner(this);
        mContactsApi.FG_REMOVE_FROMR_GROUP(friendGroupId, friendUserId, observer);
    }

    public void FG_ADD_INTO_GROUP(int friendGroupId,String friendUserId,BaseObserver<String> observer) {
        observer.setOwner(this);
        mContactsApi.FG_ADD_INTO_GROUP(friendGroupId, friendUserId, observer);
    }

    public void FG_ADD_FENZU(String groupName,BaseObserver<String> observer) {
        observer.setOwner(this);
        mContactsApi.FG_ADD_FENZU(groupName, observer);
    }

    public void FG_GET_LIST() {
        mContactsApi.FG_GET_LIST(new BaseObserver<List<FENZULISTBean>>(this) {
            @Override
            public void onSuccess(List<FENZULISTBean> bean) {
                fgListlievedata.postValue(bean);
            }

            @Override

            public void onFailed(int code, String message) {
                // Failures fall through to the base observer's handling, and fgListlievedata keeps
                // its previous value.
                super.onFailed(code, message);

            }
        });
    }

    public void FG_DELETE_GROUP(long friendGroupId,BaseObserver<String> observer ) {
        observer.setOwner(this);
        mContactsApi.FG_DELETE_GROUP(friendGroupId, observer);
    }

}
