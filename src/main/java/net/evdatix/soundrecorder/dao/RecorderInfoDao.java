/*
 * Maps RecorderInfo objects to rows of the recordings table and back for greenDAO. Each Properties
 * entry's ordinal is the column's position in createTable, so bindValues uses ordinal plus one as
 * the 1-based statement index and readEntity reads offset plus ordinal from the cursor. The id is
 * the key: a null id lets the database assign one, and updateKeyAfterInsert copies the new row id
 * back onto the entity.
 */
package net.evdatix.soundrecorder.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import net.evdatix.soundrecorder.base.DBConstant;
import net.evdatix.soundrecorder.bean.RecorderInfo;

/**
 * DAO for table "recorder_info", the same table that DBHelper creates and DBUtil reads.
 */
public class RecorderInfoDao extends AbstractDao<RecorderInfo, Long> {

    public static final String TABLENAME = DBConstant.TABLE_NAME;

    /**
     * Properties of entity RecorderInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position and must match createTable's order, the bind
         * indexes and the cursor offsets below; the last argument names the column in the
         * database.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, DBConstant.COLUMN_ID);
        public final static Property Name = new Property(1, String.class, "name", false, DBConstant.COLUMN_RECORDER_DATE);
        public final static Property Dater = new Property(2, String.class, "dater", false, DBConstant.COLUMN_RECORDER_TITLE);
        public final static Property Type = new Property(3, String.class, "type", false, DBConstant.COLUMN_RECORDER_TYPE);
        public final static Property Size = new Property(4, String.class, "size", false, DBConstant.COLUMN_RECORDER_SIZE);
        public final static Property Length = new Property(5, String.class, "length", false, DBConstant.COLUMN_RECORDER_DURATION);
        public final static Property R1 = new Property(6, String.class, "r1", false, DBConstant.COLUMN_R1);
    }


    public RecorderInfoDao(DaoConfig config) {
        super(config);
    }

    public RecorderInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table, with the columns that DBHelper gives it. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is, which OpenHelper.onCreate
        // relies on.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"" + DBConstant.COLUMN_ID + "\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"" + DBConstant.COLUMN_RECORDER_DATE + "\" TEXT," + // 1: name
                "\"" + DBConstant.COLUMN_RECORDER_TITLE + "\" TEXT," + // 2: dater
                "\"" + DBConstant.COLUMN_RECORDER_TYPE + "\" TEXT," + // 3: type
                "\"" + DBConstant.COLUMN_RECORDER_SIZE + "\" TEXT," + // 4: size
                "\"" + DBConstant.COLUMN_RECORDER_DURATION + "\" TEXT," + // 5: length
                "\"" + DBConstant.COLUMN_R1 + "\" TEXT);"); // 6: r1
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecorderInfo entity) {
        // Clearing first matters because the statement may be reused: a null field is skipped
        // below, and it must end up NULL rather than keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // An unbound id stays NULL, so the AUTOINCREMENT column gives the row a new id.
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            // Index 2 is the name property's ordinal 1 plus one; the same shift holds for each
            // field.
            stmt.bindString(2, name);
        }

        String dater = entity.getDater();
        if (dater != null) {
            stmt.bindString(3, dater);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(5, size);
        }

        String length = entity.getLength();
        if (length != null) {
            stmt.bindString(6, length);
        }

        String r1 = entity.getR1();
        if (r1 != null) {
            stmt.bindString(7, r1);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecorderInfo entity) {
        // Wraps the platform statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the entity's first column, at offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RecorderInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; with offset 0, column 4
        // is read as size.
        RecorderInfo entity = new RecorderInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dater
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // size
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // length
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // r1
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecorderInfo entity, int offset) {
        // Refills an existing entity in place with the same columns as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDater(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSize(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLength(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setR1(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(RecorderInfo entity, long rowId) {
        // Called after an insert so the caller's entity carries the id the database assigned; with
        // row id 12 the entity's id becomes 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecorderInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecorderInfo entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO run update statements for this entity.
        return true;
    }

}
