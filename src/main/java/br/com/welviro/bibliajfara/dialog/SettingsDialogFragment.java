/*
 * Builds the settings dialog from a layout in which each control writes one shared preference as
 * soon as it changes, with no save step. Each control is set from the stored value first and only
 * then given its listener, so opening the dialog writes nothing. Switching the dark theme also
 * recolours the bar MainActivity leaves in ObjectUtil and recreates the activity, and picking a
 * notification time reschedules the daily alarm. Another button opens the search settings dialog
 * on top.
 */
package br.com.welviro.bibliajfara.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.service.NotifyService;
import br.com.welviro.bibliajfara.util.ObjectUtil;

/**
 * Reading settings, each stored as soon as it changes: dark theme, font size, the verse dialog
 * after a chapter is chosen, keeping the screen on, and the time of the verse of the day.
 */
public class SettingsDialogFragment extends DialogFragment {

    /** The font size is MIN_FONT_SIZE plus the seek bar's progress. */
    private static final int MIN_FONT_SIZE = 12;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("br.com.welviro.bibliajfara", Context.MODE_PRIVATE);
        final View v = layoutInflater.inflate(R.layout.dialog_fragment_settings, null);

        CheckBox checkBoxDarkTheme = v.findViewById(R.id.dialogFragmentSettingsCheckBoxDarkTheme);
        // The checked state is restored before the listener is attached, so restoring it does not
        // run the write and recreate in that listener.
        checkBoxDarkTheme.setChecked(sharedPreferences.getBoolean("isDarkTheme", false));
        checkBoxDarkTheme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPreferences.edit().putBoolean("isDarkTheme", isChecked).commit();
                // The bar changes colour at once; the screen is recreated so its theme follows.
                ObjectUtil.actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(isChecked ? R.color.theme_dark_bg : R.color.theme_light_bg)));
                getActivity().recreate();
            }
        });

        SeekBar seekBarFontSize = v.findViewById(R.id.dialogFragmentSettingsSeekBarFontSize);
        // Progress is the font size minus 12: the default 18 gives progress 6, and progress 0
        // stores 12.
        seekBarFontSize.setProgress(sharedPreferences.getInt("fontSize", 18) - MIN_FONT_SIZE);
        seekBarFontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Writes on every step while the thumb moves, not only when it is released.
                sharedPreferences.edit().putInt("fontSize", MIN_FONT_SIZE + progress).commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        storeWhenChecked(v.findViewById(R.id.dialogFragmentSettingsCheckBoxShowVerseButton), "showVerseButton", sharedPreferences);
        storeWhenChecked(v.findViewById(R.id.dialogFragmentSettingsCheckBoxKeepScreenOn), "keepScreenOn", sharedPreferences);

        v.findViewById(R.id.dialogFragmentSettingsButtonNotificationTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        // The picker is in 24-hour mode, so the hour arrives as 0 to 23; both
                        // parts are committed before the alarm is rescheduled from them.
                        sharedPreferences.edit().putInt("versionNotificationHour", hourOfDay).putInt("versionNotificationMinute", minute).commit();
                        NotifyService.scheduleAlarm(sharedPreferences, getActivity().getApplicationContext());
                    }
                }, sharedPreferences.getInt("versionNotificationHour", 20), sharedPreferences.getInt("versionNotificationMinute", 0), true).show();
            }
        });

        v.findViewById(R.id.dialogFragmentSettingsButtonSearchSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SearchSettingsDialogFragment().show(getActivity().getSupportFragmentManager(), "SearchSettingsDialogFragment");
            }
        });

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(v);
        alertDialogBuilder.setTitle("Configurações");
        // The button has no action of its own because AlertDialog closes on it and every change is
        // already stored.
        alertDialogBuilder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        return alertDialogBuilder.create();
    }

    /**
     * Used by the plain on/off settings: loads the stored value, false when it is absent, then
     * attaches a listener that commits each change under the same key.
     */
    private static void storeWhenChecked(CheckBox checkBox, final String key, final SharedPreferences sharedPreferences) {
        checkBox.setChecked(sharedPreferences.getBoolean(key, false));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPreferences.edit().putBoolean(key, isChecked).commit();
            }
        });
    }
}
