/*
 * Decodes asset images with subsampling and then rescales them with a Matrix against a given
 * screen width. loadScaledBitmap chains decodeScaledAsset, which derives a power-of-two
 * subsampling from calculateInSampleSize, with computeScale. loadFittedBitmap instead decodes at a
 * fixed 1/8 and passes the pixels through the application's blurBitmap before the same rescale.
 * Both decode helpers return null on any exception, and scaleBitmap rescales a bitmap already in
 * memory.
 */
package com.cydelin.dolphins.jigsaw.puzzle.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import com.cydelin.dolphins.jigsaw.puzzle.UIApplication;

import java.io.InputStream;

public class BitmapScaler
{
  /**
   * Every call in this class passes mode 0, so only the default branch runs, and it measures both
   * sides against screenWidth alone. A width above screenWidth sets the scale from the width;
   * failing that, a height above it sets the scale from the height. Otherwise the smaller ratio
   * enlarges the image until its longer side equals screenWidth. With screenWidth 1000, a
   * 2000x1000 bitmap gives 0.5, and a 400x800 bitmap gives 1.25 and ends at 500x1000.
   */
  private static float computeScale(int mode, Bitmap bitmap, int screenWidth, int screenHeight)
  {
    float scale = 1.0F;
    switch (mode)
    {
    case 1:
      scale = (float) screenWidth / bitmap.getHeight();
      break;
    case 2:
      scale = (float) screenWidth / bitmap.getWidth();
      break;
    case 3:
    case 5:
      break;
    case 4:
      scale = (float) screenWidth / bitmap.getHeight();
      break;
    default:
      Log.v("Visina ekrana je", String.valueOf(screenWidth));
      if (bitmap.getWidth() > screenWidth)
      {
        Log.v("GetScaleFactor", "sirina veca od visine bmp i sirine ekrana");
        scale = (float) screenWidth / bitmap.getWidth();
        break;
      }
      if (bitmap.getHeight() > screenWidth)
      {
        Log.v("GetScaleFactor drugi uslov", "visina" + String.valueOf(bitmap.getHeight()) + "veca od sirine bmp i visine ekrana");
        Log.v("GetScaleFactor", String.valueOf(screenWidth / bitmap.getHeight()));
        scale = (float) screenWidth / bitmap.getHeight();
        break;
      }
      Log.v("GetScaleFactor", "ostalo");
      scale = Math.min((float) screenWidth / bitmap.getWidth(), (float) screenWidth / bitmap.getHeight());
      break;
    }
    return scale;
  }

  /**
   * Returns 1 when the image already fits. Otherwise it returns the larger of the two per-side
   * ceilings, so dividing by it brings both sides within bounds. A landscape image at rotation 90
   * or 270 divides its width by maxHeight and its height by maxWidth. Example: 1200x900 into
   * 500x500 with no rotation gives max(ceil(900/500), ceil(1200/500)) = 3.
   */
  public static int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight, float rotation)
  {
    int height = options.outHeight;
    int width = options.outWidth;
    int sampleSize = 1;
    if ((height > maxHeight) || (width > maxWidth))
    {
      // a landscape image turned by 90 or 270 degrees is measured with its sides swapped
      if ((height < width) && ((rotation == 90.0F) || (rotation == 270.0F)))
      {
        sampleSize = (int)Math.ceil((float) width / maxHeight);
        int otherSize = (int)Math.ceil((float) height / maxWidth);
        if (sampleSize <= otherSize)
          sampleSize = otherSize;
      }
      else if (height > width)
      {
        sampleSize = (int)Math.ceil((float) height / maxHeight);
        int otherSize = (int)Math.ceil((float) width / maxWidth);
        if (sampleSize <= otherSize)
          sampleSize = otherSize;
      }
      else
      {
        sampleSize = (int)Math.ceil((float) height / maxHeight);
        int otherSize = (int)Math.ceil((float) width / maxWidth);
        if (sampleSize <= otherSize)
          sampleSize = otherSize;
      }
    }
    return sampleSize;
  }

  /**
   * The input bitmap is recycled here, unless it is returned as it is (an immutable bitmap at scale
   * 1). The caller must use only the returned bitmap afterwards.
   */
  public static Bitmap scaleBitmap(Context context, Bitmap bitmap, int width, int height)
  {
    Matrix matrix = new Matrix();
    // The default branch treats width as the only limit, so height does not change the scale.
    float scale = computeScale(0, bitmap, width, height);
    matrix.reset();
    matrix.postScale(scale, scale);
    Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    Log.v("Posle skaliranja bitmape", "Visina " + String.valueOf(scaledBitmap.getHeight()) + "Sirina " + String.valueOf(scaledBitmap.getWidth()));
    if (scaledBitmap != bitmap)
      bitmap.recycle();
    matrix.reset();
    return scaledBitmap;
  }

  private static Bitmap decodeAsset(Context context, String path)
  {
    Bitmap result;
    try
    {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      Log.v("returnScaledResource", "Asset path je: " + path);
      InputStream stream = context.getAssets().open(path);
      // Fixed subsampling of 8 regardless of image or target size, so a 4000x3000 asset decodes to
      // 500x375.
      options.inSampleSize = 8;
      options.inJustDecodeBounds = false;
      options.inDither = false;
      options.inPurgeable = true;
      options.inInputShareable = true;
      stream.reset();
      Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
      stream.close();
      Log.v("Prvo ucitavanje bitmape", "Visina " + String.valueOf(bitmap.getHeight()) + "Sirina " + String.valueOf(bitmap.getWidth()));
      // Requires the application context to be a UIApplication; the returned bitmap is whatever
      // its blurBitmap gives for the decoded image and 10.
      result = ((UIApplication) context.getApplicationContext()).blurBitmap(bitmap, 10);
    }
    catch (Exception exception)
    {
      Log.v("ERROR", exception.toString());
      // Any failure, including a failed open or cast, yields null.
      result = null;
    }
    return result;
  }

  private static Bitmap decodeScaledAsset(Context context, String path, float rotation, int maxHeight, int maxWidth)
  {
    Bitmap bitmap;
    try
    {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      Log.v("returnScaledResource", "Asset path je: " + path);
      InputStream stream = context.getAssets().open(path);
      BitmapFactory.decodeStream(stream, null, options);
      options.inDither = true;
      options.inPurgeable = true;
      options.inInputShareable = true;
      // A result of 3 is not a power of two, so the check below raises it to 4. BitmapFactory
      // rounds other values down, and 2 would leave 1200x900 at 600x450, still above 500x500.
      options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight, rotation);
      Log.v("Original", "Visina " + String.valueOf(options.outHeight) + "Sirina " + String.valueOf(options.outWidth));
      // round the sample size up to the next power of two
      if (((options.outHeight >= maxHeight) || (options.outWidth >= maxWidth)) && (!isPowerOfTwo(options.inSampleSize)))
        options.inSampleSize = ((int)Math.pow(2.0D, Math.ceil(Math.log(options.inSampleSize) / Math.log(2.0D))));
      options.inJustDecodeBounds = false;
      // Rewinds the stream opened above so the full decode reads the image again after the bounds
      // pass.
      stream.reset();
      bitmap = BitmapFactory.decodeStream(stream, null, options);
      stream.close();
      Log.v("Prvo ucitavanje bitmape", "Visina " + String.valueOf(bitmap.getHeight()) + "Sirina " + String.valueOf(bitmap.getWidth()));
    }
    catch (Exception exception)
    {
      Log.v("ERROR", exception.toString());
      bitmap = null;
    }
    return bitmap;
  }

  public static Bitmap loadScaledBitmap(Context context, String path, int width, int height)
  {
    // Passes height and then width, matching decodeScaledAsset's maxHeight, maxWidth order;
    // rotation 0 means no side swap.
    Bitmap bitmap = decodeScaledAsset(context, path, 0.0F, height, width);
    Matrix matrix = new Matrix();
    Log.v("Ekran: ", "Visina " + String.valueOf(height) + "Sirina " + String.valueOf(width));
    float scale = computeScale(0, bitmap, width, height);
    Log.v("Pre skaliranja bitmape", "Visina " + String.valueOf(bitmap.getHeight()) + "Sirina " + String.valueOf(bitmap.getWidth()));
    matrix.reset();
    matrix.postScale(scale, scale);
    Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    Log.v("Posle skaliranja bitmape", "Visina " + String.valueOf(scaledBitmap.getHeight()) + "Sirina " + String.valueOf(scaledBitmap.getWidth()));
    matrix.reset();
    return scaledBitmap;
  }

  /**
   * Halves even values until they are odd or 1, and returns true only if 1 is reached. So 1 counts
   * as a power of two, while 0 and negatives do not. For example, 12 goes to 6 and then 3, and
   * returns false.
   */
  public static boolean isPowerOfTwo(int value)
  {
    while ((value % 2 == 0) && (value > 1))
      value /= 2;
    return value == 1;
  }

  /**
   * Unlike loadScaledBitmap, this decodes the source at 1/8 and passes it through blurBitmap
   * before the screen-width rescale.
   */
  public static Bitmap loadFittedBitmap(Context context, String path, int width, int height)
  {
    Bitmap bitmap = decodeAsset(context, path);
    Matrix matrix = new Matrix();
    Log.v("Ekran: ", "Visina " + String.valueOf(height) + "Sirina " + String.valueOf(width));
    float scale = computeScale(0, bitmap, width, height);
    Log.v("Pre skaliranja bitmape", "Visina " + String.valueOf(bitmap.getHeight()) + "Sirina " + String.valueOf(bitmap.getWidth()));
    matrix.reset();
    matrix.postScale(scale, scale);
    Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    Log.v("Posle skaliranja bitmape", "Visina " + String.valueOf(scaledBitmap.getHeight()) + "Sirina " + String.valueOf(scaledBitmap.getWidth()));
    matrix.reset();
    return scaledBitmap;
  }
}
