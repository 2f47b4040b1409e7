/*
 * Holds the greenDAO session for the recorder table. The constructor clones the shared
 * RecorderInfoDao config and gives the copy an identity scope of the requested type. It then
 * builds the DAO on that copy and registers it for RecorderInfo entities.
 */
package net.evdatix.soundrecorder.dao;

import java.util.Map;

import net.evdatix.soundrecorder.bean.RecorderInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds the DAOs of the schema.
 */
public class DaoSession extends AbstractDaoSession {

  private final DaoConfig recorderInfoDaoConfig;

  private final RecorderInfoDao recorderInfoDao;

  public DaoSession(Database db, IdentityScopeType type,
      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
    super(db);

    // Cloning keeps this session's identity cache apart from other sessions built from the same
    // map; the map must hold a RecorderInfoDao entry.
    recorderInfoDaoConfig = daoConfigMap.get(RecorderInfoDao.class).clone();
    recorderInfoDaoConfig.initIdentityScope(type);

    recorderInfoDao = new RecorderInfoDao(recorderInfoDaoConfig, this);

    registerDao(RecorderInfo.class, recorderInfoDao);
  }

  public void clear() {
    // Drops only the cached entity instances, not any database rows.
    recorderInfoDaoConfig.clearIdentityScope();
  }

  public RecorderInfoDao getRecorderInfoDao() {
    return recorderInfoDao;
  }

}
