package com.cydelin.dolphins.jigsaw.puzzle;

class PlayPuzzleIntroRunnable implements Runnable {

    final PlayPuzzleIntroTask task;

    PlayPuzzleIntroRunnable(PlayPuzzleIntroTask task) {
        this.task = task;
    }

    /**
     * Posted to the UI thread by PlayPuzzleIntroTask, but run() has no effect.
     */
    @Override
    public void run() {

    }
}
