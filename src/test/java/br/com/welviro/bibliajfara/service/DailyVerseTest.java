/*
 * Follows the daily verse end to end. MainActivity schedules a daily repeating alarm, and a boot
 * broadcast schedules it again. Firing the alarm enqueues NotifyService as job 201, and running
 * that work posts one notification whose tap reopens MainActivity at the verse's chapter. The time
 * is read from shared preferences under versionNotificationHour and versionNotificationMinute, and
 * scheduleRules expects 20:00 to be stored when neither is set. scheduleRules also covers a time
 * already past and a negative hour, and a third test empties the book table and expects no
 * notification.
 */
package br.com.welviro.bibliajfara.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.welviro.bibliajfara.AppTest;
import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.activity.MainActivity;
import br.com.welviro.bibliajfara.dto.SortableVerse;
import br.com.welviro.bibliajfara.room.AppDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

/** The daily verse, from the alarm the reading screen sets to the screen its tap opens. */
public class DailyVerseTest extends AppTest {

    @Test
    public void dailyAlarmPostsAVerseThatOpensItsChapter() {
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // getNextScheduledAlarm removes the alarm from the shadow's list, while
        // peekNextScheduledAlarm leaves it in place. That is why the peek below finds nothing
        // until the boot broadcast sets the alarm again.
        ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertTime(alarm, 20, 0);

        // After a boot the alarm is set again; the system fires it.
        assertNull(alarms.peekNextScheduledAlarm());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
        alarm = alarms.peekNextScheduledAlarm();
        assertTime(alarm, 20, 0);

        // The alarm's intent is kept before firing because the shadow job scheduler only records
        // the pending job. The work is then run by hand with this same intent.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        alarms.fireAlarm(alarm);
        settle();
        assertEquals(NotifyService.class.getName(), shadowOf(app.getSystemService(JobScheduler.class))
                .getPendingJob(201).getService().getClassName());

        // The job system runs the work.
        Robolectric.buildService(NotifyService.class).create().get().onHandleWork(fired);
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Versículo do Dia", notification.extras.getString(Notification.EXTRA_TITLE));
        String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // The text must start with one of the five listed books, then chapter:verse, a dash and
        // some text. The text itself is passed as the assertion message, so a mismatch prints it.
        assertTrue(text, text.matches("^(Gênesis|Marcos|João|1 Coríntios|2 Coríntios) \\d+:\\d+ - .+"));

        // The tap opens the reading screen at that chapter, not at the stored one.
        prefs().edit().putInt("chapterId", 2).commit();
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        SortableVerse verse = (SortableVerse) tap.getSerializableExtra("notificationVerse");
        MainActivity reading = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        settle();
        ViewPager pager = reading.findViewById(R.id.viewPager);
        // Pages are zero-based while chapter ids start at 1, so for example chapter id 3 is page
        // 2.
        assertEquals(verse.getChapterId() - 1, pager.getCurrentItem());
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        String book = ((TextView) page.getView().findViewById(R.id.bookNameText)).getText().toString();
        String chapter = ((TextView) page.getView().findViewById(R.id.chapterNumberText)).getText().toString();
        // "CAPÍTULO 1" is cut down to "1", so the header "Gênesis" with "CAPÍTULO 1" must match a
        // text starting "Gênesis 1:".
        assertTrue(text, text.startsWith(book + " " + chapter.replace("CAPÍTULO ", "") + ":"));
    }

    @Test
    public void scheduleRules() {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        SharedPreferences prefs = prefs();

        NotifyService.scheduleAlarm(prefs, app);
        // -9 is only a fallback that no stored value here can equal, so these checks pass only if
        // scheduleAlarm wrote 20 and 0.
        assertEquals(20, prefs.getInt("versionNotificationHour", -9));
        assertEquals(0, prefs.getInt("versionNotificationMinute", -9));
        // This takes the first alarm off the list, so the next getNextScheduledAlarm returns the
        // one scheduled for hour 0.
        alarms.getNextScheduledAlarm();

        // 00:00 has passed today: the first alarm is tomorrow's.
        prefs.edit().putInt("versionNotificationHour", 0).commit();
        long before = System.currentTimeMillis();
        NotifyService.scheduleAlarm(prefs, app);
        ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertTime(alarm, 0, 0);
        // Since 00:00 has already passed today, the trigger falls after the moment before the call
        // and no more than one day from now.
        assertTrue(alarm.triggerAtTime > before && alarm.triggerAtTime <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);

        // A negative hour turns the daily verse off.
        prefs.edit().putInt("versionNotificationHour", -1).commit();
        NotifyService.scheduleAlarm(prefs, app);
        // The list was emptied above, so a null peek shows that the negative hour scheduled no new
        // alarm.
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void listedBookMissingPostsNothing() {
        // The book table is emptied with raw SQL through Room's open helper. The work then runs
        // with an empty intent and must post nothing.
        AppDatabase.getInstance(app).getOpenHelper().getWritableDatabase().execSQL("DELETE FROM book");
        Robolectric.buildService(NotifyService.class).create().get().onHandleWork(new Intent());
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    /**
     * Hour and minute are read in the default time zone through Calendar.getInstance, so the
     * trigger is checked as wall-clock time; seconds are not checked.
     */
    private static void assertTime(ScheduledAlarm alarm, int hour, int minute) {
        assertNotNull(alarm);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
    }
}
