/*
 * Decodes an asset or resource image to a target width and height, either cropping it to fill the
 * target (CROP) or scaling it whole to fit inside (FIT). calculateSampleSize picks integer
 * subsampling for the decode. computeSourceRect and computeDestRect then give the region to copy
 * and the output size for a Canvas draw into a new ARGB_8888 bitmap. loadAssetBitmap falls back to
 * BitmapScaler.loadScaledBitmap when anything throws.
 */
package com.cydelin.dolphins.jigsaw.puzzle.bitmap;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader
{
  /**
   * Integer-divides source by target along one side: FIT uses the side that overflows most, and
   * CROP uses the other side. For 4000x3000 into 1000x1000, FIT gives 4000/1000 = 4 and CROP gives
   * 3000/1000 = 3. A source smaller than the target gives 0, which BitmapFactory treats like 1.
   */
  public static int calculateSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleMode scaleMode)
  {
    if (scaleMode == ScaleMode.FIT)
    {
      if ((float) srcWidth / srcHeight > (float) dstWidth / dstHeight)
        return srcWidth / dstWidth;
      return srcHeight / dstHeight;
    }
    if ((float) srcWidth / srcHeight > (float) dstWidth / dstHeight)
      return srcHeight / dstHeight;
    return srcWidth / dstWidth;
  }

  public static Bitmap loadAssetBitmap(Context context, String path, int width, int height, ScaleMode scaleMode)
  {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    AssetManager assets = context.getAssets();
    Bitmap result;
    try
    {
      InputStream stream = assets.open(path);
      BitmapFactory.decodeStream(stream, null, options);
      options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, width, height, scaleMode);
      // Cleared so the second decode returns pixels, because the first pass only filled outWidth
      // and outHeight.
      options.inJustDecodeBounds = false;
      options.inDither = true;
      options.inPurgeable = true;
      options.inInputShareable = true;
      // Rewinds the asset stream so the same data is decoded a second time.
      stream.reset();
      Bitmap decoded = BitmapFactory.decodeStream(stream, null, options);
      stream.close();
      Rect sourceRect = computeSourceRect(decoded.getWidth(), decoded.getHeight(), width, height, scaleMode);
      Rect destRect = computeDestRect(decoded.getWidth(), decoded.getHeight(), width, height, scaleMode);
      result = Bitmap.createBitmap(destRect.width(), destRect.height(), Bitmap.Config.ARGB_8888);
      new Canvas(result).drawBitmap(decoded, sourceRect, destRect, new Paint(2));
    }
    catch (IOException ioException)
    {
      ioException.printStackTrace();
      // The fallback takes no scale mode, so the result follows BitmapScaler's own sizing rather
      // than CROP or FIT.
      result = BitmapScaler.loadScaledBitmap(context, path, width, height);
    }
    catch (Exception exception)
    {
      result = BitmapScaler.loadScaledBitmap(context, path, width, height);
    }
    return result;
  }

  public static Bitmap loadResourceBitmap(Resources resources, int resId, int width, int height, ScaleMode scaleMode)
  {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // The resource is decoded twice, bounds first. The result is only subsampled, so it is not
    // cropped and may be larger than the target.
    BitmapFactory.decodeResource(resources, resId, options);
    options.inJustDecodeBounds = false;
    options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, width, height, scaleMode);
    return BitmapFactory.decodeResource(resources, resId, options);
  }

  public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height, ScaleMode scaleMode)
  {
    // Same crop-or-fit draw as loadAssetBitmap, applied to a bitmap already in memory; the input
    // bitmap is left as it is.
    Rect sourceRect = computeSourceRect(bitmap.getWidth(), bitmap.getHeight(), width, height, scaleMode);
    Rect destRect = computeDestRect(bitmap.getWidth(), bitmap.getHeight(), width, height, scaleMode);
    Bitmap result = Bitmap.createBitmap(destRect.width(), destRect.height(), Bitmap.Config.ARGB_8888);
    new Canvas(result).drawBitmap(bitmap, sourceRect, destRect, new Paint(2));
    return result;
  }

  public static Rect computeSourceRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleMode scaleMode)
  {
    Rect rect;
    if (scaleMode == ScaleMode.CROP)
    {
      float dstAspect = (float) dstWidth / dstHeight;
      if ((float) srcWidth / srcHeight > dstAspect)
      {
        // A source wider than the target aspect keeps its full height and a centred strip:
        // 4000x3000 into 1000x1000 gives Rect(500, 0, 3500, 3000).
        int cropWidth = (int)(srcHeight * dstAspect);
        int left = (srcWidth - cropWidth) / 2;
        rect = new Rect(left, 0, cropWidth + left, srcHeight);
      }
      else
      {
        int cropHeight = (int)(srcWidth / dstAspect);
        int top = (srcHeight - cropHeight) / 2;
        rect = new Rect(0, top, srcWidth, cropHeight + top);
      }
    }
    else
    {
      rect = new Rect(0, 0, srcWidth, srcHeight);
    }
    return rect;
  }

  public static Rect computeDestRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleMode scaleMode)
  {
    Rect rect;
    if (scaleMode == ScaleMode.FIT)
    {
      float srcAspect = (float) srcWidth / srcHeight;
      // A wider source is held at the full target width: 4000x3000 into 1000x1000 gives a 1000x750
      // output with no padding.
      if (srcAspect > (float) dstWidth / dstHeight)
        rect = new Rect(0, 0, dstWidth, (int)(dstWidth / srcAspect));
      else
        rect = new Rect(0, 0, (int)(srcAspect * dstHeight), dstHeight);
    }
    else
    {
      rect = new Rect(0, 0, dstWidth, dstHeight);
    }
    return rect;
  }
}
