/*
 * Wraps an xUtils DaoConfig built once in the constructor with the given name and version and with
 * transactions allowed; callers fetch it with getDaoConfig to open the database.
 */
package com.renleto.drugsprohet.db;

import org.xutils.DbManager;

/**
 * xUtils数据库配置
 */
public class DatabaseOpenHelper {
    private DbManager.DaoConfig daoConfig;

    public DatabaseOpenHelper(String dbName, int version) {
        daoConfig = new DbManager.DaoConfig()
                .setDbName(dbName)
                .setDbVersion(version)
                .setAllowTransaction(true);
    }

    public DbManager.DaoConfig getDaoConfig() {
        return daoConfig;
    }
}
