/*
 * Posts the update notification that opens MainActivity when tapped. A process-wide singleton
 * keeps the application context. showNotification builds a one-shot PendingIntent that carries an
 * update_available flag and chooses the text and notification id from the UpdateMethod. It then
 * posts the notification with the default notification sound.
 */
package com.github.quavira.volan.services.update;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.github.quavira.volan.R;
import com.github.quavira.volan.activities.main.MainActivity;
import com.github.quavira.volan.model.UpdateMethod;

import java.util.Random;

public class UpdateNotifier {

    /**
     * Created lazily under lock by getInstance and kept for the life of the process.
     */
    private static UpdateNotifier instance;

    private static final com.c.logging.Logger logger = com.c.logging.LoggerFactory.getLogger(UpdateNotifier.class);
    /**
     * Always the application context taken in getInstance, since the constructor is private and
     * called only there.
     */
    private final Context appContext;
    /**
     * Shared source of the PendingIntent request codes.
     */
    private static final Random random = new Random();
    private static final Object lock = new Object();

    private UpdateNotifier(Context context) {
        this.appContext = context;
    }

    public static UpdateNotifier getInstance(Context appContext) {
        synchronized (lock) {
            if (instance == null) {
                instance = new UpdateNotifier(appContext.getApplicationContext());
            }
            return instance;
        }
    }

    public void showNotification(UpdateMethod updateMethod) {
        Intent intent = new Intent(appContext, MainActivity.class);
        // Finishes any activities above an existing MainActivity in the task instead of stacking a
        // new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("update_available", true);

        // A random request code in [0, Integer.MAX_VALUE) keeps each PendingIntent distinct, so an
        // earlier one is not reused with stale extras. FLAG_ONE_SHOT lets each be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext,
                random.nextInt(Integer.MAX_VALUE), intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(appContext)
                .setSmallIcon(R.drawable.ic_sync_white_24dp)
                .setContentTitle(getNotificationTitle(updateMethod))
                .setContentText(getNotificationMessage(updateMethod))
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification replaces any earlier one with the same id. The completion actions here
        // all pass MOBILE_AND_WIFI, so each new notification replaces the previous one with id 12.
        int notificationId = getNotificationId(updateMethod);
        System.out.println("notificationId = " + notificationId);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    private int getNotificationId(UpdateMethod updateMethod) {
        if (UpdateMethod.NOTIFY_ONLY.equals(updateMethod)) {
            return 51;
        } else if (UpdateMethod.WIFI_ONLY.equals(updateMethod) || UpdateMethod.MOBILE_AND_WIFI.equals(updateMethod)) {
            return 12;
        }
        return 3;
    }

    private String getNotificationTitle(UpdateMethod updateMethod) {
        if (UpdateMethod.NOTIFY_ONLY.equals(updateMethod)) {
            return appContext.getString(R.string.notification_title);
        } else if (UpdateMethod.WIFI_ONLY.equals(updateMethod) || UpdateMethod.MOBILE_AND_WIFI.equals(updateMethod)) {
            return appContext.getString(R.string.notification_title);
        }
        return appContext.getString(R.string.notification_title);
    }

    /**
     * NOTIFY_ONLY gets the manual-update message; every other method, including ones not named
     * here, gets the downloaded message.
     */
    private String getNotificationMessage(UpdateMethod updateMethod) {
        if (UpdateMethod.NOTIFY_ONLY.equals(updateMethod)) {
            return appContext.getString(R.string.notification_message_manually);
        } else if (UpdateMethod.WIFI_ONLY.equals(updateMethod) || UpdateMethod.MOBILE_AND_WIFI.equals(updateMethod)) {
            return appContext.getString(R.string.notification_message_downloaded);
        }
        return appContext.getString(R.string.notification_message_downloaded);
    }
}
