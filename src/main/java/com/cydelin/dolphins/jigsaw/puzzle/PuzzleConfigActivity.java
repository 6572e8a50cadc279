package com.cydelin.dolphins.jigsaw.puzzle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.cydelin.dolphins.jigsaw.puzzle.bitmap.BitmapLoader;
import com.cydelin.dolphins.jigsaw.puzzle.bitmap.BitmapScaler;
import com.cydelin.dolphins.jigsaw.puzzle.bitmap.ScaleMode;
import com.cydelin.dolphins.jigsaw.puzzle.model.PuzzleState;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.AdManager;
import com.cydelin.mountains.jigsaw.puzzle.R;

import java.io.File;

/**
 * The activity with the puzzle's properties - size, resume or restart. 
 * 
 * After hitting play or resume, it leads to the {@link PlayPuzzleActivity puzzle} 
 * activity.
 */
public class PuzzleConfigActivity extends Activity {
	AdManager adManager;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	RelativeLayout rootLayout;
	int puzzleDimension;
	ImageView previewImage;
	ImageView closeButton;
	TextView titleText;
	TextView dimensionText;	
	SeekBar dimensionSeekBar;	
	Button playButton;
	Button resumeButton;
	String puzzleGameLocation = "";

	/**
	 * Depth-first, because File.delete only removes empty directories. Children go first, then the
	 * directory itself. Delete results are not checked.
	 */
	void deleteRecursively(File file){
		if (file.isDirectory()){
			File[] files = file.listFiles();

			for (File childFile : files) {
				deleteRecursively(childFile);
			}
		}
		
		file.delete();		
	}
	
	/**
	 * When a save directory exists, play becomes restart and resume is shown. Otherwise only play
	 * is shown.
	 */
	void updateButtons(String location, int dimension){
		// Check if we have a saved game for this level
		File resumeLocation = new File(((UIApplication) getApplicationContext()).getPuzzleDirectory(location, dimension));

		if (resumeLocation != null && resumeLocation.exists()){
			resumeButton.setVisibility(View.VISIBLE);
			playButton.setBackgroundResource(R.drawable.btn_restart_selector);
		}
		else {
			playButton.setBackgroundResource(R.drawable.btn_play_selector);
			resumeButton.setVisibility(View.GONE);			
		}
	}
	
	/**
	 * Called when the activity returned from a startActivityForResult call.
	 * 
	 * If the result was OK, the current puzzle is marked as solved, its saved
	 * game is deleted and this activity finishes.
	 * 
	 * requestCode represents the request code.
     * resultCode represents the result code.
     * intent Intent
	 */	 
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
		// On request 11 with OK, this marks the current puzzle solved, deletes its save and
		// finishes. The state file is written only when the state actually changes.
		if (requestCode == 11 && resultCode == RESULT_OK){
			if (UIApplication.currentPuzzle != null){
				if (UIApplication.currentPuzzle.state != PuzzleState.SOLVED){
					UIApplication.currentPuzzle.state = PuzzleState.SOLVED;
					// We need to update the saved puzzle state to solved
					UIApplication app = (UIApplication) getApplicationContext();
					app.updatePuzzleStateFile(this, app.getCategoryDirectory(UIApplication.currentPuzzle.category.name), 
							UIApplication.currentPuzzle.index, UIApplication.currentPuzzle.state);					
				}
				
				// Uses the same location and dimension pair as updateButtons, so the save that
				// gets deleted is the one that made resume visible.
				File resumeLocation = new File(((UIApplication) getApplicationContext()).getPuzzleDirectory(puzzleGameLocation, puzzleDimension));
				 
				if (resumeLocation != null && resumeLocation.exists()){
					deleteRecursively(resumeLocation);
				}	
				
			}

			finish();
		}
	}
	
	/**
	 * Called when user presses the back button. 
	 */
	public void onBackPressed() {
		// The isRecycled check keeps a bitmap from being recycled twice. Nulling it lets onResume
		// reload it later.
		if (UIApplication.bitmapCacheSecond != null && !UIApplication.bitmapCacheSecond.isRecycled()) {
			UIApplication.bitmapCacheSecond.recycle();	
		}
		
		UIApplication.bitmapCacheSecond = null;

		finish();
	} 
	
	/**
	 * Executed when the activity is created. 
	 */
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_puzzle_config);

		PuzzlesByCategory.skipAdapterRefresh = true;

		UIApplication app = (UIApplication) getApplicationContext();
		prefs = getSharedPreferences(UIApplication.SHARED_PREFS, Context.MODE_PRIVATE);
		
		prefsEditor = prefs.edit();
		// Falls back to 4 when no dimension has been stored.
		puzzleDimension = prefs.getInt("lastPuzzleDimensionPlayed", 4);
		UIApplication.currentPuzzleDimension = puzzleDimension;
				
		// load the interstitial ads if they are not loaded yet
		if (LatestAppsActivity.facebookInterstitialC != null)
			if (!LatestAppsActivity.facebookInterstitialC.isAdLoaded())
				LatestAppsActivity.facebookInterstitialC.loadAd();	
		
		if (LatestAppsActivity.adMobInterstitialB != null)
			if (!LatestAppsActivity.adMobInterstitialB.isLoaded())
			     LatestAppsActivity.adMobInterstitialB.loadAd(new AdRequest.Builder().build());
					
		adManager = new AdManager(this, false);

		PuzzlesByCategory.interstitialShown = false; // reset the interstitial shown state
		PuzzlesByCategory.puzzleLaunched = false; // reset the launched state
		
		Intent intent = getIntent();
		puzzleGameLocation = intent.getStringExtra("puzzleGameLocationInAssetFolder");	

		rootLayout = (RelativeLayout) findViewById(R.id.rlRoot);			
		playButton = (Button) findViewById(R.id.btnPlay);
		resumeButton = (Button) findViewById(R.id.btnResume);		
		closeButton = (ImageView) findViewById(R.id.btnClose);
		previewImage = (ImageView) findViewById(R.id.imgPreview);
		titleText = (TextView)findViewById(R.id.txtSettingsTitle);
		app.applyFont(titleText, true);
		
		dimensionText = (TextView)findViewById(R.id.txtPuzzleDimension);
		// For example, 4 gives "4 x 4 = 16 " followed by the pieces label.
		dimensionText.setText(getString(R.string.txt_puzzle_dim) + " " + String.format("%d x %d = %d " + getString(R.string.txt_puzzle_pieces), puzzleDimension, puzzleDimension, puzzleDimension*puzzleDimension));

		dimensionSeekBar = (SeekBar) findViewById(R.id.seekBar);
		// Progress is the dimension minus 3, so 0 means 3 x 3 and a stored 4 maps to 1.
		dimensionSeekBar.setProgress(puzzleDimension - 3);	
		
		// load the preview bitmaps
		try {
			// The width bound is 70% of the screen and the height bound is 7 screen widths. With
			// integer math, 1080 gives 756 and 7560.
			UIApplication.bitmapCacheFirst = BitmapLoader.loadAssetBitmap(getApplicationContext(), puzzleGameLocation, UIApplication.screenWidth*70/100, (UIApplication.screenWidth*70)/10, ScaleMode.FIT);
			UIApplication.bitmapCacheSecond = BitmapScaler.loadFittedBitmap(getApplicationContext(), puzzleGameLocation, (UIApplication.screenWidth*70)/100, (UIApplication.screenWidth*70)/10);	
		} catch (Exception e) {
			// fall back to the scaled loader
			UIApplication.bitmapCacheFirst = BitmapScaler.loadScaledBitmap(getApplicationContext(), puzzleGameLocation, (UIApplication.screenWidth*70)/100, (UIApplication.screenWidth*70)/10);
			UIApplication.bitmapCacheSecond = BitmapScaler.loadFittedBitmap(getApplicationContext(), puzzleGameLocation, (UIApplication.screenWidth*70)/100, (UIApplication.screenWidth*70)/10);	
		} 
		
		if (UIApplication.bitmapCacheFirst != null){
			previewImage.setImageBitmap(UIApplication.bitmapCacheFirst);
		}
		
		updateButtons(puzzleGameLocation, puzzleDimension);
		
		// Set an event handler for the playButton
		playButton.setOnClickListener(new PuzzleConfigPlayClickListener(this));
		
		resumeButton.setOnClickListener(new PuzzleConfigStartClickListener(this));
		dimensionSeekBar.setOnSeekBarChangeListener(new PuzzleConfigDimensionListener(this));
	}
	
	/**
	 * Called to perform the final clean up before the activity is destroyed.
	 */
	public void onDestroy(){
		super.onDestroy();
		
		if (adManager != null)
			adManager.destroy();	
		
		if (UIApplication.bitmapCacheSecond != null && !UIApplication.bitmapCacheSecond.isRecycled()) {
			UIApplication.bitmapCacheSecond.recycle();	
		}
		
		UIApplication.bitmapCacheSecond = null;
	}
	
	/**
	 * Called to tell the activity to stop its execution.
	 */
	protected void onPause(){
		if (adManager != null)
			adManager.pause();	

		super.onPause();
	}

	/**
	 * Called when the activity returns into the focus.
	 */
	protected void onResume(){
		if (adManager != null)
			adManager.resume();
		
		if (puzzleGameLocation != null){
			updateButtons(puzzleGameLocation, puzzleDimension);
		}
		
		if (rootLayout != null){
			((UIApplication) getApplicationContext()).setTiledBackground(rootLayout, false);
		}
		
		// load the bitmaps only if they are not loaded
		if (UIApplication.bitmapCacheFirst == null)
			UIApplication.bitmapCacheFirst = BitmapLoader.loadAssetBitmap(getApplicationContext(), puzzleGameLocation, (UIApplication.screenWidth*70)/100, ((UIApplication.screenWidth*70)/10), ScaleMode.FIT);
		if (UIApplication.bitmapCacheSecond == null)
			UIApplication.bitmapCacheSecond = BitmapScaler.loadFittedBitmap(getApplicationContext(), puzzleGameLocation, (UIApplication.screenWidth*70)/100, (UIApplication.screenWidth*70)/10);	


		// The ad manager resumes and the bitmaps load before super.onResume.
		super.onResume();		
	}
	
	/**
	 * Called when the activity is no longer visible; frees the preview bitmap when finishing.
	 */
	public void onStop(){
		super.onStop();
		
		// Only the first cache is freed here. The second one is freed in onBackPressed and
		// onDestroy.
		if (isFinishing()){

			// load the interstitial ad if it is not loaded yet
			if (LatestAppsActivity.adMobInterstitialB != null)
				if (!LatestAppsActivity.adMobInterstitialB.isLoaded())
				    LatestAppsActivity.adMobInterstitialB.loadAd(new AdRequest.Builder().build());
			
			if (UIApplication.bitmapCacheFirst != null && !UIApplication.bitmapCacheFirst.isRecycled()) {
				UIApplication.bitmapCacheFirst.recycle();	
			}
			
			UIApplication.bitmapCacheFirst = null;
		}
	}
}
