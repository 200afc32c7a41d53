/*
 * Application subclass that sets up the app's two notification channels at start, keeps a
 * process-wide instance, lazily builds one Google Analytics tracker for event hits, and watches
 * activity starts and stops to decide when to show an interstitial after the app comes back from
 * the background. A count of started activities marks each move between foreground and background.
 * When the count drops to zero the current time is saved in preferences, and when it rises from
 * zero the saved time is compared with now. The first foreground start of each process only clears
 * that timer, so an ad can appear only on later returns into MainActivity.
 */
package br.com.welviro.bibliajfara.analytics;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import br.com.welviro.bibliajfara.activity.MainActivity;
import br.com.welviro.bibliajfara.util.Preferences;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.salemwebnetwork.analytics.FacebookAnalytics;

import java.util.Calendar;

import static br.com.welviro.bibliajfara.constant.Constant.HAS_PURCHASED_PREFERENCE;
import static br.com.welviro.bibliajfara.constant.Constant.NOTIFICATION_CHANNEL_DAILY_NOTIFICATION;
import static br.com.welviro.bibliajfara.constant.Constant.NOTIFICATION_CHANNEL_DAILY_NOTIFICATION_DESCRIPTION;
import static br.com.welviro.bibliajfara.constant.Constant.NOTIFICATION_CHANNEL_REMOTE;
import static br.com.welviro.bibliajfara.constant.Constant.NOTIFICATION_CHANNEL_REMOTE_DESCRIPTION;

public class AnalyticsApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static final String BACKGROUND_TIMER = "background_timer";
    /**
     * Set by the first onCreate and never cleared; getContext and getInstance return null until
     * then.
     */
    private static AnalyticsApplication _instance;
    /**
     * True until the first foreground start in this process; showAdOnRestore clears it so a cold
     * start never shows an interstitial.
     */
    public boolean isLauching = true;
    /**
     * Number of activities currently between onActivityStarted and onActivityStopped; zero means
     * no activity is visible.
     */
    private int numStarted = 0;
    /**
     * Reset to zero on each process start and changed only through the getter and setter, so any
     * running count lasts for one process.
     */
    private int countInterstititals;
    private Tracker mTracker;

    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        createNotificationChannels();
        if (_instance == null) {
            _instance = this;
        }
        countInterstititals = 0;
    }

    /**
     * Synchronized so that concurrent callers share a single tracker instead of each building one.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker("UA-00000000-0");
        }

        return mTracker;
    }

    public void sendEvent(String category, String action, String label, long value) {
        // Goes through getDefaultTracker so the lazy, synchronized creation is reused; after the
        // first call the field is already set.
        if (mTracker == null) {
            mTracker = getDefaultTracker();
        }

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build()
        );
    }

    private void createNotificationChannels() {
        // Both channels share one try, so an exception from the daily channel skips the remote
        // channel; the error is only printed and startup goes on.
        try {
            createDailyNotificationChannel();
            createFirebaseNotificationChannel();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Context getContext() {
        return _instance;
    }

    public static AnalyticsApplication getInstance() {
        return _instance;
    }

    private void createDailyNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // The description string also serves as the channel name the user sees.
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_DAILY_NOTIFICATION, NOTIFICATION_CHANNEL_DAILY_NOTIFICATION_DESCRIPTION, importance);
            channel.setDescription(NOTIFICATION_CHANNEL_DAILY_NOTIFICATION_DESCRIPTION);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // Alternating durations in milliseconds, starting with an off delay: wait 100, buzz
            // 200, wait 300, and so on.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void createFirebaseNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Same settings as the daily channel, under the remote channel id.
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_REMOTE, NOTIFICATION_CHANNEL_REMOTE_DESCRIPTION, importance);
            channel.setDescription(NOTIFICATION_CHANNEL_REMOTE_DESCRIPTION);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public int getCountInterstititals() {
        return countInterstititals;
    }

    public void setCountInterstititals(int countInterstititals) {
        this.countInterstititals = countInterstititals;
    }

    public boolean isPremium() {
        return Preferences.getBoolean(this, HAS_PURCHASED_PREFERENCE);
    }

    /**
     * Zero stands for no pending background time, and showAdOnRestore treats it as unset.
     */
    private void setBackgroundAdTimer(Context context, long time) {
        Preferences.saveLong(context, BACKGROUND_TIMER, time);
    }

    private void setBackgroundAdTimer(Context context) {
        // Stores the current wall-clock time in epoch milliseconds.
        Preferences.saveLong(context, BACKGROUND_TIMER, Calendar.getInstance().getTime().getTime());
    }

    private long getBackgroundTimer(Context context) {
        return Preferences.getLong(context, BACKGROUND_TIMER);
    }

    // Shows an interstitial when the app comes back after at least 30 seconds in background
    private void showAdOnRestore(Activity activity) {
        // Cold start: drop any time left from a previous process, so that an app that was closed
        // for a long time does not count as a 30 second background stay.
        if(isLauching) {
            setBackgroundAdTimer(this, 0);
            isLauching = false;
        }
        else {
            // Only a return into MainActivity is tracked; when any other activity comes forward
            // the timer is left as it is.
            if(activity instanceof MainActivity) {
                FacebookAnalytics.getInstance(this).logEvent("app_launch");
                if(getBackgroundTimer(this) == 0) {
                    setBackgroundAdTimer(this);
                } else {
                    // Whole seconds since the app went to the background. For example, a stored
                    // 1,000,000 ms and a current 1,045,000 ms give 45, which shows the ad and
                    // clears the timer, while a current 1,020,000 ms gives 20 and only restamps
                    // the time.
                    long diff = (Calendar.getInstance().getTime().getTime() - getBackgroundTimer(this)) / 1000;
                    if (diff >= 30) {
                        FacebookAnalytics.getInstance(this).logEvent("interstitial_app_launch");
                        ((MainActivity) activity).showInterstitialFromBackground();
                        setBackgroundAdTimer(this, 0);
                    } else {
                        setBackgroundAdTimer(this);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Checked before the increment, because a zero count here means the app is moving from
        // background to foreground.
        if (numStarted == 0) {
            showAdOnRestore(activity);
        }
        numStarted++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Android starts the incoming activity before stopping the outgoing one, so moving between
        // screens keeps the count above zero; only leaving the app brings it to zero and stamps
        // the time.
        --numStarted;
        if(numStarted == 0) {
            setBackgroundAdTimer(this);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
