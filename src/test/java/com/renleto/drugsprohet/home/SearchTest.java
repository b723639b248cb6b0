/*
 * Tests the search page: typed names, hot words, the history tags and the stored history,
 * including clearing it. @Before empties the history database so each test starts with no history.
 * tags collects the trimmed texts of a tag container's children, and history returns the stored
 * keywords. search waits, types and taps 搜索.
 */
package com.renleto.drugsprohet.home;

import android.view.ViewGroup;
import android.widget.TextView;

import com.renleto.drugsprohet.AppTestCase;
import com.renleto.drugsprohet.db.SearchHistory;
import com.renleto.drugsprohet.db.XUtilsDb;
import com.renleto.drugsprohet.view.activity.HotSearchActivity;
import com.renleto.drugsprohet.view.activity.ProductListActivity;
import com.renleto.drugsprohet.view.activity.RecipeListActivity;
import com.renleto.drugsprohet.view.activity.SearchActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 搜索页: 输入、热词与历史搜索, 历史记录的保存与清空。 */
public class SearchTest extends AppTestCase {

    /** The history database outlives a test's app; each test starts with none. */
    @Before
    public void clearHistory() {
        XUtilsDb.getIntance().deleteAll();
    }

    /**
     * Every child is cast to TextView and counted, so the 清空 button appears as the last tag.
     */
    private List<String> tags(String id) {
        ViewGroup tags = (ViewGroup) host.find(id);
        List<String> out = new ArrayList<>();
        for (int k = 0; k < tags.getChildCount(); k++) {
            out.add(((TextView) tags.getChildAt(k)).getText().toString().trim());
        }
        return out;
    }

    private List<String> history() {
        List<String> out = new ArrayList<>();
        List<SearchHistory> rows = XUtilsDb.getIntance().loadData();
        // loadData may return null; that case is treated as an empty history.
        for (SearchHistory h : rows == null ? new ArrayList<SearchHistory>() : rows) {
            out.add(h.getKeyword());
        }
        return out;
    }

    /** Types the word and taps 搜索 over 2 s after the last tap (the app ignores faster taps, by the real clock). */
    private void search(String word) throws InterruptedException {
        Thread.sleep(2100);
        host.type("et_search", word);
        host.tap("tv_search");
    }

    @Test
    public void aTypedDrugNameOpensItsListAndStaysInTheHistoryUntilCleared() throws Exception {
        loginAs("13800000001");
        host.tap("ll_search");
        assertEquals(SearchActivity.class, host.current().getClass());
        search("乙酰水杨酸");
        assertEquals(RecipeListActivity.class, host.current().getClass());
        // The typed alias opens the list under the keyword 阿司匹林, while the history keeps the typed
        // word.
        assertEquals("阿司匹林", host.current().getIntent().getStringExtra("keyword"));
        host.back();
        assertEquals("[乙酰水杨酸, 清空]", tags("tag_history").toString());
        assertEquals("[乙酰水杨酸]", history().toString());
        // Empties the box before tapping by text, so the only view reading 乙酰水杨酸 is the history
        // tag.
        host.type("et_search", "");
        host.tap("乙酰水杨酸");
        assertEquals(RecipeListActivity.class, host.current().getClass());
        host.back();
        host.tap("清空");
        assertTrue(tags("tag_history").isEmpty());
        assertTrue(history().isEmpty());
    }

    @Test
    public void productNamesOpenTheProductListAndUnknownWordsTheAreaHint() throws Exception {
        loginAs("13800000001");
        host.tap("ll_search");
        search("阿司匹林肠溶片");
        assertEquals(ProductListActivity.class, host.current().getClass());
        assertEquals("阿司匹林肠溶片", host.current().getIntent().getStringExtra("keyword"));
        host.back();
        search("不存在的药");
        // An unknown word must stay on SearchActivity and show the area hint.
        assertEquals("本区域暂无数据，请切换城市查询", toast());
        assertEquals(SearchActivity.class, host.current().getClass());
        // 只有输入的药品名才记入历史
        assertTrue(history().isEmpty());
    }

    @Test
    public void hotWordTapsAndRepeatsAddNoHistoryAndMoreOpensTheRankings() throws Exception {
        loginAs("13800000001");
        host.tap("ll_search");
        search("芬必得");
        host.back();
        // The repeated search and the hot-word tap below must add nothing, so the history ends as
        // the single word [芬必得].
        search("芬必得");
        host.back();
        host.tap("二甲双胍");
        assertEquals("二甲双胍", host.current().getIntent().getStringExtra("keyword"));
        host.back();
        assertEquals("[芬必得]", history().toString());
        host.tap("更多");
        assertEquals(HotSearchActivity.class, host.current().getClass());
    }
}
