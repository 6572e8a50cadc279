/*
 * Posted with a delay by the pause listener, it starts the paused screen for a result with request
 * code 10 from the play activity.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.content.Intent;

class PlayPuzzleLaunchRunnable implements Runnable  {

    final PlayPuzzlePauseClickListener owner;
    final Intent intent;

    PlayPuzzleLaunchRunnable(PlayPuzzlePauseClickListener owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public void run() {
        owner.activity.startActivityForResult(intent, 10);
    }
}
