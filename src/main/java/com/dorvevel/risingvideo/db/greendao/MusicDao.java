/*
 * Maps Music objects to rows of the MUSIC table and back for greenDAO. The Properties ordinals fix
 * the column order: bindValues writes ordinal + 1 as the 1-based statement index, and readEntity
 * reads column offset + ordinal from a cursor. The key mid is a primitive, so every entity counts
 * as keyed and an insert writes mid as the row id.
 */
package com.dorvevel.risingvideo.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorvevel.risingvideo.module.audio.bean.Music;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MUSIC": downloaded tracks keyed by mid.
 */
public class MusicDao extends AbstractDao<Music, Long> {

    public static final String TABLENAME = "MUSIC";

    public static class Properties {
        /**
         * Ordinals must match the column order in createTable and the indexes in bindValues and
         * readEntity; adding a column means changing all three.
         */
        public final static Property mid = new Property(0, long.class, "mid", true, "_id");
        public final static Property tid = new Property(1, int.class, "tid", false, "TID");
        public final static Property typename = new Property(2, String.class, "typename", false, "TYPENAME");
        public final static Property title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property singer = new Property(4, String.class, "singer", false, "SINGER");
        public final static Property des = new Property(5, String.class, "des", false, "DES");
        public final static Property pic = new Property(6, String.class, "pic", false, "PIC");
        public final static Property file = new Property(7, String.class, "file", false, "FILE");
        public final static Property hot = new Property(8, int.class, "hot", false, "HOT");
        public final static Property times = new Property(9, int.class, "times", false, "TIMES");
        public final static Property favor = new Property(10, int.class, "favor", false, "FAVOR");
        public final static Property local = new Property(11, String.class, "local", false, "LOCAL");
    }

    public MusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Integer columns are NOT NULL to match the primitive fields; text columns may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," +
                "\"TID\" INTEGER NOT NULL ," +
                "\"TYPENAME\" TEXT," +
                "\"TITLE\" TEXT," +
                "\"SINGER\" TEXT," +
                "\"DES\" TEXT," +
                "\"PIC\" TEXT," +
                "\"FILE\" TEXT," +
                "\"HOT\" INTEGER NOT NULL ," +
                "\"TIMES\" INTEGER NOT NULL ," +
                "\"FAVOR\" INTEGER NOT NULL ," +
                "\"LOCAL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC\"");
    }

    /**
     * Skips null text and leaves the slot unbound, which after clearBindings stores NULL.
     */
    private static void bindText(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Music entity) {
        // Cleared first because statements are reused; otherwise a null field would keep the
        // previous entity's value.
        stmt.clearBindings();
        // A mid of 0 is bound too, so it is stored as key 0 rather than getting a new row id.
        stmt.bindLong(1, entity.mid);
        stmt.bindLong(2, entity.tid);
        bindText(stmt, 3, entity.typename);
        bindText(stmt, 4, entity.title);
        bindText(stmt, 5, entity.singer);
        bindText(stmt, 6, entity.des);
        bindText(stmt, 7, entity.pic);
        bindText(stmt, 8, entity.file);
        stmt.bindLong(9, entity.hot);
        stmt.bindLong(10, entity.times);
        stmt.bindLong(11, entity.favor);
        bindText(stmt, 12, entity.local);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Music entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset);
    }

    @Override
    public Music readEntity(Cursor cursor, int offset) {
        // Builds an empty Music and fills it through the overload below.
        Music entity = new Music();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Music entity, int offset) {
        // offset is where this entity's first column sits in the cursor: with offset 0, local is
        // column 11; with offset 3, it is column 14.
        entity.mid = cursor.getLong(offset);
        entity.tid = cursor.getInt(offset + 1);
        // Text columns are checked for NULL, so a missing value reads back as null.
        entity.typename = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.title = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.singer = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.des = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.pic = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.file = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.hot = cursor.getInt(offset + 8);
        entity.times = cursor.getInt(offset + 9);
        entity.favor = cursor.getInt(offset + 10);
        entity.local = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
    }

    @Override
    protected final Long updateKeyAfterInsert(Music entity, long rowId) {
        // Writes the row id that SQLite assigned back into the entity.
        entity.mid = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Music entity) {
        return entity != null ? entity.mid : null;
    }

    @Override
    public boolean hasKey(Music entity) {
        // Always true, since mid cannot be null.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
