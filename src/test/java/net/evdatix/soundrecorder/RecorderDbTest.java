/*
 * Checks that recordings written through RecorderInfoDaoOpe and through DBUtil land in one table
 * and read back alike. It covers renames, paging, deletes by key and the empty case.
 */
package net.evdatix.soundrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import net.evdatix.soundrecorder.bean.RecorderInfo;
import net.evdatix.soundrecorder.db.DbManager;
import net.evdatix.soundrecorder.db.RecorderInfoDaoOpe;
import net.evdatix.soundrecorder.utils.db.DBUtil;

public class RecorderDbTest extends AppTestCase {

    /**
     * The id is null so the database assigns one on insert; the name is a full path, which
     * getRecordNameList reports without folder or extension.
     */
    private static RecorderInfo recording(String name, String length) {
        return new RecorderInfo(null, "/sdcard/sound_recorder/" + name + ".3gpp", "2026-12-01 10:00:00",
                "3gpp", "12 KB", length, "r");
    }

    @Test
    public void savesAndReadsRecordingsThroughRecorderInfoDaoOpe() {
        RecorderInfo morning = recording("Morning", "00:05");
        RecorderInfo lecture = recording("Lecture", "01:10");
        RecorderInfoDaoOpe.insertData(app, morning);
        RecorderInfoDaoOpe.insertData(app, lecture);

        assertEquals(2, RecorderInfoDaoOpe.queryAll(app).size());
        assertEquals(Arrays.asList("Morning", "Lecture"), RecorderInfoDaoOpe.getRecordNameList(app));

        morning.setName("/sdcard/sound_recorder/Sunrise.3gpp");
        RecorderInfoDaoOpe.updateData(app, morning);
        // Clearing the session's cache makes the next read come from the table rather than from
        // entities already held in memory.
        DbManager.getDaoSession(app).clear();
        assertEquals(Arrays.asList("Sunrise", "Lecture"), RecorderInfoDaoOpe.getRecordNameList(app));
        // With both paging arguments 1, the single row returned is the second one; substring(23)
        // drops the 23-character folder prefix.
        assertEquals("Lecture.3gpp", RecorderInfoDaoOpe.queryPaging(1, 1, app).get(0).getName().substring(23));

        // morning's id was filled in by its insert, which is what lets it be deleted by key here.
        RecorderInfoDaoOpe.deleteByKeyData(app, morning.getId());
        List<RecorderInfo> left = RecorderInfoDaoOpe.queryAll(app);
        assertEquals(1, left.size());
        assertEquals(lecture.getId(), left.get(0).getId());
    }

    @Test
    public void dbUtilAndGreenDaoShareOneTable() {
        DBUtil dbUtil = DBUtil.getInstance(app);
        assertTrue(dbUtil.insertRecord(recording("Old", "00:01")));
        List<RecorderInfo> fromDao = RecorderInfoDaoOpe.queryAll(app);
        assertEquals(1, fromDao.size());
        assertEquals("/sdcard/sound_recorder/Old.3gpp", fromDao.get(0).getName());
        assertEquals("2026-12-01 10:00:00", fromDao.get(0).getDater());

        RecorderInfo saved = recording("New", "02:30");
        RecorderInfoDaoOpe.insertData(app, saved);
        // Row 1 is the one inserted through RecorderInfoDaoOpe, after the row DBUtil wrote.
        RecorderInfo read = dbUtil.queryAllRecords().get(1);
        assertEquals(saved.getId(), read.getId());
        assertEquals(Arrays.asList(saved.getName(), saved.getDater(), saved.getType(), saved.getSize(), saved.getLength(), saved.getR1()),
                Arrays.asList(read.getName(), read.getDater(), read.getType(), read.getSize(), read.getLength(), read.getR1()));
    }

    @Test
    public void emptyTableAndUnknownId() {
        assertTrue(RecorderInfoDaoOpe.queryAll(app).isEmpty());
        assertTrue(RecorderInfoDaoOpe.getRecordNameList(app).isEmpty());
        assertTrue(DBUtil.getInstance(app).queryAllRecords().isEmpty());
        // Each test starts on an empty table; deleting an id that no row has reports false.
        assertFalse(DBUtil.getInstance(app).deleteRecord(42));
    }
}
