/*
 * Background task that calls UIApplication.initSounds with the application context off the UI
 * thread and returns no result.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.os.AsyncTask;

class AppInitTask extends AsyncTask<Void, Void, Void> 
{
	final UIApplication app;
	
	AppInitTask(UIApplication app) 
	{
		this.app = app;
	}
	@Override 
	protected Void doInBackground(Void... params) 
	{
		UIApplication.initSounds(this.app.getApplicationContext());
		return null;
	}
}
