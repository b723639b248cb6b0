/*
 * Tests the home screen: hot words, the search hint built from store counts, article titles and
 * read counts, the located city, the city picker, and login to the chat service. Location comes
 * from the static LocationClient.setLocation, and @After resets it to null. text reads a TextView
 * by id.
 */
package com.renleto.drugsprohet.home;

import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.renleto.drugsprohet.AppTestCase;
import com.renleto.drugsprohet.nimcode.DemoCache;
import com.renleto.drugsprohet.view.activity.CityListActivity;
import com.renleto.drugsprohet.view.activity.MainActivity;
import com.renleto.drugsprohet.view.activity.RecipeListActivity;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 首页: 热词、搜索提示、资讯与阅读量; 定位城市与选择城市。 */
public class HomeFeedTest extends AppTestCase {

    @After
    public void clearLocation() {
        LocationClient.setLocation(null);
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    @Test
    public void homeShowsHotWordsSearchHintAndArticlesWithReadCounts() {
        loginAs("13800000001");
        assertEquals("阿司匹林", text("hot_search"));
        assertEquals("布洛芬", text("tv2"));
        assertEquals("二甲双胍", text("tv3"));
        assertEquals("感冒", text("tv4"));
        // The expected hint is built from the store's sizes, so fixture changes do not break it;
        // for example, 5 drugs and 8 products give 已收录5种药品、8种商品，搜一搜.
        assertEquals("已收录" + backend.getStore().list("drugs").size() + "种药品、"
                + backend.getStore().list("products").size() + "种商品，搜一搜", text("ll_search"));
        String screen = host.screen();
        assertTrue(screen.contains("tv_title AppCompatTextView \"高血压患者的日常用药须知\""));
        assertTrue(screen.contains("tv_read_num AppCompatTextView \"35\""));
        assertTrue(screen.contains("tv_read_num AppCompatTextView \"48\""));
    }

    @Test
    public void aPickedCityReplacesTheLocatedOneInLaterSearches() {
        BDLocation fix = new BDLocation();
        fix.setLocType(BDLocation.TypeNetWorkLocation);
        fix.setProvince("上海市");
        // The fix sets only the network type and province before login, and that province must
        // appear as the home screen's city.
        LocationClient.setLocation(fix);
        loginAs("13800000001");
        assertEquals("上海市", text("tv_loc"));
        host.tap("hot_search");
        assertEquals(RecipeListActivity.class, host.current().getClass());
        host.back();
        host.tap("location_layout");
        assertEquals(CityListActivity.class, host.current().getClass());
        // Row 0 of the city list must set 北京市 and return to MainActivity.
        host.list("listview", 0);
        assertEquals(MainActivity.class, host.current().getClass());
        assertEquals("北京市", text("tv_loc"));
        // 北京市的用药大数据尚未开通, 同一个热词这次查不到
        host.tap("hot_search");
        assertEquals("未查询到数据", toast());
        assertEquals(MainActivity.class, host.current().getClass());
        host.tap("location_layout");
        // infoRowContainer must set 全国, after which the same hot word opens a drug list again.
        host.tap("infoRowContainer");
        assertEquals("全国", text("tv_loc"));
        host.tap("hot_search");
        assertEquals(RecipeListActivity.class, host.current().getClass());
    }

    @Test
    public void aMemberRegisteredWithTheChatServiceIsLoggedIntoItOnTheHomeScreen() {
        // Clears the cached account first, so the assertion below can only pass if this login sets
        // it.
        DemoCache.setAccount(null);
        for (JsonObject m : backend.getStore().list("members")) {
            if (m.get("mobile").getAsString().equals("13800000001")) {
                // Marks the member record with isNetEase 1 before login; the test then expects
                // DemoCache to hold a chat account.
                m.addProperty("isNetEase", 1);
            }
        }
        loginAs("13800000001");
        assertEquals("appyaoxz1001", DemoCache.getAccount());
    }
}
