/*
 * Turns incoming Firebase push messages that carry a notification payload into a system
 * notification that opens SplashActivity when tapped. onMessageReceived pulls out the title and
 * body and passes them to sendNotification, which builds the notification and posts it. Messages
 * without a notification part are ignored.
 */
package br.com.welviro.bibliajfara.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.activity.SplashActivity;

import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private static final String TAG = "DBDFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Data-only messages have no notification block and produce nothing here.
        if (remoteMessage.getNotification() != null) {
            // Both default to empty strings, so a missing title or body shows as blank text rather
            // than null.
            String messageBody = "";
            String title = "";
            if (remoteMessage.getNotification().getBody() != null) {
                messageBody = remoteMessage.getNotification().getBody();
            }
            if (remoteMessage.getNotification().getTitle() != null) {
                title = remoteMessage.getNotification().getTitle();
            }
            sendNotification(title, messageBody);
        }
    }

    private void sendNotification(String title, String messageBody) {

        Intent mIntent = new Intent(this, SplashActivity.class);
        // If SplashActivity is already in the task, the activities above it are cleared when the
        // notification is tapped.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT means this pending intent can fire only once. Request code 0 is the same
        // on every push.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, mIntent, PendingIntent.FLAG_ONE_SHOT);

        // The large icon stays null unless the launcher icon resolves to a BitmapDrawable holding
        // a bitmap; with null, no large icon is shown.
        Bitmap bitmap = null;
        Drawable draw = getResources().getDrawable(R.mipmap.ic_launcher);
        if ((draw instanceof BitmapDrawable)) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) draw;
            if (bitmapDrawable.getBitmap() != null) {
                bitmap = bitmapDrawable.getBitmap();
            }
        }

        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Posted on the "remote_notification_channel" channel with the push's title and body.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "remote_notification_channel")
                .setLargeIcon(bitmap)
                .setContentTitle(title)
                .setSmallIcon(R.drawable.ic_stat_sagradabiblia)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(uri)
                .setContentIntent(pendingIntent);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is fixed, so each new push replaces a previous push notification that is still
        // showing.
        manager.notify(0, notificationBuilder.build());
    }

}
