/*
 * xUtils table entity for one search keyword, with an id generated by the database.
 */
package com.renleto.drugsprohet.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 搜索历史
 */
@Table(name = "search_history")
public class SearchHistory {

    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "keyword")
    private String keyword;

    public SearchHistory() {
    }

    public SearchHistory(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
