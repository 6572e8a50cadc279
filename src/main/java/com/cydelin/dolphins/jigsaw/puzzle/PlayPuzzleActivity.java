/*
 * Runs one jigsaw session. onCreate reads the board size, asset location and mode from the intent
 * and builds a PuzzleBoardView. It registers this activity as the static listener of PuzzleBoard
 * and GameListenerRegistry and starts a short PlayPuzzleCountdownTimer. loadPuzzle either starts a
 * fresh board or restores one from the saved puzzle directory. Once the pieces are ready,
 * onPiecesChanged adds the board to its holder and starts the chronometer from
 * UIApplication.lastPlayedMillis. Each board check calls onPuzzleChecked, which opens
 * PuzzleSolvedActivity only at a completion ratio of exactly 1.0; onPause stops the chronometer
 * and onResume restarts it from the same stored offset.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydelin.dolphins.jigsaw.puzzle.model.Difficulty;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.AdManager;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.GameListenerRegistry;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.OnPuzzleReadyListener;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.PiecesListener;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.PuzzleBoard;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.PuzzleBoardView;
import com.cydelin.mountains.jigsaw.puzzle.R;
import com.nineoldandroids.view.ViewHelper;

import java.io.File;
import java.util.Timer;

/**
 * The activity which shows the actual puzzle. 
 * 
 * It either creates a new puzzle or restores a saved one, and opens the
 * {@link PuzzleSolvedActivity puzzle solved screen} once the puzzle is complete.
 */
public class PlayPuzzleActivity extends Activity implements OnPuzzleReadyListener, PiecesListener {
	AdManager adManager;
	public PuzzleBoardView puzzleView;
	/**
	 * Static, so it always refers to the holder of whichever instance ran onCreate last.
	 */
	public static RelativeLayout adViewHolder;
	private Difficulty difficulty;
	/**
	 * Pieces per side: 3 gives a 3 x 3 board of 9 pieces.
	 */
	int puzzleDimension = 3; 
	private AlertDialog.Builder dialogBuilder;
	AlertDialog optionsDialog;
	RelativeLayout rootLayout;
	RelativeLayout loadingLayout;
	Dialog previewDialog;
	TextView loadingText;
	public static Chronometer chronometer;
	private String puzzleGameLocation;
	/**
	 * As loadPuzzle shows, 100 builds a new puzzle and 101 resumes a saved one; any other value
	 * makes loadPuzzle do nothing.
	 */
	private int gameMode = 100;
	private ImageView previewImage;
	private ImageView pauseButton;
	boolean wasPaused = false;
	/**
	 * Set by onPiecesChanged; onStart reads it to decide whether the loading layer must be shown
	 * again.
	 */
	boolean puzzleReady = false; 
	/**
	 * Guards onResume so it does not reset the base of a chronometer that is already running.
	 */
	boolean timerRunning = false; 
	boolean resumeFlag = false;
	
	/**
	 * Executed when the activity is created. 
	 */	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solve);

		PuzzlesByCategory.skipAdapterRefresh = false; 
		UIApplication.interstitialApproved = true;
				
		UIApplication app = (UIApplication) getApplicationContext();
		// commit() writes synchronously, so the flag is stored before onCreate continues.
		UIApplication.prefsEditor.putBoolean("fireInterstitialApproved", true);
		UIApplication.prefsEditor.commit();

		adManager = new AdManager(this, true);
		
		loadingText = (TextView) findViewById(R.id.txtLoading);
		app.applyFont(loadingText, true);
		
        pauseButton = (ImageView) findViewById(R.id.btnPause);

        if (pauseButton != null){
        	pauseButton.setOnClickListener(new PlayPuzzlePauseClickListener(this));
        }
        
		dialogBuilder = new AlertDialog.Builder(this);

		previewImage = (ImageView) getLayoutInflater().inflate(R.layout.preview_puzzle, null);
        previewImage.setImageBitmap(UIApplication.bitmapCacheFirst);

        // preview dialog without a title bar
        previewDialog = new Dialog(this);
        // A window feature has to be requested before content is set, or the framework throws, so
        // this line must stay ahead of setContentView.
        previewDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        previewDialog.setContentView(previewImage);
        
        previewImage.setOnClickListener(new PlayPuzzleDismissClickListener(this));
		
		Button menu = (Button) findViewById(R.id.menu);
		// setItems reports the clicked position, so position 0 is the cover item, 1 is solve and 2
		// is reset; reordering this array changes what each position means to the listener.
		final CharSequence[] items = {getString(R.string.show_cover), getString(R.string.solve), getString(R.string.reset)};
		
		dialogBuilder.setItems(items, new PlayPuzzleDialogClickListener(this));
		optionsDialog = dialogBuilder.create();
		menu.setOnClickListener(new PlayPuzzleShowDialogClickListener(this));
		adViewHolder = (RelativeLayout) findViewById(R.id.rlAdViewHolder);

		rootLayout = (RelativeLayout) findViewById(R.id.rlRoot);
		
		if (rootLayout != null){
			((UIApplication) getApplicationContext()).setTiledBackground(rootLayout, false);
		}
		
		loadingLayout = (RelativeLayout) findViewById(R.id.rlLoading);
		// Start time for the load duration that onPiecesChanged computes.
		UIApplication.loadStartMillis = System.currentTimeMillis();
		// Both registrations are static fields, so board callbacks reach the most recently created
		// activity.
		PuzzleBoard.listener = this;
		GameListenerRegistry.listener = this;
		Intent intent = getIntent();
		puzzleDimension = intent.getIntExtra("puzzleDimension", 3);
		puzzleGameLocation = intent.getStringExtra("puzzleGameLocation");
		gameMode = intent.getIntExtra("puzzleGameMode", 100);
		// Always EASY on creation; onRestoreInstanceState may replace it from the saved bundle.
		difficulty = Difficulty.EASY;
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		puzzleView = new PuzzleBoardView(getApplicationContext());

		PlayPuzzleCountdownTimer timer = new PlayPuzzleCountdownTimer(this, 300, 100);
		timer.start();
	}
	
	public void onStart() {
		super.onStart();	
		// Each start during loading forces the loading layer visible and fully opaque, so
		// returning mid-load shows it again.
		if (!puzzleReady){
			loadingLayout.setVisibility(View.VISIBLE);
			ViewHelper.setAlpha(loadingLayout, 1.0f);			
		}
	}

	public void onStop() {
		super.onStop();	
		
		// Bitmaps are recycled only when the activity is finishing; an ordinary stop keeps them
		// for when it comes back.
		if (isFinishing() && puzzleView != null){
			puzzleView.recycleBitmaps();
		}
	}
	
	/**
	 * Called to perform the final clean up before the activity is destroyed.
	 */
	public void onDestroy(){
		super.onDestroy();
			
		if (adManager != null)
			adManager.destroy();	
	}
	
	/**
	 * Called to tell the activity to stop its execution.
	 */
	public void onPause() {
		super.onPause();

		if (adManager != null)
			adManager.pause();	
						
		// puzzleView is set in onCreate, so it is non-null here; the pieces are reloaded from the
		// same directory that loadPuzzle checks.
		puzzleView.reloadPieces(((UIApplication) getApplicationContext()).getPuzzleDirectory(puzzleGameLocation, puzzleDimension));
		
		chronometer.stop();
		timerRunning = false;
		wasPaused = true;
	}

	
	/**
	 * Called when the activity restores a previous state.
	 */ 
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		// Replaces the intent values read in onCreate with the keys written by
		// onSaveInstanceState, and difficulty round-trips through toString and fromString.
		puzzleGameLocation = savedInstanceState.getString("puzzleGameLocationInAssetFolder");
		puzzleDimension = savedInstanceState.getInt("puzzleDimension");
		difficulty = Difficulty.fromString(savedInstanceState.getString("difficulty"));

		// The framework calls this after onStart, so the board is restored from disk after
		// onCreate has built the view.
		puzzleView.restorePuzzle(((UIApplication) getApplicationContext()).getPuzzleDirectory(puzzleGameLocation, puzzleDimension));
	}
	
	/**
	 * Called when the activity returns into the focus.
	 */
	public void onResume() {
		super.onResume();
		
		resumeFlag = false;
		
		if (adManager != null)
			adManager.resume();
		
		if (rootLayout != null){
			((UIApplication) getApplicationContext()).setTiledBackground(rootLayout, false);
		}
		
		// restart the chronometer only if it is not running yet
		if (chronometer != null && !timerRunning){
			// Moving the base back by the played time continues the count instead of restarting
			// it, e.g. lastPlayedMillis of 65000 shows 01:05 at once.
			chronometer.setBase(SystemClock.elapsedRealtime() - UIApplication.lastPlayedMillis);
			chronometer.start();
			timerRunning = true;
		}

	}
	
	/**
	 * Called to save the activity instance state.
	 */
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		
		savedInstanceState.putString("puzzleGameLocationInAssetFolder", puzzleGameLocation);
		savedInstanceState.putInt("puzzleDimension", puzzleDimension);
		savedInstanceState.putString("difficulty", difficulty.toString());
	}
	
	/**
	 * Called when user presses the back button.
	 */
	public void onBackPressed() {
		// The ad manager sees the back press before the activity finishes.
		if (adManager != null)
			adManager.handleBackPressed();
		
		finish();
	} 


	void loadPuzzle(){

		// Same directory path that onPause reloads and onRestoreInstanceState restores.
		File resumeLocation = new File(((UIApplication) getApplicationContext()).getPuzzleDirectory(puzzleGameLocation, puzzleDimension));
		
		// Mode 100 zeroes lastPlayedMillis and moveCount, so the chronometer base set in
		// onPiecesChanged starts from 00:00; mode 101 restores only when the directory exists.
		if (gameMode == 100){
			// create a puzzle from scratch
			UIApplication.lastPlayedMillis = 0;
			UIApplication.moveCount = 0;
			puzzleView.startPuzzle(puzzleDimension, difficulty, puzzleGameLocation);
		}
		else if (gameMode == 101){
			// resume a puzzle
			// restore the saved game if there is one
			if (resumeLocation != null && resumeLocation.exists())
				puzzleView.restorePuzzle(((UIApplication) getApplicationContext()).getPuzzleDirectory(puzzleGameLocation, puzzleDimension));
			else // if it was never saved, just create a new puzzle 
				puzzleView.startPuzzle(puzzleDimension, difficulty, puzzleGameLocation);
		}	
	}
	
	public void onPiecesChanged(){
		puzzleReady = true;
		// E.g. a load started at 10000 ms and ready at 12500 ms records 2500.
		UIApplication.loadDurationMillis = System.currentTimeMillis() - UIApplication.loadStartMillis;

		if (puzzleView != null){			
			final RelativeLayout puzzleViewHolder = (RelativeLayout) findViewById(R.id.rlPuzzleViewHolder);
			puzzleView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			puzzleViewHolder.addView(puzzleView);
			// Same offset rule as onResume, so a restored game shows its earlier playing time.
			chronometer.setBase(SystemClock.elapsedRealtime() - UIApplication.lastPlayedMillis);
			chronometer.start();
			timerRunning = true;
			
			// The pause button's bottom edge, measured in its parent, becomes the board's scroll
			// limit.
			PuzzleBoardView.setScrollLimits(pauseButton.getBottom());
		}

		if (loadingLayout != null){
			PlayPuzzleIntroTask task = new PlayPuzzleIntroTask(this);
			// A java.util.Timer runs the intro task once, 100 ms later, on its own thread rather
			// than the UI thread.
			Timer timer = new Timer();
			timer.schedule(task, 100);
		}
	}
	
	public void onPuzzleChecked() {

		if (PuzzleBoardView.board != null){
			// Exact equality with 1.0: any lower ratio plays sound 117 instead of opening the
			// solved screen.
			if (PuzzleBoardView.board.getCompletionRatio() == 1.0){
				openSolvedScreen();
			}
			else {
	        	((UIApplication) getApplicationContext()).playSound(117);		    					
			}
		}
	}

	
	void openSolvedScreen(){
    	((UIApplication) getApplicationContext()).playSound(119);		

		Intent playPuzzle = new Intent(this, PuzzleSolvedActivity.class);
		// The solved screen reads this "elapsedChrono" extra for its time label.
		playPuzzle.putExtra("elapsedChrono", chronometer.getText().toString());

		startActivity(playPuzzle);
		
		// RESULT_OK lets a caller that started this activity for a result react before this
		// activity finishes.
		setResult(RESULT_OK);
		finish();	
	}
	
	/**
	 * Called when the activity returned from a startActivityForResult call.
	 * 
	 * Finishes this activity if the result was OK.
	 * 
	 * requestCode represents the request code.
     * resultCode represents the result code.
     * intent Intent
	 */	 
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
		// Only request code 10 with RESULT_OK closes the game; other codes or a cancel leave it
		// running.
		if (requestCode == 10 && resultCode == RESULT_OK){
			finish();
		}
	}

}
