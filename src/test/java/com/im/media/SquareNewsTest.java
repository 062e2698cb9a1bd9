package com.im.media;

import com.im.activity.SquareDetailActivity;
import com.im.activity.SquareMessageActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.sskqlslt.app.R;

import org.junit.Test;

import java.util.ArrayList;

import server.Square;
import server.Users;

import static org.junit.Assert.assertNull;

/**
 * News: the badge shows when my post got a comment or a like; the news screen lists them and the
 * badge clears. A closed account's comment and like are gone from the news and from the post.
 */
public class SquareNewsTest extends MediaAppTest {
    @Test
    public void badgeListsAndClears() {
        other("100900", "小明");
        Users.User gone = other("100901", "小红");
        loginAndOpenSquare();
        Square.Post mine = server.square.publish(me(), "我的动态", 0, new ArrayList<>(), "", "");
        server.square.like(mine, "100900");
        server.square.comment(mine, "100900", "写得好");
        server.square.like(mine, "100901");
        server.square.comment(mine, "100901", "沙发");
        gone.closed = true;
        phone.tap("tab_chat");
        phone.tap("tab_square");
        await("badge", () -> phone.find("v_status") != null);

        phone.tap("cl_message");
        awaitActivity(SquareMessageActivity.class);
        await("comment news", () -> phone.find("评论了你的动态：写得好") != null);
        assertNull(phone.find("评论了你的动态：沙发"));
        phone.item("rv", 0);
        awaitActivity(SquareDetailActivity.class);
        await("post's comments", () -> phone.find("写得好") != null && phone.find("评论 1") != null && rows() == 1);
        phone.tap("tv_tab_praise");
        await("post's likes", () -> phone.find("赞了这条动态") != null && phone.find("赞 1") != null && rows() == 1);
        phone.back();
        phone.tap("tv_tab_praise");
        await("like news", () -> phone.find("赞了你的动态：我的动态") != null);
        assertNull(phone.find("小红"));
        phone.back();
        phone.tap("tab_chat");
        phone.tap("tab_square");
        phone.waitMs(1000);
        await("badge cleared", () -> phone.find("v_status") == null);
    }

    /** The rows of the post detail's list. */
    private int rows() {
        return ((RecyclerView) phone.top().findViewById(R.id.rv)).getAdapter().getItemCount();
    }
}
