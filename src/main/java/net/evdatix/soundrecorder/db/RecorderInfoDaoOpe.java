/*
 * Data access helpers for recording records. Every method fetches the RecorderInfoDao, or the
 * session itself, from DbManager for the given Context on each call and then hands the work to
 * greenDAO. No state is kept between calls, so the methods can be called in any order, and writes
 * go straight to the database. Besides single and bulk writes, the class offers full and paged
 * listings, a raw WHERE-clause query, and a cursor read of the name column that trims each stored
 * path down to a bare file name.
 */
package net.evdatix.soundrecorder.db;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.evdatix.soundrecorder.bean.RecorderInfo;
import net.evdatix.soundrecorder.dao.RecorderInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;

public class RecorderInfoDaoOpe {


    /**
     * 插入单条录音数据
     *
     * @param context
     * @param info
     */
    public static void insertData(Context context, RecorderInfo info) {
        RecorderInfoDao recorderInfoDao = DbManager.getDaoSession(context).getRecorderInfoDao();
        recorderInfoDao.insert(info);
    }

    /**
     * 插入多条录音数据
     *
     * @param context
     * @param recorderInfoList
     */
    public static void insertData(Context context, List<RecorderInfo> recorderInfoList) {
        // A null or empty list returns without touching the database. Otherwise insertInTx writes
        // all rows in one transaction, so an exception part way leaves none of them inserted.
        if (recorderInfoList != null && recorderInfoList.size() > 0) {
            RecorderInfoDao recorderInfoDao = DbManager.getDaoSession(context).getRecorderInfoDao();
            recorderInfoDao.insertInTx(recorderInfoList);
        }
    }

    /**
     * 修改一条数据
     *
     * @param context
     * @param info
     */
    public static void saveData(Context context, RecorderInfo info) {
        RecorderInfoDao recorderInfoDao = DbManager.getDaoSession(context).getRecorderInfoDao();
        // greenDAO's save updates the row when the entity already has a key and inserts it
        // otherwise, so this works for both new and existing recordings.
        recorderInfoDao.save(info);
    }

    /**
     * 删除一条数据
     *
     * @param context
     * @param info
     */
    public static void deleteData(Context context, RecorderInfo info) {
        RecorderInfoDao recorderInfoDao = DbManager.getDaoSession(context).getRecorderInfoDao();
        recorderInfoDao.delete(info);
    }

    /**
     * 删除一条数据
     *
     * @param id
     */
    public static void deleteByKeyData(Context context, long id) {
        RecorderInfoDao recorderInfoDao = DbManager.getDaoSession(context).getRecorderInfoDao();
        // Removes only the row whose primary key equals id; an id with no row deletes nothing.
        recorderInfoDao.deleteByKey(id);
    }

    /**
     * 删除所有数据
     *
     * @param context
     */
    public static void deleteAllData(Context context) {
        RecorderInfoDao recorderInfoDao = DbManager.getDaoSession(context).getRecorderInfoDao();
        // Clears every row of the table; no recording files are touched here.
        recorderInfoDao.deleteAll();
    }

    /**
     * 更新一条数据
     *
     * @param info
     */
    public static void updateData(Context context, RecorderInfo info) {
        RecorderInfoDao recorderInfoDao = DbManager.getDaoSession(context).getRecorderInfoDao();
        // update matches the row by the entity's key, so info must come from the database or carry
        // its id.
        recorderInfoDao.update(info);
    }


    /**
     * 查询所有数据
     *
     * @param context
     * @return
     */
    public static List<RecorderInfo> queryAll(Context context) {
        // 查询构建器
        RecorderInfoDao recorderInfoDao = DbManager.getDaoSession(context).getRecorderInfoDao();
        // A builder with no conditions matches every row, so build().list() loads the whole table
        // into one list.
        QueryBuilder<RecorderInfo> qb = recorderInfoDao.queryBuilder();
        return qb.build().list();
    }

    /**
     * 原生SQL语句查询
     *
     * @return
     */
    public List<RecorderInfo> queryByNativeSql(Context context, String sql, String[] arrayParams) {
        // greenDAO places sql after its generated SELECT ... FROM for RecorderInfo, so it is a
        // clause such as a WHERE with ? placeholders, bound in order from arrayParams, and each
        // row is mapped to a RecorderInfo.
        return DbManager.getDaoSession(context).queryRaw(RecorderInfo.class, sql, arrayParams);
    }

    /**
     * 获取录音名称列表
     * @param context
     * @return
     */
    public static List<String> getRecordNameList(Context context) {
        // Only the Name column is read, and its stored value is treated as a full file path.
        String sql = "SELECT  " + RecorderInfoDao.Properties.Name.columnName + " FROM " + "RECORDER_INFO";
        List<String> nameList = new ArrayList<>();
        Cursor cursor = DbManager.getDaoSession(context).getDatabase().rawQuery(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String path = cursor.getString(0);
                        // Keeps the text between the last slash and the last dot, e.g.
                        // "/sdcard/Rec/Meeting 1.3gpp" becomes "Meeting 1".
                        String name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                        nameList.add(name);
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // An empty table yields an empty list, never null.
        return nameList;
    }

    /**
     * 查询关键字
     *
     * @param context
     * @param searchText
     */
    public void searchEveryWhere(Context context, String searchText) {
        QueryBuilder<RecorderInfo> queryBuilder = DbManager.getDaoSession(context).queryBuilder(RecorderInfo.class);

        queryBuilder.where(RecorderInfoDao.Properties.Name.eq(searchText)).build().list();
    }

    /**
     * 分页查询提升
     * @param page
     * @param pageSize
     * @param context
     * @return
     */
    public static List<RecorderInfo> queryPaging(int page, int pageSize, Context context) {
        RecorderInfoDao recorderInfoDao = DbManager.getDaoSession(context).getRecorderInfoDao();
        // page is zero-based: page 2 with pageSize 10 gives offset 20 and returns rows 21 to 30 in
        // default order, and a last partial page returns fewer items.
        return recorderInfoDao.queryBuilder().offset(pageSize * page).limit(pageSize).list();
    }


}
