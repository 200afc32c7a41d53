/*
 * Shared constants: preference keys, the database name and version, table and column names for
 * books, chapters, verses and notes, notification channel ids, and fixed ids for an alarm, a
 * service and a job. Keys are the exact strings stored on the device, so changing a value, not
 * just renaming the field, makes values already saved unreachable.
 */
package br.com.welviro.bibliajfara.constant;

public class Constant {

    public static final String COPIED_DATABASE = "copied_database";

    public static final int DATABASE_VERSION = 5;
    public static final String DATABASE_NAME = "bibliajfara";
    public static final String FONT_SIZE = "fontSize";
    public static final String IS_DARK_THEME = "isDarkTheme";
    public static final String DONT_SHOW_TIPS = "dontShowTips";
    public static final String WHOLE_WORD = "wholeWord";
    public static final String CASE_SENSITIVE = "caseSensitive";
    public static final String SHOW_VERSE_BUTTON = "showVerseButton";
    public static final String KEEP_SCREEN_ON = "keepScreenOn";
    public static final String HAS_PURCHASED_PREFERENCE = "has_purchased.bibliajfara";
    /**
     * Same string as the preferences file that CustomBackupAgent hands to its backup helper.
     */
    public static final String SHARED_PREFERENCES_NAME = "br.com.welviro.bibliajfara";
    public static final String SHOW_ADS_REMOVAL = "show_ad_removal";
    public static final String SHOW_POPUP = "show_popup";
    public static final String FONT_USED = "fontUsed";

    public static final String NOTIFICATION_VERSE = "notificationVerse";
    /**
     * The stored key text for hour and minute differs from the field names; keep the strings as
     * they are so saved settings still load.
     */
    public static final String VERSE_NOTIFICATION_HOUR = "versionNotificationHour";
    public static final String VERSE_NOTIFICATION_MINUTE = "versionNotificationMinute";
    public static final String EXTRA_DISPLAY_SUPPORT_ENABLED = "biblia.jfara.extra.display_support_enabled";
    /**
     * Used by AnalyticsApplication as channel ids; Android keeps a channel's settings once it is
     * created, so changing an id creates a new channel.
     */
    public static final String NOTIFICATION_CHANNEL_DAILY_NOTIFICATION = "daily_notification_channel";
    /**
     * Each of these serves as both the visible name and the description of its channel.
     */
    public static final String NOTIFICATION_CHANNEL_DAILY_NOTIFICATION_DESCRIPTION = "Daily Notification Channel";
    public static final String NOTIFICATION_CHANNEL_REMOTE = "remote_notification_channel";
    public static final String NOTIFICATION_CHANNEL_REMOTE_DESCRIPTION = "Remote Notification Channel";
    public static final int ALARM_ID = 888;
    public static final int SERVICE_ID = 777;
    public static final int LOCAL_NOTIFICATION_JOB_ID = 201;

    /**
     * A separate counter key from BACKUP_LAUNCH_TIMES below.
     */
    public static final String LAUNCH_TIMES = "biblia.jfara.launch_times";

    public interface BOOK_TABLE {

        String TABLE_NAME = "book";

        String ID = "_id";
        String NAME = "name";
    }

    public interface CHAPTER_TABLE {

        String TABLE_NAME = "chapter";

        String ID = "_id";
        String BOOK_ID = "book_id";
        String CHAPTER_NUMBER = "chapter_number";
    }

    public interface VERSE_TABLE {

        String TABLE_NAME = "verse";

        String ID = "_id";
        String VERSE = "verse";
        String VERSE_NUMBER = "verse_number";
        String CHAPTER_ID = "chapter_id";
    }

    public interface NOTE_TABLE {

        String TABLE_NAME = "note";

        String ID = "_id";
        String TITLE = "title";
        String NOTE = "note";
        String CREATED_AT = "created_at";
        String MODIFIED_AT = "modified_at";
        /**
         * The field is VERSES_ID, but the column is named verse_ids.
         */
        String VERSES_ID = "verse_ids";
    }

    /**
     * These strings equal the private keys in EnableBackupDialog, so either set reads and writes
     * the same stored values.
     */
    public static final String BACKUP_FIRST_TIME = "salem_backup.first_time";
    public static final String BACKUP_AFTER_PURCHASE = "salem_backup.after_purchase";
    /**
     * Holds the backup-enabled flag, despite the wording of its key.
     */
    public static final String BACKUP_WAS_ENABLED = "salem_backup.was_rated";
    public static final String BACKUP_NEVER_REMINDER = "salem_backup.never_reminder";
    public static final String BACKUP_LAUNCH_TIMES = "salem_backup.launch_times";
    public static final String BACKUP_LAST_LAUNCH_DATE = "salem_backup.last_launch_date";

}
