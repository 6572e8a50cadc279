/*
 * Saved by name and read back with valueOf, so renaming a constant makes older files fail to load.
 */
package com.cydelin.dolphins.jigsaw.puzzle.model;

/**
 * State of one picture in a pack's grid, as the pack's state file keeps it.
 */
public enum PuzzleState {
    NONE,
    PAUSED,
    SOLVED,
    LOCKED,
    VIDEO_WATCHED
}
