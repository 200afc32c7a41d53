/*
 * Checks the backup agent's wiring by reading private fields of the framework's backup dispatcher
 * and helper through reflection. The helper registered under the app's package key must be a
 * SharedPreferencesBackupHelper with exactly one preferences group. That group's file must exist
 * once the app has saved a preference. Backup and restore then each run once over a state file in
 * the cache directory, and the test passes if neither throws.
 */
package br.com.welviro.bibliajfara.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.backup.BackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;

import br.com.welviro.bibliajfara.AppTest;
import br.com.welviro.bibliajfara.util.Preferences;

import org.junit.Test;
import org.robolectric.android.controller.BackupAgentController;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * The agent backs up and restores the preferences file the app writes. Robolectric has no
 * native backup writers, so this checks the helper's file and that backup and restore run.
 */
public class CustomBackupAgentTest extends AppTest {

    @Test
    public void backsUpThePreferencesFileTheAppWrites() throws Exception {
        CustomBackupAgent agent = BackupAgentController.of(new CustomBackupAgent()).create().get();
        // mHelpers and mPrefGroups are private framework fields, so these lookups break if their
        // names differ in the Android version Robolectric runs.
        Map<?, ?> helpers = (Map<?, ?>) field(agent.getDispatcher(), "mHelpers");
        BackupHelper helper = (BackupHelper) helpers.get("br.com.welviro.bibliajfara");
        String[] groups = (String[]) field(helper, "mPrefGroups");
        assertTrue(helper instanceof SharedPreferencesBackupHelper);
        assertEquals(1, groups.length);
        // The file check comes after a save because the preferences file need not exist before the
        // app writes something.
        Preferences.saveBoolean(app, "isDarkTheme", true);
        assertTrue(agent.getSharedPreferencesPath(groups[0]).isFile());

        File state = new File(app.getCacheDir(), "state");
        int mode = ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE;
        agent.onBackup(null, BackupDataOutputFactory.newInstance(), ParcelFileDescriptor.open(state, mode));
        // The same state file is used as the old state for backup and the new state for restore.
        // The restore input is empty, and 1 is passed as the app version code.
        agent.onRestore(BackupDataInputBuilder.newBuilder().build(), 1, ParcelFileDescriptor.open(state, mode));
    }

    /**
     * getDeclaredField only sees fields declared on the owner's exact class, not inherited ones,
     * and throws NoSuchFieldException when the name is absent.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
