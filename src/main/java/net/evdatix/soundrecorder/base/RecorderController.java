/*
 * Gives one lazily created shared instance and a Handler on the main looper, used to post work to
 * the UI thread from any thread.
 */
package net.evdatix.soundrecorder.base;

import android.os.Handler;
import android.os.Looper;

public class RecorderController {
  private static RecorderController instance;
  public static Handler MainHandler = new Handler(Looper.getMainLooper());

  public static RecorderController getInstance() {
    // Holding the class lock lets only one thread create the instance.
    synchronized (RecorderController.class) {
      if (instance == null) {
        instance = new RecorderController();
      }
    }
    return instance;
  }
}
