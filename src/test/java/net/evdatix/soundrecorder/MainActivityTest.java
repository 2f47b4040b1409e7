/*
 * Drives the recorder screen through two recordings by clicking its record button. It then checks
 * the rows saved to the database and that the top bar's right button opens a list showing both.
 * Time moves only on Robolectric's main-looper clock, advanced by idle and by click's one-second
 * wait.
 */
package net.evdatix.soundrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.List;

import net.evdatix.soundrecorder.activity.MainActivity;
import net.evdatix.soundrecorder.activity.RecorderListActivity;
import net.evdatix.soundrecorder.base.ConstantValues;
import net.evdatix.soundrecorder.bean.RecorderInfo;
import net.evdatix.soundrecorder.db.RecorderInfoDaoOpe;

public class MainActivityTest extends AppTestCase {

    @Test
    public void recordsTwiceAndListsBoth() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View record = activity.findViewById(R.id.activity_main_record);

        click(record);
        assertEquals("Stop", text(activity, R.id.activity_main_record));
        // Three seconds after the start the timer reads 00:03; the stop click below first idles
        // one more second, so this recording is saved as 00:04.
        idle(3000);
        assertEquals("00:03", text(activity, R.id.activity_main_time));
        click(record);
        assertEquals("Record", text(activity, R.id.activity_main_record));
        click(record);
        // With click's one-second wait before the stop, this recording lasts 62 seconds and is
        // saved as 01:02.
        idle(61000);
        click(record);

        List<RecorderInfo> saved = RecorderInfoDaoOpe.queryAll(app);
        assertEquals(2, saved.size());
        // Each saved name is a full path whose parent is the recordings folder.
        assertEquals(new File(ConstantValues.SOUND_RECORD_DATA_DIR).getPath(), new File(saved.get(0).getName()).getParent());
        assertTrue(saved.get(0).getName().endsWith(".3gpp"));
        assertNotEquals(saved.get(0).getName(), saved.get(1).getName());
        assertEquals("00:04", saved.get(0).getLength());
        assertEquals("01:02", saved.get(1).getLength());
        assertTrue(saved.get(1).getDater().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(saved.get(1).getSize().startsWith("0"));

        click(activity.findViewById(R.id.view_custom_top_bar_right_btn));
        // Robolectric only records the started intent, so the list screen is built by hand from
        // that same intent.
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecorderListActivity.class.getName(), list.getComponent().getClassName());
        RecorderListActivity listActivity = Robolectric.buildActivity(RecorderListActivity.class, list).setup().get();
        RecyclerView rows = listActivity.findViewById(R.id.activity_list_rv);
        assertEquals(2, rows.getAdapter().getItemCount());
    }
}
