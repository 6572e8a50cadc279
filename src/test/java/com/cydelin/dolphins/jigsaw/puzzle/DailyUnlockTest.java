/*
 * Checks the daily unlock. Opening a pack sets an alarm one day ahead whose broadcast reaches
 * AlarmReceiver, which posts a notification for the next locked picture, marks that picture NONE
 * in its pack's state file, raises the counter and sets the next alarm. The counter is kept in
 * prefs under Brojac and in a file as counter+limit, and counterAt writes both to jump ahead.
 * Counter 3 opens picture 3 of pack1 and counter 6 opens picture 3 of pack2. Once the counter
 * reaches 9, no alarm is set and later broadcasts change nothing.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.cydelin.mountains.jigsaw.puzzle.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class DailyUnlockTest extends AppTest {

    AlarmManager alarms;
    NotificationManager notifications;

    @Before
    public void mountedStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        alarms = app.getSystemService(AlarmManager.class);
        notifications = app.getSystemService(NotificationManager.class);
    }

    String counterFile() throws Exception {
        // The file holds the counter and the limit as plain text, for example 4+12.
        return new String(Files.readAllBytes(app.notificationCounterFile().toPath()));
    }

    /**
     * The counter as the app keeps it after that many days.
     */
    void counterAt(int counter) {
        // Written in the receiver's format, counter then puzzleCountLimit, so a counter of 6 gives
        // 6+12.
        app.saveNotificationCounter(counter + "+" + UIApplication.puzzleCountLimit);
        UIApplication.prefs.edit().putInt("Brojac", counter).commit();
    }

    /**
     * The set alarm goes off: the system drops it and sends its broadcast.
     */
    void alarmGoesOff() throws Exception {
        // getNextScheduledAlarm removes the alarm from the shadow's list, as the system does once
        // an alarm fires. Its PendingIntent is then sent.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        // The broadcast is delivered on the main looper, so idling is what runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    Notification theOnlyNotification() {
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    @Test
    public void theDailyAlarmPostsTheNextPictureOpensItAndSetsTheNextAlarm() throws Exception {
        AppRunner.openPack(AppRunner.openHome(), R.id.rlFreePackHolder);
        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // The alarm must be a day from now to within one minute, which allows for the time between
        // setting it and this check.
        assertEquals(System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, alarm.triggerAtTime, 60000);
        ShadowPendingIntent operation = shadowOf(alarm.operation);
        assertTrue(operation.isBroadcastIntent());
        assertEquals(app.getPackageName(), operation.getSavedIntent().getAction());
        assertEquals(AlarmReceiver.class.getName(), operation.getSavedIntent().getComponent().getClassName());

        alarmGoesOff();
        Notification notification = theOnlyNotification();
        assertEquals(app.getString(R.string.notification_puzzle_available), notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains(app.getString(R.string.catPack1Title).toUpperCase()));
        // A fresh install has three open pictures, so the first alarm shows picture 3 of pack1.
        assertTrue(AppRunner.shows((Bitmap) notification.extras.getParcelable(Notification.EXTRA_PICTURE), "categories/pack1/03.jpg"));
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        assertEquals(LatestAppsActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(1, notification.actions.length);
        assertEquals(Arrays.asList("NONE", "NONE", "NONE", "NONE", "LOCKED", "LOCKED"), AppRunner.states("pack1"));
        // The counter goes from 3 to 4, in prefs and in the file alike.
        assertEquals(4, UIApplication.prefs.getInt("Brojac", 0));
        assertEquals("4+12", counterFile());
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        PuzzlesByCategory pack = AppRunner.openPack(AppRunner.openHome(), R.id.rlFreePackHolder);
        // A new opening of the pack reads the file again, and the lock layer on picture 3 is gone.
        assertEquals(0f, pack.categoryGrid.getChildAt(3).findViewById(R.id.puzzleLockedLeyer).getAlpha(), 0f);
    }

    @Test
    public void inTheSecondHalfTheAlarmOpensTheSecondPacksPictures() throws Exception {
        AppRunner.openPack(AppRunner.openHome(), R.id.rlFreePackHolder);
        // From counter 6 the picture comes from pack2, again at index 3.
        counterAt(6);

        alarmGoesOff();
        Notification notification = theOnlyNotification();
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains(app.getString(R.string.catPack2Title).toUpperCase()));
        assertTrue(AppRunner.shows((Bitmap) notification.extras.getParcelable(Notification.EXTRA_PICTURE), "categories/pack2/03.jpg"));
        assertEquals(Arrays.asList("NONE", "NONE", "NONE", "NONE", "LOCKED", "LOCKED"), AppRunner.states("pack2"));
        assertEquals("7+12", counterFile());
    }

    @Test
    public void bootOnlySetsTheAlarmAgainAndAfterTheLastPictureNothingMoreComes() throws Exception {
        AppRunner.openPack(AppRunner.openHome(), R.id.rlFreePackHolder);
        // Taking the alarm out of the shadow leaves none scheduled, the same state as after a
        // restart.
        shadowOf(alarms).getNextScheduledAlarm(); // a restart drops the alarms

        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // Boot sets the alarm again without posting anything or moving the counter, which stays at
        // its fresh value of 3.
        assertEquals("3+12", counterFile());

        counterAt(8);
        broadcast(new Intent(app.getPackageName()).setClass(app, AlarmReceiver.class));
        assertEquals("9+12", counterFile());
        // With the counter at 9 the receiver sets no further alarm.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        notifications.cancelAll();

        // Past the last picture, neither an alarm broadcast nor a boot posts a notification,
        // schedules an alarm or moves the counter.
        broadcast(new Intent(app.getPackageName()).setClass(app, AlarmReceiver.class));
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertEquals("9+12", counterFile());
    }
}
