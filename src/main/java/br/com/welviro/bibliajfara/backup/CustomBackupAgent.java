/*
 * Backup agent that hands one shared preferences file to Android's key-value backup through a
 * SharedPreferencesBackupHelper, adding only debug logging around the default backup and restore
 * passes.
 */
package br.com.welviro.bibliajfara.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;

public class CustomBackupAgent extends BackupAgentHelper {
    final static String PREFERENCES = "br.com.welviro.bibliajfara";
    final static String PREFERENCES_BACKUP_KEY = "br.com.welviro.bibliajfara";
    @Override
    public void onCreate() {
        super.onCreate();
        // The helper backs up the preferences file named by PREFERENCES, and addHelper files its
        // data under PREFERENCES_BACKUP_KEY; restore needs that same key to send the data back to
        // this helper.
        SharedPreferencesBackupHelper helper =
                new SharedPreferencesBackupHelper(this,
                        PREFERENCES);
        addHelper(PREFERENCES_BACKUP_KEY, helper);
    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data,
                         ParcelFileDescriptor newState) throws IOException {
        // The helper does the actual work; the log line runs only after it returns without
        // throwing.
        super.onBackup(oldState, data, newState);
        Log.d("onBackup",data.toString());

    }
    @Override
    public void onRestore(BackupDataInput data, int appVersionCode,
                          ParcelFileDescriptor newState) throws IOException {
        super.onRestore(data, appVersionCode, newState);
        Log.d("onRestore", data.toString());
    }
}
