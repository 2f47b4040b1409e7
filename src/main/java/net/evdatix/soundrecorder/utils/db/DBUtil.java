/*
 * Keeps one process-wide accessor for the recorder_info table, with list, insert, delete-by-id,
 * delete-by-name and rename operations on it. Every method is synchronized on the single instance,
 * so calls run one at a time. Each call opens the database through DBHelper, does its work and
 * closes it again. Writes run inside a transaction and return true only when SQLite reports a row
 * inserted, removed or changed. Exceptions are caught and logged, so callers get false or a short
 * list rather than an error.
 */
package net.evdatix.soundrecorder.utils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.evdatix.soundrecorder.bean.RecorderInfo;

public class DBUtil {

    /**
     * Created lazily by getInstance; later calls return this same object whatever context they
     * pass.
     */
    private static DBUtil instance = null;
    private final String TAG = DBUtil.class.getSimpleName();

    private DBHelper dbHelper = null;

    private DBUtil(Context context) {
        dbHelper = new DBHelper(context);
    }

    /**
     * Synchronized so two concurrent first calls cannot build two helpers; only the first call's
     * context reaches DBHelper.
     */
    public synchronized static DBUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DBUtil(context);
        }
        return instance;
    }

    /**
     * 查询所有录音文件表
     */
    public synchronized List<RecorderInfo> queryAllRecords() {
        // 获取数据库对象
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<RecorderInfo> recorderInfos = new ArrayList<RecorderInfo>();
        try {
            db = dbHelper.getReadableDatabase();
            // 查询条件
            String tabName = "recorder_info";
            // With null selection, grouping and ordering, every row comes back in whatever order
            // SQLite yields.
            String[] columns = new String[]{"*"};
            String selection = null;
            String[] selectArgs = null;
            String orderBy = null;
            String groupBy = null;
            String having = null;
            cursor = db.query(tabName, columns, selection, selectArgs, groupBy, having, orderBy);
            // 转换结果对象
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getInt(cursor.getColumnIndex("recorder_id"));
                    // recorder_date carries the file name and recorder_title the date, matching
                    // how insertRecord writes them.
                    String fileName = cursor.getString(cursor.getColumnIndex("recorder_date"));
                    String fileDate= cursor.getString(cursor.getColumnIndex("recorder_title"));
                    String fileType = cursor.getString(cursor.getColumnIndex("recorder_type"));
                    String fileSize = cursor.getString(cursor.getColumnIndex("recorder_size"));
                    String fileLength = cursor.getString(cursor.getColumnIndex("recorder_duration"));
                    // insertRecord never writes r1, so rows added through it come back with a null
                    // r1.
                    String r1 = cursor.getString(cursor.getColumnIndex("r1"));
                    // 转换为模型
                    RecorderInfo recorderInfo = new RecorderInfo();
                    recorderInfo.setId(id);
                    recorderInfo.setName(fileName);
                    recorderInfo.setDater(fileDate);
                    recorderInfo.setSize(fileSize);
                    recorderInfo.setType(fileType);
                    recorderInfo.setLength(fileLength);
                    recorderInfo.setR1(r1);
                    recorderInfos.add(recorderInfo);
                }
            }
        } catch (Exception e) {
            // On failure, the list keeps the rows converted before the error (or stays empty) and
            // is still returned.
            e.printStackTrace();
        } finally {
            // 关闭对象
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        // 返回结果
        return recorderInfos;
    }

    /**
     * 插入录音文件信息
     */
    public synchronized boolean insertRecord(RecorderInfo recorderInfo) {
        boolean isSuccess = false;
        // A null record is rejected before the database is opened, returning false.
        if (recorderInfo == null) {
            return isSuccess;
        }
        // 执行业务
        SQLiteDatabase db = null;
        try {
            // 获取数据库对象
            db = dbHelper.getWritableDatabase();
            // If an exception skips setTransactionSuccessful, endTransaction in the finally block
            // rolls the insert back.
            db.beginTransaction();
            // 封装数据
            ContentValues values = new ContentValues();
            values.put("recorder_date", recorderInfo.getName());
            values.put("recorder_title", recorderInfo.getDater());
            values.put("recorder_type", recorderInfo.getType());
            values.put("recorder_size", recorderInfo.getSize());
            values.put("recorder_duration", recorderInfo.getLength());
            // 执行插入
            long no = db.insert("recorder_info", null, values);
            if (no > 0) {
                isSuccess = true;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭对象
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return isSuccess;
    }

    /**
     * 根据id删除录音文件
     */
    public synchronized boolean deleteRecord(int id) {
        boolean isSuccess = false;
        // 执行业务
        SQLiteDatabase db = null;
        try {
            // 获取数据库对象
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // 执行删除
            int no = db.delete("recorder_info", " " +
                    "recorder_id" + "=? ", new String[]{id + ""});
            // An id with no matching row deletes nothing and returns false without raising an
            // error.
            if (no > 0) {
                isSuccess = true;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            // 关闭对象
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return isSuccess;
    }

    /**
     * 根据文件名删除录音文件
     */
    public synchronized boolean deleteRecordByName(String fileName) {
        Log.i(TAG, "deleteRecorderByName=" + fileName);
        boolean isSuccess = false;
        // 执行业务
        SQLiteDatabase db = null;
        try {
            // 获取数据库对象
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // 执行删除
            int no = db.delete("recorder_info", " " +
                    "recorder_date" + "=? ", new String[]{fileName + ""});
            if (no > 0) {
                isSuccess = true;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            // 关闭对象
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return isSuccess;
    }


    /**
     * 更新录音文件名
     */
    public synchronized boolean updateRecordById(long id, String newFileName) {
        Log.i(TAG, "deleteRecorderByName=" + id + ",newFileName=" + newFileName);
        boolean isSuccess = false;
        // 执行业务
        SQLiteDatabase db = null;
        try {
            // 获取数据库对象
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            // Only the name column changes; the date, type, size and duration keep their stored
            // values.
            values.put("recorder_date", newFileName);
            // 执行更新
            int no = db.update("recorder_info", values,
                    "recorder_id" + "=?",
                    new String[]{id + ""});
            // true only when a row has this id.
            if (no > 0) {
                isSuccess = true;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            // 关闭对象
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return isSuccess;
    }
}
