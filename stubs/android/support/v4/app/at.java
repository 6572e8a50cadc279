package android.support.v4.app;

import android.app.Notification;
import android.graphics.Bitmap;

/**
 * Stand-in for the support library's big-picture notification style. It hands on to
 * android.app.Notification.BigPictureStyle.
 */
public class at {

    final Notification.BigPictureStyle style = new Notification.BigPictureStyle();

    public at() {
    }

    public at a(Bitmap picture) {
        style.bigPicture(picture);
        return this;
    }
}
