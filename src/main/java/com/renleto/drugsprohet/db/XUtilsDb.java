/*
 * Keeps one shared xUtils database handle for search-history records, and wraps saving, listing,
 * clearing and keyword lookup on it. getIntance must run first, because the constructor opens the
 * static db handle that the other methods use. Each method catches DbException itself and logs or
 * prints it instead of passing it on.
 */
package com.renleto.drugsprohet.db;

import android.util.Log;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * xUtil访问数据库
 */

public class XUtilsDb {
    private static XUtilsDb xUtilsDb;
    private static DbManager db;
    public static final String DB_NAME="base.db";
    public static final int VERSION=1;
    /**  
     * 私有构造方法  
     */  
    private XUtilsDb() {
        DatabaseOpenHelper database=new DatabaseOpenHelper(DB_NAME,VERSION);
        db= x.getDb(database.getDaoConfig());
    }

    /**
     * 获取单例
     */
    public synchronized static XUtilsDb getIntance() {
        // Synchronized, so callers that arrive at the same time on the first call still build only
        // one instance.
        if (xUtilsDb == null) {
            xUtilsDb = new XUtilsDb();
        }
        return xUtilsDb;
    }

    /**
     * 存储数据
     */
    public void saveData(SearchHistory searchHistory){
        try {
            db.save(searchHistory);
            Log.d("xyz","save succeed!");
        } catch (DbException e) {
            Log.d("xyz",e.toString());
        }

    }
    /**
     * 查询数据
     */
    public List<SearchHistory> loadData(){
        // Stays null if the query throws, so callers must handle a null list.
        List<SearchHistory> search=null;
        try {
            search= db.selector(SearchHistory.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return search;
    }

    /**
     * 清空
     */
    public void deleteAll(){
        try {
            List<SearchHistory> findAll = db.findAll(SearchHistory.class);
            // Delete runs only when at least one row exists; an empty or null result skips it.
            if (findAll!=null && findAll.size()!=0){
                db.delete(SearchHistory.class);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据关键字查询数据是否存在
     */
    public Boolean findOne(String keyWord) {

        SearchHistory entry = null;
        // Defaults to false, so a query failure reads the same as no match: findOne("x") is true
        // only when some row's keyword column equals "x".
        Boolean isHaveInfo=false;
        try {
            entry = db.selector(SearchHistory.class).where("keyword", "=", keyWord).findFirst();
            if (entry == null) {
                isHaveInfo=false;
            } else {
                isHaveInfo= true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return isHaveInfo;
    }
}
