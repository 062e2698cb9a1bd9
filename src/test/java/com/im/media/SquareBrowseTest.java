package com.im.media;

import androidx.recyclerview.widget.RecyclerView;

import com.im.adater.SquareListAdapter;
import com.im.framework.weight.multiview.NineGridView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Browsing the square: recommended posts a page at a time, pull to refresh, pictures in a nine-grid,
 * and my own posts under "mine".
 */
public class SquareBrowseTest extends MediaAppTest {
    @Test
    public void pagesRefreshesAndShowsPictures() throws Exception {
        other("100900", "小明");
        for (int i = 1; i <= 11; i++) {
            server.square.publish("100900", "动态" + i, 0, new ArrayList<>(), "", "");
        }
        String pic = server.store("a.jpg", media("photo.jpg"));
        server.square.publish("100900", "两张图", 1, List.of(pic, pic), "", "");
        loginAndOpenSquare();
        RecyclerView list = (RecyclerView) phone.need("rv");
        SquareListAdapter adapter = (SquareListAdapter) list.getAdapter();
        await("first page", () -> adapter.getItemCount() == 10);
        assertEquals("两张图", adapter.getDatas().get(0).getPostContent());
        await("nine-grid", () -> ((NineGridView) phone.need("nineGridView")).getChildCount() == 2);

        phone.pull("rv", true);
        await("second page", () -> adapter.getItemCount() == 12);
        server.square.publish("100900", "刚发的", 0, new ArrayList<>(), "", "");
        phone.pull("rv", false);
        await("refreshed", () -> adapter.getItemCount() == 10 && "刚发的".equals(adapter.getDatas().get(0).getPostContent()));

        // mine: shown once I have a post, listing only mine
        server.square.publish(me(), "我的第一条", 0, new ArrayList<>(), "", "");
        phone.tap("tab_chat");
        phone.tap("tab_square");
        await("mine tab", () -> phone.find("rb_me") != null);
        phone.tap("rb_me");
        await("my posts", () -> phone.find("我的第一条") != null && phone.find("动态1") == null);
    }
}
