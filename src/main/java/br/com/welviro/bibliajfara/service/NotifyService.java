/*
 * Drives a daily "Versículo do Dia" notification. scheduleAlarm reads the notify time from
 * preferences (20:00 if unset, which it then saves) and sets a repeating daily alarm that
 * broadcasts to OnAlarmReceiver. Work queued through enqueueWork runs onHandleWork, which picks
 * one entry at random from a fixed static list of references. It resolves that entry book →
 * chapter → verse through the database DAOs and posts a notification that opens MainActivity with
 * the chosen verse attached.
 */
package br.com.welviro.bibliajfara.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.JobIntentService;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.activity.MainActivity;
import br.com.welviro.bibliajfara.constant.Constant;
import br.com.welviro.bibliajfara.dto.SortableVerse;
import br.com.welviro.bibliajfara.model.Book;
import br.com.welviro.bibliajfara.model.Chapter;
import br.com.welviro.bibliajfara.model.Verse;
import br.com.welviro.bibliajfara.receiver.OnAlarmReceiver;
import br.com.welviro.bibliajfara.room.AppDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class NotifyService extends JobIntentService {

    /**
     * Cache built on first access and shared by all callers. getRandom writes the database ids
     * back into these same objects, so they keep their ids between runs.
     */
    private static List<SortableVerse> sortableVerses;
    public static List<SortableVerse> getSortableVerses() {
        if (sortableVerses == null) {
            sortableVerses = new ArrayList<>();
            // Entries are (book name, chapter, verse). The book name must exactly match a stored
            // book name, because getRandom looks the book up by name and a miss produces no
            // notification.
            sortableVerses.add(new SortableVerse("Gênesis", 1, 26));
            sortableVerses.add(new SortableVerse("Marcos", 11, 23));
            sortableVerses.add(new SortableVerse("João", 3, 16));
            sortableVerses.add(new SortableVerse("1 Coríntios", 13, 1));
            sortableVerses.add(new SortableVerse("2 Coríntios", 5, 17));
            sortableVerses.add(new SortableVerse("2 Coríntios", 5, 21));
            sortableVerses.add(new SortableVerse("João", 1, 12));
        }
        return sortableVerses;
    }

    /**
     * Faz o scheduling (de forma asíncrona) de job-intents; A fila é assegurada por esta lib
     */
    public static void enqueueWork(Context context, Intent work) {
        // The job id must stay unique for this service across the app.
        enqueueWork(context, NotifyService.class, Constant.LOCAL_NOTIFICATION_JOB_ID, work);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Any exception while building the notification is printed and swallowed, so a failed
        // lookup ends the job quietly.
        try {
            Log.d("NotifyService", "Scheduling alarms.");
            showNotification(this, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void scheduleAlarm(SharedPreferences versionPreferences, Context context) {

        int notifyHour;
        int notifyMinute;

        // Both keys must be present. Otherwise the default 20:00 is used and written back with two
        // synchronous commits.
        if (versionPreferences.contains("versionNotificationHour") && versionPreferences.contains("versionNotificationMinute")) {
            notifyHour = versionPreferences.getInt("versionNotificationHour", -1);
            notifyMinute = versionPreferences.getInt("versionNotificationMinute", -1);
        }
        else {
            notifyHour = 20;
            notifyMinute = 00;
            versionPreferences.edit().putInt("versionNotificationHour", notifyHour).commit();
            versionPreferences.edit().putInt("versionNotificationMinute", notifyMinute).commit();
        }

        // A stored negative hour or minute skips scheduling entirely.
        if (notifyHour >= 0 && notifyMinute >= 0) {
            try {
                // Today's date with the chosen hour and minute. For example, with a time of 20:00
                // and a call at 21:30, the time has already passed, so the first alarm moves to
                // 20:00 tomorrow.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, notifyHour);
                calendar.set(Calendar.MINUTE, notifyMinute);
                calendar.set(Calendar.SECOND, 0);

                // if now is greater than the scheduled alarm, change it to next day
                if(calendar.getTimeInMillis() < System.currentTimeMillis()){
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }

                Intent intent = new Intent(context, OnAlarmReceiver.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Fixed request code ALARM_ID with FLAG_UPDATE_CURRENT, so rescheduling replaces the
                // earlier alarm instead of adding another.
                PendingIntent pIntent = PendingIntent.getBroadcast(context, Constant.ALARM_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // RTC_WAKEUP fires on wall-clock time and wakes the device; the alarm then repeats
                // every INTERVAL_DAY from that first trigger.
                alarm.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pIntent);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the book, chapter or verse is not found, and the caller then shows
     * nothing. On success the reference reads like "João 3:16 - " followed by the verse text.
     */
    private SortableVerse getRandom(Context context) {

        List<SortableVerse> sortableVerseList = getSortableVerses();
        int size = sortableVerseList.size();

        // Seeded with the current time, nextInt(size) picks an index from 0 to size-1; with the 7
        // entries that is 0 to 6.
        final Random random = new Random(System.currentTimeMillis());
        SortableVerse verse = sortableVerseList.get(random.nextInt(size));

        Book book = AppDatabase.getInstance(context).bookDao().selectByName(verse.getBook());

        if (book != null) {
            verse.setBookId(book.getId());
            Chapter chapter = AppDatabase.getInstance(context).chapterDao().selectByBookIdAndChapterNumber(book.getId(), verse.getChapter());

            if (chapter != null) {
                verse.setChapterId(chapter.getId());
                Verse foundVerse = AppDatabase.getInstance(context).verseDao().selectByChapterIdAndVerseNumber(chapter.getId(), verse.getVerse());

                if (foundVerse != null) {
                    verse.setVerseId(foundVerse.getId());
                    verse.setVerseNumber(foundVerse.getVerseNumber());
                    verse.setReference(book.getName() + " " + chapter.getChapterNumber() + ":" + foundVerse.getVerseNumber() + " - " + foundVerse.getVerse());

                    return verse;
                }
            }
        }

        return null;
    }

    private void showNotification(Context context, Intent intent) {

        // The id is the current time in seconds cast to int. Notifications posted in different
        // seconds get different ids and stack rather than replace each other.
        int id = (int) (new Date().getTime() / 1000L);
        // Runs the three database lookups on the thread that handles the job.
        SortableVerse verse = getRandom(context);

        if (verse != null) {

            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_splash);

            Notification.Builder builder = new Notification.Builder(context);

            builder.setContentTitle("Versículo do Dia");
            builder.setContentText(verse.getReference());
            builder.setSmallIcon(R.drawable.ic_stat_sagradabiblia);
            builder.setLargeIcon(icon);
            builder.setAutoCancel(true);

            // get mainActivity
            Intent activity = new Intent(context, MainActivity.class);
            // pass the chosen SortableVerse to the activity
            activity.putExtra("notificationVerse", verse);
            // MainActivity receives both the verse and a show_popup flag.
            activity.putExtra("show_popup", true);
            // FLAG_CANCEL_CURRENT with fixed code SERVICE_ID cancels the earlier pending intent, so
            // only the newest notification keeps its verse extra valid.
            PendingIntent pIntent = PendingIntent.getActivity(context, Constant.SERVICE_ID, activity, PendingIntent.FLAG_CANCEL_CURRENT);

            Notification notification = builder.getNotification();
            // The pending intent is set on the built Notification directly instead of through the
            // builder.
            notification.contentIntent = pIntent;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(id, notification);
        }
    }
}
