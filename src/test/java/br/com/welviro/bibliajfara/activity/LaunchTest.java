/*
 * Robolectric tests of what happens when the app starts and when it comes back from the
 * background. Each test drives SplashActivity or MainActivity through its lifecycle and then
 * checks the intent handed to the next screen, the dialogs shown, the captured log lines and the
 * stored preferences. Preferences and logs live for the whole test, so the order of steps inside a
 * test matters. start, settle, text and app come from AppTest.
 */
package br.com.welviro.bibliajfara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import br.com.welviro.bibliajfara.AppTest;
import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.constant.Constant;
import br.com.welviro.bibliajfara.util.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;

/** What happens around the reading screen on launch and on return from the background. */
public class LaunchTest extends AppTest {

    /**
     * Builds a new splash screen and returns the intent it started. Calls within one test share
     * the stored preferences, so each call counts as one more launch.
     */
    private Intent splashHandsOver() {
        SplashActivity splash = start(SplashActivity.class);
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * ShadowLog keeps every entry of the test, so the count is cumulative. That is why the second
     * return from the background still expects 1 and not 2.
     */
    private static long logsWith(String text) {
        return ShadowLog.getLogs().stream().filter(log -> log.msg.contains(text)).count();
    }

    @Test
    public void supportIsOfferedOnTheFirstAndThirdLaunchOnly() {
        // Entry i stands for launch i+1: support is offered on launches 1 and 3 and not on 2, 4 or
        // 5.
        boolean[] expected = {true, false, true, false, false};
        for (boolean support : expected) {
            // The default is the opposite of the expected value, so a missing extra fails the
            // assertion instead of passing by chance.
            assertEquals(support, splashHandsOver().getBooleanExtra(Constant.EXTRA_DISPLAY_SUPPORT_ENABLED, !support));
        }

        // Once a purchase is stored, the next launch still goes to MainActivity but without the
        // support offer.
        Preferences.saveBoolean(app, Constant.HAS_PURCHASED_PREFERENCE, true);
        SplashActivity premium = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = shadowOf(premium).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(false, main.getBooleanExtra(Constant.EXTRA_DISPLAY_SUPPORT_ENABLED, true));
    }

    @Test
    public void supportDialogLeadsToRemoveAds() {
        Intent intent = new Intent(app, MainActivity.class).putExtra(Constant.EXTRA_DISPLAY_SUPPORT_ENABLED, true);
        MainActivity main = start(MainActivity.class, intent);
        // The support dialog is looked up by its fragment tag. If it was not shown, the lookup
        // yields null and the test fails here.
        Dialog support = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SupportDialogFragment")).getDialog();
        assertEquals(app.getString(R.string.support_remove_ads_message), text(support.getWindow().getDecorView(), android.R.id.message));

        ((AlertDialog) support).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the posted work from the click run before the started activity is read.
        settle();
        Intent removeAds = shadowOf(main).getNextStartedActivity();
        assertEquals(RemoveAdsActivity.class.getName(), removeAds.getComponent().getClassName());

        // A fresh remove-ads screen is started for each button, because the first click finishes
        // the screen it is on.
        for (int button : new int[]{R.id.action_remove_ads, R.id.action_maybe_later}) {
            RemoveAdsActivity screen = start(RemoveAdsActivity.class, removeAds);
            screen.findViewById(button).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void returnAfterThirtySecondsShowsAnInterstitial() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();

        main.pause().stop();
        // Backdates the stored background time by 31 s, past the thirty-second limit the test is
        // named for.
        Preferences.saveLong(app, "background_timer", Calendar.getInstance().getTimeInMillis() - 31_000);
        main.restart().resume();
        settle();
        // On return, the interstitial event is logged once. With no ad network, that is also
        // logged, and the timer is reset to 0.
        assertEquals(1, logsWith("event: interstitial_app_launch"));
        assertEquals(1, logsWith("no ad network: interstitial"));
        assertEquals(0, Preferences.getLong(app, "background_timer"));

        // A second return without backdating: the event count stays at 1, and stopping stores a
        // new, positive timer value.
        main.pause().stop();
        main.restart().resume();
        settle();
        assertEquals(1, logsWith("event: interstitial_app_launch"));
        assertTrue(Preferences.getLong(app, "background_timer") > 0);
    }
}
