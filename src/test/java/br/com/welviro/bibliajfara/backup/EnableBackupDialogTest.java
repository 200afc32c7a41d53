/*
 * Drives the backup prompt through the state it keeps in shared preferences: the launch counter
 * "salem_backup.launch_times" and the never-reminder, was-rated and after-purchase flags. The
 * first test primes the counter so that MainActivity's popup path shows the prompt. It then checks
 * that the positive button opens privacy settings and blocks later prompts. The second test asks
 * canShowDialog directly for several counts and flags, then presses the neutral and negative
 * buttons through clickOnPrompt. Within each test, every step sees what earlier steps stored.
 */
package br.com.welviro.bibliajfara.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.welviro.bibliajfara.AppTest;
import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.activity.MainActivity;
import br.com.welviro.bibliajfara.activity.RemoveAdsActivity;
import br.com.welviro.bibliajfara.constant.Constant;
import br.com.welviro.bibliajfara.util.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The backup prompt on the counted launches, and what its buttons and rules do. */
public class EnableBackupDialogTest extends AppTest {

    @Test
    public void promptOnFifthLaunchOpensPrivacySettingsAndStops() {
        // With the count stored at 4, this start of the reading screen with SHOW_POPUP is the
        // fifth launch the test name refers to.
        Preferences.saveInteger(app, "salem_backup.launch_times", 4);
        Intent launch = new Intent(app, MainActivity.class).putExtra(Constant.SHOW_POPUP, true);
        MainActivity reading = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        settle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.enable_backup_title),
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_PRIVACY_SETTINGS, shadowOf(reading).getNextStartedActivity().getAction());
        // The count is set back to the value that showed the prompt, so a false result here comes
        // from what the positive click stored, not from the count.
        Preferences.saveInteger(app, "salem_backup.launch_times", 4);
        assertFalse(new EnableBackupDialog(reading).canShowDialog());
    }

    @Test
    public void showRulesAndButtons() {
        Activity activity = Robolectric.buildActivity(RemoveAdsActivity.class).setup().get();

        // Given a flag, canShow first clears every preference, so each of these three lines checks
        // one flag on its own.
        assertFalse(canShow(activity, 4, "salem_backup.never_reminder"));
        assertFalse(canShow(activity, 4, "salem_backup.was_rated"));
        assertTrue(canShow(activity, 0, "salem_backup.after_purchase"));
        // The stored state is the same as for the call just above, yet the answer is false. The
        // first canShowDialog call therefore leaves stored state that stops a second
        // after-purchase prompt.
        assertFalse(new EnableBackupDialog(activity).canShowDialog());
        // Calls without a flag clear nothing, so they run on what the lines above left. Counts 4
        // and 11 allow the prompt, while 5 does not.
        assertTrue(canShow(activity, 4, null));
        assertTrue(canShow(activity, 11, null));
        assertFalse(canShow(activity, 5, null));

        // "Later" counts the launch once more; "never" stops the prompt.
        assertEquals(6, clickOnPrompt(activity, DialogInterface.BUTTON_NEUTRAL));
        clickOnPrompt(activity, DialogInterface.BUTTON_NEGATIVE);
        // Count 4 showed the prompt a moment ago, so false here comes from what the negative click
        // stored.
        assertFalse(canShow(activity, 4, null));
    }

    /** Stores the launch count and the given flag (after a reset) and asks a new dialog. */
    private static boolean canShow(Context context, int launches, String flag) {
        if (flag != null) {
            // commit applies the clear at once, before the flag and the count are written. Without
            // the clear, flags from earlier calls would still be set.
            context.getSharedPreferences(Constant.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
            Preferences.saveBoolean(context, flag, true);
        }
        Preferences.saveInteger(context, "salem_backup.launch_times", launches);
        return new EnableBackupDialog(context).canShowDialog();
    }

    /** Shows the prompt at launch count 4, clicks the button and returns the stored launch count. */
    private int clickOnPrompt(Activity activity, int button) {
        Preferences.saveInteger(activity, "salem_backup.launch_times", 4);
        new EnableBackupDialog(activity).showEnabledBackupDialog();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        settle();
        assertFalse(dialog.isShowing());
        // The count is read after the click, so the caller sees what the button wrote, not the 4
        // stored above.
        return Preferences.getInteger(activity, "salem_backup.launch_times");
    }
}
