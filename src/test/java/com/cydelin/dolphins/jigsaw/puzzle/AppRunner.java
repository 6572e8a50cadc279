package com.cydelin.dolphins.jigsaw.puzzle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cydelin.mountains.jigsaw.puzzle.R;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as a user would under Robolectric: starts the launcher the manifest names, follows
 * the screens it opens, waits for its background work, reads its texts and takes screenshots.
 */
public class AppRunner {

    /**
     * Resolves the launcher activity from the manifest and brings it up.
     */
    public static Activity launch() throws Exception {
        UIApplication app = (UIApplication) RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        return activity;
    }

    /**
     * Brings up the screen that the activity started last.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * Runs the main looper, with the clock moving on, until the condition holds or ten seconds of
     * real time have passed.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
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
        idle(1000);
        return pack;
    }

    /**
     * A tap on a picture in a pack's grid.
     */
    public static void tapPicture(PuzzlesByCategory pack, int position) {
        pack.categoryGrid.performItemClick(pack.categoryGrid.getChildAt(position), position, 0);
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
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
