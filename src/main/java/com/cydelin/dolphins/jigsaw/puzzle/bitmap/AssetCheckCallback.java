/*
 * Receives the Boolean outcome of an asset check.
 */
package com.cydelin.dolphins.jigsaw.puzzle.bitmap;

public interface AssetCheckCallback
{
  public void onResult(Boolean result);
}
