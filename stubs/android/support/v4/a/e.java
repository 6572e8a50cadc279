package android.support.v4.a;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Stand-in for the support library's local broadcast manager. It hands on to
 * android.support.v4.content.LocalBroadcastManager.
 */
public class e {

    private final LocalBroadcastManager manager;

    private e(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    public static e a(Context context) {
        return new e(LocalBroadcastManager.getInstance(context));
    }

    /** Sends the intent to the receivers registered in this process. */
    public void a(Intent intent) {
        manager.sendBroadcast(intent);
    }
}
