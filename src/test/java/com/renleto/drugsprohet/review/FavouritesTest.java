/*
 * Checks favourites from start to finish. starAProductAndAnArticle stars the first product and the
 * first home-feed article. The tests then read them back through the mine tab's favourites
 * screens, remove a product, and confirm the removal holds after reopening. The last test calls
 * the backend directly and expects it to refuse removing a favourite that was never added.
 */
package com.renleto.drugsprohet.review;

import com.renleto.drugsprohet.view.activity.CollectActivity;
import com.renleto.drugsprohet.view.activity.FavoriteArticlesActivity;
import com.renleto.drugsprohet.view.activity.MycollectionActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Favourite products and articles: added on their screens, listed in the favourites screens, removed. */
public class FavouritesTest extends ReviewTestCase {

    /** The patient stars the first product (from the reviews tab) and the first article (from the home feed). */
    private void starAProductAndAnArticle() {
        openFirstProduct();
        host.tap("iv_collection");
        assertEquals("收藏成功", toast());
        // Back leaves the product page for the main screen, whose home tab holds the article feed.
        host.back();
        host.tap("rb_home");
        waitFor("高血压患者的日常用药须知");
        host.list("home_lv", 0);
        host.tap("iv_collection");
        assertEquals("收藏成功", toast());
        host.back();
    }

    @Test
    public void favouriteProductsAndArticlesInTwoTabsAndRemovingAProduct() {
        starAProductAndAnArticle();
        host.tap("rb_mine");
        host.tap("tv_favorite");
        assertEquals(CollectActivity.class, host.current().getClass());
        waitFor("阿司匹林肠溶片");
        host.tap("tv_del");
        host.tap("确定");
        assertFalse(host.screen().contains("阿司匹林肠溶片"));
        host.tap("rb_b");
        waitFor("高血压患者的日常用药须知");
        // Leaving and reopening the favourites screen shows that the removal outlives the screen
        // that made it.
        host.back();
        host.tap("rb_mine");
        host.tap("tv_favorite");
        waitFor("您还没有收藏产品");
    }

    @Test
    public void theFavouriteArticlesListAndTheOlderFavouritesScreen() {
        starAProductAndAnArticle();
        host.tap("rb_mine");
        // Position 5 of the mine tab's grid opens the favourite articles list.
        host.list("gv", 5);
        assertEquals(FavoriteArticlesActivity.class, host.current().getClass());
        waitFor("高血压患者的日常用药须知");
        host.back();
        host.launch(MycollectionActivity.class);
        host.tap("rb_writings");
        waitFor("高血压患者的日常用药须知");
    }

    @Test
    public void withoutFavouritesTheListsSaySoAndRemovingAMissingFavouriteIsRefused() throws Exception {
        loginAs("13800000001");
        host.tap("rb_mine");
        host.tap("tv_favorite");
        waitFor("您还没有收藏产品");
        // post goes straight to the backend, so the refusal is checked without needing a favourite
        // row to tap.
        assertTrue(post("/drugs/api/memberFavorite/del", "{\"memberId\":1001,\"favoriteType\":1,\"resourceid\":101}")
                .contains("尚未收藏"));
    }
}
