/*
 * Stand-in for the RongCloud IM kit's RongUserInfoManager (kit forked as io.rong.imkit1, can't be
 * had): the kit's cache of user names and portraits, which the app fills.
 */
package io.rong.imkit1.userinfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager instance = new RongUserInfoManager();
    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();
    private final Map<String, Group> groups = new ConcurrentHashMap<>();

    public static RongUserInfoManager getInstance() {
        return instance;
    }

    public UserInfo getUserInfo(String userId) {
        return userId == null ? null : users.get(userId);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        users.put(userInfo.getUserId(), userInfo);
    }

    public Group getGroupInfo(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    public void refreshGroupInfoCache(Group group) {
        groups.put(group.getId(), group);
    }
}
