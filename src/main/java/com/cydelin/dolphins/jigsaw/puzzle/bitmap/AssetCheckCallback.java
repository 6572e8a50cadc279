package com.cydelin.dolphins.jigsaw.puzzle.bitmap;

/**
 * Receives the outcome of AssetCheckTask on the main thread.
 */
public abstract interface AssetCheckCallback
{
  public abstract void onResult(Boolean result);
}
