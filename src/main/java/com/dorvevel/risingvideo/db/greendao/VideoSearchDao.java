/*
 * Maps VideoSearch keywords and their times to the VIDEO_SEARCH table. The keyword text itself is
 * the primary key, so each keyword is stored once. Unlike the other two DAOs, the key is not the
 * SQLite row id, and the entity is read and written through its accessors rather than its fields.
 */
package com.dorvevel.risingvideo.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorvevel.risingvideo.module.home.bean.VideoSearch;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_SEARCH": search keywords keyed by the keyword.
 */
public class VideoSearchDao extends AbstractDao<VideoSearch, String> {

    public static final String TABLENAME = "VIDEO_SEARCH";

    public static class Properties {
        /**
         * The key column keeps its own name, KEYWORD, rather than _id.
         */
        public final static Property keyword = new Property(0, String.class, "keyword", true, "KEYWORD");
        public final static Property time = new Property(1, long.class, "time", false, "TIME");
    }

    public VideoSearchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_SEARCH\" (" +
                "\"KEYWORD\" TEXT PRIMARY KEY NOT NULL ," +
                "\"TIME\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_SEARCH\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoSearch entity) {
        stmt.clearBindings();
        // Always bound, since the column is NOT NULL.
        stmt.bindString(1, entity.getKeyword());
        stmt.bindLong(2, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoSearch entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset);
    }

    @Override
    public VideoSearch readEntity(Cursor cursor, int offset) {
        // Both columns are NOT NULL, so no null checks are made.
        return new VideoSearch(cursor.getString(offset), cursor.getLong(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, VideoSearch entity, int offset) {
        entity.setKeyword(cursor.getString(offset));
        entity.setTime(cursor.getLong(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(VideoSearch entity, long rowId) {
        // The row id is ignored because the keyword, already set, is the key.
        return entity.getKeyword();
    }

    @Override
    public String getKey(VideoSearch entity) {
        return entity != null ? entity.getKeyword() : null;
    }

    @Override
    public boolean hasKey(VideoSearch entity) {
        return entity.getKeyword() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
