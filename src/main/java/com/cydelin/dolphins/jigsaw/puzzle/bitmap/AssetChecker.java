/*
 * Returns false as soon as any pack's asset folder lists no files, and true when all of them have
 * some, including when there are no packs; listing errors reach the caller as IOException.
 */
package com.cydelin.dolphins.jigsaw.puzzle.bitmap;

import android.content.Context;

import com.cydelin.dolphins.jigsaw.puzzle.UIApplication;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.CategoryPack;

import java.io.IOException;

/**
 * Tells whether the pictures of the packs are present in the assets.
 */
public class AssetChecker
{
  public static boolean check(Context context) throws IOException
  {
    for (CategoryPack pack : UIApplication.categoryPacks)
    {
      if (context.getAssets().list(pack.assetFolder).length == 0)
        return false;
    }
    return true;
  }
}
