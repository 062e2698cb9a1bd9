package com.im.groups;

import com.google.gson.Gson;
import com.im.framework.bean.GroupBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rule: a group's role and permission flags as the server sends them, and as the app sends them back. */
public class GroupBeanRulesTest {

    private static GroupBean bean(String json) {
        return new Gson().fromJson(json, GroupBean.class);
    }

    @Test
    public void rolesAndPermissions() {
        GroupBean owner = bean("{\"role\":1}");
        GroupBean admin = bean("{\"role\":2,\"editName\":\"1\",\"invite\":\"0\",\"addFriend\":\"1\"}");
        GroupBean member = bean("{\"role\":3,\"editName\":\"0\",\"invite\":\"1\",\"addFriend\":\"0\"}");
        GroupBean stranger = bean("{\"role\":null}");
        assertTrue(owner.isOwner() && owner.isAdmin());
        assertTrue(!admin.isOwner() && admin.isAdmin());
        assertFalse(member.isOwner() || member.isAdmin() || stranger.isOwner() || stranger.isAdmin());
        assertTrue(admin.isEditName() && !admin.isInvite() && admin.isAddFrident());
        assertTrue(!member.isEditName() && member.isInvite() && !member.isAddFrident());

        member.setEditName(true);
        member.setInvite(false);
        assertEquals("1", member.getEditName());
        assertEquals("0", member.getInvite());
        assertEquals("用户群(3)", bean("{\"groupName\":\"用户群\",\"total\":3}").getGroupNameWithMemberCount());
    }
}
