/*
 * Feeds a RemoteMessage with title "Aviso" and body "Texto" to the app's FirebaseMessagingService
 * and reads back the single notification it posts. The test checks that the channel exists and is
 * the remote one, the title and text extras, and the class the content intent starts.
 */
package br.com.welviro.bibliajfara.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import br.com.welviro.bibliajfara.AppTest;
import br.com.welviro.bibliajfara.activity.SplashActivity;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** A push message shows its title and body on the remote channel; the tap opens the splash. */
public class PushMessageTest extends AppTest {

    @Test
    public void pushShowsItsTitleAndBodyAndOpensTheSplash() {
        Robolectric.buildService(FirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("Aviso", "Texto"));

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        // Looking the channel up on the manager checks that it was created before posting, not
        // only that the notification names it. Since Android 8.0, a notification posted to a
        // channel that does not exist is not shown.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals("remote_notification_channel", notification.getChannelId());
        assertEquals("Aviso", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Texto", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent is what tapping the notification would start, and only its component
        // class is compared.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
