/*
 * Names the database, its schema version, the recorder_info table and that table's columns in one
 * place, for code that creates or queries the store.
 */
package net.evdatix.soundrecorder.base;

public class DBConstant {
  public final static String DATABASE_NAME = "db";

  public final static int DB_VERSION = 1;

  public final static String TABLE_NAME = "recorder_info";

  public final static String COLUMN_ID = "recorder_id";

  public final static String COLUMN_RECORDER_TYPE = "recorder_type";

  public final static String COLUMN_R1 = "r1";

  public final static String COLUMN_RECORDER_TITLE = "recorder_title";

  public final static String COLUMN_RECORDER_DATE = "recorder_date";

  public final static String COLUMN_RECORDER_SIZE = "recorder_size";

  public final static String COLUMN_RECORDER_DURATION = "recorder_duration";
}
