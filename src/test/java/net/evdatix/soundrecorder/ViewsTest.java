/*
 * Checks two custom views. The settings row shows one control chosen by its viewType attribute and
 * reports taps on it through listeners. The progress dialog shows either a text or a bottom view.
 * Every callback appends to calls, so the exact list at the end proves both which listeners fired
 * and in what order.
 */
package net.evdatix.soundrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import net.evdatix.soundrecorder.activity.MainActivity;
import net.evdatix.soundrecorder.view.CustomItemSettingsView;

public class ViewsTest extends AppTestCase {
    /**
     * A fresh list per test, since JUnit makes a new instance for each test method.
     */
    private final List<String> calls = new ArrayList<>();

    private CustomItemSettingsView row(String type) {
        // The attribute set takes the place of XML, so the view reads its type, title and subtext
        // as it would from a layout.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.viewType, type)
                .addAttribute(R.attr.itemTitle, "Title " + type)
                .addAttribute(R.attr.isSubTextVisible, "true")
                .addAttribute(R.attr.subText, "Sub")
                .build();
        // The application is wrapped in the app's theme so the row's widgets inflate under that
        // theme rather than the bare application's.
        CustomItemSettingsView row = new CustomItemSettingsView(new ContextThemeWrapper(app, R.style.AppTheme), attrs);
        // All three listeners are set on every row, so a callback from a hidden control would show
        // up in calls.
        row.setOnButtonClickable(new CustomItemSettingsView.OnButtonClickable() {
            @Override
            public void onClick() {
                calls.add("arrow");
            }
        });
        row.setOnSettingSwitchCompatListener(new CustomItemSettingsView.OnSettingSwitchCompatListener() {
            @Override
            public void scOn() {
                calls.add("scOn");
            }

            @Override
            public void scOff() {
                calls.add("scOff");
            }
        });
        row.setOnSettingToggleButtonListener(new CustomItemSettingsView.OnSettingToggleButtonListener() {
            @Override
            public void tbOn() {
                calls.add("tbOn");
            }

            @Override
            public void tbOff() {
                calls.add("tbOff");
            }
        });
        assertEquals("Title " + type, text(row, R.id.item_activity_universal_settings_main_text));
        assertEquals("Sub", text(row, R.id.item_activity_universal_settings_subtext));
        return row;
    }

    private static String shown(View row) {
        int[] controls = {R.id.item_activity_universal_settings_arrow, R.id.item_activity_universal_settings_sc,
                R.id.item_activity_universal_settings_tb};
        // Joins the entry names of the visible controls, so a result equal to one name means
        // exactly that control shows and the other two don't.
        String shown = "";
        for (int id : controls) {
            if (row.findViewById(id).getVisibility() == View.VISIBLE) {
                shown += row.getResources().getResourceEntryName(id);
            }
        }
        return shown;
    }

    @Test
    public void settingsRowShowsItsTypesControlAndCallsBack() {
        CustomItemSettingsView arrow = row("arrow");
        assertEquals("item_activity_universal_settings_arrow", shown(arrow));
        arrow.findViewById(R.id.item_activity_universal_settings_arrow).performClick();

        CustomItemSettingsView switchRow = row("switchCompat");
        assertEquals("item_activity_universal_settings_sc", shown(switchRow));
        SwitchCompat switchCompat = switchRow.getSwitchCompat();
        // Two clicks turn the switch on and then off from its unchecked start, giving scOn then
        // scOff.
        switchCompat.performClick();
        switchCompat.performClick();

        CustomItemSettingsView toggle = row("toggle");
        assertEquals("item_activity_universal_settings_tb", shown(toggle));
        toggle.getToggleButton().performClick();
        toggle.getToggleButton().performClick();

        assertEquals(List.of("arrow", "scOn", "scOff", "tbOn", "tbOff"), calls);
    }

    @Test
    public void progressDialogShowsTextOrBottomView() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(activity.isDialogShowing());

        activity.showProgressDialog("Saving");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(activity.isDialogShowing());
        // The text variant puts its message in content_txt and hides the bottom view.
        assertEquals("Saving", text(dialog.getWindow().getDecorView(), R.id.content_txt));
        assertEquals(View.GONE, dialog.findViewById(R.id.bottom_view).getVisibility());

        // The checks below read the dialog from the first call, so the call without text must
        // switch that same dialog over to its bottom view.
        activity.showProgressDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.content_txt).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bottom_view).getVisibility());

        activity.dismissProgressDialog();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isDialogShowing());
    }
}
