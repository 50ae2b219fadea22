package com.dorvevel.risingvideo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorvevel.risingvideo.db.greendao.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库打开和升级
 */
public class AppOpenHelper extends DaoMaster.OpenHelper {

    public AppOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * The tables hold only local copies (the user, searches, downloaded music), so an upgrade
     * drops and recreates them.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Dropping with IF EXISTS tolerates tables that are already gone. onCreate then uses a
        // plain CREATE TABLE.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
