package br.com.welviro.bibliajfara.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.welviro.bibliajfara.service.NotifyService;

/**
 * Receives the daily alarm set by NotifyService.scheduleAlarm and hands the work to the service.
 */
public class OnAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is passed on unchanged; onReceive must return quickly, so the work runs in
        // the service.
        NotifyService.enqueueWork(context, intent);
    }
}
