/*
 * Robolectric tests of the dialogs opened from the reading screen's menu: settings, search
 * settings and about. Each control change is checked in the stored preferences as soon as it
 * happens. The notification time is also checked against the alarm scheduled through AlarmManager.
 * For the dark theme, the screen is read again after settling to see the stored font size, theme
 * colours and keep-screen-on flag applied.
 */
package br.com.welviro.bibliajfara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import br.com.welviro.bibliajfara.AppTest;
import br.com.welviro.bibliajfara.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The settings, search settings and about dialogs opened from the reading screen's menu. */
public class SettingsTest extends AppTest {

    /**
     * Settles after the click so the dialog fragment is attached before it is looked up by tag.
     */
    private Dialog openFromMenu(MainActivity main, int item, String tag) {
        shadowOf(main).clickMenuItem(item);
        settle();
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void settingsAreStoredAndTakeEffect() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        Dialog settings = openFromMenu(controller.get(), R.id.action_settings, "SettingsFragment");

        ((SeekBar) settings.findViewById(R.id.dialogFragmentSettingsSeekBarFontSize)).setProgress(10);
        assertEquals(22, prefs().getInt("fontSize", 0));
        ((CheckBox) settings.findViewById(R.id.dialogFragmentSettingsCheckBoxShowVerseButton)).setChecked(true);
        assertTrue(prefs().getBoolean("showVerseButton", false));
        ((CheckBox) settings.findViewById(R.id.dialogFragmentSettingsCheckBoxKeepScreenOn)).setChecked(true);
        assertTrue(prefs().getBoolean("keepScreenOn", false));

        // The time button opens a TimePickerDialog. Confirming 7:30 stores hour and minute and
        // schedules an alarm at 7:30 local time.
        settings.findViewById(R.id.dialogFragmentSettingsButtonNotificationTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(7, prefs().getInt("versionNotificationHour", 0));
        assertEquals(30, prefs().getInt("versionNotificationMinute", 0));
        Calendar alarm = Calendar.getInstance();
        alarm.setTimeInMillis(shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().triggerAtTime);
        assertEquals(7, alarm.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, alarm.get(Calendar.MINUTE));

        ((CheckBox) settings.findViewById(R.id.dialogFragmentSettingsCheckBoxDarkTheme)).setChecked(true);
        assertTrue(prefs().getBoolean("isDarkTheme", false));
        assertEquals(app.getColor(R.color.theme_dark_bg), ((ColorDrawable) MainActivity.primaryToolBar.getBackground()).getColor());
        settle();
        MainActivity recreated = controller.get();
        TextView number = recreated.currentPage().findViewById(R.id.textViewVerseNumber);
        assertEquals(Color.WHITE, number.getCurrentTextColor());
        // 22 sp in pixels is 22 times scaledDensity. This confirms the size chosen earlier is
        // applied.
        assertEquals(22f * recreated.getResources().getDisplayMetrics().scaledDensity, number.getTextSize(), 0.1f);
        assertTrue((recreated.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void searchSettingsAreStoredAtOnce() {
        MainActivity main = start(MainActivity.class);
        Dialog settings = openFromMenu(main, R.id.action_settings, "SettingsFragment");
        settings.findViewById(R.id.dialogFragmentSettingsButtonSearchSettings).performClick();
        settle();
        Dialog search = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SearchSettingsDialogFragment")).getDialog();

        ((CheckBox) search.findViewById(R.id.dialogFragmentSearchSettingsCheckBoxCaseSensitive)).setChecked(true);
        ((CheckBox) search.findViewById(R.id.dialogFragmentSearchSettingsCheckBoxWholeWord)).setChecked(true);
        // Both search settings are stored on the check itself, with no confirm button.
        assertTrue(prefs().getBoolean("caseSensitive", false));
        assertTrue(prefs().getBoolean("wholeWord", false));
    }

    @Test
    public void aboutShowsTheVersionText() {
        MainActivity main = start(MainActivity.class);
        AlertDialog about = (AlertDialog) openFromMenu(main, R.id.action_about, "AboutFragment");

        // The about dialog shows the app and version text and a close button.
        assertEquals("Bíblia Sagrada - João Ferreira de Almeida Atualizada - Versão 47", text(about.getWindow().getDecorView(), R.id.textViewAbout));
        assertEquals("Fechar", about.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }
}
