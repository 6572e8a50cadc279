/*
 * Shows the pause screen of a running puzzle, built from the shared first bitmap cache, the
 * "elapsedChrono" intent extra and the shared move count. onCreate attaches a listener object to
 * each of six image buttons; every listener is constructed with this activity. It also starts an
 * AssetCheckTask that reports to loadCallback, and creates an AdManager that the pause, resume and
 * destroy callbacks forward to. onCreate ends by starting a PausedGameCountdown, and from then on
 * the back key finishes the activity only while countdownActive is false.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.cydelin.dolphins.jigsaw.puzzle.bitmap.AssetCheckCallback;
import com.cydelin.dolphins.jigsaw.puzzle.bitmap.AssetCheckTask;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.AdManager;
import com.cydelin.mountains.jigsaw.puzzle.R;

/**
 * The activity that is displayed while a puzzle game is paused.
 * 
 * It shows the puzzle preview, the elapsed time and the number of moves,
 * together with buttons to resume or close the game.
 */
public class PausedPuzzleGameActivity extends Activity {
	AdManager adManager;
	TextView pausedText;
	TextView elapsedTimeText;
	TextView movesText;
	ImageView morePuzzlesButton;
	ImageView shareButton;
	ImageView backgroundButton;
	ImageView soundButton;
	ImageView closeButton;
	ImageView previewImage;
	ImageView resumeButton;
	/**
	 * Written by startCountdown and read by onBackPressed; it starts false, so back works until
	 * onCreate reaches startCountdown.
	 */
	boolean countdownActive = false;
	RelativeLayout rootLayout;
	InterstitialAd facebookAd;
	com.google.android.gms.ads.InterstitialAd interstitialAd;

	void startCountdown(){
		// The flag is raised before start(), so back is already ignored when the timer's first
		// callback arrives.
		countdownActive = true;		
		PausedGameCountdown timer = new PausedGameCountdown(this, 2000, 1000);
		timer.start();
	}
	
	@Override
	public void onBackPressed() {
	   // back is ignored while the countdown runs
	   if (!countdownActive) { 
	       finish();
	   }
	}
	
	/**
	 * Executed when the activity is created. 
	 */
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paused_puzzle_game);
		// loadCallback is a field initializer, which runs at construction before onCreate, so it
		// is already non-null here even though it is declared further down.
		AssetCheckTask task = new AssetCheckTask(loadCallback);
		task.execute(getApplicationContext());
		adManager = new AdManager(this, true);
		// getExtras() returns null for an intent without extras, so this screen must be launched
		// with an "elapsedChrono" string or the next line throws.
		Bundle extras = getIntent().getExtras();
		String elapsedChrono = extras.getString("elapsedChrono");
		
        previewImage = (ImageView) findViewById(R.id.imgPreview);      
        // Reuses the shared first-cache bitmap instead of loading its own; if that cache is null
        // the preview just stays empty.
        previewImage.setImageBitmap(UIApplication.bitmapCacheFirst);

        rootLayout = (RelativeLayout) findViewById(R.id.rlRoot);
		if (rootLayout != null)
			((UIApplication) getApplicationContext()).setTiledBackground(rootLayout, false);
       
		pausedText = (TextView)findViewById(R.id.txtPaused);
		UIApplication app = (UIApplication) getApplicationContext();
		app.applyFont(pausedText, true);
		
		elapsedTimeText = (TextView)findViewById(R.id.txtElispedTime);
		// The label is the localized prefix, a space and the caller's chronometer text, e.g. a
		// prefix "Time:" and "01:23" give "Time: 01:23".
		elapsedTimeText.setText(getString(R.string.txt_time) + " " +  elapsedChrono);
		
		movesText = (TextView)findViewById(R.id.txtMoves);
		movesText.setText(getString(R.string.txt_numberOfMoves) + " " + UIApplication.moveCount);
		
		
		closeButton = (ImageView) findViewById(R.id.btnClose);
		resumeButton = (ImageView) findViewById(R.id.btnResume);
		soundButton = (ImageView) findViewById(R.id.imgSound);
		backgroundButton = (ImageView) findViewById(R.id.imgBgd);
		shareButton = (ImageView) findViewById(R.id.imgShare);
		morePuzzlesButton = (ImageView) findViewById(R.id.imgMorePuzzles);

		app.toggleSoundIcon(soundButton);		

		
		soundButton.setOnClickListener(new PausedToggleClickListener(this));

		backgroundButton.setOnClickListener(new PausedPreviewClickListener(this));

		morePuzzlesButton.setOnClickListener(new PausedMorePuzzlesClickListener(this));
		
		shareButton.setOnClickListener(new PausedShareListener(this));
		
		closeButton.setOnClickListener(new PausedResultClickListener(this));
		
		resumeButton.setOnClickListener(new PausedExitClickListener(this));

		startCountdown();
	}
	
	/**
	 * Holds a reference to this activity, so the background task started in onCreate reports back
	 * to this instance.
	 */
	public AssetCheckCallback loadCallback = new PausedGameAdCallback(this);			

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
	protected void onPause(){
		// The ad manager is paused before the superclass call, while onResume resumes it after the
		// superclass call, so ads stop first and restart last.
		if (adManager != null)
			adManager.pause();	
		
		super.onPause();		
	}

	/**
	 * Called when the activity returns into the focus.
	 */
	public void onResume(){
		super.onResume();
		
		if (adManager != null)
			adManager.resume();
				
	}
	
	public void onStop(){
		super.onStop();
	}
	
}
