/*
 * Exercises the recordings list against three recordings that setup writes both as files and as
 * database rows. It covers listing, playback through the footer's pause, continue and stop
 * controls, and renaming and deleting from a row's popup menu. Playback runs on Robolectric's
 * shadow media player, read from the activity's private player field. Timers advance only as idle
 * and click move the main-looper clock.
 */
package net.evdatix.soundrecorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.evdatix.soundrecorder.activity.MainActivity;
import net.evdatix.soundrecorder.activity.RecorderListActivity;
import net.evdatix.soundrecorder.base.ConstantValues;
import net.evdatix.soundrecorder.bean.RecorderInfo;
import net.evdatix.soundrecorder.db.RecorderInfoDaoOpe;
import net.evdatix.soundrecorder.dialog.RenameDialog;

public class RecorderListActivityTest extends AppTestCase {
    /**
     * Insertion order, which is also the rows' order on screen.
     */
    private static final String[] NAMES = {"Morning", "Lecture", "Song"};

    private ActivityController<RecorderListActivity> controller;
    private RecorderListActivity activity;
    private RecyclerView list;

    @Before
    public void threeSavedRecordings() throws IOException {
        // The folder is fixed when ConstantValues loads, so earlier tests' files may be there.
        File dir = new File(ConstantValues.SOUND_RECORD_DATA_DIR);
        // mkdirs makes sure the folder exists before it is listed; listFiles gives null for a
        // folder that does not exist.
        dir.mkdirs();
        for (File old : dir.listFiles()) {
            old.delete();
        }
        for (int i = 0; i < NAMES.length; i++) {
            File file = new File(dir, NAMES[i] + ".3gpp");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(("audio of " + NAMES[i]).getBytes());
            }
            // Row i gets day i+1, size (i+1) KB and length 00:0(i+5), so Morning, Lecture and Song
            // show 00:05, 00:06 and 00:07; type and the last field stay null.
            RecorderInfoDaoOpe.insertData(app, new RecorderInfo(null, file.getPath(),
                    "2026-12-0" + (i + 1) + " 10:00:00", null, (i + 1) + " KB", "00:0" + (i + 5), null));
        }
        // The shadow player only accepts data sources it has media info for. Each path is
        // registered with a 60-second duration and no preparation delay, including Interview,
        // which the rename test creates.
        for (String name : new String[]{"Morning", "Lecture", "Song", "Interview"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path(name)),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // Built after the rows exist so the screen lists them when it starts.
        controller = Robolectric.buildActivity(RecorderListActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.activity_list_rv);
    }

    private static String path(String name) {
        return new File(ConstantValues.SOUND_RECORD_DATA_DIR, name + ".3gpp").getPath();
    }

    private View row(int position) {
        // Measuring and laying out by hand gives the list child views to return; 1000 by 2000
        // pixels fits all three rows, so a child's index equals its position.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(position);
    }

    private MediaPlayer player() {
        // The field is read anew on each call, so a player that must be checked after it is
        // released has to be held first, as before the stop below.
        return ReflectionHelpers.getField(activity, "mPlayer");
    }

    private View footer(int id) {
        return activity.findViewById(id);
    }

    /** Opens the row's popup and taps its entry: 0 renames, 1 deletes. */
    private Dialog openFromPopup(int rowPosition, int entry) {
        // click waits out the app's double-click guard before tapping the row's menu button; the
        // popup is the latest one the shadow application saw.
        click(row(rowPosition).findViewById(R.id.item_record_list_btn));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView entries = popup.getContentView().findViewById(R.id.layout_popup_window_rv);
        // Laid out by hand like the list, so entries 0 and 1 exist as children.
        entries.measure(0, 0);
        entries.layout(0, 0, 1000, 200);
        assertEquals(activity.getString(entry == 0 ? R.string.edit_popup_rename : R.string.edit_popup_delete),
                text(entries.getChildAt(entry), R.id.item_popup_text));
        click(entries.getChildAt(entry));
        // The tapped entry opens either the rename dialog or the delete dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void listsTheSavedRecordings() {
        assertEquals("Recordings", text(activity, R.id.view_custom_top_bar_main_text));
        assertEquals(3, list.getAdapter().getItemCount());
        View second = row(1);
        assertEquals("Lecture", text(second, R.id.item_record_list_name));
        assertEquals("2026-12-02 10:00:00", text(second, R.id.item_record_list_date));
        assertEquals("2 KB", text(second, R.id.item_record_list_size));
        assertEquals("00:06", text(second, R.id.item_record_list_length));
        assertEquals(View.GONE, footer(R.id.activity_list_play_rl).getVisibility());

        // The top bar's left button goes back by starting the recorder screen and finishing this
        // one.
        click(activity.findViewById(R.id.view_custom_top_bar_left_btn));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playsPausesContinuesAndStops() {
        click(row(0));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
        assertEquals(DataSource.toDataSource(path("Morning")), shadowOf(player()).getDataSource());
        assertEquals(View.VISIBLE, footer(R.id.activity_list_play_rl).getVisibility());
        // Two and a half seconds of playback show two ticks; the total after the slash is the
        // row's saved length, not the player's 60-second duration.
        idle(2500);
        assertEquals("00:02/00:05", text(activity, R.id.activity_list_audio_length));

        // A pause and a continue within one second leave one tick a second.
        footer(R.id.activity_list_audio_pause).performClick();
        // idle(0) runs pending main-thread work without moving the clock, so the pause and the
        // continue happen at the same moment.
        idle(0);
        footer(R.id.activity_list_audio_continue).performClick();
        idle(1000);
        assertEquals("00:04/00:05", text(activity, R.id.activity_list_audio_length));

        click(footer(R.id.activity_list_audio_pause));
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player()).getState());
        assertEquals(View.VISIBLE, footer(R.id.activity_list_audio_continue).getVisibility());
        assertEquals(View.GONE, footer(R.id.activity_list_audio_pause).getVisibility());
        // While paused the timer must not move, checked over three seconds.
        String pausedAt = text(activity, R.id.activity_list_audio_length);
        idle(3000);
        assertEquals(pausedAt, text(activity, R.id.activity_list_audio_length));

        // Another recording, tapped while paused, plays with its timer from 0.
        click(row(1));
        assertEquals(DataSource.toDataSource(path("Lecture")), shadowOf(player()).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
        idle(2500);
        // The timer restarts from zero for the new recording, and the total becomes Lecture's
        // 00:06.
        assertEquals("00:02/00:06", text(activity, R.id.activity_list_audio_length));

        click(footer(R.id.activity_list_audio_pause));
        click(footer(R.id.activity_list_audio_continue));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
        assertEquals(View.VISIBLE, footer(R.id.activity_list_audio_pause).getVisibility());

        // Held before the stop so its state can be checked afterwards; END is the shadow's state
        // after release.
        MediaPlayer playing = player();
        click(footer(R.id.activity_list_audio_stop));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        assertEquals(View.GONE, footer(R.id.activity_list_play_rl).getVisibility());
        // After a stop the field shows only the recording's length.
        assertEquals("00:06", text(activity, R.id.activity_list_audio_length));

        // Leaving the screen while playing releases the player.
        click(row(0));
        playing = player();
        // END on the held player shows it was released somewhere along pause, stop and destroy.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    }

    @Test
    public void renamesToANewName() throws IOException {
        Dialog rename = openFromPopup(0, 0);
        EditText name = rename.findViewById(R.id.dialog_list_item_rename_et);
        // The dialog starts with the name without folder or extension.
        assertEquals("Morning", name.getText().toString());
        name.setText("Morning 1.5");
        click(rename.findViewById(R.id.dialog_list_item_rename_confirm_ll));
        assertFalse(rename.isShowing());
        assertEquals("Morning 1.5", text(row(0), R.id.item_record_list_name));

        // A name with a dot is cut at its last dot, so it can be renamed again.
        rename = openFromPopup(0, 0);
        name = rename.findViewById(R.id.dialog_list_item_rename_et);
        // From Morning 1.5.3gpp, cutting at the last dot leaves Morning 1.5; cutting at the first
        // would leave Morning 1.
        assertEquals("Morning 1.5", name.getText().toString());
        name.setText("Interview");
        click(rename.findViewById(R.id.dialog_list_item_rename_confirm_ll));

        assertFalse(rename.isShowing());
        // The renamed file carries the old file's bytes, and the row now holds the new full path.
        assertArrayEquals("audio of Morning".getBytes(), Files.readAllBytes(new File(path("Interview")).toPath()));
        assertEquals("Interview", text(row(0), R.id.item_record_list_name));
        assertEquals(path("Interview"), RecorderInfoDaoOpe.queryAll(app).get(0).getName());

        // Playing the row uses the new path, which works only because setup registered media info
        // for Interview.
        click(row(0));
        assertEquals(DataSource.toDataSource(path("Interview")), shadowOf(player()).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
    }

    @Test
    public void renameRefusesEmptySameIllegalAndExistingNames() {
        Dialog rename = openFromPopup(0, 0);
        EditText name = rename.findViewById(R.id.dialog_list_item_rename_et);
        // Each pair is an input and the toast it must raise: blank, the current name, an ASCII
        // comma, a full-width comma, and another recording's name.
        String[][] refusals = {
                {"  ", activity.getString(R.string.please_input_new_name)},
                {"Morning", activity.getString(R.string.please_input_other_name)},
                {"Mor,ning", activity.getString(R.string.contains_illegal_character)},
                {"Mor，ning", activity.getString(R.string.contains_illegal_character)},
                {"Lecture", activity.getString(R.string.activity_list_name_exists)},
        };
        for (String[] refusal : refusals) {
            name.setText(refusal[0]);
            click(rename.findViewById(R.id.dialog_list_item_rename_confirm_ll));
            // The input is the failure message, so a failing case names itself.
            assertEquals(refusal[0], refusal[1], ShadowToast.getTextOfLatestToast());
            assertTrue(rename.isShowing());
        }
        // No refused name copied or renamed a file, and the row still holds the original path.
        assertEquals(3, new File(ConstantValues.SOUND_RECORD_DATA_DIR).list().length);
        assertEquals(path("Morning"), RecorderInfoDaoOpe.queryAll(app).get(0).getName());

        // A copy that fails, here for a missing file, is reported to the listener.
        final boolean[] failed = {false};
        ((RenameDialog) rename).setOnRenameFinishListener(new RenameDialog.OnRenameFinishListener() {
            @Override
            public void onSuccess(String newName) {
            }

            @Override
            public void onFailure() {
                // A one-element array lets the anonymous listener set a flag the test can read.
                failed[0] = true;
            }
        });
        // Removing the source file makes the copy fail for a name that would otherwise be
        // accepted.
        new File(path("Morning")).delete();
        name.setText("Evening");
        click(rename.findViewById(R.id.dialog_list_item_rename_confirm_ll));
        assertTrue(failed[0]);
    }

    @Test
    public void deletesAfterAskingAndKeepsAllOnCancel() {
        // Row 1 is Lecture; entry 1 of its popup is delete.
        Dialog delete = openFromPopup(1, 1);
        click(delete.findViewById(R.id.dialog_list_item_delete_cancel_ll));
        assertFalse(delete.isShowing());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, RecorderInfoDaoOpe.queryAll(app).size());
        assertTrue(new File(path("Lecture")).exists());

        delete = openFromPopup(1, 1);
        click(delete.findViewById(R.id.dialog_list_item_delete_confirm_ll));
        assertFalse(delete.isShowing());
        // After the confirm, Song moves up to position 1 in both the list and the table, and
        // Lecture's file is gone.
        assertEquals("Song", text(row(1), R.id.item_record_list_name));
        List<RecorderInfo> saved = RecorderInfoDaoOpe.queryAll(app);
        assertEquals(2, saved.size());
        assertEquals(path("Song"), saved.get(1).getName());
        assertFalse(new File(path("Lecture")).exists());
    }
}
