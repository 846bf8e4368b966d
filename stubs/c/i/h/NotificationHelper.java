/*
 * Stand-in for the app's shrunk name of the support library's notification manager: an adapter
 * that hands on to android.support.v4.app.NotificationManagerCompat (support-compat 28.0.0).
 */
package c.i.h;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationHelper {

    private final NotificationManagerCompat manager;

    public NotificationHelper(Context context) {
        manager = NotificationManagerCompat.from(context);
    }

    public void notify(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
