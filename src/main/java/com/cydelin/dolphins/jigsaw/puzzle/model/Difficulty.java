/*
 * Has only EASY; fromString is valueOf, so any other name throws IllegalArgumentException.
 */
package com.cydelin.dolphins.jigsaw.puzzle.model;

/**
 * How a puzzle is cut. It makes the round trip through toString and fromString when the game
 * screen saves its instance state.
 */
public enum Difficulty {
    EASY;

    public static Difficulty fromString(String name) {
        return valueOf(name);
    }
}
