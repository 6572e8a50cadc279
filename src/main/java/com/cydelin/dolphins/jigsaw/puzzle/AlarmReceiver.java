/*
 * Decides which locked puzzle to unlock next and announces it from a broadcast, acting only on the
 * boot-completed action or on an action equal to the app's package name. The pending counter comes
 * from the pair stored on external storage when that pair matches the current puzzleCountLimit;
 * otherwise it comes from the "Brojac" preference. Counter values below half the limit pick a
 * picture from pack1, and the rest pick one from pack2. On boot the alarm is only re-armed. On the
 * package action a big-picture notification is posted, the puzzle's state is set to NONE, and the
 * counter is advanced and saved, with another alarm scheduled while puzzles remain. All of this
 * state is shared through static fields of UIApplication.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.cydelin.dolphins.jigsaw.puzzle.model.PuzzleState;
import com.cydelin.mountains.jigsaw.puzzle.R;

import java.io.IOException;
import java.io.InputStream;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Picture decoded from the chosen asset and used as the notification's big picture.
     */
    public Bitmap currentBitmap;
    InputStream pictureStream;

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences prefs = context.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);

        // external storage available
        if (UIApplication.isExternalStorageMounted()) {
            try {
                // Element 0 is a saved counter and element 1 is the puzzle limit it was saved
                // with. Any exception here, including the application cast, falls back to the
                // local preferences.
                int[] notificationPair = ((UIApplication) context.getApplicationContext()).loadNotificationPair();

                // The saved counter is used only when both values are positive and the saved limit
                // equals the current one. A counter saved under a different puzzle count is
                // therefore ignored.
                if (notificationPair[0] > 0 && notificationPair[1] > 0 && UIApplication.puzzleCountLimit == notificationPair[1]) {
                    UIApplication.pendingCounter = notificationPair[0];
                } else {
                    UIApplication.pendingCounter = UIApplication.prefs.getInt("Brojac", UIApplication.firstLockedPuzzleIndex);
                }
            } catch (Exception ce) {
                UIApplication.pendingCounter = prefs.getInt("Brojac", UIApplication.firstLockedPuzzleIndex);
            }
        } else {
            UIApplication.pendingCounter = prefs.getInt("Brojac", UIApplication.firstLockedPuzzleIndex);
        }

        // Nothing is left to unlock past the last lockable index. For example, with limit 40 and
        // firstLockedPuzzleIndex 5, any counter above 34 returns here.
        if (UIApplication.pendingCounter > UIApplication.puzzleCountLimit - UIApplication.firstLockedPuzzleIndex - 1) {
            return;
        }

        // Any other action does nothing beyond loading the counter above.
        if (intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED") || intent.getAction().equalsIgnoreCase(context.getPackageName())) {

            AssetManager assets = context.getAssets();
            String originalPackPath = "assets://categories/pack1";
            String secondPackPath = "assets://categories/pack2";

            // In the first half of the range the counter itself is the file number, padded to two
            // digits. Counter 7 gives "categories/pack1/07.jpg" and counter 12 gives
            // "categories/pack1/12.jpg".
            if (UIApplication.pendingCounter < UIApplication.puzzleCountLimit / 2) {

                try {
                    if (UIApplication.pendingCounter < 10)
                        pictureStream = assets.open(originalPackPath.substring(9) + "/0" + UIApplication.pendingCounter + ".jpg");
                    else
                        pictureStream = assets.open(originalPackPath.substring(9) + "/" + UIApplication.pendingCounter + ".jpg");

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // In the second half the file number wraps around half the limit. With limit
                    // 40, firstLockedPuzzleIndex 5 and counter 22, (22+5) % 20 = 7, which gives
                    // "categories/pack2/07.jpg".
                    if ((UIApplication.pendingCounter + UIApplication.firstLockedPuzzleIndex) % (UIApplication.puzzleCountLimit / 2) < 10) {
                        Log.e("putanaja1: ", (secondPackPath.substring(9) + "/0" + ((UIApplication.pendingCounter + UIApplication.firstLockedPuzzleIndex) % (UIApplication.puzzleCountLimit / 2)) + ".jpg"));
                        pictureStream = assets.open(secondPackPath.substring(9) + "/0" + ((UIApplication.pendingCounter + UIApplication.firstLockedPuzzleIndex) % (UIApplication.puzzleCountLimit / 2)) + ".jpg");
                    } else {
                        Log.e("putanaja2: ", (secondPackPath.substring(9) + "/" + ((UIApplication.pendingCounter + UIApplication.firstLockedPuzzleIndex) % (UIApplication.puzzleCountLimit / 2)) + ".jpg"));
                        pictureStream = assets.open(secondPackPath.substring(9) + "/" + ((UIApplication.pendingCounter + UIApplication.firstLockedPuzzleIndex) % (UIApplication.puzzleCountLimit / 2)) + ".jpg");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            // The stream is closed right after decoding, and only when it was opened.
            currentBitmap = BitmapFactory.decodeStream(pictureStream);
            try {
                if (pictureStream != null) pictureStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Android clears alarms on reboot, so the boot path only re-arms the alarm and posts
            // no notification.
            if (intent.getAction().equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")) {
                if (UIApplication.pendingCounter > UIApplication.puzzleCountLimit - UIApplication.firstLockedPuzzleIndex - 1) {
                    return;
                }


                AlarmScheduler alarmScheduler = new AlarmScheduler(context);
                alarmScheduler.cancelAlarm();
                alarmScheduler.scheduleAlarm();
            } else if (intent.getAction().equalsIgnoreCase(context.getApplicationContext().getPackageName())) {

                // A fixed id, so each new notification replaces the previous one.
                int notificationId = 1250;

                Intent notificationIntent = new Intent(context, LatestAppsActivity.class);
                // Tapping opens LatestAppsActivity in a fresh task. Request code 0 with
                // FLAG_UPDATE_CURRENT reuses a single PendingIntent.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                PendingIntent piNot = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // The same half-range test as for the picture, so the text names the pack the
                // picture came from.
                if (UIApplication.pendingCounter < UIApplication.puzzleCountLimit / 2) {

                    Notification.Builder notBuilder = newNotificationBuilder(context)
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setContentTitle(context.getString(R.string.notification_puzzle_available))
                            .setContentText(context.getString(R.string.notification_part1) + " " + context.getString(R.string.catPack1Title).toUpperCase() + " " + context.getString(R.string.notification_part2))
                            .setAutoCancel(true)
                            .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification));

                    notBuilder.setStyle(new Notification.BigPictureStyle()
                            .bigPicture(currentBitmap));

                    notBuilder.setContentIntent(piNot);
                    notBuilder.addAction(R.drawable.ic_launcher, context.getString(R.string.notification_icon_text) + " " + context.getString(R.string.app_name), piNot);

                    // After posting, the pack1 puzzle at index pendingCounter is marked NONE in
                    // pack1's category directory.
                    notificationManager.notify(notificationId, notBuilder.build());

                    ((UIApplication) context.getApplicationContext()).updatePuzzleStateFile(context, ((UIApplication) context.getApplicationContext()).getCategoryDirectory(originalPackPath.substring(20)), UIApplication.pendingCounter, PuzzleState.NONE);
                } else {

                    Notification.Builder notBuilder = newNotificationBuilder(context)
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setContentTitle(context.getString(R.string.notification_puzzle_available))
                            .setContentText(context.getString(R.string.notification_part1) + " " + context.getString(R.string.catPack2Title).toUpperCase() + " " + context.getString(R.string.notification_part2))
                            .setAutoCancel(true)
                            .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification));

                    notBuilder.setStyle(new Notification.BigPictureStyle()
                            .bigPicture(currentBitmap));
                    notBuilder.setContentIntent(piNot);
                    notBuilder.addAction(R.drawable.ic_launcher, context.getString(R.string.notification_icon_text) + " " + context.getString(R.string.app_name), piNot);

                    // The pack2 puzzle is marked with the same wrapped index that chose its
                    // picture.
                    notificationManager.notify(notificationId, notBuilder.build());

                    ((UIApplication) context.getApplicationContext()).updatePuzzleStateFile(context, ((UIApplication) context.getApplicationContext()).getCategoryDirectory(secondPackPath.substring(20)), (UIApplication.pendingCounter + UIApplication.firstLockedPuzzleIndex) % (UIApplication.puzzleCountLimit / 2), PuzzleState.NONE);
                }

                PuzzlesByCategory.skipAdapterRefresh = false;

                AlarmScheduler alarmScheduler = new AlarmScheduler(context);


                // The next alarm is scheduled only while the advanced counter stays within bounds.
                // With limit 40 and firstLockedPuzzleIndex 5, a counter of 34 becomes 35 and no
                // further alarm is set.
                UIApplication.pendingCounter += 1;
                if (UIApplication.pendingCounter <= UIApplication.puzzleCountLimit - UIApplication.firstLockedPuzzleIndex - 1) {
                    alarmScheduler.cancelAlarm();
                    alarmScheduler.scheduleAlarm();
                }

                // The counter is stored even when no alarm follows, so the check near the top
                // returns early from then on. commit writes synchronously and apply then queues
                // the same value again.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("Brojac", UIApplication.pendingCounter);
                editor.commit();
                editor.apply();

                // The mirror copy on external storage is written as counter, "+", limit, for
                // example "12+40".
                if (UIApplication.isExternalStorageMounted()) {
                    ((UIApplication) context.getApplicationContext()).saveNotificationCounter(String.valueOf(UIApplication.pendingCounter) + "+" + UIApplication.puzzleCountLimit);
                }
            }
        }
    }

    /** A notification builder; on API 26 and later it posts on the app's notification channel. */
    private static Notification.Builder newNotificationBuilder(Context context) {
        // Android accepts re-creating an existing channel id, so each notification passes through
        // here. The channel is named with the app's label.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("puzzles", context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
            return new Notification.Builder(context, "puzzles");
        }
        return new Notification.Builder(context);
    }
}
