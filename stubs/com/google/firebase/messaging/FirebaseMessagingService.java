// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: no push host here, so nothing
// delivers messages; a run or test may call onMessageReceived itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Called for each message received; the app's service overrides it. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
