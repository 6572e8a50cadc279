/*
 * Opens the store search for the developer name held in a string resource. It first tries a market
 * scheme URI, then a web URL on the store site, and shows an error toast if neither can be
 * started.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.cydelin.mountains.jigsaw.puzzle.R;

class PausedMorePuzzlesClickListener implements View.OnClickListener {

    final PausedPuzzleGameActivity activity;
    /**
     * Rebuilt on every click, so it holds whichever attempt ran last.
     */
    Intent intent;

    PausedMorePuzzlesClickListener(PausedPuzzleGameActivity activity) {
        this.activity = activity;
        intent  = null;
    }

    @Override
    public void onClick(View v) {
        ((UIApplication) activity.getApplicationContext()).playSound(112);
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://search?q=pub:" + activity.getString(R.string.morePuzzlesDevelopersName)));
        try {
            activity.startActivity(intent);
        } catch (Exception exception) {
            try {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:" + activity.getString(R.string.morePuzzlesDevelopersName)));
                activity.startActivity(intent);
            } catch (Exception exception2) {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.gp_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
