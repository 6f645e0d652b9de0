/*
 * Posts a notification when a broadcast arrives. The title is the app name and the body is the
 * intent's text extra, and tapping it opens the package's launch activity. Each post uses a random
 * id from 0 to 999, so most posts show separately instead of replacing the last one.
 */
package com.DorvaZo.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.DorvaZo.sdk.utils.MirageUtils;

import java.util.Random;

public class DorvaZoNotiRecevier extends BroadcastReceiver {

    public static final String TEXT  = "text";
    public static final String ICON  = "icon";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without an intent there are no extras to read, so nothing is posted.
        if(intent == null){
            return;
        }
        String appName =  MirageUtils.getApplicationName(context);
        Bundle bundle = intent.getExtras();
        NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent requestIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Request code 0 with FLAG_IMMUTABLE gives a PendingIntent that cannot be altered by
        // whatever fires it.
        PendingIntent pi = PendingIntent.getActivity(context, 0,
                requestIntent, PendingIntent.FLAG_IMMUTABLE);
        Notification noti = new Notification.Builder(context)
        .setAutoCancel(true)
        .setContentTitle(appName)
        .setContentText(bundle.getString(TEXT))
        .setContentIntent(pi)
        .setSmallIcon(MirageUtils.getIdByName(context, "drawable", "ic_launcher"))
        .setWhen(System.currentTimeMillis())
        .build();

        // Two posts with the same random id replace each other.
        notiManager.notify((new Random()).nextInt(1000),  noti);
    }

}
