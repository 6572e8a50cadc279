/*
 * Puzzle grid click handler. It records the tapped position, reads that puzzle's state from the
 * application, and for a free pack either shows a locked message or opens the puzzle
 * configuration.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cydelin.dolphins.jigsaw.puzzle.model.PackType;
import com.cydelin.dolphins.jigsaw.puzzle.model.PuzzleState;
import com.cydelin.mountains.jigsaw.puzzle.R;

class PuzzleItemClickListener implements AdapterView.OnItemClickListener 
{
	final PuzzlesByCategory category;
	
	PuzzleItemClickListener(PuzzlesByCategory category)
	{
		this.category = category;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) 
	{
		category.selectedPuzzleIndex = position;
		// The position indexes the application's puzzle state array directly.
		PuzzleState state = ((UIApplication)category.getApplicationContext()).getPuzzleStates()[category.selectedPuzzleIndex];
		
		// Taps in packs of any other type fall through and do nothing.
		if (category.selectedCategory.packType == PackType.FREE_PACK) 
		{
			if (state == PuzzleState.LOCKED) 
			{
				((UIApplication) category.getApplicationContext()).playSound(114);
				Toast.makeText(category, category.getText(R.string.puzzle_locked),
						Toast.LENGTH_SHORT).show();
			} 
			
			else if (state == PuzzleState.NONE || state == PuzzleState.PAUSED || state == PuzzleState.SOLVED) 
			{
				// The static interstitialShown flag is set before opening, so while it stays true
				// later taps are ignored and a double tap opens the configuration once.
				if(!PuzzlesByCategory.interstitialShown)
				{
					PuzzlesByCategory.interstitialShown = true;
					((UIApplication) category.getApplicationContext()).playSound(113);
					category.openPuzzleConfig();	
				}
			}

		}
	}
}
