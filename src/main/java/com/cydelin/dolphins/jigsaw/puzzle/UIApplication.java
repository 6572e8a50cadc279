/*
 * Sets up process-wide state in onCreate: the preferences and their single editor, the screen
 * size, the two packs and the unlock limit, then AppInitTask for the rest. Most fields are static
 * and are read and written by the screens directly, so they last only as long as the process.
 * Sounds load through initSounds, and playSound skips until the pool exists. The rest are helpers:
 * small text files for the notification counter and the packs' JSON state files, chronometer
 * parsing, a two-pass box blur and dp conversion.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelin.dolphins.jigsaw.puzzle.model.PackType;
import com.cydelin.dolphins.jigsaw.puzzle.model.PuzzleState;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.CategoryPack;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.PieceInfo;
import com.cydelin.mountains.jigsaw.puzzle.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application: preferences, screen metrics, the packs, sounds and backgrounds, the daily
 * unlock counters, the packs' state files and the values the game screens share.
 */
public class UIApplication extends Application {

    public static final String SHARED_PREFS = "shared_prefs";
    public static SharedPreferences prefs;
    /**
     * One editor shared by all callers; each change made here is committed at once.
     */
    public static SharedPreferences.Editor prefsEditor;

    public static int screenWidth;
    public static int screenHeight;
    /**
     * Pixels per dp, from DisplayMetrics.density.
     */
    public static float screenDensity;
    /**
     * In inches.
     */
    public static double screenDiagonal;

    public static ArrayList<CategoryPack> categoryPacks;
    /**
     * The selected pack's pictures in grid order, set by PuzzlesByCategory.
     */
    public static ArrayList<PieceInfo> puzzleItems;
    public static PieceInfo currentPuzzle;
    public static int currentPuzzleDimension;
    public static Bitmap bitmapCacheFirst;
    public static Bitmap bitmapCacheSecond;
    public static int moveCount;
    public static long lastPlayedMillis;
    public static long loadStartMillis;
    public static long loadDurationMillis;
    public static boolean interstitialApproved;
    public static String interstitialOnStartId = "no";
    public static String interstitialOnExitId = "no";

    /**
     * The pictures of each pack that are open from the start. The daily notification opens one
     * more, up to puzzleCountLimit, twice the pictures in a pack.
     */
    public static int firstLockedPuzzleIndex = 3;
    /**
     * Twice the number of files in the first pack's asset folder; it stays 0 if listing fails.
     */
    public static int puzzleCountLimit;
    public static int pendingCounter;

    /**
     * Held per instance and not kept in prefs, so it starts true on each launch.
     */
    public boolean soundOn = true;

    static SoundPool soundPool;
    /**
     * Maps the screen ids of SOUNDS to the sample ids that SoundPool.load returns.
     */
    static final SparseIntArray soundIds = new SparseIntArray();
    // The ids the screens play, each with its sound.
    static final int[][] SOUNDS = {{111, R.raw.snd_tick}, {112, R.raw.snd_click}, {113, R.raw.snd_open},
            {114, R.raw.snd_locked}, {115, R.raw.snd_start}, {117, R.raw.snd_snap}, {119, R.raw.snd_solved},
            {121, R.raw.snd_toggle}, {122, R.raw.snd_reveal}};
    static final int[] BACKGROUNDS = {R.drawable.bg_tile1, R.drawable.bg_tile2, R.drawable.bg_tile3};

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.density;
        // Each side in inches is pixels over dpi: 1080 / 400 = 2.7 and 1920 / 400 = 4.8 give about
        // 5.5 inches.
        screenDiagonal = Math.hypot(screenWidth / metrics.xdpi, screenHeight / metrics.ydpi);

        categoryPacks = new ArrayList<CategoryPack>();
        categoryPacks.add(new CategoryPack(this, "pack1", PackType.FREE_PACK));
        categoryPacks.add(new CategoryPack(this, "pack2", PackType.FREE_PACK));
        try {
            puzzleCountLimit = 2 * getAssets().list(categoryPacks.get(0).assetFolder).length;
        } catch (IOException e) {
            e.printStackTrace();
        }

        new AppInitTask(this).execute();
    }

    static void initSounds(Context context) {
        // Up to four sounds at once, on the music stream.
        SoundPool pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        for (int[] sound : SOUNDS) {
            soundIds.put(sound[0], pool.load(context, sound[1], 1));
        }
        // Assigned only after every sound is queued, so playSound does nothing until then.
        soundPool = pool;
    }

    public void playSound(int id) {
        if (soundOn && soundPool != null) {
            // An id missing from SOUNDS gets sample id 0 from SparseIntArray.get; the sound plays
            // at full volume on both sides, priority 0, no loop, normal rate.
            soundPool.play(soundIds.get(id), 1f, 1f, 0, 0, 1f);
        }
    }

    public void toggleSoundIcon(ImageView icon) {
        // Only shows the icon matching soundOn; soundOn itself is not changed here.
        icon.setImageResource(soundOn ? R.drawable.sound_on : R.drawable.sound_off);
    }

    /**
     * The chosen background is kept in prefs, so every screen shows the same one.
     */
    public void setTiledBackground(View view, boolean next) {
        int index = prefs.getInt("backgroundIndex", 0);
        if (next) {
            // The index wraps: from 2 with three backgrounds it goes to 0, and it is saved before
            // the tile is drawn.
            index = (index + 1) % BACKGROUNDS.length;
            prefsEditor.putInt("backgroundIndex", index);
            prefsEditor.commit();
        }
        BitmapDrawable tile = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), BACKGROUNDS[index]));
        // REPEAT on both axes tiles the bitmap over the whole view instead of stretching it.
        tile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        view.setBackgroundDrawable(tile);
    }

    public void applyFont(TextView textView, boolean bold) {
        textView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    File notificationCounterFile() {
        // In the app's external files folder, so it needs that storage present.
        return new File(getExternalFilesDir(null), "notification_counter.txt");
    }

    /**
     * Writes "counter+limit".
     */
    public void saveNotificationCounter(String counterAndLimit) {
        try {
            writeText(notificationCounterFile(), counterAndLimit);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back {counter, limit}.
     */
    public int[] loadNotificationPair() throws IOException {
        // Split on a literal plus sign: "3+20" gives {3, 20}; a missing part or a non-number
        // throws, and a missing file throws IOException to the caller.
        String[] parts = readText(notificationCounterFile()).trim().split("\\+");
        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
    }

    public String getCategoryDirectory(String name) {
        return getFilesDir() + File.separator + "categories" + File.separator + name;
    }

    /**
     * One folder for each picture and dimension, ending with a separator.
     */
    public String getPuzzleDirectory(String location, int dimension) {
        // E.g. location "a1" with dimension 4 ends in puzzles/a1_4/ under the files folder.
        return getFilesDir() + File.separator + "puzzles" + File.separator + location + "_" + dimension + File.separator;
    }

    public ArrayList<CategoryPack> getCategoryPacks() {
        return categoryPacks;
    }

    public PuzzleState[] getPuzzleStates() {
        // Needs puzzleItems set first; states come back in grid order.
        PuzzleState[] states = new PuzzleState[puzzleItems.size()];
        for (int i = 0; i < states.length; i++) {
            states[i] = puzzleItems.get(i).state;
        }
        return states;
    }

    /**
     * Sets each item's state from the pack's state file, the JSON array of {id, puzzle_state}.
     */
    public void loadPuzzleStates(Context context, String folder, ArrayList items) throws IOException, JSONException {
        // Each entry's id is an index into items, so ids must fall within the list.
        JSONArray entries = new JSONArray(readText(new File(folder, ".data.txt")));
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            ((PieceInfo) items.get(entry.getInt("id"))).state = PuzzleState.valueOf(entry.getString("puzzle_state"));
        }
    }

    public void updatePuzzleStateFile(Context context, String folder, int index, PuzzleState state) {
        File dataFile = new File(folder, ".data.txt");
        try {
            JSONArray entries = new JSONArray(readText(dataFile));
            // index is a position in the JSON array, not an entry's id; the enum is written out by
            // its name, which loadPuzzleStates reads back with valueOf.
            entries.getJSONObject(index).put("puzzle_state", state);
            writeText(dataFile, entries.toString());
        } catch (IOException | JSONException e) {
            // Any read, parse or write failure only prints the stack trace.
            e.printStackTrace();
        }
    }

    static String readText(File file) throws IOException {
        StringBuilder text = new StringBuilder();
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with no separator, which the JSON and the counter text both
                // tolerate.
                text.append(line);
            }
        } finally {
            reader.close();
        }
        return text.toString();
    }

    static void writeText(File file, String text) throws IOException {
        // PrintWriter(File) creates or truncates the file, and close flushes the text out.
        PrintWriter writer = new PrintWriter(file);
        writer.write(text);
        writer.close();
    }

    /**
     * Chronometer text, "MM:SS" or "H:MM:SS".
     */
    public long parseDurationToMillis(String text) {
        long seconds = 0;
        for (String part : text.split(":")) {
            // Each part multiplies the total so far by 60: "1:02:03" gives (1 * 60 + 2) * 60 + 3 =
            // 3723 s, so 3,723,000 ms.
            seconds = seconds * 60 + Long.parseLong(part.trim());
        }
        return seconds * 1000;
    }

    /**
     * A box blur: each pixel becomes the average of those up to radius away, across and then down.
     */
    public Bitmap blurBitmap(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        int[] across = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // The first pass runs along rows (height lines of width pixels, step 1); the second runs
        // along columns (width lines of height pixels, step width) and writes the result back into
        // pixels.
        blurLines(pixels, across, height, width, width, 1, radius);
        blurLines(across, pixels, width, height, 1, width, radius);
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    static void blurLines(int[] source, int[] target, int lines, int length, int lineStep, int pixelStep, int radius) {
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the ends, so edge pixels average fewer values: with
                // radius 2, pixel 0 averages pixels 0 to 2, count 3. Radius 0 copies the picture.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int color = source[line * lineStep + k * pixelStep];
                    // The unsigned shift keeps alpha in 0 to 255; each average stays in that
                    // range, so the shifts rebuild a valid colour.
                    a += color >>> 24;
                    r += (color >> 16) & 0xFF;
                    g += (color >> 8) & 0xFF;
                    b += color & 0xFF;
                    count++;
                }
                target[line * lineStep + i * pixelStep] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }

    public static int dpToPx(float dp, Context context) {
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5 + 0.5, so 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
