/*
 * Decides whether to ask the user to turn on device backup, shows that request as an AlertDialog
 * and records the answer in preferences. The constructor loads all flags, the launch counter and
 * the last-shown time once. showEnabledBackupDialog then consults canShowDialog, shows the dialog
 * if allowed and bumps the stored counter on every call. The button handlers save the user's
 * choice, and the never and settings choices block every later prompt because canShowDialog checks
 * them first.
 */
package br.com.welviro.bibliajfara.backup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.util.Preferences;

import java.util.Calendar;
import java.util.Date;

public class EnableBackupDialog {

    private static final String PREFERENCES_KEY = "br.com.welviro.bibliajfara";
    private static final String AFTER_PURCHASE = "salem_backup.after_purchase";
    private static final String FIRST_TIME = "salem_backup.first_time";
    private boolean isAfterPurchase;
    private boolean isFirstTime;


    private static final String WAS_ENABLED = "salem_backup.was_rated";
    private static final String NEVER_REMINDER = "salem_backup.never_reminder";
    private static final String LAUNCH_TIMES = "salem_backup.launch_times";
    private static final String LAST_LAUNCH_DATE = "salem_backup.last_launch_date";

    private Context mContext;
    private boolean neverReminder;
    private int launchTimes;
    private long lastLaunchDate;
    private boolean wasEnabled;

    private Dialog mDialog;

    /**
     * Flags are read only once, here, so flag writes made after construction are not seen by this
     * instance's checks.
     */
    public EnableBackupDialog(Context context) {
        mContext = context;
        this.isFirstTime = Preferences.getBoolean(context, FIRST_TIME);
        this.isAfterPurchase = Preferences.getBoolean(mContext, AFTER_PURCHASE);
        this.wasEnabled = Preferences.getBoolean(mContext, WAS_ENABLED);
        this.neverReminder = Preferences.getBoolean(mContext, NEVER_REMINDER);
        this.launchTimes = Preferences.getInteger(mContext, LAUNCH_TIMES);
        this.lastLaunchDate = Preferences.getLong(mContext, LAST_LAUNCH_DATE);
    }

    public void showEnabledBackupDialog() {
        // Keeps a second dialog from stacking on one still on screen; this early return does not
        // bump the counter.
        if(this.mDialog != null && this.mDialog.isShowing() ) return;
        if(this.canShowDialog()) {
            mDialog = this.createBackupDialog();
            mDialog.show();
            // show() returns at once, so the date and count are saved while the dialog is still
            // open.
            updateLaunchDate();
            updatelaunchCount();
        } else {
            updatelaunchCount();
        }

    }

    private Dialog createBackupDialog() {

        // The context must be an Activity, or this cast throws a ClassCastException.
        final AlertDialog.Builder builder = new AlertDialog.Builder((Activity) mContext);

        builder.setTitle(R.string.enable_backup_title)
                .setMessage(R.string.enable_backup_body)
                .setPositiveButton(R.string.enable_backup_check_yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openSettings();
                        mDialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.enable_backup_check_never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        neverShowIt();
                        mDialog.dismiss();
                    }
                })
                .setNeutralButton(R.string.enable_backup_check_later, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Later records a new show date and another launch step without setting
                        // any stop flag, so a later qualifying count can prompt again.
                        updatelaunchCount();
                        updateLaunchDate();
                        mDialog.dismiss();
                    }
                });

        return builder.create();
    }

    /**
     * Not a pure check: when it returns true it writes preferences, clearing the after-purchase
     * flag or the first-time flag. A pending after-purchase prompt wins unless the first-time flag
     * is set. Otherwise only a loaded counter of exactly 4 or 11 allows the prompt, so with a
     * counter of 4 the dialog shows and the saved counter becomes 5.
     */
    public boolean canShowDialog() {
        if(this.neverReminder || this.wasEnabled) return false;
        if(!this.isFirstTime && this.isAfterPurchase){
            Preferences.saveBoolean(mContext, AFTER_PURCHASE, false);
            return true;
        } else if (this.launchTimes == 4 || this.launchTimes == 11) {
            Preferences.saveBoolean(mContext, FIRST_TIME, false);
            return true;
        }

        return false;
    }

    private int daysDiff() {
        if(this.lastLaunchDate == -1) {
            updateLaunchDate();
            return 0;
        }
        return (int) (Calendar.getInstance().getTimeInMillis() - this.lastLaunchDate) / 86400000;
    }

    private void updatelaunchCount() {
        this.launchTimes++;
        Preferences.saveInteger(mContext, LAUNCH_TIMES, this.launchTimes);
    }

    private void updateLaunchDate() {
        Date date = new Date();
        Preferences.saveLong(mContext, LAST_LAUNCH_DATE, date.getTime());
    }

    private void openSettings() {
        // The flag is set as soon as the settings screen opens, whatever the user then does there.
        mContext.startActivity(new Intent(Settings.ACTION_PRIVACY_SETTINGS));
        Preferences.saveBoolean(mContext, WAS_ENABLED, true);
    }

    private void neverShowIt() {
        // Stored permanently, so canShowDialog returns false from then on.
        Preferences.saveBoolean(mContext, NEVER_REMINDER, true);
    }
}
