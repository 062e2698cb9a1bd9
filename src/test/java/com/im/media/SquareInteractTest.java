package com.im.media;

import com.im.activity.SquareDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import server.Square;

import static org.junit.Assert.assertFalse;

/**
 * Liking and unliking a post; commenting on it, liking the comment, deleting it; deleting my post.
 */
public class SquareInteractTest extends MediaAppTest {
    @Test
    public void likesCommentsAndDeletes() {
        other("100900", "小明");
        loginAndOpenSquare();
        Square.Post mine = server.square.publish(me(), "我的动态", 0, new ArrayList<>(), "", "");
        Square.Post his = server.square.publish("100900", "小明的动态", 0, new ArrayList<>(), "", "");
        phone.pull("rv", false);
        await("posts", () -> phone.find("小明的动态") != null);

        phone.tap("ll_praise");
        await("liked", () -> server.square.likes(his, me()) && phone.need("iv_praise").isSelected());
        phone.tap("ll_praise");
        await("unliked", () -> !server.square.likes(his, me()) && !phone.need("iv_praise").isSelected());

        phone.item("rv", 0);
        awaitActivity(SquareDetailActivity.class);
        phone.type("et_comment", "不错");
        phone.tap("tv_send");
        await("commented", () -> server.square.comments(his).equals(List.of("不错")) && phone.find("iv_like") != null);
        phone.tap("ll_like");
        await("comment liked", () -> phone.need("iv_like").isSelected() && "1".contentEquals(((android.widget.TextView) phone.need("tv_like_count")).getText()));
        phone.tap("tv_delete");
        phone.tap("删除评论");
        await("comment deleted", () -> server.square.comments(his).isEmpty() && phone.find("还没有评论") != null);
        phone.back();

        // only my post has the delete button
        phone.tap("iv_more");
        phone.tap("删除动态");
        await("post deleted", () -> !server.square.posts.contains(mine) && phone.find("我的动态") == null);
        assertFalse(server.square.posts.isEmpty());
    }
}
