/*
 * CROP fills the target and trims the overflow; FIT keeps the whole image inside the target.
 */
package com.cydelin.dolphins.jigsaw.puzzle.bitmap;

public enum ScaleMode
{
  CROP,
  FIT
}
