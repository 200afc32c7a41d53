/*
 * Reacts to a broadcast by opening the app's private preferences file and handing it, together
 * with the application context, to NotifyService.scheduleAlarm, so the alarm is set up again.
 */
package br.com.welviro.bibliajfara.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import br.com.welviro.bibliajfara.service.NotifyService;

public class OnBootReceiver extends BroadcastReceiver {

    SharedPreferences sharedPreferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        sharedPreferences = context.getSharedPreferences("br.com.welviro.bibliajfara", Context.MODE_PRIVATE);

        // set alarm when device boots
        NotifyService.scheduleAlarm(sharedPreferences, context.getApplicationContext());
    }
}
