/*
 * Boots the app the way the launcher does and follows the splash screen to the reading screen,
 * checking each hand-off. The launch intent comes from the package manager, and the splash class
 * is loaded by its name and driven through setup. The intent the splash records is then fed into
 * MainActivity. The first page of MainActivity is read, printed and drawn into a PNG under target.
 */
package br.com.welviro.bibliajfara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.welviro.bibliajfara.AppTest;
import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.analytics.AnalyticsApplication;
import br.com.welviro.bibliajfara.constant.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android does: the Application and the launcher activity come from the
 * manifest, and the activity the splash starts is started in turn. Prints the reading screen and
 * writes target/start-screen.png.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTest {

    @Test
    public void launcherHandsOverToTheReadingScreen() throws Exception {
        assertTrue(app instanceof AnalyticsApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is looked up from the launch intent's component name, not named in
        // the code, so the test follows whatever activity the manifest marks as launcher.
        // asSubclass throws at once if that class is not an Activity.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        settle();

        NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
        assertNotNull(notificationManager.getNotificationChannel(Constant.NOTIFICATION_CHANNEL_DAILY_NOTIFICATION));
        assertNotNull(notificationManager.getNotificationChannel(Constant.NOTIFICATION_CHANNEL_REMOTE));
        // The analytics event is checked only through log output, so this passes only if a log
        // line containing "app_launch" was written during launch.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("app_launch")));

        // No ad network: the interstitial fails to load and the splash goes on.
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // getBooleanExtra falls back to false, so both checks fail if the splash leaves either
        // extra out, not only if it sets it to false.
        assertTrue(main.getBooleanExtra(Constant.EXTRA_DISPLAY_SUPPORT_ENABLED, false));
        assertTrue(main.getBooleanExtra(Constant.SHOW_POPUP, false));
        assertTrue(splash.isFinishing());

        // The recorded intent, extras included, is passed to the reading screen, so it starts as
        // if the system had delivered it.
        MainActivity reading = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        settle();
        View page = reading.currentPage();
        String book = ((TextView) page.findViewById(R.id.bookNameText)).getText().toString();
        String chapter = ((TextView) page.findViewById(R.id.chapterNumberText)).getText().toString();
        ViewGroup verses = page.findViewById(R.id.listViewVerse);
        assertEquals("Gênesis", book);
        assertEquals("CAPÍTULO 1", chapter);

        // Nothing is asserted on these printed lines. The loop prints at most the first three
        // verse rows, and fewer if the list has fewer children.
        System.out.println("Bar: " + reading.getSupportActionBar().getTitle());
        System.out.println("Header: " + book + " / " + chapter);
        for (int i = 0; i < Math.min(3, verses.getChildCount()); i++) {
            System.out.println(((TextView) verses.getChildAt(i).findViewById(R.id.textViewVerseNumber)).getText()
                    + " " + ((TextView) verses.getChildAt(i).findViewById(R.id.textViewVerse)).getText());
        }

        View screen = reading.getWindow().getDecorView();
        // The class-level NATIVE graphics mode is what makes draw below render real pixels into
        // this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if no target
        // directory exists there. Try-with-resources closes the stream on success and on failure.
        try (FileOutputStream png = new FileOutputStream(new File("target", "start-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
