/*
 * Holds the icon and title views of one grid row; LatestAppsAdapter stores it as the row's tag.
 */
package com.cydelin.dolphins.jigsaw.puzzle.latestApps;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder{
	ImageView icon;
	TextView title;
	final LatestAppsAdapter adapter;

	public ViewHolder(LatestAppsAdapter adapter) {
		this.adapter = adapter;
	}
}
