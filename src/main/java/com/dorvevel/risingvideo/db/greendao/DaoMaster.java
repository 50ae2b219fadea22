/*
 * Ties the three DAO classes to one schema version. It creates or drops all their tables,
 * registers each DAO so sessions can build it, and opens sessions on one database. OpenHelper
 * builds the tables on first open and leaves upgrades to subclasses such as AppOpenHelper, which
 * drops and recreates them.
 */
package com.dorvevel.risingvideo.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO: knows the schema and creates sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the session base and the open helper; raising it makes the helper call
     * onUpgrade on existing databases.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        MusicDao.createTable(db, ifNotExists);
        VideoSearchDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        MusicDao.dropTable(db, ifExists);
        VideoSearchDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MusicDao.class);
        registerDaoClass(VideoSearchDao.class);
        registerDaoClass(UserInfoDao.class);
    }

    public DaoSession createSession() {
        // Uses session identity scope, so within one session the same key loads the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession() {
        return createSession();
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the schema on first open; subclasses decide what an upgrade does.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false means plain CREATE TABLE, which fails if a table already exists.
            createAllTables(db, false);
        }
    }
}
