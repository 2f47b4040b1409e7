/*
 * Builds the greenDAO session on the first call and returns that same session afterwards.
 */
package net.evdatix.soundrecorder.db;

import android.content.Context;

import net.evdatix.soundrecorder.base.DBConstant;
import net.evdatix.soundrecorder.dao.DaoMaster;
import net.evdatix.soundrecorder.dao.DaoSession;

/**
 * Hands out the one greenDAO session over the database file DBConstant.DATABASE_NAME.
 */
public class DbManager {
    private static DaoSession mDaoSession;

    /**
     * synchronized so two first calls cannot build two sessions; the application context keeps the
     * helper from holding an activity.
     */
    public static synchronized DaoSession getDaoSession(Context context) {
        if (mDaoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), DBConstant.DATABASE_NAME);
            mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return mDaoSession;
    }
}
