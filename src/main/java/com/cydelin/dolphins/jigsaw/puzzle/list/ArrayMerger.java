/*
 * Builds one animator array from two arrays plus a final animator.
 */
package com.cydelin.dolphins.jigsaw.puzzle.list;

public class ArrayMerger
{
  public static com.nineoldandroids.animation.Animator[] appendAnimators(com.nineoldandroids.animation.Animator[] first, com.nineoldandroids.animation.Animator[] second, com.nineoldandroids.animation.Animator last)
  {
    // One extra slot holds last: with 2 and 3 animators the array has 6 slots, first at 0-1,
    // second at 2-4 and last at 5.
    com.nineoldandroids.animation.Animator[] merged = new com.nineoldandroids.animation.Animator[first.length + second.length + 1];
    int index;
    for (index = 0; index < first.length; index++) {
      merged[index] = first[index];
    }
    for (com.nineoldandroids.animation.Animator animator : second)
    {
      merged[index] = animator;
      index++;
    }
    merged[merged.length - 1] = last;
    return merged;
  }
}
