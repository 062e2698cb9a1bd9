/*
 * Stand-in for the RongCloud IM kit's RongUserInfoManager (kit forked as io.rong.imkit1, can't be
 * had): the kit's cache of user and group names and portraits. The app fills it, directly or
 * through the providers it sets (asked once for an id the cache lacks); screens that show names
 * watch it for updates.
 */
package io.rong.imkit1.userinfo;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager instance = new RongUserInfoManager();
    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();
    private final Map<String, Group> groups = new ConcurrentHashMap<>();
    private final Set<String> asked = ConcurrentHashMap.newKeySet();
    private final List<UserDataObserver> observers = new CopyOnWriteArrayList<>();
    private UserInfoProvider userInfoProvider;
    private GroupInfoProvider groupInfoProvider;

    /** Fetches a user the cache lacks; answers later through refreshUserInfoCache. */
    public interface UserInfoProvider {
        void fetchUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        void fetchGroupInfo(String groupId);
    }

    public interface UserDataObserver {
        void onUserUpdate(UserInfo info);

        void onGroupUpdate(Group group);
    }

    public static RongUserInfoManager getInstance() {
        return instance;
    }

    public void setUserInfoProvider(UserInfoProvider provider) {
        userInfoProvider = provider;
    }

    public void setGroupInfoProvider(GroupInfoProvider provider) {
        groupInfoProvider = provider;
    }

    public void addUserDataObserver(UserDataObserver observer) {
        observers.add(observer);
    }

    public void removeUserDataObserver(UserDataObserver observer) {
        observers.remove(observer);
    }

    public UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        UserInfo info = users.get(userId);
        if (info == null && userInfoProvider != null && asked.add("u" + userId)) {
            userInfoProvider.fetchUserInfo(userId);
        }
        return info;
    }

    /** The logged-in user; only the id is known until the app has cached the rest. */
    public UserInfo getCurrentUserInfo() {
        String id = RongIMClient.getInstance().getCurrentUserId();
        UserInfo info = getUserInfo(id);
        return info != null ? info : new UserInfo(id, "", null);
    }

    public void clearCache() {
        users.clear();
        groups.clear();
        asked.clear();
    }

    public String getUserDisplayName(UserInfo info) {
        return info == null ? "" : info.getName();
    }

    public Collection<UserInfo> getUsers() {
        return new ArrayList<>(users.values());
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo == null || userInfo.getUserId() == null) {
            return;
        }
        users.put(userInfo.getUserId(), userInfo);
        notify(o -> o.onUserUpdate(userInfo));
    }

    public Group getGroupInfo(String groupId) {
        if (groupId == null) {
            return null;
        }
        Group group = groups.get(groupId);
        if (group == null && groupInfoProvider != null && asked.add("g" + groupId)) {
            groupInfoProvider.fetchGroupInfo(groupId);
        }
        return group;
    }

    public void refreshGroupInfoCache(Group group) {
        groups.put(group.getId(), group);
        notify(o -> o.onGroupUpdate(group));
    }

    private void notify(java.util.function.Consumer<UserDataObserver> call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (UserDataObserver o : observers) {
                call.accept(o);
            }
        });
    }
}
