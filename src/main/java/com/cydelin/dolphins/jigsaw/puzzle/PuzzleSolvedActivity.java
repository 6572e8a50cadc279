/*
 * Shows the completion screen. onCreate loads the solved picture of UIApplication.currentPuzzle as
 * a square target, sized to the smaller of 80% of the screen width and 60% of its height. It fills
 * the time and move labels from the "elapsedChrono" extra and the shared move count, then wires
 * four image buttons. On screens up to 1100 by 1950 pixels a SpotlightView callback is installed,
 * and animateSpotlight positions the mask from the label bounds; larger screens show the content
 * directly and hide the spotlight. When finishing, onStop recycles this activity's bitmaps, the
 * spotlight's static bitmaps and both shared caches, while the sharing flag keeps back inactive.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydelin.dolphins.jigsaw.puzzle.bitmap.BitmapLoader;
import com.cydelin.dolphins.jigsaw.puzzle.bitmap.ScaleMode;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.AdManager;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.SpotlightView;
import com.cydelin.mountains.jigsaw.puzzle.R;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * The activity that is showing the complete puzzle.
 * 
 * It shows the solved picture, the elapsed time and the number of moves,
 * with buttons to share or save the picture.
 */


public class PuzzleSolvedActivity extends Activity{
	AdManager adManager;
	Bitmap previewBitmap;
	Bitmap coverBitmap;
	boolean resumed = false;
	ImageView morePuzzlesButton;
	ImageView shareButton;
	ImageView savePictureButton;
	ImageView closeButton;
	ImageView previewImage;
	TextView solvedText;
	TextView elapsedTimeText;
	TextView movesText;
	boolean sharing = false;
	
	/**
	 * Animate the spotlight
	 */
	void animateSpotlight(SpotlightView view) {
		View timeView = findViewById(R.id.txtElispedTime);
		View movesView = findViewById(R.id.txtMoves);
		
		// Radius is three times the span from the time label's top to the moves label's bottom,
		// e.g. top 400 and bottom 520 give 360.
		float radius = (movesView.getBottom() - timeView.getTop()) * 3;
		
		float startTimeX = timeView.getLeft();
        final float startY = UIApplication.screenHeight / 2;

        // The mask starts at the right edge of the wider label and at half the screen height; the
        // runnable also gets the time label's left edge as its other x position.
        float startMoveX = Math.max(timeView.getRight(), movesView.getRight());
        view.setMaskX(startMoveX);
        view.setMaskY(startY);
        
        ViewPropertyAnimator.animate(view).alpha(1f);

		// runOnUiThread runs the runnable at once when already on the UI thread, and posts it
		// otherwise.
		runOnUiThread(new SpotlightRunnable(this, view, startMoveX, startTimeX, radius));		
	}
	
	
	public String getPuzzleFileName(){
		// index is zero-based, so category "Sea" at index 0 gives "Sea_puzzle1.jpg".
		return UIApplication.currentPuzzle.category.name + "_puzzle" + (UIApplication.currentPuzzle.index+1) + ".jpg";
	}
		
	public void saveImage(final String filename) throws InterruptedException, java.util.concurrent.ExecutionException {
		// Saving runs in SaveImageTask only while external storage is mounted; otherwise a short
		// toast appears and nothing is written.
		if (isStorageMounted()) {
			SaveImageTask task = new SaveImageTask(this);
		    task.execute();
			}else{
			Toast.makeText(this, getString(R.string.sdcard_unmounted), Toast.LENGTH_SHORT).show();
			}	
		}	

    public boolean isStorageMounted() {
    	// Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
    	return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); 
    }	
	    	
	/**
	 * Executed when the activity is created. 
	 */
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_puzzle_solved);
		
		SpotlightView spotlight = (SpotlightView) findViewById(R.id.spotlight);

		// Both limits must hold; e.g. 1080 x 1920 gets the spotlight, while 1200 x 1920 skips
		// straight to the content.
		if (UIApplication.screenWidth <= 1100 && UIApplication.screenHeight <= 1950){
			spotlight.setAnimationSetupCallback(new PuzzleSolvedSpotlightListener(this));
		}
		else {
			findViewById(R.id.content).setVisibility(View.VISIBLE);
			findViewById(R.id.spotlight).setVisibility(View.GONE);
		}

		adManager = new AdManager(this, true);
		
		Bundle extras = getIntent().getExtras();
		// Like the pause screen, this needs an intent carrying extras, or getExtras() is null
		// here.
		String elapsedChrono = extras.getString("elapsedChrono");

		// E.g. 1080 x 1920 compares 864 with 1152, so the picture loads at 864 x 864.
		if ((UIApplication.screenWidth*8)/10 < (UIApplication.screenHeight*6)/10){
			this.previewBitmap = BitmapLoader.loadAssetBitmap(getApplicationContext(), UIApplication.currentPuzzle.assetPath, (UIApplication.screenWidth*8)/10, (UIApplication.screenWidth*8)/10, ScaleMode.FIT);
    	}
    	else {
			this.previewBitmap = BitmapLoader.loadAssetBitmap(getApplicationContext(), UIApplication.currentPuzzle.assetPath, (UIApplication.screenHeight*6)/10, (UIApplication.screenHeight*6)/10, ScaleMode.FIT);
    	}

        previewImage = (ImageView) findViewById(R.id.imgPreview);
        previewImage.setImageBitmap(this.previewBitmap);
        
		solvedText = (TextView)findViewById(R.id.txtPuzzleSloved);
		UIApplication app = (UIApplication) getApplicationContext();
		app.applyFont(solvedText, true);

		elapsedTimeText = (TextView)findViewById(R.id.txtElispedTime);
		elapsedTimeText.setText(getString(R.string.txt_time) + " " +  elapsedChrono);
		
		movesText = (TextView)findViewById(R.id.txtMoves);
		movesText.setText(getString(R.string.txt_numberOfMoves) + " " + UIApplication.moveCount);
		
		closeButton = (ImageView) findViewById(R.id.btnClose);
		shareButton = (ImageView) findViewById(R.id.imgShare);
		morePuzzlesButton = (ImageView) findViewById(R.id.imgMorePuzzles);
		savePictureButton = (ImageView) findViewById(R.id.imgSavePicture);

		morePuzzlesButton.setOnClickListener(new PuzzleSolvedMoreClickListener(this));

		shareButton.setOnClickListener(new SolvedShareListener(this));
				
		savePictureButton.setOnClickListener(new PuzzleSolvedRetryClickListener(this));
		
		closeButton.setOnClickListener(new PuzzleSolvedCloseClickListener(this));
		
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
	protected void onPause(){
		if (adManager != null)
			adManager.pause();	
		
		super.onPause();		
	}

	/**
	 * Called when the activity returns into the focus.
	 */
	public void onResume(){
		super.onResume();
		resumed = false; 
		
		if (adManager != null)
			adManager.resume();
	}
	
	/**
	 * Called to free up the memory.
	 */
	public void onStop(){
		super.onStop();
		
		// Bitmaps are released only when the activity is finishing, not on a temporary stop.
		if (isFinishing()){
			if (this.coverBitmap != null)
				this.coverBitmap.recycle();
			
			this.coverBitmap = null;
			
			if (this.previewBitmap != null)
				this.previewBitmap.recycle();
				
			this.previewBitmap = null;	
			
			// These spotlight bitmaps are static, so they stay in memory after this screen ends
			// unless they are recycled and nulled here.
			if (SpotlightView.frameBitmap != null){
				SpotlightView.frameBitmap.recycle();
				SpotlightView.frameBitmap = null;
			}

			if (SpotlightView.holeBitmap != null){
				SpotlightView.holeBitmap.recycle();
				SpotlightView.holeBitmap = null;
			}

			if (SpotlightView.layerBitmap != null){
				SpotlightView.layerBitmap.recycle();
				SpotlightView.layerBitmap = null;
			}
			
			// The shared caches are also recycled by the config screen, so each one is checked
			// with isRecycled before recycling and then nulled.
			if (UIApplication.bitmapCacheSecond != null && !UIApplication.bitmapCacheSecond.isRecycled()) {
				UIApplication.bitmapCacheSecond.recycle();	
			}
			
			UIApplication.bitmapCacheSecond = null;

			if (UIApplication.bitmapCacheFirst != null && !UIApplication.bitmapCacheFirst.isRecycled()) {
				UIApplication.bitmapCacheFirst.recycle();	
			}
			
			UIApplication.bitmapCacheFirst = null;
			
			
			// Clean up anything we used
			System.gc();
		}

	}

	
	/**
	 * Called when user presses the back button. 
	 * 
	 * Ignored while sharing.
	 */
	public void onBackPressed() {
		
		// While sharing is true, back neither reaches the ad manager nor finishes the activity.
		if (!sharing){
		
			if (adManager != null)
				adManager.handleBackPressed();
			
			finish();
		}
	}
}
