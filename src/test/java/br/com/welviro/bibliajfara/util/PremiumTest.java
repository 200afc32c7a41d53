/*
 * Checks the ad decision that follows the billing inventory query. The list of owned purchases is
 * static and shared by all tests, so emptyTheStore clears it after each one. With nothing owned,
 * the test checks that the ad view's failed load ends with the banner hidden. With the remove-ads
 * purchase owned, isPremium is true, the backup-after-purchase flag is set, the splash sends the
 * display-support extra as false, and no ad-view load line appears in the log.
 */
package br.com.welviro.bibliajfara.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import br.com.welviro.bibliajfara.AppTest;
import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.activity.BaseActivity;
import br.com.welviro.bibliajfara.activity.MainActivity;
import br.com.welviro.bibliajfara.activity.SplashActivity;
import br.com.welviro.bibliajfara.constant.Constant;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The store's answer decides the ads: unpaid users get the banner load, buyers get none. */
public class PremiumTest extends AppTest {

    private static View banner(MainActivity main) {
        // The banner is found in the first fragment the activity's manager holds, so this depends
        // on that fragment being added first and having a view.
        return main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.publisherAdView);
    }

    @After
    public void emptyTheStore() {
        // Without this, a purchase added in one test would stay in the static list and make later
        // tests see a premium user.
        IabHelper.clearOwnedPurchasesForTest();
    }

    @Test
    public void unpaidUserGetsTheBannerLoad() {
        MainActivity main = start(MainActivity.class);

        assertFalse(BaseActivity.isPremium(app));
        // No ad network: the load fails and the banner's place is closed.
        assertEquals(View.GONE, banner(main).getVisibility());
    }

    @Test
    public void purchaseInTheInventoryMakesThePremiumUser() {
        // The inventory the query returns stores this purchase keyed by its sku; the payload stays
        // empty.
        IabHelper.addOwnedPurchaseForTest(new Purchase("activity_remove_ads", ""));
        start(MainActivity.class);
        assertTrue(BaseActivity.isPremium(app));
        assertTrue(Preferences.getBoolean(app, Constant.BACKUP_AFTER_PURCHASE));

        // The logs are cleared so the check at the end only sees lines written after this point.
        ShadowLog.clear();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The fallback here is true, so a missing extra fails this check; only a stored false
        // passes.
        assertFalse(shadowOf(splash).getNextStartedActivity().getBooleanExtra(Constant.EXTRA_DISPLAY_SUPPORT_ENABLED, true));
        MainActivity main = start(MainActivity.class);
        // VISIBLE means nothing hid the banner, so the failed-load path that sets GONE never ran.
        assertEquals(View.VISIBLE, banner(main).getVisibility());
        // The ad view writes "no ad network" on every load, so the absence of that line shows that
        // no load was requested.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("no ad network")));
    }
}
