package com.im.groups;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.im.activity.GroupAllMembersActivity;
import com.im.activity.GroupApplyMultiChooseActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Rule: group settings show at most 18 members and the "+" and "-" tiles to an admin, 19 members
 * and "+" to a member, and then "查看更多群成员", which lists them all.
 */
public class MemberTilesTest extends GroupsAppTest {

    private int tiles() {
        return ((RecyclerView) phone.need("rvMembers")).getAdapter().getItemCount();
    }

    /** The title of the chooser the last tile opens. */
    private String lastTile() {
        phone.item("rvMembers", tiles() - 1);
        awaitActivity(GroupApplyMultiChooseActivity.class);
        String title = ((TextView) phone.need("tv_title")).getText().toString();
        phone.back();
        return title;
    }

    @Test
    public void adminAndMemberTilesOfTwentyMembers() {
        String[] others = new String[19];
        for (int i = 0; i < others.length; i++) {
            others[i] = account("138000001" + (10 + i))[0];
        }
        String[] b = account("13800000002");
        String[] a = me("13800000001");
        group(a[1], "大群", others);
        others[0] = a[0];
        group(b[1], "别人的大群", others);

        openSettings("大群");
        await("tiles", () -> tiles() == 20);
        assertEquals("移除成员", lastTile());
        phone.tap("btnMoreMembers");
        awaitActivity(GroupAllMembersActivity.class);
        await("all members", () -> ((RecyclerView) phone.need("rv_members")).getAdapter().getItemCount() == 20);
        phone.back();
        phone.back();
        phone.back();

        openSettings("别人的大群");
        await("tiles", () -> tiles() == 20 && phone.find("flAdmin") == null);
        assertEquals("邀请好友", lastTile());
    }
}
