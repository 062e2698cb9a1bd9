package com.im.media;

import com.im.activity.SquareMessageActivity;

import org.junit.Test;

import java.util.ArrayList;

import server.Square;

/**
 * News: the badge shows when my post got a comment or a like; the news screen lists them and the
 * badge clears.
 */
public class SquareNewsTest extends MediaAppTest {
    @Test
    public void badgeListsAndClears() {
        other("100900", "小明");
        loginAndOpenSquare();
        Square.Post mine = server.square.publish(me(), "我的动态", 0, new ArrayList<>(), "", "");
        server.square.like(mine, "100900");
        server.square.comment(mine, "100900", "写得好");
        phone.tap("tab_chat");
        phone.tap("tab_square");
        await("badge", () -> phone.find("v_status") != null);

        phone.tap("cl_message");
        awaitActivity(SquareMessageActivity.class);
        await("comment news", () -> phone.find("评论了你的动态：写得好") != null);
        phone.tap("tv_tab_praise");
        await("like news", () -> phone.find("赞了你的动态：我的动态") != null);
        phone.back();
        phone.tap("tab_chat");
        phone.tap("tab_square");
        phone.waitMs(1000);
        await("badge cleared", () -> phone.find("v_status") == null);
    }
}
