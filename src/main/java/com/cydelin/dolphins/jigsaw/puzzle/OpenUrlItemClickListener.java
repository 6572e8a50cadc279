/*
 * Item click handler for the latest-apps grid that opens the market link at the tapped position,
 * and shows and logs an error when no activity can handle the link.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cydelin.mountains.jigsaw.puzzle.R;

class OpenUrlItemClickListener implements AdapterView.OnItemClickListener
{ 
	final LatestAppsLoadTask task;
	OpenUrlItemClickListener(LatestAppsLoadTask task)
	{
		this.task = task;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) 
	{
		// The position indexes marketLinks directly, so the list must follow the grid's order;
		// entries with a null link are ignored.
		if(this.task.activity.appsLoader.marketLinks.get(position) != null)
		{	
    		Intent urlIntent = new Intent(Intent.ACTION_VIEW);
    		urlIntent.setData(Uri.parse((String) this.task.activity.appsLoader.marketLinks.get(position)));
    		try 
        	{
				task.activity.startActivity(urlIntent);
			} 
        	catch (ActivityNotFoundException anfe) 
        	{
				Toast.makeText(task.activity.getApplicationContext(), this.task.activity.getString(R.string.gp_error), Toast.LENGTH_SHORT).show();
				Log.e("PUZZLE_LOGic", this.task.activity.getString(R.string.gp_error));
			}
        }
	}

}
