package com.im.media;

import com.im.activity.SearchSquareActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.im.adater.SquareListAdapter;
import com.im.bean.SquareBean;
import com.sskqlslt.app.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Searching posts by keyword.
 */
public class SquareSearchTest extends MediaAppTest {
    @Test
    public void findsPostsByKeyword() {
        other("100900", "小明");
        server.square.publish("100900", "春天的花开了", 0, new ArrayList<>(), "", "");
        server.square.publish("100900", "秋天的落叶", 0, new ArrayList<>(), "", "");
        other("100901", "小红").closed = true;
        server.square.publish("100901", "春天来了", 0, new ArrayList<>(), "", "");
        loginAndOpenSquare();
        phone.tap("iv_search");
        awaitActivity(SearchSquareActivity.class);
        phone.type("et_search", "春天");
        phone.tap("tv_search");
        await("found", () -> found().equals(List.of("春天的花开了")));
        phone.type("et_search", "冬天");
        phone.tap("tv_search");
        await("nothing", () -> found().isEmpty() && phone.find("没有找到相关动态") != null);
    }

    /** The posts the search screen lists. */
    private List<String> found() {
        RecyclerView list = phone.top().findViewById(R.id.rv);
        List<String> out = new ArrayList<>();
        for (SquareBean bean : ((SquareListAdapter) list.getAdapter()).getDatas()) {
            out.add(bean.getPostContent());
        }
        return out;
    }
}
