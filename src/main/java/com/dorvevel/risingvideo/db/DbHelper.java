/*
 * Holds the one greenDAO session the app shares, in an eagerly created singleton. setDaoSession
 * must run before any caller uses getDao or getDaoSession.
 */
package com.dorvevel.risingvideo.db;

import com.dorvevel.risingvideo.db.greendao.DaoSession;

import org.greenrobot.greendao.AbstractDao;

/**
 * 数据库会话持有者
 */
public class DbHelper {

    private static final DbHelper instance = new DbHelper();

    private DaoSession daoSession;

    public static DbHelper getInstance() {
        return instance;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public AbstractDao getDao(Class<?> entityClass) {
        // Throws NullPointerException if called before setDaoSession.
        return daoSession.getDao(entityClass);
    }
}
