/*
 * Opens the app's SQLite database through SQLiteOpenHelper, taking the name and version from
 * DBConstant when built with only a context. The framework calls onCreate only when no database
 * file exists yet, and that is the one place the recorder_info table is built. DBUtil reaches
 * every table through this helper.
 */
package net.evdatix.soundrecorder.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import net.evdatix.soundrecorder.base.DBConstant;

/**
 * SQLite帮助类
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String TAG = DBHelper.class.getSimpleName();


    /**
     * Lets the caller choose the database name, cursor factory and version instead of the
     * DBConstant defaults.
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                    int version) {
        super(context, name, factory, version);
    }

    public DBHelper(Context context) {
        // onUpgrade does nothing, so raising the version leaves existing tables unchanged.
        super(context, DBConstant.DATABASE_NAME, null, DBConstant.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建录音文件信息表
        createRecorderInfoTab(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 创建录音已备份文件表
     */
    private void createRecorderInfoTab(SQLiteDatabase db) {
        Log.d(TAG, "创建数据库");
        // recorder_id autoincrements from 1, which is why DBUtil can treat any insert result above
        // zero as success; every other column is text, so sizes and durations are stored as
        // strings.
        String strSQL = "create table recorder_info(" +
                "recorder_id integer primary key autoincrement," +
                "recorder_date varchar(150), " +
                "recorder_title varchar(10), " +
                "recorder_type varchar(100), " +
                "recorder_size varchar(100), " +
                "recorder_duration varchar(100), " +
                "r1 varchar(50)" +
                ")";
        db.execSQL(strSQL);
    }

    /**
     * 初始化默认录音文件
     */
    private void insertDefault(SQLiteDatabase db) {
        //插入默认数据
        ContentValues values = new ContentValues();
        values.put("recorder_date", "深圳市");
        values.put("recorder_title", "2161853");
        values.put("recorder_type", "中国");
        values.put("recorder_duration", "广东省");
        db.insert("recorder_info", null, values);

    }
}
