package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.evtanix.plat.android.R;

/**
 * Shows a push message as a notification that opens the given intent when tapped.
 */
public class NotificationPoster {

    public static void show(PushMessageInfo message, Intent intent) {
        Context context = BasePushService.context;
        if (context == null || message == null) {
            return;
        }
        // The notify id is also the request code, so each message keeps its own PendingIntent.
        int id = message.getNotifyId();
        PendingIntent content = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.notification_icon_compat)
                .setTicker(message.getTitle())
                .setContentTitle(message.getTitle())
                .setContentText(message.getDescription())
                .setContentIntent(content)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(id, builder.build());
        }
    }
}
