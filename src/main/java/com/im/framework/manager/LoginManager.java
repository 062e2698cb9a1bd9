/*
 * Keeps the signed-in session in static fields. A LoginBean is held in memory and saved as JSON in
 * MMKV under "sp_common_user", and the getters reload it from there whenever the memory copy is
 * null. getUserInfo fetches the server profile, copies id and role into the saved login, records
 * flags in LocalSave, and syncs nickname and avatar into the local user table and RongIM's user
 * cache. logout clears the memory and saved copies, disconnects RongIM and closes the database.
 * All of this state is shared by every caller in the process.
 */
package com.im.framework.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.example.base_library.LocalSave;
import com.im.framework.base.http.BaseHttpApi;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.bean.LoginBean;
import com.im.framework.bean.UserBean;
import com.im.framework.db.DBManager;
import com.im.framework.db.dao.UserDao;
import com.im.framework.util.AppUtils;
import com.im.framework.util.JsonUtil;
import com.im.framework.util.MmkvUtils;
import com.im.tydomain.provider.utils.LogUtils;

import io.rong.imkit1.RongIM;
import io.rong.imkit1.userinfo.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import livedata.LiveDataWrap;

import org.devio.hi.library.util.AppGlobals;

import rxhttp.RxHttp;

public class LoginManager {

    /**
     * One shared API helper, used by getUserInfo.
     */
    private static final BaseHttpApi api = new BaseHttpApi();

    /**
     * Null means either not loaded yet or logged out; the getters tell these apart by reading MMKV
     * again.
     */
    private static LoginBean currentLogin;
    public static UserBean currentUserInfo; //当前登陆的用户信息

    private static List<LoginBean>  loginBeanList;

    //是否发送了退出的通知
    private static boolean sendLogoutEvent;

    /**
     * A plain flag kept across calls; this class only stores it, and callers decide when to set or
     * clear it.
     */
    public static boolean isSendLogoutEvent() {
        return sendLogoutEvent;
    }

    public static void setSendLogoutEvent(boolean sendLogoutEvent) {
        LoginManager.sendLogoutEvent = sendLogoutEvent;
    }

    /**
     * A null argument is ignored, so it cannot clear the session; logout is the way to do that.
     * Memory and MMKV are updated together so the lazy reload never returns an older login.
     */
    public static void setUserInfo(LoginBean loginBean) {
        if (loginBean == null) {
            return;
        }
        currentLogin = loginBean;
        MmkvUtils.put("sp_common_user", JsonUtil.toStr(loginBean));
    }


    public static LoginBean getCurrentLogin() {
        return currentLogin;
    }

    /**
     * Reads a separate MMKV key from the current login. Returns null both when the key is empty
     * and when parsing fails, so callers must handle null.
     */
    public static List<LoginBean> getUserBeanList(){
        String userlist = MmkvUtils.getString("SP_COMMON_USER_INFO_LIST","");

        try {
            if (!TextUtils.isEmpty(userlist)) {
                List<LoginBean> list = JsonUtil.toList(userlist, LoginBean.class);
                return list;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Counts as logged in only if getToken, which may reload from MMKV, gives a non-empty token.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }


    /**
     * Both copies must go, because the getters reload from MMKV whenever currentLogin is null.
     * This also removes the privacy-agreement flag stored under its own key.
     */
    public static void logout() {
        currentLogin = null;
        MmkvUtils.remove("sp_common_user");
        MmkvUtils.remove("SP_ALREADY_AGEREE_PRIVACY_AGREEMENT");
        RongIM.getInstance().disconnect();
        DBManager.getInstance(AppGlobals.INSTANCE.get()).closeDb();
    }

    public static String getUserId() {
        // Loads without a try block, unlike getToken, and returns "" when no login could be
        // loaded.
        if (currentLogin == null) {
            currentLogin = JsonUtil.toObject(MmkvUtils.getString("sp_common_user", ""),
                    LoginBean.class);
        }
        return currentLogin == null?"":currentLogin.getUserId();
    }

    public static String getImToken(){
        if (currentLogin == null) {
            currentLogin = JsonUtil.toObject(MmkvUtils.getString("sp_common_user", ""),
                    LoginBean.class);
        }
        return currentLogin == null?"":currentLogin.getRongYunToken();
    }

    /**
     * Checks for an empty stored string before parsing and treats any parse exception as no login,
     * so damaged data reads as logged out with token "".
     */
    public static String getToken() {
        if (currentLogin == null) {
            try {
                String string = MmkvUtils.getString("sp_common_user", "");
                if (TextUtils.isEmpty(string)){
                    currentLogin = null;
                }else {
                    currentLogin = JsonUtil
                            .toObject(string,LoginBean.class);
                }
            }catch (Exception e) {
                currentLogin = null;
            }
        }
        return currentLogin ==  null?"":currentLogin.getToken();
    }




    /**
     * A single wrapper shared by every call, so each call returns the same object, and its
     * observers see the result of whichever request finished last.
     */
    private  final static LiveDataWrap<UserBean> userResult = new LiveDataWrap<>();
    public static LiveDataWrap<UserBean> getUserInfo(){
        api.getApi(RxHttp.get(BaseHttpApi.getBaseUrl() + "/user/selfInformation"))
                .asResponse(UserBean.class)
                .subscribe(new BaseObserver<UserBean>() {
                    @Override
                    public void onSuccess(UserBean data) {
                        // Reloads the saved login if needed, so the id and role from the server
                        // can be written back to MMKV.
                        if (currentLogin == null) {
                            String userInfoString = MmkvUtils.getString("sp_common_user", "");
                            if (!TextUtils.isEmpty(userInfoString)) {
                                currentLogin = JsonUtil
                                        .toObject(userInfoString, LoginBean.class);
                            }
                        }

                        // Only id and role are merged, and the token fields stay as they were. If
                        // no login is saved, the profile is still published but not persisted.
                        if (currentLogin != null) {
                            currentLogin.setId(data.getId());
                            currentLogin.setRole(data.getRole());
                            MmkvUtils.put("sp_common_user", JsonUtil.toStr(currentLogin));
                        }
                        currentUserInfo = data;
                        LogUtils.e("text+login",data.getRole() + "----" + data.getCustomer());
                        // For example, role 2 and customer 1 give isSuperOwner false and
                        // isNeedMonor true, and the monitor list is then fetched for that user id.
                        LocalSave.put("isSuperOwner",data.getRole() == 1);
                        LocalSave.put("isNeedMonor",data.getCustomer() == 1);
                        LocalSave.put("currLoginUserid",data.getUserId());
                        if (data.getCustomer() == 1){
                            getMonitorList(data.getUserId());
                        }


                        //保存最新的用户信息
                        saveAndSyncUserInfo(data.getUserId(), data.getNick(), data.getImg());
                        // saveAndSyncUserInfo finishes first, so the local table and Rong cache
                        // are already updated when observers get the data.
                        userResult.postData(data);

                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // Errors go to the same shared wrapper that successes use.
                        userResult.postError(errorCode,errorMsg);
                    }
                });
        return userResult;
    }



    /**
     * Saves the returned ids in LocalSave under a key equal to the user id. A failure is ignored,
     * so any list saved earlier stays in place.
     */
    public static void getMonitorList(String userId){
        new BaseHttpApi().getApi(RxHttp.get(BaseHttpApi.getBaseUrl()+"/app/chat/getMonitor"))
                .asResponseList(String.class)
                .subscribe(new BaseObserver<List<String>>() {
                    @Override
                    public void onSuccess(List<String> monitorIds) {
                        LocalSave.putStringList(userId,monitorIds);

                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                    }
                });
    }


    /**
     * 保存和同步用户信息，在登陆或者拉去最新用户信息的时候回调
     * @param userId        用户id
     * @param nickName      昵称
     * @param portraitUrl   头像
     */
    public static void saveAndSyncUserInfo(String userId, String nickName, String portraitUrl) {
        // If getUserDao returns null, nothing is saved and the Rong cache is not refreshed either.
        UserDao userDao = DBManager.getInstance(AppGlobals.INSTANCE.get()).getUserDao();
        if (userDao != null) {
            UserBean originUser = userDao.getUserByIdSync(userId);
            // A null field keeps the stored value, or "" if there is no stored user. For example,
            // a null nickName with stored nick "abc" stays "abc".
            if (nickName == null) {
                if (originUser == null) {
                    nickName = "";
                } else {
                    nickName = originUser.getNick();
                }
            }
            if (portraitUrl == null) {
                if (originUser == null) {
                    portraitUrl = "";
                } else {
                    portraitUrl = originUser.getImg();
                }
            }

            userDao.updateNameAndPortrait(userId,nickName,portraitUrl);

            //更新融云缓存中用户信息
            updateUserInfoCache(userId, nickName, portraitUrl);
        }
    }

    /**
     * Refreshes RongIM's cache only when nothing is cached or the name or portrait differs, so
     * matching data leads to no refresh.
     */
    public static void updateUserInfoCache(String userId, String userName, String portraitUri) {
        //同步更新用户信息的缓存
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(userId);
        if (userInfo == null
                || !userInfo.getName().equals(userName)
                || userInfo.getPortraitUri() == null
                || !userInfo.getPortraitUri().toString().equals(portraitUri)) {
            // A null portrait becomes "" so that Uri.parse never gets null.
            if(TextUtils.isEmpty(portraitUri)){
                portraitUri = "";
            }
            userInfo = new UserInfo(userId, userName, Uri.parse(portraitUri));
            RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
        }
    }

    /**
     * Null until a getUserInfo request succeeds; logout does not reset it.
     */
    public static UserBean getCurrentUserInfo(){
        return currentUserInfo;
    }


    /**
     * True when the RongIM user currently connected has the customer-service id from AppUtils.
     */
    public static boolean isCusertomerServcie() {
       return AppUtils.getCustomerService().equals(RongIM.getInstance().getCurrentUserId());
    }

}
