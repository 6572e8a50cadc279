/*
 * Shows the interstitial bitmap prepared by LatestAppsXmlParser in the centre of the screen, with
 * a close button pinned to its top-right corner. Tapping the image or the background sends the
 * user to the store page of the advertised package. That package comes from the
 * interstitialAdPackageName preference written by LatestAppsXmlParser.configureInterstitial and
 * defaults to this app's own package. onCreate reads LatestAppsXmlParser.interstitialBitmap
 * directly, so that bitmap must be non-null before the activity starts. A local
 * finish_interstitial_activity broadcast closes the activity through InterstitialFinishReceiver.
 */
package com.cydelin.dolphins.jigsaw.puzzle.latestApps;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cydelin.dolphins.jigsaw.puzzle.UIApplication;
import com.cydelin.mountains.jigsaw.puzzle.R;

public class IntertitialActivity extends Activity implements View.OnClickListener {

	String adPackageName = "";
	private BroadcastReceiver finishReceiver = new InterstitialFinishReceiver(this);

	/**
	 * First tries the store app's market scheme. If no activity handles it, the same package page
	 * is opened on the web store instead. Only if that launch also throws is a short toast shown.
	 */
	void openAdMarket(){
		try
		{
			Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+adPackageName));
			startActivity(marketIntent);
		}
		catch (ActivityNotFoundException e)
		{
			Intent marketWebIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="+adPackageName));
			try {
				startActivity(marketWebIntent);
			} catch (Exception e2) {
				Toast.makeText(getApplicationContext(),getString(R.string.rating_error), Toast.LENGTH_SHORT).show();
			}

		}
	}

	@Override
	public void onClick(View v) {

		switch(v.getId()){
			case R.id.interstitialRoot:
				openAdMarket();
				break;
			case R.id.interstitialImage:
				openAdMarket();
				break;
			case R.id.btnClose:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intertitial);


		// The parser commits this preference before the bitmap is ready, so it is normally set by
		// the time this activity starts.
		adPackageName = UIApplication.prefs.getString("interstitialAdPackageName",getPackageName());


		RelativeLayout interRoot = (RelativeLayout)findViewById(R.id.interstitialRoot);
		final ImageView interAdImage = (ImageView)findViewById(R.id.interstitialImage);

		RelativeLayout.LayoutParams adImageParams = (RelativeLayout.LayoutParams)interAdImage.getLayoutParams();
		adImageParams.width = LatestAppsXmlParser.interstitialBitmap.getWidth();
		adImageParams.height = LatestAppsXmlParser.interstitialBitmap.getHeight();
		adImageParams.addRule(RelativeLayout.CENTER_IN_PARENT,1);

		interAdImage.setLayoutParams(adImageParams);
		interAdImage.setImageBitmap(LatestAppsXmlParser.interstitialBitmap);

		ImageView closeBtn = (ImageView)findViewById(R.id.btnClose);
		RelativeLayout.LayoutParams closeBtnParams = (RelativeLayout.LayoutParams)closeBtn.getLayoutParams();
		closeBtnParams.width = LatestAppsXmlParser.interstitialBitmap.getWidth()/16;
		closeBtnParams.height = LatestAppsXmlParser.interstitialBitmap.getHeight()/16;

		int sideMargin = (UIApplication.screenWidth-LatestAppsXmlParser.interstitialBitmap.getWidth())/2;
		int topMargin = (UIApplication.screenHeight-LatestAppsXmlParser.interstitialBitmap.getHeight())/2;

		// The close button's left edge is placed so its right edge meets the image's right edge,
		// and its top meets the image's top. For example, on a 720x1280 screen with a 640x640
		// bitmap: sideMargin is 40, topMargin is 320, the button is 40 wide, and the left margin
		// is 720-40-40 = 640.
		closeBtnParams.setMargins(UIApplication.screenWidth-sideMargin-closeBtnParams.width,topMargin,0,0);

		closeBtn.setLayoutParams(closeBtnParams);


		interAdImage.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
		interRoot.setOnClickListener(this);

		LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("finish_interstitial_activity"));


	}
	@Override
	protected void onDestroy() {

		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
	}

	@Override
	public void onStop() {
		super.onStop();
		// When the stop comes from finish(), the receiver is removed here rather than waiting for
		// onDestroy.
		if(isFinishing())
		{
			LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
		}
	}

}
