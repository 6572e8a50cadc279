/*
 * Test helpers that drive the app through Robolectric the way a user would. start records each
 * activity's controller in controllers, so leave can later run the rest of its lifecycle. follow
 * reads the intent the previous screen fired and starts it through start, which chains the screens
 * as launch, openHome, openPack, openConfig and startGame. waitUntil and idle move the main
 * looper's clock forward, and that is what lets posted work and timers run. The other helpers read
 * results back: state files, drawn pixels, visible texts and the intents sent by buttons.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cydelin.mountains.jigsaw.puzzle.R;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as a user would under Robolectric: starts the launcher the manifest names, follows
 * the screens it opens, waits for its background work, reads its texts and takes screenshots.
 */
public class AppRunner {

    /**
     * Keyed by the activity instance. leave only works on an activity started through start,
     * because remove returns null for any other.
     */
    static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, post-create, resume and visible, so the activity it returns is
        // laid out and can take clicks.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * Back, then the lifecycle the system runs on a finished screen: pause, stop and destroy.
     */
    public static void leave(Activity activity) {
        activity.onBackPressed();
        controllers.remove(activity).pause().stop().destroy();
    }

    /**
     * Resolves the launcher activity from the manifest and brings it up.
     */
    public static Activity launch() throws Exception {
        UIApplication app = (UIApplication) RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // resolveActivity with no flags returns the best match. The package has to declare a
        // launcher activity, or launcher is null here.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, launcher.activityInfo.name);
        return start(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main);
    }

    /**
     * Brings up the screen that the activity started last.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // The recorded intent is consumed, so a later call sees the next one or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The check compares class names, so a different screen, or no screen at all, fails the
        // test before anything is started.
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return start(expected, next);
    }

    /**
     * Runs the main looper, with the clock moving on, until the condition holds or ten seconds of
     * real time have passed.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is measured in wall-clock time, not on the looper's fake clock, so a
        // condition that never holds costs ten real seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each pass moves the fake clock on by 50 ms and runs whatever falls due, so the app's
            // timers and delayed posts make progress. The condition is tested after this step, so
            // it can already hold on the first pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The short real sleep gives background threads time to finish and post back, because
            // the fake clock does not drive them.
            Thread.sleep(20);
        }
    }

    /**
     * From the launcher's Play button to the home screen.
     */
    public static MainActivity openHome() throws Exception {
        Activity launcher = launch();
        waitUntil(() -> launcher.findViewById(R.id.btnPlayNo).getVisibility() == View.GONE);
        launcher.findViewById(R.id.btnPlay).performClick();
        return follow(launcher, MainActivity.class);
    }

    /**
     * A tap on a home screen tile (R.id.rlFreePackHolder or R.id.rlVideoPackHolder).
     */
    public static PuzzlesByCategory openPack(MainActivity home, int tile) {
        home.findViewById(tile).performClick();
        PuzzlesByCategory pack = follow(home, PuzzlesByCategory.class);
        // One second of looper time lets posted and delayed main-thread work run before the caller
        // reads the grid's cells.
        idle(1000);
        return pack;
    }

    /**
     * A tap on a picture in a pack's grid.
     */
    public static void tapPicture(PuzzlesByCategory pack, int position) {
        // performItemClick calls the grid's item listener directly rather than going through
        // touch. getChildAt counts from the first visible cell, so the position must be on screen.
        pack.categoryGrid.performItemClick(pack.categoryGrid.getChildAt(position), position, 0);
    }

    /**
     * The states in a pack's state file (pack1 or pack2), in picture order.
     */
    public static List<String> states(String pack) throws Exception {
        UIApplication app = (UIApplication) RuntimeEnvironment.getApplication();
        // The file is a JSON array of objects in the pack's category directory. A missing file
        // makes readAllBytes throw NoSuchFileException.
        JSONArray entries = new JSONArray(new String(Files.readAllBytes(new File(app.getCategoryDirectory(pack), ".data.txt").toPath())));
        List<String> states = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++) {
            states.add(entries.getJSONObject(i).getString("puzzle_state"));
        }
        return states;
    }

    /**
     * Whether the bitmap shows that picture of the assets: both cut down to 8 x 8 pixels differ by
     * less than 16 a colour on average.
     */
    public static boolean shows(Bitmap bitmap, String asset) throws Exception {
        Bitmap picture = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(asset));
        // Filtered scaling to 8 x 8 averages away size and fine detail, so a small thumbnail and
        // the full asset can still match.
        Bitmap a = Bitmap.createScaledBitmap(bitmap, 8, 8, true);
        Bitmap b = Bitmap.createScaledBitmap(picture, 8, 8, true);
        int difference = 0;
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                int p = a.getPixel(x, y);
                int q = b.getPixel(x, y);
                difference += Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q)) + Math.abs(Color.blue(p) - Color.blue(q));
            }
        }
        // The bound is 16 per channel x 3 channels x 64 pixels = 3072. For example, every pixel
        // off by 20 in red only sums to 1280 and passes.
        return difference < 16 * 3 * 64;
    }

    /**
     * Home, the pack on that tile, then a tap on the picture at that position: the config screen.
     */
    public static PuzzleConfigActivity openConfig(int tile, int position) throws Exception {
        PuzzlesByCategory pack = openPack(openHome(), tile);
        tapPicture(pack, position);
        return follow(pack, PuzzleConfigActivity.class);
    }

    /**
     * A tap on the config screen's Play (a new game) or Resume button, then the game screen until
     * its pieces are laid out and its loading layer is gone.
     */
    public static PlayPuzzleActivity startGame(PuzzleConfigActivity config, int button) throws Exception {
        config.findViewById(button).performClick();
        PlayPuzzleActivity game = follow(config, PlayPuzzleActivity.class);
        // Waiting on the loading layer, rather than for a fixed time, covers however long the
        // pieces take to build.
        waitUntil(() -> game.loadingLayout.getVisibility() == View.GONE);
        // The drawn bitmap is thrown away. The draw runs the views' onDraw once, so anything they
        // prepare while drawing is in place for the caller.
        draw(game);
        return game;
    }

    /**
     * Draws the screen, as the display would.
     */
    public static Bitmap draw(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /**
     * The screen's share button sends its store link through the chooser, and its more puzzles
     * button opens the store search.
     */
    public static void checkShareAndMorePuzzles(Activity screen) {
        screen.findViewById(R.id.imgShare).performClick();
        // The share tap starts a chooser whose EXTRA_INTENT holds the actual send intent, and the
        // link is checked inside that intent.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + screen.getPackageName()));

        screen.findViewById(R.id.imgMorePuzzles).performClick();
        // This second getNextStartedActivity sees the store intent because the first call consumed
        // the chooser.
        assertEquals("market://search?q=pub:" + screen.getString(R.string.morePuzzlesDevelopersName),
                shadowOf(screen).getNextStartedActivity().getDataString());
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The texts of the visible text views under the view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty text views are skipped, so the list holds only what a user could read.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Draws the screen into target/NAME.png.
     */
    public static File screenshot(Activity activity, String name) throws Exception {
        Bitmap bitmap = draw(activity);
        // The path is relative to the test process's working directory. A target directory has to
        // exist there, or FileOutputStream throws.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
