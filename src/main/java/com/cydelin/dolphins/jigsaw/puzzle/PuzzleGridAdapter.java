package com.cydelin.dolphins.jigsaw.puzzle;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydelin.dolphins.jigsaw.puzzle.model.PuzzleState;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.CategoryPack;
import com.cydelin.mountains.jigsaw.puzzle.R;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;

public class PuzzleGridAdapter extends BaseAdapter {

    Context context;

    /**
     * One entry per cell; its length sets the cell count.
     */
    String[] puzzleNames;
    /**
     * Read by position, so it must be at least as long as puzzleNames.
     */
    PuzzleState[] puzzleStates;

    LayoutInflater inflater;

    CategoryPack folderInfo;
    /**
     * Keys are the strings passed to loadBitmap, which getView takes from assetFiles.
     */
    private android.support.v4.util.LruCache<String, Bitmap> memoryCache;
    DisplayImageOptions displayOptions;

    /**
     * File names in the category's asset folder, read once in the constructor; each cell shows the
     * file at its own position in this array.
     */
    String[] assetFiles;

    //Constructor to initialize values
    public PuzzleGridAdapter(Context context, String[] puzzleNames, PuzzleState[] puzzleStates, CategoryPack folderInfo) {
        this.context = context;
        this.puzzleNames = puzzleNames;
        this.puzzleStates = puzzleStates;
        this.folderInfo = folderInfo;

        inflater = (LayoutInflater) this.context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // get maximum available VM memory, exceeding this amount will throw an
        // OutOfMemory exception. Stored in kilobytes as MaxMemory returns bytes
        final int memoryClass = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = memoryClass / 8;

        // For a 64 MB heap, memoryClass is 65536 and cacheSize is 8192, the value handed to
        // BitmapSizer.
        memoryCache = new BitmapSizer(this, cacheSize);

        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.context)
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .denyCacheImageMultipleSizesInMemory()
                .threadPoolSize(5)
                .build();
        // Configures the shared ImageLoader instance that getView falls back to; its 2 MB memory
        // cache is separate from memoryCache.
        ImageLoader.getInstance().init(config);

        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        AssetManager manager = context.getAssets();
        assetFiles = null;
        try {
            assetFiles = manager.list(folderInfo.assetFolder);
        } catch (IOException e) {
            // assetFiles stays null
        }
    }

    // Returns the bitmap task associated with a particular ImageView.
    private static ImageLoadTask getBitmapTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            // Only views showing an AsyncDrawable have a task; any other drawable, or none, gives
            // null.
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getLoadTask();
            }
        }
        return null;
    }

    //Helper method to determine if there already is a associated work for that ImageView
    public static boolean cancelPotentialWork(String key, ImageView imageView) {
        // Returns true when a new task should start: either the view has no task, or its task is
        // for another key and gets cancelled. Keys are compared ignoring case, so "A.jpg" and
        // "a.jpg" count as the same work.
        final ImageLoadTask bitmapWorkerTask = getBitmapTask(imageView);

        if (bitmapWorkerTask != null) {

            final String bitmapKey = bitmapWorkerTask.key;

            // If the running task's data differs from the new data
            if (!bitmapKey.equalsIgnoreCase(key)) {

                // Cancel previous task
                bitmapWorkerTask.cancel(true);

            } else {

                // The same work is already in progress
                return false;
            }
        }
        // No task associated with the ImageView, or an existing task was
        // cancelled
        return true;
    }

    /**
     * Returns null when the key is missing or was evicted.
     */
    public Bitmap getBitmapFromCache(String key) {
        return memoryCache.get(key);
    }

    /**
     * Keeps the first bitmap stored for a key; a later put for the same key is ignored.
     */
    public void addBitmapToCache(String key, Bitmap bitmap) {
        // Add bitmap to cache
        if (getBitmapFromCache(key) == null) {
            memoryCache.put(key, bitmap);
        }
    }

    /**
     * Unless the same key is already loading into that view, starts an ImageLoadTask built with
     * the view and position and run with the key.
     */
    public void loadBitmap(String key, ImageView imageView, int index) {

        if (cancelPotentialWork(key, imageView)) {
            final ImageLoadTask task = new ImageLoadTask(this, imageView, index);
            task.execute(key);
        }
    }

    @Override
    public int getCount() {
        // One cell per name; assetFiles is read at the same positions, so it needs at least as
        // many entries.
        return puzzleNames.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // New cells get a holder whose views are looked up once; reused cells take the holder
        // stored as their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.puzzle_grid_item, null);
            holder = new ItemViewHolder(this);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rlCategoryPreviewHolder);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.puzzlePreview);
            holder.secondaryIcon = (ImageView) convertView.findViewById(R.id.puzzleState);
            holder.primaryIcon = (ImageView) convertView.findViewById(R.id.puzzleLockedLeyer);
            holder.title = (TextView) convertView.findViewById(R.id.txtPuzzleLocked);
            convertView.setTag(holder);
        } else
            holder = (ItemViewHolder) convertView.getTag();

        // Cells scale with screen width by 328/676 and images by 326/676. On a 1080 px wide screen
        // that gives 524 px for the container and 520 px for the image, because integer division
        // rounds down.
        holder.container.setLayoutParams(new RelativeLayout.LayoutParams(((UIApplication.screenWidth * 328) / 676), ((UIApplication.screenWidth * 328) / 676)));
        holder.thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(((UIApplication.screenWidth * 326) / 676), ((UIApplication.screenWidth * 326) / 676)));
        holder.primaryIcon.setLayoutParams(new RelativeLayout.LayoutParams(((UIApplication.screenWidth * 326) / 676), ((UIApplication.screenWidth * 326) / 676)));
        // Both overlays start out transparent each time, since a reused cell may still carry a
        // locked cell's alpha; only the LOCKED branch raises them.
        com.nineoldandroids.view.ViewHelper.setAlpha(holder.title, 0);
        com.nineoldandroids.view.ViewHelper.setAlpha(holder.primaryIcon, 0);

        //determine the state of the puzzle
        if (puzzleStates[position] == PuzzleState.PAUSED) {

            holder.thumbnail.setBackgroundColor(context.getResources().getColor(R.color.puzzle_grid_item_paused));
            holder.secondaryIcon.setVisibility(View.VISIBLE);
            holder.secondaryIcon.setImageResource(R.drawable.puzzlepaused);
            com.nineoldandroids.view.ViewHelper.setAlpha(holder.primaryIcon, 0);

        } else if (puzzleStates[position] == PuzzleState.SOLVED) {

            holder.thumbnail.setBackgroundColor(context.getResources().getColor(R.color.puzzle_grid_item_solved));
            holder.secondaryIcon.setVisibility(View.VISIBLE);
            holder.secondaryIcon.setImageResource(R.drawable.puzzlesolved);
            com.nineoldandroids.view.ViewHelper.setAlpha(holder.primaryIcon, 0);


        } else if ((puzzleStates[position] == PuzzleState.NONE) || (puzzleStates[position] == PuzzleState.VIDEO_WATCHED)) {

            holder.thumbnail.setBackgroundColor(Color.WHITE);
            holder.secondaryIcon.setVisibility(View.INVISIBLE);
            com.nineoldandroids.view.ViewHelper.setAlpha(holder.primaryIcon, 0);

        } else if (puzzleStates[position] == PuzzleState.LOCKED) {

            holder.thumbnail.setBackgroundColor(Color.WHITE);
            holder.secondaryIcon.setVisibility(View.INVISIBLE);
            // Only this branch sets primaryIcon to VISIBLE; the other branches hide it through
            // alpha 0, so a reused cell can stay VISIBLE but transparent.
            holder.primaryIcon.setVisibility(View.VISIBLE);
            com.nineoldandroids.view.ViewHelper.setAlpha(holder.primaryIcon, 0.7f);
            com.nineoldandroids.view.ViewHelper.setAlpha(holder.title, 0.5f);

        }

        //now load puzzle preview
        try {
            loadBitmap(assetFiles[position], holder.thumbnail, position);
        } catch (Exception e2) {
            ImageLoader.getInstance().displayImage("assets://" + folderInfo.assetFolder + "/" + assetFiles[position], holder.thumbnail, displayOptions);
        }

        return convertView;
    }
}
