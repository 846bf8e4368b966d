/*
 * Stand-in for the app's shrunk name of the support library's notification builder: an adapter
 * that hands on to android.support.v4.app.NotificationCompat.Builder (support-compat 28.0.0).
 * The service sets icon, vibrate and flags on the public notification, and priority, directly;
 * a() carries them into the Notification it builds.
 */
package c.i.h;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class NotificationBuilder {

    public Notification notification = new Notification();
    public int priority;

    private final NotificationCompat.Builder builder;

    public NotificationBuilder(Context context, String channelId) {
        builder = new NotificationCompat.Builder(context, channelId);
    }

    /** Content title. */
    public NotificationBuilder a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** Content text. */
    public NotificationBuilder b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** Defaults, such as Notification.DEFAULT_LIGHTS. */
    public NotificationBuilder a(int defaults) {
        builder.setDefaults(defaults);
        return this;
    }

    /** Sets or clears one Notification.FLAG_* bit. */
    public NotificationBuilder a(int flag, boolean on) {
        notification.flags = on ? notification.flags | flag : notification.flags & ~flag;
        return this;
    }

    /** Progress bar. */
    public NotificationBuilder a(int max, int progress, boolean indeterminate) {
        builder.setProgress(max, progress, indeterminate);
        return this;
    }

    /** Builds the notification. */
    public Notification a() {
        builder.setSmallIcon(notification.icon)
                .setVibrate(notification.vibrate)
                .setPriority(priority);
        Notification built = builder.build();
        built.flags |= notification.flags;
        return built;
    }
}
