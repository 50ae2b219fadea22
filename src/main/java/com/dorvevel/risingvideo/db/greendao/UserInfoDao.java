/*
 * Maps UserInfo objects to rows of USER_INFO for greenDAO, following the Properties ordinals for
 * both the 1-based statement indexes and the cursor offsets. Unlike the music table, the key uid
 * is a nullable Long. A row inserted without a key gets a new row id from SQLite, which
 * updateKeyAfterInsert copies back. Boxed fields are bound only when set; the int and boolean
 * fields are always written.
 */
package com.dorvevel.risingvideo.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorvevel.risingvideo.module.mine.bean.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO": the logged-in user, keyed by uid.
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    public static final String TABLENAME = "USER_INFO";

    public static class Properties {
        /**
         * The key is boxed so that an entity can exist without one; hasKey reports that case.
         */
        public final static Property uid = new Property(0, Long.class, "uid", true, "_id");
        public final static Property nickname = new Property(1, String.class, "nickname", false, "NICKNAME");
        public final static Property headpic = new Property(2, String.class, "headpic", false, "HEADPIC");
        public final static Property sign = new Property(3, String.class, "sign", false, "SIGN");
        public final static Property sex = new Property(4, Integer.class, "sex", false, "SEX");
        public final static Property birthday = new Property(5, String.class, "birthday", false, "BIRTHDAY");
        public final static Property age = new Property(6, Integer.class, "age", false, "AGE");
        public final static Property horoscope = new Property(7, String.class, "horoscope", false, "HOROSCOPE");
        public final static Property goodnum = new Property(8, int.class, "goodnum", false, "GOODNUM");
        public final static Property mobile = new Property(9, String.class, "mobile", false, "MOBILE");
        public final static Property login = new Property(10, boolean.class, "login", false, "LOGIN");
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id has no NOT NULL: as an INTEGER PRIMARY KEY it is SQLite's row id, and a NULL there
        // gets the next id.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"NICKNAME\" TEXT," +
                "\"HEADPIC\" TEXT," +
                "\"SIGN\" TEXT," +
                "\"SEX\" INTEGER," +
                "\"BIRTHDAY\" TEXT," +
                "\"AGE\" INTEGER," +
                "\"HOROSCOPE\" TEXT," +
                "\"GOODNUM\" INTEGER NOT NULL ," +
                "\"MOBILE\" TEXT," +
                "\"LOGIN\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Cleared first so that a null field leaves NULL, not a value from the entity bound
        // before.
        stmt.clearBindings();
        if (entity.uid != null) {
            stmt.bindLong(1, entity.uid);
        }
        if (entity.nickname != null) {
            stmt.bindString(2, entity.nickname);
        }
        if (entity.headpic != null) {
            stmt.bindString(3, entity.headpic);
        }
        if (entity.sign != null) {
            stmt.bindString(4, entity.sign);
        }
        // sex and age are boxed, so an unset value stays NULL instead of becoming 0.
        if (entity.sex != null) {
            stmt.bindLong(5, entity.sex);
        }
        if (entity.birthday != null) {
            stmt.bindString(6, entity.birthday);
        }
        if (entity.age != null) {
            stmt.bindLong(7, entity.age);
        }
        if (entity.horoscope != null) {
            stmt.bindString(8, entity.horoscope);
        }
        // goodnum is a primitive and its column is NOT NULL, so it is always bound.
        stmt.bindLong(9, entity.goodnum);
        if (entity.mobile != null) {
            stmt.bindString(10, entity.mobile);
        }
        // The boolean is stored as 1 or 0.
        stmt.bindLong(11, entity.login ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL reads as a null key, not as 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        UserInfo entity = new UserInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        entity.uid = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.nickname = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.headpic = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.sign = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.sex = cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4);
        entity.birthday = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.age = cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6);
        entity.horoscope = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.goodnum = cursor.getInt(offset + 8);
        entity.mobile = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        // Any non-zero value reads as logged in.
        entity.login = cursor.getShort(offset + 10) != 0;
    }

    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // Fills in the row id that SQLite chose, for example 1 for the first row of an empty
        // table.
        entity.uid = rowId;
        return rowId;
    }

    @Override
    public Long getKey(UserInfo entity) {
        return entity != null ? entity.uid : null;
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // False for a new user without a uid; the key is then assigned on insert.
        return entity.uid != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
