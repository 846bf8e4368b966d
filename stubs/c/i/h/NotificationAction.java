/*
 * Stand-in for the app's shrunk name of the support library's notification action:
 * android.support.v4.app.NotificationCompat.Action (support-compat 28.0.0) under this name.
 */
package c.i.h;

import android.app.PendingIntent;
import android.support.v4.app.NotificationCompat;

public class NotificationAction extends NotificationCompat.Action {

    public NotificationAction(int icon, CharSequence title, PendingIntent intent) {
        super(icon, title, intent);
    }
}
