/*
 * Tests the article list and article pages: read counts, favouriting and unfavouriting, and
 * sharing. Results are checked both on screen and in the backend store. favorites returns the
 * store's favourites list. readCount scans the stored articles for a matching articleId and
 * returns its scancount.
 */
package com.renleto.drugsprohet.home;

import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.renleto.drugsprohet.AppTestCase;
import com.renleto.drugsprohet.view.activity.InformationListActivity;
import com.renleto.drugsprohet.view.webview.ArtInfoWebActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 资讯列表与文章: 阅读量、收藏与取消收藏、分享。 */
public class ArticlesTest extends AppTestCase {

    private List<JsonObject> favorites() {
        return backend.getStore().list("favorites");
    }

    private int readCount(int articleId) {
        for (JsonObject a : backend.getStore().list("articles")) {
            if (a.get("articleId").getAsInt() == articleId) {
                return a.get("scancount").getAsInt();
            }
        }
        // Throwing makes a missing article fail the test instead of returning a count such as 0
        // that a check could wrongly accept.
        throw new AssertionError("no article " + articleId);
    }

    @Test
    public void readAnArticleFavouriteItUnfavouriteItAndShareIt() {
        loginAs("13800000001");
        host.tap("rl_Counselling_list");
        assertEquals(InformationListActivity.class, host.current().getClass());
        assertTrue(host.screen().contains("儿童发热如何正确使用布洛芬"));
        // 列表有下拉刷新的表头, 第一篇在第 1 行
        host.list("lv", 1);
        assertEquals(ArtInfoWebActivity.class, host.current().getClass());
        assertEquals("http://app.drugsdemo.example/drugs/article/1.html",
                shadowOf((WebView) host.find("wb")).getLastLoadedUrl());
        // Opening article 1 must raise its stored read count to 36.
        assertEquals(36, readCount(1));
        host.tap("iv_collection");
        assertEquals("收藏成功", toast());
        assertEquals(1, favorites().size());
        // The stored favourite must have favoriteType 3 and point at article 1 through resourceid.
        assertEquals(3, favorites().get(0).get("favoriteType").getAsInt());
        assertEquals(1, favorites().get(0).get("resourceid").getAsInt());
        host.tap("iv_collection");
        assertEquals("取消收藏", toast());
        assertTrue(favorites().isEmpty());
        host.tap("iv_share");
        host.tap("微信");
        assertEquals("WEIXIN 分享成功啦", toast());
    }

    @Test
    public void aFavouriteOpensStarredAndTheHomeListCountsReads() {
        loginAs("13800000001");
        // Opens row 2 of the home list and favourites it; after going back, both the list and the
        // store must show 49 reads for article 3.
        host.list("home_lv", 2);
        host.tap("iv_collection");
        host.back();
        assertTrue(host.screen().contains("tv_read_num AppCompatTextView \"49\""));
        assertEquals(49, readCount(3));
        host.tap("rl_Counselling_list");
        host.list("lv", 3);
        // 已收藏的文章打开时星是满的, 再点一下就取消; 别处已取消时提示服务器的话
        favorites().clear();
        host.tap("iv_collection");
        assertEquals("尚未收藏", toast());
    }
}
