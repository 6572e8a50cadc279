/*
 * Shows the puzzles of one category pack in a grid and opens the chosen puzzle, with the pack
 * picked by the "selectedCategoryIndex" intent extra. onCreate runs setupScreen, which binds the
 * views, schedules the reminder alarm once and calls loadCategoryPacks. loadCategoryPacks
 * refreshes the unlock counter UIApplication.pendingCounter, then writes or loads the per-pack
 * ".data.txt" state files. Those files come from buildPuzzleList, which marks each puzzle LOCKED
 * or NONE from that counter. The grid adapter is attached in onResume, and openPuzzleConfig hands
 * the chosen puzzle to PuzzleConfigActivity through an intent extra and
 * UIApplication.currentPuzzle. Interstitials are split into pairs: the ones shown on entry are
 * preloaded in onStop, and the ones shown on back are preloaded in setupScreen.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.cydelin.dolphins.jigsaw.puzzle.model.PackType;
import com.cydelin.dolphins.jigsaw.puzzle.model.PuzzleState;
import com.cydelin.dolphins.jigsaw.puzzle.animation.adapter.TranslateXAnimationAdapter;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.AdManager;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.CategoryPack;
import com.cydelin.dolphins.jigsaw.puzzle.modelview.PieceInfo;
import com.cydelin.mountains.jigsaw.puzzle.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PuzzlesByCategory extends Activity {
	
    /**
     * Set to true by openPuzzleConfig whenever a puzzle is started; it is static, so other screens
     * can read it.
     */
    public static boolean puzzleLaunched=false;
    
    String packDirectory;
    String assetFolder;
    String[] cachePaths;
    String[] assetPaths;
    /**
     * Asset paths of the selected category only, filled by buildPuzzleList in the same order as
     * cachePaths and puzzleList, so one index addresses the same puzzle in all three.
     */
    String[] selectedAssetPaths;
    
    public GridView categoryGrid;
    View leftOfGridView;
    View rightOfGridView;
    TextView categoryTitleView;
    TextView infoTextView;
    RelativeLayout rootLayout;
    
    PuzzleGridAdapter puzzleAdapter;
    CategoryPack selectedCategory;
    
    int selectedPuzzleIndex=0;
    AdManager adManager;
    int selectedCategoryIndex;
    PackType packKind;
    boolean counterActive;
    int lastIndex=0;
    /**
     * Reset to false in every onCreate; while true, onResume keeps the current grid adapter
     * instead of rebuilding it.
     */
    public static boolean skipAdapterRefresh=false;
    public static boolean interstitialShown=false;
    /**
     * Set by onBackPressed when the AdMob back interstitial is shown, so the next setupScreen
     * skips its own AdMob interstitial once and then clears the flag.
     */
    public static boolean adShownOnBack=false;
    ArrayList puzzleList=new ArrayList();
    boolean alarmStarted=false;
    boolean alarmScheduled=false;
       
   
	private void loadCategoryPacks(String categoryName){
		 // Proverava da li su stanja vec upisana, ako nisu inicijalizuje spisak od onoga sto je u assets
		
    	updateCounter();
    	// On a first run neither pack has a state file, so both are written from the freshly built
    	// lists. Each branch calls buildPuzzleList with the selected index, which is what fills
    	// cachePaths before setupScreen builds the adapter.
    	if(!hasSavedData()){
    		 writeStateFile(getApplicationContext(),
             ((UIApplication) getApplicationContext()).getCategoryDirectory("assets://categories/pack1".substring(20)),
             buildPuzzleList(0));
    		 writeStateFile(getApplicationContext(),
    				 ((UIApplication) getApplicationContext()).getCategoryDirectory("assets://categories/pack2".substring(20)),
    	             buildPuzzleList(1));
    	}else{
    		// Loading the selected pack's saved states can throw. In that case its state file is
    		// deleted and rewritten from the current lock rules, while the other pack's file is
    		// left alone because writeStateFile skips files that already exist.
    		try{
	    		((UIApplication) getApplicationContext()).loadPuzzleStates(getApplicationContext(),
	    				((UIApplication) getApplicationContext()).getCategoryDirectory(selectedCategory.name),
	    				buildPuzzleList(selectedCategoryIndex));
    		}catch(Exception ex){
    			// Ucitavanje nije uspelo, ponovo upisi pocetna stanja
    			new File(((UIApplication) getApplicationContext()).getCategoryDirectory(selectedCategory.name)+"/"+".data.txt").delete();
    			writeStateFile(getApplicationContext(),
     	             ((UIApplication) getApplicationContext()).getCategoryDirectory("assets://categories/pack1".substring(20)),
     	             buildPuzzleList(0));
                writeStateFile(getApplicationContext(),
                        ((UIApplication) getApplicationContext()).getCategoryDirectory("assets://categories/pack2".substring(20)),
                        buildPuzzleList(1));   
    		}
    	}
    }
    
    
    // Dobavlja nazive slicica iz assets foldera kategorije i pravi listu puzzle objekata
	ArrayList buildPuzzleList(int ind){
		int i=0;
		ArrayList puzzleList=new ArrayList();
		// Only index 0 and index 1 are used by callers in this class. Every asset in the pack
		// folder becomes one puzzle, in the order AssetManager.list returns them.
		CategoryPack selected=UIApplication.categoryPacks.get(ind);
		AssetManager am=this.getAssets();
		String[] ppath=null;
		try {
			ppath=am.list(selected.assetFolder);
			
				
			if(ppath!=null && ppath.length>0){
				// assetPaths is rewritten on every call. Only the selected category fills cachePaths,
				// which the grid is built on, and selectedAssetPaths.
				assetPaths=new String[ppath.length];		
				if(selectedCategoryIndex==ind){
					cachePaths=new String[ppath.length];
					selectedAssetPaths=new String[ppath.length];
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}		
		for(i=0; i<ppath.length; i++){
			assetPaths[i]=selected.assetFolder+File.separatorChar+ppath[i];
			if(selectedCategoryIndex==ind && selectedAssetPaths!=null){
				cachePaths[i]=selected.cacheDirectory+"/"+ppath[i];
				// Asset path za izabranu kategoriju
				selectedAssetPaths[i]=selected.assetFolder+File.separatorChar+ppath[i];
			}
			
			// Otkljucane su slicice do vrednosti brojaca, ostale su zakljucane
			if(ind==0){
				
				// In pack 1 the first pendingCounter puzzles are playable; for example, a counter
				// of 5 unlocks indices 0 to 4 and locks 5 onward.
				if(i>=UIApplication.pendingCounter){
					puzzleList.add(new PieceInfo(i, selected, assetPaths[i], PuzzleState.LOCKED));
				}else{
						puzzleList.add(new PieceInfo(i, selected, assetPaths[i], PuzzleState.NONE));
				}					
			}else{
				// In pack 2, while the counter is below half the limit, only indices below
				// firstLockedPuzzleIndex are open.
				if( UIApplication.pendingCounter<UIApplication.puzzleCountLimit/2){
					if(i>UIApplication.firstLockedPuzzleIndex-1){
						puzzleList.add(new PieceInfo(i, selected, assetPaths[i], PuzzleState.LOCKED));
					}else{
						puzzleList.add(new PieceInfo(i, selected, assetPaths[i], PuzzleState.NONE));
					}
				}else{
					// Past half the limit, the unlocked range wraps by half the limit. For
					// example, with limit 40, firstLockedPuzzleIndex 5 and counter 22, (22+5-1)%20
					// = 6, so indices 0 to 6 are open and 7 onward are locked.
					if(i>(UIApplication.pendingCounter+UIApplication.firstLockedPuzzleIndex-1)%(UIApplication.puzzleCountLimit/2))
						puzzleList.add(new PieceInfo(i, selected, assetPaths[i], PuzzleState.LOCKED));
					else{
							puzzleList.add(new PieceInfo(i, selected, assetPaths[i], PuzzleState.NONE));	
					}
								
				}
			}
						
		}
		// Only the selected pack's list is published to UIApplication.puzzleItems and kept for
		// openPuzzleConfig; the other pack's list only feeds its state file.
		if(selectedCategoryIndex==ind){
			UIApplication.puzzleItems=puzzleList;
			this.puzzleList=puzzleList;
		}
		return puzzleList;
	}
	
		
    void setupScreen(){
    	
    	// Entry interstitial: the Facebook one is preferred, and AdMob is the fallback unless an
    	// AdMob ad was just shown on back.
    	if(UIApplication.interstitialApproved){
	    	// Utrazi da li je ucitan facebook i adMob interstitial
	    	if(LatestAppsActivity.facebookInterstitialB!=null && LatestAppsActivity.facebookInterstitialB.isAdLoaded()){
	    		LatestAppsActivity.facebookInterstitialB.show();
	    	}else{
	    		if(LatestAppsActivity.adMobInterstitialA!=null && LatestAppsActivity.adMobInterstitialA.isLoaded() && !adShownOnBack){
	    			LatestAppsActivity.adMobInterstitialA.show();	    			
	    		}
	    		adShownOnBack=false;
	    	}
    	}
    	
    	// These three are preloaded here because onBackPressed shows them.
    	if(LatestAppsActivity.facebookInterstitialA!=null && !LatestAppsActivity.facebookInterstitialA.isAdLoaded())
    		LatestAppsActivity.facebookInterstitialA.loadAd();
    	
    	if(LatestAppsActivity.facebookInterstitialC!=null && !LatestAppsActivity.facebookInterstitialC.isAdLoaded())
    		LatestAppsActivity.facebookInterstitialC.loadAd();
    	
    	if(LatestAppsActivity.adMobInterstitialB!=null && !LatestAppsActivity.adMobInterstitialB.isLoaded()){
			LatestAppsActivity.adMobInterstitialB.loadAd(new AdRequest.Builder().build());
		}
		
		adManager=new AdManager(this, false);
			
		Intent callerIntent = getIntent();
		//Prihvati indeks kategorije
		 selectedCategoryIndex = callerIntent.getIntExtra("selectedCategoryIndex", 0);
		 selectedCategory=((UIApplication) getApplicationContext()).getCategoryPacks().get(selectedCategoryIndex);
		 packDirectory=selectedCategory.cacheDirectory;
		 packKind=selectedCategory.packType;
		 assetFolder=selectedCategory.assetFolder;
		 rootLayout=(RelativeLayout)findViewById(R.id.rlRoot);
		 leftOfGridView=(View)findViewById(R.id.leftOfGrid);
		 rightOfGridView=(View)findViewById(R.id.rightOfGrid);
		 categoryGrid = (GridView) findViewById(R.id.categoryGrid);		     
	     categoryTitleView=(TextView)findViewById(R.id.txtCategoryTitle);
	     infoTextView=(TextView)findViewById(R.id.txtInfo);
		  
		 ((UIApplication) getApplicationContext()).setTiledBackground(categoryTitleView, true);
		 
		 // Titles exist only for indices 0 and 1; any other index keeps the layout's text.
		 if(selectedCategoryIndex==0){
			 categoryTitleView.setText(getString(R.string.catPack1Title));
			 infoTextView.setText(getString(R.string.catPackDesc));
		 }else if(selectedCategoryIndex==1){
			 categoryTitleView.setText(getString(R.string.catPack2Title));
			 infoTextView.setText(getString(R.string.catPackDesc));
		 }
		 	
		 // Procitaj iz podesavanja flag da li je alarm vec zakazan
		     SharedPreferences pref = getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
		    		// The default of true makes the first run schedule the alarm.
		    		alarmStarted=pref.getBoolean("alarmStarted", true);// check first alarm
		    		int currentVersionCode=pref.getInt("versionCode", 1);
		    		// The alarm is also rescheduled once for a stored versionCode below 4, but
		    		// only while the counter has not reached limit − firstLockedPuzzleIndex − 1.
		    		// Storing false and 4 below makes both conditions false on later runs.
		    		if(alarmStarted || ( !alarmStarted && currentVersionCode<4 && UIApplication.pendingCounter<= UIApplication.puzzleCountLimit-UIApplication.firstLockedPuzzleIndex-1)){
		    				AlarmScheduler as=new AlarmScheduler(this);
		    				as.scheduleAlarm();
		    				alarmStarted=false;
		    					    			
		    			SharedPreferences.Editor editor = pref.edit();
		    			editor.putBoolean("alarmStarted", false);
		    			editor.putInt("versionCode", 4);
		    			editor.commit();
		    				editor.apply();
		    		}
		
		// Must run after selectedCategory and selectedCategoryIndex are set, because
		// buildPuzzleList and the load path both read them.
		loadCategoryPacks(assetFolder);
		
		// The adapter is built here but not attached; onResume, which follows onCreate, attaches
		// it through the animation wrapper.
		puzzleAdapter = new PuzzleGridAdapter(this, cachePaths, ((UIApplication) getApplicationContext()).getPuzzleStates(), selectedCategory);
		categoryGrid.setOnItemClickListener(new PuzzleItemClickListener(this));
							
    } 
	    	   
   
    
    void writeStateFile(Context context, String puzzleStorageDirectory, ArrayList items){
    	// Writes nothing if the file already exists, so saved progress is never overwritten here;
    	// a null directory is ignored.
    	if(puzzleStorageDirectory!=null){
        	File dataFile=new File(puzzleStorageDirectory+"/"+".data.txt");
        	if(!dataFile.exists()){
				File dataDir=new File(puzzleStorageDirectory);
				dataDir.mkdirs();
			try {
				dataFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Napravi JSON i upisi ga u file
        	JSONArray array=new JSONArray();
			// Each puzzle is stored as {"id": index, "puzzle_state": state} in list order.
			for (int i = 0; i < items.size(); i++) {
				PieceInfo st=(PieceInfo)items.get(i);
				JSONObject obj=new JSONObject();
				try {
					obj.put("id", st.index);
					obj.put("puzzle_state", st.state);
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
				array.put(obj);
			}
			// save to external storage

			String content=array.toString();
			try {
				PrintWriter decodePrintWriter= new PrintWriter(new File(puzzleStorageDirectory+"/"+".data.txt"));
				decodePrintWriter.write(content);
				decodePrintWriter.close();
			} catch (FileNotFoundException e) {
				// If the file cannot be opened, a toast about the storage card is shown and no
				// state file is left with content.
				Toast.makeText(context, context.getText(R.string.sdcard_error),
						Toast.LENGTH_LONG).show();
			}
        	}
    	}
    }
    
    void openPuzzleConfig(){
			puzzleLaunched=true;
			
			Intent i=new Intent(this, PuzzleConfigActivity.class);
			// selectedPuzzleIndex indexes both selectedAssetPaths and puzzleList, which
			// buildPuzzleList filled in the same order for the selected pack.
			i.putExtra("puzzleGameLocationInAssetFolder", selectedAssetPaths[selectedPuzzleIndex]);
			UIApplication.currentPuzzle=(PieceInfo)puzzleList.get(selectedPuzzleIndex);
			startActivity(i);
			overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
	
	boolean hasSavedData(){
		File dataFile1=new File(((UIApplication) getApplicationContext()).
		getCategoryDirectory(UIApplication.categoryPacks.get(0).name)+"/"+".data.txt");
		File dataFile2=new File(((UIApplication) getApplicationContext()).
				getCategoryDirectory(UIApplication.categoryPacks.get(1).name)+"/"+".data.txt");
		// Both packs must have a state file; if only one exists, loadCategoryPacks takes the
		// initialization path, which then writes just the missing one.
		return (dataFile1!=null && dataFile1.exists() && dataFile2!=null && dataFile2.exists());
	}
	
	
	void updateCounter(){
		// counterActive stays false when external storage is not mounted.
		counterActive=false;
		if(UIApplication.isExternalStorageMounted()){
			try{
			counterActive=true;
			// Brojac van dozvoljenog opsega, vrati sacuvanu vrednost
			if(UIApplication.pendingCounter>UIApplication.puzzleCountLimit-UIApplication.firstLockedPuzzleIndex+1 
					|| UIApplication.pendingCounter < UIApplication.firstLockedPuzzleIndex){
				// A counter outside firstLockedPuzzleIndex to limit − firstLockedPuzzleIndex + 1
				// falls back to the stored "Brojac" value. For example, with limit 40 and
				// firstLockedPuzzleIndex 5, the valid range is 5 to 36.
				UIApplication.pendingCounter=UIApplication.prefs.getInt("Brojac", UIApplication.firstLockedPuzzleIndex);
				Log.v("PUZZLE_LOGic", "\nSpecijalan slucaj-> probijen neki od uslova");
			}
					
			// The saved notification pair wins only when both parts are positive and its limit
			// matches the current one; otherwise the counter comes from preferences. The result is
			// saved back as "counter+limit", for example "12+40".
			int[] pair=((UIApplication) getApplicationContext()).loadNotificationPair();
			if(pair[0]>0 && pair[1]>0 && UIApplication.puzzleCountLimit==pair[1]){
				UIApplication.pendingCounter=pair[0];		
			}else{
				UIApplication.pendingCounter=UIApplication.prefs.getInt("Brojac", UIApplication.firstLockedPuzzleIndex);
			}
			((UIApplication) getApplicationContext()).saveNotificationCounter(String.valueOf(UIApplication.pendingCounter)+"+"+UIApplication.puzzleCountLimit);
			}catch(Exception ex){
				// On any failure the preference value is used, and saving it is attempted once
				// more, with a second failure only logged.
				UIApplication.pendingCounter=UIApplication.prefs.getInt("Brojac", UIApplication.firstLockedPuzzleIndex);
				try {
					((UIApplication) getApplicationContext()).saveNotificationCounter(String.valueOf(UIApplication.pendingCounter)+"+"+UIApplication.puzzleCountLimit);
				} catch (Exception e) {
					Log.v("PUZZLE_LOGic", "\nVerovatno nema mesta da upise");
				}
			}
			}else{
				// Without external storage, preferences are the only source.
				UIApplication.pendingCounter=UIApplication.prefs.getInt("Brojac", UIApplication.firstLockedPuzzleIndex);
			}
	}
	
	boolean backPressed=false;
	
	@Override
	public void onBackPressed() {
		
		// Only the first back press does anything; finish() is already pending, so repeated
		// presses cannot show a second ad.
		if(!backPressed){
			backPressed=true;
		if(LatestAppsActivity.facebookInterstitialA!=null && !LatestAppsActivity.facebookInterstitialA.isAdLoaded()){
    		LatestAppsActivity.facebookInterstitialA.loadAd();
    	}
		
		// Back interstitial: the Facebook one is preferred and AdMob is the fallback. Showing the
		// AdMob one marks adShownOnBack so the next screen's entry ad is skipped.
		if(UIApplication.interstitialApproved){
			if(LatestAppsActivity.facebookInterstitialC!=null && LatestAppsActivity.facebookInterstitialC.isAdLoaded()){
	    		LatestAppsActivity.facebookInterstitialC.show();
	    	}else{
	    		if(LatestAppsActivity.adMobInterstitialB!=null && LatestAppsActivity.adMobInterstitialB.isLoaded()){
	    			adShownOnBack=true;
	    			LatestAppsActivity.adMobInterstitialB.show();	    			
	    		}
	    	}
		}
		
	    finish();
	
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_puzzles_by_category);
		// A new instance always rebuilds its adapter on the first resume, even if an earlier
		// screen left the static flag set.
		skipAdapterRefresh=false;
		setupScreen();
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    if (adManager != null){
	    	adManager.destroy();
	    }
	}

	@Override
	public void onResume() {			
		
		super.onResume();
		if(rootLayout!=null){
			((UIApplication) getApplicationContext()).setTiledBackground(rootLayout, false);
		}		
		
		// A new adapter is built on each resume so that states changed while a puzzle was open,
		// read again through getPuzzleStates, show up in the grid.
		if(UIApplication.puzzleItems!=null && UIApplication.puzzleItems.size()>0  && categoryGrid!=null && puzzleAdapter!=null && !skipAdapterRefresh){
			puzzleAdapter = new PuzzleGridAdapter(this, cachePaths, ((UIApplication) getApplicationContext()).getPuzzleStates(), selectedCategory);        
			TranslateXAnimationAdapter ada=new TranslateXAnimationAdapter(puzzleAdapter);
			ada.setAbsListView(categoryGrid);			
			categoryGrid.setAdapter(ada);
			(puzzleAdapter).notifyDataSetChanged();
		}

		// Scrolls back to selectedPuzzleIndex; nothing in this class assigns it after its default
		// of 0.
		if(categoryGrid!=null)categoryGrid.smoothScrollToPosition(selectedPuzzleIndex);
		
		if(adManager!=null)adManager.resume();
	}
	
    
    
	@Override
	protected void onStop() {
		// Only when the screen is finishing, this preloads the pair that setupScreen shows on the
		// next entry.
		if(this.isFinishing()){
				
			if(LatestAppsActivity.facebookInterstitialB!=null && !LatestAppsActivity.facebookInterstitialB.isAdLoaded())
	    		LatestAppsActivity.facebookInterstitialB.loadAd();
	    	
	    	if(LatestAppsActivity.adMobInterstitialA!=null && !LatestAppsActivity.adMobInterstitialA.isLoaded()){
				LatestAppsActivity.adMobInterstitialA.loadAd(new AdRequest.Builder().build());
			}
		}
		super.onStop();
	}
	
	
	
}
