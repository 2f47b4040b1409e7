/*
 * Holds the recordings folder path on external storage, computed once at class load.
 */
package net.evdatix.soundrecorder.base;

import android.os.Environment;

public class ConstantValues {

  public static final String SOUND_RECORD_DATA_DIR =
      Environment.getExternalStorageDirectory().getAbsolutePath() + "/sound_recorder";

}
