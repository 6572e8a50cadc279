package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

/**
 * Stand-in for the support library's notification builder. It hands on to
 * android.app.Notification.Builder, posting on a notification channel on API 26 and later.
 */
public class av {

    private static final String CHANNEL_ID = "puzzles";

    private final Notification.Builder builder;

    public av(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
    }

    /** Small icon. */
    public av a(int smallIcon) {
        builder.setSmallIcon(smallIcon);
        return this;
    }

    /** Title. */
    public av a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** Text. */
    public av b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public av a(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public av a(Uri sound) {
        builder.setSound(sound);
        return this;
    }

    public av a(at style) {
        builder.setStyle(style.style);
        return this;
    }

    /** Intent sent when the notification is tapped. */
    public av a(PendingIntent contentIntent) {
        builder.setContentIntent(contentIntent);
        return this;
    }

    /** Adds an action button. */
    public av a(int icon, CharSequence title, PendingIntent intent) {
        builder.addAction(icon, title, intent);
        return this;
    }

    public Notification a() {
        return builder.build();
    }
}
